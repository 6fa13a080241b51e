/*
 * Custom view that renders one adjustable device level: a title, up to three level labels and a
 * settings button that opens a level dialog and passes its result to settingClick. For the rolling
 * brush position setting it can also offer an automatic brush adjustment. That flow turns off
 * auto_mode, asks for confirmation, starts the adjustment, then polls device status until an end
 * code arrives, the user cancels, or the stream times out. A shared PublishSubject lets
 * cancelAutoAdjust stop that polling, and both paths close the dialog and show the floating window
 * again through dismissDialogAndHideFloat.
 */
package com.gs.cleanconfiguration.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import com.app.hubert.guide.model.RelativeGuide
import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.base.GsAPP
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.commit
import com.veldenia.commonutillib.rx.commitWithError
import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.veldenia.commonutillib.ui.view.visible
import com.veldenia.commonutillib.util.DeployModePostman
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.checkIntUnit
import com.veldenia.commonutillib.util.errorToast
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.commonutillib.util.isEnCover
import com.veldenia.commonutillib.util.pt2pxInt
import com.veldenia.commonutillib.util.runOnUI
import com.veldenia.commonutillib.util.showGuide
import com.veldenia.commonutillib.util.successToast
import com.veldenia.commonutillib.util.toIntOrDefault
import com.veldenia.commonutillib.util.unitAdapter
import com.veldenia.commonutillib.util.unitconverter.UnitConverter
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.RobotParamList
import com.veldenia.gsservicesdkgenerate.ScrubberConfigBean
import com.veldenia.commonutillib.http.RxWebSocket
import com.gs.cleanconfiguration.R
import com.gs.cleanconfiguration.model.DeviceLevelItemModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Predicate
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * GONE also removes the view from layout, so hidden labels leave no gap.
 */
fun View.isVisibility(isVisibility: Boolean) {
    visibility = if (isVisibility) View.VISIBLE else View.GONE
}

