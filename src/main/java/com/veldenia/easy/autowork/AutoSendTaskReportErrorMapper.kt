/*
 * Maps any Throwable to an empty string and discards the error itself.
 */
package com.veldenia.easy.autowork

import io.reactivex.functions.Function

object AutoSendTaskReportErrorMapper : Function<Throwable, String> {
    override fun apply(it: Throwable): String {
        return ""
    }
}
