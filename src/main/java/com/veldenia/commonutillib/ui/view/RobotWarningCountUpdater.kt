/*
 * Shows the error count in a TextView and hides the view through hide() when the list is empty.
 * For example, three errors set the text to 3 and call show().
 */
package com.veldenia.commonutillib.ui.view

import android.widget.TextView
import com.veldenia.commonutillib.http.ErrorData

internal class RobotWarningCountUpdater(private val tvRobotWarningCount: TextView):
    (List<ErrorData>)->Unit {
    override fun invoke(errors: List<ErrorData>) {
        if (errors.isEmpty())
            tvRobotWarningCount.hide()
        else {
            tvRobotWarningCount.text = errors.size.toString()
            tvRobotWarningCount.show()
        }
    }

}
