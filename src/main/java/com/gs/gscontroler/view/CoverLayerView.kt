/*
 * Keeps one zoomable image layer per map type stacked over a GsImageView, with every layer
 * following the map's pan and zoom. attatchMap registers a listener that copies the map's outer
 * matrix into outerMatrix and applies it to each cached layer, then inserts this view into the
 * map. addLocalFileCoverLayer reuses or creates the layer for a map type, cancels that layer's
 * previous load, and loads the file as a tile drawable. After each child is added, a delayed pass
 * reorders the known layers.
 */
package com.gs.gscontroler.view

import android.content.Context
import android.view.View

import com.veldenia.commonutillib.base.GsAPP
import com.veldenia.gsview.huge.PinchImageView
import com.veldenia.gsview.huge.TileDrawable
import com.veldenia.map.MapType

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.concurrent.TimeUnit

class CoverLayerView(context: Context) : com.veldenia.map.CoverLayerView(context) {
    fun attatchMap(gsMap: GsImageView) {
        gsMap.imageView.addOuterMatrixChangedListener(object : PinchImageView.OuterMatrixChangedListener {
            override fun onOuterMatrixChanged(view: PinchImageView) {
                view.getOuterMatrix(outerMatrix)
                layerCache.entries.forEach { (_, v) ->
                    (v as com.veldenia.gsview.huge.PinchImageView).outerMatrixTo(outerMatrix, 0)
                }
            }
        })
        // The index is 0 when the map has no children, otherwise 1, so this view sits just above
        // the map's first child.
        gsMap.addView(this, minOf(1, gsMap.childCount))
    }

    /**
     * Serialised so two calls for the same type cannot each create and add a layer.
     */
    @Synchronized
    fun addLocalFileCoverLayer(mapType: MapType, tmpFile: File) {
        var view: com.veldenia.gsview.huge.PinchImageView? = null
        run {
            var o = layerCache[mapType]
            if (o == null) {
                o = com.veldenia.gsview.huge.PinchImageView(context)
                addView(o)

                layerCache.put(mapType, o)
            }
            view = (o as com.veldenia.gsview.huge.PinchImageView)
        }
        val pinchImageView = view!!
        // Disposing the pending load first keeps an older file from replacing a newer one.
        pinchImageView.visibility = VISIBLE
        (pinchImageView.getTag(disposeKey) as? Disposable)?.dispose()
        pinchImageView.tag = null
        // A failing attempt, or one over 30 seconds, is retried up to five times; a final error is
        // dropped.
        val disposable = Observable
            .just(tmpFile)
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap {
                TileDrawable.asyncNewInstance(GsAPP.get(), it.absolutePath)
                    .observeOn(Schedulers.io())
                    .doOnError { tmpFile.delete() }
            }
            .timeout(30, TimeUnit.SECONDS)
            .retry(5)
            .observeOn(AndroidSchedulers.mainThread())
            .commitWithError({
                pinchImageView.setImageDrawable(it)
                // The current matrix is applied so the new image lines up with the map.
                pinchImageView.outerMatrixTo(outerMatrix, 0)
            }) {
                // errors are ignored
            }
        // Stored so the next call for this type can cancel this load.
        pinchImageView.setTag(disposeKey, disposable)
    }

    override fun onViewAdded(child: View) {
        // The layers are raised in turn, so obstacle ends on top, then semantic, then intensity;
        // missing types are skipped.
        Observable.timer(500L, TimeUnit.MILLISECONDS)
            .commit() {
                (layerCache[MapType.INTENSITY] as com.veldenia.gsview.huge.PinchImageView?)?.bringToFront()
                (layerCache[MapType.SEMANTIC] as com.veldenia.gsview.huge.PinchImageView?)?.bringToFront()
                (layerCache[MapType.OBSTACLE] as com.veldenia.gsview.huge.PinchImageView?)?.bringToFront()
            }
    }


}
