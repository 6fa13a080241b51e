/*
 * Passes each radius it is given on to RoadNetHelper.updateRoadNetAdsorbWidth.
 */
package com.veldenia.easy.mapedit

/**
 * 保存路网吸附
 */
internal object RoadNetAdsorbWidthUpdater : (Double)->Unit{
    override fun invoke(radius: Double) {
        RoadNetHelper.updateRoadNetAdsorbWidth(radius)
    }
}
