package com.belnofen.ci.dataobject.enums;

/**
 * 员工状态
 */
public enum StaffStatus {
}
