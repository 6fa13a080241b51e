/*
 * Groups integer event codes for RxBus, which pairs a code with a payload class when subscribing,
 * as MainApplication does with home.CHANGE_APP_STATUS and String. The nested classes split codes
 * by area into separate ranges: home 1 to 29, route 100 to 111, execute 200 to 215, setting 300
 * and Vir 402, so no two constants here share a value. A new code should take an unused value
 * inside its group's range so the ranges stay apart.
 */
package com.gs.gscontroler.base;

public final class RxBusType {
    /**
     * Values are not contiguous: 3 to 7 and 9 are unused, and the rest run from 10 to 29.
     * CHANGE_APP_STATUS is subscribed with a String payload by MainApplication.
     */
    public final static class home {
        public final static int CHANGE_APP_STATUS = 1;
        public final static int TO_SCAN_FRAGMENT = 2;
        public final static int NAVIGATE_ITEM_CLICK = 8;
        public final static int NOTIFY_ITEM = 10;
        public final static int PING_SERVICE = 11;
        public final static int TITLE_CHANGE = 12;
        public final static int HOME_DRAWER_STATE = 13;
        public final static int CONTROL_SERVICE = 14;
        public final static int CLOSE = 15;
        public final static int DELETE_NAVI_POINT = 16; // 删除点位和组
        public final static int NAVIGATE_POINT_GROUP_CLICK = 17;
        public final static int RESET_PING_FRIST = 18;
        public final static int CHANGE_WIFI = 19;
        public final static int DEVICE_STATUS = 20;
        public final static int PATH_MANAGEMENT_CHANGE_MAP = 21;
        public final static int CLOSE_DATAINPUT = 22;
        public final static int ROBOT_STATUS = 23;
        public final static int HEALTH_STATUS = 24;
        public final static int MOVE = 25;
        public final static int SET_CONFIG_BEAN = 26;
        public final static int CHANGE_WEBSOCKET_SUBSCRIPTION = 27;
        public final static int CHANGE_EXECUTE_STATUS = 28;
        public final static int CHANGE_DEAD_MAN_SWITCH = 29;
    }

    /**
     * Declared out of numeric order; the values cover 100 to 111 with none missing, so the next
     * free route code is 112.
     */
    public final static class route {
        /** 新建路线点击 */
        public final static int ROUTE_MULTI_ADD_ACTION = 102;
        /** 保存多级路线点击 */
        public final static int ROUTE_MULTI_SAVE_ACTION = 101;
        /** 关闭多级路线 */
        public final static int ROUTE_MULTI_DRAW_CLOSE = 100;
        /** 添加多级路线动作 */
        public final static int COMBINE_PATH_ADD = 105;
        /** 添加单级路线动作 */
        public final static int ROUTE_NORMAL_ADD_ACTION = 103;
        /** 添加单级路线轨迹点 */
        public final static int ROUTE_RECORD_SAVE = 104;
        /** 手动添加行走路径 */
        public final static int SKETCH_PATH_ADD = 106;
        /** 自动生成行走路径动作 */
        public final static int SKETCH_PATH_AUTO_ADD = 107;
        /** 实时保存路径动作 */
        public final static int REAL_TIME_AUTO_COVER_ADD = 108;
        /** 实时检测自动填充 */
        public final static int REAL_TIME_INSPECTION_ADD = 109;
        /** 实时纠偏 */
        public final static int REAL_TIME_OFFLINE_ADD = 110;
        /** 实时覆盖路径创造点 */
        public final static int REAL_TIME_PATH_ADDED = 111;
    }

    /**
     * Covers 200 to 215 with no gaps, listed out of numeric order, so check the whole group before
     * picking 216 for a new code.
     */
    public final static class execute {
        /** 多级编辑流程添加路线 */
        public final static int EXECUTE_QUEUE_ADD_GRAPHPATH = 202;
        /** 创建多级编辑流程保存 */
        public final static int EXECUTE_QUEUE_EDIT_SAVE = 203;
        /** 查看执行队列执行动作 */
        public final static int EXECUTE_QUEUE_SELECT_LIST_ACTION = 204;
        /** 查看单级编辑流程导航点 */
        public final static int EXECUTE_QUEUE_SELECT_SINGLE_NAVIGATION = 205;
        /** 多级编辑流程添加导航点 */
        public final static int EXECUTE_QUEUE_ADD_NAVIGATION = 200;
        /** 查看单级编辑流程遍历点 */
        public final static int EXECUTE_QUEUE_SELECT_SINGLE_PLAYPATH = 206;
        /** 查看单级编辑流程遍历轨迹 */
        public final static int EXECUTE_QUEUE_SELECT_SINGLE_PLAYGRAPH = 207;
        /** 查看多级编辑流程遍历导航点和组 */
        public final static int EXECUTE_QUEUE_SELECT_SINGLE_PLAYGRAPHGROUP = 208;
        /** 添加单级编辑流程未填充点 */
        public final static int EXECUTE_QUEUE_SELECT_SINGLE_UNFILLED = 209;

        // 添加新的点地址
        public final static int EXECUTE_QUEUE_ADD_PATH = 201;
        // 单击改变节点类型
        public final static int EXECUTE_QUEUE_CHANGE_POINTMESSAGE = 210;
        // 添加新的 graph_path
        public final static int EXECUTE_QUEUE_ADD_NEW_GRAPHPATH = 211;
        // 添加一个新点
        public final static int EXECUTE_QUEUE_ADD_NEW_POINT = 212;
        // 改变节点类型
        public final static int CHANGE_TYPE = 213;
        // 从创建的任务队列页面跳转到map拖拽
        public final static int EXECUTE_QUEUE_ADD_NEW_TASK_QUEUE = 214;
        // 自动覆盖
        public final static int EXECUTE_QUEUE_ADD_REAL_TIME_AUTO_COVER = 215;
    }

    /**
     * Single config-change code, alone in the 300 range.
     */
    public final static class setting {
        public final static int CONFIG_CHANGE = 300;
    }

    /**
     * Only 402 is used in this group; 400 and 401 are free.
     */
    public final static class Vir {
        public final static int PARKING_LOCK_SAVE = 402;
    }
}
