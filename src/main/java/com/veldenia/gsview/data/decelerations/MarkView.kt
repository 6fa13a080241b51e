/*
 * Shows editable map marks (deceleration zones, turnstiles and glass doors) drawn over a map and
 * lets the user select, move, scale, rotate, copy, delete and relabel them. Items are loaded from
 * three REST queries or from a supplied JSON object, converted to MarkItem objects, and stored per
 * VoType in markItemMap. The host must call setMatrix with the map size before anything draws. In
 * edit mode, touches are converted to map coordinates, hit-tested against the selected item first
 * and then against all items, and the resulting Mode drives onMoveTouchEvent. getMarkNetData
 * converts the items back into four-corner geometry.
 */
package com.veldenia.gsview.data.decelerations

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.InputFilter
import android.text.Spanned
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.widget.addTextChangedListener
import com.veldenia.commonutillib.base.GsAPP
import com.veldenia.commonutillib.http.GsResponseBean
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.http.toRetrofitService
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.rx.commit
import com.veldenia.commonutillib.util.toBean
import com.veldenia.commonutillib.util.toJson
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.GridPositionF
import com.veldenia.gsservicesdkgenerate.MapDataInfo
import com.veldenia.gsview.R
import com.veldenia.gsview.base.IGsView
import com.veldenia.gsview.base.IGsViewData
import com.veldenia.gsview.base.IGsViewGroupData
import com.veldenia.gsview.util.DegreeUtil
import com.veldenia.gsview.util.angle
import com.veldenia.gsview.util.scale
import com.veldenia.map.drawable.GsVectorDrawable
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import retrofit2.http.GET
import retrofit2.http.Query

class MarkView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    View(context, attrs, defStyleAttr), IGsView {

    init {
        // 使用硬件加速层
        setLayerType(LAYER_TYPE_HARDWARE, null)
    }

    /**
     * Changing the layer type puts the selected item back to idle, so it no longer shows an active
     * edit state. Setting the same value again changes nothing.
     */
    var layerType: VoType = VoType.obstacles
        @JvmName("getLayerType_2") get
        set(value) {
            if (field != value) {
                field = value
                currentMarkItem?.setMode(Mode.idle)
            }
        }


    /**
     * Only the deceleration request is kept here, so setDecelerations can cancel it before it
     * overwrites that list.
     */
    private var initDisposable: Disposable? = null

    /**
     * Clears all items, then starts three independent requests, each filling its own VoType list
     * and redrawing when it finishes. Results can arrive in any order.
     */
    fun initVirtualObstacles(mapName: String) {
        currentMarkItem = null
        markItemMap.clear()

        // Reads rectDecelerations.rectanglesWithIcon. A missing node yields an empty list, so the
        // decelerations list is then set to empty rather than left unset.
        initDisposable = service
            .virtualObstacles(mapName)
            .rxData()
            .map { json ->
                json.getAsJsonObject("rectDecelerations")
                    ?.get("rectanglesWithIcon")
                    ?.asJsonArray
                    ?.map { it.toJson().toBean(MapGeoFeatures::class.java) }
                    ?: emptyList()
            }
            .map { relativelyCenterToLT(it) }
            .doOnNext { array ->
                markItemMap[VoType.decelerations] =
                    array.map { netData-> netData.properties.showSemantics.toMarkItem() }
                        .toMutableList()
            }
            .bindonDestroy(this)
            .commit {
                postInvalidate()
            }

        // The map info is fetched first so that resolution is set before the gate items are built
        // with it.
        Api.map(mapName, "").rx()
            .flatMap {
                resolution =  (it.data as MapDataInfo).mapInfo.resolution
                service.getGate(mapName)
            }
            .rxData()
            .map { json ->
                json.getAsJsonArray("features")
                    ?.map { it.toJson().toBean(MapGeoFeatures::class.java) }
                    ?: emptyList()
            }
            .map { data->
                val list = relativelyCenterToLT(data)
                markItemMap[VoType.turnstile] =
                    list.map { netData->
                        netData.properties.showSemantics.turnstileData = netData.properties.turnstileData
                        // turnstileData is copied onto showSemantics before conversion, so the
                        // built item carries it and getMarkNetData can write it back.
                        netData.properties.showSemantics.toMarkItem(resolution)
                    }
                        .toMutableList()
            }
            .onErrorReturnItem(Unit)
            .bindonDestroy(this)
            .commit {
                postInvalidate()
            }

        // Uses the default resolution argument of toMarkItem, unlike the gate items.
        service
            .getGlassDoor(mapName)
            .rxData()
            .map { json ->
                json.getAsJsonArray("features")
                    ?.map { it.toJson().toBean(MapGeoFeatures::class.java) }
                    ?: emptyList()
            }
            .map { data->
                val list = relativelyCenterToLT(data)
                markItemMap[VoType.glass_door] =
                    list.map { netData-> netData.properties.showSemantics.toMarkItem() }
                        .toMutableList()
            }
            .onErrorReturnItem(Unit)
            .bindonDestroy(this)
            .commit {
                postInvalidate()
            }
    }

