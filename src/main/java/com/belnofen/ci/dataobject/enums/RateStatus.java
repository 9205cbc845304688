/*
 * Status values for a rating; only one value exists.
 */
package com.belnofen.ci.dataobject.enums;

/**
 * 评价状态
 */
public enum RateStatus {
	VALID // 有效
}
