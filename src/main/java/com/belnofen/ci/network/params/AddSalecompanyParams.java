/*
 * Fields for registering a sales company: login password, name and address, legal and contact
 * details, and four image strings for license, organization, legal and permit.
 */
package com.belnofen.ci.network.params;

import com.belnofen.ci.network.OneParams;

/**
 * 添加销售公司参数
 */
public class AddSalecompanyParams extends OneParams {
    private static final long serialVersionUID = -1620970450458073751L;

    public String password;
    public String name;
    public String detailAddress;
    public String province;
    public String city;
    public String area;
    public String legalName;
    public String companyTel;
    public String contactPhone;
    public String contactName;
    public String contactEmail;

    public String licenseImages;
    public String orgImages;
    public String legalImages;
    public String permitImages;
}
