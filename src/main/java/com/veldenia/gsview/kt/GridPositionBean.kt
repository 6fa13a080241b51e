package com.veldenia.gsview.kt

import com.veldenia.gsview.base.GsViewDataType

data class GridPositionBean(
    var x: Float = 0f,
    var y: Float = 0f
) : BaseTaskBean(GsViewDataType.GRID_POSITION) {
    /**
     * Not idempotent: each call mirrors y again. For example, y 30 with mapHeight 100 gives 70.
     */
    override fun invertY(mapHeight: Int) {
        y = mapHeight - y
    }
}
