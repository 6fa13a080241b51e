/*
 * Shows the page named by the intent's "url" extra in a WebView, with JavaScript turned on, under
 * the help title.
 */
package com.brabevan.settingmodule.deploy.common

import com.brabevan.settingmodule.R
import com.veldenia.commonutillib.base.mvp.SimpleBaseActivity
import kotlinx.android.synthetic.main.activity_webview.*

/**
 * 部署在线帮助文档: shows the page at the "url" extra.
 */
class HelpWebViewActivity : SimpleBaseActivity() {

    override fun getLayoutID() = R.layout.activity_webview

    override fun initView() {
        setTitle(getString(R.string.help_title))
        wv_content.settings.javaScriptEnabled = true
        // Without the extra, a blank page loads instead of passing a null URL.
        wv_content.loadUrl(intent.getStringExtra("url") ?: "about:blank")
    }
}
