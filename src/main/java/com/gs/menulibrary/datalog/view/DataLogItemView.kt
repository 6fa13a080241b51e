/*
 * Fills one log-bag row from a DataLogItemView bean: name, size, module, creation time, a status
 * in its own colour and an upload button label.
 */
package com.gs.menulibrary.datalog.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.gs.menulibrary.R
import com.gs.menulibrary.data.DataBagLogBean

class DataLogItemView constructor(
    context: Context, attributeSet: AttributeSet
) :
    LinearLayout(context, attributeSet) {
    /**
     * A null bean leaves every view in the row as it was, so a reused row keeps its old values.
     */
    fun setData(tabType: String, dataBagLogBean: DataBagLogBean?) {
        dataBagLogBean?.apply {
            findViewById<TextView>(R.id.bag_name).text = fileName
            findViewById<TextView>(R.id.bag_size).text = getFileSize()
            findViewById<TextView>(R.id.bag_module).apply {
                text = logModule
                // With tabType "1" the module label is INVISIBLE, so it still takes up space and
                // the other columns stay aligned.
                visibility = if (tabType == "1") View.INVISIBLE else View.VISIBLE
            }
            findViewById<TextView>(R.id.bag_time).text = getCreateFileTime()
            findViewById<TextView>(R.id.bag_status).apply {
                text = getStatusText()
                setTextColor(context.getColor(getStatusColor()))
            }
            findViewById<TextView>(R.id.upload_status_btn).apply {
                text = getBtnText()
                // Upload status 3 removes the button from the layout (GONE); any other status
                // shows it with its text.
                visibility = if (uploadStatus == 3) GONE
                else VISIBLE
            }
        }
    }
}
