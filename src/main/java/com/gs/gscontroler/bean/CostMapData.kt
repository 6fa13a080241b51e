/*
 * Bundles two WorldPhitsBean arrays with a MapInfoBean and overrides equality so the arrays
 * compare by content.
 */
package com.gs.gscontroler.bean

import com.gs.gsmap.bean.MapInfoBean

data class CostMapData(
    val worldPoints: Array<WorldPhitsBean>,//世界坐标系
    val gridPoints: Array<WorldPhitsBean>,
    val mapInfo: MapInfoBean
) {
    /**
     * Default data-class equality would compare arrays by reference, so copies with identical
     * points would be unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CostMapData

        if (!worldPoints.contentEquals(other.worldPoints)) return false
        if (!gridPoints.contentEquals(other.gridPoints)) return false
        if (mapInfo != other.mapInfo) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses contentHashCode to match contentEquals, keeping equal instances hashing alike.
        var result = worldPoints.contentHashCode()
        result = 31 * result + gridPoints.contentHashCode()
        result = 31 * result + mapInfo.hashCode()
        return result
    }

}
