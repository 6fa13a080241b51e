/*
 * Holds a cleaning mode read by Gson. Its settings come from the "visual" JSON key, and its type
 * comes from "clean_mode_type" or "type". The opened flag is transient, so Gson does not serialize
 * it.
 */
package com.veldenia.gsservicesdkgenerate

import com.veldenia.gsdatalib.util.getShowName
import com.google.gson.annotations.SerializedName

data class CleanMode(
    var mode: String,
    var support_rename: Boolean = true,
    @SerializedName("visual")
    val settings: MutableList<ConfigBean>,
    var id: String = "",
    var name: String = "",
    @SerializedName(value = "clean_mode_type", alternate = ["type"])
    val type: String = "0",
    @Transient
    var opened: Boolean = false,
) {


    val showMode: String
        get() = name.getShowName()
    val showName
        get() = showMode


    /**
     * Pairs each setting's link_field with its selectIndex, keeping the order of settings.
     */
    val allValue: List<KVData>
        get() = settings.map { KVData(it.link_field, it.selectIndex) }

    /**
     * 这回提交的选项settings不在传递device_classification 属性
     */
    fun getOptionSettings(data: List<ConfigBean> = settings) = data.filter { it.name != "device_classification" }

    /**
     * Throws NoSuchElementException when no setting has link_field "cleaning_strength".
     */
    val strengthBean: ConfigBean
        get() = settings.first { it.link_field == "cleaning_strength" }

}
