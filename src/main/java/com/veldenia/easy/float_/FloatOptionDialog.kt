/*
 * Shows a floating menu of shortcuts: open the manual mode screen, navigate home on the current
 * map, change the brush, toggle the device's auto mode, and flip the screen orientation. The show
 * flags for three entries are kept in fields. showOptions stores them and applies them to any
 * views already present, and initView applies them again. Whether the manual-work and go-home
 * entries respond depends on which activity is in front. Observable properties restyle an entry
 * whenever that value changes. Each click handler dismisses the dialog first, then starts its
 * action through a CC component call or an Api request.
 */
package com.veldenia.easy.float_

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.base.GsAPP
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.rx.commitWithError
import com.veldenia.commonutillib.rx.loadingDialog
import com.veldenia.commonutillib.ui.view.SVGTextView
import com.veldenia.commonutillib.ui.view.float_.BaseFloatDialog
import com.veldenia.commonutillib.ui.view.visibleGone
import com.veldenia.commonutillib.util.ScreenOrientationManager
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.commonutillib.util.errorToast
import com.veldenia.commonutillib.util.getString
import com.veldenia.easy.R
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.ScrubberConfigBean
import java.util.concurrent.TimeUnit
import kotlin.properties.Delegates

class FloatOptionDialog(context: Context) : BaseFloatDialog<FloatOptionDialog>(context) {

    /**
     * Defaults are manual and go-home hidden, auto mode shown, until showOptions changes them.
     */
    private var showManual: Boolean = false
    private var showGoHome: Boolean = false
    private var showAutoMode: Boolean = true

