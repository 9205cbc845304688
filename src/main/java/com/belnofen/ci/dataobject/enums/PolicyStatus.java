package com.belnofen.ci.dataobject.enums;

/**
 * 保单状态
 */
public enum PolicyStatus {
}
