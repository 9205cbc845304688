/*
 * Paged request parameters for querying orders; they add no fields.
 */
package com.belnofen.ci.network.params;

/**
 * 订单查询参数
 */
public class OrderQueryParams extends PaggingParams {

    private static final long serialVersionUID = 1847965117233160335L;
}
