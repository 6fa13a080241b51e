/*
 * Hosts a zoomable map image with stacked overlay views and a layer layout above it, and keeps
 * every overlay aligned with the image. Each change of the image's outer matrix calls update,
 * which pushes the current matrices to the layer layout and to every registered overlay. Map
 * loading fetches map info, the drawable and the virtual obstacles through Rx chains on the main
 * thread, then fills overlays with view data. View data objects are created by reflection, cached
 * in viewDataMap by a tag string and attached to the overlay named by a dataExistenceForm tag.
 * Touches go to the first overlay that claims the gesture, or straight to the image for
 * multi-finger input.
 */
package com.veldenia.gsview.base

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.rx.loop
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsdatalib.http.GsOperatorDelegate
import com.veldenia.gsdatalib.util.GsException
import com.veldenia.gsservicesdkgenerate.DataDelegate
import com.veldenia.gsservicesdkgenerate.MapDataInfo
import com.veldenia.gsservicesdkgenerate.PositionList
import com.veldenia.gsservicesdkgenerate.TaskQueues
import com.veldenia.gsservicesdkgenerate.VirtualObstacles
import com.veldenia.gsview.R
import com.veldenia.gsview.controlviewlistener.IClickPosition
import com.veldenia.gsview.controlviewlistener.IMapRenderListener
import com.veldenia.gsview.data.CenterLaserViewData
import com.veldenia.gsview.data.PointViewData
import com.veldenia.gsview.data.ProgressViewData
import com.veldenia.gsview.data.RealTimeAutoCoverViewData
import com.veldenia.gsview.data.RecordPathViewData
import com.veldenia.gsview.data.SelectPointViewData
import com.veldenia.gsview.data.SketchPathViewData
import com.veldenia.gsview.data.TaskQueueViewData
import com.veldenia.gsview.data.UnFilledViewData
import com.veldenia.gsview.data.UnFinishViewData
import com.veldenia.gsview.data.decelerations.MarkView
import com.veldenia.gsview.data.dynamic.CurrentPositionViewData
import com.veldenia.gsview.data.dynamic.LaserViewData
import com.veldenia.gsview.data.group.CenterSelectViewData
import com.veldenia.gsview.data.group.FPIViewData
import com.veldenia.gsview.data.mapedit.AccessibleViewData
import com.veldenia.gsview.data.mapedit.CarpetsViewData
import com.veldenia.gsview.data.mapedit.DecelerationsViewData
import com.veldenia.gsview.data.mapedit.DisplayViewData
import com.veldenia.gsview.data.mapedit.ExhibitionViewData
import com.veldenia.gsview.data.mapedit.GlassViewData
import com.veldenia.gsview.data.mapedit.HighLightViewData
import com.veldenia.gsview.data.mapedit.ParkingLockViewData
import com.veldenia.gsview.data.mapedit.SlopeViewData
import com.veldenia.gsview.data.mapedit.SpecialVirtualObstacleViewData
import com.veldenia.gsview.data.mapedit.TempCarpetsViewData
import com.veldenia.gsview.data.mapedit.VirtualObstacleViewData
import com.veldenia.gsview.data.mapedit.WhistleViewData
import com.veldenia.gsview.data.shape.AddShapeViewData
import com.veldenia.gsview.data.shape.PointEditManagerViewData
import com.veldenia.gsview.huge.PinchImageView
import com.veldenia.gsview.huge.TileDrawable
import com.veldenia.gsview.util.BitmapManager
import com.veldenia.gsview.util.DegreeUtil
import com.veldenia.gsview.view.GsDataDynamicView
import com.veldenia.gsview.view.GsDataGroupView
import com.veldenia.gsview.view.GsDataPersistenceView
import com.veldenia.map.CoverLayerView
import com.veldenia.map.GlideMapDrawable
import com.veldenia.map.GroundLampView
import com.veldenia.map.LayerLayout
import com.veldenia.map.MapType
import com.veldenia.map.RoadNetPathView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.toObservable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream

/**
 * The init block builds the children in a fixed order. FrameLayout draws children in the order
 * they are added, so the map image sits at the bottom and later overlays draw over it.
 */
