/*
 * Builds the list of supported locales from a bundled "language" asset, stores the chosen locale,
 * and applies it to a Context's resources. The locale is read back by getLocaleString, which
 * returns the value stored under "locale". If none is stored, it stores the system-preferred one
 * first. getLocale then turns that string into a Locale through toBean, and both steps are cached
 * per string. putLocale writes the locale both to the key-value store and to a serialized file.
 * setConfiguration and updateResources apply getLocale to a configuration.
 */
package com.veldenia.commonutillib.util

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.os.LocaleList
import com.veldenia.commonutillib.base.GsCommSDK
import java.io.File
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.io.ObjectOutputStream
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

class LanguageUtils private constructor() {

    // Each line of the "language" asset is "name=language-rCOUNTRY"
    private val languageList: MutableList<LocaleBean> by lazy {
        val list = mutableListOf<LocaleBean>()
        // The asset is loaded as a classpath resource under "assets/language".
        javaClass.getResourceAsStream("${File.separator}assets${File.separator}language").let {
            InputStreamReader(it, Charsets.UTF_8).readLines().map {
                it.split("=")
            }.filter { it.size > 1 }.map { it[0] to it[1] }.toMap()
        }.filter {
            // Entries whose value lacks "-r" are skipped, so locArr always has at least two parts
            // below.
            it.value.split("-r").size >= 2
        }.forEach {
            it.value.split("-r").let { locArr ->
                if (it.value == "en-rUS") {
                    list.add(LocaleBean(it.key, Locale("en")))
                } else {
                    list.add(LocaleBean(it.key, Locale(locArr[0], locArr[1]), it.value + ".json"))
                }
            }
        }
        list
    }

    private val localeCache = ConcurrentHashMap<String, Locale>()
    private val localeStringCache = ConcurrentHashMap<String, String>()

    fun setConfiguration(context: Context) {
        setConfiguration(context, getLocale())
    }

    fun setConfiguration(context: Context, preferredLocale: Locale) {
        // Only language and country are kept, so script and variant are dropped.
        val newLocale = Locale(preferredLocale.language, preferredLocale.country)
        val config = context.resources.configuration
        config.setLocale(newLocale)

        context.resources.updateConfiguration(config, context.resources.displayMetrics)

        // The locale is stored only when it differs from the stored one, which avoids rewriting
        // the file on every call.
        if (getLocale() == newLocale) return
        putLocale(newLocale)
    }


    fun getSysPreferredLocale(): Locale {
        val systemLocale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList.getDefault()[0]
        } else {
            Locale.getDefault()
        }.let { Locale(it.language, it.country) }
        // This is an exact language+country match. For example, a system locale of de_AT with only
        // de_DE listed falls back to Locale("en").
        return languageList.firstOrNull { it.locale == systemLocale }?.locale ?: Locale("en")
    }

    fun putLocale(locale: Locale) {
        putLocaleNative(locale)
        GsMMKV.put("locale", locale)
    }

    fun getLocale(): Locale {
        return getLocaleString().let {
            try {
                // If caching throws, the string is converted again without the cache.
                localeCache.getOrPut(it, { toBean(it, Locale::class.java) })
            } catch (e: Exception) {
                toBean(it, Locale::class.java)
            }
        }
    }


    fun getLocaleString(): String {
        // On first run, the system-preferred locale is stored and then serialized, falling back to
        // its toString if toJson yields null.
        return GsMMKV.mmkv.getString("locale", null) ?: let {
            getSysPreferredLocale().apply {
                putLocale(this@apply)
            }.run {
                (toJson(this@run)) ?: (this@run.toString())
            }
        }.let {
            try {
                // Each raw string is normalized through toBean(...).toString() and cached under
                // the raw string.
                localeStringCache.getOrPut(it, { toBean(it, Locale::class.java).toString() })
            } catch (e: Exception) {
                toBean(it, Locale::class.java).toString()
            }
        }
    }


    private fun putLocaleNative(locale: Locale) {
        tryCatch {
            File(GsCommSDK.getSD_DIR() + "language/locale").also {
                // Missing parent directories are created; otherwise any existing file is deleted
                // before it is rewritten.
                if (!it.parentFile.exists()) it.parentFile.mkdirs() else it.delete()
            }.apply {
                ObjectOutputStream(FileOutputStream(this)).let {
                    // The Locale is written with Java serialization.
                    it.writeObject(locale)
                    it.flush()
                    it.close()
                }
            }
        }
    }

    companion object {
        @get:JvmName("singleInstanceValue")
        val singleInstance: LanguageUtils by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LanguageUtils() }

        /**
         * The JvmName above renames the property getter so it doesn't clash with this method on
         * the JVM.
         */
        fun getSingleInstance() = singleInstance
    }

    fun attachBaseContext(context: Context?): Context? {
        // A null context returns null at once.
        var context = context ?: return null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Below API 24 the context is returned unchanged.
            context = updateResources(context)
        }
        return context
    }

    fun getLocaleList(): List<LocaleBean> = languageList

    // Also read as properties.
    val locale: Locale @JvmName("localeValue") get() = getLocale()
    /**
     * Each getter is renamed with JvmName so it doesn't clash with the matching get... method of
     * the same signature.
     */
    val localeString: String @JvmName("localeStringValue") get() = getLocaleString()
    val localeList: List<LocaleBean> @JvmName("localeListValue") get() = getLocaleList()

    @TargetApi(24)
    fun updateResources(context: Context): Context {
        val resources = context.resources
        val configuration = resources.configuration
        configuration.setLocale(getLocale())
        // A one-element LocaleList makes the stored locale the only resource locale.
        configuration.setLocales(LocaleList(getLocale()))
        return context.createConfigurationContext(configuration)
    }

    /**
     * country holds the name before "=" in the asset line, not a country code.
     */
    data class LocaleBean(
        var country: String,
        var locale: Locale,
        var languageJson: String = "en.json"
    )

}
