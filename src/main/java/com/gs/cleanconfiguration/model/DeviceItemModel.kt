/*
 * Data holder for one device setting row, with optional sub-config and status lists.
 */
package com.gs.cleanconfiguration.model

import com.veldenia.gsservicesdkgenerate.StatusItem
import com.veldenia.gsservicesdkgenerate.SubConfig

data class DeviceItemModel(
    var id: String,
    var viewType: Int = 1,  //1:普通选项 ， 2: 拥有二级选项 ，3. 拥有状态选项
    var cleanWater:Int = 0 ,
    var dirtyWater:Int = 0 ,
    var subConfigs: List<SubConfig> = emptyList(),
    var statusItems: List<StatusItem> = emptyList() ,
){
    /**
     * Declared in the body, so equals, hashCode, copy and toString ignore it.
     */
    var title = ""
}
