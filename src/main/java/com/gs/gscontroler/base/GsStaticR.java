/*
 * Holds the string and integer constants that the controller code shares, grouped into nested
 * classes by use: task and command names, configuration keys and paths, position types,
 * application states, notice words, screen names, function ids, device field names, position
 * attribute flags and status codes. None of it has behaviour or mutable state. Every field is a
 * compile-time constant, so Java inlines its value into each class that reads it, and those
 * classes must be recompiled when a value here changes. Several groups are tied together only by
 * matching string or number values, as the comments on each group point out.
 */
package com.gs.gscontroler.base;

/**
 * Only static members live here; the nested classes act as namespaces and are reached as
 * GsStaticR.setting.LOOP, GsStaticR.putstatus.REACHED_407 and so on.
 */
public final  class GsStaticR {
    /**
     * Holds two kinds of string: PascalCase task names ending in Task, and lowercase snake_case
     * keys such as unfilled_paths, path_name, the graph_* names and the
     * executelist_add/executelist_run pair.
     */
    public static final class execute{
        public static final String PLAYDYNAMICPATHTASK="PlayDynamicPathTask";
        public static final String PLAYPATHTASK="PlayPathTask";
        public static final String PLAYUNFILLEDPATHTASK="PlayUnfilledPathTask";
        public static final String PLAYAREAPATHTASK="PlayAreaPathTask";
        public static final String PLAYOILPATHTASK="PlayOilPathTask";
        /**
         * The value is PlayInspectPathTask, not the spelling of the constant name, so a text
         * search for the name's wording will not find places that use the literal.
         */
        public static final String PLAYINSPECTIONPATHTASK="PlayInspectPathTask";
        /**
         * The value reads PlayOfflinePathTask, while the constant name spells the middle word
         * differently, so refer to it by the constant rather than by the name's wording.
         */
        public static final String OFFLINEATHTASK="PlayOfflinePathTask";
        public static final String NAVIGATIONTASK="NavigationTask";
        public static final String UNFILLEDPATHSFIELDNAME = "unfilled_paths";
        public static final String NAVIGATIONFIELDNAME = "position_name";
        public static final String PLAYPATHFIELDNAME = "path_name";
        public static final String EXECUTELISTADD = "executelist_add";
        public static final String EXECUTELISTRUN = "executelist_run";
        public static final String PLAYGRAPHPATHTASK="PlayGraphPathTask";
        public static final String PLAYGRAPHPATHGROUPTASK="PlayGraphPathGroupTask";
        public static final String PLAYGRAPHPATHGROUPNAME = "graph_path_group_name";
        public static final String PLAYGRAPHNAME = "graph_name";
        public static final String PLAYGRAPHPATHNAME = "graph_path_name";
    }

    /**
     * Only two category ids are defined, 0 and 1; any other int has no named meaning in this
     * class.
     */
    public static final class  CreateTaskCategory{
        public static final int TASK_CATEGORY_WASH=0;
        public static final int TASK_CATEGORY_STAINS=1;
    }

