/*
 * Paged request parameters for the offers list of a city.
 */
package com.belnofen.ci.network.params;

/**
 * 城市报价列表参数
 */
public class QueryOfferListParams extends PaggingParams {

    private static final long serialVersionUID = 1698129939222756607L;
}
