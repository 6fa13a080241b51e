/*
 * In onCreate, listens on RxBus for events keyed by the hash of "320" and hands each Pair payload
 * to updateView until destroy; both button handlers only show a toast.
 */
package com.gs.menulibrary.storagespace

import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.util.normalToast

class StorageSpacePresenterImpl : PresenterDelegate<StorageSpaceContract.View>(),
        StorageSpaceContract.Presenter {

    override fun start() {
    }

    override fun onCreate() {
        super.onCreate()
        RxBus.toListenerStick("320".hashCode(), Pair::class.java)
                .bindonDestroy(life())
                .commit {
                    // Erasure means only Pair is checked here, so a non-Int element fails later,
                    // when the view reads it.
                    @Suppress("UNCHECKED_CAST")
                    view.updateView(it as Pair<Int, Int>)
                }
    }

    override fun managementLocaleData() {
        normalToast("management btn")
    }

    override fun clearCache() {
        normalToast("clear btn")
    }
}
