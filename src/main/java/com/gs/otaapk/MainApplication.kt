/*
 * Sets up process-wide state at startup. attachBaseContext installs MultiDex before onCreate runs.
 * onCreate then initialises the shared libraries and applies AutoFitUtil.AutoFit to each activity
 * as it is created. Before Android N, it also resets the resources' locale to the default.
 */
package com.gs.otaapk

import android.app.Application
import android.content.Context
import android.os.Build
import androidx.lifecycle.Lifecycle
import androidx.multidex.MultiDex
import com.veldenia.commonutillib.base.GsAPP
import com.veldenia.commonutillib.util.AutoFitUtil
import com.veldenia.commonutillib.util.GsMMKV
import com.veldenia.commonutillib.util.ScreenCompat
import com.veldenia.commonutillib.util.registerActivityLifecycle
import java.util.Locale

open class MainApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // The screens' base reads its settings from MMKV, which nothing else starts in this app.
        GsMMKV.init(this)

        GsAPP.init(this,false)

        ScreenCompat.init(this,1920,1080)

        registerActivityLifecycle {activity, event ->
            if(event==Lifecycle.Event.ON_CREATE){
                AutoFitUtil.AutoFit(activity)
            }
        }

        // From API 24 on, this app's activities apply the locale themselves through
        // createConfigurationContext, so the deprecated in-place update only runs on older
        // releases.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            changeLanguage()
        }
    }

    private fun changeLanguage() {
        val configuration = resources.configuration
        val locale = Locale.getDefault()
        configuration.setLocale(locale)
        val metrics = resources.displayMetrics
        resources.updateConfiguration(configuration, metrics)
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // This runs before onCreate, so classes in secondary dex files can already be loaded when
        // the libraries are initialised.
        MultiDex.install(this)
    }
}
