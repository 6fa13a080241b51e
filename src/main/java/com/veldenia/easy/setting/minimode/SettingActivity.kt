/*
 * Shows the robot's minimalist-mode flag as a switch and keeps it in step with the robot and
 * GsCommSDK. On start, the presenter loads the current value, which is stored in GsCommSDK and set
 * on the switch. Each toggle is sent through the presenter behind a loading dialog. A failed
 * update shows the error and flips the switch back, and only confirmed values reach GsCommSDK.
 */
package com.veldenia.easy.setting.minimode

import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.ui.view.rxCheckedChanges
import com.veldenia.commonutillib.util.errorToast
import com.veldenia.easy.R
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.easy_activity_setting.*

@Presenter(SettingPresenterImpl::class)
class SettingActivity : BaseActivity<SettingContract.Presenter>(), SettingContract.View {
    override fun getLayoutID(): Int {
        return R.layout.easy_activity_setting
    }

    override fun initView() {
        val title = resources.getString(R.string.mm_app_name)
        setTitle(title)
        commit(presenter.getMinimalistMode()) { value: Boolean ->
            GsCommSDK.setMinimalistMode(value)
            // Setting the switch without an event keeps this initial sync from being sent back to
            // the robot as an update.
            mm_sb_minimal_mode.setCheckedImmediatelyNoEvent(value)
        }

        // Push each switch change to the robot, then mirror the confirmed value locally
        val observable = mm_sb_minimal_mode.rxCheckedChanges()
            .flatMap { value ->
                presenter.updateMinmalistMode(value).loadingDialog(this)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError { it.message?.errorToast(); mm_sb_minimal_mode.setCheckedImmediatelyNoEvent(!value) } }
            .retry()
        // Because retry resubscribes after an error, later toggles still arrive here after a
        // failed one.
        commit(observable) { value: Boolean ->
            GsCommSDK.setMinimalistMode(value)
        }
    }
}
