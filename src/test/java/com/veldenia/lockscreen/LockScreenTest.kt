/*
 * Tests that the lock screen comes up after its lock time and opens with the password. It also
 * checks that three taps pause a running task queue or cross-floor task and leave the lock, and
 * that the lock shows a task's progress. Each test starts the Robot, sets lockTime 2 in GsMMKV,
 * and starts the lock service through the LockScreen component from an activity already shown. It
 * then waits for LockScreenActivity on top. homeWithRunningTask stops any running lock service
 * before starting a task, so a timer left from an earlier test cannot bring up a lock early.
 */
package com.veldenia.lockscreen

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.billy.cc.core.component.CC
import com.google.gson.JsonParser
import com.veldenia.commonutillib.util.GsMMKV
import com.veldenia.easy.autowork.AutoWorkActivity
import com.veldenia.easy.home.HomeActivity
import com.veldenia.commonutillib.http.rxData
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsdatalib.util.getStatus
import com.veldenia.gsservicesdkgenerate.TaskParam
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import robot.EasyApi
import robot.ElevatorApi
import robot.Robot
import start.Host

@RunWith(RobolectricTestRunner::class)
class LockScreenTest {
    @Test
    fun `the screen locks after the lock time without a touch and unlocks with the user's password`() {
        Robot.start()
        val app = RuntimeEnvironment.getApplication()
        // Lock time 2 is written before the service starts.
        GsMMKV.mmkv.putLong("lockTime", 2)
        val home = Host.show(Intent(app, HomeActivity::class.java))
        // As login starts it.
        CC.obtainBuilder("LockScreen").setContext(home).setActionName("StartLockScreenService").build().call()
        // Returns null if no lock is on top within 20 seconds, which assertNotNull turns into a
        // failure.
        val lock = Host.runUntilOnTop(LockScreenActivity::class.java, 20_000)
        assertNotNull(lock)

        val password = lock!!.findViewById<EditText>(R.id.tv_password)
        // A wrong password is entered first.
        password.setText("wrong")
        lock.findViewById<Button>(R.id.btn_login).performClick()
        // Refused: the password is cleared and the screen stays.
        assertTrue(Host.runUntil(20_000) { password.text.isEmpty() })
        assertEquals(lock, Host.current())
        // Waits 600 ms so the second login click does not follow the first within half a second.
        Host.run(600)
        password.setText("246810")
        lock.findViewById<Button>(R.id.btn_login).performClick()
        // The right password returns to HomeActivity.
        assertTrue(Host.runUntil(20_000) { Host.current() is HomeActivity })
    }

    @Test
    fun `three taps on the lock screen pause the running task queue and leave the lock`() {
        val home = homeWithRunningTask()
        // As the start check goes on once the robot runs the task.
        CC.obtainBuilder("Easy").setContext(home).setActionName("AutoWorkActivity").build().call()
        val work = Host.runUntilOnTop(AutoWorkActivity::class.java, 20_000)!!
        CC.obtainBuilder("LockScreen").setContext(work).setActionName("StartLockScreenService").build().call()
        val lock = Host.runUntilOnTop(LockScreenActivity::class.java, 20_000)!!
        // The running task's progress shows.
        assertTrue(Host.runUntil(30_000) { lock.findViewById<View>(R.id.tv_task_progress)?.isShown == true })

        // Six events, three down/up pairs at (200, 200), all with the same timestamp.
        val t = SystemClock.uptimeMillis()
        repeat(3) {
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                lock.window.decorView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 200f, 200f, 0))
            }
        }
        // Status 2 and a return to the work screen together show that the queue paused and the
        // lock left.
        assertTrue(Host.runUntil(20_000) { Robot.state().taskStatus == 2 && Host.current() is AutoWorkActivity })
    }

    @Test
    fun `the lock screen shows the progress of a task started outside the work screen`() {
        val home = homeWithRunningTask()
        // Starts the lock from the home screen, without the work screen ever opening.
        CC.obtainBuilder("LockScreen").setContext(home).setActionName("StartLockScreenService").build().call()
        val lock = Host.runUntilOnTop(LockScreenActivity::class.java, 20_000)!!
        assertTrue(Host.runUntil(30_000) { lock.findViewById<View>(R.id.tv_task_progress)?.isShown == true })
    }

    @Test
    fun `three taps on the lock screen pause the running cross-floor task and leave the lock`() {
        Robot.start()
        // Stops any lock service before setup, as homeWithRunningTask does.
        CC.obtainBuilder("LockScreen").setContext(RuntimeEnvironment.getApplication()).setActionName("StopLockScreenService").build().call()
        Robot.part(EasyApi::class.java).pace = 0
        // One multi-task named Floors, holding a single queue Lobby on map office.
        Robot.part(ElevatorApi::class.java).multiTasks.add(JsonParser.parseString(
            """{"name":"Floors","id":"floors","createdAt":"","multiTasks":[{"taskQueue":{"map_name":"office","name":"Lobby"}}]}"""))
        // the robot starts it by itself, as a timed task
        Robot.part(EasyApi::class.java).schedule("Floors")
        GsMMKV.mmkv.putLong("lockTime", 2)
        val home = Host.show(Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java))
        CC.obtainBuilder("LockScreen").setContext(home).setActionName("StartLockScreenService").build().call()
        val lock = Host.runUntilOnTop(LockScreenActivity::class.java, 20_000)!!

        val t = SystemClock.uptimeMillis()
        repeat(3) {
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                lock.window.decorView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 200f, 200f, 0))
            }
        }
        // After the taps, the task is paused (status 2) and the screen under the lock is
        // HomeActivity.
        assertTrue(Host.runUntil(20_000) { Robot.state().taskStatus == 2 && Host.current() is HomeActivity })
        // The robot's own status, read through the API, must also say PAUSED.
        assertEquals("PAUSED", Api.robotStatus().rxData().blockingFirst().getStatus())
    }

    /**
     * Starts the Robot, stops the lock service, starts task Lobby on map 0, sets lockTime 2 and
     * shows HomeActivity; the caller must start the lock service itself.
     */
    private fun homeWithRunningTask(): Activity {
        Robot.start()
        // No lock from an earlier test's timer until this one starts it.
        CC.obtainBuilder("LockScreen").setContext(RuntimeEnvironment.getApplication()).setActionName("StopLockScreenService").build().call()
        Robot.part(EasyApi::class.java).pace = 0
        Api.startTask(TaskParam(0, "Lobby", 1, "")).blockingFirst()
        GsMMKV.mmkv.putLong("lockTime", 2)
        return Host.show(Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java))
    }
}
