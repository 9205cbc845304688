/*
 * Request parameters for adding a salesman; it has no fields.
 */
package com.belnofen.ci.network.params;

import com.belnofen.ci.network.OneParams;

/**
 * 添加经纪人参数
 */
public class AddSalesmanParams extends OneParams {

    private static final long serialVersionUID = -3101727527882908677L;
}
