/*
 * Per-company summary row within one inquiry; the two counts are primitives and default to 0,
 * while minSalePrice is a Double and can be null.
 */
package com.belnofen.ci.vo;

import java.io.Serializable;

/**
 * 一次询价中一家保险公司的报价汇总
 */
public class OfferInsuranceCompanyVO implements Serializable {

    private static final long serialVersionUID = 1945469455193713042L;

    public Long inquiryId;

    public Long insuranceCompanyId;

    public String insuranceCompanyName;

    public int offerCount;

    public int newOfferCount;

    public Double minSalePrice;
}
