/*
 * Runs a chain of guide pages with one highlight each, one step per index into parallel arrays.
 * Each step highlights viewArray[index] with a dashed frame and shows tipArray[index] in an
 * inflated layout. Its Done button removes the current page and starts a new Guide at index + 1.
 * Showing and removal are posted as sticky RxBus booleans keyed by the step's label, so other code
 * can react to each step.
 */
package com.veldenia.commonutillib.util

import android.app.Activity
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighlightOptions
import com.app.hubert.guide.model.RelativeGuide
import com.veldenia.commonutillib.R
import com.veldenia.commonutillib.rx.RxBus

internal class Guide(
	val index: Int,
	val activity: Activity,
	val tipArray: Array<String>,
	val guideLabelArray: Array<String>,//指导图标签
	val gravityArray: Array<Int>,
	val marginInfoArray: Array<RelativeGuide.MarginInfo>,
	val viewArray: Array<View>,
	val anchor: View? = null
){
	fun showGuide(){
		// Ends the chain once index passes the last label. For example, with three labels, Done on
		// step 2 builds index 3 and stops here.
		if (index > guideLabelArray.size - 1){
			return
		}
		// Declared before the builder so the Done click, which can only run after show() has
		// assigned it, can remove this page.
		var guideController: Controller? = null
		val highlightOptions = HighlightOptions.Builder().setOnHighlightDrewListener { canvas, rectF ->
			canvas.drawRect(RectF(rectF.left - pt2px(8), rectF.top - pt2px(8), rectF.right + pt2px(8), rectF.bottom + pt2px(8)), dashPaint)
		}
			.setRelativeGuide(object : RelativeGuide(R.layout.common_util_layout_guide, gravityArray[index]) {
				override fun onLayoutInflated(view: View) {
					view.findViewById<TextView>(R.id.done).click {
						guideController?.remove()
						Guide(index + 1, activity, tipArray, guideLabelArray, gravityArray, marginInfoArray, viewArray, anchor).showGuide()
					}
					view.findViewById<TextView>(R.id.tvTips).text = tipArray[index]
				}

				// Adds this step's extra margins on top of the margins the library has already
				// computed.
				override fun offsetMargin(info: MarginInfo, viewGroup: ViewGroup, view: View) {
					info.topMargin += marginInfoArray[index].topMargin
					info.bottomMargin += marginInfoArray[index].bottomMargin
					info.leftMargin += marginInfoArray[index].leftMargin
					info.rightMargin += marginInfoArray[index].rightMargin
				}
			})
			.build()

		guideController = NewbieGuide.with(activity).setLabel(guideLabelArray[index]).anchor(anchor).addGuidePage(
			GuidePage.newInstance().addHighLightWithOptions(viewArray[index], highlightOptions).setEverywhereCancelable(false)
		).setOnGuideChangedListener(object : OnGuideChangedListener{
			override fun onShowed(controller: Controller?) {
				//新手指导图显示隐藏通知 - 显示
				RxBus.postStick(RX_BUS_KEY_PREFIX_GUIDE_SHOW_AND_HIDE + guideLabelArray[index], true)
			}

			override fun onRemoved(controller: Controller?) {
				//新手指导图显示隐藏通知 - 隐藏
				RxBus.postStick(RX_BUS_KEY_PREFIX_GUIDE_SHOW_AND_HIDE + guideLabelArray[index], false)
			}
		}).setShowCounts(1).alwaysShow(false).show()
	}
}
