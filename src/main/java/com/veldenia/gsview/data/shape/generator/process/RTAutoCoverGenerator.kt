/*
 * Drives a real-time auto-cover map in two stages. The IGeneratorRTCover stage adds location
 * points, cuts, or a single key point taken from the view's map centre, and each is queued as an
 * operator on operatorManager. addKeyPoint then hands back an IGeneratorRTReady stage, which can
 * register a one-time preview operator with an observer, drop the preview, or generate the shape.
 * The drawer captured in initDrawer holds the state that the query methods read. Edit mode, reset
 * and progress are forwarded to that drawer.
 */
package com.veldenia.gsview.data.shape.generator.process

import android.content.Context
import android.graphics.Color
import android.graphics.PointF

import com.veldenia.gsview.data.shape.AddShapeViewData
import com.veldenia.gsview.data.shape.DynamicData
import com.veldenia.gsview.data.shape.generator.IGeneratorRTCover
import com.veldenia.gsview.data.shape.generator.IGeneratorRTReady
import com.veldenia.gsview.data.shape.generator.ShapeGenerator
import com.veldenia.gsview.data.shape.generator.drawer.AAddShapeDrawer
import com.veldenia.gsview.data.shape.generator.drawer.RTAutoCoverDrawer
import com.veldenia.gsview.data.shape.generator.operator.AOperatorCommand
import com.veldenia.gsview.data.shape.generator.operator.CutOperator
import com.veldenia.gsview.data.shape.generator.operator.RTACAddKeyPointOperator
import com.veldenia.gsview.data.shape.generator.operator.RTACEmptyPreviewOperator
import com.veldenia.gsview.data.shape.generator.operator.RTACPreviewOperator
import com.veldenia.gsview.kt.GsViewModelShape

import io.reactivex.Observer

import java.lang.reflect.InvocationTargetException

/**
 * 自动建图实时地图
 */
class RTAutoCoverGenerator(addShapeViewData: AddShapeViewData, context: Context) :
    ShapeGenerator<IGeneratorRTCover>(addShapeViewData, context) {

    private val iGeneratorRTReady = object : IGeneratorRTReady {
        override fun preview(result: Observer<String>): IGeneratorRTReady {
            // Built reflectively through the (AAddShapeDrawer, PointF) constructor with a null
            // point, then cast to the concrete type so that mObserver can be set.
            val openPreviewOperator = RTACPreviewOperator::class.java
                .getDeclaredConstructor(AAddShapeDrawer::class.java, PointF::class.java)
                .newInstance(operatorManager.aAddShapeDrawer, null as? PointF) as RTACPreviewOperator
            openPreviewOperator.mObserver = result
            // Registered as a one-time operator rather than a command, so it is not placed in the
            // undoable list.
            operatorManager.addOneTimeOperator(openPreviewOperator)
            return this
        }

        override fun removePreview(): IGeneratorRTReady {
            // Signals operatorCommandChanged instead of removing anything.
            operatorManager.operatorCommandChanged()
            return this
        }

        override fun generate(): GsViewModelShape {
            return endGenerator.generate()
        }
    }

    /**
     * Assigned only inside initDrawer. Until then it is null, and every drawer?. call below does
     * nothing or returns null.
     */
    var drawer: RTAutoCoverDrawer? = null
        private set

    override fun initDrawer(): AAddShapeDrawer {
        return RTAutoCoverDrawer(addShapeViewData, context).also {
            // Sets the inherited color field first, so that the drawer gets the same value two
            // lines below.
            color = Color.parseColor("#220000FF")
            it.mapName = mapName
            it.mapHeight = mapHeight
            it.color = color
            drawer = it
        }
    }

    override fun initGenerator(): IGeneratorRTCover {
        return object : UndoGenerator(operatorManager), IGeneratorRTCover {
            override fun cut(): IGeneratorRTCover {
                operatorManager.addOperatorCommand(
                    CutOperator::class.java
                        .getDeclaredConstructor(AAddShapeDrawer::class.java, PointF::class.java)
                        .newInstance(operatorManager.aAddShapeDrawer, null as? PointF) as AOperatorCommand
                )
                return this
            }

            override fun addKeyPoint(): IGeneratorRTReady {
                // The key point is the view's current map-centre position, not a point supplied by
                // the caller.
                val centerPoint2Map = addShapeViewData.centerPoint2Map
                // Only one key point is kept: drop any previous one first
                operatorManager.operatorCommandList.firstOrNull { it is RTACAddKeyPointOperator }?.let {
                    operatorManager.operatorCommandList.remove(it)
                }
                // The centre point is passed as the operator's PointF, unlike the cut and preview
                // operators, which get null.
                val addKeyPointOperator = RTACAddKeyPointOperator::class.java
                    .getDeclaredConstructor(AAddShapeDrawer::class.java, PointF::class.java)
                    .newInstance(operatorManager.aAddShapeDrawer, centerPoint2Map) as AOperatorCommand
                operatorManager.addOperatorCommand(addKeyPointOperator)
                // Returns the ready stage instead of this, moving the caller on to preview,
                // removePreview or generate.
                return iGeneratorRTReady
            }

            override fun addLocationPoint(pointF: PointF?): IGeneratorRTCover {
                this@RTAutoCoverGenerator.addLocationPoint(pointF)
                return this
            }

            /**
             * Each of these members does nothing, or yields null, while drawer is unset.
             */
            override fun changeEditMode() {
                drawer?.changeEditMode()
            }

            override val netData: DynamicData?
                get() = drawer?.getNetData()

            override fun reset() {
                drawer?.reset()
            }

            override fun setManualProcess(process: Float) {
                drawer?.updateStartProcess(process)
            }

        }
    }

    /**
     * 是否快捷选择过
     */
    fun isHaveKeyPoint(): Boolean {
        // Reads the drawer's keyPoint, and gives false while the drawer is null.
        return drawer?.keyPoint != null
    }

    /**
     * 是否已经确认了位置
     */
    fun isHaveLocationPoint(): Boolean {
        // Gives false both for a null drawer or point list and for an empty list.
        return drawer?.currentPoints?.let {
            it.size > 0
        } ?: false
    }

    @Throws(
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    /**
     * Unlike the ready-stage preview, this registers a RTACEmptyPreviewOperator with no observer.
     * The declared exceptions are the ones that reflective construction can throw.
     */
    fun preview() {
        operatorManager.addOneTimeOperator(
            RTACEmptyPreviewOperator::class.java
                .getDeclaredConstructor(AAddShapeDrawer::class.java, PointF::class.java)
                .newInstance(operatorManager.aAddShapeDrawer, null as? PointF) as RTACEmptyPreviewOperator
        )
    }

    /**
     * Same effect as removePreview in the ready stage.
     */
    fun unPreview() {
        operatorManager.operatorCommandChanged()
    }
}
