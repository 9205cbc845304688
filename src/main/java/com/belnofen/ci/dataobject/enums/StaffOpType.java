/*
 * Kinds of staff operation, each holding a Chinese label in des that getDes returns.
 */
package com.belnofen.ci.dataobject.enums;

public enum StaffOpType {
	LOGIN("登录"), // 登录
	LOGOUT("退出登录"), // 退出登录
	VERIFY_CAR("审核车辆"), // 审核车辆
	PRICE("报价"), // 报价
	QUERY_ORDER("查询订单"), // 查询订单
	VERIFY_SALESMAN("审核经纪人"), // 审核经纪人
	VERIFY_COMPANY("审核销售公司"), // 审核销售公司

	CONFORM_GNT("确认缴纳保证金"),
	ADD_STAFF("添加新员工"),
	EDIT_STAFF("修改员工信息"),
	EDIT_INFO("修改个人信息"),
	FINISH_GET_CASH("确认打款"),
	ORDER_JOURNAL("订单流水"),
	ADD_RELEASE("创建发布"),
	;

	public String getDes() {
		return des;
	}

	/**
	 * Each constant is one shared instance, so a new des is seen by every caller.
	 */
	public void setDes(String des) {
		this.des = des;
	}

	private String des;

	private StaffOpType(String des) {
		this.des = des;
	}

}
