/*
 * An inquiry record with three extra totals that the list screen shows.
 */
package com.belnofen.ci.vo;

import com.belnofen.ci.dataobject.InquiryDO;

/**
 * 询价VO: 报价数, 未读报价数和最低价
 */
public class InquiryVO extends InquiryDO {

    private static final long serialVersionUID = 1099561980690496310L;

    public Integer offerCount;

    public Integer newOfferCount;

    public Double minSalePrice;
}
