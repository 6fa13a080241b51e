package com.veldenia.gsnav.login

import android.os.Bundle
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.veldenia.gsnav.R
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.Host

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @Test
    fun `the right password opens home`() {
        val screen = LoginScreen()
        val calls = mutableListOf<Pair<String, Bundle?>>()
        // Home is behind the Easy component, which stands outside the build for now: this one
        // records the call.
        CC.init(screen.app, object : IComponent {
            override fun getName() = "Easy"
            override fun onCall(cc: CC): Boolean {
                calls += cc.actionName to cc.getParamItem<Bundle>("bundle")
                CC.sendCCResult(cc.callId, CCResult.success())
                return false
            }
        })
        assertEquals("admin", screen.activity.findViewById<TextView>(R.id.username).text.toString())
        screen.logIn("admin123")

        assertTrue(Host.runUntil(10_000) { calls.isNotEmpty() && screen.activity.isFinishing })
        assertEquals("HomeActivity", calls.single().first)
        assertTrue(calls.single().second!!.getBoolean("hasMap"))
    }
}
