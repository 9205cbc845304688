package com.belnofen.ci.dataobject.enums;

/**
 * Declared in onboarding order: register, fill in base info, submit, pass or fail verification,
 * then enable or disable.
 */
public enum SaleCompanyStatus {
	REGISTER, // 已注册
	FILL_BASE, // 已填写基本信息

	SUBMIT_VERIFY, // 已提交审核
	VERIFY_SUCCESS, // 实名审核成功
	VERIFY_FAIL, // 实名审核失败

	ENABLE, // 可用
	DISABLE // 冻结
}
