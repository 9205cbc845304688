/*
 * Records one user's rating of an order, aimed at a sale company and salesman, as public
 * serializable fields with a star value, type, comment text and status.
 */
package com.belnofen.ci.dataobject;

import com.belnofen.ci.dataobject.enums.RateStatus;
import com.belnofen.ci.dataobject.enums.RateType;

import java.io.Serializable;
import java.util.Date;

/**
 * star is a Double, so fractional ratings can be stored; nothing here bounds its range.
 */
public class RateDO implements Serializable {
	private static final long serialVersionUID = 7879470697663305006L;

	/**
	 * id
	 */
	public Long id;

	/**
	 * 创建时间
	 */
	public Date createTime;

	/**
	 * 更新时间
	 */
	public Date updateTime;

	/**
	 * 评价的销售公司ID
	 */
	public Long saleCompanyId;

	/**
	 * 评价的业务员ID
	 */
	public Long salesmanId;

	/**
	 * 评价星级
	 */
	public Double star;

	/**
	 * 评价类型
	 */
	public RateType type;

	/**
	 * 评价内容
	 */
	public String comment;

	/**
	 * 评价者ID
	 */
	public Long userId;

	/**
	 * 评价的订单ID
	 */
	public Long orderId;

	/**
	 * 评价状态
	 */
	public RateStatus status;
}
