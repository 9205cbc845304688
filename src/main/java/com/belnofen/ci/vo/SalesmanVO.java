/*
 * A salesman record with the rating average and closed-deal count.
 */
package com.belnofen.ci.vo;

import com.belnofen.ci.dataobject.SalesmanDO;

/**
 * 经纪人VO: 平均星级和成交单数
 */
public class SalesmanVO extends SalesmanDO {

    private static final long serialVersionUID = 1789431249814475550L;

    public Double avgStars;

    public Integer dealOrderCount;
}
