/*
 * Supplier function that returns whatever WifiUtil.get() gives on each call.
 */
package com.veldenia.easy.global

import com.veldenia.commonutillib.util.WifiUtil

internal object DefaultWifiUtil : () -> WifiUtil {
    override fun invoke(): WifiUtil {
        return WifiUtil.get()
    }
}
