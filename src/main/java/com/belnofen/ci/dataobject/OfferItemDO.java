/*
 * Holds one priced quote line as public serializable fields. It links back to its offer, inquiry,
 * car, user, salesman, sale company, insurance company and order through plain ID fields, and
 * carries names, car details and insurance location alongside those IDs. Prices come as
 * originalPrice and salePrice with separate compulsory and business discounts; nothing in this
 * class computes one from another.
 */
package com.belnofen.ci.dataobject;

import com.belnofen.ci.dataobject.enums.OfferItemStatus;
import com.belnofen.ci.dataobject.enums.OfferItemType;
import com.belnofen.ci.dataobject.enums.PlanType;
import com.belnofen.ci.dataobject.enums.PriceStatus;

import java.io.Serializable;
import java.util.Date;

/**
 * All fields are public and mutable with no validation, so the boxed Boolean and Double fields are
 * null until set, and callers must check for null before unboxing them, for example before testing
 * isRead or adding salePrice.
 */
public class OfferItemDO implements Serializable {
    //车保信息

    private static final long serialVersionUID = -2835115123504624096L;

    /**
     * id
     */
    public Long id;

    /**
     * 创建时间
     */
    public Date createTime;

    /**
     * 更新时间
     */
    public Date updateTime;

    /**
     * 报价id
     */
    public Long offerId;

    /**
     * 询价id
     */
    public Long inquiryId;

    /**
     * 报价类型
     */
    public OfferItemType type;

    /**
     * 报价详情
     */
    public String planDetail;

    /**
     * 过期时间
     */
    public Date expiredTime;

    /**
     * 状态
     */
    public OfferItemStatus status;

    /**
     * 车牌号
     */
    public String carNumber;

    /**
     * 车辆品牌
     */
    public String band;

    /**
     * 车辆id
     */
    public Long carId;

    /**
     * 用户id
     */
    public Long userId;

    /**
     * 报价人ID
     */
    public Long salesmanId;

    /**
     * 报价人姓名
     */
    public String salesmanName;

    /**
     * 报价公司
     */
    public Long saleCompanyId;

    /**
     * 保险公司id
     */
    public Long insuranceCompanyId;

    /**
     * 保险公司名称
     */
    public String insuranceCompanyName;

    /**
     * 行驶证照片地址
     */
    public String registrationImages;

    /**
     * 到期计划类型
     */
    public PlanType planType;

    /**
     * 是否支持线下单
     */
    public Boolean isSupportOffline;

    /**
     * 是否可购交强险
     */
    public Boolean isCompulsoryInsuranceCanBuy;

    /**
     * 是否可购商业险
     */
    public Boolean isBusinessInsuranceCanBuy;

    /**
     * 原价
     */
    public Double originalPrice;

    /**
     * 售价
     */
    public Double salePrice;

    /**
     * 交强险优惠折扣
     */
    public Double compulsoryDiscount;

    /**
     * 商业险优惠折扣
     */
    public Double businessDiscount;

    /**
     * 保险所在省份
     */
    public String insuranceProvince;

    /**
     * 保险所在城市
     */
    public String insuranceCity;

    /**
     * 价格状态
     */
    public PriceStatus priceStatus;

    /**
     * 是否已读
     */
    public Boolean isRead;

    /**
     * 订单id
     */
    public Long orderId;
}
