/*
 * Request parameters for an address; the inherited id names the address being edited.
 */
package com.belnofen.ci.network.params;

/**
 * 添加或编辑收货地址参数
 */
public class AddressParams extends IdParams {

    private static final long serialVersionUID = 3120064639642359190L;

    public String province;

    public String city;

    public String area;

    public String detailAddress;

    public String receiverName;

    public String receiverPhone;

    public String zipCode;

    public Boolean isDefault;
}
