/*
 * A PriceConfigDO plus the insurance company's name, for display.
 */
package com.belnofen.ci.vo;

import com.belnofen.ci.dataobject.PriceConfigDO;

/**
 * 保险配置VO
 */
public class PriceConfigVO extends PriceConfigDO {

    private static final long serialVersionUID = -7976256009644253078L;

    public String insuranceCompanyName;
}
