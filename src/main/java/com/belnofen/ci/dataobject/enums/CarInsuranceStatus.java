/*
 * Status values for an insurance kind; only one value exists.
 */
package com.belnofen.ci.dataobject.enums;

/**
 * 险种状态
 */
public enum CarInsuranceStatus {
	VALID // 可用
}
