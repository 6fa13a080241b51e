/*
 * Shows an inflated on-call indicator only while the device status stream reports on-call mode,
 * starting hidden and setting visibility from each change of that flag.
 */
package com.veldenia.commonutillib.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.veldenia.commonutillib.R
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.rx.LifecycleOwnerScope
import com.veldenia.commonutillib.util.toBooleanOrDefault

class OnCallRunningView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr), LifecycleOwnerScope {

    init {
        inflate(context, R.layout.common_util_oncall_running_view, this)
        // Starts hidden so nothing shows before the first status value arrives.
        visibility = View.GONE
        // The layout editor preview has no status stream, so it skips subscribing and simply shows
        // the view.
        if (!isInEditMode) {
            monitorOnCallStateChanged()
        } else {
            visibility = View.VISIBLE
        }
    }

    private fun monitorOnCallStateChanged() {
        // Each status object's onCallMode entry becomes a Boolean, and repeats are dropped, so
        // values true, true, false reassign visibility twice.
        RxWebSocket.getDeviceStatus()
            .map { js -> js["onCallMode"].toBooleanOrDefault() }
            .distinctUntilChanged()
            .commit { onCall ->
                visibility = onCall.visibleGone()
            }
    }
}
