/*
 * Removes any stored deploy configuration from the Robot and reads the default. It then writes a
 * configuration through Api.putDeployConfig, reads it back, and removes it again so later tests
 * start without one.
 */
package com.veldenia.gsdatalib.http

import com.veldenia.gsdatalib.startApp
import com.veldenia.gsservicesdkgenerate.DeployConfigBean
import com.veldenia.gsservicesdkgenerate.Role
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import robot.Robot

@RunWith(RobolectricTestRunner::class)
class DeployApiTest {

    @Test
    fun `the deploy configuration put on the robot is read back, and a robot without one gives the default`() {
        startApp()
        // Without this entry, getDeployConfig must give a DeployConfigBean built with no
        // arguments.
        Robot.state().deploy.remove("DeployConfigBean")

        val before = Api.getDeployConfig().blockingFirst()
        // blockingFirst waits for the write to finish before the read below.
        Api.putDeployConfig(DeployConfigBean(role = Role.OldHand, hasPile = true)).blockingFirst()
        val after = Api.getDeployConfig().blockingFirst()
        Robot.state().deploy.remove("DeployConfigBean")

        assertEquals(DeployConfigBean(), before)
        assertEquals(DeployConfigBean(role = Role.OldHand, hasPile = true), after)
    }
}
