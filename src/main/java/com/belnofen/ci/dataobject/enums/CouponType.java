/*
 * Kinds of coupon discount; only one kind exists.
 */
package com.belnofen.ci.dataobject.enums;

/**
 * 优惠券类型
 */
public enum CouponType {
	UP_TO_CUT // 满减
}
