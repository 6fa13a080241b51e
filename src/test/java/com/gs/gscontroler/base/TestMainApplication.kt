package com.gs.gscontroler.base

import com.veldenia.commonutillib.base.GsAPP
import com.veldenia.commonutillib.util.Debug
import com.veldenia.commonutillib.util.ScreenCompat

/**
 * The application Robolectric (the host of the tests and of the start example) makes in place of
 * the manifest's MainApplication: it picks "Test" + that name. The app starts as in a fresh
 * process, though Robolectric keeps statics from test to test, and without the release build's
 * crash hiding, whose endless Looper.loop() would take over the test's main thread. The app's own
 * checks still run as in a release build.
 */
class TestMainApplication : MainApplication() {
    override fun onCreate() {
        for (type in listOf(GsAPP::class.java, ScreenCompat::class.java)) {
            type.getDeclaredField("isInitialized").apply { isAccessible = true }.setBoolean(null, false)
        }
        GsAPP.init(this, true)
        Debug.setDebug(false)
        super.onCreate()
    }
}
