/*
 * Draws a robot's cleaning progress over the map as stroked paths. Finished or abandoned pieces
 * stay in alreadyPathMap with their paints, and the piece being cleaned lives in
 * progressDataCurrentStatus. Callers load route geometry with updateProgress or
 * addCalculateResult, then push progress through setProgress, which finds a route by name, type
 * and internal key and cuts a sub-path from it with PathMeasure. Real-time auto-cover tasks have
 * no stored geometry: a one-second poll of a Retrofit service rebuilds their path from travelled
 * points, while a second request adds unfilled-area points as another finished path. recoveryTask
 * rebuilds the same state from a robot status, and updateView draws it all.
 */
package com.veldenia.gsview.data

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure

import com.veldenia.commonutillib.http.ProgressStatusData
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.http.toRetrofitService
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.rx.loop
import com.veldenia.gsdatalib.util.GsException
import com.veldenia.gsdatalib.util.getTaskSegments
import com.veldenia.gsservicesdkgenerate.CleanMode
import com.veldenia.gsservicesdkgenerate.GridPosition
import com.veldenia.gsservicesdkgenerate.RobotWorkStatus
import com.veldenia.gsview.base.GsViewData
import com.veldenia.gsview.base.GsViewDataType
import com.veldenia.gsview.kt.CalculateResult
import com.veldenia.gsview.kt.ClearMode
import com.veldenia.gsview.kt.ProgressDataCurrentStatus
import com.veldenia.gsview.kt.RobotParam
import com.veldenia.gsview.util.Douglas

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/**
 * The state below is written inside Rx chains and read in updateView, which is why it uses a
 * synchronized map, copy-on-write lists and a volatile status.
 */
class ProgressViewData(context: Context, mapHeight: Int) : GsViewData<CalculateResult, CalculateResult>(context, mapHeight) {

    override fun init() {
        tag = prefix
        viewType = GsViewDataType.PROGRESS_DATA
    }

    /**
     * Returns a new empty list on every call, so no selection is ever kept here.
     */
    override fun getSelectDataList(): MutableList<CalculateResult> {
        return CopyOnWriteArrayList()
    }

    /**
     * The name map is ignored; the result comes only from the base class's generateDefaultCRB.
     */
    override fun setNameMap(nameMap: Map<String, String?>): Observable<CalculateResult> {
        return generateDefaultCRB()
    }

    /**
     * Always empty; progress keys are built by createProgressNameMap and createCurrentName
     * instead.
     */
    override fun dataCombination(vararg data: String): MutableMap<String, String> {
        return mutableMapOf()
    }

    /**
     * Deliberately a no-op: route geometry enters only through updateProgress and
     * addCalculateResult.
     */
    override fun setData(data: CalculateResult) {

    }

    override fun initPrefix(): String {
        return GsViewDataType.PROGRESS_DATA.value
    }

    /**
     * Also a no-op, for the same reason as setData.
     */
    override fun setDataList(dataList: List<CalculateResult>) {

    }

    /**
     * Returns the live list, not a copy, so callers see later updates.
     */
    override fun getDataList(): List<CalculateResult>? {
        return dataList
    }

    private val dataList = CopyOnWriteArrayList<CalculateResult>()

    /**
     * Drops the route geometry as well as all drawing state, so setProgress will throw on a
     * non-real-time route until routes are loaded again.
     */
    override fun clear() {
        dataList.clear()
        clearAlready()
    }

    /**
     * Resets all drawing state and stops both polls. The real-time disposable is kept; the unfilled-points one is set to null.
     */
    fun clearAlready(){
        alreadyPathMap.clear()
        progressDataCurrentStatus = null
        startLength = 0f
        startIndex = 0
        realTimePath = null
        realTimePoints.clear()
        realTimeDisposable?.dispose()
        autoCoverUnfillPathIndex = 0
        autoCoverUnfilledPositions.clear()
        autoCoverDisposable?.dispose()
        autoCoverDisposable = null
    }

    /**
     * Replaces the routes wholesale; paths already cut into alreadyPathMap or the current status
     * keep their own Path objects.
     */
    internal fun updateProgress(calculateResultList: List<CalculateResult>) {
        dataList.clear()
        dataList.addAll(calculateResultList)
    }

