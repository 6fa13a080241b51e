/*
 * Checks the data log screen, opened from the system-and-update hub, in its bag tab and its log
 * tab. rows collects the rows of every shown RecyclerView, keyed by the file name each row
 * displays. Tests look rows up again on every poll, because the lists rebind as statuses change.
 * Upload state is read both from the row's status text and from the uploadStatus field in
 * MenuApi's bags and logs. The cloud state comes from the device status that Robot sends:
 * uploading is tried while online, and refused with a toast after it is switched off.
 */
package com.gs.menulibrary.datalog

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gs.menulibrary.R
import com.gs.menulibrary.systemandupdate.SystemAndUpdateActivity
import com.gs.menulibrary.datalog.fragment.BaseDataLogListFragmentPresenterImpl
import com.gs.menulibrary.datalog.fragment.LogListFragment
import com.gs.menulibrary.datalog.view.DataLogItemView
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.ui.view.SelectedPopupWindow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import robot.MenuApi
import robot.Robot
import start.Host

@RunWith(RobolectricTestRunner::class)
class DataLogTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so every use reads the current MenuApi part.
     */
    private val robot get() = Robot.part(MenuApi::class.java)

    private fun open(): DataLogTabActivity {
        Robot.start()
        val system = Host.show(Intent(app, SystemAndUpdateActivity::class.java))
        system.findViewById<View>(R.id.menu_system_settings_system_data_log).performClick()
        return Host.runUntilOnTop(DataLogTabActivity::class.java, 10_000)!!
    }

    /** The rows the visible list shows, by file name. */
    private fun rows(screen: DataLogTabActivity): Map<String, DataLogItemView> {
        val lists = mutableListOf<RecyclerView>()
        fun find(v: View) {
            if (v is RecyclerView && v.isShown) lists += v
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))
        }
        find(screen.window.decorView)
        return lists.flatMap { list -> (0 until list.childCount).map { list.getChildAt(it) as DataLogItemView } }
            .associateBy { it.findViewById<TextView>(R.id.bag_name).text.toString() }
    }

    /**
     * Gives null when the row is absent, so polls simply keep waiting.
     */
    private fun text(row: DataLogItemView?, id: Int) = row?.findViewById<TextView>(id)?.text?.toString()

    @Test
    fun `a data bag of the last day uploads to the cloud`() {
        val screen = open()
        // The same JsonObject is read again after the tap. The check of uploadStatus 2 sees
        // whatever value it holds at that point.
        val bag = robot.bags[0].asJsonObject
        val name = bag["fileName"].asString
        assertTrue(Host.runUntil(10_000) { rows(screen).containsKey(name) })
        assertEquals(app.getString(R.string.menu_data_log_date_upload), text(rows(screen)[name], R.id.bag_status))
        // the screen learns from the device status that the robot is on the cloud
        assertTrue(Host.runUntil(10_000) { Robot.connected(Robot.DEVICE_STATUS) })
        Host.run(500)

        rows(screen)[name]!!.findViewById<View>(R.id.upload_status_btn).performClick()
        // The status text moves from upload, to uploading, to upload success, and the upload
        // button is then hidden.
        assertTrue(Host.runUntil(10_000) { text(rows(screen)[name], R.id.bag_status) == app.getString(R.string.menu_data_log_date_uploading) })
        assertEquals(2, bag["uploadStatus"].asInt)

        // the robot tells when the upload is done (notice 1401)
        assertTrue(Host.runUntil(10_000) { text(rows(screen)[name], R.id.bag_status) == app.getString(R.string.menu_data_log_date_upload_success) })
        assertEquals(View.GONE, rows(screen)[name]!!.findViewById<View>(R.id.upload_status_btn).visibility)
    }

    @Test
    fun `logs are listed by module, and nothing uploads while the robot is off the cloud`() {
        val screen = open()
        screen.findViewById<View>(R.id.log_tab).performClick()
        // The file name of the first log whose module is "chassis". It is the only row expected to
        // remain after the module filter.
        val chassis = robot.logs.map { it.asJsonObject }.first { it["logModule"].asString == "chassis" }["fileName"].asString
        // The log tab starts with two rows.
        assertTrue(Host.runUntil(10_000) { rows(screen).size == 2 })

        val logs = screen.supportFragmentManager.fragments.filterIsInstance<LogListFragment>().single()
        logs.view!!.findViewById<View>(R.id.module_layout).performClick()
        Host.run(300)
        // Reads the presenter's private modulePop field by reflection, so a rename of that field
        // breaks the test.
        val pop = BaseDataLogListFragmentPresenterImpl::class.java.getDeclaredField("modulePop")
            .apply { isAccessible = true }.get(logs.presenter) as SelectedPopupWindow<*>
        assertTrue(pop.pop.isShowing)
        val modules = pop.pop.contentView.findViewById<RecyclerView>(com.veldenia.commonutillib.R.id.userList)
        // The module popup offers three entries. Picking position 1 must leave only the chassis
        // log.
        assertEquals(3, modules.adapter!!.itemCount)
        // Waits until the item at position 1 is laid out, since findViewHolderForAdapterPosition
        // gives null before that.
        assertTrue(Host.runUntil(5_000) { modules.findViewHolderForAdapterPosition(1) != null })
        modules.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertTrue(Host.runUntil(10_000) { rows(screen).keys == setOf(chassis) })

        Robot.state().device["cloudNetworkStatus"] = "offline"
        Robot.sendStatus()
        // Waits until the app's own device-status stream reports offline before tapping upload.
        assertTrue(Host.runUntil(10_000) { RxWebSocket.deviceStatus.blockingFirst()["cloudNetworkStatus"] == "offline" })
        Host.run(500)
        rows(screen)[chassis]!!.findViewById<View>(R.id.upload_status_btn).performClick()
        Host.run(300)
        assertEquals(app.getString(R.string.menu_no_net), (ShadowToast.getLatestToast().view as TextView).text)
        // The refused upload leaves the log's uploadStatus at 1.
        assertEquals(1, robot.logs.map { it.asJsonObject }.first { it["fileName"].asString == chassis }["uploadStatus"].asInt)
        // Sets the cloud back to online and sends it, so the robot ends the test online.
        Robot.state().device["cloudNetworkStatus"] = "online"
        Robot.sendStatus()
        Host.run(500)
    }
}
