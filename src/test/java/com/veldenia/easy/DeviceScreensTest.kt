/*
 * Runs Easy's device screens under Robolectric. Each test starts from the home screen that
 * EasyScreens.home() opens and reaches a screen through an Easy CC action, a click or Host.show.
 * It then acts on that screen and checks what was written to the Robot state or storage. device()
 * changes one device status field, pushes it with Robot.sendStatus and waits until RxWebSocket's
 * status stream carries the new value, so screens reading that status see it. After each test the
 * global managers are stopped and the top screen is finished ten times over, with time to run
 * between each.
 */
package com.veldenia.easy

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import android.webkit.WebView
import com.billy.cc.core.component.CC
import com.brabevan.settingmodule.deploy.home.DeployModeHomeActivity
import com.google.gson.JsonParser
import com.gs.cleanconfiguration.cleanconfiguration.CleanConfigurationActivity
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.util.GsMMKV
import com.veldenia.easy.brush.ChangeBrushActivity
import com.veldenia.easy.global.GlobalManager
import com.veldenia.easy.manager.manualcover.ManualCoverActivity
import com.veldenia.easy.rampassist.RampAssistActivity1
import com.veldenia.easy.rampassist.RampAssistActivity2
import com.veldenia.easy.setting.minimode.SettingActivity
import com.veldenia.easy.sline.home.SLineHomeActivity
import com.veldenia.easy.webview.SensorData3DWebViewActivity
import com.veldenia.commonutillib.ui.view.SwitchButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import robot.Robot
import start.Host

