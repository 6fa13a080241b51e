package com.veldenia.lockscreen

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.util.GsMMKV
import com.veldenia.easy.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import robot.Robot
import start.Host

@RunWith(RobolectricTestRunner::class)
class LockScreenTest {
    @Test
    fun `the screen locks after the lock time without a touch and unlocks with the user's password`() {
        Robot.start()
        val app = RuntimeEnvironment.getApplication()
        GsMMKV.mmkv.putLong("lockTime", 2)
        val home = Host.show(Intent(app, HomeActivity::class.java))
        // As login starts it.
        CC.obtainBuilder("LockScreen").setContext(home).setActionName("StartLockScreenService").build().call()
        val lock = Host.runUntilOnTop(LockScreenActivity::class.java, 20_000)
        assertNotNull(lock)

        val password = lock!!.findViewById<EditText>(R.id.tv_password)
        password.setText("wrong")
        lock.findViewById<Button>(R.id.btn_login).performClick()
        // Refused: the password is cleared and the screen stays.
        assertTrue(Host.runUntil(20_000) { password.text.isEmpty() })
        assertEquals(lock, Host.current())
        Host.run(600)
        password.setText("admin123")
        lock.findViewById<Button>(R.id.btn_login).performClick()
        assertTrue(Host.runUntil(20_000) { Host.current() is HomeActivity })
    }
}
