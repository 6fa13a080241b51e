/*
 * Shows the sub-steps of one deployment section and keeps their states in step with the server.
 * start loads the saved item list and, for "map_management", a set of map features that already
 * exist. It merges both into DeployHelper.currentList and hands that list to the adapter built by
 * initAdapter. Each row's buttons call DeployHelper and the view, then rebind the list. Two fields
 * carry state between calls: finishedItems goes from the map query to checkPassiveItems, and
 * testRunningData is filled by a bus listener that is registered once and is written out by
 * saveTestResult.
 */
package com.brabevan.settingmodule.deploy.sub

import android.view.View
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brabevan.settingmodule.R
import com.brabevan.settingmodule.deploy.DeployHelper
import com.brabevan.settingmodule.deploy.DeployHomeHelper
import com.brabevan.settingmodule.deploy.StatusManager
import com.brabevan.settingmodule.view.DeployQRTipsFloat
import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.rx.doOnNextMainThread
import com.veldenia.commonutillib.ui.adapter.CommonAdapter
import com.veldenia.commonutillib.ui.adapter.GsViewHolder
import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.veldenia.commonutillib.ui.view.GsButton
import com.veldenia.commonutillib.util.Debug
import com.veldenia.commonutillib.util.errorToast
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.pt2pxInt
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsdatalib.util.TrackEventHelper
import com.veldenia.gsservicesdkgenerate.CurrentTaskQueueLog
import com.veldenia.gsservicesdkgenerate.DeployItem
import com.veldenia.gsservicesdkgenerate.DeployType
import com.veldenia.gsservicesdkgenerate.MapDataInfo
import com.veldenia.gsservicesdkgenerate.VirtualObstacleData
import io.reactivex.Observable
import io.reactivex.rxkotlin.zipWith
import java.util.HashMap
import java.util.LinkedHashSet

