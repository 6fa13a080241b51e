/*
 * Loads the task queues for every map in one site and drives two list adapters: one lists the map
 * names, the other lists the chosen map's queues with checkboxes. start(data) builds an Rx chain
 * that goes from local site data to the map names and then to each map's queue list, sorted by map
 * name. The commit callback fills taskQueueList in the same order as the names handed to
 * adapterList, so index i in both refers to the same map. Clicking a name moves selectedIndex and
 * swaps the detail list. Checking a queue stores it in selectedMap, which controls the save button
 * and feeds getSelectedTasks.
 */
package com.veldenia.elevator.multiplemapwork.taskcreate

import android.annotation.SuppressLint
import android.widget.CheckedTextView
import android.widget.TextView
import com.veldenia.commonutillib.base.mvp.MVPEvent
import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.ui.adapter.CommonAdapter
import com.veldenia.commonutillib.ui.adapter.GsViewHolder
import com.veldenia.commonutillib.ui.view.CheckBox
import com.veldenia.commonutillib.ui.view.GsButton
import com.veldenia.commonutillib.util.format
import com.veldenia.commonutillib.util.m2Unit
import com.veldenia.elevator.R
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.PostMultiTask
import com.veldenia.gsservicesdkgenerate.TaskBean
import com.veldenia.gsservicesdkgenerate.TaskQueues
import java.util.SortedMap

class TaskCreatePresenterImpl : PresenterDelegate<TaskCreateContract.View>(), TaskCreateContract.Presenter {

	private val taskQueueList = mutableListOf<List<TaskQueues>>()

	override fun start() {
	}

	override fun start(data: Any) {
		// The site is the first one whose uuid equals data.toString(). Its map names are collected
		// into a Set, so a name that repeats across floors is queried only once.
		val siteData = Api.getLocalSites()
				.map { service ->
					service.siteData?.sites
							?.first { site -> site.uuid == data.toString() }
				}
				.map { site ->
					site!!.buildings.flatMap { building ->
						building.floors.flatMap { floor ->
							floor.maps.map { map ->
								map.mapName
							}
						}
					}.toSet()
				}
				.flatMapIterable { list -> list }
				.flatMap { mapName ->
					Api.taskQueues(mapName)
							.rxData()
							.filter {
								// Maps with no queues are dropped here, so their names never reach
								// the name list.
								it.isNotEmpty()
							}
							.map { mapName to it }
				}
				.toList()
				.toObservable()
				.map {
					// Pairs are sorted by natural string order, for example "B1" and "A2" become
					// A2, B1. Keys and values then iterate in matching order.
					it.toMap()
							.toSortedMap(Comparator { mapName1, mapName2 -> mapName1.compareTo(mapName2) })
				}
		val data = siteData.loadingDialog(view)
				.bindonDestroy(life())

		commit(data) { mapNameMap: SortedMap<String, List<TaskQueues>> ->
			val taskNameList = mapNameMap.keys.toMutableList()
			taskQueueList.addAll(mapNameMap.values.toMutableList())
			val taskDetail: List<TaskQueues> = taskQueueList.firstOrNull() ?: listOf()
			val title = taskNameList.firstOrNull() ?: ""
			// The subtitle sums total_area over the first map's queues; areas 12.5 and 7.5 give
			// the formatted 20.0 followed by m².
			val subTitle = taskDetail.sumByDouble { it.total_area }.format() + "m²"
			view.taskListTitleChanged(title, subTitle)
			adapterList.setItems(taskNameList)
			view.dispatchMVPEvent(MVPEvent(TaskCreateContract.ADAPTER_TASK_CHANGED))
			adapterDetail.setItems(taskDetail)
			view.dispatchMVPEvent(MVPEvent(TaskCreateContract.ADAPTER_TASK_DETAIL_CHANGED))
		}
	}

