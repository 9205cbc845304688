/*
 * Base for request parameters carrying a verification code; no fields yet.
 */
package com.belnofen.ci.network.params;

import com.belnofen.ci.network.OneParams;

/**
 * 带验证码的参数
 */
public class VerificationCodeParams extends OneParams {

    private static final long serialVersionUID = 4545545051961931231L;
}
