/*
 * Draws and edits map marks on top of a GsMap parent. Mark items are grouped by VoType in
 * markItemMap and drawn through one shared Matrix, with the vertical axis flipped so map y grows
 * upward. Touches are handled only in edit mode: each is turned into map coordinates, picks an
 * item on the current layer and sets its mode, and later move events pass the offset to that item.
 * Text items use a lazily created EditText that is added to the parent. getVirtualObstacles fills
 * markItemMap from the robot HTTP service, and the virtualObstacles getter turns the items back
 * into shapes.
 */
package com.veldenia.gsview.view.ps

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout

import com.veldenia.commonutillib.base.GsAPP
import com.veldenia.commonutillib.http.GsResponseBean
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.rx.commit
import com.veldenia.gsview.R
import com.veldenia.gsview.base.GsMap
import com.veldenia.gsview.base.IGsView
import com.veldenia.gsview.base.IGsViewData
import com.veldenia.gsview.base.IGsViewGroupData
import com.veldenia.gsview.util.DegreeUtil
import com.veldenia.gsview.util.angle
import com.veldenia.gsview.util.scale
import com.google.gson.Gson
import com.google.gson.JsonObject

import io.reactivex.Observable
import io.reactivex.rxkotlin.zipWith

import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

import retrofit2.http.GET
import retrofit2.http.Query

class MarkView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), IGsView {

