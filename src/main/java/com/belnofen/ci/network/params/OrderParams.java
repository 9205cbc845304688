/*
 * Request parameters for editing the order named by the id.
 */
package com.belnofen.ci.network.params;

/**
 * 编辑订单参数
 */
public class OrderParams extends IdParams {

    private static final long serialVersionUID = -533446135244924212L;
}
