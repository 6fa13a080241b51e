/*
 * Screen that shows the presenter's task list and three buttons: start, edit and test start. Each
 * button first requires a selected item, then works on that item's multiTask through the
 * presenter. Editing opens TaskConfigDialog, whose confirm callback writes the new loop count and
 * clean mode back via setTaskParameter. Detail requests from the presenter post the queue's map
 * and task names, then open TaskDetailsActivity.
 */
package com.veldenia.easy.task.more.multi

import android.content.Intent
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.base.mvp.BaseFragment
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.ui.view.visibleGone
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.errorToast
import com.veldenia.easy.R
import com.veldenia.easy.dialog.TaskConfigDialog
import com.veldenia.easy.task.details.TaskDetailsActivity
import com.veldenia.gsservicesdkgenerate.TaskQueues
import kotlinx.android.synthetic.main.easy_fragment_multi_floor_task.*

@Presenter(FloorTaskPresenterImpl::class)
class FloorTaskFragment : BaseFragment<FloorTaskContract.Presenter>(),FloorTaskContract.View {
    override fun getLayoutID(): Int  = R.layout.easy_fragment_multi_floor_task

    override fun initView() {
        easy_btn_task_more_task_start.click {
            if (presenter.selectBean == null) {
                getString(R.string.easy_single_task_tips).errorToast()
                return@click
            }
            // This overwrites any "test" value left by an earlier test start, so a normal start
            // never inherits test mode.
            presenter.selectBean?.multiTask?.task_running_mode = ""
            presenter.startTask()
        }
        easy_btn_task_more_task_edit.click {
            if (presenter.selectBean == null) {
                getString(R.string.easy_single_task_tips).errorToast()
                return@click
            }
            // The dialog hands back the mode first and the count second; they are swapped here to
            // match setTaskParameter's parameter order.
            val dialog = TaskConfigDialog(context!!,confirmFunc = { taskCleanMode, loopCount ->
                presenter.setTaskParameter(loopCount, taskCleanMode)
            })
            // The !! calls rely on the null check above, which returns early.
            dialog.setData(2,presenter.selectBean!!.multiTask,presenter.selectBean!!.multiTask.loop_count)
            dialog.show()
        }
        // The adapter is attached before presenter.start(), so the list view already has its
        // adapter when the presenter begins.
        easy_rv_task_more_single.adapter = presenter.initTaskAdapter()
        presenter.start()
        // The test-mode start button is only shown to advanced users
        easy_btn_task_more_task_start_test.visibility = GsCommSDK.advancedUser.visibleGone()
        easy_btn_task_more_task_start_test.click {
            if (presenter.selectBean == null) {
                getString(R.string.easy_single_task_tips).errorToast()
                return@click
            }
            // This is the same flow as the normal start, except the running mode is set to "test"
            // before startTask.
            presenter.selectBean?.multiTask?.task_running_mode = "test"
            presenter.startTask()
        }
    }

    override fun checkDetails(taskQueues: TaskQueues) {
        // The (map_name, name) pair is posted under "detailsTaskData" before the activity is
        // launched.
        RxBus.postStick("detailsTaskData", taskQueues.map_name to taskQueues.name)
        startActivity(Intent(this.context,TaskDetailsActivity::class.java))
    }
}
