/*
 * Base request parameters carrying one record id; many edit and review parameter classes extend
 * it.
 */
package com.belnofen.ci.network.params;

import com.belnofen.ci.network.OneParams;

/**
 * 按id查询参数
 */
public class IdParams extends OneParams {

    private static final long serialVersionUID = -2875293200062377941L;

    public Long id;
}
