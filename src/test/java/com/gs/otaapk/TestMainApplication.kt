package com.gs.otaapk

import com.veldenia.commonutillib.base.GsAPP
import com.veldenia.commonutillib.util.Debug

/**
 * The OTA helper's Application as Robolectric runs it (`@Config(application = ...)`), as the main
 * app's TestMainApplication does: without the release build's crash hiding, whose endless
 * Looper.loop() would take over the test's main thread. The app's own checks still run.
 */
class TestMainApplication : MainApplication() {
    override fun onCreate() {
        GsAPP::class.java.getDeclaredField("isInitialized").apply { isAccessible = true }.setBoolean(null, false)
        GsAPP.init(this, true)
        Debug.setDebug(false)
        super.onCreate()
    }
}
