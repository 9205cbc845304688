/*
 * Kinds of car a user can register; only one exists.
 */
package com.belnofen.ci.dataobject.enums;

/**
 * 车辆类型
 */
public enum CarType {
	PERSONAL // 私家车
}
