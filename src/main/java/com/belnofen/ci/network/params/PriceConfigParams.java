/*
 * Insurance price configuration: extends IdParams with an insurance company id and separate
 * business and compulsory discount values.
 */
package com.belnofen.ci.network.params;

/**
 * 保险配置参数
 */
public class PriceConfigParams extends IdParams {
    private static final long serialVersionUID = 6940188653115561821L;

    public Long insuranceCompanyId;
    public Double businessDiscount;
    public Double compulsoryDiscount;
}
