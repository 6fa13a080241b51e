package com.veldenia.gsview.data.shape.generator

import android.graphics.PointF

/**
 * T is the generator returned, so point additions can be chained.
 */
interface IGeneratorPointF<T> : IGeneratorUndo, IGsGenerator {
    /**
     * add point (location)
     * if pointF is null. add center point of map view
     * otherwise add touch point
     */
    fun addLocationPoint(pointF: PointF? = null) : T
}
