/*
 * Lifecycle of an order, from payment through delivery, rating or closure.
 */
package com.belnofen.ci.dataobject.enums;

/**
 * 订单状态
 */
public enum OrderStatus {
	CREATE, // 待支付
	PAY, // 已支付
	POLICY, // 已出单
	SEND, // 已发货
	RECEIVE, // 已收货
	RATE, // 已评价
	CANCEL, // 已取消
	CLOSE, // 已关闭
	EXPIRED // 已过期
}
