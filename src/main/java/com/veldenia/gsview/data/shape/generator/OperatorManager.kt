/*
 * Keeps an ordered list of drawing commands for a shape being built and replays them on a drawer
 * whenever the list changes. Each change (add, remove last, clear, one-time command) ends in
 * operatorCommandChanged, which clears the drawer, runs each listed command's operate in insertion
 * order, runs any pending one-time command, then asks the view listener to redraw. updateView
 * paints the drawer's current state and generate asks the drawer for the finished shape, so both
 * reflect the latest replay. The constructor copies the drawer's color into the view data.
 */
package com.veldenia.gsview.data.shape.generator

import android.content.Context
import android.graphics.Canvas
import android.graphics.PointF

import com.veldenia.gsview.data.shape.AddShapeViewData
import com.veldenia.gsview.data.shape.generator.drawer.AAddShapeDrawer
import com.veldenia.gsview.data.shape.generator.operator.AOperatorCommand
import com.veldenia.gsview.kt.GsViewModelShape

import java.util.concurrent.CopyOnWriteArrayList

class OperatorManager(
    val addShapeViewData: AddShapeViewData,
    val context: Context,
    @JvmField val aAddShapeDrawer: AAddShapeDrawer
) {

    /**
     * This list acts as the undo history, since removing its last entry and replaying undoes the
     * latest step. CopyOnWriteArrayList lets a replay iterate over a snapshot while other calls
     * add or remove entries.
     */
    @JvmField val operatorCommandList : CopyOnWriteArrayList<AOperatorCommand> = CopyOnWriteArrayList()
    /**
     * This field is held only until the next replay, which runs it after the list and then sets it
     * to null, so it never becomes part of the history.
     */
    private var oneOperatorCommand : AOperatorCommand? = null

    init {
        addShapeViewData.color = aAddShapeDrawer.color
    }

    /**
     * Removes the first operator of type [T] if present, then appends a new operator of type [T]
     */
    private inline fun <reified T : AOperatorCommand> addOnlyOrMoveLastOperator(pointF: PointF? = null){
        // find returns only the first match, so any later operators of type T stay in the list.
        // The reflective constructor calls below need T to declare an (AAddShapeDrawer, PointF)
        // constructor, or they throw NoSuchMethodException.
        val lastOperator = operatorCommandList.find { it is T }
        if(lastOperator != null) {
            operatorCommandList.remove(lastOperator)
            // The new command goes to the end, so for a list [A, T1, B] the result is [A, B, T2],
            // and T2 now runs last in every replay.
            val newOperator = T::class.java.getDeclaredConstructor(AAddShapeDrawer::class.java,PointF::class.java).newInstance(aAddShapeDrawer,pointF)
            addOperatorCommand(newOperator)
        }else {
            val newOperator = T::class.java.getDeclaredConstructor(AAddShapeDrawer::class.java,PointF::class.java).newInstance(aAddShapeDrawer,pointF)
            addOperatorCommand(newOperator)
        }
    }

    /**
     * This command is drawn only in the replay triggered here; any later replay from another call
     * will not show it.
     */
    fun addOneTimeOperator(aOperatorCommand: AOperatorCommand){
        this.oneOperatorCommand = aOperatorCommand
        operatorCommandChanged()
    }

    /**
     * This uses the same reflective construction; the new command is appended and a full replay
     * follows.
     */
    private inline fun <reified T : AOperatorCommand> addOperatorCommand(pointF: PointF? = null){
        val newOperator = T::class.java.getDeclaredConstructor(AAddShapeDrawer::class.java,PointF::class.java).newInstance(aAddShapeDrawer,pointF)
        addOperatorCommand(newOperator)
    }

    /**
     * Builds a command without adding it to the list and without triggering a replay.
     */
    private inline fun <reified T : AOperatorCommand> generateOperatorCommand(pointF: PointF?) : T = T::class.java.getDeclaredConstructor(AAddShapeDrawer::class.java,PointF::class.java).newInstance(aAddShapeDrawer,pointF)

    /**
     * Each add redraws the whole shape from scratch rather than drawing only the new command.
     */
    fun addOperatorCommand(aOperatorCommand: AOperatorCommand){
        operatorCommandList.add(aOperatorCommand)
        operatorCommandChanged()
    }

    private fun removeSpecifyLastOperator():Boolean{
        operatorCommandChanged()
        return true
    }

    /**
     * On an empty list nothing is removed, but the drawer is still cleared, replayed and
     * invalidated.
     */
    fun removeLastOperatorCommand(){
        operatorCommandList.lastOrNull()?.also {
            operatorCommandList.remove(it)
        }
        operatorCommandChanged()
    }

    fun updateView(canvas : Canvas){
        aAddShapeDrawer.updateView(canvas)
    }

    /**
     * This empties the history and replays, which leaves the drawer cleared.
     */
    fun clear(){
        operatorCommandList.clear()
        operatorCommandChanged()
    }

    /**
     * When no listener is set, the safe call skips the redraw request.
     */
    private fun invalidateView(){
        addShapeViewData.iGsViewDataChangeListener?.postInvalidate()
    }

    /**
     * Redraws all operators, then the one-time operator (which is discarded afterwards)
     */
    @Synchronized
    fun operatorCommandChanged(){
        // Clearing first keeps replays from stacking; without it, each change would draw every
        // command again over the old result. @Synchronized keeps two replays from interleaving on
        // the same drawer.
        aAddShapeDrawer.clear()
        operatorCommandList.forEach {
            it.operate()
        }
        oneOperatorCommand.let {
            it?.operate()
        }
        // Resetting after the run means the one-time command appears in exactly this one replay.
        oneOperatorCommand = null
        invalidateView()
    }

    /**
     * Returns what the drawer built from the last replay and leaves the command list as it is.
     */
    fun generate(): GsViewModelShape{
        return aAddShapeDrawer.generate()
    }

    /**
     * Counts only the history entries, so a one-time command is never included.
     */
    fun operationCount() : Int = operatorCommandList.size
}
