/*
 * Request parameters for editing a salesman; it has no fields.
 */
package com.belnofen.ci.network.params;

import com.belnofen.ci.network.OneParams;

/**
 * 编辑经纪人参数
 */
public class EditSalesmanParams extends OneParams {

    private static final long serialVersionUID = 926932650219630255L;
}
