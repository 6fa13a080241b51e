/*
 * Drives the manual cleaning screen as the View half of an MVP pair. The presenter named in the
 * annotation supplies the list adapter, and the work toggle and back handling are passed to it. It
 * pushes status and clean-mode data back through updateStatusView and setManualCleanModel.
 */
package com.gs.cleanconfiguration.manualmode40

import android.app.Activity

import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.ui.dialog.TipsDialog
import com.veldenia.commonutillib.util.click
import com.veldenia.gsservicesdkgenerate.CleanMode
import com.gs.cleanconfiguration.R
import com.gs.cleanconfiguration.view.CleanModelRecyclerView

import kotlinx.android.synthetic.main.manual_mode_activity.*

@Presenter(value = ManualModePresenterImpl::class)
class ManualModeActivity : BaseActivity<ManualModeContract.Presenter>(), ManualModeContract.View {
    override fun getLayoutID(): Int {
        return R.layout.manual_mode_activity
    }

    override fun initView() {
        setTitle(getString(R.string.ts_ts_manual_work))
        backView.click {
            onBackPressed()
        }
        work_switch_btn.click {
            presenter.switchManual()
        }
        recycler_view.adapter = presenter.initAdapter()
        presenter.start()
        RxBus.post(TAG, this)
        // Only one instance stays open: finish when another instance announces itself
        commit(RxBus.toListener<Activity>(TAG.hashCode(), Activity::class.java)) {
            if (it != this) finish()
        }
    }

    override fun updateStatusView(cleaningWork: Boolean) {
        // true shows the stop-work drawable and false shows the start-work drawable.
        work_switch_btn.background =
            resources.getDrawable(if (cleaningWork) R.drawable.clean_config_stop_work else R.drawable.clean_config_start_work)
    }

    override fun setManualCleanModel(cleanMode: CleanMode) {
        (custom_model_view as CleanModelRecyclerView).setData(cleanMode){
            presenter.updateCleanModelItem(it)
        }
    }

    // The default back behaviour is skipped. The dialog appears only when the presenter invokes
    // the callback, and confirming it calls stopClean without finishing the activity here.
    override fun onBackPressed() {
        presenter.getCleaningStatus {
            TipsDialog.create(this)
                .content(getString(R.string.clean_config_stop_robot_back_tips))
                .setSureClickListener {
                    presenter.stopClean()

                }.let {
                    it.setCanceledOnTouchOutside(false)
                    setFinishOnTouchOutside(false)
                    it.show()
                }
        }
    }


}
