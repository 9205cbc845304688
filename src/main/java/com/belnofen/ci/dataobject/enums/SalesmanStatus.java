package com.belnofen.ci.dataobject.enums;

/**
 * 经纪人状态
 */
public enum SalesmanStatus {
}
