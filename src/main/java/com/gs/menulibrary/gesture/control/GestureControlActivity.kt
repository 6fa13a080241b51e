/*
 * Builds the gesture control settings screen: one switch shows the stored threeHitsStop flag and
 * passes later changes to ThreeHitsStopListener.
 */
package com.gs.menulibrary.gesture.control

import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.ui.view.SwitchButton
import com.gs.menulibrary.R
import com.gs.menulibrary.gesture.ThreeHitsStopListener

@Presenter(GestureControlPresenterImpl::class)
class GestureControlActivity : BaseActivity<GestureControlContract.Presenter>(), GestureControlContract.View {

    override fun getLayoutID(): Int = R.layout.menu_activity_gesture_control
    
    override fun initView() {
        title = getString(R.string.menu_str_gesture_control)
        
        findViewById<SwitchButton>(R.id.menu_sb_three_hits_stop).setCheckedNoEvent(mIsThreeHitsStop)
        // Registered after the initial state is set, so loading the saved value never reaches the
        // listener.
        findViewById<SwitchButton>(R.id.menu_sb_three_hits_stop).setOnCheckedChangeListener(ThreeHitsStopListener)
    }
    
    /**
     * Read from MMKV on every access; true when the entry is missing or unreadable.
     */
    var mIsThreeHitsStop by MmkvBooleanDelegate(true, "threeHitsStop")
}
