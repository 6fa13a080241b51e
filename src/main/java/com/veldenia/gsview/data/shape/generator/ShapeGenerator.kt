/*
 * A base class for step-by-step shape builders: a subclass supplies a drawer and the phase object
 * T that callers chain through, and init wires both to a new OperatorManager. Callers get T from
 * start, and each added location records an AddLocationPointOperator in the manager.
 * endGenerator's generate takes the drawer's shape, stores it in the view data and clears the
 * history for the next shape. init must run before any other method, because operatorManager and
 * iGenerator are lateinit and throw UninitializedPropertyAccessException if read earlier.
 */
package com.veldenia.gsview.data.shape.generator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PointF

import androidx.annotation.ColorInt

import com.veldenia.gsview.data.shape.AddShapeViewData
import com.veldenia.gsview.data.shape.generator.drawer.AAddShapeDrawer
import com.veldenia.gsview.data.shape.generator.operator.AddLocationPointOperator
import com.veldenia.gsview.kt.GsViewModelShape

abstract class ShapeGenerator<T:IGeneratorUndo> (
    internal val addShapeViewData: AddShapeViewData,
    internal val context: Context
) : IGeneratorStart<T>{

    /**
     * Created in init; reading it before init throws.
     */
    internal lateinit var operatorManager: OperatorManager

    @ColorInt internal var color = Color.BLACK
    internal var mapHeight = 0
    internal var mapName : String = ""
    /**
     * Set in init by initGenerator; start returns it.
     */
    internal lateinit var iGenerator : T

    /**
     * Each generate passes the shape to the view data and then empties the history, so a second
     * call without new points builds from an empty drawer.
     */
    internal val endGenerator : IGeneratorToGsShape = object : IGeneratorToGsShape {
        override fun generate(): GsViewModelShape {
            return operatorManager.generate()
                .also {
                    addToViewData(it)
                }
        }
    }

    /**
     * Creates the drawer handed to the operator manager in [init]
     */
    internal abstract fun initDrawer() : AAddShapeDrawer
    internal abstract fun initGenerator() : T

    /**
     * The manager is built before initGenerator runs, so a generator created there can already
     * reach operatorManager.
     */
    internal fun init(){
        operatorManager = OperatorManager(addShapeViewData,context,initDrawer())
        iGenerator = initGenerator()
    }

    /**
     * Reflection needs an (AAddShapeDrawer, PointF) constructor; the new operator shares the
     * manager's drawer.
     */
    internal fun addPoint(pointF: PointF){
        operatorManager.addOperatorCommand(AddLocationPointOperator::class.java.getDeclaredConstructor(AAddShapeDrawer::class.java,PointF::class.java).newInstance(operatorManager.aAddShapeDrawer,pointF))
    }

    /**
     * run returns the result of clear, which comes from operatorManager.clear.
     */
    internal fun addToViewData(gsViewModelShape : GsViewModelShape) = addShapeViewData.run {
        addShape(gsViewModelShape)
        this@ShapeGenerator.clear()
    }

    override fun start(): T = iGenerator

    /**
     * add location point to shape
     * [pointF] the interest point or touch point
     * if null the point will be add to center point of map view
     */
    internal fun addLocationPoint(pointF: PointF? = null): T{
        // A null pointF falls back to the view data's centerPoint2Map.
        addPoint(pointF ?: addShapeViewData.centerPoint2Map)
        return iGenerator
    }

    fun clear() = operatorManager.clear()

    /**
     * update view
     */
    internal fun updateView(canvas : Canvas) = operatorManager.updateView(canvas)

    /**
     * amount of operators added
     */
    fun operationCount() = operatorManager.operationCount()

    /**
     * This is true before any command is added and again after clear.
     */
    fun isOperationNull() = operatorManager.operationCount() == 0

    /**
     * Delegates to the phase object's own undo and returns that object, so calls can be chained.
     */
    fun undo() : T  {
        iGenerator.undo()
        return iGenerator
    }

}
