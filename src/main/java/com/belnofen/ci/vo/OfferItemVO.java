/*
 * Offer item record used as a view object; it adds no fields.
 */
package com.belnofen.ci.vo;

import com.belnofen.ci.dataobject.OfferItemDO;

/**
 * 报价项VO
 */
public class OfferItemVO extends OfferItemDO {

    private static final long serialVersionUID = 3608935196997036453L;
}
