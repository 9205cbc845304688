/*
 * Stores discount settings for one pairing of sale company and insurance company as public
 * serializable fields, with a type and status.
 */
package com.belnofen.ci.dataobject;

import com.belnofen.ci.dataobject.enums.PriceConfigStatus;
import com.belnofen.ci.dataobject.enums.PriceConfigType;

import java.io.Serializable;
import java.util.Date;

public class PriceConfigDO implements Serializable {

    private static final long serialVersionUID = -6579175224679006398L;

    public Long id;

    public Date createTime;

    public Date updateTime;

    public PriceConfigType type;

    /**
     * 该配置作用于的销售公司
     */
    public Long saleCompanyId;

    /**
     * 该配置作用于的保险公司
     */
    public Long insuranceCompanyId;

    /**
     * Compulsory and business discounts are kept apart, mirroring the same pair on OfferItemDO and
     * OrderDO.
     */
    public Double compulsoryDiscount;

    public Double businessDiscount;

    public PriceConfigStatus status;
    
}