    /**
     * The observer only acts when the value actually changes. Because it starts at true, the
     * enabled look comes from the layout, and only a switch to false dims the text and icon and
     * clears isClickable.
     */
    private var isManualWorkClickable: Boolean by Delegates.observable(true) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            findViewById<SVGTextView>(R.id.tv_manual_work)?.setTextColor(
                Color.parseColor(
                    if (newValue) "#FFFFFF" else "#80A8C9FF"
                )
            )
            findViewById<SVGTextView>(R.id.tv_manual_work)?.setDrawableCompatColor(
                Color.parseColor(
                    if (newValue) "#FFFFFF" else "#33FFFFFF"
                )
            )
            findViewById<SVGTextView>(R.id.tv_manual_work)?.isClickable = newValue
        }
    }

    /**
     * Works the same way as isManualWorkClickable, but for the go-home entry.
     */
    private var isNavHomeClickable: Boolean by Delegates.observable(true) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            findViewById<SVGTextView>(R.id.tv_go_home)?.setTextColor(
                Color.parseColor(
                    if (newValue) "#FFFFFF" else "#80A8C9FF"
                )
            )
            findViewById<SVGTextView>(R.id.tv_go_home)?.setDrawableCompatColor(
                Color.parseColor(
                    if (newValue) "#FFFFFF" else "#33FFFFFF"
                )
            )
            findViewById<SVGTextView>(R.id.tv_go_home)?.isClickable = newValue
        }
    }

    /**
     * The entry shows the mode the user would switch to. When isAutoMode is true it reads manual
     * mode with the manual icon, and when false it reads auto mode.
     */
    var isAutoMode: Boolean by Delegates.observable(false) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            findViewById<SVGTextView>(R.id.tv_manual_auto_mode)?.text = getString(
                if (newValue) R.string.easy_manual_mode else R.string.easy_auto_mode
            )
            findViewById<SVGTextView>(R.id.tv_manual_auto_mode)?.setDrawableLeft(
                if (newValue) R.drawable.svg_manual_mode else R.drawable.svg_auto_mode
            )
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_float_view_options

    override fun initView() {
        super.initView()

        findViewById<SVGTextView>(R.id.tv_manual_work).click {
            // Returns without dismissing while the front screen is already the manual mode
            // activity.
            if (!isManualWorkClickable) return@click
            dismiss()
            CC.obtainBuilder("CleanConfigurationComponentCC")
                .setContext(context)
                .setActionName("manualmodeactivity")
                .build().call()
        }

        // Matched by exact class name. For example, if the current activity is ManualModeActivity
        // this becomes false and the entry is dimmed.
        isManualWorkClickable =
            currentActivity().localClassName != "com.gs.cleanconfiguration.manualmode40.ManualModeActivity"
        // Disabled on either of the two navigation screens, so home navigation cannot be reopened
        // from itself.
        isNavHomeClickable =
            currentActivity().localClassName != "com.veldenia.easy.nav.NavHomeActivity" && currentActivity().localClassName != "com.veldenia.easy.nav.NavHomeMapPreviewActivity"

        findViewById<SVGTextView>(R.id.tv_go_home).click {
            if (!isNavHomeClickable) return@click
            dismiss()
            startSelectNavPointActivity(GsSDK.getCurrentMapName())
        }

        findViewById<SVGTextView>(R.id.tv_changeBrush).click {
            dismiss()
            CC.obtainBuilder("Easy")
                .setContext(currentActivity())
                .setActionName("ChangeBrushActivity")
                .build().call()
        }

        findViewById<SVGTextView>(R.id.tv_changeBrush).visibility = visibleGone(GsCommSDK.enableChangeBrush)

        // Set directly because the isAutoMode observer does not fire while the value stays at its
        // initial false.
        findViewById<SVGTextView>(R.id.tv_manual_auto_mode).text =
            getString(if (isAutoMode) R.string.easy_manual_mode else R.string.easy_auto_mode)
        findViewById<SVGTextView>(R.id.tv_manual_auto_mode).setDrawableLeft(
            if (isAutoMode) R.drawable.svg_manual_mode
            else R.drawable.svg_auto_mode
        )

        findViewById<SVGTextView>(R.id.tv_manual_auto_mode).click {
            dismiss()
            // Sends one bool setting named auto_mode with the inverted current state, so
            // isAutoMode true sends "false". The request is delayed two seconds behind a loading
            // dialog, and a failure shows a toast. This handler does not change isAutoMode itself.
            Api.operateScrubberDevice(
                data = mutableListOf(
                    ScrubberConfigBean(
                        name = "auto_mode",
                        type = "bool",
                        value = (!isAutoMode).toString()
                    )
                )
            ).delay(
                2,
                TimeUnit.SECONDS
            ).loadingDialog().commitWithError(onError = {
                getString(R.string.ds_operate_fail).errorToast()
            })
        }

        findViewById<SVGTextView>(R.id.tv_switch_upside_down).click {
            dismiss()
            ScreenOrientationManager.switchScreenOrientation()
        }

        // Reapplies the stored flags, since showOptions may have run before these views were
        // found.
        findViewById<SVGTextView>(R.id.tv_manual_work)?.visibility = visibleGone(showManual)
        findViewById<SVGTextView>(R.id.tv_go_home)?.visibility = visibleGone(showGoHome)
        findViewById<SVGTextView>(R.id.tv_manual_auto_mode)?.visibility = visibleGone(showAutoMode)
        // The flip entry appears only when supportCarPad returns true.
        findViewById<SVGTextView>(R.id.tv_switch_upside_down).visibility = visibleGone(GsCommSDK.supportCarPad())
    }

    /**
     * Returns this so the call can be chained.
     */
    fun showOptions(
        showManual: Boolean,
        showGoHome: Boolean,
        showAutoMode: Boolean
    ): FloatOptionDialog {
        this.showManual = showManual
        this.showGoHome = showGoHome
        this.showAutoMode = showAutoMode
        findViewById<SVGTextView>(R.id.tv_manual_work)?.visibility = visibleGone(showManual)
        findViewById<SVGTextView>(R.id.tv_go_home)?.visibility = visibleGone(showGoHome)
        findViewById<SVGTextView>(R.id.tv_manual_auto_mode)?.visibility = visibleGone(showAutoMode)
        return this
    }

    private fun startSelectNavPointActivity(mapName: String) {
        CC.obtainBuilder("Easy")
            .setContext(GsAPP.get())
            .setActionName("NavHomeActivity")
            .addParam("bundle", Bundle().apply {
                putString("mapName", mapName)
            })
            .build()
            .call()
    }
}
