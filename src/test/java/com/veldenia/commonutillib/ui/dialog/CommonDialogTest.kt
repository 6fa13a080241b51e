/*
 * Shows a CommonTextTipsDialog over a Robolectric AppCompatActivity and checks three things. The
 * title and content reach their views, and confirming hands the dialog to the listener while
 * leaving it open. Cancelling then dismisses the dialog. GsMMKV and ScreenCompat, the latter at
 * 1920 by 1080, are initialised before each test. idle() moves the main looper's clock on by one
 * second, so work posted after each step runs before the next check.
 */
package com.veldenia.commonutillib.ui.dialog

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.veldenia.commonutillib.R
import com.veldenia.commonutillib.util.GsMMKV
import com.veldenia.commonutillib.util.ScreenCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CommonDialogTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Before
    fun setUp() {
        GsMMKV.init(RuntimeEnvironment.getApplication())
        ScreenCompat.init(RuntimeEnvironment.getApplication(), 1920, 1080)
    }

    @Test
    fun `a tips dialog shows its texts, confirm runs the listener and cancel closes it`() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var confirmed: CommonTextTipsDialog? = null
        val dialog = CommonTextTipsDialog(activity).title("Delete").content("Delete the map?")
            .onConfirmButtonClicked { confirmed = it }
        dialog.show()
        idle()
        assertEquals("Delete", dialog.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("Delete the map?", dialog.findViewById<TextView>(R.id.tv_content).text.toString())

        dialog.findViewById<View>(R.id.btn_dialog_tips_sure).performClick()
        idle()
        assertEquals(dialog, confirmed)
        // Confirm runs the listener but does not close the dialog; only cancel does.
        assertTrue(dialog.isShowing)

        dialog.findViewById<View>(R.id.btn_dialog_tips_cancel).performClick()
        idle()
        assertFalse(dialog.isShowing)
    }
}
