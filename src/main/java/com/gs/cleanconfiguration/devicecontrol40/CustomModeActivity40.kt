/*
 * Screen for editing a CleanMode. The presenter type comes from the @Presenter annotation.
 * initCustom passes the mode to the layout's CleanModelRecyclerView together with a callback, and
 * each value that callback reports goes to presenter.updateCleanMode.
 */
package com.gs.cleanconfiguration.devicecontrol40

import android.view.View
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.gsservicesdkgenerate.CleanMode
import com.gs.cleanconfiguration.R
import com.gs.cleanconfiguration.custom.CustomModeContract
import com.gs.cleanconfiguration.view.CleanModelRecyclerView

@Presenter(CustomModePresenter40::class)
class CustomModeActivity40: BaseActivity<CustomModeContract.Presenter>(),
    CustomModeContract.IView {

    override fun getLayoutID(): Int = R.layout.cp_40_activity_custom_mode

    override fun initView() {
        title = getString(R.string.clean_config_clean_title)
    }
    override fun initCustom(cleanMode: CleanMode) {
        (findViewById<View>(R.id.custom_model_view) as CleanModelRecyclerView).setData(cleanMode) { p ->
            presenter.updateCleanMode(p)
        }
    }
}
