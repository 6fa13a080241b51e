package com.veldenia.easy.activation.scanwifi

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import androidx.core.location.LocationManagerCompat
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.easy.R

object LocationStateHelper {
    /**
     * Joining a Wi-Fi network needs location services on. When they are off, the user is told so
     * and taken to the location settings, and the result is false.
     */
    fun checkLocationStates(activity: Activity): Boolean {
        val manager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (LocationManagerCompat.isLocationEnabled(manager)) return true
        activity.getString(R.string.open_location_switcher).infoToast()
        activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        return false
    }
}
