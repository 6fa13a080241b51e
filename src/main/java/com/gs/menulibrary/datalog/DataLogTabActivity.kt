/*
 * Shows a two-tab screen and passes each radio check to the presenter, along with the data-bag
 * button's id so the presenter can tell the first tab from any other. It hides the back title.
 */
package com.gs.menulibrary.datalog

import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.util.click
import com.gs.menulibrary.R

/**
 * 数据包和日志界面
 */
@Presenter(DataLogTabActivityPresenterImpl::class)
class DataLogTabActivity : BaseActivity<DataLogTabActivityContract.Presenter>(), DataLogTabActivityContract.View {
    override fun getLayoutID(): Int = R.layout.data_log_tab_activity

    override fun initView() {
        getBackTitle().visibility= View.GONE
        findViewById<RadioGroup>(R.id.radio_group_tab).setOnCheckedChangeListener { group, checkedId ->
            val radioButton = findViewById<RadioButton>(R.id.data_bag_tab)
            presenter.changeItemTab(checkedId, radioButton.id)
        }
        // The listener is already set, so checking the data-bag button here fires changeItemTab
        // and fills the content area with the first tab at start.
        findViewById<RadioButton>(R.id.data_bag_tab).performClick()
        findViewById<LinearLayout>(R.id.ic_back).click {
            finish()
        }
    }

}
