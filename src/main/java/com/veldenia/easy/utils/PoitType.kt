/*
 * Integer codes for map point types, and a table mapping each listed code to its localized
 * description. The descriptions are read once, when the object is first used.
 */
package com.veldenia.easy.utils

import com.veldenia.commonutillib.util.getString
import com.veldenia.easy.R

/**
 * 地点类型
 */
object PoitType {
    /** 地点类型 -1 全部点 **/
    var All_TYPE = -1
        /**
         * Only code inside this object can reassign this or the other codes marked private set.
         */
        private set
    /** 初始位置 0 **/
    val INITIAL_POSITION_TYPE = 0
    /** 充电位置 1 **/
    var CHARGE_POSITION_TYPE = 1
        private set
    /** 导航点 2 **/
    var NAV_POSITION_TYPE = 2
        private set
    /** RFID位置 3 **/
    var RFID_POSITION_TYPE = 3
        private set
    /** 补水点 4 **/
    var WATER_POSITION_TYPE = 4
        private set
    /** 排水点 5 **/
    var DRAIN_POSITION_TYPE = 5
        private set
    /** 电梯点 6 **/
    var ELEVATOR_POSITION_TYPE = 6
        private set
    /** 电梯等候点 7 **/
    var ELEVATOR_WAITTING_POSITION_TYPE = 7
        private set
    /** 回家点 8 **/
    var HOME_POSITION_TYPE = 8
        private set
    /** 未定义类型 9 **/
    var UNDEFINED_type = 9
        private set
    /** 地标定位点 10 **/
    var LANDMARK_POSITION = 10
        private set
    /** QRCODE定位点 11 **/
    var QRCODE_POSITION = 11
        private set
    /** 相机校正点 12 **/
    var CAMERA_CELIBRATION_TYPE = 12
        private set
    /** 工作站 13 **/
    var WORKSTATION_POSITION = 13
        /**
         * MAINTENANCE_POSITION, the next code, has no private setter, so other code can reassign
         * it. pointTypeMap keeps the key 16 it was built with.
         */
        private set
    /** 维护点 16 **/
    var MAINTENANCE_POSITION = 16
    /** 工作站等待点 17 **/
    var WORKSTATION_WAIT_POSITION = 17
        private set
    /** 召唤点 20 **/
    var ON_CALL_POSITION = 20
        /**
         * Codes 8 and 9 are not in pointTypeMap, so looking them up returns null.
         */
        private set

    /** key-地点类型  val-对应描述  **/
    val pointTypeMap = mutableMapOf<Int, String>(
            All_TYPE to getString(R.string.ts_point_type_all),//全部类型为-1
            INITIAL_POSITION_TYPE to getString(R.string.ts_point_type_origin),//初始位置为0
            CHARGE_POSITION_TYPE to getString(R.string.ts_point_type_battery),//充电位置为1
            NAV_POSITION_TYPE to getString(R.string.ts_point_type_navigation),//导航点为2
            RFID_POSITION_TYPE to getString(R.string.ts_point_type_rfid),//RFID位置为3
            WATER_POSITION_TYPE to getString(R.string.ts_point_type_hydration),//补水点为4
            DRAIN_POSITION_TYPE to getString(R.string.ts_point_type_drain),//排水点为5
            ELEVATOR_POSITION_TYPE to getString(R.string.ts_point_type_elevator),//电梯点为6
            ELEVATOR_WAITTING_POSITION_TYPE to getString(R.string.ts_point_type_waiting_point),//电梯等候点为7
            LANDMARK_POSITION to getString(R.string.ts_point_type_landmark),//地标定位点为10
            QRCODE_POSITION to getString(R.string.ts_qr_code_point),//二维码位置点为11
            CAMERA_CELIBRATION_TYPE to getString(R.string.ts_camera_correction_point),//相机校正点为12
            WORKSTATION_POSITION to getString(R.string.ts_work_station_point),//工作站点为13
            MAINTENANCE_POSITION to getString(R.string.maintenance_point), //维护点为16
            WORKSTATION_WAIT_POSITION to getString(R.string.wait_point), //工作站等待点为17
            ON_CALL_POSITION to getString(R.string.on_call_point) //召唤点为20
    )

}
