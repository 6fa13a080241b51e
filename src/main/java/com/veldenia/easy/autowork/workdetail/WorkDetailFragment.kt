/*
 * Shows a running task as a map with progress layers and a vertical list of sub-task steps. The
 * @Presenter annotation binds WorkDetailPresenterImpl, which feeds the screen through the View
 * methods. updateTaskQueuesInfo supplies the step list that updateProgressStepView and
 * taskFinished later index into, so it has to come first. Skip taps go to the host when it
 * implements AutoWorkContract.View; that host is kept from onAttach until onDetach. Map loading is
 * an Rx chain passed to commit together with a block that restores recorded progress.
 */
package com.veldenia.easy.autowork.workdetail

import android.content.Context
import android.widget.TextView
import com.veldenia.commonutillib.base.mvp.BaseFragment
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.http.ProgressStatusData
import com.veldenia.commonutillib.util.tryCatch
import com.veldenia.easy.R
import com.veldenia.easy.autowork.AutoWorkContract
import com.veldenia.easy.autowork.WorkType
import com.veldenia.easy.isUnfilledTask
import com.veldenia.easy.view.VerticalStepView
import com.veldenia.gsservicesdkgenerate.RobotWorkStatus
import com.veldenia.gsservicesdkgenerate.TaskQueues
import com.veldenia.gsview.base.GsMap
import com.veldenia.map.MapType
import io.reactivex.android.schedulers.AndroidSchedulers

@Presenter(WorkDetailPresenterImpl::class)
class WorkDetailFragment : BaseFragment<WorkDetailContract.Presenter>(),
    WorkDetailContract.View {
    override fun getLayoutID(): Int {

        return R.layout.easy_fragment_work_detail
    }

    override fun initView() {
        // If the host is not an AutoWorkContract.View, autoWorkView is null and the skip tap does
        // nothing.
        view!!.findViewById<VerticalStepView>(R.id.task_step_view).setOnSkipTaskListener {
            autoWorkView?.jumpCurrentTask()
        }
    }

    override fun workStatusChanged(workType: WorkType) {
    }


    //地图 开始
    override fun updateMapView(taskQueues: TaskQueues, workStatus: RobotWorkStatus?) {
        // Loads the queue's map_name in BEAUTIFY style, adds the laser and current-position layers
        // on the main thread, then adds either the unfinished-data layer or the layer for the
        // named queue, chosen by isUnfilledTask.
        commit(
            view!!.findViewById<GsMap>(R.id.map_task)
                .setMap(taskQueues.map_name, MapType.BEAUTIFY)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    it.addLaserDataView()
                    it.addCurrentDataView()
                }
                .flatMap {
                    if (taskQueues.isUnfilledTask())
                        it.addUnFinishDataView()
                    else
                        it.addTaskQueueDataView(taskQueues.name)
                }
        ) {
            // Progress is restored from the robot status only when one was passed.
            if (null != workStatus) {
                view!!.findViewById<GsMap>(R.id.map_task)
                    .progressViewData!!
                    .recoveryTask(
                        workStatus
                    )
            }
        }
    }

    override fun updateTaskQueuesInfo(
        taskName: String,
        subTaskItems: MutableList<VerticalStepView.StepBean>
    ) {
        view!!.findViewById<TextView>(R.id.tv_job_name).text = taskName
        // The adapter keeps this list, and updateProgressStepView later edits its entries in
        // place.
        view!!.findViewById<VerticalStepView>(R.id.task_step_view).adapter.items = subTaskItems
    }

    override fun updateProgressMapView(data: ProgressStatusData) {
        tryCatch {
            view!!.findViewById<GsMap>(R.id.map_task).progressViewData!!.setProgress(data)
        }
    }

    override fun updateProgressStepView(index: Int, completeRate: Int) {
        val items: MutableList<VerticalStepView.StepBean> =
            view!!.findViewById<VerticalStepView>(R.id.task_step_view).adapter.items
        // Indexes outside the list are ignored; with 3 items, index 3 or -1 changes nothing.
        if (index < items.size && index >= 0) {
            // For example, a completeRate of 45 is shown as "45%" beside that step.
            items[index].title2 = "$completeRate%"
            view!!.findViewById<VerticalStepView>(R.id.task_step_view).currentStep = index
        }
    }

    override fun taskFinished() {
        // Sets currentStep to items.size, one past the last index; with 4 steps it becomes 4,
        // beyond every step.
        view!!.findViewById<VerticalStepView>(R.id.task_step_view).currentStep =
            view!!.findViewById<VerticalStepView>(R.id.task_step_view).adapter.items.size
    }

    private var autoWorkView: AutoWorkContract.View? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Keeps the host only when it implements the contract; any other host leaves the field
        // null.
        if (context is AutoWorkContract.View) {
            autoWorkView = (context)
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so that skip taps after detach no longer reach the old host.
        autoWorkView = null
    }

}
