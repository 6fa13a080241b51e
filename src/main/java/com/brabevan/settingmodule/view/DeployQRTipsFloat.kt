/*
 * Shows a draggable floating tip button through EasyFloat while the app is in deploy mode, and a
 * tap on it opens the help view for the current deploy step. One shared instance builds the float
 * configuration once, when it is constructed. That configuration is keyed by the fixed tag from
 * getTag, which show, dismiss and the EasyFloat lookups all reuse. The float is created on the
 * first show and only re-shown after that.
 */
package com.brabevan.settingmodule.view

import android.view.Gravity
import android.view.View
import com.brabevan.settingmodule.R
import com.veldenia.commonutillib.base.GsAPP
import com.veldenia.commonutillib.ui.view.float_.FloatView
import com.veldenia.commonutillib.util.DeployModePostman
import com.veldenia.commonutillib.util.ScreenCompat
import com.brabevan.settingmodule.deploy.DeployHelper
import com.brabevan.settingmodule.deploy.DeployHomeHelper
import com.veldenia.commonutillib.util.click
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.anim.DefaultAnimator
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.enums.SidePattern
import com.lzf.easyfloat.interfaces.OnInvokeView

class DeployQRTipsFloat:FloatView() {
    private var currentTag: String? = null

    init {
        // Runs during construction and passes the fixed tag from getTag, so the float is
        // registered under "deployFloat".
        init(getTag())
    }

    override fun setTag(tag: String?) {
        currentTag = tag
    }

    override fun init(tag: String?): DeployQRTipsFloat {
        // The builder is built only once, so a later init call returns the same configuration
        // instead of replacing it.
        if (builder == null) {
            builder = EasyFloat.with(GsAPP.get())
                .setTag(tag)
                .setGravity(Gravity.TOP or Gravity.END, offsetY = 100)
                .setShowPattern(ShowPattern.FOREGROUND)
                .setSidePattern(SidePattern.RESULT_RIGHT)
                .setMatchParent(false, false)
                .setDragEnable(true)
                .setAnimator(DefaultAnimator())
                // the float stays hidden on these screens
                .setFilter(
                    Class.forName("com.veldenia.gsnav.login.LoginActivity"),
                    Class.forName("com.brabevan.settingmodule.deploy.common.HelpWebViewActivity"),
                    Class.forName("com.veldenia.lockscreen.LockScreenActivity"),
                )
                .setLayout(
                    R.layout.setting_view_deploy_tips_float,
                    OnInvokeView { view ->
                        view.click {
                            // The "create_map" step takes its help id from DeployHomeHelper, and
                            // every other step uses the current sub id from DeployModePostman.
                            if (DeployHomeHelper.currentId == "create_map") {
                                DeployHelper.showHelpView(
                                    DeployHomeHelper.currentId
                                )
                            }else{
                                DeployHelper.showHelpView(
                                    DeployModePostman.getCurrentSubId()
                                )
                            }

                        }
                    }
                )
        }

        return this
    }

    override fun show() {
        // Returning early outside deploy mode, or when the float is already visible, keeps
        // repeated calls from stacking a second float.
        if (!isAllowShow() || EasyFloat.appFloatIsShow(getTag())) return

        var ctx = GsAPP.get()

        ScreenCompat.setCustomXdpi(ctx.applicationContext)

        // A missing view means the float was never created under this tag, so the builder creates
        // it; otherwise the existing float is shown again.
        if (EasyFloat.getAppFloatView(getTag()) == null) {
            builder?.show()
        } else {
            EasyFloat.showAppFloat(getTag())
        }
    }

    override fun dismiss() {
        EasyFloat.dismissAppFloat(getTag())
    }

    override fun isAllowShow(): Boolean {
        return DeployModePostman.isDeployMode()
    }

    override fun getTag(): String? {
        return "deployFloat"
    }

    override fun showOptions(view: View) {

    }

    companion object{

        private var instance: DeployQRTipsFloat? = null

        @JvmStatic
        fun get(): DeployQRTipsFloat {
            if (instance == null) {
                synchronized(DeployQRTipsFloat::class.java) {
                    if (instance == null) {
                        instance = DeployQRTipsFloat()
                    }
                }
            }
            return instance!!
        }
    }
}
