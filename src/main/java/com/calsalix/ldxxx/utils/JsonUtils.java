/*
 * One static Gson serves every conversion; Gson keeps no per-call state, so the shared instance
 * can be used from any thread.
 */
package com.calsalix.ldxxx.utils;

import com.google.gson.Gson;

public class JsonUtils {
    public static final Gson gson = new Gson();

    /**
     * Null for empty text; malformed JSON throws Gson's JsonSyntaxException.
     */
    public static <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
