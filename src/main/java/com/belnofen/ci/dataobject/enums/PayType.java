/*
 * Payment channels an order can be paid through; one exists.
 */
package com.belnofen.ci.dataobject.enums;

/**
 * 支付方式
 */
public enum PayType {
	ALIPAY // 支付宝
}
