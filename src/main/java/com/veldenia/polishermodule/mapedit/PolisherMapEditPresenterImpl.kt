/*
 * Handles two server-backed actions of the polisher map editor: adding a lamp mark and saving the
 * edited obstacles. Adding a mark reads one device status snapshot and requires the location flag.
 * It then asks the server for a mark and adds a circle of the given radius to the caller's list
 * and the obstacle data before telling the view. Saving writes the list into the obstacle data,
 * then runs a backup, an upload of the groundlamp layer and an area-path calculation in turn. Each
 * chain shows a loading dialog and is bound to the destroy lifecycle.
 */
package com.veldenia.polishermodule.mapedit

import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.rx.doOnNextMainThread
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.util.toBooleanOrDefault
import com.veldenia.commonutillib.util.toIntOrDefault
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.normalToast
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.Circles
import com.veldenia.gsservicesdkgenerate.Shape
import com.veldenia.gsservicesdkgenerate.VirtualObstacles
import com.veldenia.polishermodule.R
import com.google.gson.JsonObject

class PolisherMapEditPresenterImpl : PresenterDelegate<PolisherMapEditContract.View>(), PolisherMapEditContract.Presenter {
    override fun start() {
    }

    override fun addLampMark(mapName: String, radius:String, data: VirtualObstacles, markList: MutableList<Circles>) {
        val addMarkResult = RxWebSocket.deviceStatus
            .take(1)
            .map { (it["locationStatus"].toBooleanOrDefault(false)) }
            .doOnNextMainThread {
                if (!it) {
                    getString(R.string.pm_lost_location_lamp_tips).normalToast()
                }
            }
            .filter { it }
            .flatMap { Api.addLampMark().rx() }
            .doOnNextMainThread {
                if (!it.successed) {
                    getString(R.string.pm_add_mark_fail).normalToast()
                }
            }
            .filter { it.successed }

        addMarkResult
            .loadingDialog()
            .bindonDestroy(life())
            .commit {
                // Null data from the server adds nothing and leaves the view unchanged.
                it.data?.let {
                    if (data.groundlamp == null) {
                        data.groundlamp = Shape(ArrayList(),ArrayList(),ArrayList(), ArrayList(),
                            ArrayList()
                        )
                    }
                    // The radius text must parse as a number: "1.5" gives 1.5, while "abc" throws
                    // here.
                    val circle = Circles(radius.toDouble(),it)

                    // The circle goes into the caller's list first, so the assignment below
                    // carries it into the obstacle data.
                    markList.add(circle)
                    data.groundlamp!!.circles = markList

                    view.addMark(circle)
                }
            }
    }

    override fun save(mapName: String, data: VirtualObstacles?,markList: MutableList<Circles>?) {
        // If either argument is null, save does nothing: no dialog is shown and the screen stays
        // open.
        if(markList==null||data==null) return
        if (data.groundlamp == null) {
            data.groundlamp = Shape(ArrayList(),ArrayList(),ArrayList(), ArrayList(),
                ArrayList()
            )
        }

        data.groundlamp!!.circles=markList

        val json = JsonObject().apply {
            addProperty("map_name", mapName)
        }
        val backupResult = Api.backupObstacleFile(json).rxData()

        val result = backupResult
            .flatMap { Api.updateSubVirtualObstacles(mapName, "groundlamp", data).rxData() }
            .flatMap {
                Api.calculateAreaPath(mapName)
                    .filter { it.toIntOrDefault(0) == 100}
            }
        result
            .loadingDialog()
            .bindonDestroy(life())
            .commit {
                finishActivity()
            }
    }
}
