package com.belnofen.ci.dataobject.enums;

/**
 * DELETE is a status value that sits alongside VALID and INVALID.
 */
public enum PriceConfigStatus {
	VALID, // 有效
	INVALID, // 无效
	DELETE // 删除

}
