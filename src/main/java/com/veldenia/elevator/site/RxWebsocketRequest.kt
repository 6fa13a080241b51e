package com.veldenia.elevator.site

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.veldenia.commonutillib.http.RxWebSocket
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

/**
 * A command to the robot over its robot_status WebSocket, sent as {"cmd": cmd, "data": data}; the
 * robot answers with its next status there, which this emits. It fails when that socket isn't open
 * or no status comes within 10 s. Subscribe while the socket is held open (newRobotStatus).
 */
fun RxWebsocketRequest(cmd: String, data: String): Observable<LinkedHashMap<String, JsonElement>> =
    RxWebSocket.newRobotStatus()
        // the status replayed on subscribe came before the command
        .skip(1)
        .take(1)
        .timeout(10, TimeUnit.SECONDS)
        .doOnSubscribe {
            val request = JsonObject().apply {
                addProperty("cmd", cmd)
                add("data", JsonParser.parseString(data))
            }
            check(RxWebSocket.send(RxWebSocket.newRobotStatusUrl, request)) { "robot_status socket is not open" }
        }
