/*
 * Extension functions that store values as JSON strings in the shared store; both act on
 * GsMMKV.mmkv rather than on their receiver, and put syncs after every write.
 */
@file:JvmName("GsMMKVKt")

package com.veldenia.commonutillib.util

import com.tencent.mmkv.MMKV

fun MMKV.put(key: String, value: Any) {
    GsMMKV.mmkv.putString(key, value.toJson())
    GsMMKV.mmkv.sync()
}

private inline fun <reified T> MMKV.get(key: String): T? {
    return GsMMKV.mmkv.getString(key, null)?.toBean(T::class.java)
}
