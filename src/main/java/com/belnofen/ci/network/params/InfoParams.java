/*
 * Request parameters asking for one kind of salesman information.
 */
package com.belnofen.ci.network.params;

/**
 * 经纪人信息参数
 */
public class InfoParams extends IdParams {

    private static final long serialVersionUID = -3470532647126757975L;

    public String infoType;
}
