/*
 * Builds point shapes with a PointDrawer and an undoable generator. Each addLocationPoint call
 * goes straight to ShapeGenerator.addLocationPoint and then returns endGenerator for producing the
 * shape, with no cut step.
 */
package com.veldenia.gsview.data.shape.generator.process

import android.content.Context
import android.graphics.PointF

import com.veldenia.gsview.data.shape.AddShapeViewData
import com.veldenia.gsview.data.shape.generator.IGeneratorPointF
import com.veldenia.gsview.data.shape.generator.IGeneratorToGsShape
import com.veldenia.gsview.data.shape.generator.ShapeGenerator
import com.veldenia.gsview.data.shape.generator.drawer.AAddShapeDrawer
import com.veldenia.gsview.data.shape.generator.drawer.PointDrawer

class PointGenrator(addShapeViewData: AddShapeViewData, context: Context) :
    ShapeGenerator<IGeneratorPointF<IGeneratorToGsShape>>(addShapeViewData, context) {

    override fun initDrawer(): AAddShapeDrawer {
        return PointDrawer(addShapeViewData, context)
    }

    override fun initGenerator(): IGeneratorPointF<IGeneratorToGsShape> {
        return object : UndoGenerator(operatorManager), IGeneratorPointF<IGeneratorToGsShape> {
            override fun addLocationPoint(pointF: PointF?): IGeneratorToGsShape {
                this@PointGenrator.addLocationPoint(pointF)
                return endGenerator
            }
        }
    }

}
