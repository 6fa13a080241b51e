/*
 * Hosts the auto-work screen: two tab pages, a total view and a detail view, inside a ViewPager
 * that is driven by the presenter bound through @Presenter. initView builds the fragments, then
 * the pager, then the tabs, posts a starting sticky progress event and only then starts the
 * presenter. Presenter callbacks fan out to both fragment views through their contract interfaces.
 * End, change-status and jump requests are forwarded straight back to the presenter, and finish
 * disposes the presenter before closing.
 */
package com.veldenia.easy.autowork

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.BaseFragment
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.http.ProgressStatusData
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.veldenia.easy.R
import com.veldenia.easy.generateStepViewItem
import com.veldenia.easy.autowork.workdetail.WorkDetailContract
import com.veldenia.easy.autowork.workdetail.WorkDetailFragment
import com.veldenia.easy.autowork.worktotal.WorkTotalContract
import com.veldenia.easy.autowork.worktotal.WorkTotalFragment
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsdatalib.util.getFinished_task_count
import com.veldenia.gsdatalib.util.getTaskQueue
import com.veldenia.gsservicesdkgenerate.RobotWorkStatus
import com.veldenia.gsservicesdkgenerate.TaskQueues
import kotlinx.android.synthetic.main.easy_activity_auto_work.*

@Presenter(value = AutoWorkPresenterImpl::class)
class AutoWorkActivity : BaseActivity<AutoWorkContract.Presenter>(), AutoWorkContract.View {

    override fun getLayoutID(): Int {
        return R.layout.easy_activity_auto_work
    }

    override fun initView() {
        backTitle.visibility = View.GONE
        // Order matters: initViewPager and initTab both read the lateinit fragments list, which
        // initFragment fills, so calling them first would throw.
        initFragment()
        initViewPager()
        initTab()
        // The sticky event carries zeroed progress and the current map name, so subscribers that
        // register later still get a starting state; updateProgress replaces it under the same
        // key.
        RxBus.postStick(
            "taskProgress",
            ProgressStatusData(
                0, 0, 0.0, 0, "", true, true, 0.0,
                GsSDK.currentMapName, "", 0, 0, ""
            )
        )
        // This defers start to a later message on the UI thread, so it runs after initView has
        // returned.
        view_pager_work.post {
            presenter.start()
        }

    }

    // When an existing instance receives a new intent, the presenter re-syncs the task instead of
    // starting again.
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        presenter.syncTask()
    }

    private val tabTitles by lazy {
        listOf(
            getString(R.string.easy_tab_work_total),
            getString(R.string.easy_tab_work_detail)
        )
    }

    private fun initTab() {
        // Each tab title is looked up by the fragment's index, so tabTitles needs at least as many
        // entries as there are fragments. Tabs that setupWithViewPager has not created are skipped
        // by the ?. call.
        fragments.forEachIndexed { index, _ ->
            val tabView =
                layoutInflater.inflate(R.layout.easy_tab_title, LinearLayout(this), true)
            val tabTitle = tabView.findViewById<TextView>(R.id.tv_tab_title)
            tabTitle.text = tabTitles[index]
            tab_auto_work.getTabAt(index)?.apply {
                customView = tabView
            }
        }
    }

    private lateinit var fragments: List<BaseFragment<*>>

    private lateinit var workTotalView: WorkTotalContract.View
    private lateinit var workDetailView: WorkDetailContract.View

    private fun initFragment() {
        workTotalView = WorkTotalFragment()
        workDetailView = WorkDetailFragment()
        // The fields are typed as contracts, while the list needs BaseFragment, so the same two
        // instances are cast here.
        fragments = listOf(workTotalView as WorkTotalFragment, workDetailView as WorkDetailFragment)
    }

    private fun initViewPager() {
        view_pager_work.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            // The adapter returns the prebuilt instances and never creates new fragments.
            override fun getItem(position: Int) = fragments[position] as Fragment

            override fun getCount() = fragments.size

        }

        tab_auto_work.setupWithViewPager(view_pager_work)
    }

    private var workType: WorkType = WorkType.IDLE

    override fun getDefaulltLayoutStyle(): Boolean {
        return super.getDefaulltLayoutStyle()
    }

    override fun updateTaskQueue(taskQueues: TaskQueues) {
        workTotalView.updateTaskInfo(taskQueues)
        workDetailView.updateMapView(taskQueues)
        workDetailView.updateTaskQueuesInfo(
            taskQueues.name,
            taskQueues.generateStepViewItem(presenter.taskType.isMulti()).toMutableList()
        )
    }

    override fun workTypeChanged(workType: WorkType) {
        this.workType = workType
        workTotalView.workStatusChanged(workType)
        workDetailView.workStatusChanged(workType)
    }

    override fun updateProgress(data: ProgressStatusData) {
        RxBus.postStick("taskProgress", data)
        // A rate of 100 is shown as 99, while every other value passes unchanged; for example 57
        // stays 57.
        var allTaskProgress = data.allCompleteRate
        if (allTaskProgress == 100)
            allTaskProgress = 99
        workTotalView.updateProgressTask(
            allTaskProgress,
            if (data.taskType == "NavigationTask") getString(R.string.aw_navigation_task) else data.pathName
        )
        // The finished count becomes a zero-based index of the step: 3 finished gives 2, and 0
        // finished gives -1.
        workDetailView.updateProgressStepView(data.finishedTaskCount - 1, data.completeRate)
        workDetailView.updateProgressMapView(data)
    }

    override fun updateRobotWorkStatus(workStatus: RobotWorkStatus) {
        updateTaskQueue(workStatus.getTaskQueue())
        // updateTaskQueue has already refreshed the map, and this second call passes the work
        // status as well.
        workDetailView.updateMapView(workStatus.getTaskQueue(), workStatus)
        workDetailView.updateProgressStepView(workStatus.getFinished_task_count() - 1)
    }

    override fun currentRunTaskIndex(taskIndex: Int) {
        workDetailView.updateProgressStepView(taskIndex)
    }

    override fun taskFinished() {
        workTotalView.taskFinished()
        workDetailView.taskFinished()
    }

    override fun endTaskQueue() {
        presenter.endTaskQueue()
    }

    override fun changeTaskStatus() {
        presenter.changeTaskStatus()
    }

    override fun jumpCurrentTask() {
        presenter.jumpCurrentTask()
    }

    // The dialog is built once on first use; confirming it closes the dialog and ends the
    // activity.
    private val workStartErrorDialog by lazy {
        CommonTextTipsDialog(this)
            .btnConfirmContent(com.veldenia.commonutillib.util.getString(R.string.tip_i_know))
            .singleButton(true)
            .onConfirmButtonClicked {
                dismiss()
                finish()
            }
    }

    override fun workStartFailed(msg: String) {
        workStartErrorDialog.content(msg)
        // Dismissing before showing means a dialog that is already visible comes back with the new
        // message.
        workStartErrorDialog.dismiss()
        workStartErrorDialog.show()
    }

    override fun robotWorkMapChanged(mapName: String) {
        // This writes the shared map name that initView reads for the starting progress event.
        GsSDK.currentMapName = mapName
    }

    override fun finish() {
        presenter.dispose()
        super.finish()
    }
}
