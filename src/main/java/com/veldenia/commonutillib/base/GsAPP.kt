/*
 * Runs one-time, process-wide setup for the application and keeps the Application so other code
 * can reach it through get(). init is synchronized and guarded by isInitialized, so only the first
 * call takes effect. It returns early, without marking anything as initialized, when it runs
 * inside the LeakCanary heap-analysis process. Optional tools are loaded by reflection, so if a
 * library is missing, that step is only logged. The crash handlers are installed only when isDebug
 * is false, and that is the case for the default call made from onCreate.
 */
package com.veldenia.commonutillib.base

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import com.veldenia.commonutillib.rx.RxLife
import com.veldenia.commonutillib.util.AppManager
import com.veldenia.commonutillib.util.CrashHandler
import com.veldenia.commonutillib.util.Debug
import com.veldenia.commonutillib.util.GsToast
import com.veldenia.commonutillib.util.HideCrash
import com.veldenia.commonutillib.util.SdCardCleaner

open class GsAPP : Application() {

    companion object {

        /**
         * Becomes true after the first call that gets past the analyzer-process check; the private
         * setter means only init can change it.
         */
        var isInitialized = false
            private set

        /**
         * Read by get(); calling get before init has run throws
         * UninitializedPropertyAccessException because the property is lateinit.
         */
        private lateinit var context: Application

        @JvmStatic
        fun get(): Application = context

        @JvmStatic
        @JvmOverloads
        @Synchronized
        fun init(application: Application, isDebug: Boolean = false) {
            // The lookup is done at runtime so LeakCanary stays optional; any exception, including
            // a missing class or method, is treated as false and setup continues.
            if (try {
                    Class.forName("com.squareup.leakcanary.LeakCanary")
                        .getMethod("isInAnalyzerProcess", Context::class.java)
                        .invoke(null,application) as Boolean
                } catch (e: Exception) {
                    e.printStackTrace()
                    Debug.d("没有找到 LeakCanary 依赖！")
                    false
                }) {
                // This process is dedicated to LeakCanary for heap analysis.
                // You should not init your app in this process.
                return
            }
            // Because the method is synchronized, a second caller waits here and then returns
            // without repeating any of the setup.
            if (isInitialized)
                return
            isInitialized = true
            context = application
            Debug.setDebug(isDebug)
            GsToast.init(application)
            RxLife.init(application)
            AppManager.bindAPP(application)
            // Installing each tool by reflection means a missing dependency only logs a message
            // and does not stop the steps that follow.
            try {
                Class.forName("com.squareup.leakcanary.LeakCanary")
                    .getMethod("install", Application::class.java)
                    .invoke(null,application)
            } catch (e: Exception) {
                Debug.d("没有找到 LeakCanary 依赖！")
            }
            try {
                Class.forName("com.didichuxing.doraemonkit.DoraemonKit")
                    .getMethod("install", Application::class.java)
                    .invoke(null,application)
            } catch (e: Exception) {
                Debug.d("没有找到 DoKit 依赖！")
            }
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
            // The crash handling is set up only when isDebug is false, which includes the default
            // call made from onCreate.
            if (!isDebug) {
                CrashHandler.getInstance().init(application)
                HideCrash.install()
            }
            SdCardCleaner.clear()
        }

    }

    /**
     * Provides empty bodies for every callback, so a subclass overrides only the events it needs.
     */
    abstract class SimpleActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    override fun onCreate() {
        super.onCreate()
        // Calls init with isDebug false; if init has already run in this process, the call returns
        // at the isInitialized guard.
        init(this)
    }
}
