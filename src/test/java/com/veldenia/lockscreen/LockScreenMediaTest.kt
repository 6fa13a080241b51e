/*
 * Tests the lock screen's picture, what three taps do during a cross task, and a hand move started
 * from the lock while a warning is present. The setup runs before each test. It gives the robot
 * one lock-screen picture with matching bytes, closes any lock screen already on top, waits for
 * the app to resolve the robot's host, and starts the lock service until LockScreenManager lists
 * that picture. Each test then calls lock(), which sets a lock time, shows the home screen and
 * starts the service again. After that, the test waits for LockScreenActivity to come to the top.
 */
package com.veldenia.lockscreen

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.billy.cc.core.component.CC
import com.google.gson.JsonParser
import com.veldenia.commonutillib.http.BaseUrlReplaceInterceptor
import com.veldenia.commonutillib.util.GsMMKV
import com.veldenia.easy.home.HomeActivity
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.TaskParam
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import robot.EasyApi
import robot.Robot
import robot.SmallModulesApi
import start.Host
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LockScreenMediaTest {
    /**
     * Sends the given action to the LockScreen component with the application as context; the
     * returned call result is not checked by callers.
     */
    private fun lockScreen(action: String) =
        CC.obtainBuilder("LockScreen").setContext(RuntimeEnvironment.getApplication()).setActionName(action).build().call()

    @Before
    fun robot() {
        Robot.start()
        // The robot holds a lock-screen picture (the manager reads the list once, when it first starts).
        val pictures = Robot.part(SmallModulesApi::class.java).lockScreenPictures
        // Adds the picture only while the list is empty, so repeated setups never list it twice;
        // the check at the end of setup expects exactly one.
        if (pictures.size() == 0) {
            // The bytes come from a PNG in the module's resources, read relative to the working
            // directory, and the listed size is set to their length.
            val bytes = File("src/main/res/drawable/setting_shape_decoration_vertical.png").readBytes()
            pictures.add(JsonParser.parseString("""{"file_name":"welcome.png","extension":".png",
                "relative_path":"pictures/lockScreen/welcome.png","size":${bytes.size}}"""))
            // Stored under the same relative_path the listing gives, so a fetch of that path
            // returns these bytes.
            Robot.state().files["pictures/lockScreen/welcome.png"] = bytes
        }
        Robot.part(EasyApi::class.java).pace = 0
        // No lock from an earlier test (nor its timer) until the test starts it.
        Host.runUntil(5_000) { (Host.current() as? LockScreenActivity)?.finish(); Host.current() !is LockScreenActivity }
        // As after login: the app has found the robot (its address, which the manager's client keeps) before the lock starts.
        assertTrue(Host.runUntil(30_000) { BaseUrlReplaceInterceptor.currentHost == "127.0.0.1" })
        // Starts the service with lockTime 0, unlike lock(), which sets 2; this start is only
        // followed by waiting for the picture list.
        GsMMKV.mmkv.putLong("lockTime", 0)
        lockScreen("StartLockScreenService")
        // Setup is complete once the manager's picture list holds the single picture.
        assertTrue(Host.runUntil(30_000) { LockScreenManager.mediaFiles[MediaType.PICTURE]?.size == 1 })
    }

    /**
     * Shows HomeActivity first, so the lock comes up over it, then starts the service with
     * lockTime 2; the !! fails the test if no lock appears within 30 seconds.
     */
    private fun lock(): LockScreenActivity {
        GsMMKV.mmkv.putLong("lockTime", 2)
        Host.show(Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java))
        lockScreen("StartLockScreenService")
        return Host.runUntilOnTop(LockScreenActivity::class.java, 30_000)!!
    }

    /**
     * Three down/up pairs at (200, 200) on the window's decor view, all six events carrying the
     * same timestamp.
     */
    private fun tapThrice(lock: LockScreenActivity) {
        val t = SystemClock.uptimeMillis()
        repeat(3) {
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                lock.window.decorView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 200f, 200f, 0))
            }
        }
    }

    /**
     * Depth-first search that checks the view itself, then its children in order, returning the
     * first instance of type, or null if none matches.
     */
    private fun find(view: View, type: Class<*>): View? = if (type.isInstance(view)) view
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), type) } }

    @Test
    fun `the lock screen shows the picture it fetched from the robot`() {
        val lock = lock()
        // The first stored picture file; !! fails the test if the manager has no picture list.
        val file = LockScreenManager.mediaFiles[MediaType.PICTURE]!![0]
        // ByteArray equality compares identity, so both sides become lists to compare content byte
        // by byte.
        assertEquals(Robot.state().files["pictures/lockScreen/welcome.png"]!!.toList(), file.readBytes().toList())
        val image = lock.findViewById<ImageView>(R.id.iv_imageView)
        // The picture counts as shown once the image view is visible and holds a bitmap drawable.
        assertTrue(Host.runUntil(20_000) { image.isShown && image.drawable is BitmapDrawable })
    }

    @Test
    fun `three taps while the robot goes to a point stop the cross task and keep the lock`() {
        // blockingFirst waits for the first response, so the cross task is running before the lock
        // comes up.
        Api.startCrossTask("office", "Origin").blockingFirst()
        val lock = lock()
        tapThrice(lock)
        // Here the taps end the task (status 0), whereas in LockScreenTest they pause a queue to
        // status 2 and leave the lock.
        assertTrue(Host.runUntil(20_000) { Robot.state().taskStatus == 0 })
        // A further second passes before the check, so a lock that closes late would still fail
        // the test.
        Host.run(1_000)
        assertTrue(Host.current() is LockScreenActivity)
    }

    @Test
    fun `a paused robot with an important warning is moved by hand from the lock screen`() {
        // Enables short distance moves in the robot's parameters before the task starts.
        Robot.state().param("/strategy/console/enable_short_distance_move", "bool", "true")
        // A level-4 warning that is not ignorable.
        Robot.state().errors.add(JsonParser.parseString("""{"level":4,"code":4001,"ignorable":false,"startTime":1700000000}"""))
        Api.startTask(TaskParam(0, "Lobby", 1, "")).blockingFirst()
        // Pauses the task just started, found by the robot state's instanceId.
        Api.pauseTask(Robot.state().instanceId).blockingFirst()
        val lock = lock()
        val move = lock.findViewById<View>(R.id.temporary_moved)
        // The robot announces its warning (again until the lock listens).
        assertTrue(Host.runUntil(30_000) { Robot.push(Robot.ERROR_STATUS, Robot.state().errors.toString()); move.isShown })
        move.performClick()
        // The move view is found by type anywhere in the lock window, not by id.
        assertTrue(Host.runUntil(20_000) { find(lock.window.decorView, TemporaryMoveView::class.java)?.isShown == true })
        // Opening the view turns on the robot's short-distance-move flag.
        assertTrue(Robot.part(EasyApi::class.java).shortDistanceMove)

        val view = find(lock.window.decorView, TemporaryMoveView::class.java)!!
        view.findViewById<View>(R.id.iv_systembar_back).performClick()
        // Going back hides the view and turns the flag off again.
        assertTrue(Host.runUntil(20_000) { !view.isShown && !Robot.part(EasyApi::class.java).shortDistanceMove })
        // Index 0 is the warning added above only if the errors list was empty before this test.
        Robot.state().errors.remove(0)
    }
}
