package com.veldenia.gsview.base

import com.veldenia.map.MapType
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class GsMapSetMapOnSubscribe(val map: GsMap
                            , private val mapName: String, private val type: MapType
) : ObservableOnSubscribe<GsMap> {
            override fun subscribe(emitter: ObservableEmitter<GsMap>) {
                // Each subscribe starts a new setMap in the app cache dir; GsMapSetMapEmitterListener forwards
                // the outcome.
                map.setMap(map.context.cacheDir.absolutePath, mapName, GsMapSetMapEmitterListener(this, emitter), type)
            }
        }
