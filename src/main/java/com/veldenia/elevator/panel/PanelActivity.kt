/*
 * Shows a panel screen with two entries, each opening a different screen of the Elevator component
 * through a CC call, with this activity as context.
 */
package com.veldenia.elevator.panel

import android.widget.LinearLayout
import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.util.click
import com.veldenia.elevator.R

@Deprecated("废弃，被站点替换")
@Presenter(PanelPresenterImpl::class)
class PanelActivity : BaseActivity<PanelContract.Presenter>(), PanelContract.View {
	override fun getLayoutID(): Int = R.layout.el_layout_panel
	
	override fun initView() {
		setTitle(getString(R.string.el_title))
		// Each tap builds a new request to the Elevator component, and the action name picks the
		// target screen. The result of call() is ignored.
		findViewById<LinearLayout>(R.id.ll_floor_manger).click {
			CC.obtainBuilder("Elevator").setContext(this@PanelActivity).setActionName("FloorConfigActivity")
					.build().call()
		}
		findViewById<LinearLayout>(R.id.ll_floor_task).click {
			CC.obtainBuilder("Elevator").setContext(this@PanelActivity).setActionName("TaskManageActivity")
					.build().call()
		}
	}
}
