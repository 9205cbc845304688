/*
 * Review lifecycle of a registered car, from submission through deletion.
 */
package com.belnofen.ci.dataobject.enums;

/**
 * 车辆状态
 */
public enum CarStatus {
	NEW, // 新车,待审核
	VALID, // 审核通过
	VERIFY_FAILED, // 审核失败
	DELETE // 已删除
}
