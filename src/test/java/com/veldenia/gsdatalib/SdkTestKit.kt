package com.veldenia.gsdatalib

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.veldenia.commonutillib.base.GsAPP
import com.veldenia.commonutillib.util.GsMMKV
import com.veldenia.commonutillib.util.ScreenCompat
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import robot.Robot

/** Starts the robot stand-in and the app's base as its Application does, with an activity in front. */
fun startApp(): Activity {
    Robot.start()
    GsMMKV.init(RuntimeEnvironment.getApplication())
    GsAPP.init(RuntimeEnvironment.getApplication(), true)
    ScreenCompat.init(RuntimeEnvironment.getApplication(), 1920, 1080)
    return Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
}

/** Runs the main looper until the condition holds (10 s at most); returns whether it did. */
fun waitUntil(condition: () -> Boolean): Boolean {
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return true
        Thread.sleep(50)
    }
    return false
}

/** Lets the main looper run for half a second, for checks that nothing happens. */
fun settle() {
    repeat(10) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(50)
    }
}

/** Sends a message on a robot channel once the app has its socket open there. */
fun push(channel: String, json: String) {
    check(waitUntil { Robot.connected(channel) }) { "the app has no socket on $channel" }
    Robot.push(channel, json)
}

/** The last shown dialog of this type that is still showing, if any. */
inline fun <reified T : Dialog> showing(): T? = ShadowDialog.getShownDialogs().lastOrNull { it is T && it.isShowing } as T?

/**
 * Starts the handlers of GsSDK.autoShowErrorDialog(true) once per class loader: restarting them
 * would reopen their sockets, and a message pushed while a socket reopens is lost.
 */
fun startHandlers() {
    if (GsSDK.errorHandlerV2 == null) GsSDK.autoShowErrorDialog(true)
}