    /**
     * Replaces the loaded items with a local JSON object without any network call. Any pending
     * initial deceleration request is disposed so it cannot overwrite this data, and all VoType
     * lists are cleared, not just decelerations.
     */
    fun setDecelerations(data: JsonObject) {
        initDisposable?.dispose()
        markItemMap.clear()
        val netData = data.getAsJsonObject("rectDecelerations")
            ?.asJsonObject
            ?.get("rectanglesWithIcon")
            ?.asJsonArray
            ?.map { it.toJson().toBean(MapGeoFeatures::class.java) }
            ?: emptyList()

        Observable.just(netData)
            .map { relativelyCenterToLT(it) }
            .doOnNext { array ->
                markItemMap[VoType.decelerations] =
                    array.map { features-> features.properties.showSemantics.toMarkItem() }
                        .toMutableList()
            }
            .bindonDestroy(this)
            .commit {
                postInvalidate()
            }
    }

    /**
    Decelerations: 6:限速区域 14:滑动闸机 15:玻璃门
     */
    companion object {
        /**
         * Every type code maps to the same vector resource.
         */
        internal fun convertDrawableResId(type: Int): Int = when (type) {
            6 -> R.drawable.vm_svg_decelerations
            0 -> R.drawable.vm_svg_decelerations
            else -> R.drawable.vm_svg_decelerations
        }

        /**
         * Falls back to the deceleration bitmap for any unlisted type code.
         */
        internal fun convertResId(type: Int): Int = when (type) {
            6 -> R.drawable.vm_png_decelerations
            0 -> R.drawable.vm_png_decelerations
            14 -> R.drawable.icon_turnstile_sliding
            15 -> R.drawable.icon_glass_door
            else -> R.drawable.vm_png_decelerations
        }

        /**
         * Decoded bitmaps are cached by resource id. A miss decodes from the application resources
         * and stores the result. Because WeakHashMap holds its keys weakly, entries can be dropped
         * after garbage collection and decoded again.
         */
        private val bitmapMap = WeakHashMap<Int, Bitmap>()

        internal fun getBitmap(resId: Int): Bitmap = bitmapMap[resId] ?: (BitmapFactory.decodeResource(
            GsAPP.get().resources,
            resId
        )).also { bitmapMap[resId] = it }

        /**
         * Same lazy caching as bitmapMap, for vector drawables.
         */
        private val drawableMap = WeakHashMap<Int, Drawable>()

        internal fun getDrawable(resId: Int): Drawable =
            drawableMap[resId] ?: (GsVectorDrawable.getDrawable(GsAPP.get(), resId)).also { drawableMap[resId] = it }
    }

    /**
     * Created on first use, so the Retrofit proxy is not built until a request is made.
     */
    private val service: MarkView.Service by lazy {
        MarkView.Service::class.toRetrofitService()
    }

    /**
     * Map metres per pixel. It defaults to 0.05 and is replaced by the map info during
     * initVirtualObstacles.
     */
    var resolution = 0.05

