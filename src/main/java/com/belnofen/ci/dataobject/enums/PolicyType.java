package com.belnofen.ci.dataobject.enums;

/**
 * 保单类型
 */
public enum PolicyType {
}
