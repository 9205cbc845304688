/*
 * Client operating systems a device can report itself as.
 */
package com.belnofen.ci.dataobject.enums;

/**
 * 终端系统
 */
public enum OSType {
	ANDROID,
	IOS
}
