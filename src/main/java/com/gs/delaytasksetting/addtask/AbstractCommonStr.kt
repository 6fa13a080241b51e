/*
 * Holds a row's view type, name and task type. getShowMode swaps two reserved clean-mode names for
 * localized labels and returns any other name unchanged.
 */
package com.gs.delaytasksetting.addtask

import com.veldenia.commonutillib.util.getString
import com.veldenia.gsdatalib.R

data class AbstractCommonStr(var viewType:Int = 0, var name:String, var taskType:Int = 0){
    fun getShowMode():String{
        return when(name){
            "__洗地"->getString(R.string.dl_clean_model_scrub)
            "__尘推"->getString(R.string.dl_clean_model_dust)
            else-> name
        }
    }
}
