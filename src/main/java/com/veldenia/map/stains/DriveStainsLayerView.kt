/*
 * Holds the stain shapes recorded while driving: one current shape grows from polled positions,
 * and finished shapes are kept in a list that is drawn, tapped and turned into tasks. startRecord
 * creates the current shape and starts a one-second position poll, stopRecord numbers it and moves
 * it into the list, and reset drops the current shape and stops the poll. Taps go through a
 * GestureDetector: onDown stores the name of the first list item hit, and onSingleTapConfirmed
 * selects every item with that name and reports the name to the listener.
 */
package com.veldenia.map.stains

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.view.GestureDetector
import android.view.MotionEvent
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.rx.commit
import com.veldenia.commonutillib.rx.loop
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.Task
import com.veldenia.map.LayerView
import io.reactivex.disposables.Disposable
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

class DriveStainsLayerView(context: Context) : LayerView(context) {
    private var mCurrentStainsItem: StainsItemShape? = null
    /**
     * A copy-on-write list lets drawing and hit testing iterate a snapshot while items are added
     * or removed, without a ConcurrentModificationException.
     */
    private val mStainsItems = CopyOnWriteArrayList<StainsItemShape>()

    private lateinit var mListener: (String?) -> Unit

    private var mPositionDisposable: Disposable? = null

    private val mGestureDetector by lazy {
        GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDown(e: MotionEvent): Boolean {
                mClickPathName = mStainsItems.find { item ->
                    item.isClick(e.x, e.y, mapMatrixScale)
                }?.mPathName
                return if (mClickPathName != null) {
                    true
                } else {
                    selectItem(null)
                    // Returning false on the down event makes the view decline the gesture, so the
                    // later events of that touch are not delivered here.
                    false
                }
            }

            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                return if (mClickPathName != null) {
                    selectItem(mClickPathName!!)
                    true
                } else {
                    selectItem(null)
                    false
                }
            }
        })
    }
    private var mClickPathName: String? = null

    override fun isNotDraw(): Boolean {
        return mStainsItems.isEmpty() && mCurrentStainsItem == null
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        mStainsItems.forEach {
            it.drawShape(canvas, mapWidth.toFloat(), mapHeight.toFloat(), mapMatrixAngle)
        }
        mCurrentStainsItem?.drawShape(canvas, mapWidth.toFloat(), mapHeight.toFloat(), mapMatrixAngle)
    }

    fun startRecord(pathName: String, pathType: Int) {
        isInteraction = false
        // Type 1 records an area, and 0 or any other value records a line.
        mCurrentStainsItem = when (pathType) {
            0 -> {
                LineShape()
            }
            1 -> {
                AreaShape()
            }
            else -> LineShape()
        }
        mCurrentStainsItem!!.mPathName = pathName
        startRecordPosition()
    }

    fun stopRecord(pathArea : Double) {
        // Indexes continue from the last stored item, so a last index of 3 gives 4, and the first
        // item gets 1, which matches getLastItemIndex returning 0 when the list is empty.
        mCurrentStainsItem?.mIndex =
            if (mStainsItems.size == 0) 1 else mStainsItems.last().mIndex + 1
        mCurrentStainsItem?.mIsDrawSlice = true
        // toInt truncates, so an area of 12.9 is stored as 12.
        mCurrentStainsItem?.mPathArea = pathArea.toInt()
        // A recording with a single position is stored as a point
        if (mCurrentStainsItem!!.mPositionDate.size == 1) {
            mStainsItems.add(transformPointShape(mCurrentStainsItem!!))
        } else {
            mStainsItems.add(mCurrentStainsItem!!)
        }
        // The recorded item stays in mCurrentStainsItem and the position poll keeps running until
        // reset() clears both.
        postInvalidate()
    }

    private fun transformPointShape(stainsItemShape: StainsItemShape): StainsItemShape {
        val pointShape = PointShape()
        pointShape.mIndex = stainsItemShape.mIndex
        pointShape.mIsDrawSlice = stainsItemShape.mIsDrawSlice
        pointShape.mIsSelect = stainsItemShape.mIsSelect
        pointShape.mPathArea = stainsItemShape.mPathArea
        // The point shape is given the same position list object, not a copy of it.
        pointShape.mPositionDate = stainsItemShape.mPositionDate
        pointShape.mPathName = stainsItemShape.mPathName
        return pointShape
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return mGestureDetector.onTouchEvent(event)
    }

    private fun selectItem(pathName: String?) {
        mStainsItems.forEach {
            // Items whose name equals pathName are selected and all others are cleared, so passing
            // null deselects every item whose name is not null.
            it.mIsSelect = it.mPathName == pathName
        }
        if (this::mListener.isInitialized) {
            mListener.invoke(pathName)
        }
        postInvalidate()
    }

    private fun startRecordPosition() {
        // Disposing the previous subscription first means a second startRecord does not run two
        // polls into the same view.
        mPositionDisposable?.dispose()
        mPositionDisposable = Api.currentPosition()
            .rxData()
            .loop(period = 1, unit = TimeUnit.SECONDS)
            .distinctUntilChanged()
            .bindonDestroy(this)
            .commit {
                // distinctUntilChanged drops a poll result equal to the previous one, so an
                // unchanged position is not added again every second.
                mCurrentStainsItem?.addPosition(it.gridPosition)
                postInvalidate()
            }
    }

    fun setSelectListener(listener: (String?) -> Unit) {
        mListener = listener
    }

    fun reset() {
        mCurrentStainsItem = null
        mPositionDisposable?.dispose()
        // Interaction is turned back on only when at least one item exists.
        isInteraction = mStainsItems.size > 0
    }

    fun getLastItemIndex(): Int = if (mStainsItems.size == 0) 0 else mStainsItems.last().mIndex

    fun getRecordedSize() = mStainsItems.size

    fun getSelectItems() =
        mStainsItems.filter { it.mIsSelect }.map { it.mPathName }

    fun deleteItem() {
        mStainsItems.removeAll { it.mIsSelect }
        postInvalidate()
    }

    fun clearItems() {
        mStainsItems.clear()
        reset()
        postInvalidate()
    }

    fun getSaveItems(): List<Task> = mStainsItems.map {
        return@map it.createTask()
    }

    fun getAllItems() = mStainsItems.map {
        return@map it.mPathName
    }

    fun getCurrentPathName(): String? = mCurrentStainsItem?.mPathName

    /**
     * Sums the truncated Int areas stored by stopRecord; an empty list gives 0.
     */
    fun getAllPathArea() = mStainsItems.sumBy {
        it.mPathArea
    }
}
