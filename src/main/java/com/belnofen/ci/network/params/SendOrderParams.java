/*
 * Order dispatch request: extends IdParams with a SendType, policy images, and the courier
 * tracking number, company id and company name.
 */
package com.belnofen.ci.network.params;

import com.belnofen.ci.dataobject.enums.SendType;

/**
 * 发送订单参数
 */
public class SendOrderParams extends IdParams {
    private static final long serialVersionUID = -7235306918692273070L;

    public SendType type;

    public String policyImages;

    public String expressNumber;

    public String expressCompanyId;
    public String expressCompanyName;

}
