/*
 * Presenter for the auto-sleep rule list screen that loads rules from the Api, shows them through
 * one adapter and sends toggle, update and delete requests. The adapter's item list is the shared
 * state: queryRuleList replaces it, deleteRule removes from it, and generateRuleName reads it.
 * After a load or delete, the view is told whether the list is now empty.
 */
package com.veldenia.autosleep.rule.list

import com.veldenia.autosleep.R
import com.veldenia.autosleep.repeatRuleMsg
import com.veldenia.autosleep.rule.edit.RuleEditActivity
import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.AutoSleepRule
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.ui.adapter.CommonAdapter
import com.veldenia.commonutillib.ui.adapter.GsViewHolder
import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.veldenia.commonutillib.ui.view.SwitchButton
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.toIntOrDefault
import com.veldenia.gsdatalib.http.Api
import com.google.gson.JsonObject
import io.reactivex.Observable
import java.util.regex.Pattern

/**
 * 规则列表
 */
class RuleListPresenterImpl : PresenterDelegate<RuleListContract.View>(), RuleListContract.Presenter {

    override fun start() {
    }

    private val adapter = object : CommonAdapter<AutoSleepRule>(R.layout.as_auto_sleep_item_rule) {
        override fun convert(holder: GsViewHolder, bean: AutoSleepRule) {
            val swCompat = holder.getView(R.id.as_rule_item_switch) as SwitchButton
            swCompat.setCheckedImmediatelyNoEvent(bean.is_actived)
            holder.setText(R.id.tv_rule_item_name, bean.rule_name)
            holder.setText(R.id.as_rule_item_interval, "${bean.start_time} - ${bean.awake_time}")
            holder.setText(R.id.as_rule_item_repeat_rule, bean.repeatRuleMsg())

            // The change goes out as a copy, so the bound bean keeps its old flag until the
            // request succeeds.
            swCompat.setOnCheckedChangeListener { _, checked ->
                val rule = bean.copy(is_actived = checked)
                // Revert the switch if the server rejects the change
                commitWithError(upDateRule(rule), { bean.is_actived = checked }, {
                    // Restored without an event so the rollback does not fire this listener and
                    // send another request.
                    swCompat.setCheckedImmediatelyNoEvent(!checked)
                })
            }

            holder.setOnClickListener(R.id.as_rule_item_edit, {
                RuleEditActivity.startEditActivity(this@RuleListPresenterImpl.context, bean)
            })

            holder.setOnClickListener(R.id.as_rule_item_del, {
                CommonTextTipsDialog(this@RuleListPresenterImpl.context)
                        .content(R.string.as_dialog_del_rule)
                        .onConfirmButtonClicked {
                            // The row stays until the server confirms the delete; the dialog
                            // closes right away.
                            deleteRule(bean)
                            dismiss()
                        }
                        .onCancelButtonClicked { dismiss() }
                        .show()
            })
        }
    }

    override fun initAdapter(): CommonAdapter<AutoSleepRule> = adapter

    /**
     * Returns the stream without subscribing; the switch listener subscribes through
     * commitWithError.
     */
    override fun upDateRule(autoSleepRule: AutoSleepRule): Observable<Any> =
            Api.upLoadSleepParam(autoSleepRule)
                    .rxData()
                    .loadingDialog()

    override fun deleteRule(autoSleepRule: AutoSleepRule) {
        val body = JsonObject()
        body.addProperty("sleep_rule_id", autoSleepRule.sleep_rule_id)
        Api.delAutoSleepRule(body)
                .rxData()
                .loadingDialog()
                .commit {
                    adapter.removeItem(autoSleepRule)
                    // Checked after removal, so deleting the last rule switches the view to its
                    // empty state.
                    view.ruleListEmpty(adapter.items.isEmpty())
                }
    }

    override fun queryRuleList() {
        Api.getAutoSleepRuleList()
                .rxData()
                .loadingDialog()
                .commit {
                    // Replaces the whole list, so rows deleted elsewhere disappear on reload.
                    adapter.items = it
                    view.ruleListEmpty(it.isEmpty())
                }
    }

    override fun generateRuleName(): String {
        // One matcher is built with empty input and reset for each name, so the pattern compiles
        // once per call.
        val matcher = Pattern.compile("(\\d+)$").matcher("")
        // Names without trailing digits are skipped; for "Rule0", "Rule1" and "Night" the list is
        // [0, 1], so the new suffix is 2.
        val existRuleNumber = adapter.items.mapNotNullTo(ArrayList<Int>()) {
            matcher.reset(it.rule_name)
            if (matcher.find()) matcher.group().toIntOrDefault(-1) else null
        }
        // Smallest number in 0..999 not already used as a rule name suffix
        val order = (0..999).firstOrNull { !existRuleNumber.contains(it) } ?: 0
        return "${getString(R.string.as_rule_name_create)}$order"
    }
}
