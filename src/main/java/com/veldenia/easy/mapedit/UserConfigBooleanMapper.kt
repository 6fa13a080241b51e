package com.veldenia.easy.mapedit

import com.veldenia.commonutillib.util.toBooleanOrDefault
import com.veldenia.gsservicesdkgenerate.RobotParamList
import io.reactivex.functions.Function

/**
 * 获取用户配置中的选项
 */
internal object UserConfigBooleanMapper : Function<RobotParamList, Boolean?> {
    override fun apply(robotParamList: RobotParamList): Boolean? {
        // A null value stays null; text that is not a boolean reads as false.
        return robotParamList.value?.toBooleanOrDefault(false)
    }

}
