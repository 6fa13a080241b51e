/*
 * A floating button, kept as one lazily created instance, that opens an options dialog whose
 * status changes go to notifyStatus. Each activity resume asks FloatGlobal to show the float.
 * Setting the working status hides the float, and isAllowShow keeps it off the activities listed
 * in filterClassName.
 */
package com.veldenia.easy.float_

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.veldenia.commonutillib.base.GsAPP
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.ui.view.float_.FloatView
import com.veldenia.commonutillib.util.AppLog
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.commonutillib.util.registerActivityLifecycle
import com.veldenia.easy.global.FloatGlobal
import kotlin.properties.Delegates

class EasyModeFloat private constructor() : FloatView() {

    private val dialog by lazy {
        FloatOptionDialog(GsAPP.get())
            .setStatusListener { notifyStatus(it) }
    }

    /**
     * The new value reaches the dialog only on a real change, and the first change also builds the
     * lazy dialog.
     */
    var isAutoMode: Boolean by Delegates.observable(false) { _, old, new ->
        if (old != new) {
            dialog.isAutoMode = isAutoMode
        }
    }

    override var filterClassName: HashSet<String> = hashSetOf(
        "LockScreenActivity",
        "LoginActivity",
        "MapSeparateActivity",
        "ChangeBrushActivity",
        "ActivationRobotActivity"
    )

    /**
     * A change to true calls FloatGlobal.hideFloat and a change to false calls
     * FloatGlobal.showFloat, while setting the same value again does nothing.
     */
    private var isWorkingStatus by Delegates.observable(false) { _, old, new ->
        if (old != new) {
            if (new) {
                FloatGlobal.hideFloat()
            } else {
                FloatGlobal.showFloat()
            }
        }
    }

    private val classNameSet = hashSetOf(
        "PointManagerActivity",
        "ScanMapActivity",
        "MapListActivity",
        "MapDetailActivity",
        "MapEditActivity",
        "MapListSearchActivity",
        "SensorData3DWebViewActivity"
    )

    init {
        // This runs once because the constructor is private and get() builds a single instance. On
        // S or SW robots, resuming ScanMapActivity does not ask for the float.
        GsAPP.get().registerActivityLifecycle { activity, event ->
            if (activity is LifecycleOwner) {
                if (event == Lifecycle.Event.ON_RESUME) {
                    AppLog.collect("[userAction] ${activity.javaClass.getSimpleName()} want show float")
                    if (GsCommSDK.isRobotS || GsCommSDK.isRobotSW) {
                        if (activity.javaClass.simpleName != "ScanMapActivity") {
                            FloatGlobal.showFloat()
                        }
                    } else {
                        FloatGlobal.showFloat()
                    }
                }
            }
        }
    }

    override fun isAllowShow(): Boolean {
        // The short class name is cut at its last dot, so ".ui.LoginActivity" becomes
        // "LoginActivity" and matches the filter.
        return !isWorkingStatus && !filterClassName.contains(
            currentActivity().componentName.shortClassName.split(
                "."
            ).last()
        )
    }

    override fun showOptions(view: View) {
        val isBaseActivity = currentActivity() is BaseActivity<*>
        // A non-BaseActivity counts as enabled and so gets isShowAll false. A BaseActivity gets
        // isShowAll true only when it is missing from classNameSet.
        val isClassNameEnable =
            if (isBaseActivity) classNameSet.contains(currentActivity().javaClass.simpleName) else true
        val isShowAll = isBaseActivity && !isClassNameEnable

        // The first flag also needs a non-touch screen, while the third is the inverse of the
        // second.
        dialog.showOptions(isShowAll && !GsCommSDK.isTouchScreen, isShowAll, !isShowAll)
        dialog.showAt(view)
    }

    fun setWorkingNotShowFlag(isWorkingStatus: Boolean) {
        this.isWorkingStatus = isWorkingStatus
    }

    companion object {
        private var instance: EasyModeFloat? = null

        @JvmStatic
        fun get(): EasyModeFloat {
            if (instance == null) {
                synchronized(EasyModeFloat::class.java) {
                    if (instance == null) {
                        instance = EasyModeFloat()
                    }
                }
            }
            return instance!!
        }
    }
}
