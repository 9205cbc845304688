/*
 * Text helpers for masking the middle of a string, formatting prices with two decimals and
 * formatting dates as yyyy-MM-dd.
 */
package com.belnofen.ci.android.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CharUtil {

    /**
     * Masks positions from startLength up to length minus endLength: "13812345678" with 3 and 4
     * gives "138****5678". Null or empty text gives null, and an endLength of at least the length
     * returns the text unchanged.
     */
    public static String hideMiddle(String text, int startLength, int endLength) {
        if (TextUtils.isEmpty(text)) return null;
        int length = text.length();
        if (endLength < length) {
            char[] iphoneCode = text.toCharArray();
            for (int i = startLength; i < length - endLength; i++) {
                iphoneCode[i] = '*';
            }
            return new String(iphoneCode);
        }
        return text;
    }

    public static String getPriceText(Double price,boolean needMonetText){
        String priceText=null;
        // Null, zero, negative and tiny values all print as 0.00. Otherwise 12.5 gives 12.50, with
        // ￥ in front when needMonetText is true.
        if(price==null|| price<=0.00001){

            priceText=needMonetText?"￥0.00":"0.00";
        }else {
            DecimalFormat formatter = new DecimalFormat("0.00");
            priceText=needMonetText?"￥"+formatter.format(price):formatter.format(price);
        }
        return priceText;
    }
    public static String getPriceText(Double price){
        return getPriceText(price,false);
    }

    public static String getWholePrice(Double price){

        return getPriceText(price,true);
    }

    public static String getDate(Date date){
        SimpleDateFormat simpleDateFormat =new SimpleDateFormat("yyyy-MM-dd");
        return date!=null?simpleDateFormat.format(date):null;
    }
}
