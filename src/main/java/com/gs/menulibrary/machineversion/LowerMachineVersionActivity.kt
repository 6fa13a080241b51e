/*
 * Shows the lower machine's version entries as a list. initView titles the screen and adds a
 * vertical divider to the RecyclerView. It then attaches the adapter the presenter builds, and
 * only after that starts the presenter, which fills that adapter from the event bus.
 */
package com.gs.menulibrary.machineversion

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.ui.view.GsDividerItemDecoration
import com.gs.menulibrary.R
import kotlinx.android.synthetic.main.menu_activity_lower_machine_version.*

@Presenter(LowerMachineVersionPresenter::class)
class LowerMachineVersionActivity : BaseActivity<LowerMachineVersionContract.LowerMachineVersionPresenter>(),
    LowerMachineVersionContract.LowerMachineVersionView {

    override fun getLayoutID(): Int {
        return R.layout.menu_activity_lower_machine_version

    }

    override fun initView() {
        setTitle(getString(R.string.menu_lower_computer_version))

        menu_lower_version_recycler_view.addItemDecoration(
            GsDividerItemDecoration(
                this,
                RecyclerView.VERTICAL,
                false
            ).apply {
                // The !! makes a missing divider drawable throw here instead of passing null on.
                setDrawable(ContextCompat.getDrawable(this@LowerMachineVersionActivity, R.drawable.common_util_divider_vertical)!!)
            }
        )

        menu_lower_version_recycler_view.adapter = getPresenter().initAdapter()

        getPresenter().start()
    }
}
