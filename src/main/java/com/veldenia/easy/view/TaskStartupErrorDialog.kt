/*
 * Dialog that lists error strings in a RecyclerView, one item row per string, and closes from its
 * button. The strings are fixed at construction. initView builds the adapter, attaches it to the
 * list, loads errorData into it, and then wires the button to dismiss().
 */
package com.veldenia.easy.view

import android.content.Context
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.veldenia.commonutillib.ui.adapter.CommonAdapter
import com.veldenia.commonutillib.ui.adapter.GsViewHolder
import com.veldenia.commonutillib.ui.dialog.GsBaseDialog
import com.veldenia.commonutillib.util.click
import com.veldenia.easy.R

class TaskStartupErrorDialog(context: Context, private val errorData: List<String>) :
    GsBaseDialog<TaskStartupErrorDialog>(context) {
    override fun getLayoutId(): Int {
        return R.layout.easy_dialog_task_startup_error
    }

    /**
     * lateinit and set only in initView, so reading it before initView has run throws.
     */
    private lateinit var mAdapter: CommonAdapter<String>

    override fun initView() {
        super.initView()
        mAdapter = initAdapter()
        val rv = findViewById<RecyclerView>(R.id.easy_rv_dialog_startup_error)
        rv.adapter = mAdapter
        // Items are loaded after the adapter is attached; an empty errorData list shows no rows.
        mAdapter.setItems(errorData)
        click(findViewById<Button>(R.id.easy_btn_dialog_startup_error)) {
            dismiss()
        }
    }

    private fun initAdapter(): CommonAdapter<String> {
        return object : CommonAdapter<String>(R.layout.easy_item_task_startup_error) {
            /**
             * Each string is bound directly as the row's text, with no formatting.
             */
            override fun convert(holder: GsViewHolder, bean: String) {
                holder.setText(R.id.easy_item_tv_dialog_startup_error, bean)
            }
        }
    }
}
