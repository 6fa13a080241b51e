/*
 * Drives a settings screen for the two relays KA1 and KA2. The presenter reports their status
 * once, and the view shows it and allows a reboot request. initView sets the title, wires the
 * reboot button, then calls presenter.start(), whose result arrives in updateSwitchStatus.
 * Pressing the button sends both relays as "true" through the presenter, and the commit block then
 * disables the button and the first tip.
 */
package com.gs.menulibrary.lowercomputer

import android.widget.TextView
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.ui.view.GsButton
import com.veldenia.commonutillib.ui.view.visibleGone
import com.veldenia.commonutillib.util.click
import com.veldenia.gsservicesdkgenerate.Relay
import com.gs.menulibrary.R
import com.gs.menulibrary.lowercomputer.LowerComputerContract.LowerComputerPresenter
import com.gs.menulibrary.lowercomputer.LowerComputerContract.LowerComputerView

/**
 *
 * @Description: 下位机开关机重启设置
 */
@Presenter(LowerComputerPresenterImpl::class)
class LowerComputerActivity : BaseActivity<LowerComputerPresenter>(), LowerComputerView {


    override fun getLayoutID(): Int {
        return R.layout.menu_layout_lower_computer_setting
    }

    override fun initView() {
        val title = getString(R.string.menu_lower_computer_setting)
        setTitle(title)

        // Each click builds a new request for both relays, with a loading dialog shown while it
        // runs.
        findViewById<GsButton>(R.id.btnReboot).click {
            val observable = presenter.operateRelay(
                listOf(
                    Relay("KA1", "true"),
                    Relay("KA2", "true")
                )
            ).rxData()

            // After commit runs this block, the controls stay disabled, and only a later
            // updateSwitchStatus call in this class sets them again.
            observable.loadingDialog().commit {
                findViewById<GsButton>(R.id.btnReboot).isEnabled = false
                findViewById<TextView>(R.id.tvTips1).isEnabled = false
            }
        }
        // Called after the click handler is set, so the status result always finds a wired button
        // to enable or disable.
        presenter.start()
    }

    /**
     * status.first is KA1 and status.second is KA2, in the order the presenter builds the pair.
     */
    override fun updateSwitchStatus(status: Pair<Boolean, Boolean>) {
        findViewById<TextView>(R.id.tvTips1).text = getString(
            R.string.menu_lower_computer_setting_tips3,
            if (status.first) getString(R.string.menu_lower_computer_setting_status_connect) else getString(
                R.string.menu_lower_computer_setting_status_close
            ),
            if (status.second) getString(R.string.menu_lower_computer_setting_status_connect) else getString(
                R.string.menu_lower_computer_setting_status_close
            )
        )
        // The button is enabled when at least one relay is false. For example, (true, false)
        // enables it and shows tvTips2 through visibleGone, while (true, true) disables it and
        // hides tvTips2.
        findViewById<GsButton>(R.id.btnReboot).isEnabled = !status.first || !status.second
        findViewById<TextView>(R.id.tvTips1).isEnabled = findViewById<GsButton>(R.id.btnReboot).isEnabled
        findViewById<TextView>(R.id.tvTips2).visibility =
            findViewById<GsButton>(R.id.btnReboot).isEnabled.visibleGone()
    }
}
