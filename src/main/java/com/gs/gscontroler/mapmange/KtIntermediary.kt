/*
 * Gives callers a sticky RxBus stream for a string key, bound to the owner's lifecycle.
 */
package com.gs.gscontroler.mapmange

import androidx.lifecycle.LifecycleOwner
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.rx.bindonDestroy
import io.reactivex.Observable

object KtIntermediary {

    /**
     * The key's hashCode is used, so strings with equal hashes share one channel.
     */
    fun getKtRxBusData(key: String, lifecycleOwner: LifecycleOwner): Observable<Any> =
        RxBus.toListenerStick(key.hashCode(), Any::class.java)
            .bindonDestroy(lifecycleOwner)
}
