/*
 * Withdrawal view: a SalesAccountJournalDO entry plus the payee bank, card number, account name
 * and sales company name.
 */
package com.belnofen.ci.vo;

import com.belnofen.ci.dataobject.SalesAccountJournalDO;

/**
 * 提现VO
 */
public class GetCashVO extends SalesAccountJournalDO {
    private static final long serialVersionUID = -6856129857467620971L;

    public String bank;
    public String bankCard;

    public String accountName;

    public String saleCompanyName;


}
