/*
 * Provides an abstract base for map overlay layers that draw onto the map canvas, react to touch
 * selection and cache a rendered image of their task on disk. The constructor sets up paints, then
 * calls the subclass hooks init and initPrefix, and the prefix becomes part of every saved task
 * image name. Listeners, matrices and the map are pushed in through setters and forwarded to child
 * layers in viewDataList and to layers built by createGsData. Touches go from gestureTouch to the
 * touch listener, which decides the selection, and the trigger is told of each change. The drawing
 * helpers turn map-relative points into canvas points through mMatrix.
 */
package com.veldenia.gsview.base

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.text.TextPaint
import android.view.MotionEvent
import androidx.lifecycle.LifecycleOwner
import com.veldenia.commonutillib.rx.LifecycleOwnerScope
import com.veldenia.commonutillib.util.md5
import com.veldenia.gsdatalib.util.GsException
import com.veldenia.gsservicesdkgenerate.CleanMode
import com.veldenia.gsservicesdkgenerate.ConfigBean
import com.veldenia.gsservicesdkgenerate.DataDelegate
import com.veldenia.gsservicesdkgenerate.PathDataList
import com.veldenia.gsview.controlviewlistener.IGsViewDataChangeListener
import com.veldenia.gsview.controlviewlistener.IGsViewNormalListener
import com.veldenia.gsview.controlviewlistener.IGsViewTouchListener
import com.veldenia.gsview.data.shape.generator.EVDGeneratorType
import com.veldenia.gsview.kt.CalculateResult
import com.veldenia.gsview.kt.DrawData
import com.veldenia.gsview.kt.GsColorStr
import com.veldenia.gsview.kt.PointCompress
import com.veldenia.gsview.kt.RobotParam
import com.veldenia.gsview.util.BitmapManager
import com.veldenia.gsview.util.DegreeUtil
import com.veldenia.gsview.util.DensityUtil
import com.veldenia.gsview.util.Douglas
import io.reactivex.Observable
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Base class for {@link IGsViewData}
 * GsViewData manages the collection of {@link IGsViewData}s added to it
 */
