/*
 * Data class for a named map point with type, source and angle, tagged GS_POINT; invertY hands the
 * flip to its grid position.
 */
package com.veldenia.gsview.kt

import com.veldenia.gsview.base.GsViewDataType

data class GsPointBean(
       var gridPosition:GridPositionBean= GridPositionBean(),
       var type:Int,
       var source:Int,
       var name:String,
      var angle:Double
):BaseTaskBean(GsViewDataType.GS_POINT){
    override fun invertY(mapHeight: Int) {
        gridPosition.invertY(mapHeight)
    }
}
