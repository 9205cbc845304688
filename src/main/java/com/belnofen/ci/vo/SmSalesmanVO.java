/*
 * Salesman account view: a SalesmanDO plus balance, today's orders and income, area, sales company
 * status, phone, address and average rating.
 */
package com.belnofen.ci.vo;

import com.belnofen.ci.dataobject.SalesmanDO;
import com.belnofen.ci.dataobject.enums.SaleCompanyStatus;

/**
 * 营销账号信息
 */
public class SmSalesmanVO extends SalesmanDO {

    private static final long serialVersionUID = -7139776997680967364L;


    public double accountAmount;

    public double ordersToday;

    public double incomeToday;

    public String area;

    public SaleCompanyStatus saleCompanyStatus;

    public String companyTel;

    public String detailAddress;

    /**
     * A Double, unlike the primitive totals above, so it can be null.
     */
    public Double avgStars;

}
