/*
 * Request parameters for rating a finished order with stars and text.
 */
package com.belnofen.ci.network.params;

import com.belnofen.ci.network.OneParams;

/**
 * 评价参数
 */
public class AddRateParams extends OneParams {

    private static final long serialVersionUID = -2155044242747779381L;

    public Long orderId;

    public Double star;

    public String comment;
}