    /**
     * Mixes three forms: short snake_case keys such as loop, camelCase keys such as brushOpen, and
     * slash paths under /device/... and /strategy/.... Most leveled items come in pairs where the
     * _SETTING path is the reading path plus _setting, e.g. FAN_LEVEL /device/scrubber/fan_level
     * and FAN_LEVEL_SETTING /device/scrubber/fan_level_setting.
     */
    public static final class setting {
        public static final String STOP_ALL = "stop_all";
        public static final String LOOP = "loop";
        public static final String PAUSE = "Pause";
        public static final String WANDER = "Wander";
        public static final String WALL_CALIBRATE = "wall_calibrate";
        public static final String FLOOR_CALIBRATE = "floor_calibrate";
        public static final String ODOM = "odom";
        public static final String ULTRASONIC = "ultrasonic";
        public static final String LASER = "laser";
        public static final String DEVICE = "device";
        public static final String DISTANCE = "distance";
        public static final String AUTO_MODE = "auto_mode";
        public static final String BRUSH_DOWN = "brush_down";
        public static final String BRUSH_MOTOR = "brush_motor";
        public static final String DETERGENT_MOTOR = "detergent_motor";
        public static final String SQUEEGEE_DOWN = "squeegee_down";
        public static final String SQUEEGEE_MOTOR = "squeegee_motor";
        public static final String BRAKER = "braker";
        public static final String EMERGENCY_STOP = "emergency_stop";
        public static final String LED_LIGHT = "led_light";
        /**
         * The detergent paths share the /device/scrubber/ prefix. CLEANING_AGENT_LEVEL and
         * CLEANING_AGENT_SETTING follow the same _setting pairing as the level pairs further down.
         */
        public static final String CLEANING_ENABLE="/device/scrubber/enable_detergent";
        public static final String CLEANING_AGENT_SETTING="/device/scrubber/detergent_level_setting";
        public static final String CLEANING_AGENT_LEVEL="/device/scrubber/detergent_level";
        /**
         * The same beeping item has three spellings: this path, the short key keep_beeping further
         * down, and keepBeeping in operatedevice, and none of the three strings equals another.
         */
        public static final String KEEP_BEEPING_SETTING="/device/scrubber/keep_beeping";
        public static final String ENABLE_FILTER_SETTING="/device/scrubber/enable_filter";
        public static final String SWEEPER_WIDTH= "/device/scrubber/width";
        public static final String SWEEPER_LEFT_SPREAD_WIDTH= "/device/scrubber/left_spread_width";
        public static final String SWEEPER_RIGHT_SPREAD_WIDTH= "/device/scrubber/right_spread_width";

        public static final String FILTER_MOTOR_ALERT_DURATION = "/device/scrubber/filter_motor_alert_duration";

        /**
         * These three paths end in _alert, while the camelCase keys suctionBladeUsageAlert,
         * brushUsageAlert and filterUsageAlert further down are different strings for the same
         * items.
         */
        public static final String SUCTION_BLADE_USAGE_ALERT_SET = "/device/scrubber/suction_blade_usage_alert";
        public static final String BRUSH_USAGE_ALERT_SET = "/device/scrubber/brush_usage_alert";
        public static final String FILTER_USAGE_ALERT_SET = "/device/scrubber/filter_usage_alert";

        /**
         * This is the only path here under /device/track_motor/; its camelCase key counterpart is
         * DRIVING_MOTOR_USAGE_ALERT, drivingMotorUsageAlert.
         */
        public static final String DRIVING_MOTOR_ALERT = "/device/track_motor/mileage_alert";  // 行走轮行驶里程提示阈值

        /**
         * The inner area uses the suffix _0 and the outer area uses _1; each length pairs with the
         * width of the same index.
         */
        public static final String SAFE_AREA_INNER_LENGTH="/strategy/laser_filter/safe_area_filter/length_0" ;
        public static final String SAFE_AREA_INNER_WIDTH="/strategy/laser_filter/safe_area_filter/width_0";
        public static final String SAFE_AREA_OUTER_LENGTH="/strategy/laser_filter/safe_area_filter/length_1" ;
        public static final String SAFE_AREA_OUTER_WIDTH="/strategy/laser_filter/safe_area_filter/width_1";

        /**
         * Holds exactly the same string as AUTO_CLEAN_PATH_SPEED_LEVEL, so equals() cannot tell
         * the two apart, and one string switch cannot use both as case labels because duplicate
         * labels do not compile.
         */
        public static final String SPEED_LEVEL= "/strategy/follow_base/speed_level";
        public static final String AUTO_SEND_TASK_REPORT= "/strategy/console/auto_send_task_report";

        /**
         * The command is a short key, while its overcurrent limit and alert duration are
         * /device/scrubber/ paths.
         */
        public static final String SPRAY_MOTOR_COMMAND = "spray_motor_command";  // 水喷雾电机AB控制
        public static final String SPRAY_MOTOR_OVERCURRENT_AMPERE = "/device/scrubber/spray_motor_overcurrent_ampere";  // 水喷雾电机过流电流参数

        public static final String SPRAY_MOTOR_ALERT_DURATION = "/device/scrubber/spray_motor_alert_duration";  // 水喷雾电机提醒阈值

