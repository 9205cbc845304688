/*
 * Plain request object: a BasicRequest subclass whose public fields carry coupon, price, offer
 * item, receiver address, insured-person ID image and offline-flag data, filled in directly by
 * callers.
 */
package com.belnofen.ci.android.offer;

import com.peltaria.request.BasicRequest;

public class AddOrderParams extends BasicRequest {

    public Long couponId;
    public String planDetail;
    public Double dealPrice;
    public Double originalPrice;
    public Double salePrice;
    public Long offerItemId;
    public Double couponPrice;

    public String receiverName;
    public String receiverPhone;
    public String receiverCity;
    public String receiverProvince;
    public String receiverArea;
    public String receiverZipCode; //邮编
    public String receiverDetailAddress;
    public String insurantIdCardImages;
    public boolean isOffline;
}
