/*
 * Checks four system-settings screens reached from the hub through open(): display, gesture,
 * volume and storage. Display: the lock time picked from a popup is stored in GsMMKV and triggers
 * a LockScreen component call, and the network QoS switch is mirrored on the robot through
 * MenuApi. Gesture: the three-hit stop switch stores a boolean and posts it on RxBus, on both
 * gesture screens. Volume and storage values are read from AudioManager and from the robot.
 */
package com.gs.menulibrary.displaysettings

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.view.View
import android.widget.CompoundButton
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.gs.menulibrary.R
import com.gs.menulibrary.gesture.GestureControlActivity
import com.gs.menulibrary.storageratio.StorageRatioActivity
import com.gs.menulibrary.systemsettings.SystemSettingsActivity
import com.gs.menulibrary.volumesetting.VolumeSettingActivity
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.util.GsMMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import robot.MenuApi
import robot.Robot
import start.Host

@RunWith(RobolectricTestRunner::class)
class DisplaySettingsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val robot get() = Robot.part(MenuApi::class.java)

    /**
     * Starts Robot, opens the hub, taps the row and returns the screen once it is on top, failing
     * after 10000 ms.
     */
    private fun <T : android.app.Activity> open(row: Int, screen: Class<T>): T {
        Robot.start()
        val hub = Host.show(Intent(app, SystemSettingsActivity::class.java))
        hub.findViewById<View>(row).performClick()
        return Host.runUntilOnTop(screen, 10_000)!!
    }

    @Test
    fun `the lock time picked is kept and restarts the lock timer, the network monitor is switched on the robot and stays on`() {
        // Filled by a LockScreen component registered after the display screen opens, before the
        // lock time is picked.
        val calls = mutableListOf<String>()
        val display = open(R.id.menu_system_settings_display, DisplaySettingsActivity::class.java)
        // the LockScreen component, recording the call
        CC.init(app, object : IComponent {
            override fun getName() = "LockScreen"
            override fun onCall(cc: CC): Boolean {
                calls += cc.actionName
                CC.sendCCResult(cc.callId, CCResult.success())
                return false
            }
        })
        display.findViewById<View>(R.id.rl_system_setting_lock_screen_time).performClick()
        Host.run(300)
        // The popup is read from the activity's private field "pop" by reflection.
        val pop = DisplaySettingsActivity::class.java.getDeclaredField("pop").apply { isAccessible = true }.get(display) as PopupWindow
        val list = pop.contentView.findViewById<RecyclerView>(R.id.menu_ar_lock_setting_pop)
        // The item at position 2 is the 30-second choice. It is stored as lockTime 30 and shown
        // with the menu_lock_setting_30sec text.
        assertTrue(Host.runUntil(5_000) { list.findViewHolderForAdapterPosition(2) != null })
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // Exactly one StartLockScreenService call is expected.
        assertTrue(Host.runUntil(5_000) { calls == listOf("StartLockScreenService") })
        assertEquals(30L, GsMMKV.mmkv.getLong("lockTime", 0))
        assertEquals(app.getString(R.string.menu_lock_setting_30sec), display.findViewById<TextView>(R.id.tv_display_settings_lock_screen_time).text)

        val qos = display.findViewById<CompoundButton>(R.id.menu_ar_tr_signal_status)
        // The QoS switch starts off. Checking it must make the robot's networkQos true.
        assertFalse(qos.isChecked)
        qos.isChecked = true
        assertTrue(Host.runUntil(10_000) { robot.networkQos })
        // This wait is expected to time out, which shows the switch stayed on for the whole 3000
        // ms.
        assertFalse(Host.runUntil(3_000) { !qos.isChecked }) // the robot's answer leaves it on
    }

    @Test
    fun `three-hit stop is kept as a boolean and told to the app`() {
        val told = mutableListOf<Boolean>()
        // The RxBus key is the hash of "threeHitsStop". Values arrive as boxed Booleans, hence
        // javaObjectType.
        RxBus.toListener("threeHitsStop".hashCode(), Boolean::class.javaObjectType).subscribe { told += it }
        val gesture = open(R.id.menu_system_settings_gesture, GestureControlActivity::class.java)
        val stop = gesture.findViewById<CompoundButton>(R.id.menu_sb_three_hits_stop)
        // The switch starts checked. After it is unchecked, GsMMKV must hold false even though the
        // read's default is true.
        assertTrue(stop.isChecked)
        stop.isChecked = false
        assertFalse(GsMMKV.mmkv.getBoolean("threeHitsStop", true))
        // Exactly one event, false, must be posted.
        assertTrue(Host.runUntil(5_000) { told == listOf(false) })
    }

    @Test
    fun `three-hit stop switched on the other gesture screen is told to the app too`() {
        val told = mutableListOf<Boolean>()
        RxBus.toListener("threeHitsStop".hashCode(), Boolean::class.javaObjectType).subscribe { told += it }
        // The second gesture screen, in the control package, is shown directly and must store and
        // post the same value.
        val gesture = Host.show(Intent(app, com.gs.menulibrary.gesture.control.GestureControlActivity::class.java))
        gesture.findViewById<CompoundButton>(R.id.menu_sb_three_hits_stop).isChecked = false
        assertFalse(GsMMKV.mmkv.getBoolean("threeHitsStop", true))
        assertTrue(Host.runUntil(5_000) { told == listOf(false) })
    }

    @Test
    fun `the tablet volume starts at mid range once, the loudspeaker's is the robot's`() {
        val audio = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // The tablet's music stream is set to 2 before the first open.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0)
        val max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        var volume = open(R.id.menu_system_settings_volume, VolumeSettingActivity::class.java)
        // The first open starts the tablet bar at mid range, (max + 1) / 2. For example, a max of
        // 15 gives 8.
        assertEquals((max + 1) / 2, volume.findViewById<SeekBar>(R.id.menu_volume_setting_aio_volume_seek).progress)
        val speaker = volume.findViewById<SeekBar>(R.id.menu_volume_setting_loudspeaker_volume)
        assertTrue(Host.runUntil(10_000) { speaker.progress == 60 })

        speaker.progress = 30
        // Setting progress in code does not call onStopTrackingTouch, so the test calls the
        // listener itself through the shadow. Only then is the new value, 30, sent to the robot.
        shadowOf(speaker).onSeekBarChangeListener.onStopTrackingTouch(speaker)
        assertTrue(Host.runUntil(10_000) { robot.volume == 30 })

        volume = open(R.id.menu_system_settings_volume, VolumeSettingActivity::class.java)
        // The second open shows 2 and not mid range, which is the "once" in the test's name.
        assertEquals(2, volume.findViewById<SeekBar>(R.id.menu_volume_setting_aio_volume_seek).progress)
    }

    @Test
    fun `storage shows the robot's free and total space`() {
        val storage = open(R.id.menu_system_settings_system_storage_space, StorageRatioActivity::class.java)
        val info = storage.findViewById<TextView>(R.id.iv_storage_space_description_info)
        assertTrue(Host.runUntil(10_000) { info.text.startsWith("42.5 GB") })
        assertTrue(info.text.contains("64.0 GB"))
        // 33 agrees with the used share: (64.0 − 42.5) / 64.0 ≈ 0.336.
        assertEquals(33, storage.findViewById<ProgressBar>(R.id.storeratio_progressbar).progress)
    }
}