    //    progress的apath 保存当前路径的进度，前半段路径画成已巡航则需多存一个完成路径和其颜色
    private val alreadyPathMap = Collections.synchronizedMap(mutableMapOf<Path, Paint>())
    /**
     * Null means nothing is drawn and updateView returns at once; setProgress edits a copy and
     * stores it back only at the end of its non-real-time branch.
     */
    @Volatile
    private var progressDataCurrentStatus: ProgressDataCurrentStatus? = null
    /**
     * Measures the intact path of the current route, turning percentages into lengths;
     * recoveryTask swaps in its own instance.
     */
    private var pathMeasure = PathMeasure()
    /**
     * Distance along the current route where the visible progress piece begins; it becomes nonzero
     * only after a follow-state switch or a recovery.
     */
    private var startLength = 0f

    /**
     * Nothing is drawn until a status exists, even if alreadyPathMap holds paths.
     */
    override fun updateView(canvas: Canvas) {
        val status = progressDataCurrentStatus ?: return
        canvas.save()
        canvas.setMatrix(mMatrix)

        // The map is copied under its own lock so that additions from the polling callbacks cannot
        // interfere with the iteration while drawing.
        synchronized(alreadyPathMap) { alreadyPathMap.toMutableMap() }.forEach { (path, paint) ->
            paint.strokeWidth = strokeWidth * 1f
            canvas.drawPath(path, paint)
        }
        // Paints are reset to the current stroke width on every frame, so a paint created
        // elsewhere always ends up 15 units wide.
        progressDataCurrentStatus?.let { currentStatus ->
            currentStatus.currentPaint?.let {
                it.strokeWidth = strokeWidth * 1f
            }
        }
        canvas.drawPath(status.currentPath, status.currentPaint)
        canvas.restore()
    }

    private var strokeWidth = 15f

    /**
     * Default used until setCleanMode is called: an empty mode whose cleaning level is LIGHT.
     */
    private var cleanMode = CleanMode("", false, CopyOnWriteArrayList(), "", ClearMode.LIGHT.value)

    fun setCleanMode(cleanMode: CleanMode) {
        this.cleanMode = cleanMode
    }

    fun addCalculateResult(calculateResult: CalculateResult) {
        dataList.add(calculateResult)
    }

    /**
     * Turns a server progress record into the name map and arguments of the main setProgress, with
     * graphCompleteRate as the 0–100 progress.
     */
    @Synchronized
    fun setProgress(progressStatusData:ProgressStatusData){
        setProgress(
            createProgressNameMap(progressStatusData.taskType,progressStatusData.pathName,progressStatusData.graphName),
            progressStatusData.graphCompleteRate.toFloat(),
            progressStatusData.isFollowPath,
            RobotParam(progressStatusData.machineWidth),
            progressStatusData.finishedTaskCount
        )
    }

    /**
     * These three keys are the ones the main setProgress requires; a missing one makes it throw.
     */
    private fun createProgressNameMap(type: String, pathName: String, graphName: String):Map<String,String>{
        return mutableMapOf(
            "PROGRESS_PATH_TYPE" to intTypeToString(type),
            "PROGRESS_PATH_NAME" to pathName,
            "PROGRESS_PATH_INCLUDE_NAME" to graphName
        )
    }

    /**
     * Maps a task class name to the view-data type used to look up routes, e.g. "PlayPathTask"
     * becomes RECORD_PATH_DATA; an unlisted name throws, so new task types must be added here.
     */
    private fun intTypeToString(type: String)=
        when(type) {
                "PlayGraphPathTask" -> GsViewDataType.SKETCH_PATH.value
                "PlayGraphPathGroupTask" -> GsViewDataType.SKETCH_PATH.value
                "PlayDynamicPathTask" -> GsViewDataType.REAL_TIME_AUTO_COVER.value
                "PlayUnfilledPathTask" ->  GsViewDataType.UN_FINISH.value
                "NavigationTask" ->  GsViewDataType.POINTS.value
                "PlayAreaPathTask" ->  GsViewDataType.RECORD_PATH_DATA.value
                "PlayTempInspectTask" ->  GsViewDataType.REAL_TIME_AUTO_COVER.value
                "PlayPathTask" ->  GsViewDataType.RECORD_PATH_DATA.value
                "PlayInspectPathTask" ->  GsViewDataType.REAL_TIME_AUTO_COVER.value
                "PlayOilPathTask" ->  GsViewDataType.RECORD_PATH_DATA.value
                else ->  throw GsException("AutoWorkActivity intTypeToString contains unkonwn error")
            }

