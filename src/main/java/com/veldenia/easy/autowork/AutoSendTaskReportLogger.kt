/*
 * Logs one fixed debug message per call and ignores its string argument.
 */
package com.veldenia.easy.autowork

import com.veldenia.commonutillib.util.Debug

object AutoSendTaskReportLogger : (String) -> Unit {
    override fun invoke(p1: String) {
        Debug.d("偷偷发送一个任务报告")
    }
}
