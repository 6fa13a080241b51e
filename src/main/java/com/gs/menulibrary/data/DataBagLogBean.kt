/*
 * Describes one data-bag log file and maps its numeric uploadStatus to the colour, status label
 * and button label for display, and also gives size and time strings; resetStatus toggles the
 * status and equality rests on md5.
 */
package com.gs.menulibrary.data

import com.veldenia.commonutillib.util.format2
import com.veldenia.commonutillib.util.getString
import com.gs.menulibrary.R
import com.gs.menulibrary.Utils.DataTimeUtils

data class DataBagLogBean(
    var extension: String,
    var fileName: String,
    var fileTime: String,
    var md5: String,
    var path: String,
    var relativePath: String,
    var size: Float,
    var uploadStatus: Int, //1-待上传,2-正在提交,3-提交成功,4-提交失败
    var file_name: String,
    var file_time: String,
    var relative_path: String,
    var logModule: String,
    var logName: String,
    var logPath: String

) {
    /**
     * Statuses 1 and 2 share one colour, 3 has its own, and 4 or any other value gets the fallback
     * colour.
     */
    fun getStatusColor(): Int {
        return when (uploadStatus) {
            1 -> {
                R.color.common_util_color25
            }
            2 -> {
                R.color.common_util_color25
            }
            3 -> {
                R.color.common_util_color1
            }
            else -> {
                R.color.common_util_color38
            }
        }
    }

    fun getStatusText(): String {
        return when (uploadStatus) {
            1 -> {
                getString(R.string.menu_data_log_date_upload)
            }
            2 -> {
                getString(R.string.menu_data_log_date_uploading)
            }
            3 -> {
                getString(R.string.menu_data_log_date_upload_success)
            }
            else -> {
                getString(R.string.menu_data_log_date_upload_fail)
            }
        }
    }

    /**
     * Status 3 gets an empty label, 2 offers cancel, and every other value offers the cloud upload
     * label.
     */
    fun getBtnText(): String {
        return when (uploadStatus) {
            2 -> {
                getString(R.string.menu_data_log_date_upload_cancel)
            }
            3 -> {
                ""
            }
            else -> {
                getString(R.string.menu_data_log_date_upload_cloud)
            }
        }
    }

    /**
     * Divides size by 1024 twice, so 2097152 becomes 2 before format2 and the M suffix.
     */
    fun getFileSize(): String {
        return "${(size / 1024F / 1024F).format2()}M"
    }

    /**
     * Appending three zeros turns seconds into milliseconds, so "12" becomes 12000; text that is
     * not a number gives 0.
     */
    fun getCreateFileTimeLong(): Long {
        return try {
            "${fileTime}000".toLong()
        } catch (e: Exception) {
            0
        }
    }

    /**
     * Moves waiting (1) and failed (4) to submitting, and submitting back to waiting; for success
     * (3) or unknown values it changes nothing and returns false.
     */
    fun resetStatus(): Boolean {
        var flag = false
        if (uploadStatus == 1 || uploadStatus == 4) {
            uploadStatus = 2
            flag = true
        } else if (uploadStatus == 2) {
            uploadStatus = 1
            flag = true
        }
        return flag
    }

    override fun hashCode(): Int {
        return if (md5.isBlank()) {
            super.hashCode()
        } else {
            md5.hashCode()
        }
    }

    /**
     * Two beans are equal only when both md5 values are non-empty and match.
     */
    override fun equals(other: Any?): Boolean {
        if(other !is DataBagLogBean){
            return false
        }
        if(md5.isEmpty()||other.md5.isEmpty()){
            return false
        }
        return md5 == other.md5
    }

    /**
     * An unparsable fileTime has already become 0 and is formatted as that value; any formatting
     * error gives an empty string.
     */
    fun getCreateFileTime(): String {
        return try {
            DataTimeUtils.long2DateStr(getCreateFileTimeLong(), DataTimeUtils.FORMAT_YMDHM)
        } catch (e: Exception) {
            ""
        }
    }
}
