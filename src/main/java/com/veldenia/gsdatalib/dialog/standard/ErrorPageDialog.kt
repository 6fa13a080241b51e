/*
 * Dialog that lists pending ErrorDelayData entries in a RecyclerView, showing each entry's code
 * and message. The list can be replaced at any time through errorDelayDataList. The adapter exists
 * only after initView, so items set earlier are applied there.
 */
package com.veldenia.gsdatalib.dialog.standard

import android.content.Context
import android.widget.Button

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.veldenia.commonutillib.http.ErrorData
import com.veldenia.commonutillib.ui.adapter.CommonAdapter
import com.veldenia.commonutillib.ui.adapter.GsViewHolder
import com.veldenia.commonutillib.ui.dialog.GsBaseDialog
import com.veldenia.commonutillib.util.click
import com.veldenia.gsdatalib.R
import com.veldenia.gsdatalib.base.ErrorDelayData

class ErrorPageDialog(context: Context) : GsBaseDialog<ErrorPageDialog>(context) {
    override fun getLayoutId() = R.layout.dl_dialog_error_page

    private var listAdapter: CommonAdapter<ErrorDelayData>? = null

    /**
     * Setting an empty list closes a showing dialog. Before initView, listAdapter is null and only
     * the field is stored.
     */
    var errorDelayDataList: List<ErrorDelayData> = arrayListOf()
        set(value) {
            field = value
            listAdapter?.setItems(value)
            if (value.isEmpty() && isShowing) dismiss()
        }

    override fun initView() {
        findViewById<Button>(R.id.btn_dialog_error_page_jump).click {
            // Marks every listed entry with delay -1 before closing. The list itself is kept as it
            // is.
            errorDelayDataList.forEach { it.delay = -1 }
            dismiss()
        }

        val rvListView = findViewById<RecyclerView>(R.id.rv_dialog_error_page_list)
        rvListView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        listAdapter = object : CommonAdapter<ErrorDelayData>(R.layout.dl_layout_error_page_list) {
            override fun convert(holder: GsViewHolder, bean: ErrorDelayData) {
                holder.setText(R.id.dl_tv_error_page_list_code, "${bean.errorData.code}")
                holder.setText(R.id.dl_tv_error_page_list_des, getErrorMsg(bean.errorData))
                holder.setOnClickListener(R.id.dl_btn_error_page_list_detail) {
                }
            }
        }
        rvListView.adapter = listAdapter
        // Loads any list assigned before the adapter existed.
        listAdapter?.setItems(errorDelayDataList)
    }

    /**
     * Returns the message unchanged, and each row uses it as its description.
     */
    fun getErrorMsg(error: ErrorData): String {
        return error.message
    }
}
