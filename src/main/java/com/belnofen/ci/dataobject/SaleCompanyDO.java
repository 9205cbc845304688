/*
 * Describes one sale company account as public serializable fields: registration details, contact
 * data, licence and other images, a guarantee amount, login username and password, status, and
 * error details. It implements Loginable, so code working with that interface can read its id.
 */
package com.belnofen.ci.dataobject;

import com.belnofen.ci.dataobject.enums.SaleCompanyStatus;
import com.belnofen.ci.dataobject.enums.SaleCompanyType;

import java.io.Serializable;
import java.util.Date;

public class SaleCompanyDO implements Loginable, Serializable {

    private static final long serialVersionUID = -8095838943680485671L;
    public Long id;

    public Date createTime;

    public Date updateTime;

    public SaleCompanyStatus status;

    public SaleCompanyType type;

    public String name;

    public String shortName;

    public Double guaranteeAmount;

    public String province;

    public String city;

    public String area;

    public String detailAddress;

    public String contactName;

    public String contactPhone;

    public String contactEmail;

    public String companyTel;

    public String logo;

    public String description;

    public String legalName;

    public String legalImages;

    public String orgImages;

    public String licenseImages;

    public String permitImages;

    public String username;

    public String password;

    public String errorCode;

    public String errorMessage;

    /**
     * Returns the public id field directly, so it is null for an instance whose id was never set.
     */
    @Override
    public Long getId() {
        return id;
    }
}
