/*
 * Describes one salesman as public serializable fields: identity and contact data, bank details,
 * practice and qualification strings, region, authority, and separate status, login status and
 * validate status. It stores its sale company's ID, name and short name together, and implements
 * Loginable to expose its id.
 */
package com.belnofen.ci.dataobject;

import com.belnofen.ci.dataobject.enums.SalesmanLoginStatus;
import com.belnofen.ci.dataobject.enums.SalesmanStatus;
import com.belnofen.ci.dataobject.enums.SalesmanType;
import com.belnofen.ci.dataobject.enums.SalesmanValidateStatus;

import java.io.Serializable;
import java.util.Date;

public class SalesmanDO implements Loginable, Serializable {

    private static final long serialVersionUID = -2270307142648006584L;
    public Long id;

    public Date createTime;

    public Date updateTime;

    public SalesmanType type;

    public String name;

    public String password;

    public String logo;

    public String cellPhoneNumber;

    public SalesmanStatus status;

    public SalesmanLoginStatus loginStatus;

    public String practice;

    public String qualification;

    public Long saleCompanyId;

    public String bankCard;

    public String bank;

    public String saleCompanyName;

    public String saleCompanyShortName;

    public String province;

    public String city;

    public String title;

    public String authority;

    public SalesmanValidateStatus validateStatus;

    public Boolean isSupportOffline;

    public String idCard;

    public String idCardImages;

    /**
     * Returns the raw id field, which is null until one is assigned.
     */
    @Override
    public Long getId() {
        return id;
    }
}
