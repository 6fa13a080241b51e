/*
 * Holds a shared key-to-text table of localized messages and answers lookups from it, falling back
 * to a given default or the key itself. Calling init waits for the first device status, then
 * starts loading the translation table for the current locale. It also fetches the error-message
 * resource, flattens its nested groups into one map and hands it to msg.reset. Unless useGmind is
 * set, init also starts a repeating ping through loop.
 */
package com.veldenia.commonutillib.util

import android.annotation.SuppressLint

import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.dao.LanguageDao
import com.veldenia.commonutillib.http.GsResponseBean
import com.veldenia.commonutillib.http.HttpHelper
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.loop
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

import io.reactivex.Observable

import java.util.concurrent.ConcurrentHashMap

import retrofit2.http.GET
import retrofit2.http.Query

object ConsoleI18n {
    private val api by lazy { HttpHelper.createService(_Api::class.java) }
    /**
     * Concurrent because an Rx subscriber writes it while get may read it.
     */
    private val msg = ConcurrentHashMap<String, String>()

    /**
     *  Function: 根据 key 返回对应的国际化文本，找不到时返回默认值或 key 本身
     */
    operator fun get(key: String, defaultValue: String? = null): String =
        msg[key] ?: defaultValue ?: key

    //region Tools

    fun isI18n(key: String): Boolean {
        // A key whose stored text equals the key itself also counts as not translated.
        return get(key) != key
    }

    @SuppressLint("CheckResult")
    fun init() {
        // take(1) means only the first status emission triggers loading; calling init again
        // subscribes again.
        RxWebSocket.deviceStatus
            .take(1)
            .doOnNext { loadHMI18nConfig() }
            .flatMap { api.getErrorMsgConfig() }
            .map { it["data"].asJsonObject ?: JsonObject() }
            .map { gson.fromJson<Map<String, Map<String, String>>>(it, object : TypeToken<Map<String, Map<String, String>>>() {}.type) }
            .map {
                // (key, value)
                it.values.flatMap { it.entries }.associate { it.key to it.value }
            }.subscribe({
                // Before this, groups like {"a":{"k":"x"},"b":{"k":"y"}} are merged, and the later
                // group wins, giving k→y.
                msg.reset(it)
            }, {})
        if (!GsCommSDK.useGmind) {
            api.ping().loop(period = 10).subscribe()
        }

    }

    @SuppressLint("CheckResult")
    private fun loadHMI18nConfig() {
        // A failed request becomes an empty list, so loadTranslation still runs with an empty map.
        api.getTranslation(LanguageUtils.singleInstance.locale.toString())
            .rxData()
            .onErrorReturnItem(emptyList())
            .map {
                it.associateByTo(ConcurrentHashMap<String, LanguageDao>()) {
                    // If two entries share a code, the later one wins.
                    it.code
                }
            }
            .subscribe({
                LanguageDecodeUtils.loadTranslation(it)
            }, {

            })

    }

    //endregion

    //region inner class
    private data class ErrorMsgConfig(
        var errorCode: Map<String, String> = emptyMap(),
        var parameters: Map<String, String> = emptyMap()
    )

    private interface _Api {
        @GET("/gs-robot/data/get_translation")
        fun getTranslation(
            @Query("language") language: String,
            @Query("name") name: String = "app"
        ): Observable<GsResponseBean<List<LanguageDao>>>

        /**
         * The default language is evaluated again on every call.
         */
        @GET("/gs-robot/i18n/get_resource")
        fun getErrorMsgConfig(@Query("language") language: String = LanguageUtils.singleInstance.locale.toString()): Observable<JsonObject>

        @GET("/gs-robot/cmd/ping")
        fun ping(): Observable<JsonElement>
    }

    //endregion
}
