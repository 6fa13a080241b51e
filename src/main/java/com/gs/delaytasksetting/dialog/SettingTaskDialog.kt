/*
 * Shows a list of AbstractCommonStr items in a dialog where exactly one can be picked, and passes
 * the picked item to sureListener. setData must run first, because initView reads the lateinit
 * itemData and mDialogTitle that only setData assigns. setData wraps each item in SelectedData and
 * may preselect one by name. initView binds the rows and keeps a single-selection state in the
 * adapter. The sure button reads that selection back from the adapter's items, and show scrolls to
 * the preselected row.
 */
package com.gs.delaytasksetting.dialog

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.veldenia.commonutillib.ui.adapter.CommonAdapter
import com.veldenia.commonutillib.ui.adapter.GsViewHolder
import com.veldenia.commonutillib.ui.dialog.GsBaseDialog
import com.veldenia.commonutillib.ui.view.GsDividerItemDecoration
import com.veldenia.commonutillib.util.d
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.gsdatalib.dialog.api.SelectedData
import com.gs.delaytasksetting.R
import com.gs.delaytasksetting.addtask.AbstractCommonStr

/**
 * sureListener runs only when some row is selected; otherwise the dialog stays open.
 */
class SettingTaskDialog(context: Context,private val sureListener: (taskData: AbstractCommonStr)->Unit) :
    GsBaseDialog<SettingTaskDialog>(context) {

    private lateinit var adapter: CommonAdapter<SelectedData<AbstractCommonStr>>

    private lateinit var itemData: List<SelectedData<AbstractCommonStr>>
    /**
     * Stays 0 when no defaultName is given or no name matches, so the list then scrolls to the
     * top.
     */
    private var defaultSelectedIndex = 0
    private lateinit var mDialogTitle:String

    private val dividerLine: GsDividerItemDecoration by lazy {
        GsDividerItemDecoration(context, LinearLayoutManager.VERTICAL, false).also {
            it.setDrawable(context.resources.getDrawable(R.drawable.timming_divider))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.timming_dialog_delay_task_list_setting
    }

    override fun initView() {
        super.initView()
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        findViewById<Button>(R.id.timming_dialog_delay_task_list_setting_cancel_btn).click {
            dismiss()
        }
        findViewById<Button>(R.id.timming_dialog_delay_task_list_setting_sure_btn).click {
            // find returns the first selected row; if there is none, the toast shows and
            // return@click skips the dismiss below.
            adapter.items.find { it.isSelected }?.let {
                sureListener(it.data)
            } ?: run {
                getString(R.string.timming_setting_dialog_tips).infoToast()
                return@click
            }
            dismiss()
        }
        findViewById<TextView>(R.id.timming_tv_dialog_add).text = mDialogTitle
        val rv = findViewById<RecyclerView>(R.id.timming_dialog_add_task_rv)
        rv.itemDecorationCount.d()
        adapter = object : CommonAdapter<SelectedData<AbstractCommonStr>>(R.layout.timming_item_dialog_add_task) {

            // Reading index defaultSelectedIndex needs a non-empty list. With no name match this
            // points at row 0 even though row 0 is not selected; clearing it on the first click
            // then has no visible effect.
            var preBean: SelectedData<AbstractCommonStr>? = itemData[defaultSelectedIndex]

            override fun convert(holder: GsViewHolder, bean: SelectedData<AbstractCommonStr>) {
                val iv = holder.convertView.findViewById<ImageView>(R.id.timming_item_dialog_add_task_iv)
                val tv = holder.convertView.findViewById<TextView>(R.id.timming_item_dialog_add_task_tv)
                val aivIsShowMap = holder.convertView.findViewById<AppCompatImageView>(R.id.timming_aim_item_dialog_add_task)
                aivIsShowMap.isSelected = bean.isSelected
                // GONE removes the icon's space, while INVISIBLE keeps it so the text stays
                // aligned with rows that show the icon.
                if (bean.data.viewType == 0) {
                    iv.visibility = View.GONE
                } else {
                    when (bean.data.viewType == 1 && bean.data.taskType == 1) {
                        true -> {
                            iv.visibility = View.VISIBLE
                        }
                        else -> {
                            iv.visibility = View.INVISIBLE
                        }
                    }
                }
                tv.text = bean.data.name
            }

            // Single selection: clear the previous item and select the clicked one
            override fun onItemClick(itemView: View, bean: SelectedData<AbstractCommonStr>, position: Int) {
                super.onItemClick(itemView, bean, position)
                // Both branches select the clicked row. Clicking the already selected row clears
                // it and sets it again, so it stays selected.
                preBean?.let {
                    it.isSelected = false
                    bean.isSelected = true
                    preBean = bean
                } ?: run {
                    bean.isSelected = true
                    preBean = bean
                }
                // Rebinds every row so that the previous row's marker is redrawn as unselected.
                notifyDataSetChanged()
            }
        }
        adapter.setItems(itemData)
        findViewById<RecyclerView>(R.id.timming_dialog_add_task_rv).adapter = adapter
        findViewById<RecyclerView>(R.id.timming_dialog_add_task_rv).addItemDecoration(dividerLine)
    }

    /**
     * Returns the dialog itself so calls can be chained before show.
     */
    fun setData(
        abstractCommonStrList: List<AbstractCommonStr>,
        defaultName: String? = null,
        dialogType:Int = -1
    )  = this.also {
        // If several items share defaultName, all of them are marked selected and
        // defaultSelectedIndex ends at the last match. The sure button would then pass the first
        // match.
        itemData = defaultName?.let {
                defaultText ->
            abstractCommonStrList.mapIndexed { index, taskBean ->
                when (taskBean.name == defaultText) {
                    true -> {
                        defaultSelectedIndex = index
                        SelectedData(true, taskBean)
                    }
                    else -> {
                        SelectedData(false, taskBean)
                    }
                }
            }.toMutableList()
        } ?: run {
            abstractCommonStrList.map {
                SelectedData(false, it)
            }.toMutableList()
        }
        // dialogType 0 picks the map title and 1 picks the task title; -1 and any other value
        // leave the title empty.
        mDialogTitle = when(dialogType) {
            -1 -> {
                ""
            }
            0 -> {
                getString(R.string.timming_str_map)
            }
            1 -> {
                getString(R.string.timming_str_task)
            }
            else -> {
                ""
            }
        }
    }

    override fun show()  {
        super.show()
        // Scrolls only after super.show, so the view lookup runs once the dialog has been shown.
        // For example, defaultName matching item 5 brings row 5 into view.
        findViewById<RecyclerView>(R.id.timming_dialog_add_task_rv).scrollToPosition(defaultSelectedIndex)
    }
}
