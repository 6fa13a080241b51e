/*
 * Observer of strings that ignores subscription, every item, completion and errors, so results and
 * failures simply vanish.
 */
package com.veldenia.gsview.base

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class GsEmptyObserver: Observer<String>{
        override fun onComplete() {
        }

        override fun onSubscribe(d: Disposable) {
        }

        override fun onNext(t: String) {
        }

        override fun onError(e: Throwable) {
        }
    }
