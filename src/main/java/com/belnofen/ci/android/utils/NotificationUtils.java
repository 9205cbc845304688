/*
 * Posts a fixed new-offer notification under id 1, so each call replaces the previous one rather
 * than adding another. Tapping it opens MainTabActivity with the action action.to.inquiry.
 * CLEAR_TOP with SINGLE_TOP hands the intent to an instance already on top instead of creating
 * one. The notification cancels itself when tapped.
 */
package com.belnofen.ci.android.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.belnofen.ci.android.MainTabActivity;
import com.belnofen.ci.android.R;

public class NotificationUtils {

    /**
     * 发送新报价通知
     */
    public static void sendOfferNotifi(Context context) {
        NotificationManager notificationManager = (NotificationManager)  context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        long when = System.currentTimeMillis();
        Notification notification = new Notification(
                R.drawable.head_phone, "有一条新报价", when);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults = Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        Intent notificationIntent = new Intent(context, MainTabActivity.class);
        notificationIntent.setAction("action.to.inquiry");
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, 0);
        // recoverBuilder copies the icon, ticker, flags and defaults set above into a Builder,
        // which then adds the title, text and tap intent.
        notification = Notification.Builder.recoverBuilder(context, notification).setContentTitle("有一条新报价").setContentText("上1号车险,全网最便宜,点击查看").setContentIntent(contentIntent).build();
        notificationManager.notify(1, notification);
    }


}