abstract class GsViewData<T, K>(
        var context: Context,
        mapHeight: Int
) :
        IGsViewData<T>, LifecycleOwner by (context as LifecycleOwner) , LifecycleOwnerScope {
    /**
     * Paint used only by drawIcon for bitmaps; initDataPaint turns on filtering and dithering so
     * scaled icons look smooth.
     */
    private val mBitPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Child layers; the copy-on-write list lets the setters below iterate with forEach while other
     * code adds or removes entries, without a ConcurrentModificationException.
     */
    val viewDataList = CopyOnWriteArrayList<IGsViewData<*>>()
    /**
     * lateinit: getCenterPoint2Map and createGsData read it, so setGsViewNormalListener must run
     * before them or they throw UninitializedPropertyAccessException.
     */
    lateinit var iGsViewNormalListener: IGsViewNormalListener
    /**
     * Current selection; setSelect and clearSelect change it and post a redraw.
     */
    var mSelect: K? = null
    var trigger: ViewControllerTrigger? = null
    var tag: String = ""
    var innerMatrix: Matrix? = null
    /**
     * When false, gestureTouch returns false without asking the touch listener.
     */
    private var touchIsHandle = true
    /**
     * Backing field comes from the constructor argument; the setter below redraws only when the
     * height really changes, so assigning the same value is a no-op.
     */
    var mapHeight: Int = mapHeight
        set(value) {
            if (field != value) {
                field = value
                iGsViewDataChangeListener?.invalidate()
            }
        }
    var outerMatrix: Matrix? = null
    var mMatrix: Matrix? = null
    /**
     * Kept so updateData can recompute from it; getMapName expects it to hold a MAP_NAME entry
     * such as getDataMap adds.
     */
    internal var nameMap: Map<String, String?> = mutableMapOf()
    /**
     * Filled once in init from initPrefix and placed in the task image file name, so layers with
     * different prefixes don't share a cached file.
     */
    protected var prefix = ""
    var robotParam: RobotParam = RobotParam()
    private var iGsViewTouchListener: IGsViewTouchListener<in T, in K>? = null
    /**
     * The JvmName gives the property getter a different JVM name, since the explicit
     * getIGsViewDataChangeListener below would otherwise clash with the default getter signature.
     */
    @get:JvmName("iGsViewDataChangeListener")
    var iGsViewDataChangeListener: IGsViewDataChangeListener? = null
    fun getIGsViewDataChangeListener() = iGsViewDataChangeListener
    private var textPaint: TextPaint? = null
    /**
     * Remembers whether the last touch hit, so the deselect path (touchResult(null), trig(false))
     * fires once on the change from hit to miss instead of on every miss.
     */
    private var isSelect: Boolean = false
    internal var viewType: GsViewDataType = GsViewDataType.DEFAULT
    fun setViewType(type: GsViewDataType) { viewType = type }

    /**
     * Runs while the superclass is being built, so a subclass's own property initializers have not
     * run yet when init() and initPrefix() are called.
     */
    init {
        initDataPaint()
        init()
        prefix = initPrefix()
    }

    private fun initDataPaint() {
        mBitPaint.isFilterBitmap = true
        mBitPaint.isDither = true
        textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        textPaint!!.color = Color.BLACK
        // 8dp, converted to pixels for this context's screen density.
        textPaint!!.textSize = DensityUtil.dip2px(context, 8f)
    }

    abstract fun init()


    /**
     * prefix of this data, used to tell the saved task bitmaps apart
     */
    internal abstract fun initPrefix(): String


    /***
     * overwrite super update view
     */
    override fun beforeSuperUpdateView(canvas: Canvas) {

    }

    /**
     * Subclass turns its data strings into a key map; getDataMap then adds MAP_NAME on top.
     */
    internal abstract fun dataCombination(vararg data: String): Map<String, String?>

    /**
     * A null in data (say, no point type) reaches dataCombination as it is.
     */
    fun getDataMap(mapName: String, vararg data: String?): MutableMap<String, String?> {
        // The unchecked cast is not checked at runtime, so null elements pass through to
        // dataCombination unchanged.
        @Suppress("UNCHECKED_CAST")
        val map: MutableMap<String, String?> = dataCombination(*data as Array<out String>).toMutableMap()
        // Set after dataCombination, so it replaces any MAP_NAME key the subclass produced.
        map["MAP_NAME"] = mapName
        return map
    }


    /**
     * default Paint , {@link Paint.Style} is FILL_AND_STROKE
     * set cornerPathEffect and roundCap
     */
    fun createPaint(color: Int): Paint {
        // CornerPathEffect(10f) rounds each path corner with a 10px radius; together with round
        // joins and caps this gives soft outlines.
        return createPaint(color, Paint.Style.FILL_AND_STROKE).apply {
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            pathEffect = CornerPathEffect(10f)
        }
    }

    /**
     * default Paint , {@link Paint.Style} is changed by [type] of {@link EVDGeneratorType}
     */
    fun createPaint(color: Int, type: EVDGeneratorType): Paint {
        // The when is an exhaustive expression over the enum, so adding a new EVDGeneratorType
        // constant fails to compile until it is mapped here.
        return createPaint(color, when (type) {
            EVDGeneratorType.LINE, EVDGeneratorType.CIRCLE -> Paint.Style.STROKE
            EVDGeneratorType.POLYGON, EVDGeneratorType.POINT -> Paint.Style.FILL
            EVDGeneratorType.RECTANGLE  -> Paint.Style.FILL
            EVDGeneratorType.FULL_LINE -> Paint.Style.FILL_AND_STROKE
        })
    }

    fun createPaint(color: Int, type : Paint.Style): Paint {
        return Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = type
            // Stroke width is 1dp in pixels; callers needing a different width set it afterwards,
            // as getPaintByCleanMode does.
            strokeWidth = DensityUtil.dip2px(context, 1f)
            setColor(color)
        }
    }

    /**
     * set Paint of Style() RoundStyle
     */
    fun Paint.setRound() {
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            pathEffect = CornerPathEffect(10f)
    }


    /**
     * Returns false when no touch listener is set.
     */
    private fun baseTouchEvent(event: MotionEvent): Boolean {
        iGsViewTouchListener?.run {
            // mMatrix!! throws if setMatrix has not supplied a map matrix before touches arrive.
            return if (viewTouch(event, getSelectDataList(), mMatrix!!)) {
                isSelect = true
                // Fires on every hit, not only the first, so the trigger hears repeated touch
                // events.
                trig(true)
                true
            } else {
                if (isSelect) {
                    isSelect = false
                    touchResult(null)
                    trig(false)
                }
                false
            }
        }
        return false
    }

    fun trig(isTouch: Boolean) {
      // Passes the layer itself, not the listener, so the trigger knows which layer was touched.
      trigger?.touch(this@GsViewData, isTouch)
    }

    abstract fun getSelectDataList(): List<T>

    /**
     * Wraps an optional item as a list: one element when non-null, otherwise empty.
     */
    fun createList(data: T?): ArrayList<T> {
        data?.let {
            return arrayListOf(data)
        } ?: let {
            return arrayListOf()
        }

    }

    fun getMapName(nameMap: Map<String, String?>): String {
        // Missing MAP_NAME is an error, not an empty name.
        return nameMap["MAP_NAME"] ?: throw GsException("${javaClass.simpleName} Don't have map:MAP_NAME")
    }

    internal open fun getTaskName(): String {
        return ""
    }

    internal fun generateDefaultCRB(type:GsViewDataType = viewType, name:String = ""): Observable<CalculateResult>{
        // Inside run, this is the name; the result carries an empty path map and is emitted once.
        return name.run {
            val map = mutableMapOf<String, Path>()
            Observable.just(CalculateResult(this,type,map))
        }
    }

    internal fun getLocalTaskBitmap(taskNameMd5: String, mapMd5: String, filePath: String): Observable<String>? {
        val taskLocalPath = getTaskLocalPath(taskNameMd5, mapMd5, filePath)
        // Returns null rather than an empty Observable when no file exists, so callers can fall
        // through with ?.run as saveTaskToBitmap does.
        return if (File(taskLocalPath).exists()) Observable.just(taskLocalPath) else null
    }

    /**
     * Example: filePath "/d", mapMd5 "m", prefix "P", taskName "t" give "/d/m&_&P&_&t.png".
     */
    private fun getTaskLocalPath(taskName: String, mapMd5: String, filePath: String) = "$filePath/$mapMd5&_&$prefix&_&$taskName.png"


    /**
     * generate bitmap of task
     * @param filePath is file absolutePath
     * @param mapMd5 map name is used to distinguish
     */
    override fun saveTaskToBitmap(bitmap: Bitmap, sampleSize: Int, mapMd5: String, filePath: String): Observable<String> {
        val taskName = getTaskName()
        // The hashed name is used in the file name, so any task name yields a fixed-form file
        // name.
        val md5TaskName = taskName.md5()

        //if exist,return path
        getLocalTaskBitmap(md5TaskName, mapMd5,filePath)?.run { return this }

        //if not exist need save,and return
        val taskLocalPath = getTaskLocalPath(md5TaskName, mapMd5, filePath)
        // Copies into a mutable ARGB_8888 bitmap, since Canvas needs a mutable bitmap and the
        // caller's bitmap stays untouched; the layer is drawn over it and saved before the
        // Observable is built, so the work happens on the calling thread.
        return bitmap.copy(Bitmap.Config.ARGB_8888, true).run {
            updateView(Canvas(this))
            BitmapManager.saveBitmapToDisk(taskLocalPath, this)
            Observable.just(taskLocalPath)
        }
    }


    /**
     * touch event
     */
    override fun gestureTouch(event: MotionEvent): Boolean {

        // Short-circuits: with touch handling off, the listener is never asked and no trigger
        // fires.
        return touchIsHandle && baseTouchEvent(event)
    }

    open fun setSelect(select:K? = null) {
        // Default null makes setSelect() act like clearSelect().
        mSelect = select
        iGsViewDataChangeListener?.postInvalidate()
    }
    open fun clearSelect() {
        mSelect = null
        iGsViewDataChangeListener?.postInvalidate()
    }

    override fun setTouchIsHandle(touchIsHandle: Boolean) {
        this.touchIsHandle = touchIsHandle
    }

    fun setTouchListener(iGsViewTouchListener: IGsViewTouchListener<in T, in K>) {
        this.iGsViewTouchListener = iGsViewTouchListener
    }

    override fun setGsControllerTrigger(trigger: ViewControllerTrigger?) {
         this.trigger = trigger
    }

    /**
     * set inner matrix, outer matrix and map (draw) matrix
     */
    override fun setMatrix(innerMatrix: Matrix?, outterMatrix: Matrix?, mMatrix: Matrix?) {
        this.innerMatrix = innerMatrix
        this.outerMatrix = outterMatrix
        this.mMatrix = mMatrix
    }


    override fun setInvalidateListener(iGsViewDataChangeListener: IGsViewDataChangeListener?) {
        // Forwarded to each child as well, so the whole tree redraws through the same listener.
        this.iGsViewDataChangeListener = iGsViewDataChangeListener
        viewDataList.forEach {
            it.setInvalidateListener(iGsViewDataChangeListener)
        }
    }

    override fun getGsViewDataTag(): String {
        return tag
    }


    override fun setGsViewNormalListener(iGsViewNormalListener: IGsViewNormalListener) {
        this.iGsViewNormalListener = iGsViewNormalListener
        // Forwarded to each child, same as the invalidate listener.
        viewDataList.forEach {
            it.setGsViewNormalListener(iGsViewNormalListener)
        }
    }

    override fun addGsDataToView() {
    }

    /**
     * center point of the view ,it's relative coordinates
     */
    @get:JvmName("centerPoint2Map")
    val centerPoint2Map: PointF
        get() = getCenterPoint2Map()

    override fun getCenterPoint2Map(): PointF {
      // The listener gives the view centre in view coordinates; changeRelativePoint maps it back
      // through mMatrix into map-relative coordinates.
      return  iGsViewNormalListener.getCenterPoint().let {
            DegreeUtil.changeRelativePoint(it.x,it.y,mMatrix)
        }
    }


    fun throwSelectNullException(): GsException {
        // Only builds the exception; callers must throw it.
        return GsException("${javaClass.simpleName} select is null")
    }

    override fun updateData(): Observable<CalculateResult> {
        // Recomputes from the stored nameMap through the subclass's setNameMap.
        return setNameMap(nameMap)
    }

    override fun updateGsMapView(map: GsMap) {
       gsMap = map
    }
    var gsMap : GsMap? = null

    /**
     * scale distance between map and gsview
     */
    fun getScaleDistance(distance : Float): Float {
        // Multiplies by the inner matrix scale, turning a map distance into a view distance.
        return distance * DegreeUtil.getScale(innerMatrix)
    }

    /**
     *  original width of paint
     */
    fun getOriginalWidth(pathPaintEntry: Map.Entry<Path, Paint>): Float {
        // Inverse of getScaleDistance: dividing the stroke width by the inner scale gives its
        // width before scaling.
        return pathPaintEntry.value.strokeWidth / DegreeUtil.getScale(innerMatrix)
    }

    /**
     * scale distance of gsview and abl
     */
    fun getAbsoluteScaleDistance(distance : Float): Float {

        // Same as getScaleDistance but with the map matrix mMatrix.
        return distance * DegreeUtil.getScale(mMatrix)
    }

    /**
     *  compress cleaned point
     */
    fun compressPath(pathDataList: PathDataList): Map<String, List<PointCompress>> {
        val compressPath = mutableMapOf<String, List<PointCompress>>()
        // Each entry's grid positions are reduced by Douglas; if two entries share a name, the
        // later one replaces the earlier in the map.
        pathDataList.data.forEach { data ->
            val pointCompressList = Douglas.regressiveAndCompressForPointCompress(data.gridPosition)
            compressPath[data.name] = pointCompressList

        }
        return compressPath
    }

    /**
     * build a path per name from the compressed points
     */
    fun progressPath(compressPath: Map<String, List<PointCompress>>): Map<String, Path> =
            compressPath.entries.map {
                // The first point starts the path with moveTo and each later point adds a straight
                // segment; an empty list gives an empty Path and a single point only moves.
                val path = Path()
                it.value.forEachIndexed { index, pointF ->
                    if (index == 0) {
                        path.moveTo(pointF.pointF.x, pointF.pointF.y)
                    } else {
                        path.lineTo(pointF.pointF.x, pointF.pointF.y)
                    }
                }
                Pair(it.key, path)
            }.toMap().toMutableMap()

    /**
     * color and width by cleanParam of swept area
     *   color is [GsColorStr.ALREADY_WALKED] (run) / [GsColorStr.UN_WALKED],
     *   width is the sweep width plus the enabled spread widths, or 2 if brush position level is off
     */
    protected fun getPaintByCleanMode(
            cleanMode: CleanMode?,
            robotParam: RobotParam,
            isRun: Boolean
    ): Paint {
        // A null mode is an error, not a default paint.
        if (cleanMode == null) throw GsException("GsViewData CleanMode is null")


        val config = cleanMode.settings
        // Missing brush_position_level, or one with selectIndex other than 0, means width comes
        // from robotParam; selectIndex 0 means a fixed width of 2.
        val brushPositionSetting =
                config.firstOrNull { it.link_field == "brush_position_level" }

        val isWidthWay = brushPositionSetting == null || brushPositionSetting.selectIndex != 0

        createPaint(when {
            isRun -> getColorByMode(cleanMode)
            else -> GsColorStr.UN_WALKED
        }
        ).apply {
            style = Paint.Style.STROKE
            strokeWidth = when {
                isWidthWay -> {
                    (robotParam.sweepWidth + (if (getBoolFromConfig(config, "left_spread")) robotParam.sweepLeftSpreadWidth else 0.0) +
                            (if (getBoolFromConfig(config, "right_spread")) robotParam.sweepRightSpreadWidth else 0.0)
                            ).toFloat()
                }

                else -> 2f
            }
            // This return leaves getPaintByCleanMode from inside apply, handing back the
            // configured paint.
            return this
        }

    }
    private fun getBoolFromConfig(configList: List<ConfigBean>, name: String): Boolean {
        val findConfig = configList.firstOrNull {
            it.link_field == name
        }
        // A setting that is missing counts as true, as does any selectIndex other than 0.
        return findConfig == null || findConfig.selectIndex != 0
    }

    /**
     * get color by clean mode
     */
    private fun getColorByMode(cleanMode: CleanMode): Int {
        return  GsColorStr.ALREADY_WALKED
    }


    /**
     * create new IGsViewData of type [J]
     */
    private inline fun <reified J : IGsViewData<* >> createGsData(): J {
        // Reified J lets the class object be read at the call site and passed to the reflective
        // version.
        return createGsData(J::class.java)
    }

    /**
     * create new IGsViewData sharing the listeners, matrices and map of this data
     */
    open fun <J : IGsViewData<*>> createGsData(classZ: Class<J>): J {
        // Reflection needs a public (Context, Int) constructor on the class, else
        // NoSuchMethodException; Int::class.java is primitive int, matching a Kotlin Int
        // parameter.
        val data = classZ.getDeclaredConstructor(Context::class.java, Int::class.java).newInstance(context, mapHeight)

        (data as IGsViewData<*>).run {
            // Listeners and matrices are set before addGsDataToView, so the new layer has them
            // when it attaches; the map is passed only if this layer already has one.
            setInvalidateListener(iGsViewDataChangeListener)
            setGsViewNormalListener(iGsViewNormalListener)
            setMatrix(innerMatrix, outerMatrix, mMatrix)
            addGsDataToView()
            gsMap?.let {
                updateGsMapView(it)
            }
        }
        return data
    }

    /**
     * pass the listeners and matrices of this data to gsData
     */
    open fun addGsDataListener(gsData: IGsViewData<*>) {
        // Unlike createGsData, this does not call addGsDataToView or pass gsMap.
        gsData.run {
            setInvalidateListener(iGsViewDataChangeListener)
            setGsViewNormalListener(iGsViewNormalListener)
            setMatrix(innerMatrix, outerMatrix, mMatrix)
        }
    }
    /**
     * draw center icon
     */
    fun drawCenterIcon(pointF: PointF, canvas: Canvas, resourceId: Int) {
        // Default half-size of the icon's longer side is 6dp.
        drawCenterIcon(pointF, 0f, canvas, resourceId, DensityUtil.dip2px(context, 6f))
    }
    /**
     * draw center icon
     */
    fun drawCenterIcon(pointF: PointF, angle: Float, canvas: Canvas, resourceId: Int, offset: Float) {
        val transPoint = DegreeUtil.changeAbslutePoint(pointF.x, pointF.y, mMatrix)
        // The resource must be a bitmap drawable; the cast throws ClassCastException for other
        // drawable types such as vectors.
        val drawable = context.resources.getDrawable(resourceId)
        val bitmap = (drawable as BitmapDrawable).bitmap
       calculateOffset(bitmap, offset).apply {
            drawIcon(transPoint, angle, canvas, this, bitmap)
       }
    }
    /**
     * set center of icon on the bottom
     */
    fun drawDownCenterIcon(pointF: PointF, canvas: Canvas, resourceId: Int) {
        // Default half-size of the icon's longer side is 8dp.
        drawDownCenterIcon(pointF, 0f, canvas, resourceId, DensityUtil.dip2px(context, 8f))
    }
    /**
     * draw center icon
     */
    fun drawDownCenterIcon(pointF: PointF, angle: Float, canvas: Canvas, resourceId: Int, offset: Float) {
        val drawable = context.resources.getDrawable(resourceId)
        val bitmap = (drawable as BitmapDrawable).bitmap
        val transPoint = DegreeUtil.changeAbslutePoint(pointF.x, pointF.y, mMatrix)
        calculateOffset(bitmap, offset).apply {
            // drawIcon spans y minus second to y plus second, so moving up by second puts the
            // icon's bottom edge on the point.
            transPoint.y -= this.second
            // isRotate false skips the map rotation; only the given angle is applied.
            drawIcon(transPoint, angle, canvas, this, bitmap, false)
        }
    }

    /**
     * draw icon
     */
    fun drawIcon(transPoint: PointF, angle: Float, canvas: Canvas, pairOffset: Pair<Float, Float>, bitmap: Bitmap, isRotate: Boolean = true) {
        // save and restore keep both rotations local to this icon.
        canvas.save()
        if (isRotate) canvas.rotate(DegreeUtil.getMatrixRotateAngle(mMatrix), transPoint.x, transPoint.y)
        // Rotating by 360 minus angle about the same point equals turning by minus angle.
        canvas.rotate(360 - angle, transPoint.x, transPoint.y)
        // Destination rectangle is centred on the point with half-width first and half-height
        // second; the point is truncated to whole pixels first.
        canvas.drawBitmap(bitmap, Rect(0, 0, bitmap.width, bitmap.height),
                Rect(
                        ((transPoint.x).toInt() - pairOffset.first).toInt(),
                        ((transPoint.y).toInt() - pairOffset.second).toInt(),
                        ((transPoint.x).toInt() + pairOffset.first).toInt(),
                        ((transPoint.y).toInt() + pairOffset.second).toInt())
                , mBitPaint)
        canvas.restore()

    }

    /**
     * calculate scale of icon
     * first :  draw offset of x
     * second: draw offset of y
     */
    private fun calculateOffset(bitmap: Bitmap, imageAverage: Float): Pair<Float, Float> {
        return calculateOffset(bitmap.width.toFloat(), bitmap.height.toFloat(), imageAverage)
    }

    /**
     * calculate scale of icon
     * first :  draw offset of x
     * second: draw offset of y
     */
    private fun calculateOffset(width: Float, height: Float, imageAverage: Float): Pair<Float, Float> {
        // Longer side gets imageAverage, shorter side is scaled by aspect ratio. Example: 40x20
        // with 6 gives (6, 3); 20x40 gives (3, 6); a square gives (6, 6).
        var point2 = imageAverage
        val scale = width / height
        val point1 = when {
            width > height -> {
                point2 = imageAverage / scale
                imageAverage
            }
            width < height -> {
                 imageAverage * scale
            }
            else -> {
                imageAverage
            }
        }
        return Pair(point1, point2)
    }

    /**
     * get resource size
     */
    fun getResourceSize(resourceId: Int) =
            BitmapFactory.Options().run {
                // Only the bounds are read: decodeResource returns no bitmap but fills outWidth
                // and outHeight.
                inJustDecodeBounds = true
                BitmapFactory.decodeResource(context.resources, resourceId, this)
                Pair(outWidth, outHeight)
            }

    /**
     * get the size of draw by offset
     */
    fun getDrawSize(resourceId: Int, offset: Float): Pair<Float, Float> {
        val size = getResourceSize(resourceId)
        return calculateOffset(size.first.toFloat(), size.second.toFloat(), offset)
    }

    /**
     * draw path，mainly for mapMatrix
     */
    fun drawPath(canvas: Canvas, path: Path, paint: Paint) {
        canvas.save()
        // setMatrix replaces the canvas matrix instead of concatenating, so the path is drawn in
        // map coordinates; restore returns the previous matrix.
        canvas.setMatrix(mMatrix)
        canvas.drawPath(path, paint)
        canvas.restore()

    }

    /**
     * draw text
     */
    fun drawText(text: String, pointF: PointF, canvas: Canvas) {
        canvas.save()
        val point = DegreeUtil.changeAbslutePoint(pointF.x,pointF.y, mMatrix)
        // Rotates with the map so the text stays aligned with it.
        canvas.rotate(DegreeUtil.getMatrixRotateAngle(mMatrix), point.x , point.y)

        val textWidth =textPaint!!.measureText(text)

        val drawPointX = point.x -(textWidth / 2)
        // fontMetrics.top is negative and bottom positive, so the baseline sits one full line
        // height above the point, centred horizontally.
        val drawPointY = point.y -(textPaint!!.fontMetrics.bottom - textPaint!!.fontMetrics.top)
        canvas.drawText(text, drawPointX, drawPointY , textPaint!!)
        canvas.restore()
    }

    /**
     * get robotParam
     */
    protected fun getRobotParam(dataApi: DataDelegate): RobotParam {
        val call = dataApi.robotParamList()
        // The response is read from execute() directly, so the result is waited for on the calling
        // thread.
        val response = call.execute()
        // An unsuccessful or empty body leaves the fresh RobotParam as built.
        val result = (response.body()?.successed == true)
        val robotParam = RobotParam()
        if (result) {
            // data!! throws if a successful body carries no data.
            response.body()!!.data!!.forEach {
                when {
                    it.namespace == "/device/scrubber/width" -> {
                        robotParam.sweepWidth = (it.value.toDouble() * 20)
                    }
                    it.namespace == "/device/scrubber/left_spread_width" -> robotParam.sweepLeftSpreadWidth = it.value.toDouble() * 20
                    it.namespace == "/device/scrubber/right_spread_width" -> robotParam.sweepRightSpreadWidth = it.value.toDouble() * 20
                }
            }
        }
        return robotParam
    }

    /**
     * give each DrawData a progress range by its share of the total path length
     */
    protected fun addProgress(drawDataList: List<DrawData>) {

        val pathLength = mutableMapOf<Int, Float>()

        val lengthList = drawDataList.mapIndexed{index:Int,drawData: DrawData->
            val length = PathMeasure(drawData.path, false).length
            pathLength[index] = length
            length
        }
        // reduce throws on an empty list, so at least one DrawData is required.
        val lengthAll: Float = lengthList.reduce { acc, i -> acc + i }
        // Each item but the last gets its share of the total length as a fraction; the last gets
        // 100f.
        drawDataList.mapIndexed{ index, item->
            if(index == drawDataList.size - 1){
                Pair(100f,item)
            }else{
                Pair( pathLength[index]!! / lengthAll,item)
            }
        } .reduceIndexed { index, pair1, pair2 ->
            if(index == 1){
                pair1.second.progress = 0f .. pair1.first

            }
            val addFirst = pair2.first + pair1.first
            pair2.second.progress = pair1.first .. addFirst
            Pair(addFirst ,pair2.second )
        }

    }

}
