/*
 * Request parameters for a salesman's quote on an inquiry: the insurance company, the plan, the
 * original and sale prices, whether offline handling is offered, and when the quote expires.
 */
package com.belnofen.ci.network.params;

import com.belnofen.ci.network.OneParams;
import java.util.Date;

/**
 * 经纪人报价参数
 */
public class PriceOfferParams extends OneParams {

    private static final long serialVersionUID = 3667843499152960800L;

    public Long inquiryId;

    public Long salesmanId;

    public Long insuranceCompanyId;

    public String planDetail;

    public Double originalPrice;

    public Double salePrice;

    public Boolean isSupportOffline;

    public Date expiredTime;
}
