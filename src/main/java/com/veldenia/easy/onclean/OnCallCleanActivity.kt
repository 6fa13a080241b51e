/*
 * Shows the one-key cleaning screen, which relabels two buttons and forwards every user action to
 * the presenter. The presenter's start() runs once all click handlers are wired.
 */
package com.veldenia.easy.onclean

import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.util.click
import com.veldenia.easy.R
import kotlinx.android.synthetic.main.easy_activity_on_call_clean.*

/**
 * 描述: 一键保洁
 */
@Presenter(OnCallCleanPresenterImpl::class)
class OnCallCleanActivity : BaseActivity<OnCallCleanContract.Presenter>(), OnCallCleanContract.View {
    override fun getLayoutID(): Int = R.layout.easy_activity_on_call_clean
    override fun initView() {
        setTitle(getString(R.string.on_clean_title))

        // 结束任务
        btn_dialog_tips_cancel.apply {
            text = getString(R.string.on_clean_work_end)
            click { presenter.endTask() }
        }

        // 开始任务
        btn_dialog_tips_sure.apply {
            text = getString(R.string.on_clean_work_start)
            click { presenter.startTask() }
        }
        // Pressing back calls endTask, the same as the end button, and does not close the screen
        // itself here.
        getBackView().click { this.presenter.endTask() }


        presenter.start()
    }

}
