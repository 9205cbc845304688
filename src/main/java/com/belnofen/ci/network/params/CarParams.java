/*
 * Request parameters for a car and the region where it is insured.
 */
package com.belnofen.ci.network.params;

/**
 * 添加或编辑车辆参数
 */
public class CarParams extends IdParams {

    private static final long serialVersionUID = -3026239342489546536L;

    public String carNumber;

    public Boolean hasCarNumber;

    public String insuranceProvince;

    public String insuranceCity;
}
