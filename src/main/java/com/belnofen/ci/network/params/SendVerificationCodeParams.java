/*
 * Request parameters asking that a verification code be sent to a phone.
 */
package com.belnofen.ci.network.params;

import com.belnofen.ci.network.OneParams;

/**
 * 发送验证码参数
 */
public class SendVerificationCodeParams extends OneParams {

    private static final long serialVersionUID = -2814409114471009789L;

    public String phone;
}
