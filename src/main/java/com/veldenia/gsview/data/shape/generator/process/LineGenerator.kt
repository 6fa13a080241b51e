/*
 * Builds line shapes by pairing a LineDrawer with an undoable generator on the shared
 * operatorManager. Points go to ShapeGenerator.addLocationPoint, cut() queues a CutOperator, and
 * generate() delegates to endGenerator. The class is open so that PolygonGenerator can reuse this
 * generator with a different drawer.
 */
package com.veldenia.gsview.data.shape.generator.process

import android.content.Context
import android.graphics.PointF

import com.veldenia.gsview.data.shape.AddShapeViewData
import com.veldenia.gsview.data.shape.generator.IGeneratorLine
import com.veldenia.gsview.data.shape.generator.ShapeGenerator
import com.veldenia.gsview.data.shape.generator.drawer.AAddShapeDrawer
import com.veldenia.gsview.data.shape.generator.drawer.LineDrawer
import com.veldenia.gsview.data.shape.generator.operator.AOperatorCommand
import com.veldenia.gsview.data.shape.generator.operator.CutOperator
import com.veldenia.gsview.kt.GsViewModelShape

open class LineGenerator(addShapeViewData: AddShapeViewData, context: Context) : ShapeGenerator<IGeneratorLine>(addShapeViewData, context) {

    override fun initDrawer(): AAddShapeDrawer {
        return LineDrawer(addShapeViewData, context)
    }

    override fun initGenerator(): IGeneratorLine {
        return object : UndoGenerator(operatorManager), IGeneratorLine {
            override fun generate(): GsViewModelShape {
                return this@LineGenerator.endGenerator.generate()
            }

            /**
             * Queues a reflectively built CutOperator with a null point and returns the same
             * object, so calls can be chained, for example
             * addLocationPoint(a).cut().addLocationPoint(b).
             */
            override fun cut(): IGeneratorLine {
                operatorManager.addOperatorCommand(CutOperator::class.java.getDeclaredConstructor(AAddShapeDrawer::class.java, PointF::class.java).newInstance(operatorManager.aAddShapeDrawer,null as? PointF) as AOperatorCommand)
                return this
            }

            /**
             * Returns this rather than endGenerator, so more points or cuts can follow before
             * generate().
             */
            override fun addLocationPoint(pointF: PointF?): IGeneratorLine {
                this@LineGenerator.addLocationPoint(pointF)
                return this
            }
        }
    }
}
