/*
 * Reports deploy-mode progress to the settings component: the string constants are deployId keys,
 * and post sends one with a finished or reset status through a CC component call. Both post and
 * the currentSubId getter first check whether the deploy-mode home activity currently exists, so
 * outside deploy mode post sends nothing and currentSubId reads as empty.
 */
package com.veldenia.commonutillib.util

import com.billy.cc.core.component.CC

object DeployModePostman {

    /**
     * 更新 现场安装配置 状态
     */
    const val finished = "finished"

    /**
     * 更新 现场安装配置 状态
     */
    const val reset = "reset"

    const val other_area = "other_area"

    /**
     * 更新 地图编辑 状态
     */
    const val map_edit = "map_edit"

    /**
     * 记录 地图编辑-设置 子状态列表-'电梯任务' 操作
     */
    const val elevator_task = "elevator_task"

    const val other_path = "other_path"

    const val clean_n_device = "clean_n_device"

    /**
     * 记录 地图编辑-设置 子状态列表-'DND设置' 操作
     */
    const val DND_settings = "DND_settings"

    /**
     * 记录 地图编辑 子状态列表-'高亮' 操作
     */
    const val high_light = "high_light"

    /**
     * 记录 地图编辑 子状态列表-'地毯' 操作
     */
    const val carpet = "carpet"

    /**
     * 记录 地图编辑 子状态列表-'玻璃' 操作
     */
    const val glass = "glass"

    /**
     * 记录 地图编辑 子状态列表-'门槛' 操作
     */
    const val sill = "sill"

    /**
     * 记录 地图编辑 子状态列表-'道闸' 操作
     */
    const val crossing = "crossing"

    /**
     * 记录 地图编辑 子状态列表-'电梯' 操作
     */
    const val elevator = "elevator"

    const val lane = "lane"

    /**
     * 记录 地图编辑 子状态列表-'减速带' 操作
     */
    const val speed_bump = "speed_bump"

    /**
     * 记录 地图编辑 子状态列表-'虚拟墙' 操作
     */
    const val virtual_wall = "virtual_wall"

    /**
     * 记录 地图编辑 子状态列表-'自动覆盖' 操作
     */
    const val auto_cover = "auto_cover"

    /**
     * 记录 地图编辑 子状态列表-'实时自动覆盖' 操作
     */
    const val real_time_auto_cover = "real_time_auto_cover"

    const val customer_answer = "customer_answer"

    const val customer_evaluation = "customer_evaluation"

    const val path_management = "path_management"

    const val point_management = "point_management"

    const val task_subarea = "task_subarea"

    const val equipment_management = "equipment_management"

    const val cleaning_effect_test = "cleaning_effect_test"

    const val running_test = "running_test"

    const val pile_test = "pile_test"

    const val prepare_environment = "prepare_environment"

    const val building_config = "building_config"

    const val floor_config = "floor_config"

    const val advance_settings = "advance_settings"

    const val system_settings = "system_settings"

    const val combined_task = "combined_task"

    const val timed_task = "timed_task"

    const val device_status = "device_status"

    const val exhibition = "exhibition"

    const val reconfirmation = "reconfirmation"

    const val unpacking_info = "unpacking_info"

    const val install_peripheral = "install_peripheral"

    const val bind_clean_config = "bind_clean_config"

    const val bind_floor_map = "bind_floor_map"

    const val teaching_demonstration = "teaching_demonstration"

    /**
     * 编辑原地图文件状态
     */
    const val edit_origin_file = "edit_origin_file"

    /**
     * 是否处于部署模式(部署模式首页是否存在)
     */
    fun isDeployMode(): Boolean {
        return try {
            // The activity class is loaded by name; if it is not in the app, Class.forName throws
            // and the result is false rather than a crash.
            AppManager.get().isExist(Class.forName("com.brabevan.settingmodule.deploy.home.DeployModeHomeActivity"))
        } catch (e: Exception) {
            false
        }
    }
    /**
     * The custom JvmName keeps this getter from clashing with isDeployMode() on the JVM.
     */
    val isDeployMode @JvmName("isDeployModeValue") get() = isDeployMode()

    var currentSubId: String = ""
        /**
         * Only the getter is gated: a value set outside deploy mode is kept and reappears once
         * deploy mode is entered again.
         */
        @JvmName("currentSubIdValue") get() = if (isDeployMode()) field else ""
    /**
     * Goes through the gated getter, so it also returns an empty string outside deploy mode.
     */
    fun getCurrentSubId() = currentSubId

    /**
     * 部署模式打开时更新对应项的状态
     */
    @JvmOverloads
    fun post(id: String, status: Boolean = true) {
        // Returns before building the call, so no component request is sent when deploy mode is
        // off.
        if (!isDeployMode()) return
        // For example post(carpet) sends status "finished" with deployId "carpet", and
        // post(carpet, false) sends "reset".
        val value = if (status) finished else reset
        // The component name, action name and param keys must match what the receiving component
        // expects, or the update will not reach it.
        CC.obtainBuilder("SettingComponentCC")
            .setActionName("deployStatus")
            .setParams(
                mapOf(
                    "status" to value,
                    "deployId" to id
                )
            )
            .build().call()
    }
}
