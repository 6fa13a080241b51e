/*
 * Switches the robot to a named map: the load request runs first, then status queries repeat until
 * one is not "waiting", and that outcome goes to the view.
 */
package com.veldenia.easy.mapselect.preview

import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.rx.first
import com.veldenia.commonutillib.rx.loop
import com.veldenia.commonutillib.util.errorToast
import com.veldenia.commonutillib.util.getString
import com.veldenia.easy.R
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsdatalib.http.Api

class MapPreviewPresenterImpl : PresenterDelegate<MapPreviewContract.View>(), MapPreviewContract.Presenter {


    /**
     * Empty, because nothing needs to run at start.
     */
    override fun start() {

    }

    override fun changeRobotMap(mapName: String) {
        // Start the async load, then poll its status until it is no longer "waiting"
        Api.asyncLoadMap(mapName).rxData()
                .flatMap { Api.isAsyncLoadMapFinished().rxData().loop() }
                .first { it.map_loaded != "waiting" }
                .loadingDialog(view)
                .bindonDestroy(view)
                .commit {
                    // Reports GsSDK.currentMapName rather than the requested mapName, so the two
                    // can differ.
                    view.robotMapChanged(it.map_loaded == "succeeded", GsSDK.currentMapName)
                    // Any final status other than "succeeded" also raises an error toast.
                    if (it.map_loaded != "succeeded") {
                        getString(R.string.easy_map_load_failed).errorToast()
                    }
                }

    }


}
