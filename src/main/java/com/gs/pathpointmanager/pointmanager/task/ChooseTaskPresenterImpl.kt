/*
 * Loads the task queues for the map named in the launching intent, then loads multi tasks when
 * they apply, and shows all of them in a single-selection list that begins with a default entry.
 * initAdapter must run before start, since start fills the adapter it creates. One selection field
 * is read by the adapter to highlight rows and is then posted by chooseTask.
 */
package com.gs.pathpointmanager.pointmanager.task

import android.app.Activity
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.ui.adapter.CommonAdapter
import com.veldenia.commonutillib.ui.adapter.GsViewHolder
import com.veldenia.commonutillib.util.click
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.MultiTask
import com.gs.pathpointmanager.R
import com.gs.pathpointmanager.pointmanager.TaskBean

import io.reactivex.Observable

class ChooseTaskPresenterImpl : PresenterDelegate<ChooseTaskContract.View>(),
    ChooseTaskContract.Presenter {

    private lateinit var mAdapter: CommonAdapter<TaskBean>

    private var mSelectItem: TaskBean? = null

    override fun start() {
        val tempList = arrayListOf<TaskBean>()
        val mapName = (context as Activity).intent.getStringExtra("mapName")

        // The requests run one after another: queue results are collected into tempList, and then
        // buildings are fetched to decide whether multi tasks are needed.
        Api.taskQueues(mapName).rxData(life()).flatMap {
            tempList.addAll(it.map { TaskBean(it.task_queue_id, it.name, 0) })
            return@flatMap Api.getBuildings().rxData()
        }.flatMap {
            // multi tasks are only loaded when the first building has a floor with this map
            return@flatMap if (it.isNotEmpty() && it[0].floors.any { it.mapName == mapName }) Api.getMultiTask().rxData()
            else Observable.just(emptyList<MultiTask>())
        }.loadingDialog().commit {
            // Multi tasks get type 1 and queues get type 0, and this type decides whether the
            // elevator icon is visible.
            tempList.addAll(it.map { TaskBean(it.id, it.name, 1) })
            // A TaskBean() is put at index 0 and preselected, so once loading finishes
            // isSelectItemNull is false.
            tempList.add(0, TaskBean())
            mSelectItem = tempList.first()
            mAdapter.setItems(tempList)
        }
    }

    override fun initAdapter(): RecyclerView.Adapter<*> {
        mAdapter = object : CommonAdapter<TaskBean>(R.layout.ppm_item_choose_task) {

            override fun convert(holder: GsViewHolder, bean: TaskBean) {
                holder.convertView.isSelected = bean == mSelectItem
                holder.setText(R.id.ppm_tv_choose_task_item, bean.taskName)
                holder.setVisible(
                    R.id.ppm_aiv_choose_task_item_elevator,
                    if (bean.taskType == 0) View.INVISIBLE else View.VISIBLE
                )
                holder.convertView.click {
                    // Tapping the row that is already selected does nothing; otherwise the whole
                    // list is redrawn so the previous row loses its highlight.
                    if (mSelectItem == bean) {
                        return@click
                    }
                    mSelectItem = bean
                    notifyDataSetChanged()
                }
            }
        }
        return mAdapter
    }

    override fun chooseTask() {
        val pair = with(mSelectItem!!) {
            // A bean without a taskId, such as the leading default entry, yields a pair of two
            // empty strings.
            if (taskId == null) Pair("", "") else Pair(taskName, taskId)
        }
        RxBus.postStick(1000, pair)
        finishActivity()
    }

    override fun isSelectItemNull() = mSelectItem == null
}
