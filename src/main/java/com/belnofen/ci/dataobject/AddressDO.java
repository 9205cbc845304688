/*
 * Holds one shipping address as a serializable set of public fields with no behaviour; callers
 * read and write the fields directly, and the address is tied to its owner only through the userId
 * value.
 */
package com.belnofen.ci.dataobject;

import java.io.Serializable;
import java.util.Date;

public class AddressDO implements Serializable {

    /**
     * A fixed serialization version; changing it makes previously serialized instances fail to
     * deserialize.
     */
    public static final long serialVersionUID = 7366897682922682533L;
    /**
     * 本条收货地址ID
     */
    public Long id;
    /**
     * 本条收货地址创建时间
     */
    public Date createTime;
    /**
     * 本条收货地址更新时间
     */
    public Date updateTime;
    /**
     * 用户ID
     */
    public Long userId;
    /**
     * 省
     */
    public String province;
    /**
     * 市
     */
    public String city;
    /**
     * 地区
     */
    public String area;
    /**
     * 详细地址
     */
    public String detailAddress;
    /**
     * 收货人姓名
     */
    public String receiverName;
    /**
     * 收货人电话
     */
    public String receiverPhone;
    /**
     * 邮编
     */
    public String zipCode;
    /**
     * 是否设为默认地址
     */
    public Boolean isDefault;
}
