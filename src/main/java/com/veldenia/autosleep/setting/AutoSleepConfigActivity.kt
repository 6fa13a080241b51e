/*
 * Shows a do-not-disturb switch and a status label, both driven by one enabled flag from the
 * presenter. initView loads the current flag and writes it through setViewData. Toggling the
 * switch asks the presenter to save the new value, and the result decides which state setViewData
 * shows. A separate row opens the rule list.
 */
package com.veldenia.autosleep.setting

import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView

import com.veldenia.autosleep.R
import com.veldenia.autosleep.rule.list.RuleListActivity
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.ui.view.SwitchButton
import com.veldenia.commonutillib.util.click

@Presenter(AutoSleepConfigPresenterImpl::class)
class AutoSleepConfigActivity : BaseActivity<AutoSleepConfigContract.Presenter>(), AutoSleepConfigContract.View {
    override fun getLayoutID(): Int {
        return R.layout.as_activity_auto_sleep_setting
    }

    override fun initView() {
        setTitle(getString(R.string.as_do_not_disturb_mode))

        // On failure the switch is reverted to its previous state
        findViewById<SwitchButton>(R.id.as_setting_switch)
                .setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
                        presenter.setAutoSleepEnable(isChecked)
                                .commitWithError({
                                    // On success the tapped value is kept, and the label is
                                    // updated to match it.
                                    setViewData(isChecked)
                                }, {
                                    // Negating isChecked gives back the state the switch had
                                    // before the tap, so a failed save leaves the screen on the
                                    // stored value.
                                    setViewData(!isChecked)
                                })
                    }
                })
        findViewById<LinearLayout>(R.id.ll_setting_statue).click {
            RuleListActivity.startRuleListActivity(this@AutoSleepConfigActivity)
        }

        // The loaded value fills both switch and label, the same path used after each save.
        presenter.queryAutoSleepEnable()
                .commit { setViewData(it) }
    }


    /**
     * Switch and label are always written together here, so they never show different states.
     */
    fun setViewData(enable: Boolean) {
        findViewById<SwitchButton>(R.id.as_setting_switch).setCheckedImmediatelyNoEvent(enable)
        findViewById<TextView>(R.id.as_setting_statue).apply {
            text = if (enable) {
                getString(R.string.as_config_opened)
            } else {
                getString(R.string.as_config_closed)
            }
        }
    }
}
