/*
 * Checks the failure thresholds of a fresh login screen. Three wrong passwords show no dialog, the
 * fourth shows the one-try-left warning in the common dialog's content view, and the fifth shows
 * the lock dialog at 3 minutes.
 */
package com.veldenia.gsnav.login

import com.veldenia.gsnav.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.Host

@RunWith(RobolectricTestRunner::class)
class LoginLockTest {
    @Test
    fun `the fourth failure warns that one try is left and the fifth locks the login`() {
        val screen = LoginScreen()
        repeat(3) { screen.fail() }
        assertNull(screen.dialogText(com.veldenia.commonutillib.R.id.tv_content))

        screen.fail()
        assertEquals(screen.app.getString(R.string.gn_login_only_one_time_retry_left), screen.dialogText(com.veldenia.commonutillib.R.id.tv_content))

        screen.fail()
        // The lock dialog is read only after half a second of host time has let it show.
        Host.run(500)
        assertEquals(screen.app.getString(R.string.nav_tips_dialog_login_locking, 3L), screen.dialogText(R.id.tv_dialog_lock_content))
    }
}
