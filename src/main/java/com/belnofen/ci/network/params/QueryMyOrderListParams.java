/*
 * Paged request parameters for a user's own orders list.
 */
package com.belnofen.ci.network.params;

/**
 * 我的订单参数
 */
public class QueryMyOrderListParams extends PaggingParams {

    private static final long serialVersionUID = -3179840925202370096L;
}
