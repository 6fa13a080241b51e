package com.veldenia.commonutillib.ui.view

import android.widget.TextView
import com.veldenia.commonutillib.http.ErrorData

/**
 * Shows the number of errors in the list, e.g. three errors display "3".
 */
internal class RobotWarningCountUpdater(private val tvRobotWarningCount: TextView):
    (List<ErrorData>)->Unit {
    override fun invoke(p1: List<ErrorData>) {
        // An empty list hides the count instead of showing "0".
        if (p1.isEmpty())
            tvRobotWarningCount.hide()
        else {
            tvRobotWarningCount.text = p1.size.toString()
            tvRobotWarningCount.show()
        }
    }

}
