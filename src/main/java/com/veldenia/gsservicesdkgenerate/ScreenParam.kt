/*
 * Screen and confirmMap pair, both empty by default, plus the slam_wifi screen name.
 */
package com.veldenia.gsservicesdkgenerate

data class ScreenParam(val screen: String = "", val confirmMap: String = "") {
    companion object {
        const val SLAM_WIFI = "slam_wifi"
    }

}
