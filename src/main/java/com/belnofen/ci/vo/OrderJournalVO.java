/*
 * Order journal view: an OrderDO plus reward, service fee return, three service fee amounts and
 * the sales company name.
 */
package com.belnofen.ci.vo;

import com.belnofen.ci.dataobject.OrderDO;

/**
 * 订单流水VO
 */
public class OrderJournalVO extends OrderDO {
    private static final long serialVersionUID = 1711909010937771299L;

    /**
     * The amounts are primitive doubles starting at 0, so an unset amount reads as zero, never
     * null.
     */
    public double orderReward = 0;

    public double serviceFeeReturn = 0;

    public double cServiceFee = 0;

    public double bServiceFee = 0;

    public double tServiceFee = 0;

    public String saleCompanyName;
}
