/*
 * Checks whether a service with the given class name is running, by matching it against
 * ActivityManager's running service list.
 */
package com.veldenia.gsdatalib.util

import android.app.ActivityManager
import android.content.Context

object GsSDKUtil{
    fun isServiceRunning(context: Context, className: String): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // At most 30 services are listed, so one past that limit is not found.
        val serviceList = activityManager.getRunningServices(30)
        return if (serviceList.size <= 0) {
            false
        } else {
            serviceList.any { it.service.className == className }
        }
    }
}
