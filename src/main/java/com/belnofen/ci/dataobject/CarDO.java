/*
 * Carries a user's car record as public serializable fields: plate number or whether one exists,
 * photo references, both insurance expiry dates, the insurance province and city, status and error
 * details.
 */
package com.belnofen.ci.dataobject;

import com.belnofen.ci.dataobject.enums.CarStatus;
import com.belnofen.ci.dataobject.enums.CarType;

import java.io.Serializable;
import java.util.Date;

/**
 * The initializers on type, status and the two can-buy flags run on every construction, so a new
 * instance starts as a personal car with status NEW and both insurances marked buyable, until a
 * caller overwrites them.
 */
public class CarDO implements Serializable {
    /**
     * A public constant that fixes the version of the serialized form.
     */
    public static final long serialVersionUID = 1272981006741545146L;
    /**
     * 汽车ID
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
     * 车牌号
     */
    public String carNumber;

    /**
     * 车型品牌
     */
    public String band;

    /**
     * 车辆类型，默认私家车
     */
    public CarType type = CarType.PERSONAL;

    /**
     * 车辆状态，默认新车
     */
    public CarStatus status = CarStatus.NEW;

    /**
     * 用户ID
     */
    public Long userId;

    /**
     * 行驶证照片地址
     */
    public String registrationImages;

    /**
     * 发票照片
     */
    public String invoiceImages;

    /**
     * 是否有车牌号
     */
    public Boolean hasCarNumber;

    /**
     * 交强险到期时间
     */
    public Date compulsoryInsuranceExpiredTime;

    /**
     * 商业险到期时间
     */
    public Date businessInsuranceExpiredTime;

    /**
     * 错误码
     */
    public String errorCode;

    /**
     * 错误详情
     */
    public String errorMessage;

    /**
     * 保险省份
     */
    public String insuranceProvince;

    /**
     * 保险城市
     */
    public String insuranceCity;

    /**
     * 是否可购交强险
     */
    public Boolean isCompulsoryInsuranceCanBuy = true;

    /**
     * 是否可购商业险
     */
    public Boolean isBusinessInsuranceCanBuy = true;

}
