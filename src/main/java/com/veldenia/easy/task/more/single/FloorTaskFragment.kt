/*
 * Shows the single-floor task screen, attaching presenter-built adapters to the map and task lists
 * and wiring four buttons. The presenter owns the selected queue; every button reads it and shows
 * an error toast when nothing is selected. Details posts the queue on the bus and opens the
 * details screen, edit opens a config dialog, and both start buttons set the queue's running mode
 * before starting.
 */
package com.veldenia.easy.task.more.single

import android.content.Intent
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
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

@Presenter(FloorTaskPresenterImpl::class)
class FloorTaskFragment:BaseFragment<FloorTaskContract.Presenter>(),FloorTaskContract.View {

    override fun getLayoutID(): Int = R.layout.easy_fragment_single_floor_task

    override fun initView() {
        view!!.findViewById<RecyclerView>(R.id.easy_rv_task_more_single_map).adapter = presenter.initMapAdapter()

        view!!.findViewById<RecyclerView>(R.id.easy_rv_task_more_single_task).adapter = presenter.initTaskAdapter()

        view!!.findViewById<Button>(R.id.easy_btn_task_more_task_details).click {
            // The elvis with return@click leaves only this click handler, so the toast replaces
            // the rest of the action.
            presenter.getSelectBean() ?: return@click errorToast(getString(R.string.easy_single_task_tips))
            RxBus.postStick("detailsTaskQueues",presenter.getSelectBean()!!)
            startActivity(Intent(context,TaskDetailsActivity::class.java))
        }
        view!!.findViewById<Button>(R.id.easy_btn_task_more_task_edit).click {
            presenter.getSelectBean() ?: return@click errorToast(getString(R.string.easy_single_task_tips))
            // The callback yields clean mode first, but setTaskParameter takes loop count first,
            // hence the swapped order.
            TaskConfigDialog(context!!) { cleanMode, loopCount ->
                presenter.setTaskParameter(loopCount, cleanMode)
            }.apply {
                setData(1,presenter.getSelectBean() as TaskQueues,presenter.getSelectBean()!!.loop_count)
                show()
            }
        }
        view!!.findViewById<Button>(R.id.easy_btn_task_more_task_start).click {
            presenter.getSelectBean() ?: return@click errorToast(getString(R.string.easy_single_task_tips))
            // Resets the mode the test button sets to "test", so a queue last started in test mode
            // is not started with that mode again.
            presenter.getSelectBean()?.task_running_mode = ""
            presenter.startTask()
        }
        presenter.start()
        // Shown only to advanced users here; syncTestTask may hide it later.
        view!!.findViewById<Button>(R.id.easy_btn_task_more_task_start_test).visibility = visibleGone(GsCommSDK.advancedUser)
        view!!.findViewById<Button>(R.id.easy_btn_task_more_task_start_test).click {
            presenter.getSelectBean() ?: return@click errorToast(getString(R.string.easy_single_task_tips))
            presenter.getSelectBean()?.task_running_mode = "test"
            presenter.startTask()
        }
    }

    /**
     * isStains forces the test button hidden even for advanced users.
     */
    override fun syncTestTask(isStains: Boolean) {
        view!!.findViewById<Button>(R.id.easy_btn_task_more_task_start_test).visibility =
            visibleGone(!isStains && GsCommSDK.advancedUser)
    }

    override fun scrollToCurrentMapIndex(position: Int) {
        view!!.findViewById<RecyclerView>(R.id.easy_rv_task_more_single_map).smoothScrollToPosition(position)
    }
}
