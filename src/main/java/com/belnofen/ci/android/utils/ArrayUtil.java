/*
 * Treats a null list and a list of size zero alike as empty.
 */
package com.belnofen.ci.android.utils;

import java.util.List;

public class ArrayUtil {

    public static boolean isArrayEmpty(List array){
        return array==null||array.size()==0;
    }
}
