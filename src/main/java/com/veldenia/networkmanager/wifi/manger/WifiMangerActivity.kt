/*
 * Shows a Wi-Fi management screen whose switch, note area and network list the presenter drives
 * through setEnabled and setOpened. User toggles of the switch go to setWifiStatus. Opening shows
 * the list and starts fetching, while closing hides it and stops fetching.
 */
package com.veldenia.networkmanager.wifi.manger

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.ui.view.GsDividerItemDecoration
import com.veldenia.commonutillib.ui.view.rxCheckedChanges
import com.veldenia.commonutillib.ui.view.visible
import com.veldenia.commonutillib.util.click
import com.veldenia.networkmanager.R
import com.veldenia.networkmanager.wifi.addwifi.AddWifiActivity
import kotlinx.android.synthetic.main.nm_layout_wifi_manger.*

@Presenter(WifiMangerPresenterImpl::class)
class WifiMangerActivity : BaseActivity<WifiMangerContract.Presenter>(),
    WifiMangerContract.View {
    // Disabling the switch also forces the closed state, so the list hides and fetching stops.
    // Enabling leaves the opened state as it was.
    override fun setEnabled(enabled: Boolean) {
        sb_wifi_open.setEnabled(enabled)
        if (!enabled) {
            setOpened(enabled)
        }
    }

    override fun setOpened(opened: Boolean) {
        fl_note.setVisibility(opened.visible())
        rv_wifi.setVisibility(opened.visible())
        // The no-event setter keeps this update from flowing back through rxCheckedChanges into
        // setWifiStatus.
        sb_wifi_open.setCheckedImmediatelyNoEvent(opened)
        if (opened) {
            presenter.getWifiList()
        } else {
            presenter.stopGetWifiList()
        }
    }

    override fun getLayoutID(): Int = R.layout.nm_layout_wifi_manger

    override fun initView() {
        setTitle(getString(R.string.nm_wifi_manger))
        rv_wifi.apply {
            // The adapter comes from the presenter, which fills the list.
            adapter = presenter.initAdapter()
            addItemDecoration(
                GsDividerItemDecoration(context, RecyclerView.VERTICAL, false)
                    .apply { setDrawable(context.resources.getDrawable(com.veldenia.commonutillib.R.drawable.common_util_pop_divider)) })
        }
        sb_wifi_open
            .rxCheckedChanges()
            .commit {
                presenter.setWifiStatus(it)
            }
        but_add_network.click {
            AddWifiActivity.startActivity(this)
        }
        // Runs last, so the adapter and switch listener already exist when the presenter starts
        // reporting state.
        presenter.start()
    }

    // Refreshes the list when returning from another screen, such as after adding a network, but
    // only while the switch is checked.
    override fun onResume() {
        super.onResume()
        if (sb_wifi_open.isChecked) {
            presenter.getWifiList()
        }
    }

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, WifiMangerActivity::class.java))
        }
    }
}
