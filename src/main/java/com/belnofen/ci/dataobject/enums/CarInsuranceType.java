package com.belnofen.ci.dataobject.enums;

/**
 * 险种类型
 */
public enum CarInsuranceType {
}
