/*
 * Paged request parameters for a salesman's own offers list.
 */
package com.belnofen.ci.network.params;

/**
 * 我的报价单参数
 */
public class QueryMyOfferListParams extends PaggingParams {

    private static final long serialVersionUID = 3167275638275747714L;
}
