/*
 * Reduces a lifecycle event stream to Int on/off values, matching the Int input that
 * ScanServerControl takes.
 */
package com.gs.pathpointmanager.pointmanager

import androidx.lifecycle.Lifecycle

import io.reactivex.functions.Function

object LifecycleEventToState : Function<Lifecycle.Event, Any> {

    /**
     * 1 on resume, 0 on pause, Unit for any other event.
     */
    @Throws(Exception::class)
    override fun apply(it: Lifecycle.Event): Any {
        // Unit is the default result, so downstream code must drop non-Int values.
        var result: Any = Unit
        when (it) {
            Lifecycle.Event.ON_RESUME -> result = 1
            Lifecycle.Event.ON_PAUSE -> result = 0
            else -> {
            }
        }

        return result
    }
}
