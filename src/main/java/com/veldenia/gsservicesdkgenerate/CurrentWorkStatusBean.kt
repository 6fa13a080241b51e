/*
 * Holds the work status that Gson reads from the work_status key, null until set.
 */
package com.veldenia.gsservicesdkgenerate

import com.google.gson.annotations.SerializedName

class CurrentWorkStatusBean {

    /**
     * 清扫数据
     */
    @SerializedName("work_status")
    var workStatus: WorkStatusBean? = null

}
