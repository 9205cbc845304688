package com.belnofen.ci.dataobject.enums;

/**
 * WATTING_VERIFY keeps its spelling, because valueOf() only matches that exact name.
 */
public enum MessageStatus {

	WATTING_VERIFY, // 待审核
	VERIFY_FAILED, // 审核失败
	INVALID, // 无效
	VALID, // 有效
	EXPIRED, // 已过期
	DELETE // 删除
}
