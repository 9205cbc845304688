package com.belnofen.ci.dataobject.enums;

/**
 * 保险公司状态
 */
public enum InsuranceCompanyStatus {
}
