/*
 * Request declared by ORDER_ADD1_0: the chosen offer item, an optional coupon, four price figures,
 * plan text, receiver address and contact, and insurant ID card images.
 */
package com.belnofen.ci.network.params;

import com.belnofen.ci.network.OneParams;

/**
 * 添加订单参数
 */
public class AddOrderParams extends OneParams {
    private static final long serialVersionUID = -4254813358952774814L;

    public Long offerItemId;

    public Long couponId;

    public Double couponPrice;

    public Double dealPrice;

    public Double originalPrice;

    public Double salePrice;

    public String planDetail;

    public String receiverProvince;

    public String receiverCity;

    public String receiverArea;

    public String receiverDetailAddress;

    public String receiverName;

    public String receiverZipCode;

    public String receiverPhone;

    public String insurantIdCardImages;

    /**
     * Primitive, so it reads false whenever it is not set.
     */
    public boolean isOffline;
}
