/*
 * Tracks a robot deployment workflow: a filtered list of DeployItem steps, which step is current,
 * and the status of each step. getHomeItems builds the step list from string resources, trims it
 * by robot configuration and model, and stores it in currentList. enter, skip, pause, finished and
 * reset then change statuses through StatusManager extensions, while getCurrentStep,
 * getCurrentTitle and the is* queries read currentId. Resetting a step also sends empty data for
 * the steps after it through Api.putDeploy. checkRole and showRoleDialog gate entry on a user role
 * stored in ConfigSingleton, and showTipsDialog completes a step from a confirmation dialog.
 */
package com.brabevan.settingmodule.deploy

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.brabevan.settingmodule.R
import com.brabevan.settingmodule.deploy.common.PreparationDeployActivity
import com.brabevan.settingmodule.deploy.sub.DeployModeCreateMapActivity
import com.brabevan.settingmodule.deploy.sub.DeployModeSubListActivity
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.rx.commit
import com.veldenia.commonutillib.rx.loadingDialog
import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.veldenia.commonutillib.ui.dialog.CustomDialog
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.commonutillib.util.getString
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.DeployItem
import com.veldenia.gsservicesdkgenerate.Role
import io.reactivex.Observable

/**
 * Because this is an object, currentId, isInitStatus and currentList are shared process-wide, so
 * any screen calling enter, skip or pause changes what getCurrentStep and getCurrentTitle report
 * everywhere.
 */
object DeployHomeHelper {
    // 拆箱与部署
    const val unpacking_n_deployment = "unpacking_n_deployment"

    // 创建地图
    const val create_map = "create_map"

    // 地图管理
    const val map_management = "map_management"

    // 客户培训
    const val customer_train = "customer_train"

    // 调试机器人
    const val debugging_robot = "debugging_robot"


    // 机器人设定
    const val robot_settings = "robot_settings"

    // 站点管理
    const val site_management = "site_management"

    // 建筑管理
    const val building_management = "building_management"

    // 电梯管理
    const val elevator_management = "elevator_management"

    // 清扫配置
    const val clean_config = "clean_config"

    // 任务规划
    const val task_planning = "task_planning"

    // 任务调度
    const val task_scheduling = "task_scheduling"

    // 辅设管理
    const val peripheral_management = "peripheral_management"

    // 测试模式
    const val test_mode = "test_mode"

    // 测试桩
    const val test_pile_mode = "test_pile_mode"

    /**
     * When true, finished and reset accept any id, not only the current one; resetStatus is the
     * only place in this object that sets it, and it sets it to true.
     */
    var isInitStatus = false

    /**
     * An empty string means no step is selected; getCurrentStep then returns -1 and
     * getCurrentTitle returns an empty string.
     */
    var currentId: String = ""

    /**
     * getHomeItems assigns this field itself, so every later call to getHomeItems replaces the
     * list that the status methods work on.
     */
    private var currentList = getHomeItems()


    /**
     * Zero-based index of the current id in the filtered list, or -1 when it is absent, for
     * example after resetStatus or when removeUnusedItem dropped that id.
     */
    fun getCurrentStep(): Int {
        return currentList.indexOfFirst { it.id == currentId }
    }

    fun getTotalSteps(): Int {
        return currentList.size
    }

    fun getCurrentTitle(): String {
        return currentList.firstOrNull { it.id == currentId }?.name ?: ""
    }

    //带有地图尺寸key
    val mapDimensionKeySet = hashSetOf(map_management, test_mode)

    /**
     * Unlike mapDimensionKeySet, this also includes create_map, so the map name is shown while a
     * map is being created.
     */
    private val showMapNamePage = hashSetOf(create_map, map_management, test_mode)

    fun isKeyWithMapDimension(): Boolean {
        return mapDimensionKeySet.contains(currentId)
    }

    fun isTelleZo(): Boolean {
        return currentId == map_management
    }

    fun isTestMode(): Boolean {
        return currentId == test_mode
    }

    fun isShowMapName(): Boolean {
        return showMapNamePage.contains(currentId)
    }

    /**
     * Every status method delegates to extension functions brought into scope by
     * with(StatusManager) and applied to currentList.
     */
    fun update(downloadData: List<DeployItem>?) {
        with(StatusManager) { currentList.update(downloadData) }
    }

