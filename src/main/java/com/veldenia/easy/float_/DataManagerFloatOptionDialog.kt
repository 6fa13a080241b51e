/*
 * Floating options dialog with three actions: toggle the scrubber's auto/manual mode, open the
 * brush-change screen and flip the screen orientation. The isAutoMode flag drives the mode
 * button's label and icon. initView sets them once from the current flag, and any later change of
 * the flag refreshes them through the property observer. Each action dismisses the dialog before
 * it runs. The mode action only sends a command and does not change isAutoMode itself.
 */
package com.veldenia.easy.float_

import android.content.Context
import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.rx.commitWithError
import com.veldenia.commonutillib.rx.loadingDialog
import com.veldenia.commonutillib.ui.view.SVGTextView
import com.veldenia.commonutillib.ui.view.float_.BaseFloatDialog
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.commonutillib.util.ScreenOrientationManager
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.errorToast
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.ui.view.visibleGone
import com.veldenia.easy.R
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.ScrubberConfigBean
import java.util.concurrent.TimeUnit
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 *   功能描述   数据管理界面悬浮球点击后的选项dialog
 *
 */
class DataManagerFloatOptionDialog(context: Context) :
		BaseFloatDialog<DataManagerFloatOptionDialog>(context) {
	// Only changes to a different value are accepted; the mode button is refreshed afterwards
	var isAutoMode: Boolean by object : ObservableProperty<Boolean>(false) {
		// Returning false for an unchanged value cancels the assignment, so afterChange and the
		// view refresh are skipped.
		override fun beforeChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean): Boolean =
				oldValue != newValue

		override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
			// The button offers the other mode: when auto mode is on it reads manual mode with the
			// manual icon, and the reverse when it is off.
			findViewById<SVGTextView>(R.id.tv_manual_auto_mode)?.text =
					getString(if (newValue) R.string.easy_manual_mode else R.string.easy_auto_mode)
			findViewById<SVGTextView>(R.id.tv_manual_auto_mode)?.setDrawableLeft(
					if (newValue) R.drawable.svg_manual_mode
					else R.drawable.svg_auto_mode)
		}
	}

	override fun getLayoutId() = R.layout.dialog_data_manager_float_view_options

	override fun initView() {
		super.initView()
		findViewById<SVGTextView>(R.id.tv_manual_auto_mode).apply {
			// Needed because afterChange only runs on a real change; with the default false the
			// button starts with the auto-mode label and icon.
			this.text = getString(if (isAutoMode) R.string.easy_manual_mode else R.string.easy_auto_mode)
		}
		findViewById<SVGTextView>(R.id.tv_manual_auto_mode).setDrawableLeft(
				if (isAutoMode) R.drawable.svg_manual_mode
				else R.drawable.svg_auto_mode)

		findViewById<SVGTextView>(R.id.tv_manual_auto_mode).click {
			dismiss()
			// Sends the negated flag as text; for example, when isAutoMode is false the
			// "auto_mode" bool value is "true". The result is delayed by two seconds behind a
			// loading dialog, and any error shows a failure toast.
			Api.operateScrubberDevice(mutableListOf(ScrubberConfigBean("auto_mode", "bool", "${!isAutoMode}")))
					.delay(2, TimeUnit.SECONDS)
					.loadingDialog()
					.commitWithError(onError = {
						getString(R.string.ds_operate_fail).errorToast()
					})
		}
		findViewById<SVGTextView>(R.id.tv_changeBrush).click {
			dismiss()
			// Calls the "ChangeBrushActivity" action of the "Easy" component, using the current
			// activity as context.
			CC.obtainBuilder("Easy")
					.setContext(currentActivity())
					.setActionName("ChangeBrushActivity")
					.build()
					.call()
		}
		findViewById<SVGTextView>(R.id.tv_switch_upside_down).click {
			dismiss()
			ScreenOrientationManager.switchScreenOrientation()
		}

		// Each entry is shown only when its flag is true and is otherwise set to gone.
		findViewById<SVGTextView>(R.id.tv_changeBrush).visibility = GsCommSDK.enableChangeBrush.visibleGone()
		findViewById<SVGTextView>(R.id.tv_switch_upside_down).visibility = GsCommSDK.supportCarPad().visibleGone()
	}


}
