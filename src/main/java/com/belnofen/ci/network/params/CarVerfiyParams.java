/*
 * Request parameters for reviewing the car named by the inherited id: the outcome, the car details
 * it confirms, or an error code and message.
 */
package com.belnofen.ci.network.params;

import com.belnofen.ci.dataobject.enums.VerifyStatus;
import java.util.Date;

/**
 * 审核车辆参数
 */
public class CarVerfiyParams extends IdParams {

    private static final long serialVersionUID = 4550346788412366797L;

    public VerifyStatus status;

    public String band;

    public Date compulsoryInsuranceExpiredTime;

    public Date businessInsuranceExpiredTime;

    public String errorCode;

    public String errorMessage;
}