        public static final String BATTERY_POWER_LEVEL = "";
        /**
         * The battery group sits under /device/battery/. BATTERY_POWER_LEVEL_SETTING is the
         * voltage_level path, and unlike the pairs elsewhere it has no _setting suffix.
         */
        public static final String IS_USE_VOLTAGE_LEVEL = "/device/battery/use_voltage_level";
        public static final String BATTERY_FULL_VOLTAGE = "/device/battery/full_voltage";
        public static final String BATTERY_EMPTY_VOLTAGE = "/device/battery/empty_voltage";
        public static final String BATTERY_POWER_LEVEL_SETTING= "/device/battery/voltage_level";

        //主机
        public static final String TRANSPORT_SPEED_LEVEL = "/device/machine/transport_speed_level";
        /**
         * The transport and manual scrub speeds sit under /device/machine/ and use the usual
         * reading/_setting pairing. The MANNUL_CLEAN values are named scrub_speed_level.
         */
        public static final String TRANSPORT_SPEED_LEVEL_SETTING = "/device/machine/transport_speed_level_setting";
        public static final String MANNUL_CLEAN_SPEED_LEVEL = "/device/machine/scrub_speed_level";
        public static final String MANNUL_CLEAN_SPEED_LEVEL_SETTING = "/device/machine/scrub_speed_level_setting";

        public static final String AUTO_CLEAN_PATH_SPEED_LEVEL= "/strategy/follow_base/speed_level";
        /**
         * Has the same follow_base prefix as SPEED_LEVEL and adds _setting.
         * GOAL_BASE_SPEED_LEVEL_SETTING below defines only the _setting form for goal_base.
         */
        public static final String AUTO_CLEAN_PATH_SPEED_LEVEL_SETTING= "/strategy/follow_base/speed_level_setting";
        public static final String SIMILAR_POINT_DETECT= "/strategy/console/similar_point_detect";
        public static final String GOAL_BASE_SPEED_LEVEL_SETTING= "/strategy/goal_base/speed_level_setting";
        public static final String KEEP_BEEPING = "keep_beeping";  // 持续警报
        public static final String FAN_LEVEL = "/device/scrubber/fan_level";  // 风机档位
        public static final String FAN_LEVEL_SETTING = "/device/scrubber/fan_level_setting";  // 风机档位
        /**
         * These fan keys are snake_case (left_fan, right_fan); operatedevice.LEFT_FAN and
         * RIGHT_FAN are leftFan and rightFan, which do not match them.
         */
        public static final String LEFT_FAN = "left_fan"; // 左风机继电器状态
        public static final String RIGHT_FAN = "right_fan"; // 右风机继电器状态
        public static final String WATER_LEVEL = "/device/scrubber/water_level";  // 供水档位
        public static final String WATER_LEVEL_SETTING = "/device/scrubber/water_level_setting";  // 供水档位
        public static final String BRUSH_PRESSURE_LEVEL = "/device/scrubber/brush_pressure_level";  // 刷盘压力档位
        public static final String BRUSH_PRESSURE_LEVEL_SETTING = "/device/scrubber/brush_pressure_level_setting";  // 刷盘压力档位
        public static final String BRUSH_SPIN_LEVEL = "/device/scrubber/brush_spin_level";  // 刷盘转速档位
        public static final String BRUSH_SPIN_LEVEL_SETTING = "/device/scrubber/brush_spin_level_setting";  // 刷盘转速档位
        public static final String LEFT_SPREAD = "left_spread"; // 左平铺继电器状态
        public static final String RIGHT_SPREAD = "right_spread"; // 右平铺继电器状态
        public static final String VALVE = "valve";  // 进水电磁阀
        /**
         * These values are camelCase, unlike the snake_case short keys around them, so they cannot
         * be built by converting a constant name.
         */
        public static final String BRUSH_OPEN = "brushOpen";  // 主滚刷
        public static final String FILTER_OPEN = "filterOpen";  // 下水口
        public static final String BRUSH_MOTOR_COMMAND = "brush_motor_command";  // 主滚刷电机命令
        public static final String SPRAY_MOTOR = "spray_motor";  // 水喷雾电机
        public static final String SPRAY_MOTOR_CURRENT = "sprayMotorCurrent";  // 水喷雾电机电流
        public static final String FILTER_MOTOR = "filter_motor";  // 过滤舱电机
        public static final String FILTER_MOTOR_CURRENT = "filterMotorCurrent";  // 过滤舱电机电流
        public static final String SPRAY_MOTOR_STATUS = "spray_motor_status";  // 水喷雾电机状态
        public static final String SUCTION_BLADE_USAGE_ALERT = "suctionBladeUsageAlert";  // 刮水刀使用期限提示
        public static final String BRUSH_USAGE_ALERT = "brushUsageAlert";  // 刷盘使用期限提示
        public static final String FILTER_USAGE_ALERT = "filterUsageAlert";  // 过滤舱使用期限提示
        public static final String DRIVING_MOTOR_USAGE = "drivingMotorUsage";  // 行走轮行驶里程
        public static final String SUCTION_BLADE_USAGE = "suctionBladeUsage";  // 刮水刀使用时间
        public static final String BRUSH_USAGE = "brushUsage";  // 刷盘使用时间
        public static final String FILTER_USAGE = "filterUsage";  // 过滤舱使用时间
        public static final String DRIVING_MOTOR_USAGE_ALERT = "drivingMotorUsageAlert";  // 行走轮行驶里程提示阈值
        public static final String LANGUAGE = "language";  // 语言设置
        public static final String SOUND = "sound";  // 语音设置
        public static final String LASER_TOPIC = "laserTopic";  // 激光雷达话题
        public static final String LASER_CONNECTION = "laserConnection";  // 激光雷达连接
        public static final String ROTATION = "rotation";  // 两侧轮是否可独立控制
        public static final String STRATEGY = "strategy";
        /**
         * The four type words and MILLISECOND are plain lowercase strings, all distinct from one
         * another and from the other keys in this class.
         */
        public static final String INT = "int";
        public static final String DOUBLE = "double";
        public static final String BOOL = "bool";
        public static final String STRING = "string";
        public static final String MILLISECOND="millisecond";

