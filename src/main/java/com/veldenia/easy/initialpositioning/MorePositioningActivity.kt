/*
 * Screen that forwards scan-button taps to its presenter and can close itself after localization.
 * initView reads the exit flag from the launching intent, then subscribes to the location-status
 * RxBus event and finishes only when that event is true and the flag is set.
 */
package com.veldenia.easy.initialpositioning

import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.rx.bindToLifecycle
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.util.click
import com.veldenia.easy.R
import kotlinx.android.synthetic.main.activity_more_positioning.*

@Presenter(MorePositioningPresenter::class)
class MorePositioningActivity : BaseActivity<MorePositioningContract.Presenter>(),
    MorePositioningContract.View {
    private var exitDirectly = false
    override fun getLayoutID() = R.layout.activity_more_positioning

    override fun initView() {
        setTitle(com.veldenia.commonutillib.util.getString(R.string.common_util_find_location))
        // A missing extra counts as false, so the screen then stays open after localization.
        exitDirectly = intent.getBooleanExtra("initExistDirect", false)
        btn_scan.click {
            presenter.scanCode()
        }
        // The event id is this string's hashCode, so a publisher must post under the hash of the
        // same string to reach this listener.
        RxBus.toListener(
            "_init_location_status".hashCode(),
            Boolean::class.java
        )
            .bindToLifecycle(this)
            .filter { it && exitDirectly }
            .bindonDestroy(this)
            .commit {
                finish()
            }
    }

}
