/*
 * Request parameters for adding an offer item; it has no fields.
 */
package com.belnofen.ci.network.params;

import com.belnofen.ci.network.OneParams;

/**
 * 添加报价项参数
 */
public class AddOfferItemParams extends OneParams {

    private static final long serialVersionUID = -3261368302312833736L;
}
