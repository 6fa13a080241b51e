/*
 * Lets the user edit one sleep rule (name, start time, awake time and repeat pattern) and then
 * upload it through the presenter. initView loads the rule from the presenter into the
 * autoSleepRule field, shows its values and wires the click handlers. Each dialog's confirm
 * callback writes the chosen value both to its TextView and to that same rule object, so the
 * screen and the object stay in step until upload. Upload sends the mutated object and passes
 * finish as the completion block to commit.
 */
package com.veldenia.autosleep.rule.edit

import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.veldenia.autosleep.R
import com.veldenia.autosleep.dialog.CalendarPickerDialog
import com.veldenia.autosleep.dialog.RepeatDialog
import com.veldenia.autosleep.dialog.RepeatTypeDialog
import com.veldenia.autosleep.dialog.RuleNameDialog
import com.veldenia.autosleep.dialog.TimePickerDialog
import com.veldenia.autosleep.formatTime
import com.veldenia.autosleep.getWeekStr
import com.veldenia.autosleep.repeatRuleMsg
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.http.AutoSleepRule
import com.veldenia.commonutillib.http.RepeatType
import com.veldenia.commonutillib.util.click

@Presenter(RuleEditPresenterImpl::class)
class RuleEditActivity : BaseActivity<RuleEditContract.Presenter>(), RuleEditContract.View {

    companion object {
        const val EXTRA_RULE_DETAIL = "_rule_detail_"
        const val RULE_DETAIL_BACK = "_rule_detail_back"
        fun startEditActivity(context: Context, ruleInfo: AutoSleepRule) {
            context.startActivity(Intent(context, RuleEditActivity::class.java).apply {
                // The whole rule travels in the intent under EXTRA_RULE_DETAIL.
                putExtra(EXTRA_RULE_DETAIL, ruleInfo)
            })
        }
    }

    override fun getLayoutID() = R.layout.as_auto_sleep_rule_edit

    /**
     * Assigned in initView before any click handler can run; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var autoSleepRule: AutoSleepRule

    override fun initView() {
        setTitle(getString(R.string.as_title_edit))
        // The rule comes from the presenter rather than straight from the intent, and every later
        // edit mutates this one instance.
        autoSleepRule = presenter.getSleepRule()
        setRuleInfoView()
        handleListener()
    }

    private fun setRuleInfoView() {
        findViewById<TextView>(R.id.tv_rule_name).text = autoSleepRule.rule_name
        findViewById<TextView>(R.id.tv_rule_time_start).text = autoSleepRule.start_time
        findViewById<TextView>(R.id.tv_rule_time_end).text = autoSleepRule.awake_time
        // The repeat label is built by repeatRuleMsg from the rule's stored repeat data, whereas
        // the two repeat dialogs below build their labels themselves.
        findViewById<TextView>(R.id.tv_rule_customize_repeat).text = autoSleepRule.repeatRuleMsg()
    }

    private fun handleListener() {
        click(findViewById<LinearLayout>(R.id.ll_rule_name)) {
            RuleNameDialog(this@RuleEditActivity).setRuleName(autoSleepRule.rule_name).setOnSureListener {
                findViewById<TextView>(R.id.tv_rule_name).text = it
                autoSleepRule.rule_name = it
            }.show()
        }

        click(findViewById<LinearLayout>(R.id.ll_rule_repeat)) {
            RepeatTypeDialog(this@RuleEditActivity).setSureListener {
                // Only CALENDAR and WEEK are handled, so any other selected type closes the dialog
                // without changing the rule.
                when (it) {
                    RepeatType.CALENDAR -> showCalendarDialog()
                    RepeatType.WEEK -> showWeekDialog()
                }
            }.show()
        }

        click(findViewById<LinearLayout>(R.id.ll_rule_time_start)) {
            // The picker opens at the rule's current start time, and the formatted result replaces
            // both the label and the field.
            TimePickerDialog(this@RuleEditActivity).setTime(autoSleepRule.start_time).setTimeListener { hour, minute ->
                val time = formatTime(hour, minute)
                findViewById<TextView>(R.id.tv_rule_time_start).text = time
                autoSleepRule.start_time = time
            }.show()
        }

        click(findViewById<LinearLayout>(R.id.ll_rule_time_end)) {
            TimePickerDialog(this@RuleEditActivity).setTime(autoSleepRule.awake_time).setTimeListener { hour, minute ->
                val time = formatTime(hour, minute)
                findViewById<TextView>(R.id.tv_rule_time_end).text = time
                autoSleepRule.awake_time = time
            }.show()
        }

        // A rule with an id already exists on the server and is updated; otherwise it is added
        click(findViewById<Button>(R.id.btn_upload)) {
            if (autoSleepRule.sleep_rule_id.isNotEmpty()) {
                commit(presenter.upDateRule(autoSleepRule)) { finish() }
            } else {
                commit(presenter.addRule(autoSleepRule)) { finish() }
            }
        }
    }

    fun showCalendarDialog() {
        CalendarPickerDialog(this)
            .onConfirmClicked {
                // Calendar mode stores explicit days and empties repeat_days, so only one kind of
                // day list is left set on the rule.
                autoSleepRule.repeat_type = RepeatType.CALENDAR.type
                autoSleepRule.specify_days = it
                autoSleepRule.repeat_days = listOf()
                // For picked days [a, b, c] the label reads "a - c", a single day a gives "a - a",
                // and an empty pick leaves the label blank while still switching the rule to
                // calendar mode.
                findViewById<TextView>(R.id.tv_rule_customize_repeat).text =
                    if (it.isNotEmpty()) it.first() + " - " + it.last() else ""
            }
            .show()
    }

    fun showWeekDialog() {
        RepeatDialog(this)
            .setSureListener {
                // Week mode mirrors calendar mode: it stores the chosen weekdays and clears
                // specify_days.
                autoSleepRule.repeat_type = RepeatType.WEEK.type
                autoSleepRule.repeat_days = it
                autoSleepRule.specify_days = listOf()
                findViewById<TextView>(R.id.tv_rule_customize_repeat).text = getWeekStr(it)
            }
            .show()
    }
}