    /**
     * enter, skip and pause record the id as current before changing its status, so later finished
     * or reset calls for the same id pass their guard.
     */
    fun enter(id: String) {
        currentId = id
        with(StatusManager) { currentList.enter(id) }
    }

    fun skip(id: String) {
        currentId = id
        with(StatusManager) { currentList.skip(id) }
    }

    fun pause(id: String) {
        currentId = id
        with(StatusManager) { currentList.pause(id) }
    }

    /**
     * Ignored unless id is the current step or isInitStatus is set, so a late call for another
     * step does not mark that step finished.
     */
    fun finished(id: String) {
        if (currentId == id || isInitStatus) {
            with(StatusManager) { currentList.finished(id) }
        }
    }

    fun reset(id: String) {
        if (currentId == id || isInitStatus) {
            // The value the callback receives is increased by one before it is passed on, so the
            // server data is cleared only from the next position onward.
            with(StatusManager) { currentList.reset(id) {
                resetDataFrom(it + 1).commit { }
            } }
        }
    }

    /**
     * Same as reset, but without the current-id guard.
     */
    fun justReset(id: String) {
        with(StatusManager) { currentList.reset(id) {
            resetDataFrom(it + 1).commit { }
        } }
    }

    /**
     * Maps every item from position to the end to an empty list. With four items, position 2
     * clears items 2 and 3; position 4 is capped at 3, so the last item is still cleared.
     */
    fun resetDataFrom(position: Int): Observable<String> {
        val resetData = mutableMapOf<String, List<DeployItem>>()
        currentList.subList(position.coerceAtMost(currentList.size - 1), currentList.size).forEach {
            resetData[it.id] = emptyList()
        }
        return resetData(resetData)
    }

    private fun resetData(dataMap: Map<String, List<DeployItem>>): Observable<String> {
        // mutableMapOf returns a LinkedHashMap, which is a HashMap, so the cast succeeds for maps
        // built by resetDataFrom.
        return Api.putDeploy(dataMap as HashMap<String, List<DeployItem>>).rxData()
    }

    /**
     * Clears the selection and opens the guards in finished and reset for any id.
     */
    fun resetStatus() {
        currentId = ""
        isInitStatus = true
    }

    fun isFinished(): Boolean {
        return with(StatusManager) { currentList.isFinished() }
    }

    fun hasPaused(): Boolean {
        return with(StatusManager) { currentList.hasPaused() }
    }

    fun checkRole(context: Context, onNext: () -> Unit = {}) {
        // Users whose role is still Role.Default are sent to PreparationDeployActivity and onNext
        // is not called; any other role goes straight to onNext.
        ConfigSingleton.nUpdate.commit { config ->
            if (config.role == Role.Default) {
                currentActivity().startActivity(
                    Intent(
                        currentActivity(),
                        PreparationDeployActivity::class.java
                    )
                )
            } else {
                onNext()
            }
        }
    }

    fun showRoleDialog(context: Context, onNext: () -> Unit = {}) {
        CustomDialog
            .create(context, R.layout.dialog_role_select)
            .onViewCreatedListener { mDialog, contentView ->
                val oldHand = contentView.findViewById<AppCompatImageView>(R.id.old_hand)
                val greenHand = contentView.findViewById<AppCompatImageView>(R.id.green_hand)
                // Preselects the icon that matches the saved role; Default leaves both icons
                // unselected.
                when (ConfigSingleton.currentRole) {
                    Role.OldHand -> oldHand.isSelected = true
                    Role.GreenHand -> greenHand.isSelected = true
                    else -> {}
                }
                oldHand.click {
                    // Edits a copy of the config with the chosen role. The dialog closes and
                    // onNext runs only after the update commits, and a loading dialog shows until
                    // then.
                    val copy = ConfigSingleton.copy
                    copy.role = Role.OldHand
                    ConfigSingleton.update(copy).bindonDestroy(it).loadingDialog().commit {
                        mDialog.dismiss()
                        onNext()
                    }
                }
                greenHand.click {
                    val copy = ConfigSingleton.copy
                    copy.role = Role.GreenHand
                    ConfigSingleton.update(copy).bindonDestroy(it).loadingDialog().commit {
                        mDialog.dismiss()
                        onNext()
                    }
                }
                // Closing dismisses the dialog without saving a role or calling onNext.
                contentView.findViewById<View>(R.id.iv_close).click {
                    mDialog.dismiss()
                }
            }
            .show()
    }

