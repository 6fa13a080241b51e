/*
 * Drives a screen for creating or editing a delay task. start waits for a sticky bus event that
 * carries either an existing DelayTask or a String, then getData chains API calls to load clean
 * modes, maps, each map's single task queues and the multi tasks, and fills the lists the view
 * shows. The selection setters change initData in place. submitDelayTask sends it as an add when
 * timedTaskId is null and as an update otherwise. getData must finish before getStrData,
 * setCommonStr or getTaskNameForMap are called, because they index its maps with !!.
 */
package com.gs.delaytasksetting.addtask

import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.http.toRetrofitService
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.util.dataFormat
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsdatalib.dialog.api.DelayTask
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.MultiTask
import com.veldenia.gsservicesdkgenerate.SubTaskCleanModel
import com.veldenia.gsservicesdkgenerate.TaskCleanModel
import com.veldenia.gsservicesdkgenerate.TaskQueues

class AddTaskPresenterImpl : PresenterDelegate<AddTaskContract.View>(),
    AddTaskContract.Presenter {

    /**
     * Null means create mode until getData builds a default, and every setter does nothing while
     * it is null. A non-null value from the bus means edit mode.
     */
    private var initData: DelayTask? = null

    /**
     * Keyed by the map_name of the first queue in each non-empty list returned for a map.
     */
    private val originSingleTaskList = mutableMapOf<String, List<TaskQueues>>()
    private val originalManyTaskList = mutableListOf<MultiTask>()

    private val mapStrings = mutableListOf<AbstractCommonStr>()
    /**
     * For each map name, the single queues (taskType 0) come first, followed by the multi tasks
     * that have a queue on that map (taskType 1).
     */
    private val taskStringData = mutableMapOf<String, MutableList<AbstractCommonStr>>()

    private var mCleanModes: SubTaskCleanModel? = null

    private val elevatorApi: AddTaskContract.ElevatorService by lazy {
        AddTaskContract.ElevatorService::class.java.toRetrofitService()
    }

    override fun start() {

        // A sticky listener also gets an event posted before start ran. A String payload selects
        // create mode, and any other payload is cast to DelayTask, which throws if it is not one.
        RxBus.toListenerStick("delayTaskData".hashCode(), Any::class.java)
            .commit {
                initData = if (it is String) {
                    null
                } else {
                    it as DelayTask
                }
                getData()
            }
    }

    private fun getData() {
        // The buildings response value is not used. flatMapIterable fans out one taskQueues
        // request per map, filter drops maps with no queues so queues[0] always exists, and toList
        // waits for all of them.
        Api.getTaskQueModes()
            .rxData()
            .doOnNext { mCleanModes = it }
            .flatMap { Api.getBuildings().rxData() }
            .flatMap { Api.maps().rxData() }
            .flatMapIterable { it }
            .flatMap { Api.taskQueues(it.name).rxData() }
            .filter { it.isNotEmpty() }
            .toList().toObservable()
            .doOnNext {
                it.forEach { queues ->
                    originSingleTaskList[queues[0].map_name] = queues
                    mapStrings.add(AbstractCommonStr(0, queues[0].map_name))
                }
                // 解析单任务
                originSingleTaskList.forEach { (t, u) ->
                    taskStringData[t] = u.map { AbstractCommonStr(1, it.name, 0) }.toMutableList()
                }
            }
            .flatMap { Api.getMultiTask() }
            .doOnNext {
                // 代表当前楼栋下的地图拿到了多任务的队列
                originalManyTaskList.addAll(it.data!!)
                // 地图名称_表示地图下的多任务
                taskStringData.forEach { entry ->
                    originalManyTaskList.forEach { task ->
                        task.multiTaskQueues.find {
                            it.taskQueue.map_name == entry.key
                        }?.let {
                            // A multi task is added once for every map it has a queue on, so a
                            // task with queues on maps A and B appears in both lists.
                            taskStringData[entry.key]?.add(AbstractCommonStr(1, task.name, 1))
                        }
                    }
                }
            }
            .loadingDialog()
            .bindonDestroy(life())
            .commit {
                // 编辑模式不能走这儿，防止数据为默认
                if (initData == null && taskStringData.isNotEmpty()) {

                    // Prefers the robot's current map when it has queues, otherwise the first map
                    // inserted.
                    val mapName =
                        if (taskStringData.keys.contains(GsSDK.getCurrentMapName())) {
                            GsSDK.getCurrentMapName()
                        } else {
                            taskStringData.entries.first().key
                        }

                    val queueName = taskStringData[mapName]!!
                    // The start time is characters 11 to 15 of the formatted current time with
                    // ":00" appended. The default uses the map's first queue, repeat [0] and the
                    // first available work mode, or null.
                    initData = DelayTask(
                        null,
                        "${System.currentTimeMillis().dataFormat()
                            .substring(11, 16)}:00",
                        queueName[0].name,
                        mapName,
                        mutableListOf(0),
                        1,
                        0L,
                        0L,
                        1.toString(),
                        (-1).toString(),
                        0,
                        mCleanModes?.availableWorkModes?.firstOrNull()
                    )
                }
                view.initDataView(initData)
            }
    }

    /**
     * Returns the live lists rather than copies. Type 1 throws for a map with no entry, and any
     * other type falls back to the map list.
     */
    override fun getStrData(strType: Int, initMapName: String): MutableList<AbstractCommonStr> {

        return when (strType) {
            0 -> mapStrings
            1 -> taskStringData[initMapName]!!
            else -> {
                mapStrings
            }

        }
    }

    override fun setRepeatData(repeatData: List<Int>) {
        initData?.repeat = repeatData
    }

    override fun setStartTime(startTime: String) {
        initData?.startTime = startTime
    }

    override fun setLoopCount(loopCount: Int) {
        initData?.loopCount = loopCount
    }

    override fun setCleanMode(modeName: TaskCleanModel) {
        initData?.workMode = modeName
    }

    override fun setCommonStr(data: AbstractCommonStr) {
        when (data.viewType) {
            0 -> {
                // 楼栋/地图名称
                initData?.mapName = data.name
                // Choosing a map resets the queue to that map's first entry and its type, and
                // leaves taskId as it was.
                initData?.taskQueueName = taskStringData[data.name]!!.first().name
                initData?.taskType = taskStringData[data.name]!!.first().taskType
            }
            1 -> {
                // 地图下的任务队列
                initData?.taskQueueName = data.name
                if (data.taskType == 0) {
                    // 单任务
                    initData?.taskType = 0
                } else {
                    // 多任务
                    initData?.taskType = 1
                    // Looks up the id by name and throws if no multi task has that name.
                    initData?.taskId = originalManyTaskList.firstOrNull { it.name == data.name }!!.id
                }
            }
        }
    }

    override fun submitDelayTask() {
        // Catches only exceptions thrown while the request is built, such as a null initData
        // hitting !!. Errors from the network call arrive later through the stream.
        try {

            (if (initData?.timedTaskId == null) {
                elevatorApi.addDelayTask(initData!!)
            } else {
                elevatorApi.updateDelayTask(initData!!)
            })
                .rxData(life())
                .loadingDialog()
                .commit {
                    // The screen closes only after a successful response.
                    finishActivity()
                }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Throws if the map has no entry. Otherwise it returns that map's first single queue, or its
     * first multi task if the map has no single queues.
     */
    override fun getTaskNameForMap(mapName: String): String {
        return taskStringData[mapName]!!.first().name
    }

    override fun getCleanModeList(): SubTaskCleanModel? {
        return mCleanModes
    }

    override fun getSelectedCleanMode(): TaskCleanModel? {
        return initData?.workMode
    }
}
