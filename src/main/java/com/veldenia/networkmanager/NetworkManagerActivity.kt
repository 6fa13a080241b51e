/*
 * Screen with a 4G switch and entries to Wi-Fi management and traffic statistics, driven through
 * the contract's View. The presenter sets the switch: setEnabled greys it out and forces it off
 * when 4G is unavailable, and setOpened shows the reported state. User toggles go to
 * setMobileStatus. presenter.start() runs last, after the listeners are attached, so early results
 * reach a ready view.
 */
package com.veldenia.networkmanager

import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.ui.view.rxCheckedChanges
import com.veldenia.commonutillib.util.click
import com.veldenia.networkmanager.flowstatistics.FlowStatisticsActivity
import com.veldenia.networkmanager.wifi.manger.WifiMangerActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import kotlinx.android.synthetic.main.nm_layout_manager.*

@Presenter(NetworkManagerPresenterImpl::class)
class NetworkManagerActivity : BaseActivity<NetworkManagerContract.Presenter>(),
    NetworkManagerContract.View {
    override fun setOpened(opened: Boolean) {
        // Setting without an event keeps presenter updates from being sent back as a new toggle
        // request.
        sb_4g_open.setCheckedImmediatelyNoEvent(opened)
    }

    override fun setEnabled(enabled: Boolean) {
        sb_4g_open.isEnabled = enabled
        if (!enabled) {
            // A disabled switch must not look on, so it is cleared along with being disabled.
            sb_4g_open.setCheckedImmediatelyNoEvent(false)
        }
    }

    override fun getLayoutID() = R.layout.nm_layout_manager
    override fun initView() {
        val title = getString(R.string.nm_app_name)

        this.setTitle(title)

        commit(sb_4g_open.rxCheckedChanges()) {
            presenter.setMobileStatus(it)
        }

        fl_wifi.click {
            WifiMangerActivity.startActivity(this)
        }

        traffic_stats.click {
            FlowStatisticsActivity.startActivity(this)
        }

        presenter.start()

    }
}
