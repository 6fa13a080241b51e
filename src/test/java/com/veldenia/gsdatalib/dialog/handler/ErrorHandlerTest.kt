/*
 * Feeds error lists into the Robot's error channel and inspects the resulting float window, tagged
 * "error_float", along with any dialogs. A component registered with CC under the name
 * "HealthMonitoring" records the action of each call it receives, so a button's navigation can be
 * checked without the target screen. The tests cover the detail button, how the highest level
 * picks the title, a level-2 code that switches to a dialog, and the rule that a closed float
 * reopens only for a new error.
 */
package com.veldenia.gsdatalib.dialog.handler

import android.view.View
import android.widget.TextView
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.IComponent
import com.veldenia.commonutillib.ui.dialog.CommonIconTextTipsDialog
import com.veldenia.commonutillib.ui.view.floatview.FloatWindow
import com.veldenia.gsdatalib.startHandlers
import com.veldenia.gsdatalib.R
import com.veldenia.gsdatalib.push
import com.veldenia.gsdatalib.settle
import com.veldenia.gsdatalib.showing
import com.veldenia.gsdatalib.startApp
import com.veldenia.gsdatalib.waitUntil
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import robot.Robot

@RunWith(RobolectricTestRunner::class)
class ErrorHandlerTest {
    /**
     * JUnit builds a new instance for each test, so this list starts empty every time.
     */
    private val calls = mutableListOf<String>()

    @Before
    fun setUp() {
        startApp()
        CC.init(RuntimeEnvironment.getApplication(), object : IComponent {
            override fun getName() = "HealthMonitoring"

            override fun onCall(cc: CC): Boolean {
                calls.add(cc.actionName)
                // Only records the call; no result is sent back.
                return false
            }
        })
        startHandlers()
    }

    /**
     * Each pair is level to code; errors(3 to 30002, 6 to 30003) sends
     * [{"level":3,"code":30002},{"level":6,"code":30003}].
     */
    private fun errors(vararg levelAndCode: Pair<Int, Int>) =
        push(Robot.ERROR_STATUS, levelAndCode.joinToString(",", "[", "]") { "{\"level\":${it.first},\"code\":${it.second}}" })

    private fun float() = FloatWindow.get("error_float")

    /**
     * True only when the float exists and its view is attached to a parent and visible; a missing
     * float yields false through the == true check.
     */
    private fun shown() = float()?.view?.let { it.parent != null && it.visibility == View.VISIBLE } == true

    private fun floatTitle() = float()?.view?.findViewById<TextView>(R.id.dl_error_title)?.text?.toString()

    @Test
    fun `a robot fault shows the fault float, whose detail button opens health monitoring`() {
        errors(4 to 30001)

        assertTrue(waitUntil { floatTitle() == "Fault, please check" })
        float()!!.view.findViewById<TextView>(R.id.dl_jump_detail).performClick()
        // The action name is compared exactly as the handler sends it.
        assertTrue(waitUntil { calls == listOf("HealthMangerActivity") })
    }

    @Test
    fun `the highest level decides the float, and a listed level-2 code asks in a dialog instead`() {
        errors(3 to 30002, 6 to 30003)
        assertTrue(waitUntil { floatTitle() == "Serious fault, please check" })

        errors(2 to 20004)

        assertTrue(waitUntil { showing<CommonIconTextTipsDialog>() != null })
        // The float must go hidden once the dialog takes over.
        assertTrue(waitUntil { !shown() })
    }

    @Test
    fun `a closed float stays closed until an error not seen before arrives`() {
        errors(4 to 30004)
        assertTrue(waitUntil { shown() })

        float()!!.view.findViewById<TextView>(R.id.dl_close).performClick()
        assertTrue(waitUntil { !shown() })
        errors(4 to 30004)
        settle()
        // Only recorded here; the assertion waits until a list with a new code has also been
        // pushed.
        val shownForTheSameError = shown()
        errors(4 to 30004, 3 to 30005)

        assertFalse(shownForTheSameError)
        assertTrue(waitUntil { shown() })
    }
}
