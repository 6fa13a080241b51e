/*
 * Binds each WaringData record to one log row. The row shows the code, message, start and end
 * times, and a processing status whose text and colours come from the record itself. Times are
 * converted by multiplying by 1000 before formatting.
 */
package com.veldenia.healthmonitoring.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldenia.commonutillib.util.dataFormat
import com.veldenia.healthmonitoring.R
import com.veldenia.healthmonitoring.WaringData

class WarningListAdapter(currentItems: MutableList<WaringData>) :
    BaseQuickAdapter<WaringData, BaseViewHolder>(R.layout.hm_item_health_log, currentItems) {

    override fun convert(helper: BaseViewHolder, item: WaringData) {
        // The status background, label text and label colour all come from the item. The text
        // needs `mContext` to resolve its string.
        helper.setBackgroundRes(R.id.hm_item_cb_state, item.processColorStyle)
        helper.setText(R.id.hm_item_tv_code, item.code.toString())
        helper.setText(R.id.hm_item_tv_desc, item.message)
        // Stored times are multiplied by 1000 before formatting, e.g. 90 becomes 90000.
        helper.setText(R.id.hm_item_tv_time, item.startTime.times(1000).dataFormat())
        helper.setText(R.id.hm_item_end_time, item.endTime.times(1000).dataFormat())
        // The end-time label is hidden when `endTime` is 0 or less. Its text is still set
        // beforehand.
        helper.setVisible(R.id.hm_item_end_time, item.endTime > 0)
        helper.setText(R.id.hm_item_tv_fixed, item.getProcessText(mContext))
        helper.setTextColor(
            R.id.hm_item_tv_fixed,
            mContext.resources.getColor(item.processColor)
        )
    }
}
