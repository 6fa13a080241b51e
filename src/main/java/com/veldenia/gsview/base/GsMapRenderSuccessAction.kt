/*
 * Action that signals success to the given IMapRenderListener every time it runs.
 */
package com.veldenia.gsview.base

import com.veldenia.gsview.controlviewlistener.IMapRenderListener
import io.reactivex.functions.Action

internal class GsMapRenderSuccessAction(private val listener: IMapRenderListener)  : Action {
            override fun run() {
                listener.sucess()
            }
        }
