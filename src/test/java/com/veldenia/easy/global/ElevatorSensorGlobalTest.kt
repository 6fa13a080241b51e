package com.veldenia.easy.global

import com.veldenia.easy.R
import com.veldenia.easy.global.Globals.notice
import com.veldenia.easy.global.Globals.showing
import com.veldenia.easy.global.Globals.shown
import com.veldenia.easy.global.Globals.tap
import com.veldenia.easy.view.ElevatorAbnormalSensorDialog
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import robot.ElevatorApi
import robot.Robot
import start.Host

/**
 * The elevator's sensor fault. Its dialog listens from the process's first login on, on that
 * login's application, so it has a class (a JVM) of its own.
 */
@RunWith(RobolectricTestRunner::class)
class ElevatorSensorGlobalTest {
    @Test
    fun `the elevator's sensor fault turns the robot's sensors back on and closes`() {
        val elevator = Robot.part(ElevatorApi::class.java)
        elevator.sensorsOff = true
        Globals.home()
        notice(1540, "{}") { showing<ElevatorAbnormalSensorDialog>() != null }
        tap(shown<ElevatorAbnormalSensorDialog>(), R.id.btn_dialog_tips_sure)
        assertTrue(Host.runUntil(20_000) { showing<ElevatorAbnormalSensorDialog>() == null })
        assertFalse(elevator.sensorsOff)
    }
}
