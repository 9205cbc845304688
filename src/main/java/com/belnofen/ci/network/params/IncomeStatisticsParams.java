/*
 * Paged request parameters for income statistics; they add no fields.
 */
package com.belnofen.ci.network.params;

/**
 * 收益统计参数
 */
public class IncomeStatisticsParams extends PaggingParams {

    private static final long serialVersionUID = 1662464065035944396L;
}
