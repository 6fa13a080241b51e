/*
 * Wraps SharedPreferences opened in private mode. The no-context methods use the application
 * context stored by init and the savevalues file. get takes its own context and file name, and
 * picks the typed getter from its default.
 */
package com.gs.gscontroler.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.gs.gscontroler.base.SharedFileName;

/**
 * SharedPreferences access for the legacy screens. Calls without a file name use the
 * "save_value" file; get() reads and returns the type of its default.
 */
public class SharedUtil {
    private static Context context;

    /**
     * Must run before any no-context method. Until then the static context is null, and
     * preferences() throws a NullPointerException.
     */
    public static void init(Context context) {
        SharedUtil.context = context.getApplicationContext();
    }

    private static SharedPreferences preferences(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    private static SharedPreferences preferences() {
        return preferences(context, SharedFileName.savevalues.FILENAME);
    }

    /**
     * Chooses the getter by the default's runtime type: a default of 5 reads an int. Any other
     * type, such as Double, reads a string via toString, and a null default reads a string that
     * defaults to null.
     */
    public static Object get(Context context, String key, Object defaultValue, String fileName) {
        SharedPreferences preferences = preferences(context, fileName);
        if (defaultValue instanceof Boolean) return preferences.getBoolean(key, (Boolean) defaultValue);
        if (defaultValue instanceof Integer) return preferences.getInt(key, (Integer) defaultValue);
        if (defaultValue instanceof Long) return preferences.getLong(key, (Long) defaultValue);
        if (defaultValue instanceof Float) return preferences.getFloat(key, (Float) defaultValue);
        return preferences.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static long getLong(String key) {
        return preferences().getLong(key, 0L);
    }

    public static void putLong(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }

    public static int getInt(String key, int defaultValue) {
        return preferences().getInt(key, defaultValue);
    }

    public static void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    /**
     * A missing key yields an empty string rather than null.
     */
    public static String getString(String key) {
        return preferences().getString(key, "");
    }
}
