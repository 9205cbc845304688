/*
 * Kinds of inquiry a user can send; only one exists.
 */
package com.belnofen.ci.dataobject.enums;

/**
 * 询价类型
 */
public enum InquiryType {
	NORMAL // 普通询价
}
