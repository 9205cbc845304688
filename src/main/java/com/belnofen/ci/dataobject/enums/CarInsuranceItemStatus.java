/*
 * Status values for an insurance item option; only one value exists.
 */
package com.belnofen.ci.dataobject.enums;

/**
 * 险种选项状态
 */
public enum CarInsuranceItemStatus {
	VALID // 可用
}
