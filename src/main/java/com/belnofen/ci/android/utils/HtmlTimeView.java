/*
 * TextView that counts down to an expiry time given in epoch milliseconds. setExpiredTime stores
 * the time and an optional string resource, then starts a runnable posted on the view. While
 * expiredTime is non-zero, that runnable redraws the remaining time once a second. When the
 * remaining time formats as 已经过期, or the view is detached, expiredTime is reset to 0 and the loop
 * stops.
 */
package com.belnofen.ci.android.utils;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.SimpleDateFormat;

public class HtmlTimeView extends TextView {
    private long expiredTime;
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

    public HtmlTimeView(Context context) {
        this(context, null);
    }

    public HtmlTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void resetExprise(){
        this.expiredTime=0;
    }

    public HtmlTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Removing any pending tick first keeps repeated setExpiredTime calls from running two loops
     * at once.
     */
    void startTicking() {
        removeCallbacks(tickRunnable);
        post(tickRunnable);
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    int formatResId;

    /**
     * A formatResId of 0 shows the remaining time as plain text. Any other value inserts it into
     * that string resource and parses the result as HTML.
     */
    public void setExpiredTime(long mExpiredTime, int formatResId) {
        this.expiredTime = mExpiredTime;
        this.formatResId = formatResId;
        startTicking();
    }

    public void setExpiredTime(long mExpiredTime) {
        setExpiredTime(mExpiredTime, 0);
    }

    // 每秒刷新一次，直到过期时间被清零
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            if (expiredTime != 0) {
                refreshText();
                postDelayed(this, 1000);
            }
        }
    };
    private void refreshText() {
        if (expiredTime > 0) {
            long remainTime = expiredTime - System.currentTimeMillis();
            // The expired text is still set on this pass, and the runnable reposts once more. That
            // next run sees 0 and stops.
            if(TextUtils.equals("已经过期",getBetweenTime(remainTime))){
                resetExprise();
            }
            if(formatResId!=0){
                setText(Html.fromHtml(getResources().getString(formatResId, getBetweenTime(remainTime))));
            }else {
                setText(getBetweenTime(remainTime));
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Resetting here means a view attached again does not resume counting until setExpiredTime
        // is called anew.
        resetExprise();
        removeCallbacks(tickRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * Splits milliseconds into days, hours, minutes and seconds; for example, 90061000 gives
     * "1天1小时1分1秒". Once a larger unit is written, every smaller one follows, even when zero. No
     * time left, or less than nothing, gives "已经过期".
     */
    public static String getBetweenTime(long mms) {
        long days = mms / (1000 * 60 * 60 * 24);
        long hours = (mms - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (mms - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
        long second = (mms - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000;

        StringBuffer sb = new StringBuffer();
        if (days > 0) {
            sb.append(days + "天");
        }
        if (sb.length() > 0) {
            sb.append(hours + "小时");
        } else if (hours >= 0 && mms > 0) {
            sb.append(hours + "小时");
        }
        if (sb.length() > 0) {
            sb.append(minutes + "分");
        } else if (minutes > 0) {
            sb.append(minutes + "分");
        }
        if (sb.length() > 0) {
            sb.append(second + "秒");
        } else if (second > 0) {
            sb.append(second + "秒");
        }
        if (sb.toString().length() > 0) {
            return sb.toString();
        }
        return "已经过期";
    }

}
