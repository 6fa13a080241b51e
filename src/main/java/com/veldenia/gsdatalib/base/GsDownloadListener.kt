/*
 * Callback for download progress with a finish flag, and for failures.
 */
package com.veldenia.gsdatalib.base

interface GsDownloadListener {
    fun percent(percent: Float, isFinish: Boolean)
    fun error(t: Throwable)
}