        /**
         * Each value equals the last segment of a path above: water_level ends WATER_LEVEL,
         * fan_level ends FAN_LEVEL, speed_level ends SPEED_LEVEL, and detergent_level ends
         * CLEANING_AGENT_LEVEL.
         */
        public static final String SETTING_SPEED_LEVEL = "speed_level";   //速度档位
        public static final String SETTING_PRESSURE_LEVEL = "brush_pressure_level";   //旋刷压力
        public static final String SETTING_SPIN_LEVEL = "brush_spin_level";   //旋刷转速
        public static final String SETTING_DETERGENT_LEVEL = "detergent_level";   //清洁剂
        public static final String SETTING_WATER_LEVEL = "water_level";   //供水量
        public static final String SETTING_FAN_LEVEL = "fan_level";   //风机档位

        /**
         * These PascalCase command names have the same form as the task names in execute.
         */
        public static final String MODIFYCONFIG="ModifyConfig";
        public static final String PLAYSOUND="PlaySound";
        public static final String STOPSOUND="StopSound";
        public static final String ROTATE2D="Rotate2d";
        public static final String ROTATETO2D="RotateTo2d";
        /**
         * The name SEAT_SWITCH is also used for operatedevice.SEAT_SWITCH (seatSwitch) and
         * functiontype.SEAT_SWITCH (the int 10), so qualify it with its class.
         */
        public static final String SEAT_SWITCH="/device/scrubber/enable_seat_switch";  // 座位开关
    }

    /**
     * The position type codes are distinct but not contiguous (0-3, 6, 7, 10, 11, 13, 16, 17, 19,
     * 20) and are not listed in numeric order. Use them as lookup keys; an array indexed by them
     * would need 21 slots, most of them unused.
     */
    public static final class navigate {
        public static final int  INITPOSITION=0;
        public static final int  CHARGEPOSITION=1;
        public static final int  NAVIGATEPOSITION=2;
        public static final int  RFID_POSITION=3;
        public static final int  ELEVATOR_POSITION_TYPE=6;
        public static final int  ELEVATOR_WAITTING_POSITION_TYPE=7;
        public static final int WORKSTATION_POSITION = 13;
        public static final int WORKSTATION_WAIT_POSITION = 17;
        public static final int QRCODE_POSITION = 11;  // 二维码到位点
        public static final int LANDMARK_POSITION = 10;
        public static final int MAINTENANCE_POSITION = 16;  // 维护点
        public static final int DANGER_POSITIONS = 19;  // 危险点
        public static final int ON_CALL_POSITION = 20;  // 待命点
    }

