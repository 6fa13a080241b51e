/*
 * Groups two coordinate arrays with map info, overriding equality so the arrays compare by content
 * rather than identity.
 */
package com.veldenia.gsservicesdkgenerate

data class CostMapData(
    val worldPoints: Array<WorldCoordinate>,
    val gridPoints: Array<WorldCoordinate>,
    val mapInfo: MapInfo
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CostMapData

        // Default data-class equality would compare arrays by reference, so contentEquals checks
        // elements in order instead.
        if (!worldPoints.contentEquals(other.worldPoints)) return false
        if (!gridPoints.contentEquals(other.gridPoints)) return false
        if (mapInfo != other.mapInfo) return false

        return true
    }

    override fun hashCode(): Int {
        // contentHashCode keeps hashes consistent with the content-based equals.
        var result = worldPoints.contentHashCode()
        result = 31 * result + gridPoints.contentHashCode()
        result = 31 * result + mapInfo.hashCode()
        return result
    }
}
