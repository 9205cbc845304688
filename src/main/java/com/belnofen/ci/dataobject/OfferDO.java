/*
 * Represents one quote issued against an inquiry as public serializable fields, holding inquiryId
 * and salesmanId links, a type, status, expiry time and a priceCount value.
 */
package com.belnofen.ci.dataobject;

import com.belnofen.ci.dataobject.enums.OfferStatus;
import com.belnofen.ci.dataobject.enums.OfferType;

import java.io.Serializable;
import java.util.Date;

public class OfferDO implements Serializable {


    private static final long serialVersionUID = -7404364716207808424L;

    public Long id;

    public Date createTime;

    public Date updateTime;

    public Long inquiryId;

    public Date expiredTime;

    public OfferType type;

    public OfferStatus status;

    public Long priceCount;

    public Long salesmanId;
}
