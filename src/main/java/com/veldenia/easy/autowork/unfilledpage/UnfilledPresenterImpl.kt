/*
 * Presenter for a screen that lists the current map's unfilled path segments, each wrapped in a
 * checkable bean. start loads the segments into the adapter and selects them all. Row checkboxes
 * and row clicks toggle a bean, and syncCheckStatus then rebuilds checkedList and reports the
 * selection to the view. continueClean and abandonClean send a command for the current map, fetch
 * follow-up data and hand the result on through RxBus before finishing. The adapter is lateinit
 * and assigned in initAdapter, so that must run before start's callback or checkedAll.
 */
package com.veldenia.easy.autowork.unfilledpage

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.ui.adapter.CommonAdapter
import com.veldenia.commonutillib.ui.adapter.GsViewHolder
import com.veldenia.commonutillib.ui.view.CheckBox
import com.veldenia.commonutillib.util.CheckableBean
import com.veldenia.easy.R
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsservicesdkgenerate.CmdDelegate
import com.veldenia.gsservicesdkgenerate.CurrentTaskQueueLog
import com.veldenia.gsservicesdkgenerate.DataDelegate
import com.veldenia.gsservicesdkgenerate.UnfilledPath

class UnfilledPresenterImpl : PresenterDelegate<UnfilledContract.UnfilledView>(), UnfilledContract.UnfilledPresenter {


    override fun start() {
        commit(
            loadingDialog(dataDelegate.unfilledPath(GsSDK.getCurrentMapName())
                .rxData()
                .map { it.map { CheckableBean<UnfilledPath>(true, it) } })
        ) {
            view.dataCompleted()
            adapter.items = it
            // The beans are already created checked, but this call also rebinds every row and
            // fills checkedList, which continueClean sends.
            checkedAll(true)
        }
    }

    override fun initAdapter(): RecyclerView.Adapter<*> {
        adapter = object : CommonAdapter<CheckableBean<UnfilledPath>>(R.layout.aw_item_unfilled_path) {
            val area = context.getString(R.string.aw_area)

            override fun convert(holder: GsViewHolder, bean: CheckableBean<UnfilledPath>) {
                // The area number comes from the holder's current position, not from the bean. The
                // first row shows the area string followed by 0, then the segment's
                // startIndex--endIndex range.
                holder.setText(R.id.tv_aw_unfilled_path_area, "$area${holder.currentPosition}\t\t(${bean.data.startIndex}--${bean.data.endIndex})")
                holder.getView<CheckBox>(R.id.cb_unfilled_path_select).apply {
                    // The old listener is removed before setChecked, so binding a recycled row
                    // does not fire it and toggle the wrong bean.
                    setOnCheckedChangeListener(null)
                    setChecked(bean.isChecked)
                    setOnCheckedChangeListener(object : CheckBox.OnCheckedChangeListener {
                        override fun onCheckedChanged(checkBox: CheckBox, isChecked: Boolean) {
                            // The bean is flipped rather than set from isChecked, so it relies on
                            // the box and bean already matching.
                            bean.toggle()
                            syncCheckStatus()
                        }
                    })
                }
            }

            override fun onItemClick(itemView: View, bean: CheckableBean<UnfilledPath>, position: Int) {
                bean.toggle()
                // Rebinding the row makes its checkbox show the toggled state.
                notifyItemChanged(position)
                syncCheckStatus()
            }

        }
        return adapter
    }

    private var checkedList = mutableListOf<UnfilledPath>()
    internal fun syncCheckStatus() {
        // checkedList is rebuilt from scratch on every sync, so it always matches the checked
        // beans in list order.
        checkedList = adapter.items.filter { it.isChecked }.map { it.data }.toMutableList()
        // For example, three rows with only the second unchecked give indexes [0, 2], an all flag
        // of false and an any flag of true.
        val indexes = adapter.items.filter { it.isChecked }.map { adapter.items.indexOf(it) }
        val checkSize = checkedList.size
        view.checkAllStatus(indexes.toMutableList(), checkSize == adapter.itemCount, checkSize != 0)
    }


    private lateinit var adapter: CommonAdapter<CheckableBean<UnfilledPath>>

    private val cmdDelegate: CmdDelegate by lazy { GsSDK.getCmdApi() }

    private val dataDelegate: DataDelegate by lazy { GsSDK.getDataApi() }

    override fun checkedAll(checked: Boolean) {
        adapter.items.forEach { it.isChecked = checked }
        adapter.notifyDataSetChanged()
        syncCheckStatus()
    }

    override fun continueClean() {
        // 重新生成规划路线
        commit(loadingDialog(cmdDelegate.generateUnfilledPath(GsSDK.getCurrentMapName(), checkedList)
            .rxData()
            // 获取生成的路线数据
            .flatMap { dataDelegate.unfilledPathData(GsSDK.getCurrentMapName()).rxData() }
            .map { checkedList to it })) {
            RxBus.postStick(205, it)
            finishActivity()
        }

    }


    override fun abandonClean() {
        commit(
            loadingDialog(cmdDelegate.abandonUnfilledPathTask(GsSDK.getCurrentMapName())
                .rxData()
                .flatMap { dataDelegate.currentTaskQueueLog().rxData() })
        ) { startTaskReportActivity(it) }
    }

    private fun startTaskReportActivity(bean: CurrentTaskQueueLog) {
        // The log is posted sticky before the component is called, and the auto-work activity is
        // told to finish afterwards.
        RxBus.postStick(202, bean)
        CC.obtainBuilder("MenuComponentCC")
            .setContext(context)
            .setActionName("TaskReportDetails")
            .addParam("preActivity", "aw")
            .build().call()
        finishActivity()
        RxBus.post("finishAutoWorkActivity", "")
    }
}
