/*
 * Shows the recommended tasks through an adapter the presenter supplies, and starts the selected
 * one with the loop count typed in. Advanced users also get a test button; the presenter turns it
 * on or off through syncTestStatus. The view is wired up before presenter.start() runs.
 */
package com.veldenia.easy.task.select

import android.view.Gravity
import android.view.View
import com.app.hubert.guide.model.RelativeGuide
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.ui.view.visibleGone
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.showGuide
import com.veldenia.easy.R
import kotlinx.android.synthetic.main.easy_activity_select_task.*

/**
 * The recommended tasks of the current map; the selected one starts with the typed loop count (0 loops forever).
 */
@Presenter(SelectTaskPresenterImpl::class)
class SelectTaskActivity : BaseActivity<SelectTaskContract.Presenter>(), SelectTaskContract.View {
    override fun getLayoutID() = R.layout.easy_activity_select_task

    override fun initView() {
        setTitle(getString(R.string.easy_select_task_title))
        easy_rv_select_task.adapter = presenter.initAdapter()
        // Both buttons read the loop count at click time, so any edit made after the screen opens
        // is used.
        easy_btn_select_task_start.click { presenter.startTask(loopCount()) }
        easy_btn_select_task_test.visibility = visibleGone(GsCommSDK.advancedUser)
        // This is the same start call with the extra "test" argument; the button is gone for users
        // who are not advanced.
        easy_btn_select_task_test.click { presenter.startTask(loopCount(), "test") }
        presenter.start()
    }

    // Empty or non-numeric text falls back to 1 loop; "0" parses to 0.
    private fun loopCount() = easy_et_select_task_loop_count.text.toString().toIntOrNull() ?: 1

    override fun syncTestStatus(canTest: Boolean) {
        easy_btn_select_task_test.isEnabled = canTest
    }

    override fun showGuide() {
        showGuide(
            arrayOf(getString(R.string.easy_select_task_guide_tips)),
            arrayOf("GUIDE_LABEL_SELECT_TASK"),
            arrayOf(Gravity.TOP),
            arrayOf(RelativeGuide.MarginInfo()),
            arrayOf<View>(easy_btn_select_task_start)
        )
    }
}
