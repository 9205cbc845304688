package com.belnofen.ci.dataobject.enums;

/**
 * SHEDULE keeps its spelling; renaming it changes the strings that name() and valueOf() use.
 */
public enum AppReleaseType {

	NOW, // 立刻
	SHEDULE, // 定时
	MANUAL // 手动

}
