package com.veldenia.easy.global

import android.app.Activity
import android.app.Dialog
import android.view.View
import com.veldenia.easy.EasyScreens
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import robot.Robot
import start.Host

/** Easy's home after login, with the globals the login started listening on the robot's channels. */
object Globals {
    fun home(): Activity {
        val home = EasyScreens.home()
        assertTrue(Host.runUntil(20_000) { listOf(Robot.NOTICE_STATUS, Robot.DEVICE_STATUS, Robot.ROBOT_STATUS).all { Robot.connected(it) } })
        return home
    }

    fun notice(code: Int, data: String) = Robot.push(Robot.NOTICE_STATUS, """{"statusCode":$code,"statusData":$data,"statusMsg":""}""")

    /** Pushes a notice until the app shows its effect: one pushed while the app's socket reopens is lost. */
    fun notice(code: Int, data: String, effect: () -> Boolean) =
        assertTrue("notice $code", (1..6).any { notice(code, data); Host.runUntil(5_000) { effect() } })

    fun device(key: String, value: String) {
        Robot.state().device[key] = value
        Robot.sendStatus()
    }

    inline fun <reified T : Dialog> showing(): T? = ShadowDialog.getShownDialogs().lastOrNull { it is T && it.isShowing } as T?

    /** The dialog of this type once it shows. */
    inline fun <reified T : Dialog> shown(): T {
        assertTrue(T::class.java.simpleName, Host.runUntil(20_000) { showing<T>() != null })
        return showing<T>()!!
    }

    fun texts(dialog: Dialog) = EasyScreens.texts(dialog.window!!.decorView)

    fun tap(dialog: Dialog, id: Int) = dialog.findViewById<View>(id).performClick()

    /** What the app sent to a robot path (bodies, else queries). */
    fun sent(path: String) = Robot.received(path)
}