    // 以第四个点为中心反向旋转后，取外接矩形中心作为位置
    fun relativelyCenterToLT(data: List<MapGeoFeatures>): List<MapGeoFeatures> {
        // Mutates each item's showSemantics.location in place and returns the same list. Each
        // geometry needs at least four points. Example: corners (0,0),(2,0),(2,2),(0,2) at angle 0
        // give location (1,1).
        data.map { features ->
            val geometry = features.geometry
            val showSemantics = features.properties.showSemantics
            val leftBottom = geometry[3]
            val matrix = Matrix()
            // The negative angle undoes the stored rotation around point 3, so the points become
            // axis-aligned before their bounds are taken.
            matrix.setRotate(-showSemantics.angle, leftBottom.x,  leftBottom.y)
            val leftTop = PointF(geometry[0].x,  geometry[0].y)
            val rightTop = PointF(geometry[1].x,  geometry[1].y)
            val rightBottom = PointF(geometry[2].x,  geometry[2].y)
            val bottomLeft = PointF(geometry[3].x,  geometry[3].y )
            val point = floatArrayOf(leftTop.x,leftTop.y,rightTop.x,rightTop.y,rightBottom.x
                ,rightBottom.y,bottomLeft.x,bottomLeft.y)
            matrix.mapPoints(point)

            val pathMarkRec = Path()
            val patchRecF = RectF()
            pathMarkRec.moveTo(point[0],point[1])
            pathMarkRec.lineTo(point[2],point[3])
            pathMarkRec.lineTo(point[4],point[5])
            pathMarkRec.lineTo(point[6],point[7])
            pathMarkRec.lineTo(point[0],point[1])
            // The second argument requests exact bounds of the closed quadrilateral.
            pathMarkRec.computeBounds(patchRecF,true)

            showSemantics.location.apply {
                x = patchRecF.centerX()
                y = patchRecF.centerY()
            }
        }
        return data
    }

    /**
     * Keyed by VoType. Lists loaded from the network are plain mutable lists, while lists created
     * by addMarkItem are CopyOnWriteArrayList.
     */
    val markItemMap = ConcurrentHashMap<VoType, MutableList<MarkItem>>()
    ///限制编辑区域
    private fun getMapRectF(): RectF {
        // Only right and bottom are updated. Left and top keep the values of the shared mapRectF
        // instance.
        mapRectF.right = mapWidth
        mapRectF.bottom = mapHeight
        return mapRectF
    }


    private var currentMatrix = Matrix()

    /**
     * invalidate (overridden below) pushes this matrix to the selected item before the redraw.
     */
    override fun setMatrix(matrix: Matrix) {
        this.currentMatrix = matrix
        invalidate()
    }

    override fun setMatrix(innerMatrix: Matrix, outterMatrix: Matrix) {
    }

    override fun getMatrix() = currentMatrix

    /**
     * The map size must be set before the matrix, because onDraw draws nothing while either
     * dimension is zero or negative.
     */
    override fun setMatrix(matrix: Matrix, width: Float, height: Float) {
        mapWidth = width
        mapHeight = height
        this.setMatrix(matrix)
    }

    private var mapWidth: Float = 0F
    private var mapHeight: Float = 0F

    /**
     * Turning edit mode off idles the selected item and redraws it. Turning it on only enables
     * onTouchEvent.
     */
    var isEditMode: Boolean = false
        set(value) {
            field = value
            if (!value) {
                currentMarkItem?.setMode(Mode.idle)
                postInvalidate()
            }
        }

    override fun removeGsData(gsData: IGsViewData<*>) {
    }

    override fun <T : IGsViewData<*>> addGsData(gsData: T): T = gsData

    override fun <T : IGsViewGroupData<*>> addGsGroupData(gsData: T): T = gsData

    override fun getGsDataList(): List<IGsViewData<*>> = emptyList()

    override fun gestureTouch(ev: MotionEvent): Boolean = false

    /**
     * Removes all items. currentMarkItem is left as it is.
     */
    override fun clear() {
        markItemMap.clear()
    }

    override fun destroy() {
    }

    override fun setTouchIsHandler(gsData: IGsViewData<*>, trig: Boolean) {
    }

    /**
     * Keeps the selected item's matrix in step with the view, because its edit handles are
     * positioned through it.
     */
    override fun invalidate() {
        currentMarkItem?.matrix = currentMatrix
        super.invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (mapWidth <= 0F || mapHeight <= 0F) return

        canvas.setMatrix(currentMatrix)
        // Flips y about the map centre, so item coordinates with y pointing up land on the map
        // drawn with y pointing down.
        canvas.scale(1F, -1F, mapWidth / 2, mapHeight / 2F)
        // 绘制所有元素
        markItemMap.values.forEach { list ->
            list.forEach {
                // The selected item is skipped here and drawn after every other item, so it and
                // its handles appear on top.
                if (it != currentMarkItem) {
                    it.draw(canvas, currentMatrix)
                }
            }
        }
        // Drawing order otherwise follows the iteration of the map's lists.
        currentMarkItem?.draw(canvas, currentMatrix)
    }

