/*
 * Request parameters for reviewing the sale company named by the id.
 */
package com.belnofen.ci.network.params;

/**
 * 审核销售公司参数
 */
public class SaleCompanyVerifyParams extends IdParams {

    private static final long serialVersionUID = -2885144659732455170L;
}
