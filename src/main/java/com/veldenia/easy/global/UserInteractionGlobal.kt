/*
 * Reports a user operation through Api whenever a String is posted on RxBus key 1008, with rapid
 * posts throttled and failed requests ignored.
 */
package com.veldenia.easy.global

import androidx.lifecycle.LifecycleObserver
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.gsdatalib.http.Api
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

object UserInteractionGlobal : BaseGlobal, LifecycleObserver {

    override fun start() {
        // Report user operation at most once per second; request errors are swallowed
        val operateObservable =
            RxBus.toListener<String>(1008)
                .throttleFirst(
                    1,
                    TimeUnit.SECONDS,
                    Schedulers.io()
                )
                .flatMap {
                    // A failed request becomes an empty string so the flatMap stream does not
                    // terminate and later posts still report; the posted string itself is not
                    // sent.
                    Api.userOperating().rxData().onErrorReturn { "" }
                }
        operateObservable.commit()
    }

}
