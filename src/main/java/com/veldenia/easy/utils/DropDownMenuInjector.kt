/*
 * Builds and drives a pull-down panel of toggle buttons and a volume seek bar inside activities
 * that contain vdl_drawerLayout. All state sits in the companion and is shared by every activity:
 * the buttons list, the light bit field and two serialized BehaviorSubjects. runOnce turns device
 * status, RxBus events and stored preferences into (button key, values) events on subject. The
 * consumer of subject sets each button's checked flag, and every attached drawer redraws its list
 * on each event. Some clicks publish to subject directly, the light buttons send a robot parameter
 * and publish after it succeeds, and the rest call separate action objects.
 */
package com.veldenia.easy.utils

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import com.veldenia.commonutillib.base.GsAPP
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.NotScanActivity
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.rx.bindToLifecycle
import com.veldenia.commonutillib.rx.commit
import com.veldenia.commonutillib.rx.loadingDialog
import com.veldenia.commonutillib.rx.loop
import com.veldenia.commonutillib.ui.view.dropDownMenu.ForbidDropDown
import com.veldenia.commonutillib.ui.view.dropDownMenu.VerticalDrawerLayout
import com.veldenia.commonutillib.util.CommonAdapters
import com.veldenia.commonutillib.util.GsMMKV
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.registerActivityLifecycle
import com.veldenia.commonutillib.util.toBooleanOrDefault
import com.veldenia.commonutillib.util.toDoubleOrDefault
import com.veldenia.commonutillib.util.toIntOrDefault
import com.veldenia.easy.R
import com.veldenia.easy.widget.PagerConfig
import com.veldenia.easy.widget.PagerGridLayoutManager
import com.veldenia.easy.widget.PagerGridSnapHelper
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.RobotParamList
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import java.util.concurrent.TimeUnit

/**
 * Button keys: each matches a ButtonInfo key in buttons and the first element of the pairs sent on
 * subject.
 */
private const val KEY_REAR_LIGHT = "rearLight"

private const val KEY_FRONT_LIGHT = "frontLight"

private const val KEY_RAMP_ASSIST = "rampAssist"

private const val KEY_SCAN_QR_CODE = "scanQrCode"

private const val KEY_SCREEN_INVERT = "screenInvert"

private const val KEY_FILTER = "filter"

private const val KEY_HIGH_SPEED = "highSpeed"

private const val KEY_SPRAY_WATER = "sprayWater"

private const val KEY_THREE_HITS_STOP = "threeHitsStop"

private const val KEY_WIFI = "wifi"

/**
 * Same text as the values-map key that the subject consumer reads to set a button's checked flag.
 */
private const val CHECKED_STATUS = "isCheckedStatus"

private const val KEY_CHANGE_BRUSH = "changeBrush"

private const val KEY_4_G = "4G"

private const val KEY_KEEP_BEEPING = "keepBeeping"

// Device status values arrive as strings; a missing or unreadable one reads as false or 0.
private fun Map<String, String>.boolean(key: String) = this[key].toBooleanOrDefault()
private fun Map<String, String>.int(key: String) = this[key].toIntOrDefault()
private fun Map<String, String>.double(key: String) = this[key].toDoubleOrDefault()

/**
 * injection builds one instance lazily, under a lock, through InjectionFactory, and building it
 * runs the init block that registers the activity hook.
 */
@SuppressLint("WrongConstant")
class DropDownMenuInjector internal constructor() {

    /**
     * This runs for every activity. Activities without vdl_drawerLayout, those that forbid the menu
     * and those shown before login has read the robot's model (which picks the buttons) are skipped.
     */
    init {
        // Attach the drop-down menu to every activity that hosts the drawer layout
        GsAPP.get().registerActivityLifecycle { activity, _ ->
            if (GsCommSDK.initialized && activity !is ForbidDropDown) activity.findViewById<VerticalDrawerLayout>(R.id.vdl_drawerLayout)?.let { initEvent(it) }
        }
    }

