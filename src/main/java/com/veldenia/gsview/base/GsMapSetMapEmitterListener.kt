/*
 * Bridges IMapRenderListener callbacks onto an RxJava emitter: success emits the parent's map and
 * completes, error fails with a GsException.
 */
package com.veldenia.gsview.base

import com.veldenia.gsdatalib.util.GsException
import com.veldenia.gsview.controlviewlistener.IMapRenderListener
import io.reactivex.ObservableEmitter

class GsMapSetMapEmitterListener internal constructor(private val parent: GsMapSetMapOnSubscribe, private val emitter: ObservableEmitter<GsMap>
) : IMapRenderListener{
            override fun sucess() {
                // A disposed emitter is skipped, so nothing is sent to a subscriber that has gone.
                if(!emitter.isDisposed){
                    emitter.onNext(parent.map)
                    emitter.onComplete()
                }
            }

            override fun error(msg: String) {
                if(!emitter.isDisposed)
                                    emitter.onError(GsException(msg))
            }

        }