    /**
     * Converts the items of one type code back into four-corner geometry. This is the inverse of
     * relativelyCenterToLT. Each item must have a non-null contentRecF. Updating location mutates
     * the MarkItemInfo returned by toMarkItemInfo.
     */
    @JvmOverloads
    fun getMarkNetData(type: Int = 6): List<MapGeoFeatures> {
        return markItemMap.entries
            .flatMap { it.value }
            .map { it.toMarkItemInfo() }
            .filter { it.type == type }
            .map {  markItemInfo ->

                val matrix = Matrix()
                // Rotates by the item angle around the rectangle's left-bottom corner, which ends
                // up as point 3. This mirrors the pivot used when loading. At angle 0 the geometry
                // equals the rectangle's corners.
                matrix.setRotate(
                    markItemInfo.angle, markItemInfo.contentRecF!!.left, markItemInfo.contentRecF!!
                        .bottom
                )
                val leftTop = PointF(markItemInfo.contentRecF!!.left, markItemInfo.contentRecF!!.top)
                val rightTop = PointF(
                    markItemInfo.contentRecF!!.right,
                    markItemInfo.contentRecF!!.top
                )
                val rightBottom = PointF(
                    markItemInfo.contentRecF!!.right,
                    markItemInfo.contentRecF!!.bottom
                )
                val bottomLeft = PointF(
                    markItemInfo.contentRecF!!.left,
                    markItemInfo.contentRecF!!.bottom
                )
                val point = floatArrayOf(leftTop.x,leftTop.y,rightTop.x,rightTop.y,rightBottom.x
                    ,rightBottom.y,bottomLeft.x,bottomLeft.y)
                matrix.mapPoints(point)

                val geometry =  listOf(
                    GridPositionF(point[0], point[1]),
                    GridPositionF(point[2], point[3]),
                    GridPositionF(point[4], point[5]),
                    GridPositionF(point[6], point[7])
                )

                val pathMarkRec = Path()
                val patchRecF = RectF()
                pathMarkRec.moveTo(point[0],point[1])
                pathMarkRec.lineTo(point[2],point[3])
                pathMarkRec.lineTo(point[4],point[5])
                pathMarkRec.lineTo(point[6],point[7])
                pathMarkRec.lineTo(point[0],point[1])
                pathMarkRec.computeBounds(patchRecF,true)

                // The location is recomputed as the centre of the rotated corners' bounds. For a
                // 2×2 rectangle at angle 0 with left 0 and top 0, that is (1,1).
                markItemInfo.location.x = patchRecF.centerX()
                markItemInfo.location.y = patchRecF.centerY()


                MapGeoFeatures(geometry,
                    MapGeoProperties(markItemInfo,markItemInfo.turnstileData)
                )

            }
    }


    /**
     * Turns edit mode on and makes the new item the selected one, in move mode. The previously
     * selected item becomes idle.
     */
    fun addMarkItem(type: VoType, item: MarkItem) {
        isEditMode = true
        item.setMode(Mode.move)
        // A zero-length location means the item was not placed yet, so it is put at the centre of
        // the view.
        if(item.location.length() == 0f){
            // 比例
            item.scale = 1 / currentMatrix.scale()
            // 角度
            item.rotateAngle = currentMatrix.angle()
            // 坐标
            item.location = (
                DegreeUtil.changeRelativePoint(
                    width / 2F,
                    height / 2F,
                    currentMatrix
                ).apply { y = mapHeight - y }
            )
        }

        // Creates the list for this type if needed, so a type with no loaded data can still take
        // new items.
        val mList = markItemMap.getOrPut(type) { CopyOnWriteArrayList<MarkItem>() }
        mList.add(item)
        currentMarkItem?.setMode(Mode.idle)
        currentMarkItem = item
        postInvalidate()
    }


    /**
     * The item shown with edit handles, drawn last and hit-tested first. It is null when nothing
     * is selected.
     */
    var currentMarkItem: MarkItem? = null
    /**
     * The last touch point in map coordinates, used to compute move deltas.
     */
    private var oldX = 0F
    private var oldY = 0F