class DeviceLevelItemView(context: Context, attributeSet: AttributeSet?) :
    RelativeLayout(context, attributeSet) {

    /**
     * Called with the parameter list chosen in either level setting dialog.
     */
    var settingClick: (List<RobotParamList>) -> Unit = {}
    /**
     * Invoked only after automatic brush adjustment reports success (code 3), so the owner can
     * reload the values.
     */
    var refreshData: () -> Unit = {}

    fun setData(deviceLevelModel: DeviceLevelItemModel) {
        // The auto-adjust button shows only when all three conditions hold: advanced user, the
        // model's flag, and the brush position setting id.
        findViewById<AppCompatTextView>(R.id.tv_auto_adjust).isVisibility(
            GsCommSDK.advancedUser && deviceLevelModel.autoJustBrushLevel && deviceLevelModel.id == "/device/scrubber/rolling_brush_position_level_setting"
        )
        findViewById<AppCompatTextView>(R.id.tv_auto_adjust).click {
            // Turning off auto_mode is fire-and-forget, and errors are ignored. The parameter
            // fetch below is not chained to it, so the two requests run independently.
            Api.operateScrubberDevice(
                mutableListOf(
                    ScrubberConfigBean(
                        "auto_mode",
                        "bool",
                        "false"
                    )
                )
            ).commitWithError {}

            Api.robotParamList().rxData().map { it.map { it.namespace to it.value }.toMap().toMutableMap() }
                .commit {
                    // Front brush type "0", "1" or "2" selects a localized name, and any other
                    // value, including a missing key, shows "unknown".
                    val brushType = when (it["/device/scrubber/rolling_brush_front_type"]) {
                        "0" -> getString(R.string.clean_config_brush_type0)
                        "1" -> getString(R.string.clean_config_brush_type1)
                        "2" -> getString(R.string.clean_config_brush_type2)
                        else -> "unknown"
                    }
                    showAutoAdjustBrushDialog(brushType)
                }
        }
        // Reads the visibility set a few lines above, so the guide can only highlight the button
        // when it is actually shown. The order of these steps matters.
        if (DeployModePostman.currentSubId == "clean_n_device" && findViewById<AppCompatTextView>(R.id.tv_auto_adjust).visibility == View.VISIBLE) {
            // Requires the view to be created with an Activity context; any other context makes
            // this cast throw.
            val activity = context as Activity
            val tips = arrayOf(getString(R.string.clean_config_guide_tips2))
            val labels = arrayOf("GUIDE_LABEL_CLEAN_CONFIG_STEP2")
            val pages = arrayOf(5)
            val marginInfos = arrayOf(RelativeGuide.MarginInfo().apply {
                topMargin = 160.pt2pxInt()
                leftMargin = -48.pt2pxInt()
            })
            val needHighLightViews = arrayOf<View>(findViewById<AppCompatTextView>(R.id.tv_auto_adjust))
            activity.showGuide(tips, labels, pages, marginInfos, needHighLightViews)
        }
        val title: AppCompatTextView = findViewById(R.id.device_level_title)
        title.text = deviceLevelModel.title
        // Writes the adjusted flag back into the model, so the setting dialogs that receive this
        // model later see it.
        deviceLevelModel.isInt = deviceLevelModel.unit.checkIntUnit(deviceLevelModel.isInt)
        // Any text built here contains a space, so it is non-empty exactly when kvList has an
        // entry at this index. Only that emptiness is used, to decide visibility; the label itself
        // comes from getDeviceLevelText.
        val lowText: String =
            if (deviceLevelModel.kvList.size > 0 && deviceLevelModel.kvList[0].key.isNotEmpty()) {
                deviceLevelModel.kvList[0].key + " : " + deviceLevelModel.kvList[0].value + " " + deviceLevelModel.unit
            } else if (deviceLevelModel.kvList.size > 0 && deviceLevelModel.kvList[0].key.isEmpty()) {
                deviceLevelModel.kvList[0].value + " " + deviceLevelModel.unit
            } else {
                ""
            }
        findViewById<AppCompatTextView>(R.id.device_level_low).text =
            getDeviceLevelText(deviceLevelModel, 0)
        findViewById<View>(R.id.device_level_low).isVisibility(lowText.isNotEmpty())
        val middleText: String =
            if (deviceLevelModel.kvList.size > 1 && deviceLevelModel.kvList[1].key.isNotEmpty()) {
                deviceLevelModel.kvList[1].key + " : " + deviceLevelModel.kvList[1].value + " " + deviceLevelModel.unit
            } else if (deviceLevelModel.kvList.size > 1 && deviceLevelModel.kvList[1].key.isEmpty()) {
                deviceLevelModel.kvList[1].value + " " + deviceLevelModel.unit
            } else {
                ""
            }
        findViewById<AppCompatTextView>(R.id.device_level_middle).text =
            getDeviceLevelText(deviceLevelModel, 1)
        findViewById<View>(R.id.device_level_middle).isVisibility(middleText.isNotEmpty())
        val heightText: String =
            if (deviceLevelModel.kvList.size > 2 && deviceLevelModel.kvList[2].key.isNotEmpty()) {
                deviceLevelModel.kvList[2].key + " : " + deviceLevelModel.kvList[2].value + " " + deviceLevelModel.unit
            } else if (deviceLevelModel.kvList.size > 2 && deviceLevelModel.kvList[2].key.isEmpty()) {
                deviceLevelModel.kvList[2].value + " " + deviceLevelModel.unit
            } else {
                ""
            }
        findViewById<AppCompatTextView>(R.id.device_level_height).text =
            getDeviceLevelText(deviceLevelModel, 2)
        findViewById<View>(R.id.device_level_height).isVisibility(heightText.isNotEmpty())

        val levelSetting = findViewById<AppCompatTextView>(R.id.device_level_setting)
        // The settings button is hidden only for the fan level setting id; every other id keeps
        // it.
        levelSetting.visibility = visible(deviceLevelModel.id != "/device/scrubber/b86_fan_level_setting")

        findViewById<AppCompatTextView>(R.id.device_level_setting).click {
            // Aromatherapy concentration uses its own dialog and every other id uses the generic
            // one. Both forward their result to settingClick.
            if (deviceLevelModel.id == "/device/scrubber/aromatherapy_concentration_level_setting") {
                AromatherapyLevelSettingDialog(context, {
                    settingClick(it)
                }).apply {
                    setData(deviceLevelModel)
                    show()
                }
            } else {
                LevelSettingDialog(context, {
                    settingClick(it)
                }).apply {
                    setData(deviceLevelModel)
                    show()
                }
            }
        }
    }

    private fun getDeviceLevelText(model: DeviceLevelItemModel, index: Int): String {
        // An index past the list end yields an empty label, matching the visibility rules in
        // setData.
        if (model.kvList.size <= index) return ""
        // Key "Low", value "2" and unit "L" give "Low : 2 L"; with an empty key the result is just
        // "2 L".
        val originalStr = model.kvList[index].value + " " + model.unit
        val formatStr: String = if (model.kvList[index].key.isNotEmpty()) {
            model.kvList[index].key + " : " + originalStr
        } else {
            originalStr
        }
        // In this mode, when the text has a convertible unit, the adapted form of value and unit
        // is appended in parentheses after the label.
        return if (isEnCover() && UnitConverter.containsConvertibleUnit(originalStr)) {
            "$formatStr (≈${originalStr.unitAdapter()})"
        } else {
            formatStr
        }
    }

    /**
     * Shared by this view's adjust flows: cancelAutoAdjust emits on it, and the polling stream
     * ends through takeUntil when it does.
     */
    private val subject = PublishSubject.create<String>()

    private fun showAutoAdjustBrushDialog(brushType: String) {
        CommonTextTipsDialog(context)
            .title(getString(R.string.clean_config_auto_adjust_brush_dialog_title))
            .content(context.getString(R.string.clean_config_tips_auto_adjust_brush_dialog_tips, brushType))
            .btnConfirmContent(R.string.clean_config_tips_auto_adjust_brush_dialog_start)
            .onConfirmButtonClicked {
                // Only after the start request succeeds does the same dialog switch to a single
                // quit button whose confirm action now cancels the adjustment.
                Api.startAdjustRollingBrush().rxData().loadingDialog().commit {
                    singleButton(true)
                    btnConfirmContent(R.string.clean_config_tips_auto_adjust_brush_dialog_quit)
                    content(getString(R.string.clean_config_tips_auto_adjust_brush_dialog_adjusting))
                    onConfirmButtonClicked { cancelAutoAdjust(this) }
                    showOrHideFloat(false)
                    // Polling begins five seconds after subscription. A missing or unreadable
                    // status counts as 1, which does not end it. Termination, from an end code or
                    // the cancel subject, closes the dialog. The timeout errors when no status
                    // arrives for 1000 seconds.
                    val adjustBrush = RxWebSocket.getDeviceStatus()
                        .delaySubscription(5, TimeUnit.SECONDS)
                        .map { it["adjustingRollingBrushPosition"].toIntOrDefault(1) }
                        // 0: exited, 2: timed out, 3: succeeded; any of these ends the polling
                        .takeUntil(Predicate { code ->
                            when (code) {
                                0 -> infoToast(getString(R.string.clean_config_auto_adjust_brush_exit))
                                2 -> errorToast(getString(R.string.clean_config_auto_adjust_brush_timeout))
                                3 -> {
                                    successToast(getString(R.string.clean_config_auto_adjust_brush_succeed))
                                    refreshData()
                                }
                            }
                            // Only codes 0, 2 and 3 end the polling; every other code keeps it
                            // running.
                            code == 0 || code == 2 || code == 3
                        })
                        .takeUntil(subject)
                        .doOnTerminate { dismissDialogAndHideFloat(this@onConfirmButtonClicked) }
                        .timeout(1000, TimeUnit.SECONDS)
                    // Only a TimeoutException gets a toast; other errors are ignored here.
                    adjustBrush.commitWithError {
                        if (it is TimeoutException) {
                            errorToast(getString(R.string.clean_config_auto_adjust_brush_timeout))
                        }
                    }
                }
            }
            .onCancelButtonClicked { dismiss() }
            .show()
    }

    private fun cancelAutoAdjust(it: CommonTextTipsDialog) {
        with(it) {
            // Observed on the main thread so the termination steps run there. They run on success
            // or error alike, and the subject emission stops the polling started in
            // showAutoAdjustBrushDialog.
            Api.cancelAdjustRollingBrush().rxData()
                .loadingDialog()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate {
                    dismissDialogAndHideFloat(it)
                    // The value emitted is ignored, because takeUntil reacts to any item.
                    subject.onNext("")
                    infoToast(getString(R.string.clean_config_auto_adjust_brush_exit))
                }.commitWithError {}
        }
    }

    private fun dismissDialogAndHideFloat(it: CommonTextTipsDialog) {
        // Polling and cancel can both call this, possibly off the main thread. runOnUI moves the
        // work to the UI, and the isShowing check makes a second call skip the dismiss.
        runOnUI {
            if (it.isShowing) it.dismiss()
            // Despite the method name, this passes true, so the floating window is shown again.
            showOrHideFloat(true)
        }
    }

    private fun showOrHideFloat(isShow: Boolean) {
        // Sends the flag as parameter isShowFloat with action IsShowFloat to the component named
        // Easy, using the application context.
        CC.obtainBuilder("Easy")
            .setContext(GsAPP.get())
            .setActionName("IsShowFloat")
            .addParam("isShowFloat", isShow)
            .build()
            .call()
    }
}
