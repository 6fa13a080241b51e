/*
 * Routes JSON parsing and serialization through one shared default Gson instance, built once at
 * class load.
 */
package com.gs.gscontroler.util;

import com.google.gson.Gson;

/**
 * The Gson instance the legacy screens share.
 */
public class GsonUtlis {
    public static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
