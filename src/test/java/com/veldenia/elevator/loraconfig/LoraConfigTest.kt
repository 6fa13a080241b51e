/*
 * Checks the LoRa configuration screen reached from the system settings menu, against the
 * simulated robot's ElevatorApi part. The robot is given a local address and two nodes, one online
 * and one not; the test then checks the shown statuses and address, changes the address through
 * the wheel dialog, renames a node and brings the second node online with no user action.
 */
package com.veldenia.elevator.loraconfig

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.gzuliyujiang.wheelpicker.widget.OptionWheelLayout
import com.gs.menulibrary.systemandupdate.SystemAndUpdateActivity
import com.veldenia.elevator.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import robot.ElevatorApi
import robot.Robot
import start.Host

@RunWith(RobolectricTestRunner::class)
class LoraConfigTest {
    private fun tap(view: View) {
        view.performClick()
        Host.run(300)
    }

    @Test
    fun `the local LoRa address is set, and the nodes heard are listed, polled and renamed`() {
        Robot.start()
        val robot = Robot.part(ElevatorApi::class.java)
        robot.localLora = "80ff"
        // 800c is added online and 800d offline, matching the statuses expected at rows 0 and 1.
        robot.addLora("Lift", "800c", true)
        robot.addLora("Door", "800d", false)
        val settings = Host.show(Intent(RuntimeEnvironment.getApplication(), SystemAndUpdateActivity::class.java))
        tap(settings.findViewById(com.gs.menulibrary.R.id.menu_system_settings_system_lora_config))
        val screen = Host.runUntilOnTop(LoraConfigActivity::class.java, 10_000)!!
        val list = screen.findViewById<RecyclerView>(R.id.rcv_lora_list)
        // Both helpers give null while a row is not laid out, so they can be polled inside
        // runUntil without throwing.
        fun row(i: Int) = list.findViewHolderForAdapterPosition(i)?.itemView
        fun status(i: Int) = row(i)?.findViewById<TextView>(R.id.tv_lora_connect_status)?.text?.toString()
        assertTrue(Host.runUntil(10_000) { status(0) == screen.getString(R.string.el_lora_connected) })
        assertEquals(screen.getString(R.string.el_lora_no_signal), status(1))
        assertEquals("80ff", screen.findViewById<TextView>(R.id.tv_local_lora_ip).text.toString())

        tap(screen.findViewById(R.id.el_fl_lora_address_config))
        // the last wheel turned from f to e
        ShadowDialog.getLatestDialog().findViewById<OptionWheelLayout>(R.id.el_wv_lora_address_edit_4).setDefaultPosition(14)
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_tips_sure))
        // The wheel change is expected to turn 80ff into 80fe on screen and then on the robot.
        assertTrue(Host.runUntil(10_000) { screen.findViewById<TextView>(R.id.tv_local_lora_ip).text.toString() == "80fe" })
        assertEquals("80fe", robot.localLora)

        tap(row(0)!!.findViewById(R.id.btn_lora_edit))
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.et_lora_new_name).setText("Lift1")
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sure))
        assertTrue(Host.runUntil(10_000) { row(0)?.findViewById<TextView>(R.id.tv_lora_name)?.text?.toString() == "Lift1" })
        // The rename is stored in the node's lora_name field.
        assertEquals("Lift1", robot.loraNodes[0].asJsonObject["lora_name"].asString)

        // Changes only the robot's online set; the wait below expects the screen to notice by
        // itself and relabel row 1.
        robot.loraOnline.add("800d")
        assertTrue(Host.runUntil(10_000) { status(1) == screen.getString(R.string.el_lora_connected) })
    }
}
