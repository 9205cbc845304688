/*
 * Whether an offer is still quoting or has been traded.
 */
package com.belnofen.ci.dataobject.enums;

/**
 * 报价单状态
 */
public enum OfferStatus {
	ING, // 报价中
	TRADE // 已交易
}