    /**
     * Titles and descriptions are read from resources on each call. Three of the four entries open
     * DeployModeSubListActivity, and create_map opens DeployModeCreateMapActivity. Only
     * debugging_robot is marked unskipable.
     */
    fun getHomeItems(): ArrayList<DeployItem> {
        val id_17_title = getString(R.string.unpacking_n_deployment_title)
        val id_17_description = getString(R.string.unpacking_n_deployment_description)
        val id_20_title = getString(R.string.create_map)
        val id_20_description = getString(R.string.create_map_description)
        val id_23_title = getString(R.string.map_management)
        val id_23_description = getString(R.string.man_management_description)
        val id_29_title = getString(R.string.debugging_robot_title)
        val id_29_description = getString(R.string.debugging_robot_description)
        return arrayListOf(
            DeployItem(
                id = unpacking_n_deployment,
                name = id_17_title,
                description = id_17_description,
                icon = R.drawable.svg_unpacking_n_deployment,
                action = {
                    currentActivity().startActivity(
                        Intent(
                            currentActivity(),
                            DeployModeSubListActivity::class.java
                        )
                    )
                }
            ),
            DeployItem(
                id = create_map,
                name = id_20_title,
                description = id_20_description,
                icon = R.drawable.icon_environment_create_50,
                action = {
                    currentActivity().startActivity(
                        Intent(
                            currentActivity(),
                            DeployModeCreateMapActivity::class.java
                        )
                    )
                }
            ),
            DeployItem(
                id = map_management,
                name = id_23_title,
                description = id_23_description,
                icon = R.drawable.icon_map_manage_50,
                action = {
                    currentActivity().startActivity(
                        Intent(
                            currentActivity(),
                            DeployModeSubListActivity::class.java
                        )
                    )
                }
            ),
            DeployItem(
                id = debugging_robot,
                name = id_29_title,
                description = id_29_description,
                unskipable = true,
                icon = R.drawable.icon_test_mode_50,
                action = {
                    currentActivity().startActivity(
                        Intent(
                            currentActivity(),
                            DeployModeSubListActivity::class.java
                        )
                    )
                }
            )
        ).also {
            // The same list object is assigned before filtering, so removals made by
            // removeUnusedItem also show in currentList.
            currentList = it
            removeUnusedItem(it)
        }
    }

    // Drops the entries that do not apply to this robot's configuration
    private fun removeUnusedItem(data: ArrayList<DeployItem>) {
        // Because this is a set, an id added by several rules is still removed only once.
        val removeItem = HashSet<String>()

        // peripheral_management is removed here directly when there is no pile, before the
        // collected set is applied.
        if (!ConfigSingleton.hasPile) data.removeAll { it.id == "peripheral_management" }
        // Exactly one of site_management and building_management is dropped, depending on
        // up2Cloud; without an elevator, both are dropped.
        if (ConfigSingleton.up2Cloud) {
            removeItem.addAll(listOf(building_management))
        } else {
            removeItem.addAll(listOf(site_management))
        }

        if (!ConfigSingleton.hasElevator) {
            removeItem.addAll(listOf(site_management, building_management))
        }

        // Model rules add to the set, so a model that matches several checks loses the union of
        // their ids.
        if (GsCommSDK.isRobotS() || GsCommSDK.isRobotSW()) {
            removeItem.addAll(listOf(clean_config, test_mode, peripheral_management))
        }

        if (GsCommSDK.isRobot75()) {
            removeItem.addAll(listOf(site_management, building_management, test_pile_mode, task_scheduling))
        }

        data.removeAll { removeItem.contains(it.id) }
    }

/**
 * Confirming marks the step as entered and then as finished.
 */
fun showTipsDialog(id: String, content: String) {
        val currentActivity = currentActivity()
        CommonTextTipsDialog(currentActivity)
            .singleButton(true)
            .content(content)
            .onConfirmButtonClicked {
                // enter must run first, because finished acts only when id is the current step.
                enter(id)
                finished(id)
                dismiss()
                // Registers a dismiss listener that posts an update_page event with an empty
                // payload on RxBus.
                setOnDismissListener {
                    RxBus.post("update_page", "")
                }
            }
            .show()

    }

    val page_01 = "_page_01"

}
