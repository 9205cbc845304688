/*
 * Request parameters for changing a company's contact person; it has no fields.
 */
package com.belnofen.ci.network.params;

import com.belnofen.ci.network.OneParams;

/**
 * 修改公司联系人参数
 */
public class ModifyCompanyContactParams extends OneParams {

    private static final long serialVersionUID = -1295574776892591065L;
}
