/*
 * Request parameters for starting an inquiry: which car, which preset plan, and the plan detail
 * text.
 */
package com.belnofen.ci.network.params;

import com.belnofen.ci.dataobject.enums.PlanType;
import com.belnofen.ci.network.OneParams;

/**
 * 发起询价参数
 */
public class RequestOfferParams extends OneParams {

    private static final long serialVersionUID = -172237242060633201L;

    public Long carId;

    public PlanType planType;

    public String planDetail;
}
