/*
 * Paged inquiry list request: extends PaggingParams with a FinishStatus status.
 */
package com.belnofen.ci.network.params;

import com.belnofen.ci.dataobject.enums.FinishStatus;

/**
 * 徇价列表参数
 */
public class InquiryListParams extends PaggingParams {
    private static final long serialVersionUID = -3205366860921277322L;

    public FinishStatus status;
}
