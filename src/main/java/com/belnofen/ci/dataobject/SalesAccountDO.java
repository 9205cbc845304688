/*
 * Holds one sales account record as public serializable fields, keyed by sale company and salesman
 * IDs, with a type, status and a totalAmount that nothing here updates.
 */
package com.belnofen.ci.dataobject;

import com.belnofen.ci.dataobject.enums.SalesAccountStatus;
import com.belnofen.ci.dataobject.enums.SalesAccountType;

import java.io.Serializable;
import java.util.Date;

public class SalesAccountDO implements Serializable {

    private static final long serialVersionUID = -5861249613701989201L;
    public Long id;

    public Date createTime;

    public Date updateTime;

    public SalesAccountStatus status;

    public SalesAccountType type;

    public Double totalAmount;

    public Long saleCompanyId;

    public Long salesmanId;
    
}
