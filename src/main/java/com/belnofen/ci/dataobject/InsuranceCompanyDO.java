/*
 * Describes one insurance company as public serializable fields: type, name, logo, description,
 * website, service phone and status.
 */
package com.belnofen.ci.dataobject;

import com.belnofen.ci.dataobject.enums.InsuranceCompanyStatus;
import com.belnofen.ci.dataobject.enums.InsuranceCompanyType;

import java.io.Serializable;
import java.util.Date;

public class InsuranceCompanyDO implements Serializable {

    private static final long serialVersionUID = -5265687229959036724L;

    public Long id;

    public Date createTime;

    public Date updateTime;

    public InsuranceCompanyType type;

    public String name;

    public String logo;

    public String description;

    public String website;

    public String serviceTel;

    public InsuranceCompanyStatus status;

    /**
     * Starts at 0 on every new instance rather than null, unlike the other boxed fields.
     */
    public Integer index = 0;
}
