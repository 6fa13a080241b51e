/*
 * Gives the obstacle screen the virtual obstacle list posted as a sticky bus event, which it
 * collects from construction onward.
 */
package com.gs.gscontroler.mapmange.obstaclesmanager

import androidx.lifecycle.LifecycleOwner
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.rx.commit
import com.gs.gscontroler.bean.VirtualObstacleBean
import rx.Subscriber

class ObstaclesManagerPresenterImpl(val mView: ObstaclesManagerContract.View) : ObstaclesManagerContract.Presenter {
    private var mVirData = mutableListOf<VirtualObstacleBean>()

    init {
        // Collect the sticky virtual obstacle list posted on the bus
        RxBus.toListenerStick<List<VirtualObstacleBean>>("virData".hashCode())
                .bindonDestroy(mView as LifecycleOwner)
                .commit {
                    // Each emission is appended, so the list grows rather than being replaced.
                    mVirData.addAll(it)
                }
    }

    /**
     * Both arguments are ignored; the view gets whatever has been collected so far, possibly
     * nothing.
     */
    override fun setData(dataStr: String?, subscriber: Subscriber<*>?) {
        mView.setVirData(mVirData)
    }

    override fun onDestory() {
    }

}
