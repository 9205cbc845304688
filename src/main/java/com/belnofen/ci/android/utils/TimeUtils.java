/*
 * Turns timestamps into short Chinese display strings: a day/hour/minute/second span between two
 * instants, a relative label such as minutes or hours ago, a today/yesterday label, or a plain
 * pattern format. The one-argument getBetweenTime overloads fill in the current clock time as the
 * start and hand off to the two-argument form. Each call builds its own SimpleDateFormat or Time
 * objects, so calls share no state.
 */
package com.belnofen.ci.android.utils;

import android.text.format.Time;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    
    public static final String TAG = "TimeUtils";
    
    /**
     * Measures from now to the given date, so a date in the past gives an empty string.
     */
    public static String getBetweenTime(Date time2) {
        
        Date time1 = new Date();
        return getBetweenTime(time1.getTime(), time2.getTime());
    }
    
    public static String getBetweenTime(long time2) {
        
        long time1 = System.currentTimeMillis();
        return getBetweenTime(time1, time2);
    }
    
    /**
     * Splits time2 minus time1 into whole days, hours, minutes and seconds by removing each unit
     * in turn. Once a larger unit is written, every smaller unit down to minutes is written too,
     * even when zero. Seconds appear only when days, hours and minutes are all zero. For
     * 90,061,000 ms the parts are 1, 1, 1 and 1, and the result is 1天1小时1分. A negative span or one
     * under a second gives an empty string.
     */
    public static String getBetweenTime(long time1, long time2) {
        
        String strTimeDisplay = "";
        
        long offTime = (time2 - time1); // Milliseconds
        int oneDayTime = (1000 * 60 * 60 * 24);
        int oneHourTime = (1000 * 60 * 60);
        int oneMinuateTime = (1000 * 60);
        int oneSencodTime = 1000;
        
        long day = offTime / oneDayTime;
        long hour = (offTime - (oneDayTime * day)) / oneHourTime;
        long minuate = (offTime - (oneDayTime * day) - (oneHourTime * hour))
                / oneMinuateTime;
        long Sencond = (offTime - (oneDayTime * day) - (oneHourTime * hour) - (oneMinuateTime * minuate))
                / oneSencodTime;
        
        StringBuffer time = new StringBuffer();
        if (day > 0) {
            time.append(day + "天");
        }
        if (time.length() > 0) {
            time.append(hour + "小时");
        } else if (hour > 0) {
            time.append(hour + "小时");
        }
        
        if (time.length() > 0) {
            time.append(minuate + "分");
        } else if (minuate > 0) {
            time.append(minuate + "分");
        } else if (Sencond > 0) {
            time.append(Sencond + "秒");
        }
        
        Log.d(TAG, TAG + " : " + time.toString());
        return time.toString();
    }
    
    public static final String yyyymmdd = "yyyy/MM/dd";
    public static final String yyyymmddhhmm = "yyyy/MM/dd HH:mm";
    
    /**
     * @Description: 将日期转换为相对当前时间的显示文字
     * @param: date
     * @return:
     */
    public static String fromeTime(Date date) {
        String dateTime = "";
        try {
            if (date != null) {
                Date curTime = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
                // Formatting and then reparsing with the year-only and day-only patterns truncates
                // now to midnight on January 1 of this year and to midnight today. Yesterday's
                // midnight is 24 hours before the latter.
                SimpleDateFormat sdfDay = new SimpleDateFormat("yyyy-MM-dd");
                // 今年
                Date curDate = sdf.parse(sdf.format(curTime));
                // 今天
                Date nowDay = sdfDay.parse(sdfDay.format(curTime));
                // 昨天
                Date yesterTime = new Date(nowDay.getTime() - 3600 * 24 * 1000);
                if (date != null) {
                    SimpleDateFormat sdfSame = new SimpleDateFormat("MM月dd日");
                    long curBe = curTime.getTime() - date.getTime();
                    // The branches run in order: earlier than this year gives a full date, and
                    // under a minute (any future time included) gives 刚刚. Next come whole minutes,
                    // then whole hours if the date is still today, then 昨天 with the clock time,
                    // and otherwise month and day. Counts round down because the long division
                    // runs before Math.ceil: at 15:30, a 13:10 date is 8,400,000 ms and gives
                    // 2小时前.
                    if (date.before(curDate)) {
                        // 不是今年
                        dateTime = new SimpleDateFormat("yyyy年MM月dd日")
                                .format(date);
                    } else if (curBe < 60 * 1000) {
                        // 一分钟以内
                        dateTime = "刚刚";
                    } else if (curBe < 60 * 60 * 1000) {
                        // 当前时间大于一分钟,小于一小时
                        dateTime = (int) Math.ceil((curBe / (60 * 1000)))
                                + "分钟前";
                    } else if (curBe < 60 * 60 * 24 * 1000
                            && date.after(nowDay)) {
                        dateTime = (int) Math
                                .ceil((curBe / (60 * 60 * 1000))) + "小时前";
                    } else if (date.after(yesterTime) && date.before(nowDay)) {
                        dateTime = "昨天 "
                                + (new SimpleDateFormat("HH:mm").format(date));
                    } else {
                        dateTime = sdfSame.format(date);
                    }
                }
            }
        } catch (Exception e) {
            // Parse or format failures are only printed, and the method then returns the empty
            // string, as it does for a null date.
            e.printStackTrace();
        }
        return dateTime;
    }
    
    // 今天、昨天，其余按日期格式显示
    public static String formatTimeString(long when) {
        // Compares the calendar fields of the given millis with now. The same year and yearDay
        // gives 今天, and the same year with a yearDay one less gives 昨天, so a December 31 date seen
        // on January 1 falls through to the full-date pattern.
        Time time = new Time();
        time.set(when);
        Time now = new Time();
        now.setToNow();
        String pattern = yyyymmdd;
        if (time.year != now.year) {
        } else if (time.yearDay != now.yearDay) {
            pattern = "MM/dd";
        } else {
            pattern = "HH:MM";
        }
        
        String returnString;
        
        if (time.year == now.year && time.yearDay == now.yearDay) {
            returnString = "今天";
        } else if (time.year == now.year && now.yearDay - time.yearDay == 1) {
            returnString = "昨天";
        } else {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            returnString = format.format(when);
            // A five-character month/day result such as 03/07 loses its leading zero and becomes
            // 3/07.
            if (returnString != null && returnString.length() == 5
                    && returnString.substring(0, 1).equals("0")) {
                returnString = returnString.substring(1);
            }
        }
        
        return returnString;
    }
    
    /**
     * A null date throws NullPointerException, and a malformed pattern makes the SimpleDateFormat
     * constructor throw IllegalArgumentException.
     */
    public static String forStr(Date date, String fromat) {
        SimpleDateFormat sdf = new SimpleDateFormat(fromat);
        return sdf.format(date.getTime());
    }
}
