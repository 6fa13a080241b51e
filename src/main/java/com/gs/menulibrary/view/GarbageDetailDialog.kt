/*
 * Shows a modal dialog listing key-value items, one row per item with a title and content,
 * separated by a vertical divider. Zoom-in and zoom-out animations are fixed at construction, and
 * both buttons simply dismiss it.
 */
package com.gs.menulibrary.view

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.flyco.animation.ZoomEnter.ZoomInEnter
import com.flyco.animation.ZoomExit.ZoomOutExit
import com.veldenia.commonutillib.ui.adapter.CommonAdapter
import com.veldenia.commonutillib.ui.adapter.GsViewHolder
import com.veldenia.commonutillib.ui.dialog.GsBaseDialog
import com.veldenia.commonutillib.util.click
import com.veldenia.gsservicesdkgenerate.KVData
import com.gs.menulibrary.R

/**
 * @Description : 垃圾详情弹窗
 */

class GarbageDetailDialog(context: Context) : GsBaseDialog<GarbageDetailDialog>(context) {


    override fun getLayoutId(): Int = R.layout.menu_garbage_detail_dialog

    override fun initView() {
        super.initView()
        // Disables back-key cancel; with the touch-outside setting below, only the two buttons can
        // close the dialog.
        setCancelable(false)
        //设置屏幕空白部分，点击不能使对话框消失
        setCanceledOnTouchOutside(false)
        click(findViewById<AppCompatTextView>(R.id.cancel)) {
            dismiss()
        }
        click(findViewById<AppCompatTextView>(R.id.sure)) {
            dismiss()
        }

        findViewById<RecyclerView>(R.id.recycler_view).apply {
            val decoration = DividerItemDecoration(
                this@GarbageDetailDialog.context, DividerItemDecoration.VERTICAL
            )
            // Swaps the default divider drawable for the module's own one, drawn between the
            // vertical rows.
            decoration.setDrawable(
                this@GarbageDetailDialog.context.resources.getDrawable(R.drawable.menu_divider_vertical_trnslate_24pt)
            )
            addItemDecoration(decoration)
        }
    }

    init {
        showAnim(ZoomInEnter())
        dismissAnim(ZoomOutExit())
    }

    /**
     * Each call builds a new adapter, so earlier items are replaced, not appended; an empty list
     * leaves no rows.
     */
    fun setData(dataList: List<KVData>) {
        findViewById<RecyclerView>(R.id.recycler_view).apply {
            adapter =
                object : CommonAdapter<KVData>(R.layout.menu_garbage_item_view) {
                    override fun convert(holder: GsViewHolder?, bean: KVData) {
                        holder?.setText(R.id.garbage_title, bean.key)
                        // The key is set directly, while the value goes through toString.
                        holder?.setText(R.id.garbage_content, bean.value.toString())
                    }
                }.apply {
                    items = dataList
                }
        }
    }

}
