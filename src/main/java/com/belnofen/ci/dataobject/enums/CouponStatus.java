/*
 * Whether a coupon can still be applied or is spent.
 */
package com.belnofen.ci.dataobject.enums;

/**
 * 优惠券状态
 */
public enum CouponStatus {
	VALID, // 可用
	USED // 已使用
}
