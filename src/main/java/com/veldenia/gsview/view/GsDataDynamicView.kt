/*
 * Repaints itself once a second on the main thread after data is added, for content that keeps
 * changing. addGsData starts a single interval subscription, stores it in updateDisposable and
 * then hands the data to GsView. destroy disposes that subscription. The data-change listener does
 * nothing, so the timer is what drives redraws.
 */
package com.veldenia.gsview.view

import android.content.Context
import android.view.View
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.gsview.base.GsView
import com.veldenia.gsview.base.IGsViewData
import com.veldenia.gsview.controlviewlistener.IGsViewDataChangeListener
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class GsDataDynamicView(context: Context) : GsView(context) {

    override fun initViews() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    /**
     * Both callbacks are empty, so data changes alone never trigger a redraw here; the one-second
     * timer does.
     */
    override fun initGsViewDataChangeListener(): IGsViewDataChangeListener {
        return object : IGsViewDataChangeListener {
            override fun invalidate() {

            }

            override fun postInvalidate() {


            }


        }
    }

    //需要动态刷新数据的
    private var updateDisposable: Disposable? = null

    /**
     * 添加数据，有数据时刷新
     */
    override fun <T : IGsViewData<*>> addGsData(gsData: T): T {
        // This is true when updateDisposable is null or already disposed, so repeated addGsData
        // calls reuse one running timer instead of stacking new ones.
        if (false != updateDisposable?.isDisposed) {
            updateDisposable = Observable.interval(1000, TimeUnit.MILLISECONDS)
                .bindonDestroy(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Long> {
                    override fun accept(t: Long) {
                        //刷新
                        invalidate()
                    }
                })
        }
        return super.addGsData(gsData)
    }

    override fun destroy() {
        super.destroy()
        // This is true only when a subscription exists and is still active.
        if (false == updateDisposable?.isDisposed) {
            updateDisposable?.dispose()
        }
    }

}
