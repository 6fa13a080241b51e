package com.veldenia.healthmonitoring.manager

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.billy.cc.core.component.CC
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.JsonParser
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.http.ErrorData
import com.veldenia.healthmonitoring.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import robot.SmallModulesApi
import robot.Robot
import start.Host

@RunWith(RobolectricTestRunner::class)
class HealthManagerTest {
    private fun warning(code: Int, level: Int, dealType: Int) = JsonParser.parseString(
        """{"level":$level,"code":$code,"dealType":$dealType,"ignorable":true,"startTime":1700000000}""")

    private fun swipeUp(view: View) {
        val t = SystemClock.uptimeMillis()
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 600f, MotionEvent.ACTION_MOVE to 100f, MotionEvent.ACTION_UP to 100f)) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100f, y, 0))
        }
    }

    @Test
    fun `filtered warnings are ignored after confirming or cleared, and the history tab pages them in`() {
        Robot.start()
        Robot.state().errors.add(warning(1001, 3, 1))
        Robot.state().errors.add(warning(1002, 2, 2))
        Robot.state().errors.add(warning(1003, 1, 0))
        repeat(10) { Robot.part(SmallModulesApi::class.java).historyWarnings.add(warning(3000 + it, 3, 2)) }
        GsCommSDK.fakeAdvancedUser = true
        // The left menu's health button.
        CC.obtainBuilder("HealthMonitoring").setContext(RuntimeEnvironment.getApplication())
            .setActionName("HealthMangerActivity").build().call()
        val health = Host.runUntilOnTop(HealthManagerActivity::class.java, 20_000)!!
        val real = health.findViewById<RecyclerView>(R.id.hm_real_time_recycler_view)
        val warnings = { (real.adapter as BaseQuickAdapter<*, *>?)?.data?.size }
        // The rows laid out anew (a click on a row left from before acts on its old warning).
        val shown = { n: Int -> Host.runUntil(20_000) { warnings() == n && real.childCount == n } }
        assertTrue(shown(3))
        // The level filter keeps levels 2 to 4.
        health.findViewById<View>(R.id.hm_filter_layer).performClick()
        assertTrue(shown(2))

        val deal = { health.findViewById<View>(R.id.hm_deal_warn_btn) }
        deal().performClick()
        assertTrue(Host.runUntil(5_000) { ShadowDialog.getLatestDialog()?.isShowing == true })
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_dialog_tips_sure).performClick()
        assertTrue(shown(1))
        Host.run(600)
        deal().performClick()
        assertTrue(Host.runUntil(20_000) { warnings() == 0 })
        assertEquals(listOf(1003), Robot.state().errors.map { it.asJsonObject["code"].asInt })

        // History: page 1 came with the screen, a pull up at its end adds page 2 with the two dealt.
        health.findViewById<ViewPager>(R.id.hm_view_pager).currentItem = 1
        val history = health.findViewById<RecyclerView>(R.id.hm_history_recycler_view)
        assertTrue(Host.runUntil(20_000) { history.adapter?.itemCount == 10 })
        history.scrollToPosition(9)
        Host.run(100)
        swipeUp(history.parent as View)
        @Suppress("UNCHECKED_CAST")
        val rows = { (history.adapter as BaseQuickAdapter<ErrorData, *>).data.map { it.code to it.dealType } }
        assertTrue(Host.runUntil(20_000) { rows().size == 12 })
        assertEquals(listOf(1001 to 1, 1002 to 2), rows().takeLast(2))
    }
}
