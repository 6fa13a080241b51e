/*
 * Declares the MVP contract for the map-scanning screen. The view receives scan mode, save
 * progress, warnings and overlay toggles, and reports idle or in-progress states. The presenter
 * exposes scan, save, cancel and navigation operations for the view to call.
 */
package com.gs.datamanager.scanmap

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.commonutillib.http.NoticeStatus
import com.veldenia.gsservicesdkgenerate.WorldCoordinate
import com.veldenia.gsview.base.GsMap
import io.reactivex.Observable
import java.io.File

interface ScanMapContract {
    interface View : BaseView {
        fun showScanMapModeSwitch()

        fun setScanMapMode(autoMode: Boolean)

        fun showSaveProgress(progress: Int)

        fun updateScanWarning(status: NoticeStatus, isScanMap: Boolean)

        fun showMainPaths(isPathCheck: Boolean)

        fun showReflectivityOption(show: Boolean)

        fun showReflectivityMapView(isReflectivityCheck: Boolean, file: File?)

        fun scanMapIdle(curMapName: String?)

        /**
         * Returns an Observable of GsMap, so while a scan runs the view produces map updates for
         * its caller instead of only receiving them.
         */
        fun scanMapInProgress(mapName: String): Observable<GsMap>
    }

    /**
     * Half of these calls return Observables the caller must subscribe to; the others take a flag
     * or coordinate and return nothing.
     */
    interface Presenter : BasePresenter {
        fun getScanningMapInfo(): Observable<Pair<Boolean, String>>
        fun stopNavigation(): Observable<Any>
        fun switchNavMode(switchMode: Boolean)
        fun saveMap(): Observable<String>
        fun cancelScanMap(): Observable<String>
        fun loadScanPath(switcher: Boolean)
        fun loadReflectivityMap(switcher: Boolean)
        fun startNavigation(position: WorldCoordinate)
    }
}
