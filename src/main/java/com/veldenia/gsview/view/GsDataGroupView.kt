/*
 * A view group drawn in a software layer whose data-change listener forwards straight to its own
 * invalidate and postInvalidate. Data changes therefore redraw it at once or on the next posted
 * frame.
 */
package com.veldenia.gsview.view

import android.content.Context
import android.view.View
import com.veldenia.gsview.base.GsViewGroup
import com.veldenia.gsview.controlviewlistener.IGsViewDataChangeListener

/**
 * view group layout
 */
class GsDataGroupView(context: Context) : GsViewGroup(context) {


    override fun initViews() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    override fun initGsViewDataChangeListener(): IGsViewDataChangeListener {
        return object : IGsViewDataChangeListener {
            override fun invalidate() {
                this@GsDataGroupView.invalidate()
            }

            override fun postInvalidate() {
                this@GsDataGroupView.postInvalidate()

            }

        }
    }

}
