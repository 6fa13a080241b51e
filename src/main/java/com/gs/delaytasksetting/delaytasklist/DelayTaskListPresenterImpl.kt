/*
 * Presenter for a list of delayed tasks. On resume it loads the tasks from a Retrofit service,
 * wraps each one in a SelectedData with a selection flag that starts false, and hands the list to
 * a CommonAdapter. Row checkboxes, select-all, cancel and delete all change selectCount, and its
 * observer rebuilds the button states from that count. itemData is lateinit and is set only after
 * a load succeeds, so the selection and delete methods need a completed load before they run.
 */
package com.gs.delaytasksetting.delaytasklist

import androidx.recyclerview.widget.RecyclerView
import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.http.toRetrofitService
import com.veldenia.commonutillib.rx.bindToLifecycle
import com.veldenia.commonutillib.ui.adapter.CommonAdapter
import com.veldenia.commonutillib.ui.adapter.GsViewHolder
import com.veldenia.commonutillib.ui.view.CheckBox
import com.veldenia.commonutillib.util.DeployModePostman
import com.veldenia.commonutillib.util.errorToast
import com.veldenia.gsdatalib.dialog.api.DelayTask
import com.veldenia.gsdatalib.dialog.api.SelectedData
import com.veldenia.gsservicesdkgenerate.TaskQueues
import com.gs.delaytasksetting.R
import com.gs.delaytasksetting.getWeekStr
import kotlin.properties.Delegates

/**
 * 延时任务列表 presenter 实现类
 */
class DelayTaskListPresenterImpl: PresenterDelegate<DelayTaskListContract.View>(),DelayTaskListContract.Presenter {

    private val delayApi: DelayTaskListContract.DelayTaskApi by lazy {
        DelayTaskListContract.DelayTaskApi::class.java.toRetrofitService()
    }

    //选择的数量 作为按钮状态的标记
    private var selectCount: Int by Delegates.observable(0){_,_,_->
        view.restore()//view状态回复为全不可用
        // The observer runs on every assignment, even if the value is the same, and restore()
        // first disables everything. For example, a count of 0 enables add, and a count of 1
        // enables edit, delete and cancel.
        when(selectCount){
            0->{
                view.isAddAble(true)
                view.isAll(true)//变为 全选
            }
            1->{
                view.isEditAble(true)
                view.isDeleteAble(true)
                view.isCancelAble(true)
                view.isAll(true)//变为全选
            }
            else->{
                view.isDeleteAble(true)
                view.isCancelAble(true)
                // Example: with 3 items and 3 selected, all is true and isAll(false) is passed.
                // With 2 of 3 selected, isAll(true) is passed.
                val all = selectCount == itemData.size
                view.isAll(!(all && itemData.isNotEmpty()))//变为全选的状态 用!
            }
        }
    }

    internal lateinit var itemData:MutableList<SelectedData<DelayTask>>

    override fun start() {

    }

    override fun onResume() {
        super.onResume()
        // The count is reset before the request, so the buttons show no selection while loading.
        // The reloaded list also starts with every flag false.
        selectCount = 0 // 刷新选择数量,通知view更新状态
        delayApi.getDelayTasks().rxData().map{it.map{SelectedData(false,it)}}
            .bindToLifecycle(life()).loadingDialog(view).commitWithError({
                itemData = it.toMutableList()
                adapter.setItems(itemData)
                view.initDataSize(itemData.size)
            },{
                it.message?.errorToast()
                view.restore()
            })
    }

    private lateinit var mapTaskData: Map<String,List<TaskQueues>>
    private lateinit var cleanModeNames: List<String>
    private lateinit var adapter: CommonAdapter<SelectedData<DelayTask>>

    override fun initAdapter(): RecyclerView.Adapter<*> {// 初始化适配器
        adapter = object : CommonAdapter<SelectedData<DelayTask>>(R.layout.timming_item_delay_task_list){
            override fun convert(holder: GsViewHolder, bean: SelectedData<DelayTask>) {
                holder.convertView.isSelected = bean.isSelected
                holder.setText(R.id.timming_item_delay_task_list_item_task_name,bean.data.taskQueueName)
                holder.setText(R.id.timming_item_delay_task_list_item_task_time,bean.data.startTime)
                holder.setText(R.id.timming_item_delay_task_list_item_task_is_loop,getWeekStr(bean.data.repeat.toMutableList()))
                holder.setText(R.id.timming_item_delay_task_list_item_task_loop_count,bean.data.loopCount.toString())
                holder.setText(R.id.timming_item_delay_task_list_item_clean_mode,bean.data.workMode?.showName?:"")
                // The old listener is detached before setChecked, so binding a recycled row
                // doesn't fire the previous row's listener and change selectCount.
                holder.getView<CheckBox>(R.id.timming_item_delay_task_list_item_task_check).setOnCheckedChangeListener(null)//防止复用出现问题 先置空
                holder.setChecked(R.id.timming_item_delay_task_list_item_task_check,bean.isSelected)

                holder.getView<CheckBox>(R.id.timming_item_delay_task_list_item_task_check).setOnCheckedChangeListener{_,isChecked->
                    bean.isSelected = isChecked
                    holder.convertView.isSelected = isChecked
                    // Each toggle moves the count by one, so it stays correct only if the listener
                    // fires on real user changes alone.
                    selectCount += if (isChecked) 1 else -1
                }
            }


        }

        return adapter
    }


    override fun allOrNon() {//选择 or 全选
        // If any item is unselected, every item is selected. Otherwise every item is cleared. On
        // an empty list find returns null, so the clear branch runs.
        itemData.find { !it.isSelected }?.apply {//有未选中的
            itemData.forEach { it.isSelected = true}
            selectCount = itemData.size
            view.isAll(false)
        } ?: kotlin.run {//全选了,全不选
            itemData.forEach { it.isSelected = false }
            selectCount = 0
            view.isAll(true)
        }
        // Rebinding makes the checkboxes match the flags. Listeners are detached during bind, so
        // the count isn't changed twice.
        adapter.setItems(itemData)
    }

    override fun cancelSelect() { //取消
        itemData.forEach { it.isSelected = false }
        selectCount = 0
        adapter.setItems(itemData)
    }

    override fun getSettingData():Map<String,List<TaskQueues>> = mapTaskData

    override fun getCleanModeNames() = cleanModeNames
    override fun delete() {//删除选中的
        val param =mutableListOf<String>()
        // The !! throws if a selected task has a null timedTaskId.
        itemData.filter{it.isSelected}
            .forEach{param+=it.data.timedTaskId!!}
        // Selected items are removed locally in doOnNext only after the delete request emits,
        // instead of reloading the list.
        delayApi.deleteDelayTask(param).rxData(life())
            .doOnNext{itemData.removeAll { it.isSelected }}
            .loadingDialog().commit {
                selectCount = 0 // 刷新选择数量,通知view更新状态
                adapter.setItems(itemData)
                view.initDataSize(itemData.size)
        }
    }

    /**
     * Returns the first selected task. The edit button is enabled only when selectCount is 1.
     */
    override fun getSelectData():DelayTask? = itemData.find{it.isSelected}?.data

    override fun deployEvent(data: Any) {
        // Posts whether the adapter has any rows under "timed_task". The data argument is ignored.
        DeployModePostman.post("timed_task",adapter.itemCount>0)
    }
}
