/*
 * Screen for building a multi-map task on one site. The screen is opened with a task name, site
 * name and site id as intent extras, and initView reads them, gets both list adapters from the
 * presenter, and then calls presenter.start with the site id. The presenter pushes changes back
 * through the View callbacks and through MVP events that replay the list animations. Saving posts
 * the presenter's selected tasks under the site id, and previewTask opens an animated map overlay
 * that the close button hides again.
 */
package com.veldenia.elevator.multiplemapwork.taskcreate

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.SystemClock
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.MVPEvent
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.ui.view.GsButton
import com.veldenia.commonutillib.ui.view.SVGTextView
import com.veldenia.commonutillib.util.click
import com.veldenia.elevator.R
import com.veldenia.gsservicesdkgenerate.PostMultiTask
import com.veldenia.gsservicesdkgenerate.TaskQueue
import com.veldenia.gsservicesdkgenerate.TaskQueues
import com.veldenia.gsview.base.GsMap
import java.util.UUID

@Presenter(TaskCreatePresenterImpl::class)
class TaskCreateActivity : BaseActivity<TaskCreateContract.Presenter>(), TaskCreateContract.View {

    companion object {
        const val TASK_NAME = "task_name"
        const val SITE_NAME = "site_name"
        const val SITE_ID = "site_id"

        /**
         * The three extras are stored under the companion's keys, which initView reads back.
         */
        fun startTaskCreateActivity(context: Context, taskName : String, siteName: String, siteId: String) {
            val intent = Intent(context, TaskCreateActivity::class.java).apply {
                putExtra(TASK_NAME, taskName)
                putExtra(SITE_NAME, siteName)
                putExtra(SITE_ID, siteId)
            }
            context.startActivity(intent)
        }
    }

    private var taskName = ""
    private var siteId = ""

    override fun getLayoutID(): Int = R.layout.el_activity_task_create

    override fun initView() {
        // The title falls back to a string resource when no site name was passed, and a missing
        // task name or site id becomes an empty string.
        setTitle(intent.getStringExtra(SITE_NAME) ?: getString(R.string.el_task_create))
        taskName = intent.getStringExtra(TASK_NAME) ?: ""
        siteId = intent.getStringExtra(SITE_ID) ?: ""
        findViewById<RecyclerView>(R.id.rv_task_list).apply {
            adapter = presenter.initTaskAdapter()
        }
        findViewById<RecyclerView>(R.id.rv_task_detail).apply {
            adapter = presenter.initTaskDetailAdapter()
        }
        findViewById<GsButton>(R.id.btn_task_save).click {
            // Each tap builds a new request with a fresh random UUID and a timestamp taken from
            // elapsedRealtime. That value is milliseconds since boot, not wall-clock time. Each
            // selected task is wrapped in its own TaskQueue.
            presenter.saveTasks(siteId, PostMultiTask(
                taskName,
                UUID.randomUUID().toString(),
                SystemClock.elapsedRealtime().toString(),
                presenter.getSelectedTasks().map { TaskQueue(it) }
            ))
        }
        findViewById<AppCompatImageView>(R.id.btn_close_preview).click {
            // The overlay fades and shrinks to zero over 300 ms and is set to GONE only in the end
            // action, so the animation stays visible. The map is cleared at once, without waiting
            // for the animation.
            findViewById<RelativeLayout>(R.id.rl_map_layout)
                .animate()
                .setDuration(300)
                .withEndAction { findViewById<RelativeLayout>(R.id.rl_map_layout).visibility = View.GONE }
                .alpha(0F).scaleX(0F).scaleY(0F)
                .start()
            findViewById<GsMap>(R.id.gs_map).clear()
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above this removes the button's state-driven elevation and press
            // animation.
            findViewById<GsButton>(R.id.btn_task_save).stateListAnimator = null
        }
        // Called last, after both adapters are attached and siteId has been read.
        presenter.start(siteId)
    }

    override fun dispatchMVPEvent(event: MVPEvent) {
        // ADAPTER_TASK_CHANGED and ADAPTER_TASK_DETAIL_CHANGED replay the list or detail layout
        // animation; any other code is ignored.
        when(event.getCode<Int>()) {
            TaskCreateContract.ADAPTER_TASK_CHANGED -> {
                findViewById<RecyclerView>(R.id.rv_task_list).scheduleLayoutAnimation()
            }

            TaskCreateContract.ADAPTER_TASK_DETAIL_CHANGED -> {
                findViewById<RecyclerView>(R.id.rv_task_detail).scheduleLayoutAnimation()
            }
        }
    }

    override fun taskListTitleChanged(name: String, subName: String) {
        findViewById<SVGTextView>(R.id.tv_task_name).text = name
        findViewById<SVGTextView>(R.id.tv_task_area).text = subName
    }

    override fun saveVisibleStatueChanged(enabled: Boolean, visible: Int) {
        findViewById<GsButton>(R.id.btn_task_save).apply {
            isEnabled = enabled
            // visible is a View visibility constant such as View.VISIBLE or View.GONE, independent
            // of enabled.
            this.visibility = visible
        }
    }

    override fun previewTask(task: TaskQueues) {
        findViewById<RelativeLayout>(R.id.rl_map_layout)
            .animate()
            .setDuration(300)
            .withStartAction { findViewById<RelativeLayout>(R.id.rl_map_layout).visibility = View.VISIBLE }
            .alpha(1F).scaleX(1F).scaleY(1F)
            .start()
        findViewById<GsMap>(R.id.gs_map)
            .setMap(task.map_name)
            .flatMap {
                // The task queue is added through flatMap, so it is drawn only after setMap has
                // loaded the task's map. A loading dialog is shown meanwhile, and the chain is
                // tied to the activity's destruction.
                it.addTaskQueueDataView(
                    task.name
                )
            }
        .loadingDialog(this)
        .bindonDestroy(this)
        .commit()

    }
}
