package com.belnofen.ci.dataobject.enums;

/**
 * 账户类型
 */
public enum SalesAccountType {
}
