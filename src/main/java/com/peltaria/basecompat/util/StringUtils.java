/*
 * Thin wrappers over fastjson: one writes an object as JSON text, the other reads one top-level
 * value back out of a JSON object's text.
 */
package com.peltaria.basecompat.util;

import com.alibaba.fastjson.JSON;

public class StringUtils {

    /**
     * The object as JSON text.
     */
    public static String objToString(Object obj) {
        return JSON.toJSONString(obj);
    }

    /**
     * The value under key in a JSON object's text, or null when the key is missing.
     */
    public static Object getObjectFromJson(String json, String key) {
        // Only the top level is searched, and the value comes back as fastjson parsed it, so
        // callers cast it to the shape they expect.
        return JSON.parseObject(json).get(key);
    }
}