    /**
     *  设置当前进度路径，progressMap中的关键字为 PROGRESS_PATH_TYPE、PROGRESS_PATH_NAME、PROGRESS_PATH_INCLUDE_NAME
     */
    @Synchronized
    fun setProgress(progressMap: Map<String, String>, progress: Float, isRun: Boolean, robotParam: RobotParam,currentIndex:Int) {
        // A copy is edited so that the volatile field is replaced in one write at the end.
        var currentStatus = progressDataCurrentStatus?.copy()
        // A local snapshot that shadows the field, so route lookups see one consistent list.
        val dataList = dataList.toMutableList()
        val classCode = progressMap["PROGRESS_PATH_TYPE"] ?: throw GsException("Progress \"PROGRESS_PATH_TYPE\" is none")

        // Navigation tasks have no progress path, so nothing changes.
        if (classCode == GsViewDataType.POINTS.value) return

        val name = progressMap["PROGRESS_PATH_NAME"] ?: throw GsException("Progress \"PROGRESS_PATH_NAME\" is none")
        val internalName = progressMap["PROGRESS_PATH_INCLUDE_NAME"] ?: throw GsException("Progress \"PROGRESS_PATH_INCLUDE_NAME\" is none")
        // For example, type "T", name "A" and include name "B" give "T&_&A&_&B"; a change in any
        // part counts as a new route.
        val currentName = createCurrentName(classCode, name,internalName)

        //获取未覆盖区域的点
        if (autoCoverDisposable == null) {
            // The unfilled-point request starts only when none exists yet, that is, on first use
            // or after clearAlready.
            getUnFilledPoints()
        }
        // A new task index restarts the travelled-point poll from index 0.
        if(currentIndex!= originalTaskIndex){
            startIndex = 0
            originalTaskIndex = currentIndex
        }

        // Entering a real-time task: the previous route's piece is archived, and drawing then
        // follows realTimePath.
        if (classCode == GsViewDataType.REAL_TIME_AUTO_COVER.value && realTimePath == null) {
            // 此时要画的是实时路径
            if (progressDataCurrentStatus != null){
                // currentStatus is non-null here because it was copied from the non-null field.
                alreadyPathMap[currentStatus?.currentPath!!] = currentStatus?.currentPaint!!
            }
            val paint = getPaintByCleanMode(cleanMode, robotParam, true)
            // Both paths start empty, isFollow is true and progress 0; the poll later swaps
            // currentPath for realTimePath.
            progressDataCurrentStatus = ProgressDataCurrentStatus(
                Path(),
                Path(),
                paint,
                currentName,
                true,
                0f
            )
            // Does nothing if a live subscription already exists.
            startRealTimeLoop()
        } else if (classCode != GsViewDataType.REAL_TIME_AUTO_COVER.value && realTimePath != null) {
            // 实时路径向已有路径转换
            alreadyPathMap[realTimePath!!] = getPaintByCleanMode(cleanMode, robotParam, true)
            // Leaving a real-time task: its drawing was archived just above, and this reset lets
            // the next real-time task start a fresh path and a new poll.
            realTimePath = null
            startLength = 0f
            realTimePoints.clear()
            realTimeDisposable?.dispose()
            progressDataCurrentStatus = null
            // Fetches unfilled points again, now that the real-time phase is over.
            getUnFilledPoints()

            // The route must match both name and type; otherwise the call throws and no new status
            // is set.
            val result = dataList.firstOrNull { it.name == name && it.type.value == classCode }
                ?: throw GsException("ProgressData can't find the path of \"$name\" ")
            val path = result.progressData[internalName]
                ?: throw GsException("ProgressData can't find the internal of \"$internalName\" in \"$name\" ")

            val paint = getPaintByCleanMode(cleanMode, robotParam, isRun)
            // From here on, progress percentages on this route are measured against this path's
            // length.
            pathMeasure.setPath(path, false)
            val apath = Path().apply {
                rLineTo(0f, 0f)
            }
            progressDataCurrentStatus = ProgressDataCurrentStatus(apath, path, paint, currentName, isRun, 0f)
            // Returns without invalidating, so the new, still empty, piece appears on the next
            // redraw.
            return
        } else if (classCode != GsViewDataType.REAL_TIME_AUTO_COVER.value && realTimePath == null) {
            // 当前要画的是非实时路径
            if (currentStatus == null) {
                // First update for a non-real-time route: the status starts with an empty piece at
                // 0 progress, whatever progress was passed in.
                val result = dataList.firstOrNull { it.name == name && it.type.value == classCode }
                    ?: throw GsException("ProgressData can't find the path of \"$name\" ")
                val path = result.progressData[internalName]
                    ?: throw GsException("ProgressData can't find the internal of \"$internalName\" in \"$name\" ")
                val paint = getPaintByCleanMode(cleanMode, robotParam, isRun)
                pathMeasure.setPath(path, false)
                val apath = Path().apply {
                    rLineTo(0f, 0f)
                }
                currentStatus = ProgressDataCurrentStatus(apath, path, paint, currentName, isRun, 0f)
            } else {
                // Computed against the route currently held by pathMeasure, e.g. progress 40 on a
                // 500-long path gives 200.
                val length = pathMeasure.length * (progress / 100f)
                // A different name means the robot moved to another route or section.
                if (currentName != currentStatus?.currentName) {
                    //名字不相等说明即换了变量
                    startLength = 0f
                    // 完成路径添加进已完成路径列表
                    alreadyPathMap[currentStatus?.currentPath!!] = currentStatus?.currentPaint!!
                    // A route left unfinished is closed off: with progress 70 on a 500-long path,
                    // the part from 350 to 500 is stored with a paint made with the flag false.
                    if (currentStatus?.progress != 100f) {
                        // 说明上一条路径没有完成状态，切换后修改路径
                        val lrPath = Path()
                        // The length is taken from the old intact path, because pathMeasure still
                        // holds it at this point.
                        val length_real = PathMeasure(currentStatus?.intactPath, false).length
                        pathMeasure.getSegment(length_real * (currentStatus?.progress!! / 100f), length_real, lrPath, true)
                        //创建新路径的Path和Paint
                        val lrPaint = getPaintByCleanMode(cleanMode, robotParam, false)
                        alreadyPathMap[lrPath] = lrPaint
                    }
                    // A fresh path is used so that the archived one in alreadyPathMap is not reset
                    // later.
                    val path = Path()
                    //设置完成路径，此时无任何点
                    path.run { rLineTo(0f, 0f) }
                    currentStatus?.currentPath = path
                    //总路径
                    val result = dataList.firstOrNull { it.name == name && it.type.value == classCode }
                        ?: throw GsException("ProgressData can't find the path of \"$name\" ")
                    val intactPath = result.progressData[internalName]
                        ?: throw GsException("ProgressData can't find the internal of \"$internalName\" in \"$name\" ")

                    val paint = getPaintByCleanMode(cleanMode, robotParam, isRun)
                    //画下一条路径
                    pathMeasure.setPath(intactPath, false)

                    // pathMeasure now measures the new route, while length was computed before the
                    // switch.
                    pathMeasure.getSegment(startLength, length, path, true)
                    // The progress is set to 0 and the new route's progress is not stored, so the
                    // next call compares against 0.
                    currentStatus?.apply {
                        this.currentName = currentName
                        this.currentPaint = paint
                        this.intactPath = intactPath
                        this.progress = 0f
                    }
                } else {
                    // 进度路径名称未变化
                    if (currentStatus!!.isFollow == isRun) {
                        // 需要新画一条路径
                        currentStatus!!.currentPath.reset()
                        // Same follow state: the piece is redrawn from startLength to the new
                        // length, reusing the same Path object.
                        pathMeasure.getSegment(startLength, length, currentStatus!!.currentPath, true)
                    } else {
                        // 需要执行路径移动重画 当前path设为已完成，并计算下一条重画路径的起点，用重影路径替换当前操作路径
                        val paint = getPaintByCleanMode(cleanMode, robotParam, isRun)
                        // The follow state flipped, so the current piece is frozen and a new one
                        // starts with a new paint.
                        val endPath = Path()
                        endPath.run { rLineTo(0f, 0f) }
                        // Writes into the field's current path, not the copy's, before that path
                        // is archived.
                        pathMeasure.getSegment(startLength, length, progressDataCurrentStatus?.currentPath, true)
                        alreadyPathMap[currentStatus!!.currentPath] = currentStatus!!.currentPaint
                        // For example, a previous progress of 40 on a 500-long path moves the
                        // start to 200; with new progress 60, endPath covers 200 to 300.
                        startLength = currentStatus!!.progress / 100f * pathMeasure.length
                        pathMeasure.getSegment(startLength, length, endPath, true)
                        currentStatus?.apply {
                            this.isFollow = isRun
                            this.currentPaint = paint
                            this.currentPath = endPath
                        }
                    }
                    // Stored so that the next name change or follow-state switch knows where this
                    // piece ended.
                    currentStatus!!.progress = progress
                }
            }
            // Publishes the edited copy; the real-time branch sets the field directly instead.
            progressDataCurrentStatus = currentStatus
            iGsViewDataChangeListener?.invalidate()
        }
    }

