/*
 * Request parameters naming an inquiry by id and one insurance company.
 */
package com.belnofen.ci.network.params;

/**
 * 按询价(id)和保险公司查询报价参数
 */
public class OfferQueryParams extends IdParams {

    private static final long serialVersionUID = -3521289658049934810L;

    public Long insuranceCompanyId;
}
