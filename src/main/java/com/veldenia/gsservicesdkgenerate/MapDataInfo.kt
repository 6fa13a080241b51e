/*
 * Holds one map record's file names, scene, area level and grid geometry, with mapScene read from
 * the map_scene JSON field through Gson, and converts the createdAt text to epoch milliseconds.
 */
package com.veldenia.gsservicesdkgenerate

import com.veldenia.commonutillib.util.LanguageUtils
import com.google.gson.annotations.SerializedName

import java.text.SimpleDateFormat
import java.util.Date

/**
 * desc: 地图数据
 */
data class MapDataInfo(
    var DIYPngName: String, var createdAt: String, var dataFileName: String,
    var extendDataFileName: String, var id: String, var lethalPgmName: String?,
    var lethalPngName: String, var name: String, var obstacleFileName: String,
    var pgmFileName: String, var pngFileName: String, var slopeFileName: String?,
    var yamlFileName: String, var md5: String, var updatedAt: String, @SerializedName("map_scene") var mapScene: String,
    var mapAreaLevel: Int, var mapInfo: MapInfo
) {

    /**
     * desc: 获取创建时间的时间戳
     * @return long: ms
     */
    fun getCreatedAtTimestamp(): Long {
        // createdAt must match yyyy-MM-dd HH:mm:ss. It is parsed with the LanguageUtils locale and
        // the default time zone, and text that cannot be parsed throws ParseException.
        val time: Date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
            LanguageUtils.getSingleInstance().getLocale()).parse(createdAt)
        // Milliseconds since the epoch.
        return time.time
    }

}