    init {
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    private var currentMarkItem: MarkItem? = null

    /**
     * Changing the layer resets only the selected item's mode to idle. The item stays in
     * currentMarkItem.
     */
    var layerType: VoType = VoType.obstacles
        set(value) {
            if (field != value) {
                field = value
                currentMarkItem?.mode = Mode.idle
            }
        }
    /**
     * Leaving edit mode idles the selected item and redraws. Entering edit mode does not redraw by
     * itself.
     */
    var isEditMode: Boolean = false
        set(value) {
            field = value
            if (!value) {
                currentMarkItem?.mode = Mode.idle
                postInvalidate()
            }
        }

    /**
     * This view keeps its data in markItemMap, not in the IGsView data list, so these members
     * return empty results or do nothing.
     */
    override fun getGsDataList(): List<IGsViewData<*>> = emptyList()
    override fun <T : IGsViewData<*>> addGsData(gsData: T): T = gsData
    override fun <T : IGsViewGroupData<*>> addGsGroupData(gsData: T): T = gsData
    override fun removeGsData(gsData: IGsViewData<*>) {}
    override fun setMatrix(innerMatrix: Matrix, outterMatrix: Matrix) {}
    /**
     * This overload uses the IGsView default implementation.
     */
    override fun setMatrix(matrix: Matrix, scale: Float, rotate: Float) {
        super.setMatrix(matrix, scale, rotate)
    }

    override fun setTouchIsHandler(gsData: IGsViewData<*>, trig: Boolean) {}
    override fun gestureTouch(ev: MotionEvent) = false
    override fun destroy() {}

    /**
     * Last touch point in map coordinates. Each ACTION_MOVE measures its offset from this point
     * and then stores the new point here.
     */
    private var oldX: Float = 0F
    private var oldY: Float = 0F

    /**
     * Created on first use, against the host returned by mapHttpHost().
     */
    private val service: Service by lazy { retrofit(mapHttpHost()).create() }

    /**
     * Both calls use the same path. getMarkItems parses the data as a list of MarkItemInfo, while
     * virtualObstacles keeps it as a raw JsonObject keyed by type name.
     */
    interface Service {
        @GET("/gs-robot/data/virtual_obstacles")
        fun getMarkItems(@Query("map_name") mapName: String): Observable<GsResponseBean<List<MarkItemInfo>>>

        @GET("/gs-robot/data/virtual_obstacles")
        fun virtualObstacles(@Query("map_name") mapName: String): Observable<GsResponseBean<JsonObject>>
    }

    /**
     * Items for each layer. Lists created by addMarkItem are CopyOnWriteArrayList, so they can be
     * iterated while items are removed.
     */
    val markItemMap: ConcurrentHashMap<VoType, MutableList<MarkItem>> = ConcurrentHashMap()

    // Refreshes the stored obstacle shapes from the current mark items before handing them out.
    val virtualObstacles: MutableMap<VoType, ObstacleShapes> = ConcurrentHashMap()
        get() {
            // Rebuilds shapes from the mark items on every read. Only types already in the stored
            // map are refreshed, and a type with no mark items gets the circles and rectangles of
            // a fresh ObstacleShapes.
            val shapes = markItemMap.mapValues { (_, markItems) ->
                markItems.toShape()
            }
            // For example, if the field holds only obstacles and markItemMap holds obstacles and
            // markitems, only the obstacles entry is updated. The shapes built for markitems are
            // computed and then dropped.
            field.entries.forEach { (voType, shape2) ->
                (shapes[voType] ?: ObstacleShapes()).run {
                    shape2.circles = circles
                    shape2.navigateRectangles = navigateRectangles
                }
            }
            // Returns the stored instance itself, so a caller's clear or putAll changes the field
            // directly.
            return field
        }

    /**
     * getOrPut adds an empty markitems list when none exists, so this read can add a key to
     * markItemMap.
     */
    fun getMarkItemInfos() = markItemMap.getOrPut(VoType.markitems) { mutableListOf() }.map { it.toMarkItemInfo() }

    /**
     * Map size is read from the parent. The parent must be a GsMap, or the cast fails.
     */
    private val mapHeight
        get() = (parent as GsMap).mapHeight
    private val mapWidth
        get() = (parent as GsMap).mapWidth
    /**
     * One RectF is reused. Each read sets right and bottom to the current map size.
     */
    private val mapRectF = RectF()
        get() = field.apply {
            right = mapWidth
            bottom = mapHeight
        }

    /**
     * Holds the caller's Matrix reference, and getMatrix returns it in place of View's own matrix.
     */
    private var matrix: Matrix = Matrix()

    override fun setMatrix(matrix: Matrix) {
        this.matrix = matrix
        invalidate()
    }

    override fun getMatrix() = matrix

    /**
     * Removes every item but keeps currentMarkItem and the stored virtualObstacles entries.
     */
    override fun clear() = markItemMap.clear()

    /**
     * Passes the latest matrix to the selected item before the redraw is requested.
     */
    override fun invalidate() {
        currentMarkItem?.setMatrix(matrix)
        super.invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.setMatrix(matrix)
        // Flips y about the map centre, matching the PointF(x, mapHeight - y) used for touches.
        // For example, with mapHeight 400, a touch at map y 100 is stored as 300.
        canvas.scale(1f, -1f, mapWidth / 2, mapHeight / 2)
        // The selected item is skipped here and drawn last, so it appears above all others.
        markItemMap.values.forEach {
            it.forEach { markItem ->
                if (markItem != currentMarkItem) markItem.draw(canvas, matrix)
            }
        }
        currentMarkItem?.draw(canvas, matrix)
    }

    /**
     * Turns on edit mode and makes the item the selected one, in move mode.
     */
    fun addMarkItem(type: VoType, item: MarkItem) {
        isEditMode = true

        item.mode = Mode.move
        // An item with a zero location is placed at the view centre, facing the matrix angle. Its
        // scale is the inverse of the matrix scale, so at a matrix scale of 2 it gets 0.5 and
        // keeps its base size on screen.
        if (item.location.length() == 0F) {
            item.scale = 1 / matrix.scale()
            item.rotateAngle = matrix.angle()
            item.location = DegreeUtil.changeRelativePoint(width / 2F, height / 2F, matrix).run {
                PointF(x, mapHeight - y)
            }
        }

        // The previous selection is set to idle before it is replaced.
        markItemMap.getOrPut(type) { CopyOnWriteArrayList() }.add(item)
        currentMarkItem?.mode = Mode.idle
        currentMarkItem = item

        postInvalidate()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returns false when not editing, so the touch passes on to other views.
        if (isEditMode.not()) return false
        // The gesture detector sees events only while a TextItem is selected in move mode. The
        // mode checked here comes from the previous down event.
        if ((currentMarkItem is TextItem) && currentMarkItem?.mode == Mode.move) gestureDetector.onTouchEvent(event)
        val point = DegreeUtil.changeRelativePoint(event.x, event.y, matrix).run { PointF(x, mapHeight - y) }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                currentMarkItem?.mode = Mode.idle
                // The selected item is kept if the touch hits its handles or its content.
                // Otherwise the last item on layerType whose content contains the point is picked.
                // checkTouchEvent also sets the mode of each item it tests.
                currentMarkItem = if (currentMarkItem?.let { checkTouchEvent(point, it) } != true) {
                    markItemMap[layerType]?.findLast { markItem -> checkTouchEvent(point, markItem) }
                } else {
                    currentMarkItem
                }
                when {
                    // A touch on the delete handle removes the item from every layer list and
                    // consumes the event.
                    currentMarkItem?.mode == Mode.delete -> {
                        currentMarkItem?.run { markItemMap.values.forEach { it.remove(this) } }
                        currentMarkItem = null
                        return true
                    }
                    // Records the start point and consumes the down event, so the following moves
                    // are delivered to this view.
                    currentMarkItem != null -> {
                        oldX = point.x
                        oldY = point.y
                        return true
                    }
                    else -> hideSoftInput()
                }
            }
            // The offset is in map units since the last event. The item applies it according to
            // its mode.
            MotionEvent.ACTION_MOVE -> {
                val x = point.x - oldX
                val y = point.y - oldY
                currentMarkItem?.onMoveTouchEvent(point, x, y)
                invalidate()
                oldX = point.x
                oldY = point.y
            }
        }
        return false
    }

    /**
     * For the selected item, the hit areas are tested in the order scale, rotate, delete, content,
     * so where handles overlap, the first one in that order wins. Other items are tested on
     * content only. Every result also sets the item's mode, and a miss sets it to idle.
     */
    fun checkTouchEvent(pointF: PointF, item: MarkItem): Boolean = with(item) {
        when {
            currentMarkItem == this -> {
                when {
                    checkTouchInItem(scaleDstRectF, pointF) -> {
                        mode = Mode.scale
                        true
                    }
                    checkTouchInItem(rotateDstRectF, pointF) -> {
                        mode = Mode.rotate
                        true
                    }
                    checkTouchInItem(deleteDstRectF, pointF) -> {
                        mode = Mode.delete
                        true
                    }
                    checkTouchInItem(contentDstRectF, pointF) -> {
                        mode = Mode.move
                        true
                    }
                    else -> {
                        mode = Mode.idle
                        false
                    }
                }
            }
            checkTouchInItem(contentDstRectF, pointF) -> {
                mode = Mode.move
                true
            }
            else -> {
                mode = Mode.idle
                false
            }
        }
    }

    /**
     * Created on first use and added to the parent GsMap, full width at the top. Each text change
     * is copied into the selected TextItem and the view is redrawn.
     */
    private val editText: EditText by lazy {
        EditText(context).apply {
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.TOP
            }
            isFocusable = true
            isFocusableInTouchMode = true
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    (currentMarkItem as? TextItem)?.text = s.toString()
                    invalidate()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

            })
            imeOptions = EditorInfo.IME_ACTION_DONE
            ellipsize = TextUtils.TruncateAt.END
            gravity = Gravity.CENTER
            (parent as GsMap).addView(this)
        }
    }

    private val imm: InputMethodManager by lazy { context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager }

    /**
     * Fills the field with the selected item's text and puts the cursor at the end before showing
     * the keyboard.
     */
    private fun showSoftInput() {
        (currentMarkItem as? TextItem)?.run {
            editText.setText(text)
            editText.setSelection(editText.length())
        }
        editText.visibility = View.VISIBLE
        editText.requestFocus()
        imm.showSoftInput(editText, 0)
    }

    /**
     * The field is hidden only when the input method manager reports that it is active.
     */
    private fun hideSoftInput() {
        if (imm.isActive) {
            editText.visibility = View.GONE
            imm.hideSoftInputFromWindow(editText.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * A single tap on a selected text item opens the keyboard, and dragging it closes the
     * keyboard.
     */
    private val gestureDetector: GestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent?): Boolean {
            showSoftInput()
            return super.onSingleTapUp(e)
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
            hideSoftInput()
            return super.onScroll(e1, e2, distanceX, distanceY)
        }
    })

    /**
     * Keys are kept only if they match a VoType name, so valueOf never sees an unknown key. Each
     * value is parsed into ObstacleShapes and stored in virtualObstacles, then turned into mark
     * items that replace markItemMap and clear the selection.
     */
    internal fun getVirtualObstacles(mapName: String) {
        val filterVoType = VoType.values().map { it.name }
        service.virtualObstacles(mapName).rxData()
                .map { jsonObjects ->
                    jsonObjects.entrySet().filter { mutableEntry -> filterVoType.contains(mutableEntry.key) }
                }
                .map { it.associate { mutableEntry -> VoType.valueOf(mutableEntry.key) to Gson().fromJson(mutableEntry.value, ObstacleShapes::class.java) } }
                .doOnNext {
                    virtualObstacles.clear()
                    virtualObstacles.putAll(it)
                }
                .map { it.mapValues { it.value.toMarkItems() } }
                .bindonDestroy(this).commit {
                    currentMarkItem = null
                    markItemMap.clear()
                    markItemMap.putAll(it)
                    invalidate()
                }

        // This chain builds the same per-type items, as a mutable map, so the markitems list can
        // be added to it.
        val observable1 = service.virtualObstacles(mapName).rxData().map { jsonObjects ->
            jsonObjects.entrySet().filter { mutableEntry -> filterVoType.contains(mutableEntry.key) }
        }.map { it.associate { mutableEntry -> VoType.valueOf(mutableEntry.key) to Gson().fromJson(mutableEntry.value, ObstacleShapes::class.java) } }
                .doOnNext {
                    virtualObstacles.clear()
                    virtualObstacles.putAll(it)
                }
                .map { it.mapValues { it.value.toMarkItems() }.toMutableMap() }

        // A null data field becomes an empty list.
        val observable2 = service.getMarkItems(mapName)
                .map { response -> response.data.orEmpty().map { it.toMarkItem() }.toMutableList() }
        // zipWith waits for both responses, puts the markitems list into the map, and then
        // replaces markItemMap in the same way.
        observable1.zipWith(observable2)
                .map { it.first.apply { put(VoType.markitems, it.second) } }
                .bindonDestroy(this).commit {
                    currentMarkItem = null
                    markItemMap.clear()
                    markItemMap.putAll(it)
                    invalidate()
                }
    }

    companion object {

        /**
         * Every type value returns the same drawable.
         */
        internal fun convertResId(type: Int): Int = when (type) {
            0 -> R.drawable.vm_mark_icon_23
            else -> R.drawable.vm_mark_icon_23
        }

        /**
         * The cache uses weak keys, so cached bitmaps can be dropped and decoded again later.
         */
        private val bitmapMap = WeakHashMap<Int, Bitmap>()

        /**
         * On a cache miss, the bitmap is decoded from the application's resources and stored under
         * its resource id.
         */
        internal fun getBitmap(resId: Int): Bitmap {
            return bitmapMap[resId] ?: run {
                val bitmap = BitmapFactory.decodeResource(GsAPP.get().resources, resId)
                bitmapMap[resId] = bitmap
                bitmap
            }
        }

    }
}
