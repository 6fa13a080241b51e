/*
 * Loads the task queues of every map, shows the maps and the chosen map's queues in two lists, and
 * starts or reconfigures the selected queue. start() fetches the maps, requests each map's queues,
 * drops empty results, and records the rest in mMaps and mTasks before choosing a map. Both init
 * adapter methods must run before that result arrives, because the commit block uses the two
 * lateinit adapters. Choosing another map clears the selected queue.
 */
package com.veldenia.easy.task.more.single

import androidx.recyclerview.widget.RecyclerView

import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.ui.adapter.CommonAdapter
import com.veldenia.commonutillib.ui.adapter.GsViewHolder
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.getString
import com.veldenia.easy.R
import com.veldenia.easy.task.more.toLoopStr
import com.veldenia.easy.utils.TaskSourceType
import com.veldenia.easy.utils.TaskStartCheck
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.TaskCleanModel
import com.veldenia.gsservicesdkgenerate.TaskQueues

class FloorTaskPresenterImpl : PresenterDelegate<FloorTaskContract.View>(), FloorTaskContract.Presenter {

	private val mMaps = mutableListOf<String>()
	internal var mSelectMap: String? = null

	internal val mTasks = mutableMapOf<String, List<TaskQueues>>()
	internal var mSelectTaskQueues: TaskQueues? = null
		set(value) {
			view.syncTestTask(value?.isStains ?: false)
			field = value
		}

	private lateinit var mTaskAdapter: CommonAdapter<TaskQueues>

	override fun start() {
		Api.maps().rxData(life())
			.bindonDestroy(life())
			.flatMapIterable { it }
			.flatMap {
				Api.taskQueues(it.name).rxData()
			}
			.filter { it.isNotEmpty() }
			.doOnNext {
				// The map is keyed by its first queue's map_name, which is safe because the filter
				// above removed empty lists.
				mMaps.add(it.first().map_name)
				mTasks[it.first().map_name] = it
			}
			.toList()
			.toObservable()
			.loadingDialog()
			.commit {
				// When no map has queues, nothing is selected and both lists stay empty.
				if (mMaps.isEmpty()) return@commit
				// Use the current map if it is among the loaded maps, otherwise the first one
				mSelectMap = if (!GsSDK.getCurrentMapName().isEmpty() && (!GsSDK.getCurrentMapName().isNotEmpty() || mMaps.contains(GsSDK.getCurrentMapName()))) GsSDK.getCurrentMapName() else mMaps.first()
				mMapAdapter.setItems(mMaps)
				mTaskAdapter.setItems(mTasks[mSelectMap!!])
				view.scrollToCurrentMapIndex(mMaps.indexOf(mSelectMap!!))
			}
	}

	private lateinit var mMapAdapter: CommonAdapter<String>

	override fun initMapAdapter(): RecyclerView.Adapter<*> {
		return object : CommonAdapter<String>(R.layout.easy_item_task_more_single_map) {
			override fun convert(holder: GsViewHolder, bean: String) {
				holder.setText(R.id.easy_tv_task_more_single_map, bean)
				holder.convertView.isSelected = mSelectMap == bean
				holder.convertView.click {
					// Tapping the map already selected does nothing.
					if (mSelectMap == bean) return@click
					mSelectMap = bean
					mSelectTaskQueues = null
					mTaskAdapter.setItems(mTasks[mSelectMap!!])
					// Redraws every row so the old map's highlight clears.
					notifyDataSetChanged()
				}
			}
		}.also {
			mMapAdapter = it
		}
	}

	override fun initTaskAdapter(): RecyclerView.Adapter<*> {
		return object : CommonAdapter<TaskQueues>(R.layout.easy_item_task_more_single_task) {
			override fun convert(holder: GsViewHolder, bean: TaskQueues) {
				holder.convertView.isSelected = mSelectTaskQueues == bean
				holder.setVisible(R.id.easy_aiv_task_more_single_stains, bean.isStains)
				// Stains queues show the stains label instead of their work mode; a missing work
				// mode shows empty text.
				holder.setText(R.id.easy_tv_task_more_single_task_clean_mode, if (bean.isStains) getString(R.string.cp_tools_dialog_stains_clean) else bean.work_mode?.showName ?: "")
				holder.setText(R.id.easy_tv_task_more_single_task_name, bean.name)
				holder.setText(R.id.easy_tv_task_more_single_task_loop_count, bean.loop_count.toLoopStr())
				holder.convertView.isSelected = mSelectTaskQueues == bean
				holder.convertView.click {
					if (mSelectTaskQueues == bean) return@click
					mSelectTaskQueues = bean
					notifyDataSetChanged()
				}
			}
		}.also {
			mTaskAdapter = it
		}
	}

	override fun getSelectBean(): TaskQueues? {
		return mSelectTaskQueues
	}

	override fun startTask() {
		// Without a selected queue nothing starts, so preStart's non-null assertion holds.
		if (mSelectTaskQueues == null) return
		preStart()
	}

	private fun preStart() {
		TaskStartCheck(context).startUp(TaskSourceType.selectTaskQueue.name, mSelectTaskQueues!!).commit()
	}

	override fun setTaskParameter(loopCount: Int, cleanMode: TaskCleanModel) {
		if (mSelectTaskQueues == null) return
		// Any count other than 1 turns looping on, so 3 gives true and 1 gives false.
		mSelectTaskQueues!!.loop = loopCount != 1
		mSelectTaskQueues!!.loop_count = loopCount
		mSelectTaskQueues!!.work_mode = cleanMode
		// The selected object itself is changed, so refreshing redraws its new loop count and
		// mode.
		mTaskAdapter.notifyDataSetChanged()
	}

}
