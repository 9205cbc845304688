package com.belnofen.ci.dataobject.enums;

/**
 * The outcome of a single verification; there is no pending state, only SUCCESS or FAILED.
 */
public enum VerifyStatus {

	SUCCESS, // 审核成功

	FAILED // 审核失败

}