    /**
     * Each paused state is its running state plus _PAUSED. This holds for NAVIGATION, PATH,
     * GRAPH_PATH, UNFILLED_PATH, GRAPH_PATH_GROUP, PATH_GROUP, CRUISE and TASKSTATUS, so removing
     * the suffix gives back the running value.
     */
    public static final class appstatus {

        public static final String IDLE = "IDLE";
        /**
         * The value is NO_USE_MAP, which differs from the constant's name.
         */
        public static final String NOUSERMAP = "NO_USE_MAP";
        public static final String SAVING_MAP = "SAVING_MAP";
        public static final String RUNNING_PATH = "RUNNING_PATH";
        public static final String RUNNING_UNFILLED_PATH = "RUNNING_UNFILLED_PATH";
        public static final String AUTO_OVERRIDE_RECORDING_PATH = "AUTO_OVERRIDE_RECORDING_PATH";
        public static final String RUNNING_NAVIGATION = "RUNNING_NAVIGATION";
        public static final String RUNNING_PATH_GROUP = "RUNNING_PATH_GROUP";
        public static final String RUNNING_GRAPH_PATH = "RUNNING_GRAPH_PATH";
        public static final String RUNNING_GRAPH_PATH_GROUP = "RUNNING_GRAPH_PATH_GROUP";
        public static final String NOMAP = "NO_MAP";
        public static final String NOINIT = "NO_INIT";
        /**
         * MAP_NAME is camelCase mapName, unlike the uppercase state words around it.
         */
        public static final String MAP_NAME = "mapName";
        public static final String RECORDING_PATH = "RECORDING_PATH";
        public static final String SCANNING_MAP = "SCANNING_MAP";
        public static final String RUNNING_NAVIGATION_PAUSED = "RUNNING_NAVIGATION_PAUSED";
        public static final String RUNNING_PATH_PAUSED = "RUNNING_PATH_PAUSED";
        public static final String RUNNING_GRAPH_PATH_PAUSED = "RUNNING_GRAPH_PATH_PAUSED";
        public static final String RUNNING_UNFILLED_PATH_PAUSED = "RUNNING_UNFILLED_PATH_PAUSED";
        public static final String RUNNING_GRAPH_PATH_GROUP_PAUSED = "RUNNING_GRAPH_PATH_GROUP_PAUSED";
        public static final String RUNNING_PATH_GROUP_PAUSED = "RUNNING_PATH_GROUP_PAUSED";
        public static final String RUNNING_CRUISE_PAUSED = "RUNNING_CRUISE_PAUSED";
        public static final String RUNNING_CRUISE = "RUNNING_CRUISE";
        public static final String RECORDING_AREA = "RECORDING_AREA";
        public static final String RUNNING_TASKSTATUS = "RUNNING_TASKSTATUS";
        public final static String RUNNING_TASKSTATUS_PAUSED="RUNNING_TASKSTATUS_PAUSED";
        public final static String NEEDINIT="NEED_INIT";
        public final static String WAIT="WAIT";
    }

    /**
     * Three of these words end in a putstatus code: REACHED_407, UNREACHED_408 and PLANNING_406
     * match putstatus.REACHED_407 (407), UNREACHED_408 (408) and PLANNING_406 (406).
     */
    public static final class noticetypeword{
        public final static String UNREACHABLE="UNREACHABLE";
        public final static String HEADING="HEADING";
        public final static String LOCALIZATION_FAILED="LOCALIZATION_FAILED";
        public final static String GOAL_NOT_SAFE="GOAL_NOT_SAFE";
        public final static String REACHED="REACHED_407";
        public final static String UNREACHED="UNREACHED_408";
        public final static String PLANNING="PLANNING_406";
        public final static String TOO_CLOSE_TO_OBSTACLES="TOO_CLOSE_TO_OBSTACLES";
    }


    public static final class normalword{

        /**
         * The value is NO_GOAL, which differs from the constant's name.
         */
        public static final String NAVIGATEPOINTNAME = "NO_GOAL";

        /**
         * A single space, not an empty string: length() is 1 and isEmpty() is false, while trim()
         * gives an empty string.
         */
        public static final String NULL_NAME=" ";

