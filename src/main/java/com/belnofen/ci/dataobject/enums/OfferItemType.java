/*
 * Kinds of offer item; only one kind exists.
 */
package com.belnofen.ci.dataobject.enums;

/**
 * 报价项类型
 */
public enum OfferItemType {
	NORMAL // 普通报价项
}
