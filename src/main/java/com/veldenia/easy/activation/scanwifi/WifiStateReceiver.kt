/*
 * Turns Wi-Fi state broadcasts into a boolean callback. register subscribes to
 * WIFI_STATE_CHANGED_ACTION and returns the same instance, so the caller can keep it for
 * unregistering later.
 */
package com.veldenia.easy.activation.scanwifi

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager

class WifiStateReceiver(private val onWifiStateChanged: (Boolean) -> Unit) :
    BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // 获取 Wi-Fi 状态变化广播
        if (intent?.action == WifiManager.WIFI_STATE_CHANGED_ACTION) {
            val wifiState = intent.getIntExtra(
                WifiManager.EXTRA_WIFI_STATE,
                WifiManager.WIFI_STATE_UNKNOWN
            )
            // 仅当 Wi-Fi 状态为已打开时为 true
            val wifiEnabled = wifiState != WifiManager.WIFI_STATE_DISABLED && wifiState == WifiManager.WIFI_STATE_ENABLED
            onWifiStateChanged(wifiEnabled)
        }
    }

    fun register(activity: Activity): WifiStateReceiver {
        // Any registration exception is discarded, and the instance is returned whether or not it
        // registered.
        try {
            activity.registerReceiver(this, IntentFilter().apply {
                addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
            })
        } catch (e: Exception) {
        }
        return this
    }
}
