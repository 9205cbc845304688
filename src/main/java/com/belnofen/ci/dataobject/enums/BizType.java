/*
 * Ties each business action to a fixed template id string read through getTemplateId; LOGIN and
 * BIZ_ENTER share the same id.
 */
package com.belnofen.ci.dataobject.enums;

public enum BizType {

	REGISTER(""), // 注册
	LOGIN("4390"), // 登录
	BIZ_ENTER("4390"), // 商务入驻
	GET_CASH("4795"), // 取现
	SALESMAN_VALID("5541"), // 经纪人认证
	GET_PASS("6332"), // 找回密码
	CHANGE_PASS(""), // 更改密码
	;

	private String templateId;

	BizType(String templateId) {
		this.templateId = templateId;
	}

	public String getTemplateId() {
		return templateId;
	}
}
