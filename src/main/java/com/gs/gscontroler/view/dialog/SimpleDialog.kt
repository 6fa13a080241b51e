/*
 * Shows a cancelable dialog with one line of text, given as a string or a string resource id,
 * which must be set before initView copies it into the TextView.
 */
package com.gs.gscontroler.view.dialog

import android.content.Context
import android.widget.TextView
import androidx.annotation.StringRes
import com.veldenia.commonutillib.ui.dialog.GsBaseDialog
import com.gs.gscontroler.R

class SimpleDialog(context: Context) : GsBaseDialog<SimpleDialog>(context) {
    override fun getLayoutId(): Int = R.layout.dialog_simple

    private var content: String? = null

    override fun initView() {
        super.initView()
        val view = findViewById<TextView>(R.id.tv_content)
        // Later content calls only change the field, so the shown text stays as it was.
        view.text = content
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }

    fun content(content: String): SimpleDialog {
        this.content = content
        return this
    }

    fun content(@StringRes strId: Int): SimpleDialog {
        this.content(context.getString(strId))
        return this
    }
}