	/** section adapter  */
	@SuppressLint("CheckResult", "SetTextI18n")
	private val adapterList = object : CommonAdapter<String>(R.layout.el_item_task_name) {

		override fun convert(holder: GsViewHolder, bean: String) {
			holder.getView<CheckedTextView>(R.id.rb_task_name)
					.apply {
						text = bean
						// Only the row at selectedIndex shows as checked.
						isChecked = selectedIndex == holder.currentPosition
					}
			holder.getView<CheckedTextView>(R.id.rb_task_name)
					.setOnClickListener {
						val preIndex: Int = selectedIndex
						selectedIndex = holder.currentPosition
						// Both the old row and the new row are refreshed so the old one unchecks
						// and the new one checks.
						notifyItemChanged(preIndex)
						notifyItemChanged(selectedIndex)
						changeTaskDetail(preIndex, selectedIndex)
					}
		}
	}

	@SuppressLint("CheckResult", "SetTextI18n")
	private val adapterDetail = object : CommonAdapter<TaskQueues>(R.layout.el_item_task_detail) {

		override fun convert(holder: GsViewHolder, bean: TaskQueues) {
			holder.setText(R.id.tv_job_name, bean.name)
			holder.getView<CheckBox>(R.id.cb_job)
					.setOnCheckedChangeListener(null)
			holder.getView<CheckBox>(R.id.cb_job)
					.apply {
						// The selection is keyed by the bean's hashCode, so checked queues stay
						// checked after switching maps.
						isChecked = selectedMap.containsKey(bean.hashCode())
					}
			holder.getView<GsButton>(R.id.btn_job_preview)
					.setOnClickListener {
						view.previewTask(bean)
					}
			holder.getView<CheckBox>(R.id.cb_job)
					.setOnCheckedChangeListener { _, checked ->
						if (checked) {
							selectedMap[bean.hashCode()] = bean
						} else {
							selectedMap.remove(bean.hashCode())
						}
						holder.getView<TextView>(R.id.tv_job_name)
								.apply {
									isSelected = selectedMap.containsKey(bean.hashCode())
								}
						// The save button shows while at least one queue is selected.
						changeSaveVisibleState(selectedMap.size)
					}
		}
	}

	override fun initTaskAdapter(): CommonAdapter<String> = adapterList

	override fun initTaskDetailAdapter(): CommonAdapter<TaskQueues> = adapterDetail

	/**
	 * Starts at 0, which matches the first map that start shows.
	 */
	internal var selectedIndex = 0
	internal val selectedMap = mutableMapOf<Int, TaskQueues>()

	override fun saveTasks(siteId: String, tasks: PostMultiTask) {
		val data = Api.addMultiTask(siteId, tasks)
				.rxData(life())
		commit(data.loadingDialog(view)) {
			// The screen closes only after the upload succeeds.
			finishActivity()
		}
	}

	override fun getSelectedTasks(): List<TaskBean> {
		return selectedMap.values.map {
			// mutableMapOf keeps insertion order, so tasks follow the order in which queues were
			// checked.
			TaskBean(it.map_name, it.name)
		}
	}

	/**
	 * 改变保存按钮的可见状态，当已选任务队列为0时，保存按钮不显示
	 */
	internal fun changeSaveVisibleState(selectedSize: Int) {
		view.saveVisibleStatueChanged(selectedSize != 0, 0)
	}

	/**
	 * 地图切换后，当前选中的地图的任务队列变化后，任务队列集合 ,需要更新
	 */
	internal fun changeTaskDetail(indexPre: Int, index: Int) {
		val size = adapterList.items.size
		// An out-of-range index returns with no change; for example, index 3 with three names.
		if (index < 0 || size <= index) {
			return
		}
		val taskDetail = taskQueueList.getOrNull(index) ?: listOf()
		adapterDetail.setItems(taskDetail)
		val title = adapterList.items.getOrNull(index) ?: ""
		// Unlike in start, this subtitle also passes through m2Unit.
		val subTitle = (adapterDetail.items.sumByDouble { it.total_area }.format() + "m²").m2Unit()
		view.taskListTitleChanged(title, subTitle)
		view.dispatchMVPEvent(MVPEvent(TaskCreateContract.ADAPTER_TASK_DETAIL_CHANGED))
	}

}
