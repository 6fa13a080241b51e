/*
 * Global dialog that shows an error's code after being opened.
 */
package com.veldenia.easy.dialog

import android.widget.TextView
import com.veldenia.commonutillib.http.ErrorData
import com.veldenia.commonutillib.ui.dialog.GsBaseGlobalDialog
import com.veldenia.easy.R

class RobotErrorStatusGlobalDialog : GsBaseGlobalDialog() {

    override fun getLayoutId() =
        R.layout.easy_dialog_robot_error_status

    fun show(error: ErrorData) {
        super.show()
        // Only the code is shown, turned into text by the template, and it is set after
        // super.show().
        findViewById<TextView>(R.id.tv_error_message).text = "${error.code}"
    }
}
