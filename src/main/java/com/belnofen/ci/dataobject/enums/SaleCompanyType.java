package com.belnofen.ci.dataobject.enums;

/**
 * 销售公司类型
 */
public enum SaleCompanyType {
}
