/*
 * Turns service data into values the network manager screens can show. Daily traffic items become
 * date-sorted day labels, totals and a per-day lookup, plus per-category rows with byte counts as
 * K/M/G text. Wi-Fi scan results become list states with the connected network first. The file
 * also holds shared constants and a helper that switches password visibility on an input field.
 */
package com.veldenia.networkmanager

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.EditText
import androidx.appcompat.widget.AppCompatImageView
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.normal2EnData
import com.veldenia.gsservicesdkgenerate.DataTrafficItem
import com.veldenia.gsservicesdkgenerate.WifiData
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Sorts by the parsed time field, so a time that SimpleDateFormat cannot parse makes parse throw.
 * The two lists stay index-aligned in date order, and items that share a day label overwrite
 * earlier ones in the map.
 */
internal fun List<DataTrafficItem>.convert():Triple<List<String>,List<Long>,Map<String,DataTrafficItem>>{
    val stringList = mutableListOf<String>()
    val longList = mutableListOf<Long>()
    val map = mutableMapOf<String,DataTrafficItem>()
    val format =  SimpleDateFormat("yyyy-MM-dd".normal2EnData(), Locale.getDefault())
    val result = this.sortedWith{ a,b->
        compareValues(format.parse(a.time),format.parse(b.time))
    }
    for((index,item) in result.withIndex()){
        val day = item.time.getDay()
        stringList.add(index,day)
        longList.add(index,item.total)
        map[day] = item
    }
    return Triple(stringList.toList(),longList.toList(),map.toMap())
}
/**
 * Both sorts are stable. The first orders by signal level, strongest first. The second moves the
 * entry whose bssid equals connected to the front and keeps the signal order for the rest.
 */
internal fun WifiData.convertSort()= this.list.map {
    WifiItemState(
        ssid = it.ssid,
        bssid = it.bssid,
        history = it.history,
        encrypted = it.encrypted,
        signalStrengthLevel = it.signalStrengthLevel,
        connected = connected == it.bssid
    )
}.sortedWith { a,b->compareValues(b.signalStrengthLevel,a.signalStrengthLevel) }.sortedWith { a,b->compareValues(b.connected,a.connected) }
internal fun DataTrafficItem.convert():List<Pair<String,String>>{
    val list = mutableListOf<Pair<String,String>>()
    list.apply {
        add(Pair(getString(R.string.nm_traffic_log),log.dataFormat()))
        add(Pair(getString(R.string.nm_traffic_bag),bag.dataFormat()))
        add(Pair(getString(R.string.nm_traffic_taskReport),taskReport.dataFormat()))
        add(Pair(getString(R.string.nm_traffic_mapPkg),mapPkg.dataFormat()))
        add(Pair(getString(R.string.nm_traffic_mapMiniPkg),mapMiniPkg.dataFormat()))
        add(Pair(getString(R.string.nm_traffic_realTimeData),realTimeData.dataFormat()))
        add(Pair(getString(R.string.nm_traffic_video),video.dataFormat()))
        add(Pair(getString(R.string.nm_traffic_warn),warn.dataFormat()))
        add(Pair(getString(R.string.nm_traffic_other),other.dataFormat()))
    }
    return list.toList()
}
/**
 * Uses integer division throughout, starting with bytes to K. For example, 5,000,000 bytes gives
 * 4882 K, which is at least 1024, so it shows 4 M. The unit goes on a new line after the number.
 */
internal fun Long.dataFormat():String{
    val m = 1024L
    val value = this/m
    return if (value<m){
        "$value\n K"
    }else {
        val n = 1024L*1024L
        if (value<n){
            "${value/m}\n M"
        }else{
            "${value/n}\n G"
        }
    }
}
/**
 * Returns the third dash-separated part, so a "yyyy-MM-dd" string yields the dd part. Input with
 * fewer than three parts yields an empty string.
 */
internal fun String.getDay()= try {
    this.split("-")[2]
} catch (e: Exception) {
    ""
}
internal const val NAMESPACE_INTERVAL = "/device/network/wifi_search_ap_list_interval"
internal const val DEFAULT_INTERVAL = 10L
internal const val RSSI_WIFI_MAX = 100
internal const val LOGIN_OK = 1
internal const val LOGIN_ERROR = 0
internal const val CONNECTED_WIFI ="connect_wifi"
internal const val SELECTED_WIFI ="selected_wifi"

/**
 * When hide is true, the text is masked and svg_hide is shown. Otherwise the characters are shown
 * with svg_show.
 */
internal fun hidePassWorld(hide:Boolean,img:AppCompatImageView,et:EditText){
    if (hide){
        img.setImageResource(R.drawable.svg_hide)
        et.transformationMethod = PasswordTransformationMethod.getInstance()
    }else{
        img.setImageResource(R.drawable.svg_show)
        et.transformationMethod = HideReturnsTransformationMethod.getInstance()
    }
}
