/*
 * Shows a message dialog whose text is chosen from a code. Both buttons only dismiss it, and
 * touches outside do not cancel it.
 */
package com.veldenia.networkmanager.dialog

import android.content.Context
import android.widget.TextView
import com.veldenia.commonutillib.ui.dialog.GsBaseDialog
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.getString
import com.veldenia.networkmanager.LOGIN_ERROR
import com.veldenia.networkmanager.R

internal class InfoDialog (context: Context) :GsBaseDialog<InfoDialog>(context){
    /**
     * Read only in initView, so setCode must be called before initView runs for the text to
     * appear.
     */
    private var msg = ""

    override fun getLayoutId(): Int = R.layout.nm_layout_info_dialog

    override fun initView() {
        super.initView()
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(R.id.tv_msg).text = msg
        findViewById<TextView>(R.id.btn_cancel).click{
            dismiss()
        }
        findViewById<TextView>(R.id.btn_sure).click{
            dismiss()
        }
    }

    /**
     * Returns the dialog for chaining. Only LOGIN_ERROR maps to text, and any other code leaves an
     * empty message.
     */
    fun setCode(code:Int) = apply{
        msg = when(code){
            LOGIN_ERROR->getString(R.string.nm_login_failed)

            else -> ""
        }
    }

}
