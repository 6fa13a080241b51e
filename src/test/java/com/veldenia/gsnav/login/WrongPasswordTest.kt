/*
 * Checks that one wrong password shows the password-error toast, whose view is read as a TextView,
 * and leaves the login screen open. LoginScreen.fail already waits until the password field has
 * been cleared.
 */
package com.veldenia.gsnav.login

import android.widget.TextView
import com.veldenia.gsnav.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WrongPasswordTest {
    @Test
    fun `a wrong password is refused with an error and the password is cleared`() {
        val screen = LoginScreen()
        screen.fail()

        assertEquals(screen.app.getString(R.string.login_password_error), (ShadowToast.getLatestToast().view as TextView).text.toString())
        assertFalse(screen.activity.isFinishing)
    }
}
