package com.belnofen.ci.dataobject.enums;

/**
 * A two-step progress flag: ING while the item is being handled, FINISH once it is done.
 */
public enum FinishStatus {

	ING, // 处理中

	FINISH, // 已处理
}
