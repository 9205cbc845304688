/*
 * Request parameters for redeeming a coupon code for a coupon.
 */
package com.belnofen.ci.network.params;

import com.belnofen.ci.network.OneParams;

/**
 * 兑换优惠码参数
 */
public class ExchangeCouponParams extends OneParams {

    private static final long serialVersionUID = -2710643736215022197L;

    public String code;
}
