/*
 * Lifecycle of a single offer item, from quoting to its end.
 */
package com.belnofen.ci.dataobject.enums;

/**
 * 报价项状态
 */
public enum OfferItemStatus {
	ING, // 报价中
	TRADE, // 已交易
	FINISH, // 已结束
	EXPIRED // 已过期
}
