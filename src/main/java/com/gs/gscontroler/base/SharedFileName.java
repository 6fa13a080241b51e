/*
 * Names the stores and keys used for key-value storage, as MainApplication does with SharedUtil
 * and savevalues.SCREEN_LOCK_TIME. FILENAME, or SHARE_NAME in shareconfig, names a store; the
 * other constants are keys inside it, and user has no store name of its own. The stored text is
 * what matters: changing a value orphans data already saved under the old text.
 */
package com.gs.gscontroler.base;

/**
 * sharepreference 文件名
 */
public final class SharedFileName {
    /**
     * Holds keys only; which store they are written to is decided by the caller.
     */
    public final static class user {
        // 用户名
        public final static String USERNAME = "username";
        // 密码
        public final static String PASSWORD = "password";
        // 用户权限等级
        public final static String USERLEVEL = "userlevel";
    }

    public final static class setting {
        public final static String FILENAME = "setting";
        // 功能列表
        public final static String FUNCTION = "function_list";
        public final static String LANGUAGE = "language";
        public final static String IS_ADMIN_USER = "is_admin_user";
    }

    /**
     * FILENAME and DEAD_MAN_SWITCH come after the key list but belong to the same group as the
     * keys above.
     */
    public final static class appstatus {
        // 连接外网的wifi
        public final static String CONNECTTOINTERNETWIFI = "connect_to_internet_wifi";
        // 地图名称
        public final static String MAPNAME = "map_name";
        // 地图路径
        public final static String MAPPATH = "map_path";
        // 是否在执行队列
        public final static String ISWORKING = "is_working";
        // 是否有maps
        public final static String HASMAP = "has_map";
        // 机器人的wifi ssid
        public final static String ROBOTWIFISSID = "robot_wifi_ssid";
        //当前用户id
        public final static String USERID = "user_id";
        //当前用户是否登陆
        public final static String HASLOGIN = "has_login";

        public final static String FILENAME = "app_status";

        public static final String DEAD_MAN_SWITCH = "dead_man_switch";
    }

    /** 需要存储的字段 */
    public final static class savevalues {
        //history ip
        public static final String IP_HISTORY_LIST = "ip_history_list";
        //上次输入的ip及账号密码
        public final static String LASTINPUTID = "last_input_ip";
        public final static String LOGIN_USERNAME = "login_username";
        public final static String LOGIN_PASSWORD = "login_password";
        // 导航暂停标记
        public final static String RUN_NAVIGATE = "run_navigate";
        public final static String LASER_STATUS = "laser_status";
        //导航点位的actionlist:
        public final static String ROUTEACTIONLIST = "route_action_list";

        /**
         * The key is the exact text "srceen_lock_time"; initData reads and seeds it, and editing
         * the text would leave a saved lock time unread, so the ten-minute default comes back.
         */
        public final static String SCREEN_LOCK_TIME = "srceen_lock_time";
        public final static String FILENAME = "save_value";
    }

    public final static class shareconfig {
        public final static String SHARE_NAME = "gsConfig";
        public final static String BAG_NAME = "bagName";
        //机器人Id
        public final static String PRODUCT_ID = "productId";
        //操作手册 地址
        public final static String OPERATION_MANUAL_PATH = "operation_manual_path";
        //机器人支持的版本信息
        public final static String SUPPORT_VERSIONS = "support_versions";
    }
}
