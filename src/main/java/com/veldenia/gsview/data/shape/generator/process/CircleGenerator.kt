/*
 * Builds circle shapes by pairing a CircleDrawer with an undoable generator whose addLocationPoint
 * alternates between two actions based on the parity of operationCount(). On an even count the
 * point goes to the enclosing ShapeGenerator's addLocationPoint; on an odd count a CutOperator is
 * queued on the shared operatorManager instead. Every call returns endGenerator, so the caller can
 * produce the shape after any step.
 */
package com.veldenia.gsview.data.shape.generator.process

import android.content.Context
import android.graphics.PointF

import com.veldenia.gsview.data.shape.AddShapeViewData
import com.veldenia.gsview.data.shape.generator.IGeneratorPointF
import com.veldenia.gsview.data.shape.generator.IGeneratorToGsShape
import com.veldenia.gsview.data.shape.generator.ShapeGenerator
import com.veldenia.gsview.data.shape.generator.drawer.AAddShapeDrawer
import com.veldenia.gsview.data.shape.generator.drawer.CircleDrawer
import com.veldenia.gsview.data.shape.generator.operator.AOperatorCommand
import com.veldenia.gsview.data.shape.generator.operator.CutOperator

class CircleGenerator(addShapeViewData: AddShapeViewData, context: Context) :
        ShapeGenerator<IGeneratorPointF<IGeneratorToGsShape>>(addShapeViewData, context) {

    override fun initDrawer(): AAddShapeDrawer {
        return CircleDrawer(addShapeViewData, context)
    }

    override fun initGenerator(): IGeneratorPointF<IGeneratorToGsShape> {
        return object : UndoGenerator(operatorManager), IGeneratorPointF<IGeneratorToGsShape> {
            override fun addLocationPoint(pointF: PointF?): IGeneratorToGsShape {
                // Alternate between adding a point and cutting
                if (operationCount() % 2 == 0) {
                    this@CircleGenerator.addLocationPoint(pointF)
                } else {
                    // The cut is built reflectively through its (AAddShapeDrawer, PointF)
                    // constructor with the manager's drawer and a null point, so the pointF passed
                    // in is dropped on this branch.
                    operatorManager.addOperatorCommand(CutOperator::class.java.getDeclaredConstructor(AAddShapeDrawer::class.java, PointF::class.java)
                            .newInstance(operatorManager.aAddShapeDrawer,null as? PointF) as AOperatorCommand
                    )
                }
                return endGenerator
            }
        }
    }

}