        public static final String CURRENTPOSITION = "current_position";

    }

    public static final class toactivityname{


        /**
         * TOACTIVITYNAME names the key; the three constants after it are the values that can go
         * with it.
         */
        public final static String TOACTIVITYNAME="TO_ACTIVITY_NAME";
        public static final String SCANMAPACTIVITY = "SCAN_MAP";
        public static final String NAVIGATIONACTIVITY = "NAVIGATION";
        public final static String ROUTEFOLLOWACTIVITY="ROUTE_FOLLOW";
    }

    /**
     * Ids run from 0 to 14 with no gaps or repeats, so 15 entries cover the whole set.
     */
    public static final class functiontype{
        public final static int SCAN_MAP=0;//地图扫描
        public final static int RECORD_PATH=1;//路径录制
        public final static int GRAPH_MANAGEMENT=2;//图管理
        public final static int TASK_QUEUE=3;//排队任务
        public final static int LOOP_START=4;//工作循环
        public final static int HOMEPAGE_INIT=5;//大厅初始化
        public final static int SERVICE_ROBOT_CAMERA_CALIBRATE=6;//服务机器人相机标定
        public final static int NAVIGATE_POINT=7;//服务机器人导航点
        public final static int POINT=8;//点集合
        public static final int RECORD_PATH_MODE=9;//录制模式
        public static final int SEAT_SWITCH=10;//座位开关
        public static final int ROCKER_MODE=11;//摇杆控制

        public static final int PLAY_SOUND=12;//语音播放
        public static final int CHECK_LIST=13;//巡检单
        public static final int DEAD_MAN_SWITCH=14;//安全开关
    }

    /**
     * Keys are camelCase apart from OPERATE_DEVICE (PascalCase) and UP_TIME (all lowercase
     * uptime). BRUSH_USAGE, SUCTION_BLADE_USAGE, FILTER_USAGE and VALVE hold the same strings as
     * their setting namesakes; the other shared names differ.
     */
    public static final class operatedevice{
        public static final String OPERATE_DEVICE="OperateDevice";
        public static final String UP_TIME="uptime";
        public static final String REMAINING_TIME="remainingTime";  // 剩余工作时间
        public static final String PLAY_PATH_SPEED_LEVEL="playPathSpeedLevel";  // 播放路径速度档位
        public static final String SPEED_LEVEL="speedLevel";  // 速度档位
        public static final String SPEED="speed";  // 速度

        public static final String BATTERY="battery";  // 电池电压
        public static final String BRUSH_USAGE="brushUsage";  // 刷盘使用时间
        public static final String SUCTION_BLADE_USAGE="suctionBladeUsage";  // 刮水刀使用时间
        public static final String FILTER_USAGE="filterUsage";  // 过滤舱使用时间


        public static final String KEEP_BEEPING="keepBeeping";  // 持续警报

        public static final String BRUSH_MOTOR="brushMotor";  // 刷盘电机
        public static final String SQUEEGEE_MOTOR="squeegeeMotor";  // 刮水刀电机
        public static final String AUTO_MODE="autoMode";  // 自动模式
        public static final String BRUSH_DOWN="brushDown";  // 刷盘下放状态
        public static final String SQUEEGEE_DOWN="squeegeeDown";  // 刮水刀下放状态

        public static final String LEFT_SPREAD="leftSpread";  // 左平铺继电器状态
        public static final String RIGHT_SPREAD="rightSpread";  // 右平铺继电器状态

        public static final String SPRAY_MOTOR_WORKING="sprayMotorWorking";  // 水喷雾电机工作中
        public static final String FILTER_MOTOR="filterMotor";  // 过滤舱电机

        public static final String LEFT_FAN="leftFan";
        public static final String RIGHT_FAN="rightFan";
        public static final String LEFT_FAN_WORKING="leftFanWorking";  // 左风机工作中
        public static final String RIGHT_FAN_WORKING="rightFanWorking";  // 右风机工作中

