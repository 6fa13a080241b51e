/*
 * Builds polygons with the point, cut, undo and generate flow inherited from LineGenerator,
 * swapping in a PolygonDrawer only.
 */
package com.veldenia.gsview.data.shape.generator.process

import android.content.Context

import com.veldenia.gsview.data.shape.AddShapeViewData
import com.veldenia.gsview.data.shape.generator.drawer.AAddShapeDrawer
import com.veldenia.gsview.data.shape.generator.drawer.PolygonDrawer

class PolygonGenerator(addShapeViewData: AddShapeViewData, context: Context) : LineGenerator(addShapeViewData, context) {

    override fun initDrawer(): AAddShapeDrawer {
        return PolygonDrawer(addShapeViewData, context)
    }

}
