package com.belnofen.ci.dataobject.enums;

/**
 * 保险公司类型
 */
public enum InsuranceCompanyType {
}
