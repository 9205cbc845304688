/*
 * What a rating is about; only the salesman can be rated.
 */
package com.belnofen.ci.dataobject.enums;

/**
 * 评价类型
 */
public enum RateType {
	SALESMAN // 评价经纪人
}
