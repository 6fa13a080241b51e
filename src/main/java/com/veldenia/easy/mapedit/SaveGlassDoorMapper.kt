/*
 * Saves glass-door and gate marks from the map editor view as two successive updates, returning
 * the gate update's result. The work is deferred by fromCallable until subscription, then blocks
 * the subscribing thread with blockingFirst. Both requests share one JsonObject holding mapName.
 * Its data member first carries the type 15 marks, and those are swapped for the type 14 marks
 * before the second call.
 */
package com.veldenia.easy.mapedit

import com.veldenia.commonutillib.http.rxData
import com.veldenia.gsdatalib.http.Api
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.gs.gscontroler.bean.CommonResponseBean
import rx.Observable
import rx.functions.Func1

class SaveGlassDoorMapper(
        private val presenter: MapEditPresenterImpl
) : Func1<CommonResponseBean<Any>, Observable<JsonElement>> {


    override fun call(pair: CommonResponseBean<Any>): Observable<JsonElement> = Observable.fromCallable {

        val baseJson = JsonObject().apply {

            addProperty("mapName", presenter.view.mapName())
        }

        val data = JsonObject()

        data.add(
                "glass_door",
                JsonObject().apply {
                    add(
                            "rectanglesWithIcon",
                            Gson().toJsonTree(
                                    (presenter.view.getMarkItemByType(15)
                                )
                            )
                    )
                }
        )

        baseJson.add(
                "data",
                data
        )

        // If the glass-door update fails, the request JSON is emitted instead, so the gate update
        // still runs; the gate call falls back the same way.
        rxData(Api.updateGlassDoor(baseJson))
                .onErrorReturnItem(baseJson)
                .flatMap {

                    // Gson's add replaces an existing member, so this overwrites the glass-door
                    // data rather than sitting beside it.
                    baseJson.add(
                            "data",
                            JsonObject().apply {
                                add(
                                        "gate",
                                        JsonObject().apply {
                                            add(
                                                    "rectanglesWithIcon",
                                                    Gson().toJsonTree(
                                                            (presenter.view.getMarkItemByType(14)
                                                            )
                                                    )
                                            )
                                        }
                                )
                            }
                    )

                    rxData(
                            Api.updateGate(
                                    baseJson,
                                    presenter.view.mapName()
                            )
                    )
                            .onErrorReturnItem(baseJson)
                }
                .blockingFirst()

    }


}
