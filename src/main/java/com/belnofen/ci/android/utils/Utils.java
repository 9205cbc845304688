/*
 * Small UI helpers: they insert a dot separator into a plate number, attach an inflated
 * empty-state view to a ListView, and convert between dp and pixels using the screen density.
 */
package com.belnofen.ci.android.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnofen.ci.android.R;

public class Utils {

    /**
     * 京A12345 becomes 京A·12345. Null and 新车未上牌 come back unchanged, and empty stays empty. A
     * non-empty value needs at least two characters for substring(0, 2).
     */
    public static String toCarNumber(String carNumber) {
        if (carNumber != null && !carNumber.equals("新车未上牌")) {
            if (!TextUtils.isEmpty(carNumber)) {
                carNumber = carNumber.substring(0, 2)
                        + "" + "·"
                        + carNumber.substring(2, carNumber.length());
            } else {
                carNumber = "";
            }
        }
        return carNumber;
    }

    public static void creatEmpty4Listview(Context ctx, ListView lst, int emptyResId,
            String emptyTipString) {
        View empty = View.inflate(ctx, R.layout.empty_list_layout, null);
        ImageView emptyImg = (ImageView) empty.findViewById(R.id.emptyimg);
        TextView emptyTxt = (TextView) empty.findViewById(R.id.emptytxt);
        emptyImg.setImageResource(emptyResId);
        emptyTxt.setText(emptyTipString);
        ((ViewGroup) lst.getParent()).addView(empty);
        lst.setEmptyView(empty);
    }

    public static int dip2px(Context context, float dpValue) {  
        final float scale = context.getResources().getDisplayMetrics().density;  
        // Adding 0.5 before truncating rounds non-negative values to the nearest pixel: 3 dp at
        // density 1.5 gives 5 px.
        return (int) (dpValue * scale + 0.5f);  
    }  
 
     /** 
      * 根据手机的分辨率从 px(像素) 的单位 转成为 dp 
      */  
    public static int px2dip(Context context, float pxValue) {  
        final float scale = context.getResources().getDisplayMetrics().density;  
        // 10 px at density 3 gives 3.33, plus 0.5, truncated to 3 dp.
        return (int) (pxValue / scale + 0.5f);  
    }  
}
