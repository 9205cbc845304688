/*
 * Request parameters for reviewing the salesman named by the id.
 */
package com.belnofen.ci.network.params;

/**
 * 审核经纪人参数
 */
public class SalesmanVerifyParams extends IdParams {

    private static final long serialVersionUID = -3343233529436053654L;
}
