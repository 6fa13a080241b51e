/*
 * Holds the guide label keys and the shared dashed paint, starts a guide chain from an Activity,
 * and resets which guides have been shown. showGuide checks its five arrays and deploy mode before
 * building the first Guide at index 0, and Guide then advances step by step. resetGuideLabel finds
 * every label constant by reflection and writes 0 for it in the "NewbieGuide" preferences, keyed
 * by the same strings that Guide passes to setLabel.
 */
package com.veldenia.commonutillib.util

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.view.View
import com.app.hubert.guide.model.RelativeGuide
import com.veldenia.commonutillib.base.GsAPP
import java.lang.reflect.Modifier

/**
 * Each value equals its name and begins with GUIDE_LABEL, which is how resetGuideLabel picks them
 * out. A new label must keep that prefix and stay a public const for the reset to find it.
 */
const val GUIDE_LABEL_AUTO_COVER_STEP1 = "GUIDE_LABEL_AUTO_COVER_STEP1"
const val GUIDE_LABEL_AUTO_COVER_STEP2 = "GUIDE_LABEL_AUTO_COVER_STEP2"
const val GUIDE_LABEL_AUTO_COVER_STEP3 = "GUIDE_LABEL_AUTO_COVER_STEP3"
const val GUIDE_LABEL_AUTO_COVER_STEP4 = "GUIDE_LABEL_AUTO_COVER_STEP4"
const val GUIDE_LABEL_AUTO_COVER_STEP5 = "GUIDE_LABEL_AUTO_COVER_STEP5"
const val GUIDE_LABEL_BIND_CLEAN_CONFIG_STEP1 = "GUIDE_LABEL_BIND_CLEAN_CONFIG_STEP1"
const val GUIDE_LABEL_BIND_CLEAN_CONFIG_STEP2 = "GUIDE_LABEL_BIND_CLEAN_CONFIG_STEP2"
const val GUIDE_LABEL_BIND_CLEAN_CONFIG_STEP3 = "GUIDE_LABEL_BIND_CLEAN_CONFIG_STEP3"
const val GUIDE_LABEL_BIND_CLEAN_CONFIG_STEP4 = "GUIDE_LABEL_BIND_CLEAN_CONFIG_STEP4"
const val GUIDE_LABEL_BIND_CLEAN_CONFIG_STEP5 = "GUIDE_LABEL_BIND_CLEAN_CONFIG_STEP5"
const val GUIDE_LABEL_BIND_FLOOR_STEP1 = "GUIDE_LABEL_BIND_FLOOR_STEP1"
const val GUIDE_LABEL_BIND_FLOOR_STEP2 = "GUIDE_LABEL_BIND_FLOOR_STEP2"
const val GUIDE_LABEL_CLEAN_CONFIG_STEP1 = "GUIDE_LABEL_CLEAN_CONFIG_STEP1"
const val GUIDE_LABEL_CLEAN_CONFIG_STEP2 = "GUIDE_LABEL_CLEAN_CONFIG_STEP2"
const val GUIDE_LABEL_COMBINE_TASK_STEP1 = "GUIDE_LABEL_COMBINE_TASK_STEP1"
const val GUIDE_LABEL_COMBINE_TASK_STEP2 = "GUIDE_LABEL_COMBINE_TASK_STEP2"
const val GUIDE_LABEL_DEPLOY_MODE_HOME_STEP1 = "GUIDE_LABEL_DEPLOY_MODE_HOME_STEP1"
const val GUIDE_LABEL_DEPLOY_MODE_HOME_STEP2 = "GUIDE_LABEL_DEPLOY_MODE_HOME_STEP2"
const val GUIDE_LABEL_OTHER_AREA_STEP1 = "GUIDE_LABEL_OTHER_AREA_STEP1"
const val GUIDE_LABEL_REAL_TIME_AUTO_COVER_STEP1 = "GUIDE_LABEL_REAL_TIME_AUTO_COVER_STEP1"
const val GUIDE_LABEL_REAL_TIME_AUTO_COVER_STEP2 = "GUIDE_LABEL_REAL_TIME_AUTO_COVER_STEP2"
const val GUIDE_LABEL_SELECT_TASK_STEP1 = "GUIDE_LABEL_SELECT_TASK_STEP1"
const val GUIDE_LABEL_TEACHING_DEMONSTRATION_STEP1 = "GUIDE_LABEL_TEACHING_DEMONSTRATION_STEP1"
const val GUIDE_LABEL_TEACHING_DEMONSTRATION_STEP2 = "GUIDE_LABEL_TEACHING_DEMONSTRATION_STEP2"
const val GUIDE_LABEL_TEACHING_DEMONSTRATION_STEP3 = "GUIDE_LABEL_TEACHING_DEMONSTRATION_STEP3"
const val GUIDE_LABEL_TEACH_STEP1 = "GUIDE_LABEL_TEACH_STEP1"
const val GUIDE_LABEL_TEACH_STEP2 = "GUIDE_LABEL_TEACH_STEP2"
const val GUIDE_LABEL_TEST_RUN_STEP1 = "GUIDE_LABEL_TEST_RUN_STEP1"

/**
 * The step's label is appended to this prefix to form the RxBus key. It does not start with
 * GUIDE_LABEL, so the reset skips it.
 */
const val RX_BUS_KEY_PREFIX_GUIDE_SHOW_AND_HIDE = "RX_BUS_KEY_PREFIX_GUIDE_SHOW_AND_HIDE_"

/**
 * Shared by every highlight as a white dashed stroke. Guide draws it as a rectangle pt2px(8)
 * outside each side of the highlighted view.
 */
internal val dashPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
	style = Paint.Style.STROKE
	strokeWidth = pt2px(2).toFloat()
	pathEffect = DashPathEffect(floatArrayOf(5.0f, 5.0f), 0.0f)
	color = Color.WHITE
}

@JvmOverloads
fun Activity.showGuide(
	tipArray: Array<String>,
	guideLabelArray: Array<String>,
	gravityArray: Array<Int>,
	marginInfoArray: Array<RelativeGuide.MarginInfo>,
	viewArray: Array<View>,
	anchor: View? = null
) {
	// All five arrays are indexed by the same step number, so any length mismatch drops the whole
	// guide silently instead of failing partway through the chain.
	if (tipArray.size != guideLabelArray.size || tipArray.size != gravityArray.size ||
		tipArray.size != marginInfoArray.size || tipArray.size != viewArray.size
	){
		return
	}

	//不是部署模式，不显示新手指导
	if (!DeployModePostman.isDeployMode()){
		return
	}

	tryCatch {
		Guide(
			0, this, tipArray,
			guideLabelArray, gravityArray,
			marginInfoArray, viewArray,
			anchor
		).showGuide()
	}
}

fun resetGuideLabel() {
	val editor = GsAPP.get().getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE).edit()
	// Top-level const vals in this file compile to public static final String fields on
	// GuideUtilKt, which the filter below matches.
	val c = Class.forName("com.veldenia.commonutillib.util.GuideUtilKt")
	val fields = c.fields
	fields.forEach {
		if (it.type == String::class.java && Modifier.isFinal(it.modifiers) && Modifier.isStatic(it.modifiers) && Modifier.isPublic(it.modifiers)) {
			if (((it.get(null) as String).startsWith("GUIDE_LABEL"))) {
				editor.putInt((it.get(null) as String), 0)
			}
		}
	}
	editor.apply()
}
