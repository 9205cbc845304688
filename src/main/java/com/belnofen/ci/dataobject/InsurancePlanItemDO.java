/*
 * Adds nothing to InsurancePlanDO except its own serialization version.
 */
package com.belnofen.ci.dataobject;

public class InsurancePlanItemDO extends InsurancePlanDO {
    private static final long serialVersionUID = 1671787135032243430L;

}
