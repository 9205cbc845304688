/*
 * Root of all paged query parameters; it declares no fields yet.
 */
package com.belnofen.ci.network.params;

import com.belnofen.ci.network.OneParams;

/**
 * 分页参数
 */
public class PaggingParams extends OneParams {

    private static final long serialVersionUID = -651203574895259915L;
}
