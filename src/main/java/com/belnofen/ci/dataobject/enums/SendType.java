/*
 * Delivery methods for a policy; only express delivery exists.
 */
package com.belnofen.ci.dataobject.enums;

/**
 * 配送方式
 */
public enum SendType {
	EXPRESS // 快递
}
