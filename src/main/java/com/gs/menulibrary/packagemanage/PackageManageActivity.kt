/*
 * Shows a firmware package screen whose status button and panels follow a VersionStatus value. The
 * presenter sets that value through showVersionDetails and changeStatus, and each real change
 * resets the views and starts or stops the presenter's progress monitor. Progress reports arrive
 * through synchronousProgress and move the bar only while downloading or after a failed download.
 * An optional "Action" extra, read in initView before the presenter starts, lets the first version
 * report start a download or an update on its own. The extra is then cleared.
 */
package com.gs.menulibrary.packagemanage

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.util.click
import com.veldenia.gsservicesdkgenerate.DownLoadProgress
import com.veldenia.gsservicesdkgenerate.NewFirmwareInformation
import com.gs.menulibrary.R
import com.gs.menulibrary.packagemanage.VersionStatus.*
import kotlinx.android.synthetic.main.menu_activity_package_mange.*
import kotlin.properties.Delegates

@Presenter(
    PackageManagePresenterImpl::class
)
class PackageManageActivity : BaseActivity<PackageManageContract.Presenter>(),
    PackageManageContract.View {
    // Action requested by the caller: 0 starts the download, 1 starts the update once the version is known
    private var mAction: Int = -1
    /**
     * The observer runs only when the status actually changes, so setting the same status again
     * neither restarts nor stops the monitor. It first re-enables and deselects the button and
     * hides all three panels. Each branch then turns back on only what its state needs.
     */
    private var mVersionStatus: VersionStatus by Delegates.observable(UNKNOWN) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            menu_btn_system_update_status.isEnabled = true
            menu_btn_system_update_status.isSelected = false
            menu_ll_system_update_progress.visibility = View.INVISIBLE
            menu_ll_system_update_error.visibility = View.INVISIBLE
            menu_ll_system_update_normal.visibility = View.INVISIBLE
            when (newValue) {
                UNKNOWN -> {
                    menu_btn_system_update_status.isEnabled = false
                    presenter.stopMonitor()
                }
                WAITING_FOR_DOWNLOAD -> {
                    menu_btn_system_update_status.text = getString(R.string.menu_str_pm_download)
                    menu_ll_system_update_progress.visibility = View.INVISIBLE
                    presenter.stopMonitor()
                }
                DOWNLOADING -> {
                    menu_btn_system_update_status.text = getString(android.R.string.cancel)
                    menu_btn_system_update_status.isSelected = true
                    menu_ll_system_update_normal.visibility = View.VISIBLE
                    menu_ll_system_update_progress.visibility = View.VISIBLE
                    presenter.startMonitor()
                }
                DOWNLOAD_FAIL -> {
                    menu_ll_system_update_error.visibility = View.VISIBLE
                    menu_ll_system_update_progress.visibility = View.VISIBLE
                    menu_btn_system_update_status.text = getString(R.string.menu_str_pm_retry)
                    // Monitoring stays on after a failure, so synchronousProgress keeps receiving
                    // reports and can still move the bar in this state.
                    presenter.startMonitor()
                }
                WAITING_FOR_UPGRADE -> {
                    menu_btn_system_update_status.text = getString(R.string.menu_str_pm_install)
                    // The bar is forced to full here because synchronousProgress stops updating it
                    // once the status leaves DOWNLOADING and DOWNLOAD_FAIL.
                    menu_pb_system_update_download_progress.progress = 100
                    menu_tv_system_update_download_progress.text = "100%"
                    menu_ll_system_update_normal.visibility = View.VISIBLE
                    menu_ll_system_update_progress.visibility = View.VISIBLE
                    presenter.stopMonitor()
                }
                UPGRADING -> {
                    menu_btn_system_update_status.isEnabled = false
                    menu_btn_system_update_status.isSelected = true
                    presenter.stopMonitor()
                }
                WAITING_FOR_REBOOT -> {
                    menu_btn_system_update_status.isEnabled = false
                    menu_btn_system_update_status.isSelected = true
                    presenter.stopMonitor()
                }
                else -> {
                }
            }
        }
    }

    override fun getLayoutID(): Int {
        return R.layout.menu_activity_package_mange
    }

    override fun changeStatus(status: Int) {
        // The assignment goes through the observer above, so the views and monitor change only if
        // the mapped status differs from the current one.
        mVersionStatus = status.toVersionStatus()
    }

    override fun synchronousProgress(progress: DownLoadProgress) {
        // Reports with status 1 or 2 ask the presenter to retry. This check runs whatever the
        // current VersionStatus is.
        if (progress.status == 1 || progress.status == 2) {
            presenter.retry()
        }
        if (mVersionStatus == DOWNLOADING || mVersionStatus == DOWNLOAD_FAIL) {
            // A zero total shows 0 to avoid dividing by zero. For example, 512 of 2048 gives 25 on
            // the bar through float math. The text computes 512*100/2048 = 25 in integer math,
            // giving "25%".
            menu_pb_system_update_download_progress.progress =
                if (progress.totalModuleSize == 0L) 0 else (progress.finishedModuleSize / progress.totalModuleSize.toFloat() * 100).toInt()
            menu_tv_system_update_download_progress.text =
                if (progress.totalModuleSize == 0L) "0%" else "${progress.finishedModuleSize * 100 / progress.totalModuleSize}%"
        }
    }

    override fun initView() {
        title = getString(R.string.menu_str_system_and_update_item_name)
        menu_ll_system_update_details.click {
            menu_aiv_system_update_details.rotation =
                if (menu_aiv_system_update_details.rotation == 0F) 180F else 0F
            // Clicking the row toggles between a two-line ellipsized text and unlimited lines. It
            // also flips the arrow between 0 and 180 degrees.
            if (menu_tv_system_update_version_details.maxLines == 2) {
                menu_tv_system_update_version_details.maxLines = Int.MAX_VALUE
                menu_tv_system_update_version_details.ellipsize = null
            } else {
                menu_tv_system_update_version_details.maxLines = 2
                menu_tv_system_update_version_details.ellipsize = TextUtils.TruncateAt.END
            }
        }
        // What the button does depends on the current status. Clicks in every other state are
        // ignored.
        menu_btn_system_update_status.click {
            when (mVersionStatus) {
                WAITING_FOR_DOWNLOAD -> presenter.startDownload()
                DOWNLOADING -> presenter.cancelDownload()
                DOWNLOAD_FAIL -> presenter.startDownload()
                WAITING_FOR_UPGRADE -> presenter.startUpdate()
                else -> {
                }
            }
        }
        // mAction stays -1 when the intent carries no extras, so no automatic action runs.
        if (intent.extras != null) {
            mAction = (intent.extras as Bundle).getInt("Action")
        }
        presenter.start()
    }

    override fun showVersionDetails(newFirmWareModel: NewFirmwareInformation) {
        menu_tv_system_update_version_name.text = newFirmWareModel.name
        menu_tv_system_update_version_size.text = newFirmWareModel.size.versionSize()
        menu_tv_system_update_version_details.text = newFirmWareModel.information
        mVersionStatus = newFirmWareModel.status.toVersionStatus()
        // This explicit start covers a status that was already DOWNLOADING or DOWNLOAD_FAIL. In
        // that case the observer does not fire and would not start the monitor.
        if (mVersionStatus == DOWNLOADING || mVersionStatus == DOWNLOAD_FAIL) {
            presenter.startMonitor()
        }
        // The requested action runs only if the reported status allows it. For example, action 1
        // with a package still waiting for download does nothing.
        when (mAction) {
            0 -> {
                if (mVersionStatus == WAITING_FOR_DOWNLOAD) {
                    presenter.startDownload()
                }
            }
            1 -> {
                if (mVersionStatus == WAITING_FOR_UPGRADE) {
                    presenter.startUpdate()
                }
            }
        }
        // Clearing the action ensures later version reports never repeat the automatic download or
        // update.
        mAction = -1
    }
}
