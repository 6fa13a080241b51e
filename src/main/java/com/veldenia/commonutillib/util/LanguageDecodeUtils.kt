/*
 * Looks up translated messages by code in a bundled JSON list chosen by the current locale. The
 * table is loaded lazily on first use. loadTranslation can add to it. getValue returns a copy of
 * the entry.
 */
package com.veldenia.commonutillib.util

import com.veldenia.commonutillib.dao.LanguageDao
import com.veldenia.commonutillib.http.TypeFactory
import java.io.File
import java.util.concurrent.ConcurrentHashMap

object LanguageDecodeUtils {
    internal val currentLanguage: String by lazy {
        LanguageUtils.singleInstance.localeList.firstOrNull { it.locale == LanguageUtils.singleInstance.locale }?.languageJson
                ?: "en.json"
    }
    private val HM_ERROR_MSG: ConcurrentHashMap<String, LanguageDao> by lazy {
        val input = try {
            // If the resource for the locale is missing, en.json is loaded instead.
            LanguageDecodeUtils.javaClass.getResourceAsStream(File.separator + "assets" + File.separator + "zip" + File.separator + currentLanguage)
                    ?: throw Exception("current language $currentLanguage is empty")
        } catch (e: Exception) {
            LanguageDecodeUtils.javaClass.getResourceAsStream(File.separator + "assets" + File.separator + "zip" + File.separator + "en.json")
        }
        input.bufferedReader().readText().run {
            val type = TypeFactory.creteType(List::class.java, LanguageDao::class.java)
            gson.fromJson<List<LanguageDao>>(this, type)
        }.map {
            it.code to it
        }.toMap(ConcurrentHashMap())
    }

    fun loadTranslation(data: ConcurrentHashMap<String, LanguageDao>){
        if (data.isEmpty()){
            return
        }
        HM_ERROR_MSG.putAll(data)
    }

    @Synchronized
    @JvmStatic
    fun getValue(key: String, recoveryLevel: Int = -1) = (HM_ERROR_MSG[key] ?: LanguageDao(key).run {
        // An unknown key gets an entry built from the key itself and stored, so later lookups
        // return that same entry.
        HM_ERROR_MSG.putIfAbsent(key, this) ?: this
    }).apply {
        // The shared entry is changed before it is copied. A level of 2 sets isRecovery to true,
        // and any other level, including the default -1, sets it to false.
        isRecovery = recoveryLevel == 2
    }.copy()
}