    /**
     * Only applies when the selected item is a DecelerationsIconItem. Sizes in metres are divided
     * by the resolution to get map pixels, so 1.0 at 0.05 gives 20. Returns false and changes
     * nothing for any other selection. The parent must be a ViewGroup.
     */
    fun setDecelerationsSize(width: Float, height: Float, resolution: Double): Boolean {
        (currentMarkItem as? DecelerationsIconItem)?.let {
            it.setSize((width /resolution).toFloat(), (height / resolution).toFloat())
            postInvalidate()
            (parent as ViewGroup).postInvalidate()
            return true
        }
        return false
    }
    private val mapRectF = RectF()

    private fun showSoftInput() {
        (currentMarkItem as? TextItem)?.let {
            // Pre-fills the field with the text of the selected TextItem and moves the cursor to
            // the end.
            editText.setText(it.text)
            editText.setSelection(editText.length())
        }
        editText.visibility = VISIBLE
        editText.requestFocus()
        imm.showSoftInput(editText, 0)
    }

    private fun hideSoftInput() {
        if (imm.isActive) {
            editText.visibility = GONE
            imm.hideSoftInputFromWindow(editText.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * Created on first access and then added to this view's parent, if it has one. It stays hidden
     * until showSoftInput.
     */
    private val editText: EditText by lazy {
        EditText(context).apply {
            setSingleLine()
            filters = arrayOf(object: InputFilter{
                override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
                    // A source equal to a single space is replaced with an empty string, which
                    // drops it. Returning null accepts any other input unchanged.
                    return if (source.equals(" ")) "" else null
                }

            })
            // The action and key listeners below both hide the field and the keyboard. Returning
            // true consumes the event.
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_NULL && imm.isActive) {
                    editText.visibility = GONE
                    imm.hideSoftInputFromWindow(editText.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                    true
                } else {
                    false
                }
            }
            setOnKeyListener { v, keyCode, event ->
                if (KeyEvent.KEYCODE_ENTER == keyCode && event?.action == KeyEvent.ACTION_DOWN) {
                    editText.visibility = GONE
                    imm.hideSoftInputFromWindow(editText.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                    true
                } else {
                    false
                }
            }
            // Each edit is written straight into the selected TextItem. Other item types ignore
            // it.
            addTextChangedListener(afterTextChanged = { editable ->
                currentMarkItem?.let {
                    if ((it is TextItem)) {
                        it.text = editable.toString()
                        postInvalidate()
                    }
                }
            })
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            visibility = GONE
        }.also { (parent as? ViewGroup)?.addView(it) }
    }
    private val imm by lazy {
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    private val gestureDetector =
        GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            // Tapping opens the text field and keyboard. Scrolling closes them.
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                showSoftInput()
                return super.onSingleTapUp(e)
            }

            override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                hideSoftInput()
                return super.onScroll(e1, e2, distanceX, distanceY)
            }
        })

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Outside edit mode, touches go to the views underneath.
        if (!isEditMode) return false
        val newPoint = DegreeUtil.changeRelativePoint(event.x, event.y, currentMatrix)
        // Flips y into the same upward axis that onDraw uses for items.
        newPoint.y = mapHeight - newPoint.y
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // The old selection goes to idle first. checkTouchEvent then sets a fresh mode on
                // whichever item is hit.
                currentMarkItem?.setMode(Mode.idle)
                //检查能否进入编辑状态

                currentMarkItem = currentMarkItem
                    ?.takeIf { item -> checkTouchEvent(newPoint, item) }
                    ?: markItemMap.values
                        .lastOrNull { list -> list.findLast { item -> checkTouchEvent(newPoint, item) } != null }
                        ?.findLast { item -> checkTouchEvent(newPoint, item) }


                // A touch on the delete handle removes the item from every list and consumes the
                // gesture.
                currentMarkItem?.takeIf {   it.mode == Mode.delete }?.let { item ->
                    markItemMap.values.forEach { list ->
                        list.remove(item)
                    }
                    currentMarkItem = null
                    postInvalidate()
                    (parent as View).postInvalidate()
                    return true
                }
                currentMarkItem?.takeIf { it.mode == Mode.copy }?.let { item ->
                    var listKey: VoType = VoType.decelerations
                    for (entry in markItemMap.entries) {
                        if (entry.value.contains(item)) {
                            listKey = entry.key
                        }
                    }
                    // The copy becomes the selection in move mode, so the rest of this drag moves
                    // the copy and leaves the original in place.
                    val newItem = item.copy()
                    markItemMap[listKey]?.add(newItem)
                    item.setMode(Mode.idle)
                    currentMarkItem = newItem
                    currentMarkItem?.apply {
                        setMode(Mode.move)
                        updateRectFs()
                    }
                }
                postInvalidate()
                (parent as View).postInvalidate()
                if (currentMarkItem != null) {
                    oldX = newPoint.x
                    oldY = newPoint.y
                    // Returning false after a plain select means Android sends no further events
                    // of this gesture. The first touch only selects the item, and a later touch
                    // moves it.
                    return currentMarkItem!!.mode != Mode.select
                } else {
                    // Touching empty space clears the selection and reports null.
                    watcher(currentMarkItem)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = newPoint.x - oldX
                val dy = newPoint.y - oldY
                // The item applies the delta according to its current mode (move, scale or
                // rotate).
                currentMarkItem?.onMoveTouchEvent(newPoint, dx, dy)
                invalidate()
                (parent as View).invalidate()
                oldX = newPoint.x
                oldY = newPoint.y
            }
            MotionEvent.ACTION_UP -> {
                if (currentMarkItem != null) {
                    // Reports the selection once the gesture ends, after any edits.
                    watcher(currentMarkItem)
                }
            }
        }
        return false
    }


    /**
     * Sets the item's mode as a side effect. For the selected item, handles are checked in the
     * order scale, rotate, delete, copy, then content. Another item can only be selected by its
     * content area. A miss leaves the item idle.
     */
    private fun checkTouchEvent(newPoint: PointF, item: MarkItem): Boolean {
        if (currentMarkItem == item) {
            when (true) {
                item.checkTouchInItem(item.scaleDstRectF, newPoint) -> {
                    item.setMode(Mode.scale)
                    return true
                }
                item.checkTouchInItem(item.rotateDstRectF, newPoint) -> {
                    item.setMode(Mode.rotate)
                    return true
                }
                item.checkTouchInItem(item.deleteDstRectF, newPoint) -> {
                    item.setMode(Mode.delete)
                    return true
                }
                item.checkTouchInItem(item.copyDstRectF, newPoint) -> {
                    item.setMode(Mode.copy)
                    return true
                }
                item.checkTouchInItem(item.contentDstRectF, newPoint) -> {
                    item.setMode(Mode.move)
                    return true
                }
                else -> {}
            }
        } else {
            if (item.checkTouchInItem(item.contentDstRectF, newPoint)) {
                item.setMode(Mode.select)
                return true
            }
        }
        item.setMode(Mode.idle)
        return false
    }

    /**
     * Called with the selected item, or with null when the selection is cleared. It does nothing
     * until onSelectedChanged sets a listener.
     */
    private var watcher: (MarkItem?) -> Unit = {}

    fun onSelectedChanged(watcher: (MarkItem?) -> Unit = {}) {
        this.watcher = watcher
    }

    /**
     * Deletes the given item, or the selected one when none is passed. The watcher is only told
     * when the deleted item was selected. The parent must be a View.
     */
    fun deleteMarkItem(item: MarkItem? = null) {
        (item ?: currentMarkItem)?.let { delete->
            markItemMap.values.forEach { it.remove(delete) }
            if(delete == currentMarkItem){
                currentMarkItem = null
                watcher(currentMarkItem)
            }
            postInvalidate()
            (parent as View).postInvalidate()
        }
    }


    /**
     * Each endpoint takes the map name and returns a wrapped JSON object. rxData unwraps it.
     */
    interface Service {

        @GET("/gs-robot/data/virtual_obstacles")
        fun virtualObstacles(@Query("map_name") mapName:String): Observable<GsResponseBean<JsonObject>>

        @GET("/gs-robot/v1/map_edit/glass_doors")
        fun getGlassDoor(@Query("map_name") mapName:String): Observable<GsResponseBean<JsonObject>>

        @GET("/gs-robot/data/gate")
        fun getGate(@Query("map_name") mapName:String): Observable<GsResponseBean<JsonObject>>

    }
}
