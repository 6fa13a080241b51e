// Stand-in for MMKV (com.tencent:mmkv): the served library's native store cannot load on the JVM,
// so this key-value store keeps its values in SharedPreferences. Writes are committed at once.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {
    public static final int MULTI_PROCESS_MODE = 2;
    private static Context appContext;
    private final String name;
    private final int mode;

    private MMKV(String name, int mode) {
        this.name = name;
        this.mode = mode;
    }

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    /** The default store; cryptKey is not used (values are stored in clear, like SharedPreferences). */
    public static MMKV defaultMMKV(int mode, String cryptKey) {
        return new MMKV("mmkv.default", mode);
    }

    @SuppressWarnings("deprecation")
    private SharedPreferences prefs() {
        // In multi-process mode the file is read again when another process changed it.
        return appContext.getSharedPreferences(name, mode == MULTI_PROCESS_MODE ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public MMKV putString(String key, String value) {
        prefs().edit().putString(key, value).commit();
        return this;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public MMKV putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).commit();
        return this;
    }

    public int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public MMKV putInt(String key, int value) {
        prefs().edit().putInt(key, value).commit();
        return this;
    }

    public long getLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    public MMKV putLong(String key, long value) {
        prefs().edit().putLong(key, value).commit();
        return this;
    }

    /** Every write is already on disk when put returns. */
    public void sync() {
    }
}
