/*
 * Describes one insurance kind as public serializable fields: its type, name, code and status,
 * whether it has sub-items, and free-text description and comment.
 */
package com.belnofen.ci.dataobject;

import com.belnofen.ci.dataobject.enums.CarInsuranceStatus;
import com.belnofen.ci.dataobject.enums.CarInsuranceType;

import java.io.Serializable;
import java.util.Date;

public class CarInsuranceDO implements Serializable {
    public static final long serialVersionUID = 7516961649796870915L;

    /**
     * 编号
     */
    public Long id;

    /**
     * Record creation and last update timestamps; nothing in this class sets them.
     */
    public Date createTime;

    public Date updateTime;

    /**
     * 类型
     */
    public CarInsuranceType type;

    /**
     * 险种名称
     */
    public String name;

    /**
     * 险种编码
     */
    public String code;

    /**
     * 状态
     */
    public CarInsuranceStatus status;

    /**
     * 是否存在险种项
     */
    public Boolean hasItem;

    /**
     * 说明
     */
    public String description;

    /**
     * 备注
     */
    public String comment;

}
