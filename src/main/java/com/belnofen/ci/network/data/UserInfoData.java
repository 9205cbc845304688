/*
 * Response payload for the user's own page: phone, coupon count and approved car count.
 */
package com.belnofen.ci.network.data;

import com.belnofen.ci.network.OneData;

/**
 * 我的信息
 */
public class UserInfoData extends OneData {

    private static final long serialVersionUID = 367814685389922006L;

    public String phone;

    public Integer couponCount;

    public Integer validCarCount;
}
