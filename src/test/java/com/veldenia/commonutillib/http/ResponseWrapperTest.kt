/*
 * Checks how rxData unwraps a GsResponseBean. A successful bean hands on its data, and a failed
 * one becomes a GsResponseException with the robot's error code and message. A message passed to
 * rxData replaces the robot's text, except for the unknown-area navigation code, which keeps its
 * own string resource. A last check feeds an HTTP 500 response to a GsCallBack and expects it to
 * reach onFailure as an HttpException.
 */
package com.veldenia.commonutillib.http

import com.veldenia.commonutillib.R
import com.veldenia.commonutillib.base.GsAPP
import com.veldenia.commonutillib.detect.Service
import com.veldenia.commonutillib.util.GsMMKV
import com.veldenia.gsservicesdkgenerate.CmdService
import io.reactivex.Observable
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.Response
import robot.Robot

@RunWith(RobolectricTestRunner::class)
class ResponseWrapperTest {

    /**
     * Set in setUp before each test, after the Robot and the app are initialised.
     */
    private lateinit var service: Service

    @Before
    fun setUp() {
        Robot.start()
        GsMMKV.init(RuntimeEnvironment.getApplication())
        GsAPP.init(RuntimeEnvironment.getApplication(), true)
        // The service is built only after GsAPP.init, so it is created with the configuration that
        // init set up.
        service = HttpHelper.createService(Service::class.java)
    }

    @Test
    fun `a successful response hands on its data`() {
        // The Robot answers this parameter with the value "false".
        val param = service.robotParamByName("/strategy/console/initialize_with_circle").rxData().blockingFirst()

        assertEquals("false", param.value)
    }

    @Test
    fun `an unsuccessful response fails with the robot's code and message`() {
        // await() blocks until the stream ends, and single() fails the test unless exactly one
        // error was emitted.
        val error = service.robotParamByName("/strategy/no_such_param").rxData().test().await().errors().single()

        // The cast fails the test unless the error is a GsResponseException, and it lets the next
        // lines read its response.
        error as GsResponseException
        assertEquals("PARAM_NOT_EXIST", error.response.errorCode)
        assertEquals("The parameter does not exist", error.message)
    }

    @Test
    fun `a given message replaces the robot's, but the unknown-area codes keep their own text`() {
        // Builds a failed bean with the robot text and the given code, passes it through rxData
        // with a replacement message, and returns the resulting error's message.
        fun failure(code: String) = Observable.just(GsResponseBean<String>(false, "robot text", code, null))
            .rxData("Could not go there").test().errors().single().message

        assertEquals("Could not go there", failure("NAVIGATION_FAILED"))
        // NAVIGATION_POINT_IN_UNKNOWN_AREA shows the cannot_nav_to_unknown_area text, not the
        // message passed to rxData.
        assertEquals(GsAPP.get().getString(R.string.cannot_nav_to_unknown_area), failure("NAVIGATION_POINT_IN_UNKNOWN_AREA"))
    }

    @Test
    fun `a callback hands an error status to onFailure`() {
        var failure: Throwable? = null
        val callback = object : GsCallBack<String>() {
            override fun onSuccess(call: Call<GsResponseBean<String>>, body: String?) {}
            override fun onFailure(call: Call<GsResponseBean<String>>, t: Throwable) { failure = t }
        }
        // Response.error with status 500 and an empty body is handed straight to onResponse.
        callback.onResponse(HttpHelper.createService(CmdService::class.java).resetBrushUsage(), Response.error(500, ResponseBody.create(null, "")))

        // The cast fails the test unless onFailure got an HttpException, which carries the 500
        // status.
        assertEquals(500, (failure as HttpException).code())
    }
}
