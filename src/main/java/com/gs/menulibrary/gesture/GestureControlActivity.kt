/*
 * Shows two gesture switches, each loaded from a stored MMKV boolean that defaults to true and
 * saved back by its own listener object. The three-hits-stop switch also listens on RxBus, so a
 * change posted elsewhere moves it without saving again.
 */
package com.gs.menulibrary.gesture

import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.ui.view.SwitchButton
import com.veldenia.commonutillib.util.GsMMKV
import com.gs.menulibrary.R

@Presenter(GestureControlPresenterImpl::class)
class GestureControlActivity : BaseActivity<GestureControlContract.Presenter>(),
    GestureControlContract.View {

    override fun getLayoutID(): Int {
        return R.layout.menu_activity_gesture_control
    }

    override fun initView() {
        setTitle(getString(R.string.menu_str_gesture_control))
        // The no-event setter loads the saved value before the listener is attached, so loading it
        // does not write it back.
        findViewById<SwitchButton>(R.id.menu_sb_three_hits_stop).setCheckedNoEvent(
            GsMMKV.mmkv.getBoolean(
                "threeHitsStop", true
            )
        )
        findViewById<SwitchButton>(R.id.menu_sb_three_hits_stop).setOnCheckedChangeListener(ThreeHitsStopListener)
        findViewById<SwitchButton>(R.id.menu_sb_gesture_s).setCheckedNoEvent(GsMMKV.mmkv.getBoolean("gestureEvent", true))
        findViewById<SwitchButton>(R.id.menu_sb_gesture_s).setOnCheckedChangeListener(GestureEventListener)
        // Keep the switch in sync when the setting is changed elsewhere
        RxBus.toListener("threeHitsStop".hashCode(), Boolean::class.javaObjectType)
            .bindToLifecycle()
            .commit {
                // The bus key is the hash of the same name the listener posts; setting without an
                // event avoids a save-and-post loop.
                findViewById<SwitchButton>(R.id.menu_sb_three_hits_stop).setCheckedImmediatelyNoEvent(it)
            }
    }
}
