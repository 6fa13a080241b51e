/*
 * Groups the keys and numeric codes carried in WebSocket runtime pushes. Name holds string field
 * keys, CommonCode and Code hold Int constants, and Map pairs each map-switch event with its code.
 * Code entries are grouped by topic, not sorted by value, so check for clashes by value when
 * adding one. Inside WebSocketKey the name Map refers to this enum and hides
 * kotlin.collections.Map.
 */
package com.veldenia.commonutillib.util

/**
 * WebSocketRuntimeCode key
 */
object WebSocketKey {

    /**
     * These are string keys, not codes, and the constant names differ from the strings they hold,
     * so match on the constants.
     */
    object Name {
        /**
         * Status and result share the slamFloorRecognition prefix, and LOCATION_NEED_CONFIRM below
         * takes 0, 1 or 2.
         */
        const val SLAM_WIFI_LOCATED_STATUS = "slamFloorRecognitionStatus"
        const val SLAM_WIFI_LOCATED_FLOOR = "slamFloorRecognitionResult"

        /**
         * 0:默认值，1:需要用户人为选择楼层   2:无需用户选择楼层（定位成功 or 定位的楼层已为用户选择的楼层）
         */
        const val LOCATION_NEED_CONFIRM = "locationNeedConfirm"

        //正在用户地图中
        const val ON_CALL_MODE = "onCallMode"
    }

    /**
     * Kept apart from Code, though both hold compile-time Int constants that can be used directly
     * as when branches.
     */
    object CommonCode {
        /**
         * 切换到手动模式成功并有提示
         * 切换手动模式也使用这个弹出提示，和 930 进出电梯提示信息一次；
         */
        const val SWITCH_MANUAL = 2100

        /**
         * 更换擦地刷
         */
        const val CHANGE_BRUSH = 2799
    }

    /**
     * Values fall in several topic ranges, such as 801, 841–846, 1201–1251, 1502–1542 and
     * 2500–2602.
     */
    object Code {
        /**
         * 机器人开始执行订单任务
         */
        const val TASK_STARTED = 801

        /**
         * 2500 through 2506 cover one order run and its B-point on-call stage, from the schedule
         * change to on-call success or failure.
         */
        const val ROBOT_TASK_SCHEDULE_CHANGED = 2500//机器人任务类型更换 更新单子执行状态并刷新业务UI，比如是否完成了 A 点、B 点

        /**
         * 开始 B 点待客倒计时，未到待客最大允许距离
         *
         */
        const val ON_CALL_MODE_COUNT_DOWN_STARTED = 2501

        /**
         * 待客倒计时进入最大允许距离，取消倒计时
         *
         */
        const val ON_CALL_MODE_COUNT_DOWN_CANCELED = 2502

        /**
         * 导航到待客点
         */
        const val NAV_TO_ON_CALL_POINT = 2503

        /**
         * 弹出待客弹窗
         *
         */
        const val SHOW_ON_CALL_UI = 2504

        /**
         * 完成 B 点（执行完 B 点才收到此 code）
         *
         */
        const val NAV_TO_ON_CALL_POINT_SUCCEED = 2505

        /**
         * B 点待客失败，导航到目标点失败或者待客失败。（执行到待客点才收到，比如执行完 A 点 ，待客点失败直接导航到 C 点不会收到此 code）
         *
         */
        const val NAV_TO_ON_CALL_POINT_FAILED = 2506

        /**
         * 机器人开始执行导航任务
         *
         */
        const val NAV_STARTED = 841

        /**
         * 机器人停止执行导航任务（执行cancel）仅用于订单
         *
         */
        const val NAV_STOPPED = 842

        /**
         * 机器人到达目的地
         *
         */
        const val NAV_END = 843

        /**
         * 机器人主动暂停接口被调用
         *
         */
        const val NAV_PAUSED = 844

        /**
         * 机器人主动恢复接口被调用
         *
         */
        const val NAV_RESUMED = 845

        /**
         * 机器人被动暂停（机器人检测到人靠近，因安全策略暂停）
         *
         */
        const val NAV_CANCEL = 846

        /**
         * 电梯执行结束
         *
         */
        const val ELEVATOR_EXECUTED = 1502

        /**
         * 电梯已主动暂停
         *
         */
        const val ELEVATOR_PAUSED = 1541

        /**
         * 电梯已主动恢复
         *
         */
        const val ELEVATOR_RESUMED = 1542

        /**
         * 到达充电桩点位
         *
         */
        const val NAV_TO_CHARGING_POINT = 1201

        /**
         * 到达维护点
         *
         */
        const val NAV_TO_MAINTENANCE_POINT = 1251

        /**
         * 到达工位点
         *
         */
        const val NAV_TO_WORKSTATION = 1205

        /**
         * 电池电压值为负值
         *
         */
        const val NEGATIVE_VOLTAGE = 2602
    }

    /**
     * 机器人定位切换地图的相关推送code
     */
    enum class Map(val code: Int) {
        /**
         * 开始地图定位切换
         */
        CHANGE_MAP_LOCATE_STARTED(1581),

        /**
         * 地图定位切换完成
         */
        CHANGE_MAP_COMPLETED_AND_LOCATED(1582),

        /**
         * 机器人使用用户地图被更换（执行替换地图时推送）
         */
        ROBOT_WORK_MAP_CHANGED(1001),
    }
}
