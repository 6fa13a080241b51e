/*
 * Singleton exposing a mutable isLock flag alongside start and stop operations.
 */
package com.veldenia.gsdatalib.business

object AutoModeController {
    var isLock = false
    fun start() {
    }

    fun stop() {
    }
}
