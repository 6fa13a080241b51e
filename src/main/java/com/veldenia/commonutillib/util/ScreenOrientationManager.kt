/*
 * Reads the current activity's configured orientation and requests the other one: portrait asks
 * for landscape, and any other value, landscape included, asks for portrait.
 */
package com.veldenia.commonutillib.util

import android.content.pm.ActivityInfo
import android.content.res.Configuration

/**
 * Turns the current screen between landscape and portrait.
 */
object ScreenOrientationManager {

    fun switchScreenOrientation() {
        val activity = currentActivity()
        activity.requestedOrientation =
            if (activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
}
