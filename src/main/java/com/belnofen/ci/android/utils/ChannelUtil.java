/*
 * Finds the app's distribution channel name, trying three sources in order: a static in-memory
 * cache, a value saved in default SharedPreferences, and an entry name inside the installed APK. A
 * saved value counts only when it was stored under the current versionCode, so installing a new
 * version forces the APK to be read again. A channel found in the APK is kept both in memory and
 * in preferences, so later calls stop at the first step.
 */
package com.belnofen.ci.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtil {
    private static final String CHANNEL_KEY = "channel";
    private static final String CHANNEL_VERSION_KEY = "channel_version";
    private static String channelCache;

    public static String getChannel(Context context) {
        return getChannel(context, "");
    }

    /**
     * The default is returned only when all three sources give an empty string. It is not cached,
     * so the whole lookup repeats on the next call.
     */
    public static String getChannel(Context context, String defaultChannel) {
        String channel = defaultChannel;
        if (!TextUtils.isEmpty(channelCache)) {
            channel = channelCache;
        } else {
            channelCache = readCachedChannel(context);
            if (!TextUtils.isEmpty(channelCache)) {
                channel = channelCache;
            } else {
                String channelFromApk = readChannelFromApk(context, CHANNEL_KEY);
                if (!TextUtils.isEmpty(channelFromApk)) {
                    channelCache = channelFromApk;
                    saveChannel(context, channelFromApk);
                    channel = channelFromApk;
                }
            }
        }

        return channel;
    }

    /**
     * Opens the installed APK as a zip and takes the first entry whose name starts with META-INF/
     * followed by channelKey; an IOException leaves the result empty.
     */
    private static String readChannelFromApk(Context context, String channelKey) {
        // 从apk包中获取
        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        // 注意这里：默认放在meta-inf/里， 所以需要再拼接一下
        String key = "META-INF/" + channelKey;
        String ret = "";
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.startsWith(key)) {
                    ret = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Everything after the first underscore is the channel: META-INF/channel_abc_1 gives
        // abc_1, while META-INF/channel_ or a name with no underscore gives an empty string.
        String[] split = ret.split("_");
        if (split != null && split.length >= 2) {
            return ret.substring(split[0].length() + 1);
        } else {
            return "";
        }
    }

    private static void saveChannel(Context context, String channel) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(CHANNEL_KEY, channel);
        // The version code stored here is what readCachedChannel compares with the running
        // version.
        editor.putInt(CHANNEL_VERSION_KEY, getAppVersionCode(context));
        editor.commit();
    }

    private static String readCachedChannel(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int currentVersion = getAppVersionCode(context);
        // A failed version lookup, no stored version and a version mismatch all count as no saved
        // channel.
        if (currentVersion == -1) {
            return "";
        }
        int cachedVersion = prefs.getInt(CHANNEL_VERSION_KEY, -1);
        if (cachedVersion == -1) {
            return "";
        }
        if (currentVersion != cachedVersion) {
            return "";
        }
        return prefs.getString(CHANNEL_KEY, "");
    }

    /**
     * Returns -1 when the package cannot be found, which readCachedChannel treats as no saved
     * channel.
     */
    private static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }
}
