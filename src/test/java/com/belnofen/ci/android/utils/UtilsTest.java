/*
 * Checks the app's text and platform helpers against worked values: TimeUtils durations and
 * relative dates, price, masking and plate texts, the HtmlTimeView countdown, ChannelUtil's
 * sources, the offer notification, and when UpdateManager asks to update. The update checks
 * rewrite the FORCE_UPDATE config value, save it through ServiceConfig and open the notice dialog
 * on a new MainTabActivity. Afterwards the served config is saved back.
 */
package com.belnofen.ci.android.utils;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.preference.PreferenceManager;

import com.belnofen.ci.android.Harness;
import com.belnofen.ci.android.MainTabActivity;
import com.belnofen.ci.android.R;
import com.belnofen.ci.android.config.ServiceConfig;
import com.belnofen.ci.dataobject.ConfigItemDO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UtilsTest extends Harness {

    @Test
    public void timeTexts() {
        // 90,061,000 ms is 1 day (86,400,000) plus 1 hour (3,600,000) plus 1 minute (60,000) plus
        // 1 s. Seconds are dropped once a minute part exists, while a span under a minute shows
        // only seconds.
        assertEquals("1天1小时1分", TimeUtils.getBetweenTime(0, 90_061_000));
        assertEquals("1天0小时0分", TimeUtils.getBetweenTime(0, DAY));
        assertEquals("30秒", TimeUtils.getBetweenTime(0, 30_000));
        // An end before the start gives an empty string.
        assertEquals("", TimeUtils.getBetweenTime(60_000, 0));
        long now = System.currentTimeMillis();
        // fromeTime measures from its own clock reading, which is taken after now, so the extra
        // second keeps the five-minute case clear of the boundary.
        assertEquals("刚刚", TimeUtils.fromeTime(new Date(now - 10_000)));
        assertEquals("5分钟前", TimeUtils.fromeTime(new Date(now - 5 * 60_000 - 1000)));
        assertEquals("", TimeUtils.fromeTime(null));
        // Only the suffix is checked because the year part of the full date is not fixed by this
        // test.
        assertTrue(TimeUtils.fromeTime(new Date(0)).endsWith("年01月01日"));
        // Twelve hours after the epoch still falls on 1970/01/01 in any zone from twelve hours
        // behind UTC to under twelve hours ahead.
        assertEquals("1970/01/01", TimeUtils.forStr(new Date(12 * 3600_000L), TimeUtils.yyyymmdd));
    }

    @Test
    public void priceAndPlateTexts() {
        // Null and negative prices both print 0.00; getWholePrice adds ￥ and two decimals.
        assertEquals("0.00", CharUtil.getPriceText(null));
        assertEquals("0.00", CharUtil.getPriceText(-3d));
        assertEquals("12.50", CharUtil.getPriceText(12.5));
        assertEquals("￥2300.00", CharUtil.getWholePrice(2300d));
        // Keeps 3 leading and 4 trailing characters of the 11-character number and masks the 4
        // between; an empty input gives null.
        assertEquals("138****5678", CharUtil.hideMiddle("13812345678", 3, 4));
        assertNull(CharUtil.hideMiddle("", 3, 4));
        // The · goes after the first two characters of a 7-character plate. Unplated text, empty
        // and null pass through unchanged.
        assertEquals("京A·12345", Utils.toCarNumber("京A12345"));
        assertEquals("新车未上牌", Utils.toCarNumber("新车未上牌"));
        assertEquals("", Utils.toCarNumber(""));
        assertNull(Utils.toCarNumber(null));
    }

    @Test
    public void countdownTicksAndExpires() {
        // The countdown keeps seconds and shows hours even when there are none, unlike TimeUtils.
        // Any negative span, even one second, reads 已经过期.
        assertEquals("1天1小时1分1秒", HtmlTimeView.getBetweenTime(90_061_000));
        assertEquals("0小时1分5秒", HtmlTimeView.getBetweenTime(65_000));
        assertEquals("已经过期", HtmlTimeView.getBetweenTime(-2 * 3600_000L));
        assertEquals("已经过期", HtmlTimeView.getBetweenTime(-1000));
        // The view is attached to a running activity so its ticks run through the main looper that
        // idle drives.
        android.app.Activity screen = Robolectric.setupActivity(com.belnofen.ci.android.my.FeedBackResult.class);
        HtmlTimeView view = new HtmlTimeView(screen);
        screen.addContentView(view, new android.view.ViewGroup.LayoutParams(-2, -2));
        // 65.5 s ahead gives 0小时1分 plus a seconds figure. The pattern allows 0 to 5 seconds for
        // time passed and rounding, and the string resource adds the 剩余 prefix.
        view.setExpiredTime(System.currentTimeMillis() + 65_500, R.string.time_exprise);
        idle();
        assertTrue(view.getText().toString(), view.getText().toString().matches("剩余 0小时1分[0-5]秒"));
        // Setting a past time shows the expired text and leaves the stored expiry at 0.
        view.setExpiredTime(System.currentTimeMillis() - 2 * 3600_000L);
        idle();
        assertEquals("已经过期", view.getText().toString());
        assertEquals(0, view.getExpiredTime());
    }

    @Test
    public void channelComesFromTheCacheThenThePreferencesThenTheApk() {
        Context context = RuntimeEnvironment.getApplication();
        // A stored channel counts only when channel_version matches: under 2 the default comes
        // back, under 1 the stored abc is used.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("channel", "abc").putInt("channel_version", 2).commit();
        assertEquals("dflt", ChannelUtil.getChannel(context, "dflt"));
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("channel_version", 1).commit();
        assertEquals("abc", ChannelUtil.getChannel(context, "dflt"));
        // Once read, the channel is kept in memory, so changing the preference to xyz still gives
        // abc.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("channel", "xyz").commit();
        assertEquals("abc", ChannelUtil.getChannel(context));
    }

    @Test
    public void offerNotificationOpensTheOffers() {
        Context context = RuntimeEnvironment.getApplication();
        // The test reads notification id 1, so sendOfferNotifi must post under that id.
        NotificationUtils.sendOfferNotifi(context);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("有一条新报价", notification.extras.getString(Notification.EXTRA_TITLE));
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals("action.to.inquiry", shadowOf(notification.contentIntent).getSavedIntent().getAction());
    }

    static UpdateManager notice(String serverVersion) {
        // Overrides FORCE_UPDATE with the version under test and saves it where UpdateManager
        // reads it. ShadowDialog.reset clears earlier dialogs so getLatestDialog reflects only
        // this call.
        java.util.List<ConfigItemDO> configs = ((com.alibaba.fastjson.JSONArray) call("com.belnofen.ci.config.get")).toJavaList(ConfigItemDO.class);
        for (ConfigItemDO item : configs) {
            if ("FORCE_UPDATE".equals(item.key)) {
                item.value = serverVersion;
            }
        }
        ServiceConfig.getInstance().saveConfigList(configs);
        ShadowDialog.reset();
        UpdateManager manager = new UpdateManager(Robolectric.setupActivity(MainTabActivity.class));
        manager.showNoticeDialog();
        return manager;
    }

    static boolean asksToUpdate(String serverVersion) {
        notice(serverVersion);
        // Only a showing AlertDialog counts as asking; no dialog, or a dialog of another type,
        // counts as not asking.
        return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    public void updateIsAskedOnlyForANewerVersion() throws Exception {
        try {
            // The cases fit an app version of 1.0.0. 1.1, 1.0.1 and 2.0.0 are newer, while equal,
            // lower, the shorter 1.0 and non-numeric text are not.
            assertTrue(asksToUpdate("1.1"));
            assertTrue(asksToUpdate("1.0.1"));
            assertTrue(asksToUpdate("2.0.0"));
            assertTrue(!asksToUpdate("1.0.0"));
            assertTrue(!asksToUpdate("0.9.9"));
            assertTrue(!asksToUpdate("1.0"));
            assertTrue(!asksToUpdate("x.y"));

            UpdateManager manager = notice("2.0.0");
            AlertDialog asked = (AlertDialog) ShadowDialog.getLatestDialog();
            // apkUrl is private, so reflection points it at a key Backend does not hold, and
            // Backend answers 404 for that key.
            java.lang.reflect.Field apk = UpdateManager.class.getDeclaredField("apkUrl");
            apk.setAccessible(true);
            apk.set(manager, "http://localhost:18080/file/none.apk");
            asked.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The failed download shows the network toast, closes the download dialog and leaves
            // the asking dialog open for another try.
            awaitToast("网络断开，请稍候再试");
            java.util.List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
            // The download dialog is the one shown right after the asking dialog.
            android.app.Dialog download = shown.get(shown.indexOf(asked) + 1);
            assertTrue(!download.isShowing());
            assertTrue(asked.isShowing());
        } finally {
            // Saves the served config back, so the altered FORCE_UPDATE value does not carry into
            // later tests.
            ServiceConfig.getInstance().saveConfigList(((com.alibaba.fastjson.JSONArray) call("com.belnofen.ci.config.get"))
                    .toJavaList(ConfigItemDO.class));
        }
    }
}
