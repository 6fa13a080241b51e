/*
 * Detects which vendor ROM the device runs, either by matching Build.MANUFACTURER or by reading a
 * system property through a shell getprop call. The MIUI and Flyme checks go through
 * getSystemProperty, which returns an empty string when reading fails, so a failed read counts as
 * "not this ROM". All members sit in the companion object, so callers use them without an
 * instance.
 */
package com.veldenia.commonutillib.ui.view.floatview.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import com.veldenia.commonutillib.util.Debug
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.Locale

class RomUtil {
    companion object {

        private var TAG: String = "RomUtils"

        /**
         * Returns true only when the intent is non-null and at least one activity matches it under
         * MATCH_DEFAULT_ONLY; a null intent short-circuits before the package manager is queried.
         */
        fun isIntentAvailable(intent: Intent?, context: Context): Boolean =
            intent != null
                    && context.packageManager.queryIntentActivities(
                intent,
                PackageManager.MATCH_DEFAULT_ONLY
            ).size > 0


        fun getSystemProperty(propName: String): String {
            val line: String
            var input: BufferedReader? = null
            try {
                val p = Runtime.getRuntime().exec("getprop $propName")
                input = BufferedReader(InputStreamReader(p.inputStream), 1024)
                // Only the first line of getprop's output is used as the property value.
                line = input.readLine()
            } catch (ex: IOException) {
                Debug.e("Unable to read sysprop $propName  $ex", TAG)
                return ""
            } finally {
                if (input != null) {
                    try {
                        input.close()
                    } catch (e: IOException) {
                        Debug.e("Exception while closing InputStream $e", TAG)
                    }
                }
            }
            return line
        }

        /**
         * 检测是否为Huawei Rom
         */
        fun checkIsHuaweiRom():Boolean{
            return Build.MANUFACTURER.lowercase(Locale.getDefault()).contains("huawei")
        }

        /**
         * 检测是否为小米Rom
         */
        fun checkIsMiuiRom():Boolean{
            // A MIUI device is recognised by this property having any non-empty value.
            return  getSystemProperty("ro.MIUI.ui.version.name").isNotEmpty()
        }

        /**
         * 检测是否为360Rom
         */
        fun checkIs360Rom():Boolean{
            if (Build.MANUFACTURER.lowercase(Locale.getDefault()).contains("qiku")) {
                return true
            }
            // This check is case-sensitive on the raw manufacturer string, unlike the "qiku"
            // check, which lowercases first.
            if (Build.MANUFACTURER.contains("360")) {
                return true
            }
            return false
        }

        /**
         * 检测是否为OPPO Rom
         */
        fun checkIsOppoRom():Boolean{
           return Build.MANUFACTURER.lowercase(Locale.getDefault()).contains("oppo")
        }

        /**
         * 检测是否为魅族Rom
         */
        fun checkIsMeizuRom():Boolean{
            val name = getSystemProperty("ro.build.display.id")
            // An empty display id, including one from a failed read, returns false before the
            // lowercase "flyme" match is tried.
            if (name.isEmpty()) {
                return false
            }
            return if (name.lowercase(Locale.getDefault()).contains("flyme")) {
                true
            } else false
        }




    }
}
