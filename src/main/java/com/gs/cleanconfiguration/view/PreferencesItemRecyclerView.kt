package com.gs.cleanconfiguration.view

import com.veldenia.commonutillib.util.toFloatOrDefault
import com.veldenia.commonutillib.util.toIntOrDefault
import com.veldenia.gsservicesdkgenerate.ConfigBean

/**
 * Only convert type 3 maps; other types give 0. The linked config's selected_index picks an entry
 * of the "|"-separated param, so "10|20|30" with index 1 gives 20. Scroller values are divided by
 * stepSize.
 */
fun ConfigBean?.getMappingValue(configList: List<ConfigBean>): Int {
    if (this?.values?.convert?.type == 3) {
        val paramList =
            configList.first { it.name == this?.values?.elementname }.run {
                this.selected_index ?: 0
            }.let {
                this.values?.convert?.param?.split("|")?.get(it)
            }
        return if (this.scrollerBar()) (paramList.toFloatOrDefault() / this.stepSize).toInt() else paramList.toIntOrDefault(0)
    }
    return 0
}

fun ConfigBean?.setMappingValue(configList: List<ConfigBean>, value: Int) {
    if (this?.values?.convert?.type == 3) {
        val index = configList.first { it.name == this.values?.elementname }.selected_index ?: 0
        val paramList = this.values?.convert?.param?.split("|")?.toMutableList()
        // An out-of-range index leaves param unchanged, and a null param becomes an empty string.
        if (paramList != null && index in paramList.indices) {
            paramList[index] =
                if (this.scrollerBar()) (value * this.stepSize).toString()
                    .toFloatOrDefault().toString() else
                    value.toString()
        }
        this.values?.convert?.param = paramList?.joinToString("|") ?: ""
    }
}
