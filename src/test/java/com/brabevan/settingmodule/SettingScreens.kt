package com.brabevan.settingmodule

import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.util.AppManager
import com.veldenia.gsdatalib.GsSDK
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import robot.Robot
import start.Host

/** The app as its start leaves it (robot found, SDK initialised), with no screen open. */
fun started() {
    Robot.start()
    GsCommSDK.initialized = true
    GsSDK.currentMapName = Robot.state().currentMap
    AppManager.get().finishAllActivity()
}

/** Whether a dialog comes to show this content (the common dialogs' or the tips dialog's). */
fun dialogSays(text: String) = Host.runUntil(10_000) {
    ShadowDialog.getShownDialogs().any { d ->
        d.isShowing && listOf(R.id.tv_content, R.id.tv_dialog_tips_content).any { d.findViewById<TextView>(it)?.text?.toString() == text }
    }
}

/** The dialog on top that shows this view, once one does. */
fun dialogWith(id: Int): Dialog {
    var found: Dialog? = null
    Host.runUntil(10_000) {
        found = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }
        found != null
    }
    return found ?: throw AssertionError("no dialog shows ${RuntimeEnvironment.getApplication().resources.getResourceName(id)}")
}

/** Taps this view of the dialog on top that shows it. */
fun tapDialog(id: Int = R.id.btn_dialog_tips_sure) = dialogWith(id).findViewById<View>(id).performClick()

/** Puts a component in place of the one of this name, recording the calls it gets. */
fun record(name: String) = mutableListOf<CC>().also { calls ->
    CC.init(RuntimeEnvironment.getApplication(), object : IComponent {
        override fun getName() = name
        override fun onCall(cc: CC): Boolean {
            calls += cc
            CC.sendCCResult(cc.callId, CCResult.success())
            return false
        }
    })
}

/** Calls an action of the settings component as the other parts do. */
fun callSetting(action: String, context: android.content.Context = RuntimeEnvironment.getApplication()): CCResult =
    CC.obtainBuilder("SettingComponentCC").setContext(context).setActionName(action).build().call()