    /**
     * The separator keeps the three parts apart in one comparable string.
     */
    private fun createCurrentName(pathType: String,pathName: String,pathIncludeName:String)
    = pathType + "&_&" +pathName+ "&_&"+pathIncludeName

    /**
     *  根据机器人当前任务的分段信息恢复已完成路径和正在执行的进度路径
     */
    fun recoveryTask(data: RobotWorkStatus) {
        // Only a robot executing a task has segments worth restoring; otherwise only a redraw is
        // requested.
        if (data.robotStatus.workType == "EXECUTE_TASK") {
            for (segment in data.getTaskSegments()) {
                // Segments of type 4 are skipped, and type values not handled by the when below
                // throw.
                if (segment.type == 4) continue
                val pathName = segment.pathName
                val groupPathName = segment.groupPathName
                val classCode = when (segment.type) {
                    0 -> GsViewDataType.RECORD_PATH_DATA.value
                    1 -> GsViewDataType.RECORD_PATH_DATA.value
                    2 -> GsViewDataType.SKETCH_PATH.value
                    3 -> GsViewDataType.UN_FINISH.value
                    6 -> GsViewDataType.INSPECTION_VIEW_DATA.value
                    else -> throw GsException("ProgressViewData get current task type is wrong ${segment.type}")
                }
                val startPercent = segment.startPercent
                val endPercent = segment.EndPercent
                // endIndex 为 -1 表示该分段正在执行
                val isCurrent = segment.endIndex == -1
                // A segment whose route or internal path is not loaded is skipped silently, so
                // routes must be loaded before recovery.
                val path = dataList.firstOrNull { it.name == pathName && it.type.value == classCode }
                    ?.progressData?.get(groupPathName) ?: continue

                // Each segment uses its own cleaning mode; whether it is drawn as filled depends
                // on the segment's FILLED status.
                val paint = getPaintByCleanMode(
                    CleanMode("", false, CopyOnWriteArrayList(), "", segment.cleaningMode),
                    robotParam,
                    segment.status == "FILLED"
                )
                val apath = Path()
                val measure = PathMeasure(path, false)
                val length = measure.length
                if (isCurrent) {
                    // Here startPercent is used as a fraction: 0.25 on a 400-long path starts the
                    // piece at 100.
                    startLength = (length * startPercent).toFloat()
                    pathMeasure = measure
                    progressDataCurrentStatus = ProgressDataCurrentStatus(
                        apath,
                        path,
                        paint,
                        createCurrentName(classCode, pathName, groupPathName),
                        segment.status == "FILLED",
                        startPercent.toFloat()
                    )
                    // The running segment becomes the current status, not an archived path; its
                    // intact path becomes the route that later progress is measured on.
                    continue
                }
                val totalLength = length.toDouble()
                // Finished segments are cut between the two fractions, e.g. 0.25 and 0.75 on a
                // 400-long path give 100 to 300.
                measure.getSegment((startPercent * totalLength).toFloat(), (totalLength * endPercent).toFloat(), apath, true)
                alreadyPathMap[apath] = paint
            }
        }
        // postInvalidate is used here, where the other paths in this class call invalidate.
        iGsViewDataChangeListener?.postInvalidate()
    }

