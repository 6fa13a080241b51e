/*
 * Starts the Robot, sets up storage and the app with GsAPP.init(…, true), and then makes one call
 * each through HttpHelper's base URL, its OTA base URL and the RxWebSocket device status stream.
 * It then checks that remote control is on and that BaseUrlReplaceInterceptor's host and port is
 * the local host on port 8080. HttpHelper.baseUrl still reports the robot's own address. Both HTTP
 * calls return the requested parameter, and the socket sends a status with a battery field.
 */
package com.veldenia.commonutillib.http

import android.os.Looper
import com.veldenia.commonutillib.base.GsAPP
import com.veldenia.commonutillib.detect.Service
import com.veldenia.commonutillib.util.GsMMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import robot.Robot

@RunWith(RobolectricTestRunner::class)
class BaseUrlReplaceInterceptorTest {

    @Test
    fun `with the tunnel up, calls to the robot's address on its three ports reach 127_0_0_1`() {
        Robot.start()
        GsMMKV.init(RuntimeEnvironment.getApplication())
        GsAPP.init(RuntimeEnvironment.getApplication(), true)
        val param = "/strategy/console/minimalist_mode"

        val http = HttpHelper.createService(Service::class.java).robotParamByName(param).rxData().blockingFirst()
        // The same request goes through the OTA base URL, so both services are checked to be
        // answered.
        val updater = HttpHelper.createService(Service::class.java, HttpHelper.mOTABaseUrl).robotParamByName(param).rxData().blockingFirst()
        val socket = RxWebSocket.deviceStatus.test()
        // Polls up to 100 times, idling the main looper and then sleeping 50 ms each time, which
        // is about 5 s, and stops as soon as one status has arrived.
        for (i in 0 until 100) {
            if (socket.valueCount() > 0) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }

        assertEquals("http://10.7.5.88:8080", HttpHelper.baseUrl)
        assertTrue(BaseUrlReplaceInterceptor.isRemoteControl)
        assertEquals("http://127.0.0.1:8080", BaseUrlReplaceInterceptor.realHostAndPort)
        assertEquals(param, http.namespace)
        assertEquals(param, updater.namespace)
        assertTrue(socket.values().first().containsKey("battery"))
        // Disposes the subscription so the socket does not outlive the test.
        socket.dispose()
    }
}
