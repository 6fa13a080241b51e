/*
 * Keeps one floating button on screen only while the device status stream reports manual charging
 * and no dialog is flagged open. The constructor builds the EasyFloat builder once and subscribes
 * to the two combined streams. Each combined emission sets showFloat, which isAllowShow reads, and
 * then calls show or hide. Every EasyFloat call uses the fixed tag from getTag, so they all act on
 * the same float. Callers hand in the click action through onClick and push dialog state into
 * dialogStatus.
 */
package com.veldenia.easy.float_

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.veldenia.commonutillib.base.GsAPP
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.rx.commit
import com.veldenia.commonutillib.ui.view.float_.FloatView
import com.veldenia.commonutillib.util.Debug
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.commonutillib.util.registerActivityLifecycle
import com.veldenia.commonutillib.util.toBooleanOrDefault
import com.veldenia.commonutillib.util.ScreenCompat
import com.veldenia.easy.R
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.anim.DefaultAnimator
import com.lzf.easyfloat.enums.ShowPattern
import io.reactivex.rxkotlin.Observables
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

@SuppressLint("StaticFieldLeak")
class ManualChargeFloat : FloatView() {

    companion object {
        private var instance: ManualChargeFloat? = null
        @JvmStatic
        fun get(): ManualChargeFloat {
            // The second null check inside the lock stops two threads that both passed the first
            // check from each building an instance.
            if (instance == null) {
                synchronized(ManualChargeFloat::class.java) {
                    if (instance == null)
                        instance = ManualChargeFloat()
                }
            }
            return instance!!
        }
    }

    /**
     * The tag is always this fixed value, whatever setTag stores.
     */
    override fun getTag(): String? = "manualChargeFloat"

    /**
     * Last combined decision; until the stream sets it true, isAllowShow is false and show()
     * returns at once.
     */
    private var showFloat = false
    private var onClick: (View) -> Unit = { }
    /**
     * Callers push true while a dialog is open to hide the float; toSerialized lets those pushes
     * come from several threads.
     */
    val dialogStatus = BehaviorSubject.create<Boolean>().toSerialized()

    init {
        init(getTag())
        // Show only while manual charging is active and no dialog is open
        commit(Observables
                .combineLatest(
                        RxWebSocket.getDeviceStatus()
                                .map { it["manualCharging"].toString().toBooleanOrDefault(false) }
                                .distinctUntilChanged()
                                .delay(100, TimeUnit.MILLISECONDS),
                        dialogStatus.startWith(false))
        ) {
            if (Debug.isDebug()) {
                infoToast("$it")
            }
            // For example, charging true with dialog false gives true and the float shows; a later
            // dialog true turns it false and hides it.
            showFloat = it.first && !it.second
            if (showFloat)
                show()
            else
                hide()
        }
    }

    override fun init(tag: String?): ManualChargeFloat {
        if (builder == null) {
            builder = EasyFloat.with(currentActivity())
                    .setTag(tag)
                    .setGravity(Gravity.END or Gravity.TOP)
                    .setShowPattern(ShowPattern.FOREGROUND)
                    .setMatchParent(widthMatch = false, heightMatch = false)
                    .setDragEnable(true)
                    .setAnimator(DefaultAnimator())
                    .setLayout(R.layout.float_view) { view ->
                        view.findViewById<View>(R.id.tv_float_view).setBackgroundResource(R.drawable.icon_manual_charge_float)
                        // The lambda reads onClick when tapped, so an action set after the layout
                        // was built is still used.
                        view.findViewById<View>(R.id.tv_float_view).click {
                            onClick.invoke(it)
                        }
                    }
        }
        registerActivityLifecycle(GsAPP.get()) { activity, event ->
            if (activity is LifecycleOwner) {
                // Re-shows the float when an activity is destroyed if showing is still allowed,
                // and hides it on resume if not.
                if (event == Lifecycle.Event.ON_DESTROY && isAllowShow()) show()
                if (event == Lifecycle.Event.ON_RESUME && !isAllowShow()) hide()
            }
        }
        return this
    }

    override fun showOptions(view: View) {

    }

    fun onClick(action: (View) -> Unit) {
        this.onClick = action
    }

    override fun show() {
        // Skips the call when showing is not allowed or the float with this tag is already
        // visible.
        if (!isAllowShow() || EasyFloat.appFloatIsShow(getTag())) return

        ScreenCompat.setCustomXdpi(GsAPP.get().applicationContext)
        // The first show creates the float through the builder; later calls only make the existing
        // view visible again.
        if (EasyFloat.getAppFloatView(getTag()) == null) {
            builder?.show()
        } else {
            EasyFloat.showAppFloat(getTag())
        }
    }

    override fun isAllowShow() = super.isAllowShow() && showFloat

    override fun hide() {
        EasyFloat.hideAppFloat(getTag())
    }

    override fun dismiss() {
        EasyFloat.dismissAppFloat(getTag())
    }

}
