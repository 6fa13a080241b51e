/*
 * Device-state screen. initView attaches the adapter built by the presenter and a vertical divider
 * to the list, then calls presenter.start(). drainResult reports the outcome of a drain with a
 * toast. The private helpers turn raw values into localized text.
 */
package com.gs.cleanconfiguration.devicestate40

import androidx.recyclerview.widget.DividerItemDecoration
import android.view.View
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.util.errorToast
import com.veldenia.commonutillib.util.infoToast
import com.gs.cleanconfiguration.R
import com.gs.cleanconfiguration.view.SimpleDividerItemDecoration
import kotlinx.android.synthetic.main.clean_config_device_state.*

@Presenter(DeviceStatePresenter::class)
class DeviceStateActivity : BaseActivity<DeviceStateContract.Presenter>(), DeviceStateContract.IView {

    override fun getLayoutID() = R.layout.clean_config_device_state

    override fun initView() {
        title = getString(R.string.ds_ds)

        device_recycler_view.adapter = presenter.initAdapter()
        device_recycler_view.addItemDecoration(SimpleDividerItemDecoration(this, DividerItemDecoration.VERTICAL)
            .apply {
                setDrawable(resources.getDrawable(R.drawable.clean_config_divider_line))
            }
        )

        // Called only after the adapter and divider are in place on device_recycler_view.
        presenter.start()
    }

    override fun deviceData(it: Map<String, String>) {
    }

    override fun drainResult(isSuccess: Boolean) {
        // The drain group is hidden whether the drain succeeded or failed.
        dsc_drain_group.visibility = View.GONE
        if (isSuccess) {
            infoToast(getString(R.string.ds_operate_success))
        } else {
            errorToast(getString(R.string.ds_operate_fail))
        }
    }

    private fun rotationStatusStr(value: Boolean)
            = getString(if(value) R.string.ds_yes else R.string.ds_no)

    // For example, 5 gives "5" followed by the ds_hour string, with no space between them.
    private fun timeStr(value: Int) = "$value${getString(R.string.ds_hour)}"

    // Only 0 maps to ds_up. Every other value, negative ones included, maps to ds_down.
    private fun upOrDownStr(value: Int)
            = getString(if(value==0) R.string.ds_up else R.string.ds_down)
}