class GsMap @JvmOverloads constructor(

	context: Context,

	attrs: AttributeSet? = null

) : FrameLayout(context,attrs) {

	/**
	 * Intrinsic size of the current map drawable in pixels. It stays 0 until setMap(mapName,
	 * drawable) runs, so view data created before that gets a map height of 0.
	 */
	var mapHeight = 0
	private set

	var mapWidth = 0
	private set

	/**
	 * Cache directory path. taskQueues2Bitmap2Save uses it to find the downloaded map file named
	 * by its md5.
	 */
	private val mapStoragePath:String

	/**
	 * Overlay views keyed by tag. mutableMapOf keeps insertion order, so this order decides which
	 * overlay gets the first chance at a gesture in onInterceptTouchEvent.
	 */
	private val gsViews = mutableMapOf<String,IGsView>()

	/**
	 * View data cached by tag, so repeated add calls with the same tag reuse one object instead of
	 * building another. It is emptied at the start of each setMap(path, ...) load.
	 */
	val viewDataMap = mutableMapOf<String,GsViewData<*,*>>()

	/**
	 * Zoomable image that holds the map drawable. Its matrices are the source of every overlay
	 * transform.
	 */
	lateinit var mapView: PinchImageView
	private set

	private lateinit var gsLayoutParams: FrameLayout.LayoutParams

	/**
	 * True while the image comes from startScanMap. It stops setMap(mapName, drawable) from
	 * resetting the zoom on each refresh, and it is handed to the current-position data.
	 */
	private var isScanMap = false

	/**
	 * Info from the last map request. taskQueues2Bitmap2Save throws without it, and its id is
	 * compared with the SDK's current map id to decide whether to show the robot position.
	 */
	private var mapInfo: MapDataInfo? = null

	/**
	 * Receives the scaled coordinates of single taps on the map image.
	 */
	private var iClickPosition: IClickPosition? = null

	lateinit var progressViewData: ProgressViewData

	var isMapAutoUpdate : Boolean = false

	/**
	 * Supplies the virtual obstacles requested by generateObstacles.
	 */
	private val dataApi = GsSDK.getApi(DataDelegate::class.java)

	private val operateApi = GsSDK.getApi(GsOperatorDelegate::class.java)

	/**
	 * destory disposes this subscription when it is still active.
	 */
	private var mapAutoUpdateDisposable: Disposable? = null

	/**
	 * Built lazily on first use. checkOrCreateView registers this same instance as the map-edit
	 * overlay, and setMap calls initVirtualObstacles on it.
	 */
	val markView by lazy {
		MarkView(context)
	}

	/**
	 * When true, onInterceptTouchEvent claims every event, so children receive no touches and
	 * onTouchEvent handles them instead.
	 */
	var isStatic = false

	/**
	 * When false, setMap skips the obstacle overlays, markView's virtual obstacles and the road
	 * network data.
	 */
	var isObstacleAutoAdd = true

	val layerLayout: LayerLayout

	private val coverLayer: CoverLayerView

	private var defaultResource = R.drawable.vm_gaussian_maplist_default

	/**
	 * mapStoragePath, layerLayout and coverLayer must be set before initView, which adds
	 * layerLayout as a child and attaches coverLayer.
	 */
	init {

		val cacheDir = context.cacheDir

		mapStoragePath = cacheDir.absolutePath

		layerLayout = LayerLayout(context)

		coverLayer = CoverLayerView(context)

		initView()
	}

	/**
	 * The adding order fixes the drawing order: image, map overlay, map-edit overlay, layer
	 * layout, persistence, progress, dynamic, then group overlay. initMapView must run first
	 * because checkOrCreateView reads mapView's matrices. initProgress reads mapHeight, which is
	 * still 0 at this point.
	 */
	private fun initView() {

		// -1 is MATCH_PARENT, so every overlay covers the whole GsMap.
		gsLayoutParams = FrameLayout.LayoutParams(-1,-1)

		initMapView()

		checkOrCreateView(TAG_DATA_MAP)

		checkOrCreateView(TAG_DATA_MAPEDIT)

		addView(layerLayout)

		checkOrCreateView(TAG_DATA_PERSISTENCE)

		initProgress()

		checkOrCreateView(TAG_DATA_DYNAMIC)

		checkOrCreateView(TAG_DATA_GROUP)

		coverLayer.attatchMap(this)

	}

	/**
	 * Registers progressViewData in viewDataMap under its own tag and on the progress overlay.
	 * setMap updates its mapHeight later, once the drawable is known.
	 */
	private fun initProgress(){
		progressViewData = ProgressViewData(context,mapHeight)
		viewDataMap[progressViewData.tag] = progressViewData
		checkOrCreateView(TAG_DATA_PROGRESS).addGsData(progressViewData)

	}

	private fun initMapView() {


		// The default drawable stays on screen until a map is loaded.
		mapView = PinchImageView(context).apply {
			setImageResource(defaultResource)
		}

		mapView.setOnlyClickListener(object : PinchImageView.OnlyClickListener{
			override fun onClick(
				view: PinchImageView,
				scaledx: Int,
				scaledy: Int,
				originx: Float,
				originy: Float
			) {
				// Only the scaled coordinates are passed on; the origin coordinates are dropped.
				iClickPosition?.clickPosition(PointF(scaledx.toFloat(), scaledy.toFloat()))
			}

		})

		// Double tap is consumed without any action
		mapView.setOnDoubleTapListener { _, _, _, _, _ -> }

		// Every pan, zoom or rotation of the image changes the outer matrix, and update then
		// re-aligns all overlays.
		mapView.addOuterMatrixChangedListener { update() }

		addView(mapView)
	}


	/**
	 * Applies one operation to every overlay, and clears the layer layout for any type other than
	 * UPDATE. UPDATE gives each overlay the image matrix with the map size, plus the inner and
	 * outer matrices. CLEAR empties every overlay, except that the progress overlay only has
	 * progressViewData cleared. CLEAR_DATA empties only the persistence and group overlays and
	 * clears progressViewData.
	 */
	private fun loopOperate(type:Int) {

		val mediaMatrix = mapView.currentImageMatrix

		if (type == UPDATE) {

			layerLayout.setMapMatrix(mediaMatrix)

		} else {

			layerLayout.clear()

		}

		val innerMatrix = mapView.getInnerMatrix(null)

		val outerMatrix = mapView.getOuterMatrix(null)

		gsViews.forEach {

			when(type) {

				UPDATE -> {

					it.value.setMatrix(mediaMatrix, mapWidth.toFloat(), mapHeight.toFloat())

					it.value.setMatrix(innerMatrix,outerMatrix)

				}

				CLEAR -> {

					if(it.key == TAG_DATA_PROGRESS){
						progressViewData.clear()
						// return@forEach skips only this entry, like continue in a loop.
						return@forEach
					}

					it.value.clear()

				}

				CLEAR_DATA -> {

					if (it.key == TAG_DATA_PERSISTENCE || it.key == TAG_DATA_GROUP) {

						it.value.clear()

					}
					progressViewData.clear()
				}
			}

		}

	}

	/**
	 * When true in nested mode, single-finger events bypass the overlays and go straight to the
	 * image. Setting it true arms firstFrameDispatchTouchEvent2Map, so the next forwarded event is
	 * preceded by a synthetic ACTION_DOWN and the image sees a full gesture. It resets on
	 * ACTION_UP or ACTION_CANCEL.
	 */
	var dispatchTouchEvent2Map = false
		/**
		 * Renames the property's JVM setter so it does not clash with the explicit
		 * setDispatchTouchEvent2Map function below.
		 */
		@JvmName("dispatchTouchEvent2Map")
		set(value) {
			field = value
			if (value) {
				firstFrameDispatchTouchEvent2Map = true
			}
		}
	private var firstFrameDispatchTouchEvent2Map = false

	fun setDispatchTouchEvent2Map(value: Boolean) {
		dispatchTouchEvent2Map = value
	}

	/**
	 * The parent is always asked not to intercept, so containers such as scroll views do not take
	 * a gesture from the map. Forwarding happens only when nestedTouch is set. A multi-finger
	 * event switches to sending events to the image, and the switch holds until ACTION_UP or
	 * ACTION_CANCEL. Example: after two fingers go down and one lifts, the following one-finger
	 * MOVE events still reach mapView.
	 */
	override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
		parent.requestDisallowInterceptTouchEvent(true)
		if(nestedTouch){
			if(ev.pointerCount > 1) {
				dispatchTouchEvent2Map = true
				return mapView.dispatchTouchEvent(ev)
			}else if(dispatchTouchEvent2Map){
				if(firstFrameDispatchTouchEvent2Map){
					firstFrameDispatchTouchEvent2Map = false
					// obtain copies the event, so changing its action leaves ev untouched. The
					// copy is recycled once the image has seen it.
					val event = MotionEvent.obtain(ev)
					event.action = MotionEvent.ACTION_DOWN
					mapView.dispatchTouchEvent(event)
					event.recycle()
				}
				// The gesture ends here, so the next gesture starts on the normal path again.
				if(ev.actionMasked == MotionEvent.ACTION_UP
					|| ev.actionMasked == MotionEvent.ACTION_CANCEL){
					dispatchTouchEvent2Map = false
				}
				return mapView.dispatchTouchEvent(ev)
			}else{
				if(ev.actionMasked == MotionEvent.ACTION_UP
					|| ev.actionMasked == MotionEvent.ACTION_CANCEL){
					dispatchTouchEvent2Map = false
				}
			}
		}
		return super.dispatchTouchEvent(ev)
	}

	/**
	 * Turns on the forwarding logic in dispatchTouchEvent. When false, every event takes the
	 * normal FrameLayout path.
	 */
	var nestedTouch = false

	/**
	 * The overlay that claimed the current gesture in onInterceptTouchEvent. onTouchEvent feeds it
	 * the rest of the events.
	 */
	var touchView: IGsView? = null

	/**
	 * Sees every event that reaches onInterceptTouchEvent while isStatic is false.
	 */
	var touchListener:(MotionEvent)->Unit = {}

	/**
	 * Overlays are asked in gsViews order, and the first whose gestureTouch returns true takes the
	 * gesture. gestureTouch therefore runs on each overlay up to and including the winner.
	 * Returning true sends the rest of the gesture to onTouchEvent.
	 */
	override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
		if (isStatic) return true
		touchListener.invoke(ev)
		touchView = gsViews.values.firstOrNull {

			it.gestureTouch(ev)

		}
		return touchView != null
	}

	/**
	 * ACTION_DOWN is skipped because the claiming overlay already saw it in onInterceptTouchEvent.
	 * Returning true always keeps this view receiving the gesture, even when no overlay claimed
	 * it.
	 */
	override fun onTouchEvent(event: MotionEvent): Boolean {
		if (event.actionMasked != MotionEvent.ACTION_DOWN) {
			touchView?.gestureTouch(event)
		}
		return true
	}



	var mapName : String? = null

	/**
	 * Sets a fixed light background colour behind the map image.
	 */
	private fun extractMapColor(drawable: Drawable) {
		mapView.setBackgroundColor(Color.parseColor("#FFDEEBFF"))
	}

	/**
	 * Doubles the factor until both sides divided by it are at most BITMAP_MAX_SIZE; maps within
	 * the limit get 1. Example: 5000 x 3000 tries 2 (2500 is still over 2200), then 4 (1250 x
	 * 750), and returns 4.
	 */
	private fun getInSampleSize(width: Int, height: Int): Int {

		var inSampleSize = 1

		val reqHeight = BITMAP_MAX_SIZE

		val reqWeight = BITMAP_MAX_SIZE

		if (height > reqHeight || width > reqWeight) {

			while ((height / inSampleSize) > reqHeight || (width / inSampleSize) > reqWeight) {
				inSampleSize *= 2
			}

		}

		return inSampleSize

	}


	/**
	 * Returns the overlay for tag, creating it and adding it above all existing children on first
	 * request. The map-edit tag gets the shared markView, and the group and dynamic tags get their
	 * own view types. The progress tag and any other tag, such as "MapSeparate", get a
	 * GsDataPersistenceView.
	 */
	private fun checkOrCreateView(tag:String): IGsView {

		var view = hasView(tag)

		if (view == null) {

			view = when(tag) {

				TAG_DATA_MAPEDIT ->  addGsView(tag,markView)

				TAG_DATA_PROGRESS -> addGsView(tag,GsDataPersistenceView(context))

				TAG_DATA_GROUP -> addGsView(tag, GsDataGroupView(context))

				TAG_DATA_DYNAMIC -> addGsView(tag,GsDataDynamicView(context))

				else -> addGsView(tag,GsDataPersistenceView(context))


			}

			val innerMatrix = mapView.getInnerMatrix(null)

			val outerMatrix = mapView.getOuterMatrix(null)

			view.setMatrix(innerMatrix,outerMatrix)

		}
		return view
	}

	/**
	 * Returns null when no overlay is registered under tag.
	 */
	fun hasView(tag:String): IGsView? {
		return gsViews.filter {
			it.key == tag
		}.values.firstOrNull()
	}

	fun getMapMatrix():Matrix {

		val currentImageMatrix = mapView.currentImageMatrix

		return currentImageMatrix
	}


	/**
	 * Passes a touch hand-over for one view data object to every overlay. The loop runs over a
	 * copied array, so changes to gsViews during the loop do not affect it.
	 */
	internal fun changeViewTouch(gsData: IGsViewData<*>, trig: Boolean) {

		gsViews.entries.toTypedArray().forEach {

			it.value.setTouchIsHandler(gsData,trig)

		}

	}

	/**
	 * Handed to each view data object created by getOrCreateViewData and
	 * checkDataIsContainsNoObservable, so the data can switch touch handling across all overlays
	 * through changeViewTouch.
	 */
	private val viewControllerTrigger: ViewControllerTrigger = object : ViewControllerTrigger() {

		override fun trig(gsView: IGsViewData<*>, trig:Boolean) {

			changeViewTouch(gsView,trig)

		}

	}

	fun reset() {
		mapView.reset()
	}

	@JvmOverloads
	fun setMap(mapName:String,type : MapType = MapType.MAP) : Observable<GsMap>{

		return Observable.create<GsMap> { emitter ->

			setMap(context.cacheDir.absolutePath, mapName, object : IMapRenderListener {

				override fun sucess() {
					emitter.onNext(this@GsMap)
					emitter.onComplete()
				}

				override fun error(msg: String) {
					emitter.onError(GsException(msg))
				}

			}, type)

		}

	}

	/**
	 * Downloads the live scan image, writes it to a fixed cache file, decodes it as a TileDrawable
	 * and shows it, then emits this GsMap. The chain is repeated through loop(0, time) and bound
	 * to this view's destruction. isScanMap is set before each setMap call, so the zoom is not
	 * reset between frames.
	 */
	fun startScanMap(mapName:String, time:Long = 5) : Observable<GsMap> {
		val realPath = context.cacheDir.absolutePath+"/scan_map.png"
		this.mapName = mapName
		return Api.scanMapPng().map {
			// The scanned image is saved to realPath (replacing the last one) for TileDrawable.
			FileOutputStream(File(realPath)).use { out -> it.byteStream().use { input -> input.copyTo(out) } }
			realPath
		}.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.flatMap {
				TileDrawable.asyncNewInstance(context,realPath)
			}.map {
				isScanMap = true
				// setMap(mapName, drawable) recycles the previous TileDrawable after the new one
				// is shown.
				setMap(mapName,it)
				this
			}.loop(0,time).bindonDestroy(this)

	}

	@SuppressLint("CheckResult")
	@JvmOverloads
	fun setMap(path :String,mapName: String, listener: IMapRenderListener, type : MapType = MapType.MAP) {

		viewDataMap.clear()

		isScanMap = false

		clear()

		Api.map(mapName,"").rxData().observeOn(AndroidSchedulers.mainThread())
				.flatMap {
					mapInfo = it
					// The layer layout gets the map info before the drawable arrives.
					layerLayout.setMapInfo(it)
					GlideMapDrawable.getDrawable(mapName,type)
				}
				.flatMap {
					setMap(mapName,it)
					// The drawable is shown before obstacles are requested, so mapWidth and
					// mapHeight are already set when obstacle data is created.
					generateObstacles(mapName)
				}
				.observeOn(AndroidSchedulers.mainThread())
				.bindonDestroy(this)
				.doOnComplete(listener::sucess)
				.subscribe({
					if (isObstacleAutoAdd) {
						addObstacles(it)
						markView.initVirtualObstacles(mapName)

						(layerLayout.first { gl -> gl is RoadNetPathView } as RoadNetPathView).getData()

					}
					progressViewData.mapHeight = mapHeight

					// The robot position data is added only when the loaded map is the SDK's
					// current map.
					if (GsSDK.currentMapId == mapInfo?.id) addCurrentDataView()
				}, {
					listener.error(it.message ?: "load map failed")
				})

	}

	@SuppressLint("CheckResult")
	fun setMap(mapName:String, listener: IMapRenderListener) {

		setMap(context.cacheDir.absolutePath,mapName,listener)

	}

	/**
	 * Shows a drawable that is already loaded. It records the drawable's intrinsic size and resets
	 * the zoom unless scanning. When a side exceeds BITMAP_MAX_SIZE, the image's baseMatrix is
	 * scaled by the sample size. Example: a 4400 x 1000 map gets sample size 2 (4400/2 = 2200 is
	 * not over the limit) and a base scale of 2. The old drawable is replaced before it is
	 * recycled, then update re-aligns every overlay.
	 */
	fun setMap(mapName: String, drawable: Drawable) {

		extractMapColor(drawable)

		System.gc()

		this.mapName = mapName

		// Cleared first so a base scale from the previous map does not carry over to a map that
		// needs none.
		mapView.baseMatrix = null

		mapView.setLatentVirtualBitmap(null)

		if (!isScanMap) reset()

		mapWidth = drawable.intrinsicWidth

		mapHeight = drawable.intrinsicHeight

		progressViewData.mapHeight = mapHeight

		layerLayout.setMapInfo(mapName,mapWidth,mapHeight)

		val inSampleSize = getInSampleSize(mapWidth, mapHeight)

		if (inSampleSize != 1) {

			mapView.baseMatrix = Matrix().apply {

				val p: Float = inSampleSize.toFloat()

				setScale(p, p)

			}

		}

		val oldDrawable = mapView.drawable

		mapView.setImageDrawable(drawable)

		if (oldDrawable is TileDrawable) {

			oldDrawable.recycle()

		}

		update()

	}

	/**
	 * Stores gsView under tag, replacing any earlier entry in gsViews, then adds it as a full-size
	 * child aligned to the current image matrices. Throws GsException when gsView is not a View.
	 */
	fun <T: IGsView> addGsView(tag: String, gsView: T): T {
		gsViews[tag] = gsView
		if (gsView !is View)  throw GsException("ViewController.addGsView()添加的不是View,请检查")
		gsView.layoutParams = gsLayoutParams
		val innerMatrix = mapView.getInnerMatrix(null)
		val outerMatrix = mapView.getOuterMatrix(null)
		gsView.setMatrix(innerMatrix,outerMatrix)
		addView(gsView)
		return gsView
	}

	/**
	 * Finds the first tag whose view equals gsView, removes that child and its map entry, and
	 * returns true. Returns false when gsView is not registered.
	 */
	fun removeGsView(gsView:IGsView) : Boolean {

		return gsViews.filter {

			it.value == gsView

		}.keys.firstOrNull()?.let {

			removeView(gsViews[it] as View)

			gsViews.remove(it)

			true

		} ?: false

	}

	fun update() {
		loopOperate(UPDATE)
	}

	/**
	 * Reads the angle from the image's display matrix through DegreeUtil.
	 */
	fun getRotateAngle(): Float {
		return DegreeUtil.getMatrixRotateAngle(mapView.imageMatrix)
	}

	/**
	 * Empties every overlay and the layer layout. The progress overlay keeps its view data object
	 * but loses its contents.
	 */
	fun clear() {

		loopOperate(CLEAR)

		layerLayout.clear()

	}


	/**
	 * Shared path behind the add...View methods. It gets or creates the view data for tag on the
	 * overlay named by dataExistenceForm, then loads the data's name map for the current map with
	 * the given names. Each loaded item marked isAddProgress goes to progressViewData. After all
	 * items arrive, it emits the view data once and invalidates both the data and this view. A
	 * null mapName is passed as an empty string.
	 */
	private fun <T:GsViewData<*,*>> checkDataIsContains(dataExistenceForm:String, type: Class<T>, tag:String, vararg data:String?): Observable<T> {
		val viewData = getOrCreateViewData(tag,type,checkOrCreateView(dataExistenceForm))
		return viewData.setNameMap(viewData.getDataMap(mapName?:"",*data)).observeOn(AndroidSchedulers.mainThread())
			.doOnNext {
				if (it.isAddProgress){
					progressViewData.addCalculateResult(it)
				}
			}.toList().toObservable().map { viewData }.doOnNext { viewData.getIGsViewDataChangeListener()?.invalidate();invalidate()}.bindonDestroy(this)
	}

	/**
	 * Cached data for tag is reused, pointed at this GsMap again, and re-added to iGsView when
	 * that overlay no longer lists it. Otherwise a new instance is built through the type's
	 * (Context, Int) constructor with the current mapHeight. It is given the touch trigger, added
	 * as group data or plain data by its runtime type, and cached. The cached object is cast to T
	 * without a check, so each tag must always be used with one type.
	 */
	@Suppress("UNCHECKED_CAST")
	private fun <T: GsViewData<*,*>> getOrCreateViewData(tag:String, type: Class<T>, iGsView: IGsView): T {

		val viewData: T = if (viewDataMap.containsKey(tag)) {

			val data = viewDataMap[tag] as T

			data.updateGsMapView(this@GsMap)

			if (!iGsView.getGsDataList().contains(data)) {

				if (data is GsViewGroupData<*, *>) {

					iGsView.addGsGroupData(data as GsViewGroupData<*, *>)

				} else {

					iGsView.addGsData(data as GsViewData<*,*>)

				}

			}

			data

		} else {

			val data = type.getDeclaredConstructor(Context::class.java,Int::class.java).newInstance(context,mapHeight)

			data.setGsControllerTrigger(viewControllerTrigger)

			data.updateGsMapView(this@GsMap)

			if (data is GsViewGroupData<*, *>) {

				iGsView.addGsGroupData(data as GsViewGroupData<*, *>)

			} else {

				iGsView.addGsData(data as GsViewData<*,*>)

			}

			viewDataMap[tag] = data

			data
		}


		return viewData

	}

	/**
	 * Synchronous variant. Cached data is returned as it is, without being re-added to the overlay
	 * or given this GsMap. New data is built the same way but always added as plain data, and
	 * updateGsMapView is not called on it. The overlay is still created when missing.
	 */
	@Suppress("UNCHECKED_CAST")
	private fun <T:GsViewData<*,*>> checkDataIsContainsNoObservable(dataExistenceForm: String,type:Class<T>,tag: String):T {

		val gsView = checkOrCreateView(dataExistenceForm)

		if (viewDataMap.containsKey(tag)) {

			val data = viewDataMap[tag] as T

			return data

		} else {

			val data = type.getDeclaredConstructor(Context::class.java,Int::class.java).newInstance(context,mapHeight)

			data.setGsControllerTrigger(viewControllerTrigger)

			gsView.addGsData(data)

			viewDataMap[tag] = data
			return data
		}
	}

	/**
	 * Each non-null obstacle category fills its own view data, keyed by a GsViewDataType value, on
	 * the overlay named by dataExistenceForm. A null category leaves any earlier data unchanged.
	 * The ground lamp, glass, special obstacle and parking lock steps run inside the
	 * GroundLampView block. The parking lock data is created even when virtualObstacles is null.
	 */
	fun addObstacles(virtualObstacles: VirtualObstacles?,dataExistenceForm:String = TAG_DATA_MAP) {

		if (virtualObstacles?.obstacles != null) {
			checkDataIsContainsNoObservable(dataExistenceForm, VirtualObstacleViewData::class.java, GsViewDataType.VIRTUAL_OBSTACLE.value).setData(
				virtualObstacles.obstacles)
		}

		if (virtualObstacles?.carpets != null) {
			checkDataIsContainsNoObservable(dataExistenceForm, CarpetsViewData::class.java, GsViewDataType.CARPET_OBSTACLE.value).setData(virtualObstacles.carpets)
		}

		if (virtualObstacles?.tempCarpet != null) {
			checkDataIsContainsNoObservable(dataExistenceForm, TempCarpetsViewData::class.java, GsViewDataType.TEMP_CARPET_OBSTACLE.value).setData(
				virtualObstacles.tempCarpet)
		}

		if (virtualObstacles?.decelerations != null) {
			checkDataIsContainsNoObservable(dataExistenceForm, DecelerationsViewData::class.java, GsViewDataType.DECELERATION_OBSTACLE.value).setData(
				virtualObstacles.decelerations)
		}

		if (virtualObstacles?.slopes != null) {
			checkDataIsContainsNoObservable(dataExistenceForm, SlopeViewData::class.java, GsViewDataType.SLOP_VIEW_OBSTACLE.value).setData(virtualObstacles.slopes)
		}

		if (virtualObstacles?.displays != null) {
			checkDataIsContainsNoObservable(dataExistenceForm, DisplayViewData::class.java, GsViewDataType.DISPLAY_OBSTACLE.value).setData(virtualObstacles.displays)
		}

		if (virtualObstacles?.whistle != null) {
			checkDataIsContainsNoObservable(dataExistenceForm, WhistleViewData::class.java, GsViewDataType.WHISTLE_OBSTACLE.value).setData(virtualObstacles.whistle)
		}

		if (virtualObstacles?.accessible != null) {
			checkDataIsContainsNoObservable(dataExistenceForm, AccessibleViewData::class.java, GsViewDataType.ACCESSIBLE_OBSTACLE.value).setData(virtualObstacles.accessible)
		}

		if (virtualObstacles?.highlight != null) {
			checkDataIsContainsNoObservable(dataExistenceForm,HighLightViewData::class.java, GsViewDataType.HIGH_LIGHT_VIEW_DATA.value).setData(virtualObstacles.highlight)
		}

		if (virtualObstacles?.exhibition != null) {
			checkDataIsContainsNoObservable(dataExistenceForm,ExhibitionViewData::class.java, GsViewDataType.EXHIBITION_OBSTACLE.value).setData(virtualObstacles.exhibition)
		}

		layerLayout.first { it is GroundLampView }.apply {
			(this as GroundLampView).addMarkPointList(virtualObstacles?.groundlamp?.circles)

			if (virtualObstacles?.glass != null) {
				checkDataIsContainsNoObservable(dataExistenceForm, GlassViewData::class.java, GsViewDataType.GLASS_OBSTACLE.value).setData(virtualObstacles.glass)
			}

			if (virtualObstacles?.specialObstacles != null) {
				checkDataIsContainsNoObservable(dataExistenceForm, SpecialVirtualObstacleViewData::class.java, GsViewDataType.SPECIAL_VIRTUAL_OBSTACLE.value).setData(virtualObstacles.specialObstacles)
			}

			// Parking lock data receives only the map name, not obstacle data.
			checkDataIsContainsNoObservable(dataExistenceForm, ParkingLockViewData::class.java, GsViewDataType.PARKING_LOCK_OBSTACLE.value).setMapInfoName(this@GsMap.mapName?:"")

		}

	}

	/**
	 * Puts obstacles and carpets on an overlay tagged "MapSeparate", which is a
	 * GsDataPersistenceView. The view data tags match the ones addObstacles uses, so whichever
	 * call runs first decides which overlay holds the shared cached object.
	 */
	fun addForMapSeparateOnly(virtualObstacles: VirtualObstacles) {

		checkDataIsContainsNoObservable("MapSeparate",VirtualObstacleViewData::class.java,GsViewDataType.VIRTUAL_OBSTACLE.value).setData(virtualObstacles.obstacles)
		checkDataIsContainsNoObservable("MapSeparate",CarpetsViewData::class.java, GsViewDataType.CARPET_OBSTACLE.value).setData(virtualObstacles.carpets)

	}

	/**
	 * The tag joins the type value, the graph name and then the group name (or else the path name,
	 * or else nothing) with "&_&". A group name wins over a path name. Example: graph "g1" with
	 * path "p1" and no group gives the SKETCH_PATH_GROUP value + "&_&g1&_&p1".
	 * analysisTaskQueue2GsViewData builds the same key, so both share one data object. isClear
	 * empties the persistence and group overlays first.
	 */
	fun addSketchPathView(graphName:String,graphPathName:String? = null,graphPathGroupName:String? = null,dataExistenceForm:String = TAG_DATA_PERSISTENCE,isClear:Boolean = true): Observable<SketchPathViewData> {
		if(isClear) loopOperate(CLEAR_DATA)
		val tag = when {
			graphPathGroupName != null -> {
				"${GsViewDataType.SKETCH_PATH_GROUP.value}&_&$graphName&_&$graphPathGroupName"
			}
			graphPathName != null -> {
				"${GsViewDataType.SKETCH_PATH_GROUP.value}&_&$graphName&_&$graphPathName"
			}
			else -> {
				"${GsViewDataType.SKETCH_PATH_GROUP.value}&_&$graphName&_&"
			}
		}
		return checkDataIsContains(dataExistenceForm, SketchPathViewData::class.java, tag, graphName, graphPathName, graphPathGroupName)
	}

	/**
	 * Keyed per path name, matching the key analysisTaskQueue2GsViewData builds for path tasks.
	 */
	fun addPathView(pathName:String,dataExistenceForm:String = TAG_DATA_PERSISTENCE,isClear:Boolean = true):Observable<RecordPathViewData> {
		if(isClear) loopOperate(CLEAR_DATA)
		return checkDataIsContains(dataExistenceForm, RecordPathViewData::class.java, "${GsViewDataType.RECORD_PATH_DATA.value}&_&$pathName",pathName)
	}

	/**
	 * The default empty pathName gives a tag ending in "&_&".
	 */
	fun addPointEditManagerDataView(pathName: String = "",dataExistenceForm:String = TAG_DATA_PERSISTENCE,isClear:Boolean = true): Observable<PointEditManagerViewData> = run {
		if(isClear) loopOperate(CLEAR_DATA)
		checkDataIsContains(dataExistenceForm,
			PointEditManagerViewData::class.java,
			"${GsViewDataType.POINT_EDIT_MANAGER.value}&_&$pathName", pathName)
	}

	/**
	 * A null pointType gives the tag POINTS value + "&_&", the same key that NavigationTask
	 * rendering uses.
	 */
	fun addPointView(pointType:String? = null, dataExistenceForm:String = TAG_DATA_PERSISTENCE,isClear:Boolean = true):Observable<PointViewData> {
		if(isClear) loopOperate(CLEAR_DATA)
		return checkDataIsContains(dataExistenceForm, PointViewData::class.java, "${GsViewDataType.POINTS.value}&_&${pointType ?: ""}",pointType)
	}

	/**
	 * The "&_&select" suffix keeps selection data apart from addPointView's data for the same
	 * point type.
	 */
	fun addSelectPointView(pointType:String? = null, dataExistenceForm:String = TAG_DATA_PERSISTENCE,isClear:Boolean = true):Observable<SelectPointViewData> {
		if(isClear) loopOperate(CLEAR_DATA)
		return checkDataIsContains(dataExistenceForm, SelectPointViewData::class.java, "${GsViewDataType.POINTS.value}&_&${pointType ?: ""}&_&select",pointType)
	}

	/**
	 * Uses the same key as a named queue in analysisTaskQueue2GsViewData.
	 */
	fun addTaskQueueDataView(taskQueueName:String,dataExistenceForm:String = TAG_DATA_PERSISTENCE,isClear: Boolean = true):Observable<TaskQueueViewData> {
		if(isClear) loopOperate(CLEAR_DATA)
		return checkDataIsContains(dataExistenceForm, TaskQueueViewData::class.java, "${GsViewDataType.TASK_QUEUE.value}&_&$taskQueueName", taskQueueName)
	}

	/**
	 * One shared object, with no names passed to getDataMap.
	 */
	fun addUnFinishDataView(dataExistenceForm:String = TAG_DATA_PERSISTENCE,isClear: Boolean = true):Observable<UnFinishViewData> {
		if(isClear) loopOperate(CLEAR_DATA)
		return checkDataIsContains(dataExistenceForm, UnFinishViewData::class.java, GsViewDataType.UN_FINISH.value)
	}

	/**
	 * Creates the robot position data only when viewDataMap has none. Because setMap clears
	 * viewDataMap, each map load can create it again. It receives the isScanMap flag only at
	 * creation.
	 */
	fun addCurrentDataView(dataExistenceForm:String = TAG_DATA_DYNAMIC) {
		if (viewDataMap[GsViewDataType.CURRENT_POINT.value] == null) {
			checkDataIsContainsNoObservable(dataExistenceForm,CurrentPositionViewData::class.java,GsViewDataType.CURRENT_POINT.value).isScanMap(isScanMap)
		}
	}

	/**
	 * Same create-once rule, applied to laser data.
	 */
	fun addLaserDataView(dataExistenceForm:String = TAG_DATA_DYNAMIC) {
		if (viewDataMap[GsViewDataType.LASER_POINT.value] == null) {
			checkDataIsContainsNoObservable(dataExistenceForm, LaserViewData::class.java, GsViewDataType.LASER_POINT.value)
		}
	}

	/**
	 * text is both the cache tag and the only name passed to getDataMap. body is set on the data
	 * when it is emitted, after loading.
	 */
	fun addCenterSelectViewData(dataExistenceForm: String = TAG_DATA_GROUP, isClear:Boolean = true, text:String, body:(PointF)->Unit): Observable<CenterSelectViewData> {
		if (isClear) loopOperate(CLEAR_DATA)
		return checkDataIsContains(dataExistenceForm, CenterSelectViewData::class.java, text, text).doOnNext { it.body = body }
	}

	fun addFPIViewData(dataExistenceForm: String = TAG_DATA_GROUP, isClear:Boolean = true, body:(PositionList)->Unit):Observable<FPIViewData> {
		if (isClear) loopOperate(CLEAR_DATA)
		return checkDataIsContains(dataExistenceForm, FPIViewData::class.java, GsViewDataType.FPI_VIEW_DATA.value).doOnNext { it.body = body }
	}

	/**
	 * Unlike most add methods, this one does not clear the other overlays first.
	 */
	fun addCenterLaserViewData(dataExistenceForm: String = TAG_DATA_DYNAMIC):Observable<CenterLaserViewData> {
		return checkDataIsContains(dataExistenceForm, CenterLaserViewData::class.java, GsViewDataType.CENTER_LASER_VIEW_DATA.value)
	}

	fun addUnfilledPathViewData(taskQueueName: String, dataExistenceForm:String = TAG_DATA_PERSISTENCE, isClear:Boolean = true):Observable<UnFilledViewData> {
		if (isClear) loopOperate(CLEAR_DATA)
		return checkDataIsContains(dataExistenceForm,UnFilledViewData::class.java,"${GsViewDataType.UN_FILLED_VIEW_DATA.value}&_&$taskQueueName", taskQueueName)
	}

	fun addShapeViewData(dataExistenceForm:String = TAG_DATA_PERSISTENCE, isClear:Boolean = true):Observable<AddShapeViewData> {
		if (isClear) loopOperate(CLEAR_DATA)
		return checkDataIsContains(dataExistenceForm, AddShapeViewData::class.java, GsViewDataType.ADD_SHAPE_VIEW_DATA.value)
	}

	fun addRealTimeAutoCoverDataView(pathName: String, dataExistenceForm: String = TAG_DATA_PERSISTENCE, isClear: Boolean = true):Observable<RealTimeAutoCoverViewData> {

		if (isClear) loopOperate(CLEAR_DATA)

		return checkDataIsContains(dataExistenceForm, RealTimeAutoCoverViewData::class.java, "${GsViewDataType.REAL_TIME_AUTO_COVER.value}&_&$pathName",pathName)
	}

	/**
	 * Draws each task queue over the downloaded map image and saves the result, emitting each
	 * queue paired with the string from saveTaskToBitmap. It needs a loaded map and the map PNG
	 * cached as <md5>.png, and throws GsException at call time otherwise. The bitmap is decoded
	 * once and shared by all queues, and flatMap lets queues finish in any order. After each save,
	 * the view data is invalidated and cleared.
	 */
	fun taskQueues2Bitmap2Save(taskQueues: List<TaskQueues>, dataExistenceForm:String = TAG_DATA_PERSISTENCE, path: String = context.cacheDir.absolutePath): Observable<Pair<TaskQueues, String>> {

		val mapInfo = mapInfo ?: throw GsException("You must set map at first")

		val mapLocalUrl = "${mapStoragePath}/${mapInfo.md5}.png"

		val bitmap= BitmapManager.decodeBitmapFromFile(mapLocalUrl) ?: throw GsException("Map not download")

		// The sample size the bitmap was decoded with, used to scale the drawing down to the
		// bitmap.
		val inSampleSize= BitmapManager.getInSampleSize(mapLocalUrl)

		return taskQueues.toObservable().flatMap { taskQueue ->

			val pair = analysisTaskQueue2GsViewData(taskQueue,dataExistenceForm)

			//处理Task，构建数据加入到View
			val drawViewBitmap = drawViewBitmap2ByteArray(path, bitmap, mapInfo, inSampleSize, pair.first)

			// drawViewBitmap is deferred, so nothing is drawn until these names have loaded.
			pair.first.setNameMap(pair.first.getDataMap(mapName?:"",*pair.second))
				.toList().toObservable()
				.flatMap { drawViewBitmap }
				.map {
					pair.first.getIGsViewDataChangeListener()?.invalidate()
					pair.first.clear()
					Pair(taskQueue, it)
				}

		}

	}

	/**
	 * An unnamed queue is identified by its first task, and an empty task list throws. The
	 * returned array holds the names passed to getDataMap. For graph tasks, index 0 is the graph
	 * name, index 1 the path name and index 2 the group name.
	 */
	private fun analysisTaskQueue2GsViewData(taskQueues: TaskQueues,dataExistenceForm:String): Pair<GsViewData<*, *>, Array<String?>> {

		if (taskQueues.name == "") {

			val task = taskQueues.tasks[0]

			when(task.name) {

				"PlayAreaPathTask","PlayPathTask" -> {

					// Keyed like addPathView, so a cached path data object is reused.
					return Pair(getOrCreateViewData("${GsViewDataType.RECORD_PATH_DATA.value}&_&${task.start_param["path_name"]?.asString}",RecordPathViewData::class.java,checkOrCreateView(dataExistenceForm)),Array<String?>(1) {task.start_param["path_name"]?.asString})

				}

				"PlayDynamicPathTask" -> {
					return Pair(getOrCreateViewData("${GsViewDataType.REAL_TIME_AUTO_COVER.value}&_&${task.start_param["path_name"]}",
						RealTimeAutoCoverViewData::class.java,checkOrCreateView(dataExistenceForm))
						,Array<String?>(1) {task.start_param["path_name"]?.asString})
				}

				"PlayGraphPathTask","PlayGraphPathGroupTask" -> {

					val graphName = task.start_param["graph_name"]

					val graphPathGroupName = task.start_param["graph_path_group_name"]

					val graphPathName = task.start_param["graph_path_name"]

					return Pair(getOrCreateViewData(
						when {
							graphPathGroupName != null -> {
								GsViewDataType.SKETCH_PATH_GROUP.value + "&_&" + graphName + "&_&" + graphPathGroupName
							}
							graphPathName != null -> {
								GsViewDataType.SKETCH_PATH_GROUP.value + "&_&" + graphName + "&_&" + graphPathName
							}
							else -> {
								GsViewDataType.SKETCH_PATH_GROUP.value + "&_&" + graphName + "&_&"
							}
						},SketchPathViewData::class.java,checkOrCreateView(dataExistenceForm))
						,Array<String?>(3) {
							when (it) {
								0 -> graphName?.asString
								1 -> graphPathName?.asString
								else -> graphPathGroupName?.asString
							}
						})

				}

				"NavigationTask" -> {

					// Index 0 stays null and index 1 holds the position name passed to getDataMap.
					return Pair(getOrCreateViewData("${GsViewDataType.POINTS.value}&_&",PointViewData::class.java,checkOrCreateView(dataExistenceForm))
						,Array<String?>(2) { if (it == 1) task.start_param["position_name"]?.asString else null })

				}

				else -> throw GsException("GsMap to map find that Data type is error")

			}

		}

		// A named queue uses the same key as addTaskQueueDataView.
		return Pair(getOrCreateViewData("${GsViewDataType.TASK_QUEUE.value}&_&${taskQueues.name}", TaskQueueViewData::class.java,checkOrCreateView(dataExistenceForm)) ,Array<String?>(1) {taskQueues.name})

	}

	/**
	 * Draws the view data, once its names are loaded, over a copy of the map bitmap and saves it
	 * (see GsViewData.saveTaskToBitmap). The bitmap is sampleSize times smaller than the map, so
	 * the map matrix is scaled by 1/sampleSize.
	 */
	private fun drawViewBitmap2ByteArray(path: String, bitmap: Bitmap, mapInfo: MapDataInfo, sampleSize: Int, viewData: GsViewData<*, *>): Observable<String> = Observable.defer {
		viewData.setMatrix(Matrix(), Matrix(), Matrix().apply {
			if (sampleSize != 1) postScale(1F / sampleSize, 1F / sampleSize)
		})
		viewData.saveTaskToBitmap(bitmap, sampleSize, mapInfo.md5, path)
	}

	/**
	 * An unknown tag is ignored.
	 */
	fun clearView(tag:String) {

		gsViews[tag]?.clear()

	}

	/**
	 * An unknown tag is ignored.
	 */
	fun clearViewData(tag:String) {

		viewDataMap[tag]?.clear()

	}

	/**
	 * Disposes the auto-update subscription when active and destroys every overlay. The overlays
	 * stay in gsViews and in the view tree.
	 */
	fun destory() {

		mapAutoUpdateDisposable?.takeIf { !it.isDisposed }?.dispose()

		gsViews.forEach {

			it.value.destroy()

		}
	}

	fun getCoverLayerView():CoverLayerView {
		return coverLayer
	}

	/**
	 * Emits the virtual obstacles of the named map; setMap chains it after the drawable is shown.
	 */
	private fun generateObstacles(mapName: String): Observable<VirtualObstacles> {
		return dataApi.virtualObstacles(mapName).rxData()
	}

	/**
	 * UPDATE, CLEAR and CLEAR_DATA select loopOperate's branch. BITMAP_MAX_SIZE caps each side of
	 * the shown map before a base scale is applied. The TAG_ values key gsViews and are the
	 * dataExistenceForm arguments.
	 */
	companion object {
		const val UPDATE = 0
		const val CLEAR = 1
		const val TOUCH = 2
		const val CLEAR_DATA = 3
		const val BITMAP_MAX_SIZE = 2200
		const val TAG_DATA_PERSISTENCE = "TAG_DATA_PERSISTENCE"
		const val TAG_DATA_PROGRESS = "TAG_DATA_PROGRESS"
		const val TAG_DATA_MAP = "TAG_DATA_MAP"
		const val TAG_DATA_MAPEDIT = "TAG_DATA_MAPEDIT"
		const val TAG_DATA_DYNAMIC = "TAG_DATA_DYNAMIC"
		const val TAG_DATA_GROUP = "TAG_DATA_GROUP"
	}
}
