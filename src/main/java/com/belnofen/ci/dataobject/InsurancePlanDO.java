/*
 * Models one insurance kind within a plan as public serializable fields; items holds
 * InsurancePlanItemDO, a subclass of this type, so entries can nest, and the primitive selected
 * and cannotBuy default to false.
 */
package com.belnofen.ci.dataobject;

import java.io.Serializable;
import java.util.List;

public class InsurancePlanDO implements Serializable {
    private static final long serialVersionUID = 2660063050643644051L;
    /**
     * 险种代码
     */
    public String code;

    /**
     * 选中状态
     */
    public boolean selected;

    /**
     * 子险种
     */
    public List<InsurancePlanItemDO> items;

    /**
     * 原价
     */
    public Double originalPrice;

    /**
     * 依附于别的险种
     */
    public String dependence;

    /**
     * 不可购买
     */
    public boolean cannotBuy;

    /**
     * 销售价
     */
    public Double salePrice;


}
