/*
 * Pairs an ErrorData with a dialog and a delay; the start time is System.nanoTime() at
 * construction, and the delay defaults to zero minutes.
 */
package com.veldenia.gsdatalib.base

import com.veldenia.commonutillib.dialog.GsDialogInterface
import com.veldenia.commonutillib.http.ErrorData
import java.util.concurrent.TimeUnit

data class ErrorDelayData(
    val errorData: ErrorData,
    var gsDialogInterface: GsDialogInterface,
    var delayStartTime: Long = System.nanoTime(),
    var delay: Long = 0,
    var timeUnit: TimeUnit = TimeUnit.MINUTES
)
