package com.veldenia.map

import android.content.Context
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import com.veldenia.commonutillib.base.GsAPP
import com.veldenia.commonutillib.rx.LifecycleOwnerScope
import com.veldenia.gsview.base.GsMap
import com.veldenia.gsview.huge.PinchImageView
import com.veldenia.gsview.huge.TileDrawable

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Stacks one zoomable image view per map type over a map and keeps every layer in step with the
 * map's pan and zoom. Layer views are created on first use and cached by type. Each view stores
 * its pending load's Disposable under a tag key. That load is disposed before a new load starts or
 * when the layer is removed.
 */
open class CoverLayerView(context: Context) : FrameLayout(context), LifecycleOwnerScope {

    /**
     * Views are hidden rather than removed when a layer is cleared, and are reused by later calls
     * for the same type.
     */
    protected val layerCache = LinkedHashMap<MapType, PinchImageView>()

    protected val outerMatrix = Matrix()

    /**
     * This key is kept apart from the plain tag, which holds the name of the map that loaded
     * successfully.
     */
    protected val disposeKey = Int.MAX_VALUE

    fun attatchMap(gsMap: GsMap) {
        gsMap.mapView.addOuterMatrixChangedListener(PinchImageView.OuterMatrixChangedListener {
            // The map's matrix is copied into the shared outerMatrix, so layers loaded later start
            // at the current pan and zoom.
            it.getOuterMatrix(outerMatrix);
            layerCache.forEach {
                it.value.outerMatrixTo(outerMatrix, 0)
            }
        })
        // The view goes in at index 0 if the map has no children, and otherwise at index 1, just
        // above the first child.
        gsMap.addView(this, Math.min(1, gsMap.childCount))
    }

    @Synchronized
    fun addCoverLayer(mapName: String, mapType: MapType) {
        val pinchView = layerCache[mapType]
            ?: PinchImageView(context)
                .also {
                    addView(it)
                    layerCache[mapType] = it
                }
        pinchView.visibility = View.VISIBLE
        // When this view already shows this map, no reload happens, and the view has just been
        // made visible again.
        if ((pinchView.tag) == mapName) return

        pinchView.setImageDrawable(null)

        (pinchView.getTag(disposeKey) as? Disposable)?.dispose()
        val dispose =
            GlideMapDrawable.getDrawable(mapName, mapType)
                .commitWithError({
                    pinchView.setImageDrawable(it as Drawable)
                    // The tag is set only on success, so a failed load lets the same name be tried
                    // again.
                    pinchView.tag = mapName
                    pinchView.outerMatrixTo(outerMatrix, 0)
                }, {})
        pinchView.setTag(disposeKey, dispose)
    }

    @Synchronized
    fun addLocalFileCoverLayer2(mapType: MapType, tmpFile: File) {
        val pinchView = layerCache[mapType]
            ?: PinchImageView(context)
                .also {
                    addView(it)
                    layerCache[mapType] = it
                }
        pinchView.visibility = View.VISIBLE
        (pinchView.getTag(disposeKey) as? Disposable)?.dispose()
        // Clearing the name makes a later addCoverLayer for this type reload instead of returning
        // early.
        pinchView.tag = null
        val dispose = Observable.just(tmpFile)
            .flatMap {
                TileDrawable.asyncNewInstance(GsAPP.get(), it.absolutePath)
                    .doOnError { tmpFile.delete() }
            }
            .timeout(30, TimeUnit.SECONDS).retry(5)
            .observeOn(AndroidSchedulers.mainThread())
            .commitWithError({
                pinchView.setImageDrawable(it as Drawable)
                pinchView.outerMatrixTo(outerMatrix, 0)
            }, {})

        pinchView.setTag(disposeKey, dispose)
    }

    fun removeCoverLayer(mapType: MapType) {
        layerCache[mapType]?.also {
            // Hiding keeps the view and its name tag, so re-adding the same map only shows it
            // again.
            it.visibility = View.GONE
            (it.getTag(disposeKey) as? Disposable)?.dispose()
        }
    }

    fun clearCoverLayer() {
        MapType.values()
            .forEach { removeCoverLayer(it) }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // This view claims every touch event, so its layer views never receive one.
        return true
    }
}