    // 用于实时数据
    private var realTimePath: Path? = null
    /**
     * Created on first use, by the first poll or request.
     */
    private val progressApi by lazy {
        ProgressRealTime::class.java.toRetrofitService()
    }
    /**
     * Last task index seen by setProgress; a change resets startIndex.
     */
    private var originalTaskIndex = 0
    /**
     * Index sent to the travelled-point request; each response's maxIndex becomes the next
     * request's index.
     */
    private var startIndex = 0
    private var realTimeDisposable: Disposable? = null
    /**
     * One inner list per stroke of travelled points.
     */
    private var realTimePoints = CopyOnWriteArrayList<CopyOnWriteArrayList<GridPosition>>()

    private fun startRealTimeLoop() {
        // Leaves a live poll running; a disposed one is replaced.
        if (realTimeDisposable != null && !realTimeDisposable!!.isDisposed) return
        if (realTimePath == null) {
            realTimePath = Path()
        }
        // defer builds a new request on each repetition, so the current startIndex is read every
        // time.
        val observable = Observable.defer { progressApi.getCompressedTravelledPoints(startIndex).rxData() }
            .filter {
                // A response with maxIndex 0 and no paths is treated as a restart: the drawing is
                // cleared and the status shows an empty path.
                if (it.maxIndex == 0 && it.paths.isEmpty()) {
                    //重新开始已画的实时路径
                    realTimePath?.reset()
                    realTimePoints.clear()
                    progressDataCurrentStatus?.run { currentPath = realTimePath ?:Path() }
                    iGsViewDataChangeListener?.invalidate()
                } else {
                    // The last stored stroke is removed before the batch's strokes are appended.
                    if (realTimePoints.isNotEmpty()){
                        realTimePoints.removeAt(realTimePoints.size - 1)
                    }
                    it.paths.forEach { point ->
                        realTimePoints.add(CopyOnWriteArrayList(point.points))
                    }
                    // The next poll asks only for points from this index onward.
                    startIndex = it.maxIndex
                }
                // Emptiness stops doOnNext and the commit callback from running for this tick.
                return@filter realTimePoints.size > 0
            }
            .doOnNext {
                // The path is rebuilt from every stored stroke on each tick, not extended.
                realTimePath?.reset()
                realTimePoints.forEach { pointList ->
                    val path = Path()
                    pointList.forEachIndexed { index, t ->
                        if (index == 0) {
                            // Y is flipped with mapHeight, e.g. y 20 on a map 100 high draws at
                            // 80; starting each stroke with moveTo keeps strokes from joining.
                            path.moveTo(t.x.toFloat(), (mapHeight - t.y).toFloat())
                        }
                        path.lineTo(t.x.toFloat(), (mapHeight - t.y).toFloat())
                    }
                    realTimePath?.addPath(path)
                }
            }
            .loop(period = 1, unit = TimeUnit.SECONDS)
            .bindonDestroy(this)
        // On each emission the status is pointed at realTimePath again, which also covers a status
        // created after the poll started.
        realTimeDisposable = observable.commit { progressDataCurrentStatus?.run { currentPath = realTimePath ?: Path() };iGsViewDataChangeListener?.invalidate() }
    }

