/*
 * On or off flag for a configuration entry.
 */
package com.belnofen.ci.dataobject.enums;

/**
 * 配置项状态
 */
public enum ValidStatus {
	VALID, // 有效
	INVALID // 无效
}
