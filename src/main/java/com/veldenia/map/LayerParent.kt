/*
 * Lets a layer container treat its child views as a sequence of LayerView and sends every
 * map-change and matrix-change notification to each child in child order. Iteration works only
 * when the implementer is a ViewGroup.
 */
package com.veldenia.map

import android.graphics.Matrix
import android.view.ViewGroup

interface LayerParent : Layer, Sequence<LayerView> {

    fun addLayer(layerView:LayerView)

    /**
     * 设置坐标系变换矩阵
     */
    fun setMapMatrix(matrix: Matrix)

    override fun iterator(): Iterator<LayerView> {
        return if (this is ViewGroup) {
            object : Iterator<LayerView> {
                private var index = 0

                override fun hasNext(): Boolean {
                    return index < (this@LayerParent as ViewGroup).childCount
                }

                /**
                 * next() casts each child to LayerView, so any other kind of child view makes
                 * iteration throw ClassCastException.
                 */
                override fun next(): LayerView = (this@LayerParent as ViewGroup).getChildAt(index++) as LayerView
            }
        } else
            throw UnsupportedOperationException()
    }

    override fun onMapChanged() {
        for (view in this) {
            view.onMapChanged()
        }
    }

    override fun onMapMatrixChanged() {
        for (view in this) {
            view.onMapMatrixChanged()
        }
    }
}
