/*
 * Holds the robot's HTTP and WebSocket base URLs and the endpoint URLs derived from them as static
 * strings. They start from the IP saved under last_input_ip; setRobotUrl or setRobotIpAndPort
 * change the host or ports and then call refreshIp to rebuild every derived string.
 */
package com.gs.gscontroler.http;

import com.gs.gscontroler.base.MainApplication;
import com.gs.gscontroler.util.SharedUtil;

public class GsUrl {
    /**
     * Read once when the class loads; later changes to the stored value reach these URLs only
     * through the setters.
     */
    private static final String lastIp = (String) SharedUtil.get(MainApplication.getInstance(), "last_input_ip", "10.7.5.88", "save_value");
    private static String ROBOT_URL = "http://" + lastIp;
    private static String ROBOT_WEB_URL = "ws://" + lastIp;
    /**
     * Public and mutable, but assigning a port directly leaves the derived URLs stale until
     * refreshIp runs, because they are concatenated copies.
     */
    public static String HTTP_PORT = "8080";
    public static String WS_PORT = "8089";
    public static String ROBOT_SOCKET_URL = ROBOT_WEB_URL + ":" + WS_PORT;
    public static String ROBOT_HTTP_URL = ROBOT_URL + ":" + HTTP_PORT;
    public static String ROBOT_MAP_URL = ROBOT_URL + ":" + HTTP_PORT;
    public static String ROBOT_UPDATE = ROBOT_URL + ":" + HTTP_PORT;
    /**
     * 设备连接状态
     */
    public static String DEVICE_STATUS = ROBOT_SOCKET_URL + "/gs-robot/notice/device_status";
    public static String NAGIVATE_STATUS = ROBOT_SOCKET_URL + "/gs-robot/notice/navigation_status";
    /**
     * Ends with "map_name=", so callers append the map name to form the image request.
     */
    public static String MAP_PNG_URL = ROBOT_HTTP_URL + "/gs-robot/data/map_png?map_name=";
    public static String ROBOT_SYSTEM_STATUS = ROBOT_SOCKET_URL + "/gs-robot/notice/system_health_status";
    public static String ROBOT_STATUS = ROBOT_SOCKET_URL + "/gs-robot/notice/status";

    /**
     * 刷新不同链接的IP地址
     */
    public static void refreshIp() {
        // The two port-qualified bases are rebuilt first because the notice and map URLs below
        // concatenate them; reversing the order would mix old and new hosts.
        ROBOT_SOCKET_URL = ROBOT_WEB_URL + ":" + WS_PORT;
        ROBOT_HTTP_URL = ROBOT_URL + ":" + HTTP_PORT;
        ROBOT_MAP_URL = ROBOT_URL + ":" + HTTP_PORT;
        ROBOT_UPDATE = ROBOT_URL + ":" + HTTP_PORT;
        DEVICE_STATUS = ROBOT_SOCKET_URL + "/gs-robot/notice/device_status";
        NAGIVATE_STATUS = ROBOT_SOCKET_URL + "/gs-robot/notice/navigation_status";
        MAP_PNG_URL = ROBOT_HTTP_URL + "/gs-robot/data/map_png?map_name=";
        ROBOT_STATUS = ROBOT_SOCKET_URL + "/gs-robot/notice/status";
        ROBOT_SYSTEM_STATUS = ROBOT_SOCKET_URL + "/gs-robot/notice/system_health_status";
    }

    /**
     * 设置不同链接的IP地址，只需要设置IP，端口不变
     *
     * @param url url
     */
    public static void setRobotUrl(String url) {
        ROBOT_URL = "http://" + url;
        ROBOT_WEB_URL = "ws://" + url;
        refreshIp();
    }

    /**
     * 设置IP和端口
     *
     * @param url         url
     * @param http_port   http端口
     * @param socket_port socket端口
     */
    public static void setRobotIpAndPort(String url, String http_port, String socket_port) {
        ROBOT_URL = "http://" + url;
        ROBOT_WEB_URL = "ws://" + url;
        HTTP_PORT = http_port;
        WS_PORT = socket_port;
        refreshIp();
    }
}
