package com.belnofen.ci.dataobject.enums;

/**
 * 经纪人类型
 */
public enum SalesmanType {
}
