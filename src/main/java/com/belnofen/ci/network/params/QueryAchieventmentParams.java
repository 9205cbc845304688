/*
 * Request parameters for querying a salesman's performance; it has no fields.
 */
package com.belnofen.ci.network.params;

import com.belnofen.ci.network.OneParams;

/**
 * 查询业绩参数
 */
public class QueryAchieventmentParams extends OneParams {

    private static final long serialVersionUID = 4521598660742694689L;
}
