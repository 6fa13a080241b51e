/*
 * String constants that name map layer view states.
 */
package com.veldenia.commonutillib.base

object ViewStatus {

    //图层数据
    const val MapLayerViewInitData = "MapLayerViewInitData"


    const val MapLayerViewIsShow = "MapLayerViewIsShow"


}
