/*
 * Request parameters for a sale company's password login; it has no fields.
 */
package com.belnofen.ci.network.params;

import com.belnofen.ci.network.OneParams;

/**
 * 销售公司密码登录参数
 */
public class SCPasswordLoginParams extends OneParams {

    private static final long serialVersionUID = 2058331227076944944L;
}
