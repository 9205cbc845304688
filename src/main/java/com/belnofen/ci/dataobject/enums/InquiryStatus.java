/*
 * Lifecycle of an inquiry, from review through quoting, trading or expiry.
 */
package com.belnofen.ci.dataobject.enums;

/**
 * 询价状态
 */
public enum InquiryStatus {
	NEW, // 待审核
	VERIFY_SUCCESS, // 审核通过,报价中
	VERIFY_FAILED, // 审核失败
	TRADE, // 交易中
	EXPIRED // 已过期
}
