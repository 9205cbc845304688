package com.belnofen.ci.dataobject.enums;

/**
 * 员工类型
 */
public enum StaffType {
}
