/*
 * Request parameters that move the order named by the id to a new status.
 */
package com.belnofen.ci.network.params;

import com.belnofen.ci.dataobject.enums.OrderStatus;

/**
 * 修改订单状态参数
 */
public class UpdateOrderStatusParams extends IdParams {

    private static final long serialVersionUID = -3696924657747961324L;

    public OrderStatus status;
}
