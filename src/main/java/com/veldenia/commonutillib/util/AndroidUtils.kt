/*
 * Compares dotted numeric version strings by splitting each into integer parts with versionNams
 * and then comparing them part by part.
 */
package com.veldenia.commonutillib.util

object AndroidUtils {
    /** 打印标签 */
    val TAG = AndroidUtils::class.java.simpleName

    /**
     * 版本号比较, 返回true是newVersion > oldVersion
     * 例：
     * 1.0.1 > 1.0
     * 1.2.0 > 1.0.1
     * 1.2.1 > 1.2
     */
    fun compareVersion(newVersion: String?, oldVersion: String?): Boolean {
        // Checked before newVersion, so when both are empty the result is true.
        if (oldVersion.isNullOrEmpty()) {
            return true
        }
        if (newVersion.isNullOrEmpty()) {
            return false
        }
        // 将两个版本号以 "." 拆分成数组
        val newArr = versionNams(newVersion)
        val oldArr = versionNams(oldVersion)

        // 获取最小长度值
        val minLen = oldArr.size.coerceAtMost(newArr.size)
        // 循环判断每位的大小
        for (index in 0 until minLen) {
            // The first differing part decides numerically: "1.10" against "1.2.0" compares 10
            // with 2 and returns true.
            if (newArr[index] != oldArr[index]) {
                return newArr[index] > oldArr[index]
            }
        }
        // Same parts and same length means equal versions, which counts as not newer.
        if (newArr.size == oldArr.size) {
            return false
        }
        // 如果位数不一致，比较多余位数
        val isNewLonger = newArr.size > oldArr.size
        val longerArr = if (isNewLonger) newArr else oldArr
        // Extra trailing parts matter only if one is nonzero: "1.0.1" beats "1.0", while "1.0.0"
        // against "1.0" returns false.
        for (index in minLen until longerArr.size) {
            if (longerArr[index] > 0) {
                return isNewLonger
            }
        }
        return false
    }

    fun versionNams(version: String?): MutableList<Int> {
        val versionArr = ArrayList<Int>()
        if (version.isNullOrEmpty()) {
            return versionArr
        }
        version.split(".")
            .forEachIndexed { index: Int, item: String ->
                try {
                    // A part that is not an integer is logged and left out of the list.
                    versionArr.add(index, item.toInt())
                } catch (e: Exception) {
                    Debug.e(e, "version error")
                }
            }
        return versionArr
    }

}
