/*
 * Request parameters for logging in with a password; it has no fields.
 */
package com.belnofen.ci.network.params;

import com.belnofen.ci.network.OneParams;

/**
 * 密码登录参数
 */
public class PasswordLoginParams extends OneParams {

    private static final long serialVersionUID = 3977152430548447983L;
}