class DeployModeSubListPresent : PresenterDelegate<DeployModeSubListContract.View>(),
    DeployModeSubListContract.Present {

    /**
     * Assigned only in initAdapter, so that must run before the start callback, save,
     * saveTestResult or the test listener reads it, or access throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var adapter: CommonAdapter<DeployItem>

    /**
     * Read once at construction and used as the first number in each row label.
     */
    internal var step = DeployHomeHelper.getCurrentStep()
    /**
     * Makes sure handleTestRun adds the bus listener at most once for the life of this presenter.
     */
    private var registered = false
    /**
     * Keys come from DeployHelper.getRequestKey("test_mode", …), with or without a map id, and
     * values are adapter item lists. The map is emptied after a map loads successfully.
     */
    private val testRunningData = HashMap<String, List<DeployItem>>()
    /**
     * Refilled only on the "map_management" path of start; other sections leave it as it was.
     */
    private val finishedItems = LinkedHashSet<String>()

    override fun start() {

        // A section that needs a map, with no current map, only prompts to create one and loads
        // nothing.
        if (DeployHomeHelper.isKeyWithMapDimension() && GsSDK.currentMapName.isEmpty()) {
            CommonTextTipsDialog(context)
                .content(R.string.check_current_map_is_empty)
                .singleButton(true)
                .onConfirmButtonClicked {
                    dismiss()
                    startActivity(DeployModeCreateMapActivity::class.java)
                }
                .show()
            return
        }

        // Load failures and a missing key both become an empty list, so zip still emits. zip waits
        // for the second source, which queries map features only for "map_management" and is
        // otherwise an empty set.
        val stream = Api.getDeploy(listOf(DeployHelper.getRequestKey())).rxData()
            .map { it[DeployHelper.getRequestKey()] ?: emptyList() }
            .onErrorReturn { emptyList() }
            .zipWith(
                if (DeployHomeHelper.currentId == "map_management") {
                    Api.getMapVirtualObstacleData("", GsSDK.currentMapName).rxData()
                        .onErrorReturnItem(VirtualObstacleData())
                        .map {
                            val set = getFinishedItem(it)
                            finishedItems.clear()
                            finishedItems.addAll(set)
                            set
                        }
                } else {
                    Observable.just(emptySet<String>())
                })
            .map { pair ->
                initData()
                DeployHelper.update(pair.first)
                checkPassiveItems()
            }
        // On completion the adapter takes DeployHelper.currentList and "update_page" is posted on
        // RxBus.
        stream.bindOnDestroy().loadingDialog().commit {
            adapter.items = DeployHelper.currentList
            RxBus.post("update_page", "")
        }
    }

    /**
     * Gives PASSIVE to each step whose id is in finishedItems and whose status is not already
     * passed. For example, "carpet" with a not-passed status becomes PASSIVE, while a passed one
     * keeps its status. The changed list is then written back through update.
     */
    override fun checkPassiveItems() {
        DeployHelper.currentList.forEach {
            if (finishedItems.contains(it.id) && !it.status.isPassed())
                it.status = DeployType.PASSIVE
        }
        DeployHelper.update(DeployHelper.currentList)
    }

    /**
     * Each flag that is exactly true adds one step id, and null or false adds nothing. Either
     * obstacle flag yields "virtual_wall", which is added once because this is a set.
     */
    private fun getFinishedItem(data: VirtualObstacleData): Set<String> = LinkedHashSet<String>().apply {
        if (data.obstacles == true || data.specialObstacles == true) {
            add("virtual_wall")
        }
        if (data.mapPng == true) {
            add("edit_origin_file")
        }
        if (data.carpets == true) {
            add("carpet")
        }
        if (data.junction == true) {
            add("crossing")
        }
        if (data.lane == true) {
            add("lane")
        }
        if (data.decelerations == true) {
            add("speed_bump")
        }
        if (data.highlight == true) {
            add("high_light")
        }
        if (data.displays == true) {
            add("exhibition")
        }
        if (data.glass == true) {
            add("glass")
        }
        if (data.elevators == true) {
            add("elevator")
        }
    }

    /**
     * Return values are discarded, so only each loader's side effects count. Unknown ids fall back
     * to the same loader as "map_management".
     */
    private fun initData() {
        when (DeployHomeHelper.currentId) {
            "peripheral_management" -> DeployHelper.getEquipmentManagementItems()
            "robot_settings" -> DeployHelper.getRobotSettingsItems()
            "debugging_robot" -> DeployHelper.getDebuggingRobotItems()
            "test_mode" -> DeployHelper.getTestModeItems()
            "map_management" -> DeployHelper.getTelleZoItems()
            "elevator_management" -> DeployHelper.getElevatorItems()
            "building_management" -> DeployHelper.getBuildingItems()
            "clean_config" -> DeployHelper.getCleanConfigItems()
            "unpacking_n_deployment" -> DeployHelper.getUnpackingDeploymentItems()
            "task_planning" -> DeployHelper.getTaskPlanningItems()
            else -> DeployHelper.getTelleZoItems()
        }
    }

    override fun initAdapter(): RecyclerView.Adapter<*> {
        adapter = object : CommonAdapter<DeployItem>(R.layout.item_deploy_sub) {
            override fun convert(holder: GsViewHolder, bean: DeployItem) {

                // Rows are recycled, so a hidden row shrinks to zero size and the visible branch
                // below must reset both visibility and layout params.
                if (bean.hide) {
                    holder.itemView.visibility = View.GONE
                    holder.itemView.layoutParams = RecyclerView.LayoutParams(0,0)
                    return
                }

                holder.itemView.visibility = View.VISIBLE
                RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.WRAP_CONTENT,
                    RecyclerView.LayoutParams.MATCH_PARENT
                ).apply {
                    marginEnd = pt2pxInt(20)
                    marginStart = pt2pxInt(20)
                    holder.itemView.layoutParams = this
                }

                holder.getView<ImageView>(R.id.iv_checked_tag).setImageLevel(bean.status.value)
                holder.getView<ImageView>(R.id.item_icon).setImageResource(bean.icon)
                // Hidden items take no number. With step 0 and one hidden item among positions
                // 0–2, the item at position 3 has two visible items before it and is labelled "1-3
                // name". Each bind costs time in proportion to its position.
                val h = "${step + 1}-${items.subList(0, holder.mPosition).sumBy { if (!it.hide) 1 else 0 } + 1}" + "  ${bean.name}"
                holder.getView<TextView>(R.id.tv_item_name).text = h
                holder.getView<TextView>(R.id.tv_description).text = bean.description
                holder.getView<CheckedTextView>(R.id.tv_optional).text =
                    getString(if (bean.optional) R.string.optional else R.string.required)
                holder.getView<CheckedTextView>(R.id.tv_optional).isChecked = bean.optional

                // The order here is: track the click, run the item's function with 0, mark it
                // entered, maybe register the test listener, then show the float.
                holder.setOnClickListener(R.id.btn_enter) {
                            TrackEventHelper.getDeployBuilder().setFunction("sub_deployment-enter_btn")
                                .setEvent("click").setEventData(bean.id).send()
                    bean.function(bean, 0)
                    DeployHelper.enter(bean.id)
                    handleTestRun(bean.id)
                    // The step's own screen shows the help float; the list hides it again.
                    DeployQRTipsFloat.get().show()

                }

                // Only in debug builds, a long press shows the example dialog and clears
                // isInitStatus.
                if (Debug.isDebug()) holder.setOnLongClickListener(R.id.btn_enter) {
                    DeployHelper.showExampleDialog(bean.id, bean.id)
                    DeployHomeHelper.isInitStatus = false
                    true
                }
                holder.getView<GsButton>(R.id.btn_enter).isEnabled = bean.status.isEnable()

                holder.setOnClickListener(R.id.help) {
                    DeployHelper.showHelpView(bean.id)
                }
                // After pausing or skipping, the view scrolls one row width forward.
                // notifyDataSetChanged rebinds every row, so labels and button states pick up the
                // new status.
                holder.setOnClickListener(R.id.skip) {
                    // 暂时无法完成的步骤保存一个未完成的状态
                    if (bean.canPause) {
                        DeployHelper.pause(bean.id)
                    } else {
                        DeployHelper.skip(bean.id)
                    }
                    view.scrollNextItem(holder.itemView.width)
                    view.updateNextButton()
                    adapter.notifyDataSetChanged()
                }
                holder.getView<TextView>(R.id.skip).apply {
                    // This relies on DeployType order. The button shows for an optional item below
                    // SKIP or a pausable item below PAUSE, and a pausable item gets the "later"
                    // label.
                    visibility = if ((bean.optional && bean.status < DeployType.SKIP)
                        || (bean.canPause && bean.status < DeployType.PAUSE)
                    ) View.VISIBLE else View.GONE
                    text = getString(if (bean.canPause) R.string.later else R.string.skip)
                    isEnabled = bean.status.isEnable()
                }


            }
        }
        return adapter
    }

    /**
     * Only "running_test" registers the listener. On bus code 202 with taskWorkStatus 0 and
     * taskType 1, each non-null mapId in tasks gets the current adapter.items under its own
     * test_mode key. Null mapIds are skipped.
     */
    internal fun handleTestRun(id: String) {
        if (id == "running_test" && !registered) {
            registered = true
            RxBus.toListener(202, CurrentTaskQueueLog::class.java).bindOnDestroy().commit {
                if (it.taskWorkStatus == 0 && it.taskType == 1) {
                    (it.tasks.asJsonArray.map {
                        it.asJsonObject?.get("mapId")?.asString
                    }).forEach {
                        if (it != null) {
                            testRunningData[DeployHelper.getRequestKey("test_mode", it)] =
                                adapter.items
                        }

                    }
                }
            }
        }
    }

    /**
     * The current items go under the test_mode key without a map id, beside any per-map entries,
     * and the whole map is saved at once.
     */
    override fun saveTestResult(): Observable<HashSet<String>> {
        val key = DeployHelper.getRequestKey("test_mode")
        testRunningData[key] = adapter.items
        return DeployHelper.saveTestResult(testRunningData)
            .bindOnDestroy()
            .loadingDialog()
    }

    /**
     * After the put succeeds, the section is set to pause if the items are finished with pauses,
     * finished if finished with none, and reset otherwise. onErrorReturn comes after doOnNext, so
     * a failed put emits "" and leaves the section status unchanged.
     */
    override fun save(): Observable<String> {
        return Api.putDeploy(hashMapOf(DeployHelper.getRequestKey() to adapter.items)).rxData()
            .doOnNext {
                if (with(StatusManager) { adapter.items.isFinished() }) {
                    if (with(StatusManager) { adapter.items.hasPaused() })
                        DeployHomeHelper.pause(DeployHelper.getRequestKey())
                    else DeployHomeHelper.finished(DeployHelper.getRequestKey())
                } else DeployHomeHelper.reset(DeployHelper.getRequestKey())
            }.onErrorReturn { "" }
            .bindOnDestroy()
            .loadingDialog()
    }

    override fun fetchMapList(): Observable<List<MapDataInfo>> {
        return Api.maps().rxData().loadingDialog().bindOnDestroy()
    }

    /**
     * A false result shows an error toast. A true one empties testRunningData, so later saves
     * include only lists collected after the new map is loaded.
     */
    override fun loadMap(mapName: String): Observable<Boolean> {
        return Api.asyncLoadMapV2(mapName)
            .loadingDialog()
            .bindOnDestroy()
            .doOnNextMainThread {
                if (!it) {
                    errorToast(getString(R.string.easy_map_load_failed))
                } else {
                    testRunningData.clear()
                }
            }
    }
}
