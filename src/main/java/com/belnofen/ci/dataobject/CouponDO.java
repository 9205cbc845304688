/*
 * Represents one coupon owned by a user as public serializable fields: name, description, type,
 * status, rules kept as a single string, a price and an effective time window.
 */
package com.belnofen.ci.dataobject;

import com.belnofen.ci.dataobject.enums.CouponStatus;
import com.belnofen.ci.dataobject.enums.CouponType;

import java.io.Serializable;
import java.util.Date;

public class CouponDO implements Serializable {
	private static final long serialVersionUID = -8679682265377139067L;

	/**
     * 编号
     */
    public Long id;

    /**
     * Creation and update timestamps, left for callers to fill in.
     */
    public Date createTime;

    public Date updateTime;

    /**
     * 用户ID
     */
    public Long userId;

    /**
     * 名称
     */
    public String name;

    /**
     * 说明
     */
    public String description;

    /**
     * 优惠券类型
     */
    public CouponType type;

    /**
     * 优惠券状态
     */
    public CouponStatus status;

    /**
     * 优惠券规则
     */
    public String rules;

    /**
     * 优惠券金额
     */
    public Double price;

    /**
     * 生效开始时间
     */
    public Date effectiveFromTime;

    /**
     * 生效结束时间
     */
    public Date effectiveToTime;
}
