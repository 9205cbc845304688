/*
 * Request fields declared by CAR_QUICK_ADD1_0: plate number, insurance city and province, and
 * whether a plate exists.
 */
package com.belnofen.ci.network.params;

import com.belnofen.ci.network.OneParams;

/**
 * 快速添加车辆参数
 */
public class AddCarParams extends OneParams {

    private static final long serialVersionUID = 389564922036852565L;
    public String carNumber;
    public String insuranceCity;
    public String insuranceProvince;
    public Boolean hasCarNumber;

}
