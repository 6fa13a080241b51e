@file:JvmName("AppManagerKt")

package com.veldenia.commonutillib.util

import android.app.Activity

/**
 * 获取当前 activity
 */
fun currentActivity(): Activity = AppManager.get().getCurrentActivity()
