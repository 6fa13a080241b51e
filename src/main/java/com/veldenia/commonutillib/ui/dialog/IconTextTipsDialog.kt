/*
 * Shows a tip dialog with an icon, a text and a button that only dismisses it. Setting iconId or
 * content updates the matching view only when the value changes and the view can be found.
 * initView applies the stored values when the layout is built, so values set earlier still appear.
 */
package com.veldenia.commonutillib.ui.dialog

import android.content.Context
import android.widget.ImageView
import com.veldenia.commonutillib.R
import com.veldenia.commonutillib.ui.view.GsButton
import com.veldenia.commonutillib.ui.view.SVGTextView
import com.veldenia.commonutillib.util.click
import kotlin.properties.Delegates

class IconTextTipsDialog(context: Context) : GsBaseDialog<IconTextTipsDialog>(context) {

    override fun getLayoutId() = R.layout.dialog_icon_text_tips

    var iconId by Delegates.observable(0) { property, oldValue, newValue ->
        if (oldValue != newValue) {
            findViewById<ImageView>(R.id.iv_icon)?.setImageResource(newValue)
        }
    }

    var content by Delegates.observable("") { property, oldValue, newValue ->
        if (oldValue != newValue) {
            findViewById<SVGTextView>(R.id.tv_content)?.setText(newValue)
        }
    }


    override fun initView() {
        findViewById<GsButton>(R.id.btn_dialog_tips_sure).click { dismiss() }
        findViewById<ImageView>(R.id.iv_icon).setImageResource(iconId)
        findViewById<SVGTextView>(R.id.tv_content).setText(content)
    }


}
