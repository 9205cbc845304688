/*
 * Serializable record of one movement on a sales account: an amount with its status and type, tied
 * to a sale company and a salesman, with creation and update times.
 */
package com.belnofen.ci.dataobject;

import java.io.Serializable;
import com.belnofen.ci.dataobject.enums.SalesAccountStatus;
import com.belnofen.ci.dataobject.enums.SalesAccountType;
import java.util.Date;

/**
 * 账户流水
 */
public class SalesAccountJournalDO implements Serializable {

    private static final long serialVersionUID = 4495342338498493816L;

    public Long id;

    public Date createTime;

    public Date updateTime;

    public SalesAccountStatus status;

    public SalesAccountType type;

    public Double amount;

    public Long saleCompanyId;

    public Long salesmanId;
}
