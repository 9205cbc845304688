/*
 * Coverage plan presets a user picks from, or a custom plan.
 */
package com.belnofen.ci.dataobject.enums;

/**
 * 车险方案类型
 */
public enum PlanType {
	BASE, // 强制型
	POPULAR, // 大众型
	LUXE, // 营运型
	CUSTOM // 自定义
}
