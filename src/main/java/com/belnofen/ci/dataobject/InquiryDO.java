/*
 * Records a user's request for insurance quotes on one car as public serializable fields. Next to
 * carId it carries car details such as plate, band, photos, insurance location, expiry dates and
 * the can-buy flags, and adds the chosen plan type and detail, status, error details and pricing
 * fields.
 */
package com.belnofen.ci.dataobject;

import com.belnofen.ci.dataobject.enums.InquiryStatus;
import com.belnofen.ci.dataobject.enums.InquiryType;
import com.belnofen.ci.dataobject.enums.PlanType;

import java.io.Serializable;
import java.util.Date;

public class InquiryDO implements Serializable {


    private static final long serialVersionUID = -7404364716207808424L;

    public Long id;

    public Date createTime;

    public Date updateTime;

    public Long userId;

    /**
     * Links to the car by ID only; the car details further down are held alongside this link, and
     * nothing here keeps the two in step.
     */
    public Long carId;

    public InquiryType type;

    public PlanType planType;

    public String planDetail;

    public Date compulsoryInsuranceExpiredTime;

    public Date businessInsuranceExpiredTime;

    public Date expiredTime;

    public InquiryStatus status;

    public String carNumber;

    public String band;

    public String registrationImages;

    public String errorCode;

    public String errorMessage;

    public String insuranceProvince;

    public String insuranceCity;

    public Boolean isPrice;
    
    public Date priceTime;
    
    public String priceDevice;
    
    public Boolean isCompulsoryInsuranceCanBuy;

    public Boolean isBusinessInsuranceCanBuy;


}