    // 用于绘制未覆盖区域
    private var autoCoverDisposable: Disposable? = null
    /**
     * Server index where the next unfilled-point request starts; clearAlready resets it to 0.
     */
    private var autoCoverUnfillPathIndex = 0
    private var autoCoverUnfilledPositions = CopyOnWriteArrayList<GridPosition>()

    private fun getUnFilledPoints() {
        // Any earlier request is cancelled so that only one at a time adds points.
        autoCoverDisposable?.dispose()
        val observable = Observable.defer { progressApi.getAutoCoverUnilledPoints(autoCoverUnfillPathIndex) }
            .rxData(this)
            .filter { it.data.isNotEmpty() }
            .flatMap {
                // Records where the server's data ended, so that the next request continues from
                // there.
                autoCoverUnfillPathIndex = it.end_index
                Observable.just(it.data.map { pos ->
                    GridPosition(pos.position.x, mapHeight - pos.position.y)
                })
            }
            .doOnNext {
                autoCoverUnfilledPositions.addAll(it)
                // Unfilled points are drawn only after more than 10 have accumulated; the whole
                // list is compressed with Douglas and turned into a new path on each batch.
                if (autoCoverUnfilledPositions.size > 10) {
                    val path: Path = progressPath(
                        mutableMapOf("autoCoverUnfilledPath" to Douglas.regressiveAndCompressForPointCompress(
                            autoCoverUnfilledPositions.toMutableList()))
                        )["autoCoverUnfilledPath"]!!
                    // Each batch adds another path to alreadyPathMap, so it stays drawn beneath
                    // the current piece.
                    alreadyPathMap[path] = getPaintByCleanMode(cleanMode, robotParam, false)
                }
            }

        // commit is called without a callback, so the drawing is updated only when the view is
        // next redrawn.
        autoCoverDisposable = observable.commit()
    }

    /**
     * There is no single selected item, so this is always null.
     */
    override fun getData(): CalculateResult? = null

    /**
     * Nothing is released here; the real-time poll is tied to destruction through bindonDestroy.
     */
    override fun onDestroy() {

    }

}
