/*
 * Shows the task list supplied by the presenter's adapter, with a confirm button that either shows
 * a hint toast when no item is selected or passes the choice to the presenter.
 */
package com.gs.pathpointmanager.pointmanager.task

import android.widget.Button

import androidx.recyclerview.widget.RecyclerView

import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.infoToast
import com.gs.pathpointmanager.R

@Presenter(ChooseTaskPresenterImpl::class)
class ChooseTaskActivity : BaseActivity<ChooseTaskContract.Presenter>(),
    ChooseTaskContract.View {
    override fun getLayoutID() = R.layout.ppm_activity_choose_task

    override fun initView() {
        setTitle(getString(R.string.ppm_choose_task_title))
        val recList = findViewById<RecyclerView>(R.id.ppm_rv_choose_task_item)
        recList.adapter = presenter.initAdapter()
        findViewById<Button>(R.id.ppm_btn_choose_task_item).click {
            if (presenter.isSelectItemNull()) {
                infoToast(getString(R.string.ppm_choose_task_tips))
                return@click
            }
            presenter.chooseTask()
        }
        // The adapter is attached before start() runs because start() fills the adapter that
        // initAdapter() created.
        presenter.start()
    }
}
