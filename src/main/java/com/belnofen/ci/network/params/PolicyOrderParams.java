/*
 * Request parameters for issuing a policy on an order; it has no fields.
 */
package com.belnofen.ci.network.params;

import com.belnofen.ci.network.OneParams;

/**
 * 出单参数
 */
public class PolicyOrderParams extends OneParams {

    private static final long serialVersionUID = -1568672327019128600L;
}
