/*
 * Places a cleaning-mode list in the Robot's device controller under "GetCleaningModes" and reads
 * it through Api.getCleaningModes. It then checks the typed fields and the display name derived
 * from the raw name.
 */
package com.veldenia.gsdatalib.http

import com.google.gson.JsonParser
import com.veldenia.gsdatalib.startApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import robot.Robot

@RunWith(RobolectricTestRunner::class)
class CleanModeApiTest {

    @Test
    fun `cleaning modes come typed from the robot's device controller and show their display names`() {
        startApp()
        Robot.state().deviceController.add("GetCleaningModes", JsonParser.parseString(
            """[{"mode":"auto","visual":[],"id":"m1","name":"__light_cleaning","clean_mode_type":"1"}]"""))

        val modes = Api.getCleaningModes().blockingFirst()
        // Removed before the assertions, so a failing check still leaves the shared state without
        // this entry.
        Robot.state().deviceController.remove("GetCleaningModes")

        assertEquals("m1", modes.single().id)
        assertEquals("1", modes.single().type)
        // The raw name "__light_cleaning" must come out as "Light cleaning".
        assertEquals("Light cleaning", modes.single().showName)
    }
}
