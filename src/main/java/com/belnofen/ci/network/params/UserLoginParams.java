/*
 * Request parameters for logging in with a phone number and the code sent to it.
 */
package com.belnofen.ci.network.params;

import com.belnofen.ci.network.OneParams;

/**
 * 手机号验证码登录参数
 */
public class UserLoginParams extends OneParams {

    private static final long serialVersionUID = -1146077295382899385L;

    public String phone;

    public String code;
}
