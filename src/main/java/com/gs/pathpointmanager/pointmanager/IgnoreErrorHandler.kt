package com.gs.pathpointmanager.pointmanager

/**
 * Error callback that drops every Throwable, leaving no trace of the failure.
 */
object IgnoreErrorHandler : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        // Errors are deliberately ignored.
    }
}
