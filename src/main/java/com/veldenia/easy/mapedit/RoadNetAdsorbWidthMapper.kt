package com.veldenia.easy.mapedit

import com.veldenia.commonutillib.util.toDoubleOrDefault
import com.veldenia.gsservicesdkgenerate.RobotParamList
import io.reactivex.functions.Function

/**
 * 获取路网 "吸附半径" 参数请求 处理
 */
internal object RoadNetAdsorbWidthMapper : Function<RobotParamList, Double?> {
    override fun apply(robotParamList: RobotParamList): Double? {
        // A null value stays null; text that is not a number becomes 2.0.
        return robotParamList.value?.toDoubleOrDefault(2.0)
    }
}
