/*
 * Creates the fixed set of map layers and turns map info plus a raw map matrix into the matrix the
 * group draws with. setMapInfo and setMapMatrix only push values into two subjects. combineLatest
 * waits until both have emitted, then recomputes on every later emission of either. The first
 * combination after setMapInfo stores name and size before the matrix, because the y-flip pivots
 * on the map centre. setMap derives the size from a cached bitmap or an API reply and then calls
 * setMapInfo.
 */
package com.veldenia.map

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Matrix
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.rx.commitWithError
import com.veldenia.commonutillib.util.md5
import com.veldenia.commonutillib.util.tryCatch
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.MapDataInfo
import com.veldenia.map.stains.DriveStainsLayerView
import io.reactivex.rxkotlin.Observables
import io.reactivex.subjects.PublishSubject
import java.io.File
import kotlin.jvm.JvmOverloads

class LayerLayout(context: Context) : LayerGroup(context) {
    /**
     * PublishSubject does not replay, so the subscription is made in init before any value can be
     * pushed.
     */
    private val mapInfoSignal: PublishSubject<MapData> = PublishSubject.create()
    private val mapMatrixSignal: PublishSubject<Matrix> = PublishSubject.create()

    init {
        syncMapMatrix()
        addLayerChildren()
    }

    /**
     * Applies the latest map info together with the latest map matrix.
     */
    @SuppressLint("CheckResult")
    private fun syncMapMatrix() {
        Observables.combineLatest(mapInfoSignal, mapMatrixSignal)
            .bindonDestroy(this)
            .subscribe { (mapInfo, mapMatrix) ->
                when {
                    // Succeeds once per setMapInfo, because that call clears the flag first. Later
                    // matrices take only the else branch.
                    isMapReady.compareAndSet(false, true) -> {
                        mapName = mapInfo.mapName
                        // Must precede updateMapMatrix, whose flip pivot is this rect's centre.
                        mapSizeRect.set(0, 0, mapInfo.mapWidth, mapInfo.mapHeight)
                        updateMapMatrix(mapMatrix)
                        onMapChanged()
                    }
                    else -> updateMapMatrix(mapMatrix)
                }
                invalidate()
            }
    }

    private fun updateMapMatrix(mapMatrix: Matrix) {
        snapshot.set(mapMatrix)
        // Flips y about the map centre before the given matrix applies. For a 200x100 map the
        // pivot is (100,50), so (100,0) becomes (100,100).
        snapshot.preScale(
            1f,
            -1f,
            mapSizeRect.exactCenterX(),
            mapSizeRect.exactCenterY()
        )
        // Copies into the shared matrix that children read through mapMatrix.
        this.mapMatrix.set(snapshot)
        onMapMatrixChanged()
    }


    /**
     * Has no visible effect until map info has also been emitted.
     */
    override fun setMapMatrix(matrix: Matrix) =
        mapMatrixSignal.onNext(matrix)


    /**
     * Grid width and height serve as the map size in pixels of map space.
     */
    fun setMapInfo(mapDataInfo: MapDataInfo) =
        setMapInfo(mapDataInfo.name, mapDataInfo.mapInfo.gridWidth, mapDataInfo.mapInfo.gridHeight)

    fun setMapInfo(mapName: String, mapWidth: Int, mapHeight: Int) {
        // Cleared before emitting, so the next combined value re-reads name and size and re-runs
        // onMapChanged.
        isMapReady.getAndSet(false)
        mapInfoSignal.onNext(MapData(mapName, mapWidth, mapHeight))
    }

    /**
     * 设置地图
     *
     * @see [setMapInfo]
     * @param id 所有需要地图的id
     * @param mapName 地图的名字
     */
    @Deprecated("弃用")
    @JvmOverloads
    fun setMap(mapName: String, id: String = "") {
        if (mapName.isEmpty())
            return
        if (mapName == "scan_map_name____temp") {
            val file = File(context.cacheDir, "map/${"scan_map_name____temp".md5()}")
            val options = BitmapFactory.Options()
            // Reads only the image dimensions, without allocating pixels.
            options.inJustDecodeBounds = true
            tryCatch {
                BitmapFactory.decodeFile(file.absolutePath, options)
                setMapInfo(mapName, options.outWidth, options.outHeight)
            }

        } else {
            // A successful reply goes to setMapInfo. The empty error handler drops failures and
            // leaves the current map in place.
            Api.map(mapName, id)
                .rxData()
                .bindonDestroy(this)
                .commitWithError({
                    setMapInfo(it)
                }, {
                })

        }
    }


    private fun addLayerChildren() {

        // Both addView and addLayer end in addView, and onViewAdded still requires a LayerView.
        // Later children draw above earlier ones.
        addView(DriveStainsLayerView(context))
        addView(WorkstationWaitView(context))
        addView(RoadNetPathView(context))
        addLayer(RecordLinePathView(context))
        addLayer(ScalePointView(context))
        addLayer(ScanMapPathView(context))
        addLayer(GroundLampView(context))
        addLayer(OfflineCoverPathView(context))

    }

    /**
     * Pairs name and size as one value for combineLatest.
     */
    private data class MapData(val mapName: String, val mapWidth: Int, val mapHeight: Int)
}
