/*
 * Draws static content that redraws only when its data reports a change, forwarding listener calls
 * to its own invalidate and postInvalidate. It starts in a software layer and may switch layer
 * type when the render-mode event arrives on RxBus.
 */
package com.veldenia.gsview.view

import android.content.Context
import android.view.View
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.gsview.base.GsView
import com.veldenia.gsview.controlviewlistener.IGsViewDataChangeListener

/**
 * 静态不变化的图像
 */
class GsDataPersistenceView(context: Context) : GsView(context) {

    /**
     * 车机上根据渲染模式切换硬件/软件绘制
     */
    override fun initViews() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        // The bus key is the hash of the string "HardWareRenderMode" and the payload is a boxed
        // Boolean. Events are ignored unless supportCarPad() is true, and distinctUntilChanged
        // means the layer type changes only when the mode actually flips.
        RxBus.toListener("HardWareRenderMode".hashCode(),
            Boolean::class.javaObjectType).filter {
            GsCommSDK.supportCarPad()
        }.distinctUntilChanged().commit {
            if (it) {
                setLayerType(View.LAYER_TYPE_HARDWARE, null)
            } else {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            }
        }
    }

    override fun initGsViewDataChangeListener(): IGsViewDataChangeListener {
        return object : IGsViewDataChangeListener {
            override fun invalidate() {
                this@GsDataPersistenceView.invalidate()
            }

            override fun postInvalidate() {
                this@GsDataPersistenceView.postInvalidate()
            }

        }
    }
}
