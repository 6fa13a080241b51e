/*
 * Holds a lazily created multi-process default MMKV instance. init must run before mmkv is first
 * read, and put stores its value as JSON through the MMKV extension.
 */
package com.veldenia.commonutillib.util

import android.content.Context
import com.tencent.mmkv.MMKV

object GsMMKV {
    val mmkv by lazy {
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null)!!
    }

    fun init(context: Context) {
        MMKV.initialize(context)
    }

    fun put(key: String, value: Any) {
        mmkv.put(key, value)
    }

    private inline fun <reified T> get(key: String): T? {
        return mmkv.getString(key, null)?.toBean(T::class.java)
    }
}
