/*
 * String map whose putItem returns the map itself, so entries chain as in SchemeFragment's
 * analytics call.
 */
package com.belnofen.ci.android.utils;

import java.util.HashMap;

public class SingleMap  extends HashMap<String, String> {

    public static SingleMap newMap(){
        return new SingleMap();
    }

    public SingleMap putItem(String key,String value){
        put(key,value);
        return this;
    }
}
