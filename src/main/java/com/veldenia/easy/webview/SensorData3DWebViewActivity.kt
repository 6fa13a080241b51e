/*
 * Shows a bundled HTML page from the app assets in a WebView and passes it the locale, the current
 * host and a timestamp as query parameters. initView turns on JavaScript, DOM storage and file
 * access, sends page console output to AppLog, then loads the page. onDestroy blanks, detaches and
 * destroys the WebView. Every touch-down posts an RxBus event before normal dispatch.
 */
package com.veldenia.easy.webview

import android.graphics.Color
import android.view.MotionEvent
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import com.veldenia.commonutillib.base.mvp.SimpleBaseActivity
import com.veldenia.commonutillib.base.tagInterface.WhiteTitleBar
import com.veldenia.commonutillib.http.BaseUrlReplaceInterceptor
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.ui.view.hide
import com.veldenia.commonutillib.util.AppLog
import com.veldenia.commonutillib.util.LanguageUtils
import com.veldenia.commonutillib.util.d
import com.veldenia.easy.R
import kotlinx.android.synthetic.main.activity_webview.*

class SensorData3DWebViewActivity: SimpleBaseActivity() , WhiteTitleBar {
    override fun getLayoutID(): Int {
       return R.layout.activity_webview
    }

    override fun initView() {
        title = getString(R.string.sensor_data)
        actionButton.hide()
        wv_content.settings.javaScriptEnabled = true
        wv_content.settings.domStorageEnabled = true
        wv_content.settings.allowFileAccess = true
        wv_content.settings.allowFileAccessFromFileURLs = true
        wv_content.settings.allowUniversalAccessFromFileURLs = true
        wv_content.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        wv_content.setBackgroundColor(Color.WHITE)
        wv_content.setWebChromeClient(object : WebChromeClient() {

            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                consoleMessage?.let {
                    AppLog.collect("[WebViewConsole]: ${it.message()}".d())
                }
                // Returning true marks the console message as handled by this client, so it is
                // only collected through AppLog.
                return true
            }
        })
        val locale = LanguageUtils.getSingleInstance().locale.toLanguageTag()
        // A bare "en" becomes "en-US" and other tags pass unchanged, so "zh-CN" stays "zh-CN". The
        // timestamp makes every load URL distinct.
        val url = "file:///android_asset/sensor/index.html?locale=${if (locale == "en") "en-US" else locale}&host=${BaseUrlReplaceInterceptor.getCurrentHost()}&timestamp=${System.currentTimeMillis()}"
        wv_content.loadUrl(url)
    }
    override fun onDestroy() {
        super.onDestroy()
        // The view is reached by a safe call, so this block is skipped when the synthetic view is
        // already null.
        wv_content?.let {
            it.loadUrl("about:blank")
            it.stopLoading()
            // The clients are cleared before destroy so that late callbacks do not reach this
            // finished activity.
            it.webChromeClient = null
            it.webViewClient = null
            it.destroy()
        }

    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            // This posts on ACTION_DOWN before the touch goes to the children, so it fires even
            // when a child consumes the touch.
            RxBus.post(1008, "")
        }
        return super.dispatchTouchEvent(ev)
    }
}