        public static final String FAN_LEVEL="fanLevel";  // 风机档位
        public static final String BRUSH_PRESSURE_LEVEL="brushPressureLevel";  // 刷盘压力档位
        public static final String LED_LIGHT="ledLight";  // LED灯
        public static final String BRUSH_MOTOR_WORKING="brushMotorWorking";  // 刷盘电机工作中
        public static final String LED_LIGHT_WORKING="ledLightWorking";  // LED灯工作中
        public static final String WATER_LEVEL="waterLevel";  // 供水档位
        public static final String SEAT_SWITCH="seatSwitch";  // 座位开关
        public static final String EMERGENCY_STOP="emergencyStop";  // 紧急停止开关
        public static final String DETERGENT_MOTOR="detergentMotor";  // 洗涤液电机
        public static final String DETERGENT_MOTOR_WORKING="detergentMotorWorking";  // 洗涤液电机工作中
        public static final String SPRAY_MOTOR="sprayMotor";  // 水喷雾电机
        public static final String EMERGENCY="emergency";  // 急停
        public static final String INTERNET_CONNECTION="internetConnection";  // 网络连接
        /**
         * The value is brushSpinLevel, although the constant name leaves out the brush prefix.
         */
        public static final String SPIN_LEVEL="brushSpinLevel";  // 刷盘转速档位
        public static final String VALVE="valve";  // 进水电磁阀
        public static final String CLEAN_WATER_FOAM="cleanWaterFoam";  // 净水杂物
        public static final String SEWAGE_FOAM="sewageFoam";  // 污水杂物
        public static final String CLEAN_WATER_LEVEL="cleanWaterLevel";  // 净水液位
        public static final String SEWAGE_LEVEL="sewageLevel";  // 污水液位
    }

    /**
     * These are bit flags combined with |. For example, CHARGE | SEWAGE is 5, and (attr & CHARGE)
     * != 0 tests for one flag. UNDEFINE is 0, so it can only be tested with ==, because attr & 0
     * is always 0.
     */
    public static class POSITION_FUNCTION_ATTR{

        public static final int UNDEFINE = 0x00000;  // 普通点
        public static final int CHARGE = 0x00001;  // 充电点
        public static final int ADD_CLEAR_WATER = 0x00002;  // 加清水点
        public static final int SEWAGE = 0x00004;  // 倒污水点

        /**
         * 0x10000 is 65536, bit 16, well above the low flags, so it can be set together with any
         * of them without overlap.
         */
        public static final int FAILURE_STANDBY = 0x10000;
    }

    /**
     * Status codes are grouped by range: 300s, 400s, 700s and 1000s. All are distinct, so they can
     * share one switch. Each name ends in its value except PATH_IS_INVALID, which is 300.
     */
    public static final class putstatus {

        public static final int LOCALIZATION_OK_1000 = 1000;
        public static final int PATH_IS_INVALID = 300;

        public static final int NAVIGATION_TO_START_POINT_301 = 301;
        public static final int FOLLOWING_PATH_302 = 302;
        public static final int WAITING_TO_AVOID_OBSTACLE_303 = 303;
        public static final int AVOIDING_OBSTACLE_304 = 304;
        public static final int PATH_IS_NOT_SAFE_305 = 305;
        public static final int FOLLOW_PATH_FINISHED_306 = 306;

        public static final int LOCALIZATION_ERROR_401 = 401;
        public static final int GOAL_POINT_NOT_SAFE_402 = 402;
        public static final int OBSTACLE_IN_FRONT_403 = 403;
        public static final int GOAL_POINT_UNREACHABLE_404 = 404;

        public static final int LOCALIZATION_PROGRAM_INITING_1003 = 1003;
        public static final int LOCALIZATION_ERROR_NEED_RESTART_1004 = 1004;
        public static final int LASER_NOT_MATCH_1005 = 1005;
        public static final int LOCATION_LOST_1006 = 1006;
        public static final int RFID_1008 = 1008;
        public static final int RFID_VERIFY_LAOCTION_ERROR_1009 = 1009;

        public static final int USB_SECURITY_1010 = 1010;
        public static final int ULTROSONIC_TRIGGERED_1011 = 1011;

        public static final int ROBOT_GOT_STUCK_IN_OBSTACLE_702 = 702;

        /**
         * These codes continue the 401-404 run above, so the 400 range is filled from 401 to 408.
         */
        public static final int NAVIGATING_405 = 405;
        public static final int PLANNING_406 = 406;
        public static final int REACHED_407 = 407;
        public static final int UNREACHED_408 = 408;
    }
}
