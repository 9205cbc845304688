package com.belnofen.ci.dataobject.enums;

/**
 * 经纪人认证状态
 */
public enum SalesmanValidateStatus {
}
