/*
 * Stand-in for Alipay's payment SDK, a billing service that can't be had here. It takes no
 * money and answers unpaid (resultStatus 4000); only a test's own call to answerPaid makes it
 * answer paid (9000).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    /**
     * For tests only.
     */
    public static void answerPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    /**
     * isShowPayLoading is ignored, and unlike Alipay's SDK, no payment screen ever opens.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return paid ? "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}"
                : "resultStatus={4000};memo={订单支付失败};result={}";
    }
}
