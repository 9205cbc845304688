/*
 * Kinds of offer a salesman can make; only one exists.
 */
package com.belnofen.ci.dataobject.enums;

/**
 * 报价类型
 */
public enum OfferType {
	NORMAL // 普通报价
}
