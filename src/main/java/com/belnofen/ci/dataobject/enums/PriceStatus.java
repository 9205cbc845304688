/*
 * Price states of a quote; only one value exists.
 */
package com.belnofen.ci.dataobject.enums;

/**
 * 价格状态
 */
public enum PriceStatus {
	PRICED // 已报价
}
