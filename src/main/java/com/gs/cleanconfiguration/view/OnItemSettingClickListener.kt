/*
 * Callback contract for item setting actions: total life, resetting used life by id, and filter.
 */
package com.gs.cleanconfiguration.view

import com.veldenia.gsservicesdkgenerate.RobotParamList

interface OnItemSettingClickListener {
    fun totalLifeClick(paramItemModel: RobotParamList)
    fun resetUsedLifeClick(id: String)
    fun filterClick(paramItemModel: RobotParamList)
}
