/*
 * Commission payout account for a sales company: bank name, card number and account holder name.
 */
package com.belnofen.ci.network.params;

import com.belnofen.ci.network.OneParams;

/**
 * 返佣账号参数
 */
public class SalecompanyBankParams extends OneParams {
	private static final long serialVersionUID = -1620970450458073751L;

	public String bank;
	public String bankCard;
	public String accountName;
}
