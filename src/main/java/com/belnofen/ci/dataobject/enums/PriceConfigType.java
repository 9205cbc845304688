/*
 * Kinds of price configuration, with DEFAULT as the sole constant.
 */
package com.belnofen.ci.dataobject.enums;

public enum PriceConfigType {

	DEFAULT;

}
