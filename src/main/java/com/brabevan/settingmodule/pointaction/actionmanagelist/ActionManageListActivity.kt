/*
 * Shows the list of peripheral points and the button for adding a new one. The presenter fills the
 * list and reports back through showNoData. The add button first asks the presenter whether a map
 * is selected. If one is, the button opens PointAddPrepareActivity with a device type; otherwise
 * it shows a tip that no map exists. The list is loaded when the screen is set up and again
 * whenever the activity gets a new intent.
 */
package com.brabevan.settingmodule.pointaction.actionmanagelist

import android.content.Intent
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import com.brabevan.settingmodule.R
import com.brabevan.settingmodule.pointaction.dialog.ChooseDeviceDialog
import com.brabevan.settingmodule.pointaction.prepare.PointAddPrepareActivity
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.NotScanActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.veldenia.commonutillib.ui.view.visibleGone
import com.veldenia.commonutillib.util.click
import kotlinx.android.synthetic.main.setting_activity_point_action_manage_list.*

@NotScanActivity
@Presenter(ActionManageListPresenterImpl::class)
class ActionManageListActivity : BaseActivity<ActionManageListContract.Presenter>(), ActionManageListContract.View {
    override fun getLayoutID(): Int {
        return R.layout.setting_activity_point_action_manage_list
    }

    override fun initView() {
        setTitle(getString(R.string.el_site_manage_peripheral))
        setting_tv_point_action_manage_list.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
            setDrawable(ContextCompat.getDrawable(this@ActionManageListActivity, R.drawable.setting_shape_point_action_manage_decoration_vertical) as Drawable)
        })
        // The adapter must be attached before presenter.start() runs, because initAdapter is what
        // assigns the presenter's lateinit adapter that start later writes into.
        setting_tv_point_action_manage_list.adapter = presenter.initAdapter()
        setting_btn_point_action_manage_add.click {
            // haveMap emits true only when the selected map's name is non-blank, so the add flow
            // is gated on having a map.
            presenter.haveMap().commit {
                if (it) {
                    // When isRobotSW() is true, the device type is fixed at 1 and no choice is
                    // offered. Otherwise the value picked in ChooseDeviceDialog is passed through
                    // as "deviceType".
                    if (GsCommSDK.isRobotSW()) {
                        startActivity(Intent(this@ActionManageListActivity, PointAddPrepareActivity::class.java).
                                putExtra("deviceType", 1))
                    } else {
                        ChooseDeviceDialog(this@ActionManageListActivity) {
                            startActivity(Intent(this@ActionManageListActivity, PointAddPrepareActivity::class.java).
                                    putExtra("deviceType", it))
                        }.show()
                    }
                } else {
                    CommonTextTipsDialog(this@ActionManageListActivity).singleButton(true).
                            content(getString(R.string.set_str_tips_peripheral_management_not_map)).show()
                }
            }
        }
        // Triggers the first load only after the adapter and click handlers are in place.
        presenter.start()
    }

    override fun showNoData(isEmpty: Boolean) {
        tv_no_data.visibility = visibleGone(isEmpty)
    }

    // Reloads the list when this existing instance receives a new intent, so points added
    // elsewhere appear without recreating the screen.
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        presenter.start()
    }
}
