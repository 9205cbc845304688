/*
 * Records one issued policy as public serializable fields: an effective time window, owning user,
 * type, status, service phone, plate number, and links to the order and insurance company it
 * belongs to.
 */
package com.belnofen.ci.dataobject;

import com.belnofen.ci.dataobject.enums.PolicyStatus;
import com.belnofen.ci.dataobject.enums.PolicyType;

import java.io.Serializable;
import java.util.Date;

public class PolicyDO implements Serializable{

    private static final long serialVersionUID = -541667792337743758L;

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
     * 服务有效时间段
     */
    public Date effectiveFromTime;

    /**
     *服务有效时间段
     */
    public Date effectiveToTime;

    /**
     *购买该保单的用户ID
     */
    public Long userId;

    /**
     * 服务类型
     */
    public PolicyType type;

    /**
     * 保险单状态
     */
    public PolicyStatus status;

    /**
     * 保险窗口服务热线
     */
    public String serviceTel;

    /**
     * 保险服务用户提供的车牌号
     */
    public String carNumber;

    /**
     * Plain ID links to OrderDO and InsuranceCompanyDO records, not object references.
     */
    public Long orderId;

    public Long insuranceCompanyId;

}
