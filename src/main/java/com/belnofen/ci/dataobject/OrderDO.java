/*
 * Captures one insurance order as public serializable fields, from the inquiry and offer item it
 * came from through pricing, payment, delivery and receipt. It repeats car, receiver address,
 * insurer and salesman details next to their IDs. Nothing here moves the status or fills the
 * timestamps; callers set payTime, sendTime, receiveTime, closeTime, cancelTime and rateTime
 * themselves.
 */
package com.belnofen.ci.dataobject;

import com.belnofen.ci.dataobject.enums.OrderStatus;
import com.belnofen.ci.dataobject.enums.OrderType;
import com.belnofen.ci.dataobject.enums.PayType;
import com.belnofen.ci.dataobject.enums.PlanType;
import com.belnofen.ci.dataobject.enums.SendType;

import java.io.Serializable;
import java.util.Date;

public class OrderDO implements Serializable {

    private static final long serialVersionUID = -4254813358952774814L;
    public Long id;

    public Date createTime;

    public Date updateTime;

    public Long inquiryId;

    /**
     * ID of the offer item behind this order; the car and price fields held here sit alongside
     * that link.
     */
    public Long offerItemId;

    public Long carId;

    public Long userId;

    public String carNumber;

    public String band;

    public Date expiredTime;

    public OrderType type;

    public OrderStatus status;

    /**
     * Boxed Double prices, null until set; salePrice and the couponPrice and dealPrice fields
     * further down are separate values that no code here reconciles.
     */
    public Double originalPrice;

    public Double salePrice;

    public Long saleCompanyId;

    public Long salesmanId;

    public String planDetail;

    public PlanType planType;

    public Date policyTime;

    /**
     * Two discounts stored side by side, matching the same pair on OfferItemDO and PriceConfigDO.
     */
    public Double compulsoryDiscount;

    public Double businessDiscount;

    /**
     * Policy numbers for the compulsory and business insurances respectively.
     */
    public String compulsoryNumber;

    public String businessNumber;

    public Date payTime;

    public PayType payType;

    public String thirdPayId;

    public Date closeTime;

    public Date cancelTime;

    public String registrationImages;

    public String insuranceProvince;

    public String insuranceCity;

    //到付现金价格
    public Double dealPrice;

    //到付
    public Boolean isOffline;

    //优惠券Id
    public Long couponId;

    //优惠券金额
    public Double couponPrice;

    //是否自动收货
    public Boolean isAutoReceive;

    //自动收货到期时间
    public Date receiveExpiredTime;

    //快递单号
    public String expressNumber;

    //快递公司code
    public String expressCompanyId;

    //快递公司名称
    public String expressCompanyName;

    //发货时间
    public Date sendTime;

    //保单照片
    public String policyImages;

    //收货人Name
    public String receiverName;

    //收货人phone
    public String receiverPhone;

    //收货人邮编
    public String receiverZipCode;

    //收货人地址province
    public String receiverProvince;

    //收货人地址city
    public String receiverCity;

    //收货人地址area
    public String receiverArea;

    //收货人详细地址
    public String receiverDetailAddress;

    //收货时间
    public Date receiveTime;

    //保险公司名称
    public String insuranceCompanyName;

    //被保险人身份证照片
    public String insurantIdCardImages;

    //车商姓名
    public String salesmanName;

    //配送方式
    public SendType sendType;

    //评价时间
    public Date rateTime;

    //是否仅支持到付
    public Boolean isSupportOffline;

    //业务人员收入
    public Double sellerAmount;

    //交强险到期时间
    public Date compulsoryValidTime;

    //商业险到期时间
    public Date businessValidTime;
}
