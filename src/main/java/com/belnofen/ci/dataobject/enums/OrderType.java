/*
 * Kinds of order; only one kind exists.
 */
package com.belnofen.ci.dataobject.enums;

/**
 * 订单类型
 */
public enum OrderType {
	NORMAL // 普通订单
}
