package com.belnofen.ci.dataobject.enums;

/**
 * Lifecycle states of an app release, moving from CREATE through ING to SUCCESS or FAIL.
 */
public enum AppReleaseStatus {

	CREATE,//创建 
	
	ING, // 发布中
	
	SUCCESS, // 发布成功
	
	FAIL,// 发布失败
	
	ROLLBACK
}
