/*
 * Collects a freeze time range for one named path. Each of two icons opens a DatePickerDialog
 * whose callback writes the formatted time into a label and the timestamp into startTime or
 * endTime. On confirm, both labels must hold text, or else a toast is shown and nothing is sent.
 * Otherwise onConfirm gets both timestamps.
 */
package com.gs.pathpointmanager.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.veldenia.commonutillib.ui.dialog.CommonDialog
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.infoToast
import com.gs.pathpointmanager.R

import io.reactivex.Observable

class AddFreezePathDialog(context: Context, private val pathName:String,
                           val onConfirm:(Long,Long)->Observable<Boolean>):CommonDialog<AddFreezePathDialog>(context) {
    /**
     * Both stay -1 until a time is picked. The confirm check reads the labels, which are always
     * set together with these fields.
     */
    var startTime = -1L
    var endTime = -1L
    override fun getLayoutId(): Int {
        return R.layout.ppm_add_freeze_path_dialog
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tvPathName).text = pathName
        findViewById<ImageView>(R.id.ivStartTime).click {
            DatePickerDialog(context){
                time,timeStamp->
                findViewById<TextView>(R.id.tvStartTime).text = time
                startTime = timeStamp
            }.show()
        }

        findViewById<ImageView>(R.id.ivEndTime).click {
            DatePickerDialog(context){
                time,timeStamp->
                findViewById<TextView>(R.id.tvEndTime).text = time
                endTime = timeStamp
            }.show()
        }

        onConfirmButtonClicked {
            if (findViewById<TextView>(R.id.tvStartTime).text.isNullOrEmpty() ||
                findViewById<TextView>(R.id.tvEndTime).text.isNullOrEmpty()
            ){
                getString(R.string.ppm_freeze_time_set_illegal).infoToast()
                return@onConfirmButtonClicked
            }

            // The dialog closes only when the returned Observable yields true. A false result
            // leaves it open so the range can be changed and sent again.
            onConfirm.invoke(startTime,endTime).commit {
                if (it) dismiss()
            }
        }
    }
}
