/*
 * Request parameters for listing a user's cars, optionally filtered by status.
 */
package com.belnofen.ci.network.params;

import com.belnofen.ci.dataobject.enums.CarStatus;
import com.belnofen.ci.network.OneParams;

/**
 * 车辆列表参数, status为空时返回全部
 */
public class CarQueryParams extends OneParams {

    private static final long serialVersionUID = 3102228744887297882L;

    public CarStatus status;
}
