/*
 * Builds HTTP and WebSocket base URLs from a shared, mutable host and ports, and appends fixed
 * notice paths to the WebSocket base. Each call reads the current values, so changing IP or a port
 * affects every URL built afterwards.
 */
package com.veldenia.gsdatalib.base

object GsSDKUrl {
    var IP = "10.7.5.88"
    var HTTP_PORT = "8080"
    var WS_PORT = "8089"
    var HTTP = "http://"
    const val WS = "ws://"
    fun createHttpUrl(): String {
        return createHttpPortUrl(HTTP_PORT)
    }

    private fun createHttpPortUrl(port: String): String {
        return HTTP + IP + ":" + port
    }

    fun createWebsocketUrl(): String {
        return createWebsocketPortUrl(WS_PORT)
    }

    fun createDeviceStatus(): String {
        return createWebsocketUrl() + DEVICE_STATUS
    }

    fun createSystemHealthStatus(): String {
        return createWebsocketUrl() + SYSTEM_HEALTH_STATUS
    }

    fun createTaskStatus(): String {
        return createWebsocketUrl() + STATUS
    }

    fun createErrorStatus(): String {
        return createWebsocketUrl() + ERROR_STATUS
    }

    private fun createWebsocketPortUrl(port: String): String {
        return WS + IP + ":" + port
    }


    fun getAllIP(): String {
        return "HTTP:${createHttpUrl()},Websocket:${createWebsocketUrl()}"
    }

    const val DEVICE_STATUS = "/gs-robot/notice/device_status"
    const val SYSTEM_HEALTH_STATUS = "/gs-robot/notice/system_health_status"
    const val STATUS = "/gs-robot/notice/status"
    const val ERROR_STATUS = "/gs-robot/notice/error_status"

}
