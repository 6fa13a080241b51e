/*
 * Screen that runs a detection for one device type, lists the presenter's results, and forwards
 * the selected peripheral's address to the action-point add screen. The presenter supplies the
 * adapter and holds the selection. It reports changes back through showEmptyView and
 * updateNextBtn. Leaving through next, back or finish passes through the presenter's stopDetect
 * observable first.
 */
package com.brabevan.settingmodule.pointaction.autosearchlora

import android.content.Intent
import com.brabevan.settingmodule.R
import com.brabevan.settingmodule.pointaction.actionpointadd.ActionPointAddActivity
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.base.tagInterface.WhiteTitleBar
import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.veldenia.commonutillib.ui.view.visibleGoneViews
import com.veldenia.commonutillib.util.click
import kotlinx.android.synthetic.main.auto_search_lora_activity.*

@Presenter(AutoSearchLoraPresenterImpl::class)
class AutoSearchLoraActivity : BaseActivity<AutoSearchLoraContract.Presenter>(),
        AutoSearchLoraContract.View, WhiteTitleBar {
    // Read once on first use and defaults to 0 when the launching intent has no such extra;
    // detection and the next screen both get this value.
    val deviceType: Int by lazy {
        intent.getIntExtra("deviceType", 0)
    }

    override fun getLayoutID(): Int = R.layout.auto_search_lora_activity

    override fun initView() {
        setTitle(getString(R.string.res_choos_device_title))

        // Stays disabled until the presenter enables it through updateNextBtn.
        next_btn.isEnabled = false
        next_btn.click {
            val intent = Intent(this@AutoSearchLoraActivity, ActionPointAddActivity::class.java)
            intent.putExtra("deviceType", deviceType)
            // Falls back to an empty address when no peripheral is selected.
            intent.putExtra(
                    "address",
                    presenter.selectPeripheral?.addr ?: ""
            )
            startActivity(intent)
            // Calls the overridden finish below, so detection is stopped on this path too.
            finish()
        }

        actionButton.text = getString(R.string.research)
        actionButton.click {
            presenter.updateDetectResult(deviceType)
        }
        action_flicker_Info.click {
            CommonTextTipsDialog(this)
                    .content(getString(R.string.peripheral_flicker_tips))
                    .singleButton(true)
                    .show()
        }
        setting_recycle_view.adapter = presenter.initAdapter()
        presenter.startDetectGetResults(deviceType)
    }

    // Detection is stopped before the screen actually closes
    override fun finish() {
        commit(presenter.stopDetect()) {
            super.finish()
        }
    }

    override fun onBackPressed() {
        commit(presenter.stopDetect()) {
            super.onBackPressed()
        }
    }

    override fun showEmptyView(isEmpty: Boolean) {
        visibleGoneViews(isEmpty, tv_empty_list)
        visibleGoneViews(!isEmpty, setting_recycle_view)
    }

    override fun updateNextBtn(enable: Boolean) {
        next_btn.isEnabled = enable
    }
}
