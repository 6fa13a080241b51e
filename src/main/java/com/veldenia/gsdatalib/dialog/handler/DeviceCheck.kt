/*
 * Checks whether the device may start a task. It requests the list of limit keys for manual or
 * automatic mode. If any keys come back, it shows them as localized messages in one shared dialog.
 * The returned Observable emits true only when the list is empty and otherwise emits nothing.
 * checkDevice filters mParamMap to get the messages for the keys it receives. The dialog is reused
 * across calls and dismissed before it is filled again.
 */
package com.veldenia.gsdatalib.dialog.handler

import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.doOnNextMainThread
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.weak
import com.veldenia.gsdatalib.R
import com.veldenia.gsdatalib.dialog.standard.DeviceCheckDialog
import com.veldenia.gsdatalib.http.Api
import io.reactivex.Observable

object DeviceCheck {
    /**
     * The insertion order of this map sets the order of messages in the dialog, and keys missing
     * from it are never shown. The texts are resolved once, when the object is first accessed.
     */
    val mParamMap = mutableMapOf(
        "manual_charging" to getString(R.string.dl_device_check_tips1), //手动充电
        "left_crash_door_not_closed" to getString(R.string.dl_device_check_tips2), //左挡尘板未到位
        "right_crash_door_not_closed" to getString(R.string.dl_device_check_tips3), //右挡尘板未到位
        "left_dust_box_not_installed" to getString(R.string.dl_device_check_tips4),
        "right_dust_box_not_installed" to getString(R.string.dl_device_check_tips5),
        "hepa_not_installed" to getString(R.string.dl_device_check_tips6), //Hepa未安装
        "main_brush_not_installed" to getString(R.string.dl_device_check_tips7), //主刷未安装
        "left_disk_brush_not_installed" to getString(R.string.dl_device_check_tips8),
        "right_disk_brush_not_installed" to getString(R.string.dl_device_check_tips9),
        "front_roller_brush_not_installed" to getString(R.string.dl_device_check_tips10), //未安装前滚刷
        "rear_roller_brush_not_installed" to getString(R.string.dl_device_check_tips11), //未安装后滚刷
        "front_roller_brush_not_v" to getString(R.string.dl_device_check_tips12), //前滚刷未安装V型刷
        "rear_roller_brush_not_cloth" to getString(R.string.dl_device_check_tips13),//后滚刷未安装清洁布
        "rolling_brush_not_install" to getString(R.string.dl_device_check_tips14),  //滚刷未安装
        "dust_box_not_install" to getString(R.string.dl_device_check_tips15),  //尘箱未安装
        "dust_plate_not_installed" to getString(R.string.dl_device_check_tips16),  //挡尘板未安装
        "short_hair_brush_not_install" to getString(R.string.dl_device_check_tips17),  //短毛刷未安装
        "cloth_brush_not_install" to getString(R.string.dl_device_check_tips18),  //清洁布未安装
        "dust_trunk_not_install" to getString(R.string.dl_device_check_tips19),  //集尘箱未安装
        "dust_pkg_not_install" to getString(R.string.dl_device_check_tips20),  //集尘袋未安装
        "head_cover_not_closed" to getString(R.string.dl_device_check_tips21),  //主机盖没有盖好
        "clean_water_empty" to getString(R.string.dl_device_check_tips22),  //清水不足
        "dirty_water_full" to getString(R.string.dl_device_check_tips23),  //污水满
        "rfid_not_install" to getString(R.string.dl_device_check_tips24),  //rfid未安装
        "rfid_info_error" to getString(R.string.dl_device_check_tips25),  //rfid信息错误
        "front_rolling_brush_usage_exceed_limit" to getString(R.string.dl_device_check_tips26),  //前滚刷使用已达上限次数
        "after_rolling_brush_usage_exceed_limit" to getString(R.string.dl_device_check_tips27),  //后滚刷使用已达上限
        "clean_without_long_hair_brush" to getString(R.string.dl_device_check_tips28),  //未检测到长毛刷
        "clean_without_short_hair_brush" to getString(R.string.dl_device_check_tips29),  //未检测到短毛刷
        "manual_charger_connected" to getString(R.string.dl_device_check_tips30),  //手动充电器已连接
        "pedal_not_retracted" to getString(R.string.dl_device_check_tips31),  //踏板还未回收
        "handle_not_lifted" to getString(R.string.dl_device_check_tips32),  //把手未抬起
        "handle_not_down" to getString(R.string.dl_device_check_tips33),  //把手未落下
        "recovery_tank_not_installed" to getString(R.string.dl_device_check_tips34),  //回收筒没有安装好
        "recovery_tank_cover_not_closed" to getString(R.string.dl_device_check_tips35),  //回收桶盖子没有盖好
        "filling_valve_not_closed" to getString(R.string.dl_device_check_tips36),  //加水阀未关闭
        "front_access_cover_not_closed" to getString(R.string.dl_device_check_tips37),  //前盖板未到位
        "roller_cover_not_installed" to getString(R.string.dl_device_check_tips38),  //滚刷盖板未盖好
        "brush_cover_not_installed" to getString(R.string.dl_device_check_tips39),  //刷子盖板未到位
        "detergent_box_not_installed" to getString(R.string.dl_device_check_tips40),
        "degreasers_box_not_installed" to getString(R.string.dl_device_check_tips41),
        "sewage_tank_filter_basket_not_install" to getString(R.string.dl_filter_basket_not_install)
    )

    private val mDeviceDialog: DeviceCheckDialog by weak { DeviceCheckDialog() }

    /**
     * @param checkType 1为手动模式，其他为自动模式
     * @return 只在可以进行任务时发出true，不可以继续时不发出
     */
    @Synchronized
    fun checkDevice(checkType: Int, data: Any): Observable<Boolean> {
        // Deferring makes the request happen on each subscription rather than at call time. As a
        // result, @Synchronized only guards building the chain, not the request or the dialog
        // work.
        return Observable.defer {
            return@defer if (checkType == 1) {
                // If the manual response has a null data field, the stream ends with a
                // NullPointerException instead of an empty list.
                Api.getManualDeviceLimits(data).map { it.data!!.deviceLimits }
            } else {
                Api.getAutoDeviceLimits(data).rxData()
            }
        }.doOnNextMainThread {
            if (it.isNotEmpty()) {
                // Dismiss a dialog left over from an earlier check before loading new data into
                // it.
                if (mDeviceDialog.isShowing) {
                    mDeviceDialog.superDismiss()
                }
                // Example: limits [hepa_not_installed, manual_charging, foo] give the tips1
                // message, then the tips6 message, following map order. foo has no entry and is
                // dropped. If every key is unknown, the dialog still opens with an empty list.
                val filterMap = mParamMap.filter { param -> it.contains(param.key) }
                mDeviceDialog.setCheckData(checkType, filterMap.values.toList())
                mDeviceDialog.show()
            }
        }.map { it.isEmpty() }.filter { it } //空数组才是true
    }
}