/** Easy's device screens as the float, the home screen and the path screens open them. */
@RunWith(RobolectricTestRunner::class)
class DeviceScreensTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The bundle is added as the bundle parameter only when one is given, which is how the manual
     * cover tests pass a map name and a path name.
     */
    private fun easy(action: String, bundle: Bundle? = null) = CC.obtainBuilder("Easy").setContext(app).setActionName(action)
        .apply { if (bundle != null) addParam("bundle", bundle) }.build().call()

    /**
     * Finds the tips dialog by its confirm button through EasyScreens.dialog and then clicks that
     * button.
     */
    private fun sure() = EasyScreens.dialog(com.veldenia.commonutillib.R.id.btn_dialog_tips_sure)
        .findViewById<View>(com.veldenia.commonutillib.R.id.btn_dialog_tips_sure).performClick()

    /** The robot's device status changes, and the app has heard it. */
    private fun device(key: String, value: String) {
        Robot.state().device[key] = value
        Robot.sendStatus()
        // The filter ignores statuses that arrived before the change, and firstElement ends the
        // stream after the first match.
        val heard = RxWebSocket.getDeviceStatus().filter { it[key] == value }.firstElement().test()
        assertTrue(Host.runUntil(20_000) { heard.valueCount() == 1 })
    }

    @Before
    fun logIn() {
        EasyScreens.home()
    }

    @After
    fun logOut() {
        GlobalManager.stopAllGlobal() // as leaving the home screen does
        repeat(10) { Host.current()?.finish(); Host.run(100) } // so that a window of one test isn't laid out in the next one's set-up
    }

    @Test
    fun `changing the brush lowers and raises it, and the screen keeps the lock away while open`() {
        // The stored lock time is set to 120 so the test can check that the screen raises it and
        // then puts it back.
        GsMMKV.mmkv.putLong("lockTime", 120)
        easy("ChangeBrushActivity") // the float's change brush
        val brush = Host.runUntilOnTop(ChangeBrushActivity::class.java, 20_000)!!
        // While the brush screen is open, the lock time is raised to 1800.
        assertEquals(1800, GsMMKV.mmkv.getLong("lockTime", 0))
        val tips = brush.findViewById<TextView>(R.id.tv_description)
        // Opening the screen lowers the brush, and the tips show that it succeeded.
        assertTrue(Host.runUntil(20_000) { tips.text == brush.getString(R.string.lay_down_roller_brush_succeed) })

        brush.findViewById<View>(R.id.iv_up_button).performClick()
        assertTrue(Host.runUntil(20_000) { tips.text == brush.getString(R.string.uplift_roller_brush_succeed) })
        // Lifting the brush writes a new value to processUnloadingBrushStatus in the Robot state.
        assertEquals("6", Robot.state().device["processUnloadingBrushStatus"])

        brush.backView.performClick()
        // Leaving the screen asks for confirmation first.
        sure()
        assertTrue(Host.runUntil(20_000) { brush.isFinishing })
        Host.run(200)
        assertEquals("0", Robot.state().device["processUnloadingBrushStatus"])
        // On leaving, the unloading status returns to 0 and the lock time returns to the stored
        // 120.
        assertEquals(120, GsMMKV.mmkv.getLong("lockTime", 0))
    }

    @Test
    fun `ramp assist climbs in manual mode until it is left, and is refused in auto mode`() {
        // Auto mode is switched on first, so the climb is refused with a toast.
        device("autoMode", "true")
        easy("RampAssistActivity")
        val ramp = Host.runUntilOnTop(RampAssistActivity1::class.java, 20_000)!!
        ramp.findViewById<View>(R.id.cardUp).performClick()
        assertTrue(Host.runUntil(10_000) { EasyScreens.toast() == ramp.getString(R.string.easy_tips_ramp_assit_check_manual) })
        // Host.SHOWN records the screens that were shown; the climb screen never appeared.
        assertFalse(Host.SHOWN.contains(RampAssistActivity2::class.java))

        device("autoMode", "false")
        // Gives the screen time to take in the changed mode before the card is clicked again.
        Host.run(600)
        ramp.findViewById<View>(R.id.cardUp).performClick()
        val climb = Host.runUntilOnTop(RampAssistActivity2::class.java, 20_000)!!
        // rampAssistStatus stays true while the climb screen is open and turns false once it is
        // left.
        assertEquals("true", Robot.state().device["rampAssistStatus"])
        climb.findViewById<View>(R.id.ivBack).performClick()
        sure()
        assertTrue(Host.runUntil(20_000) { climb.isFinishing })
        assertEquals("false", Robot.state().device["rampAssistStatus"])
        device("autoMode", "true")
    }

    @Test
    fun `an offline cover path is edited under its name from the path list`() {
        // Adds one offline path, Lane, to the office layer and keeps that array, so the saved
        // result can be read from it below.
        val paths = Robot.state().layers["office"]!!.let {
            it.add("/gs-robot/data/offline_paths", JsonParser.parseString("""[{"name":"Lane","mapName":"office","keyPoint":{"x":0,"y":0},
                "drawType":0,"rectangleAngle":0,"areaPoints":[{"x":100,"y":100},{"x":200,"y":100},{"x":200,"y":200},{"x":100,"y":200}],
                "startPose":{"gridPosition":{"x":100,"y":100}},"startPoseProcess":0,"type":7}]"""))
            it.getAsJsonArray("/gs-robot/data/offline_paths")
        }
        // Passing a path name opens the existing path for editing, not a new one.
        easy("ManualCoverActivity", Bundle().apply { putString("mapname", "office"); putString("pathname", "Lane") })
        val cover = Host.runUntilOnTop(ManualCoverActivity::class.java, 20_000)!!
        // The seek bar layer appears once the path has loaded.
        assertTrue(Host.runUntil(20_000) { cover.findViewById<View>(R.id.seek_bar_layer).visibility == View.VISIBLE })
        cover.findViewById<SeekBar>(R.id.seek_bar).progress = 40 // the start point moved along the edge
        cover.findViewById<View>(R.id.mg_save).performClick()
        // On a timeout, the failure message lists Robot.unanswered().
        assertTrue(Robot.unanswered().toString(), Host.runUntil(20_000) { cover.isFinishing })
        assertEquals(1, paths.size())
        // The list still holds one path, edited in place, and progress 40 is stored as the
        // fraction 0.4, within 0.01.
        assertEquals(0.4, paths[0].asJsonObject["startPoseProcess"].asDouble, 0.01)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the drawn rectangle's path is measured
    fun `a new offline cover path is saved with its queue, and an empty name is refused`() {
        // With no path name given, the screen starts a new path.
        easy("ManualCoverActivity", Bundle().apply { putString("mapname", "office") }) // the route plan's auto card
        val cover = Host.runUntilOnTop(ManualCoverActivity::class.java, 20_000)!!
        assertTrue(Host.runUntil(20_000) { cover.findViewById<View>(R.id.seek_bar_layer).visibility == View.VISIBLE })
        // Saves a picture of the screen to target/manual-cover.png.
        Host.screenshot(cover, File("target/manual-cover.png")) // the map draws its first rectangle
        val generator = cover.iGeneratorRTCover
        cover.iGeneratorRTCover = null // preview tapped while there is no shape yet
        cover.findViewById<View>(R.id.mg_preview).performClick()
        assertTrue(Host.runUntil(5_000) { EasyScreens.toast() == cover.getString(R.string.mg_need_threed_points_tips) })
        cover.iGeneratorRTCover = generator
        Host.run(600)
        cover.findViewById<View>(R.id.mg_preview).performClick()
        assertTrue(Host.runUntil(5_000) { cover.findViewById<TextView>(R.id.mg_preview).text == cover.getString(R.string.mg_cancel_preview) })
        cover.findViewById<View>(R.id.mg_save).performClick()
        // The name dialog is found by its input field.
        val name = EasyScreens.dialog(R.id.et_input_content)
        name.findViewById<View>(R.id.dialog_sure).performClick()
        // Confirming with an empty name is refused with a toast.
        assertTrue(Host.runUntil(5_000) { EasyScreens.toast() == cover.getString(R.string.mg_task_none_null_tips) })

        name.findViewById<EditText>(R.id.et_input_content).setText("Aisle")
        // Ticking create_task also saves a task queue, named execute_task_ followed by the path
        // name.
        name.findViewById<CheckBox>(R.id.create_task).isChecked = true
        Host.run(600)
        name.findViewById<View>(R.id.dialog_sure).performClick()
        val paths = { Robot.state().layers["office"]!!.getAsJsonArray("/gs-robot/data/offline_paths") }
        // The wait passes only when both the path and its queue are stored.
        assertTrue(Host.runUntil(20_000) { paths()?.any { it.asJsonObject["name"].asString == "Aisle" } == true
            && Robot.state().taskQueues["office"]!!.any { it.asJsonObject["name"].asString == "execute_task_Aisle" } })
    }

    @Test
    fun `the sensor data view shows the robot's host, and is refused where the robot has no sensor data`() {
        val home = Host.current()!!
        home.findViewById<View>(R.id.rl_sensor_data_container).performClick()
        // On this robot the home screen refuses the sensor view with a toast and does not open it.
        assertTrue(Host.runUntil(10_000) { EasyScreens.toast() == home.getString(R.string.this_feature_is_not_supported_yet) })
        assertFalse(Host.SHOWN.contains(SensorData3DWebViewActivity::class.java))

        // Opening the screen directly skips the home screen's check, so the URL it loads can be
        // read.
        val sensor = Host.show(android.content.Intent(app, SensorData3DWebViewActivity::class.java))
        val url = shadowOf(sensor.findViewById<WebView>(R.id.wv_content)).lastLoadedUrl
        // The page is the bundled sensor asset, and its host parameter points at the local
        // address.
        assertTrue(url, url.startsWith("file:///android_asset/sensor/index.html?") && url.contains("host=127.0.0.1"))
    }

    @Test
    fun `the minimalist switch is stored on the robot`() {
        val setting = Host.show(android.content.Intent(app, SettingActivity::class.java))
        val switch = setting.findViewById<SwitchButton>(R.id.mm_sb_minimal_mode)
        // Gives the settings screen time to settle before the switch is clicked.
        Host.run(500)
        switch.performClick()
        // Reads the minimalist mode parameter again on every call; first() throws if the Robot has
        // no such parameter.
        val param = { Robot.state().params.first { it.asJsonObject["namespace"].asString == "/strategy/console/minimalist_mode" }.asJsonObject["value"].asString }
        // The switch has to change both the stored parameter and GsCommSDK's flag.
        assertTrue(Host.runUntil(20_000) { param() == "true" && GsCommSDK.isMinimalistMode() })
        // Waits again before the second click, which switches minimalist mode back off.
        Host.run(600)
        switch.performClick()
        assertTrue(Host.runUntil(20_000) { param() == "false" && !GsCommSDK.isMinimalistMode() })
    }

    @Test
    fun `the S-line home opens deployment and the clean configuration`() {
        easy("SLineMainHome")
        val home = Host.runUntilOnTop(SLineHomeActivity::class.java, 20_000)!!
        home.findViewById<View>(R.id.llCleanConfig).performClick()
        // The clean configuration screen is closed again so the S-line home comes back on top
        // before the next click.
        Host.runUntilOnTop(CleanConfigurationActivity::class.java, 20_000)!!.finish()
        Host.runUntilOnTop(SLineHomeActivity::class.java, 20_000)
        home.findViewById<View>(R.id.llGuideMode).performClick()
        assertNotNull(Host.runUntilOnTop(DeployModeHomeActivity::class.java, 20_000))
    }
}
