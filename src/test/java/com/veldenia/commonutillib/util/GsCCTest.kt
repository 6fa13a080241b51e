/*
 * Registers a component named TaskComponentCC through CC.init and calls it, plus a name that has
 * no component, through GsCC. The component's onCall reads parameter "1", sends its result from
 * another thread with CC.sendCCResult, and returns true to say the result comes later.
 * blockingFirst waits for each result.
 */
package com.veldenia.commonutillib.util

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GsCCTest {

    @Test
    fun `a call reaches the component registered under its name, and the result it sends later comes back`() {
        val app = RuntimeEnvironment.getApplication()
        CC.init(app, object : IComponent {
            override fun getName() = "TaskComponentCC"

            override fun onCall(cc: CC): Boolean {
                // setData(1, "go") below arrives here under the key "1".
                val data = cc.getParamItem<String>("1")
                // The result sent from the other thread stores the action and the data under echo,
                // giving start:go for this call.
                Thread { CC.sendCCResult(cc.callId, CCResult.success("echo", "${cc.actionName}:$data")) }.start()
                return true
            }
        })

        val result = GsCC.get("TaskComponentCC").setContext(app).setData(1, "go").setActionName("start").build().blockingFirst()
        // A call to an unregistered name still produces a result, not an error, and that result is
        // marked as unsuccessful.
        val missing = GsCC.get("NoSuchComponent").setContext(app).setData(1, "go").setActionName("start").build().blockingFirst()

        assertEquals("start:go", result.getDataItem<String>("echo"))
        assertFalse(missing.isSuccess)
    }
}