    // Everything here is process-wide, so every drawer that gets attached shows the same button
    // objects and the same state.
    companion object {
        /**
         * Set on the first initEvent call and never reset, so the button list is pruned for the
         * robot model only once.
         */
        private var isAdded = false
        /**
         * Bit field of the fill lights: value 1 is the front light and value 2 is the rear light.
         * For example, 3 means both are on and 2 means only the rear light is on.
         */
        var compensateLightConfig: Int = 0
        val injection: DropDownMenuInjector by lazy(LazyThreadSafetyMode.SYNCHRONIZED, InjectionFactory)

        /**
         * Being a BehaviorSubject, it hands the latest volume to a seek bar bound later.
         * toSerialized lets the network, RxBus and click paths call onNext from different threads.
         */
        internal var volume: Subject<Int> = BehaviorSubject.create<Int>().toSerialized()

        /**
         * Holds the last event only, not one per key. A drawer that subscribes later gets a single
         * replay, which only triggers one list refresh.
         */
        var subject: Subject<Pair<String, Map<String, Any>>> =
            BehaviorSubject.create<Pair<String, Map<String, Any>>>().toSerialized()

        /**
         * Wires all long-lived subscriptions, none of them tied to a lifecycle. A second call
         * would subscribe everything again and publish each change twice.
         */
        internal fun runOnce() {
            // An event without isCheckedStatus, such as screenInvert's mode or highSpeed's speed,
            // returns early and leaves checked alone. For example, ("sprayWater",
            // {isCheckedStatus: "true"}) marks the sprayWater button checked, and a key with no
            // matching button changes nothing.
            subject.commit { (key, values) ->
                val status = values["isCheckedStatus"] ?: return@commit
                buttons.find { it.key == key }?.checked = status == "true"
            }
            // Reads the speaker volume once, two seconds after subscribing; take(1) keeps only the
            // first result.
            Api.getLoudspeakerVolume().rxData().loop().take(1)
                .delaySubscription(2, TimeUnit.SECONDS).commit { volume.onNext(it["volume"].asInt) }
            // RxBus listeners are keyed by the hashCode of the event name.
            RxBus.toListener("volumeChange".hashCode(), Int::class.javaObjectType)
                .commit { volume.onNext(it) }
            // Restores the stored three-hits-stop choice, which is true when nothing has been
            // saved yet.
            buttons.find { it.key == "threeHitsStop" }
                ?.let { it.checked = GsMMKV.mmkv.getBoolean("threeHitsStop", true) }
            RxBus.toListener("threeHitsStop".hashCode(), Boolean::class.javaObjectType)
                .commit { checked ->
                    subject.onNext("threeHitsStop" to mapOf("isCheckedStatus" to checked.toString()))
                }
            // distinctUntilChanged publishes only when the mapped status value changes, not on
            // every status message.
            RxWebSocket.getDeviceStatus().map { it.boolean("/quick_group_fsm/is_enable") }
                .distinctUntilChanged().commit {
                    subject.onNext("sprayWater" to mapOf("isCheckedStatus" to it.toString()))
                }
            RxWebSocket.getDeviceStatus().map { it.boolean("/sensor/tc_status/violent_dance_flag") }
                .distinctUntilChanged().commit {
                    subject.onNext("keepBeeping" to mapOf("isCheckedStatus" to it.toString()))
                }
            // Sends "mode" rather than isCheckedStatus, so the button's checked flag stays as it
            // is and drawers are only redrawn.
            RxWebSocket.getDeviceStatus().map { it.int("/sensor/tc_status/tc_mode") }
                .distinctUntilChanged().commit {
                    subject.onNext("screenInvert" to mapOf("mode" to it))
                }
            // The robot's value replaces the local bit field before both light buttons are
            // republished from it.
            RxWebSocket.getDeviceStatus().map { it.int("/sensor/compensate_light/compensate_flag") }
                .distinctUntilChanged().commit {
                    compensateLightConfig = it
                    setCompensateLightStatus()
                }
            RxWebSocket.getDeviceStatus().map { it.double("/real_path/speed_sp") }
                .distinctUntilChanged().commit {
                    subject.onNext("highSpeed" to mapOf("speed" to it))
                }
            // High speed and ramp assist show what the robot holds; their buttons toggle from it.
            RxWebSocket.getDeviceStatus().map(HighSpeedFilter).distinctUntilChanged().commit(HighSpeedConsumer)
            RxWebSocket.getDeviceStatus().map(RampAssistFilter).distinctUntilChanged().commit(RampAssistConsumer)
        }

        /**
         * Closes the drawer of the activity in front, using the gravity set on ll_drawer's layout
         * params. It does nothing when that activity has no drawer.
         */
        internal fun closeDropDown() {
            currentActivity().findViewById<VerticalDrawerLayout>(R.id.vdl_drawerLayout)?.let { drawerLayout ->
                drawerLayout.closeDrawer((drawerLayout.findViewById<LinearLayout>(R.id.ll_drawer)
                    .layoutParams as VerticalDrawerLayout.LayoutParams).gravity)
            }
        }

        /**
         * False for activities that are not BaseActivity, for classes whose full name contains
         * "pathpointmanager", and for classes annotated NotScanActivity. True for every other
         * activity.
         */
        internal fun isCanScan(): Boolean {
            if (currentActivity() !is BaseActivity<*>) {
                return false
            }
            val filterClassName = currentActivity()::class.java.name
            return !(filterClassName.contains("pathpointmanager")
                    || currentActivity()::class.java.getAnnotation(NotScanActivity::class.java) != null)
        }

        /**
         * Removes from the shared button list the buttons this robot model does not offer, so it
         * must run before the list is handed to an adapter. The removals overlap. frontLight and
         * rampAssist survive only on a Robot75 model. filter survives only when the type is
         * Robot50, the model is not 75 and enableFilter is set.
         */
        private fun initModelTypeEvent() {
            if (isAdded) return
            isAdded = true


            // 初始化按钮数据
            if (GsCommSDK.isRobot40()) {
                buttons.removeAll { it.key == "rampAssist" }
            }

            if (GsCommSDK.isRobot75()) {
                buttons.removeAll { it.key == "scanQrCode" || it.key == "filter" }
            }

            // Each character of lightFlag matches the lightKeys entry at the same index, and '0'
            // removes that light's button. For example, "10" removes rearLight. Characters after
            // the second match no key and remove nothing.
            GsCommSDK.lightFlag.asIterable().forEachIndexed { index, c -> if (c == '0') buttons.removeAll { lightKeys.getOrNull(index) == it.key } }

            if (GsCommSDK.getRobotType() != GsCommSDK.RobotType.Robot50) {
                buttons.removeAll { (it.key == "keepBeeping") || (it.key == "filter") }
            }

            if (!GsCommSDK.enableChangeBrush) {
                buttons.removeAll { it.key == "changeBrush" }
            }

            if (!GsCommSDK.enableFilter) {
                buttons.removeAll { it.key == "filter" }
            }

            if (!GsCommSDK.isRobot75()) {
                buttons.removeAll { it.key == "frontLight" || it.key == "rampAssist" }
            }
        }

        /**
         * Runs for each qualifying activity, so every drawer gets its own adapter and listeners
         * over the same shared buttons.
         */
        private fun initEvent(drawerLayout: VerticalDrawerLayout) {

            // Must come before setItems below, so the adapter never shows buttons this model does
            // not offer.
            initModelTypeEvent()

            PagerConfig.setFlingThreshold(500)
            PagerConfig.setMillisecondsPreInch(60f)
            val adapter = CommonAdapters.get<ButtonInfo>(R.layout.item_drop_down_button_view) { holder, info ->
                ButtonAdapterBinder(this, holder, info)
                val itemView = holder.itemView
                // Every notifyDataSetChanged runs this binding again, so the selected state
                // follows checked after each subject event.
                itemView.isSelected = info.checked
                itemView.setOnClickListener { info.clickListener(info) }
            }
            val layoutManager = PagerGridLayoutManager(2, 5, 1)
            drawerLayout.findViewById<RecyclerView>(R.id.rv_btns).layoutManager = layoutManager
            val helper = PagerGridSnapHelper()
            helper.attachToRecyclerView(drawerLayout.findViewById<RecyclerView>(R.id.rv_btns))
            drawerLayout.findViewById<RecyclerView>(R.id.rv_btns).adapter = adapter.apply {
                setItems(buttons)
            }
            // Redraws the whole grid on any subject event, whichever button it names.
            subject.bindToLifecycle(drawerLayout).commit { adapter.notifyDataSetChanged() }
            drawerLayout.addDrawerListener(object : VerticalDrawerLayout.DrawerListener {
                override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

                // Redraws on open so the drawer shows changes made while it was closed.
                override fun onDrawerOpened(drawerView: View) {
                    drawerLayout.findViewById<RecyclerView>(R.id.rv_btns).adapter?.notifyDataSetChanged()
                }

                override fun onDrawerClosed(drawerView: View) {}

                override fun onDrawerStateChanged(newState: Int) {}
            })

            // The BehaviorSubject sets the seek bar to the current volume as soon as the drawer is
            // set up.
            volume.bindToLifecycle(drawerLayout).commit {
                drawerLayout.findViewById<SeekBar>(R.id.sb_audio).progress = it
            }

            // Muting tells the robot and publishes 0, which moves the seek bar to zero.
            drawerLayout.findViewById<ImageView>(R.id.iv_audio_minus).click(MuteVolumeAction)
            drawerLayout.findViewById<SeekBar>(R.id.sb_audio)
                .setOnSeekBarChangeListener(VolumeSeekBarListener(drawerLayout))
        }

        /**
         * Publishes both light states from compensateLightConfig. For example, with a value of 2,
         * front is "false" and rear is "true".
         */
        internal fun setCompensateLightStatus() {
            val frontLightStatus = getLightOpened(1)
            subject.onNext("frontLight" to mapOf("isCheckedStatus" to frontLightStatus.toString()))
            val rearLightStatus = getLightOpened(2)
            subject.onNext("rearLight" to mapOf("isCheckedStatus" to rearLightStatus.toString()))
        }

        /**
         * True only when every bit of key is set. For example, with a config of 3, key 1 gives 3
         * and 1, which is 1, so the result is true.
         */
        private fun getLightOpened(key: Int) = (compensateLightConfig and key) == key

        /**
         * Returns the config with the key's bits added, without storing it. For example, key 1
         * with config 2 gives 3.
         */
        internal fun setLightOpened(key: Int) = key or compensateLightConfig

        /**
         * Returns the config with the key's bits cleared. For example, key 1 with config 3 gives 3
         * and ~1, which is 2.
         */
        internal fun setLightClosed(key: Int) = key.inv() and compensateLightConfig

        /**
         * Sends the current bit field as one int parameter, so callers must update
         * compensateLightConfig first.
         */
        internal fun updateCompensateLightStatus(): Observable<String> =
            Api.modifyRobotParam(
                mutableListOf(
                    RobotParamList(
                        "/sensor/compensate_light/compensate_flag",
                        "int",
                        compensateLightConfig.toString()
                    )
                )
            ).rxData().loadingDialog()

        /**
         * The list order is the display order. initModelTypeEvent removes entries from it before
         * any adapter shows it.
         */
        internal var buttons = mutableListOf(
            ButtonInfo("wifi", getString(R.string.wifi), R.drawable.bg_btn_wifi) { closeDropDown(); WifiManagerOpener(it) }
                .setValueProcessor { info, values ->
                    info.checked = values["isCheckedStatus"] == "true"
                }
                .setLongClickListener { closeDropDown() },
            ButtonInfo(
                "scanQrCode",
                getString(R.string.res_str_scan_qr_code_scan_it),
                R.drawable.bg_btn_scan
            ) { if (isCanScan()) closeDropDown(); CanScanButtonAction(it) },

            ButtonInfo(
                "screenInvert",
                getString(R.string.screen_invert),
                R.drawable.bg_btn_screen_invert
            ) { subject.onNext(it.key to mapOf("isCheckedStatus" to (!it.checked).toString())) },

            ButtonInfo(
                "threeHitsStop",
                getString(R.string.menu_str_three_hits_stop),
                R.drawable.bg_btn_triple_click
            ) {
                // Saved before publishing, so the next runOnce restores the new value.
                GsMMKV.mmkv.putBoolean("threeHitsStop", !it.checked)
                subject.onNext(it.key to mapOf("isCheckedStatus" to (!it.checked).toString()))
            },

            ButtonInfo("filter", getString(R.string.cp_filter), R.drawable.bg_btn_filter) { closeDropDown(); FilterButtonAction(it) },

            ButtonInfo("sprayWater", getString(R.string.cp_tools_dialog_water_spray), R.drawable.bg_btn_spray) {
                // Only the local state flips here; the device-status stream publishes the robot's
                // value when it changes.
                subject.onNext(it.key to mapOf("isCheckedStatus" to (!it.checked).toString()))
            },

            ButtonInfo(
                "changeBrush",
                getString(R.string.chang_brush),
                R.drawable.bg_btn_change_brush
            ) { closeDropDown(); ChangeBrushButtonAction(it) },

            ButtonInfo("keepBeeping", getString(R.string.cp_buzzer), R.drawable.bg_btn_bee) {
                RobotKeepBeepingToggle(it)
                subject.onNext(it.key to mapOf("isCheckedStatus" to (!it.checked).toString()))
            },

            ButtonInfo("highSpeed", getString(R.string.high_speed), R.drawable.bg_btn_high_speed, function = ScrubberSpeedToggle),
            ButtonInfo(
                "frontLight",
                getString(R.string.front_light),
                R.drawable.bg_btn_front_light
            ) {
                // Flips bit 1 from the button's current state. For example, a checked button with
                // config 3 leaves config at 2. After the request succeeds, both lights are
                // republished from the config.
                compensateLightConfig = if (it.checked) setLightClosed(1) else setLightOpened(1)
                updateCompensateLightStatus().commit { setCompensateLightStatus() }
            },

            ButtonInfo("rearLight", getString(R.string.rear_fill_light), R.drawable.bg_btn_rear_light) {
                // Same as the front light but on bit 2. For example, an unchecked button with
                // config 1 gives 3.
                compensateLightConfig = if (it.checked) setLightClosed(2) else setLightOpened(2)
                updateCompensateLightStatus().commit { setCompensateLightStatus() }
            },

            ButtonInfo("rampAssist", getString(R.string.ramp_assist), R.drawable.bg_btn_ramp_assist, function = RampAssistToggle)
        )

        /**
         * The index order matches the character positions read from lightFlag.
         */
        internal val lightKeys = listOf("frontLight", "rearLight")
    }
}
