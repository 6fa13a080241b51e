/*
 * Lifecycle callback taking an activity and an event.
 */
package com.veldenia.easy.utils

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.ui.view.dropDownMenu.ForbidDropDown

internal object TouchScreenCheck : (Activity, Lifecycle.Event) -> Unit {

    override fun invoke(activity: Activity, event: Lifecycle.Event) {
        // Checks run in order and return early for ForbidDropDown activities, then for activities
        // that are not a LifecycleOwner, then when the SDK reports no touch screen.
        if (activity is ForbidDropDown) return
        if (activity !is LifecycleOwner) return
        if (!GsCommSDK.isTouchScreen()) return
    }
}
