/*
 * Binds report rows into a multi-type list, filling a title, a content text and an optional detail
 * link for each row. The detail link opens a GarbageDetailDialog with the list given through
 * setGarbageTypeList, or shows a tip toast when that list is empty.
 */
package com.gs.menulibrary.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldenia.commonutillib.util.normalToast
import com.veldenia.gsservicesdkgenerate.KVData
import com.gs.menulibrary.R
import com.gs.menulibrary.data.ReportBean
import com.gs.menulibrary.data.ReportItem
import com.gs.menulibrary.view.GarbageDetailDialog

class ReportAdapter(items: List<ReportBean<out ReportItem>>) : BaseMultiItemQuickAdapter<ReportBean<out ReportItem>, BaseViewHolder>(items) {

    init {
        // Only TYPE_ITEM has a layout; convert fills only TYPE_ITEM rows, so a new type needs both
        // a layout here and a branch there.
        addItemType(ReportBean.TYPE_ITEM, R.layout.menu_item_report_content)
    }

    /**
     * Read only when a detail link is clicked, not at bind time, so a list set after rows are
     * bound still reaches their clicks without a refresh.
     */
    private var garbageList: List<KVData> = ArrayList()

    override fun convert(helper: BaseViewHolder, item: ReportBean<out ReportItem>) {
        when (item.itemType) {
            ReportBean.TYPE_ITEM -> {
                item.data.let {

                    helper.setText(R.id.tv_report_title, it.title)
                    helper.setText(R.id.tv_report_content, it.content)
                    // subClick alone decides whether the detail link is visible; the click
                    // listener below is attached either way.
                    helper.setGone(R.id.tv_report_sub_detail, it.subClick)

                    helper.setOnClickListener(R.id.tv_report_sub_detail) {
                        if (garbageList.isEmpty()) {
                            normalToast(mContext.getString(R.string.menu_empty_garbages_tips))
                        } else {
                            GarbageDetailDialog(mContext).also {
                                dialog->
                                dialog.show()
                                // The list is handed to the dialog after show() is called.
                                dialog.setData(garbageList)
                            }
                        }
                    }
                }
            }
        }
    }


    fun setGarbageTypeList(list: List<KVData>) {
        this.garbageList = list
    }
}
