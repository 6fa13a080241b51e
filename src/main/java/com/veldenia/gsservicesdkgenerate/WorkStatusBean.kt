package com.veldenia.gsservicesdkgenerate

import com.google.gson.annotations.SerializedName

/**
 * Work status bean
 * @property map Any?
 * @property workType String?
 * @property workTypeId Int
 * @property currentMapName String?
 * @property currentPathName String?
 */
class WorkStatusBean(
) {
    var map: Any? = null

    @SerializedName("work_type")
    var workType: String? = null

    @SerializedName("work_type_id")
    var workTypeId: Int = 0

    @SerializedName("current_map_name")
    var currentMapName: String? = null

    @SerializedName("current_path_name")
    var currentPathName: String? = null

}
