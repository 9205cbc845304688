/*
 * Describes one item under an insurance kind as public serializable fields, linked to its parent
 * only by the parentCode string rather than by an object reference.
 */
package com.belnofen.ci.dataobject;

import com.belnofen.ci.dataobject.enums.CarInsuranceItemStatus;

import java.io.Serializable;
import java.util.Date;

public class CarInsuranceItemDO implements Serializable {
    public static final long serialVersionUID = 7387735061591117440L;

    /**
     * 编号
     */
    public Long id;

    public Date createTime;

    public Date updateTime;

    /**
     * 名称
     */
    public String name;

    /**
     * 编码
     */
    public String code;

    /**
     * 状态
     */
    public CarInsuranceItemStatus status;

    /**
     * A boxed Double, so it stays null when no amount is set; its unit is kept separately in unit.
     */
    public Double insuranceAmount;

    /**
     * 父险种编码
     */
    public String parentCode;

    /**
     * 单位
     */
    public String unit;
}
