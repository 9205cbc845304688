package com.belnofen.ci.dataobject.enums;

/**
 * 账户状态
 */
public enum SalesAccountStatus {
}
