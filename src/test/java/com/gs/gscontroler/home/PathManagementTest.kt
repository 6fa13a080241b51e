package com.gs.gscontroler.home

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.google.gson.JsonObject
import com.gs.gscontroler.R
import com.gs.gscontroler.home.activity.PathManagementActivity_
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import robot.Robot
import start.Host

/** Path and point management: a recorded path copied, renamed and deleted on the robot. */
@RunWith(RobolectricTestRunner::class)
class PathManagementTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The list row (a RecyclerView's child) that shows this text. */
    private fun item(v: View, name: String): View? {
        if (v is TextView && v.text == name && v.isShown) {
            var row: View = v
            while (row.parent !is androidx.recyclerview.widget.RecyclerView) row = row.parent as? View ?: return null
            return row
        }
        if (v is ViewGroup) for (i in 0 until v.childCount) item(v.getChildAt(i), name)?.let { return it }
        return null
    }

    private fun paths() = Robot.state().paths["office"]!!.map { it.asJsonObject["name"].asString }

    private fun input(text: String) {
        Host.run(100)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et_dialog_input_content).setText(text)
        dialog.findViewById<View>(R.id.btn_dialog_input_sure).performClick()
    }

    @Test
    fun `a recorded path is copied, renamed and deleted`() {
        Robot.start()
        Robot.state().paths["office"]!!.add(JsonObject().apply {
            addProperty("name", "p1"); addProperty("type", 0); addProperty("mapName", "office")
            addProperty("length", 3.0); addProperty("createdAt", "2024-01-01 00:00:00")
        })
        val screen = Host.show(Intent(app, PathManagementActivity_::class.java).putExtra("mapName", "office"))
        val tab = app.getString(R.string.recorded_path)
        assertTrue(Host.runUntil(10_000) { item(screen.window.decorView, tab) != null })
        item(screen.window.decorView, tab)!!.performClick()
        assertTrue(Host.runUntil(10_000) { item(screen.window.decorView, "p1") != null })
        item(screen.window.decorView, "p1")!!.performClick()
        Host.run(300)

        screen.findViewById<View>(R.id.btn_path_management_list_edit).performClick()
        input("p2")
        assertTrue(Host.runUntil(10_000) { paths() == listOf("p1", "p2") })

        screen.findViewById<View>(R.id.btn_path_management_list_rename).performClick()
        input("p3")
        assertTrue(Host.runUntil(10_000) { paths() == listOf("p3", "p2") })

        screen.findViewById<View>(R.id.btn_path_management_list_delete).performClick()
        Host.run(100)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_dialog_select_sure).performClick()
        assertTrue(Host.runUntil(10_000) { paths() == listOf("p2") })
    }
}
