/*
 * Inquiry quote request: extends IdParams with a VerifyStatus, plan detail text, insurance expiry
 * time, and an error code and message.
 */
package com.belnofen.ci.network.params;

import com.belnofen.ci.dataobject.enums.VerifyStatus;

import java.util.Date;

/**
 * 徇价报价参数
 */
public class InquiryPriceParams extends IdParams {
    private static final long serialVersionUID = -4581509318700045901L;

    public VerifyStatus status;

    public String planDetail;

    public Date insuranceExpiredTime;

    public String errorCode;

    public String errorMessage;

}
