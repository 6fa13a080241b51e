/*
 * Opens auto sleep through the AutoSleep component's AutoSleepConfigActivity action and works
 * through its switch, rule list and rule editor, checking each change in the Robot's
 * SmallModulesApi part. open() clears that part's sleep mode flag and rule array first, so each
 * test starts with sleep off and no rules. Screens are reached by clicking and then waiting with
 * Host.runUntilOnTop. Dialogs are found with ShadowDialog.getLatestDialog, so the click that opens
 * a dialog must come right before that lookup.
 */
package com.veldenia.autosleep

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.billy.cc.core.component.CC
import com.veldenia.autosleep.rule.edit.RuleEditActivity
import com.veldenia.autosleep.rule.list.RuleListActivity
import com.veldenia.autosleep.setting.AutoSleepConfigActivity
import com.veldenia.commonutillib.ui.view.SwitchButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import robot.Robot
import robot.SmallModulesApi
import start.Host

/** Auto sleep and its rules, opened as the system bar opens them, against the robot stand-in. */
@RunWith(RobolectricTestRunner::class)
class AutoSleepTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so the part is fetched again from the Robot on each use.
     */
    private val robot get() = Robot.part(SmallModulesApi::class.java)

    private fun open(): AutoSleepConfigActivity {
        // Starts the Robot before its part is reset, as the reset writes into the Robot's state.
        Robot.start()
        // the stand-in lives on across this class's tests
        robot.sleepModeActive = false
        // Empties the rule array in place, so the part's own array is what the screens read.
        while (robot.sleepRules.size() > 0) robot.sleepRules.remove(0)
        CC.obtainBuilder("AutoSleep").setContext(app).setActionName("AutoSleepConfigActivity").build().call()
        return Host.runUntilOnTop(AutoSleepConfigActivity::class.java, 10_000)!!
    }

    /**
     * Finds the list again on each call, so it always reflects the rule list screen's current
     * view.
     */
    private fun rules(list: RuleListActivity) = list.findViewById<RecyclerView>(R.id.as_rv_rule)

    @Test
    fun `the switch turns auto sleep on, and a new rule is added, listed and deleted`() {
        val screen = open()
        val status = screen.findViewById<TextView>(R.id.as_setting_statue)
        // The status starts as closed because open() cleared the sleep mode flag.
        assertTrue(Host.runUntil(5_000) { status.text == app.getString(R.string.as_config_closed) })
        // Setting isChecked without a click is enough: the status turns to opened and the Robot's
        // flag follows.
        screen.findViewById<SwitchButton>(R.id.as_setting_switch).isChecked = true
        assertTrue(Host.runUntil(5_000) { status.text == app.getString(R.string.as_config_opened) })
        assertTrue(robot.sleepModeActive)

        screen.findViewById<View>(R.id.ll_setting_statue).performClick()
        val list = Host.runUntilOnTop(RuleListActivity::class.java, 10_000)!!
        // With no rules stored, the list shows its empty view.
        assertTrue(Host.runUntil(5_000) { list.findViewById<View>(R.id.include_rule_list_empty).visibility == View.VISIBLE })
        list.findViewById<View>(R.id.as_add_rule).performClick()
        val edit = Host.runUntilOnTop(RuleEditActivity::class.java, 10_000)!!
        // A new rule is named with the create string and the first free number, which is 0 when no
        // rules exist.
        assertEquals(app.getString(R.string.as_rule_name_create) + "0", edit.findViewById<TextView>(R.id.tv_rule_name).text.toString())
        edit.findViewById<View>(R.id.btn_upload).performClick()
        assertTrue(Host.runUntil(5_000) { robot.sleepRules.size() == 1 })
        val rule = robot.sleepRules[0].asJsonObject
        // A rule saved without edits stores the defaults: a start time of 23:00 and all seven
        // repeat days.
        assertEquals("23:00", rule["start_time"].asString)
        assertEquals(7, rule["repeat_days"].asJsonArray.size())

        Host.runUntilOnTop(RuleListActivity::class.java, 10_000)
        // Once back on the list screen, the list reloads and shows the one stored rule.
        assertTrue(Host.runUntil(5_000) { rules(list).adapter!!.itemCount == 1 })
        // Lets the row finish its layout so that findViewByPosition returns it.
        Host.run(100)
        rules(list).layoutManager!!.findViewByPosition(0)!!.findViewById<View>(R.id.as_rule_item_del).performClick()
        Host.run(100)
        // The delete button opens a tips dialog, and the rule is removed only after that dialog is
        // confirmed.
        ShadowDialog.getLatestDialog().findViewById<View>(com.veldenia.commonutillib.R.id.btn_dialog_tips_sure).performClick()
        assertTrue(Host.runUntil(5_000) { robot.sleepRules.size() == 0 })
        // Removing the last rule brings back the empty view.
        assertTrue(Host.runUntil(5_000) { list.findViewById<View>(R.id.include_rule_list_empty).visibility == View.VISIBLE })
    }

    @Test
    fun `a new rule takes the first free number, and an edited one is renamed under its id`() {
        val screen = open()
        // Gives the config screen time to settle before its status row is clicked.
        Host.run(200)
        screen.findViewById<View>(R.id.ll_setting_statue).performClick()
        val list = Host.runUntilOnTop(RuleListActivity::class.java, 10_000)!!
        list.findViewById<View>(R.id.as_add_rule).performClick()
        Host.runUntilOnTop(RuleEditActivity::class.java, 10_000)!!.findViewById<View>(R.id.btn_upload).performClick()
        assertTrue(Host.runUntil(5_000) { robot.sleepRules.size() == 1 })
        // The id is kept so the edit below can be checked to update this rule and not add a new
        // one.
        val id = robot.sleepRules[0].asJsonObject["sleep_rule_id"].asString
        Host.runUntilOnTop(RuleListActivity::class.java, 10_000)
        assertTrue(Host.runUntil(5_000) { rules(list).adapter!!.itemCount == 1 })
        // Gives the list time to settle before the second add is clicked.
        Host.run(600)
        list.findViewById<View>(R.id.as_add_rule).performClick()
        val second = Host.runUntilOnTop(RuleEditActivity::class.java, 10_000)!!
        // The second new rule is named with 1, since 0 is taken by the stored rule.
        assertEquals(app.getString(R.string.as_rule_name_create) + "1", second.findViewById<TextView>(R.id.tv_rule_name).text.toString())
        // Leaving without uploading stores nothing, so only one rule remains.
        second.finish()

        Host.runUntilOnTop(RuleListActivity::class.java, 10_000)
        Host.run(100)
        rules(list).layoutManager!!.findViewByPosition(0)!!.findViewById<View>(R.id.as_rule_item_edit).performClick()
        val edit = Host.runUntilOnTop(RuleEditActivity::class.java, 10_000)!!
        // The name row opens a dialog, which is then taken as the latest one shown.
        edit.findViewById<View>(R.id.ll_rule_name).performClick()
        Host.run(100)
        val nameDialog = ShadowDialog.getLatestDialog()
        nameDialog.findViewById<EditText>(R.id.et_rule_name).setText("Night")
        nameDialog.findViewById<View>(R.id.as_btn_rule_name_ok).performClick()
        edit.findViewById<View>(R.id.btn_upload).performClick()
        assertTrue(Host.runUntil(5_000) { robot.sleepRules[0].asJsonObject["rule_name"].asString == "Night" })
        assertEquals(1, robot.sleepRules.size())
        // The edit keeps both the count and the id, so saving an existing rule renames it in
        // place.
        assertEquals(id, robot.sleepRules[0].asJsonObject["sleep_rule_id"].asString)
    }
}
