/*
 * Calls the Api and the SDK against the Robot's HTTP state, then checks both the returned data and
 * what the calls leave in that state or in GsSDK. The tests cover map and initialize-status reads,
 * an error response, the conditional initialize, waiting for a map load, and task queues read back
 * with their loop turned off. restore resets the parameter, the map, the init point and the added
 * queue after every test.
 */
package com.veldenia.gsdatalib.http

import com.veldenia.commonutillib.http.GsResponseException
import com.veldenia.commonutillib.http.rxData
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsdatalib.startApp
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import robot.Robot

@RunWith(RobolectricTestRunner::class)
class ApiTest {

    /**
     * Parsed once per test instance; the same element is added in the last test and removed in
     * restore.
     */
    private val hall = JsonParser.parseString("""{"name":"Hall","loop":true,"loop_count":3,"map_name":"office","tasks":[]}""")

    @Before
    fun setUp() {
        startApp()
    }

    /** Puts back what the tests change in the robot's state, which later test classes share. */
    @After
    fun restore() {
        val state = Robot.state()
        // Resets the value that the initialize test turns on, so app initialize skips again in
        // later tests.
        state.param("/strategy/console/initialize_with_circle", "bool", "false")
        state.currentMap = "office"
        state.currentInitPoint = "Origin"
        // getValue throws if the state has no "office" queue list; remove finds the element by
        // equality and changes nothing when it was never added.
        state.taskQueues.getValue("office").remove(hall)
    }

    @Test
    fun `a call through the SDK hands on the robot's data, and the initialize status sets the current map`() {
        Robot.state().currentMap = "office"
        // Cleared so the assertion on getCurrentMapName can pass only if initializeStatus set it.
        GsSDK.currentMapName = ""

        val maps = GsSDK.getDataApi().maps().rxData().blockingFirst()
        val status = Api.initializeStatus().rxData().blockingFirst()

        assertTrue(maps.any { it.name == "office" })
        assertEquals("office", status.currentMap)
        assertEquals("office", GsSDK.getCurrentMapName())
    }

    @Test
    fun `a refused call fails with the robot's text for its error code`() {
        // test().await() waits for the call to end, and single() demands exactly one error.
        val error = Api.positions("nowhere", "0").rxData().test().await().errors().single()

        // Smart cast; any other exception type fails here with a ClassCastException.
        error as GsResponseException
        assertEquals("MAP_NOT_EXIST", error.response.errorCode)
        assertEquals("The map does not exist", error.message)
    }

    @Test
    fun `app initialize sends initialize only when the robot says it may turn in place`() {
        val state = Robot.state()
        state.currentInitPoint = ""

        // With the parameter still false, as restore leaves it, the call answers "failed" and does
        // not change the init point.
        val skipped = Api.appInitialize("office", "Origin").rxData().blockingFirst()
        val pointAfterSkip = state.currentInitPoint
        state.param("/strategy/console/initialize_with_circle", "bool", "true")
        Api.appInitialize("office", "Origin").rxData().blockingFirst()

        assertEquals("failed", skipped)
        assertEquals("", pointAfterSkip)
        assertEquals("Origin", state.currentInitPoint)
    }

    @Test
    fun `asyncLoadMapV2 waits until the robot has loaded the map, which then is the current one`() {
        Robot.state().currentMap = ""
        GsSDK.currentMapName = ""

        // blockingFirst returns only after the Observable emits, which the test ties to the robot
        // finishing the load.
        val loaded = Api.asyncLoadMapV2("office").blockingFirst()

        assertTrue(loaded)
        assertEquals("office", Robot.state().currentMap)
        assertEquals("office", GsSDK.currentMapName)
    }

    @Test
    fun `task queues read through the SDK run once, whatever loop the robot keeps`() {
        Robot.state().taskQueues.getValue("office").add(hall)

        val read = Api.taskQueues("office").rxData().blockingFirst().first { it.name == "Hall" }

        assertFalse(read.loop)
        // The queue was stored with loop true and loop_count 3, yet comes back as a single run.
        assertEquals(1, read.loop_count)
    }
}
