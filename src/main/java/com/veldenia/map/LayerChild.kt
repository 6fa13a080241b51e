/*
 * Supplies every map property of a Layer by forwarding to the LayerGroup that contains the
 * implementing view, so children hold no map state of their own.
 */
package com.veldenia.map

import android.graphics.Matrix
import android.graphics.PointF
import android.view.View

interface LayerChild : Layer {


    /**
     * The implementor must be a View whose parent is a LayerGroup; otherwise, or while detached
     * with a null parent, this cast throws.
     */
    val layerParent
        get() = (this as View).parent as LayerGroup

    override val mapName: String
        get() = layerParent.mapName
    override val mapWidth: Int
        get() = layerParent.mapWidth

    override val mapHeight: Int
        get() = layerParent.mapHeight

    override val center: PointF
        get() {
            return layerParent.center
        }
    override val mapMatrix: Matrix
        get() = layerParent.mapMatrix

    override val mapMatrixScale: Float
        get() = layerParent.mapMatrixScale

    override val mapMatrixAngle: Float
        get() = layerParent.mapMatrixAngle

    override val invertMatrix: Matrix
        get() = layerParent.invertMatrix

}
