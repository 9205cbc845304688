package com.belnofen.ci.dataobject.enums;

/**
 * 经纪人登录状态
 */
public enum SalesmanLoginStatus {
}
