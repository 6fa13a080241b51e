package com.veldenia.gsnav.login

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.veldenia.gsnav.R
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import robot.Robot
import start.Host

/** The login screen as Nav opens it, with the robot up and no failed logins yet. */
class LoginScreen {
    val app = RuntimeEnvironment.getApplication()!!
    val activity: Activity
    val password: EditText get() = activity.findViewById(R.id.password)

    init {
        Robot.start()
        Robot.state().startStatus = true
        Host.grantPermissions()
        activity = Host.show(Intent(app, LoginActivity::class.java))
        assertTrue(Host.runUntil(20_000) { activity.findViewById<TextView>(R.id.username).length() > 0 })
    }

    /** Types the password, accepts the agreements and taps login. */
    fun logIn(text: String) {
        password.setText(text)
        Host.run(100)
        activity.findViewById<CheckBox>(R.id.cb_login).isChecked = true
        activity.findViewById<Button>(R.id.btn_login).performClick()
    }

    /** A wrong login, done when the screen has taken the answer (the password is cleared). */
    fun fail() {
        logIn("wrong")
        assertTrue(Host.runUntil(10_000) { password.length() == 0 })
        Host.run(200)
    }

    /** The text of this view in the dialogs that show, or null when none shows it. */
    fun dialogText(id: Int) = ShadowDialog.getShownDialogs().reversed()
        .firstOrNull { it.isShowing && it.findViewById<TextView>(id) != null }
        ?.findViewById<TextView>(id)?.text?.toString()
}
