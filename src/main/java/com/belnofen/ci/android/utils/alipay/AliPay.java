/*
 * Builds the order string, runs Alipay's blocking PayTask on a new thread, and posts the parsed
 * resultStatus back to the main looper for the callback. Each call to pay() starts its own thread.
 */
package com.belnofen.ci.android.utils.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pays one order through Alipay's SDK on a worker thread; the callback hears the outcome on the
 * main thread: paySuccess for resultStatus 9000, else payFail with the status.
 */
public class AliPay {

    /**
     * The only resultStatus treated as success; any other value, including the empty string
     * returned when parsing fails, goes to payFail.
     */
    public static final String STATUS_SUCCESS = "9000";

    public interface PayCallback {
        void paySuccess();

        void payFail(String status);
    }

    private final Activity activity;
    private final String orderId;
    private final Double amount;
    private final PayCallback callback;

    public AliPay(Activity activity, String orderId, Double amount, PayCallback callback) {
        this.activity = activity;
        this.orderId = orderId;
        this.amount = amount;
        this.callback = callback;
    }

    public void pay() {
        final String orderInfo = "out_trade_no=\"" + orderId + "\"&subject=\"车险\"&total_fee=\""
                + String.format(Locale.US, "%.2f", amount == null ? 0d : amount) + "\"";
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until the payment flow ends, which is why it runs off the
                // main thread.
                final String status = resultStatus(new PayTask(activity).pay(orderInfo, true));
                // Posting to the main looper means both callbacks always run on the main thread,
                // where they may touch views.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.equals(status, STATUS_SUCCESS)) {
                            callback.paySuccess();
                        } else {
                            callback.payFail(status);
                        }
                    }
                });
            }
        }).start();
    }

    static String resultStatus(String result) {
        // Takes the text between the braces after resultStatus=. For example,
        // "resultStatus={9000};memo={}" yields 9000, while null or non-matching input yields an
        // empty string.
        Matcher matcher = Pattern.compile("resultStatus=\\{([^}]*)\\}").matcher(result == null ? "" : result);
        return matcher.find() ? matcher.group(1) : "";
    }
}
