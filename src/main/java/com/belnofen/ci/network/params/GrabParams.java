/*
 * Request parameters for grabbing an order; it has no fields.
 */
package com.belnofen.ci.network.params;

import com.belnofen.ci.network.OneParams;

/**
 * 抢单参数
 */
public class GrabParams extends OneParams {

    private static final long serialVersionUID = 1724322089114600135L;
}
