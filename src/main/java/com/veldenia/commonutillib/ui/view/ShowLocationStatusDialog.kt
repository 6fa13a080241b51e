/*
 * Fetches device status over RxWebSocket and maps it to the location flag. It takes the first
 * value and hands it to LocationStatusResultHandler, which picks the dialog.
 */
package com.veldenia.commonutillib.ui.view

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.rx.commit
import com.veldenia.commonutillib.rx.first
import com.veldenia.commonutillib.rx.loadingDialog

internal object ShowLocationStatusDialog : (Context) -> Unit {
    override fun invoke(context: Context) {
        // The cast requires the context to be a LifecycleOwner; any other context throws
        // ClassCastException before the request is bound.
        RxWebSocket.getDeviceStatus().map(LocationStatusMapper).first().loadingDialog().bindonDestroy(context as LifecycleOwner)
            .commit(
                LocationStatusResultHandler(
                    context
                )
            )
    }

}
