/*
 * A draggable floating button that stays in the bottom-start corner while the app is in the
 * foreground. It is shared through one lazily created instance. The EasyFloat builder is set up
 * once in init. show uses that builder to create the float, or re-shows a view that already exists
 * under the same tag, and dismiss removes the float by that tag. Tapping the float opens a
 * two-dropdown dialog for choosing android or touch and a robot type. Confirming writes both
 * choices into GsCommSDK and shows them in a toast. The dropdowns cannot be edited while
 * DeployModePostman reports deploy mode.
 */
package com.brabevan.settingmodule.view

import android.view.Gravity
import android.view.View
import com.brabevan.settingmodule.R
import com.veldenia.commonutillib.base.GsAPP
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.ui.dialog.CommonTextTwoDropDownDialog
import com.veldenia.commonutillib.ui.view.float_.FloatView
import com.veldenia.commonutillib.util.DeployModePostman
import com.veldenia.commonutillib.util.ScreenCompat
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.commonutillib.util.weak
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.anim.DefaultAnimator
import com.lzf.easyfloat.enums.ShowPattern

class DeployDebugFloat : FloatView() {
    companion object {
        /**
         * This instance is created by get and reused by every later call.
         */
        private var instance: DeployDebugFloat? = null
        @JvmStatic
        fun get(): DeployDebugFloat {
            // The outer check skips the lock once the instance exists. The check inside the lock
            // stops two threads that both saw null from each creating an instance.
            if (instance == null) {
                synchronized(DeployDebugFloat::class.java) {
                    if (instance == null) {
                        instance = DeployDebugFloat()
                    }
                }
            }
            return instance!!
        }
    }

    init {
        // The builder is ready at construction, so show can run without a separate init call.
        init(getTag())
    }

    private var mDialog by weak<CommonTextTwoDropDownDialog>()

    private var tag: String? = null

    override fun getTag() = "deployDebugFloat"

    override fun setTag(value: String?) {
        tag = value
    }
    override fun isAllowShow() = true

    override fun init(tag: String?): DeployDebugFloat {
        // Only the first call builds the configuration. Later calls leave the existing builder
        // unchanged and just return this object.
        if (builder == null) {
            builder = EasyFloat.with(GsAPP.get())
                .setTag(tag)
                .setGravity(Gravity.START or Gravity.BOTTOM)
                .setShowPattern(ShowPattern.FOREGROUND)
                .setMatchParent(widthMatch = false, heightMatch = false)
                .setDragEnable(true)
                .setAnimator(DefaultAnimator())
                .setLayout(R.layout.setting_view_deploy_tips_float) { view ->
                    view.click {
                        // A tap while the dialog is open does nothing, so dialogs never stack.
                        if (mDialog?.isShowing == true) return@click
                        mDialog?.dismiss()
                        // The order of this list fixes the second dropdown's indexes. For example,
                        // choosing index 2 maps back to Robot50 on confirm.
                        val robotList = listOf(
                            GsCommSDK.RobotType.Robot40,
                            GsCommSDK.RobotType.RobotS,
                            GsCommSDK.RobotType.Robot50,
                            GsCommSDK.RobotType.Robot75,
                            GsCommSDK.RobotType.RobotSW
                        )
                        // In the first dropdown, index 0 is android and index 1 is touch. It is
                        // preset to 1 when isTouchScreen is true.
                        mDialog = CommonTextTwoDropDownDialog(currentActivity())
                            .content("机型","产品线")
                            .changeable(!DeployModePostman.isDeployMode)
                            .setFirstDropList(listOf("android","touch"), if(GsCommSDK.isTouchScreen) 1 else 0 )
                            .setSecondDropList(
                                robotList.map { it.toString() },
                                robotList.indexOf(GsCommSDK.robotType)
                            )
                            .onConfirmButtonClicked { dialog ->
                                GsCommSDK.isTouchScreen = dialog.firstItemIndex == 1
                                // secondItemIndex must fall within robotList's five entries,
                                // because it is used directly as a list index.
                                GsCommSDK.robotType = robotList[dialog.secondItemIndex]
                                dialog.dismiss()
                                // The toast shows both values joined by "|", for example "true|"
                                // followed by the robot type's text.
                                infoToast("${GsCommSDK.isTouchScreen}|${GsCommSDK.robotType}")
                            }
                        mDialog?.show()
                    }
                }
        }
        return this
    }

    /**
     * This float has no options view, so the method does nothing.
     */
    override fun showOptions(view: View) {

    }

    override fun show() {
        // If the float is already showing, the call does nothing.
        if (isAllowShow() && !EasyFloat.appFloatIsShow(getTag())) {
            ScreenCompat.setCustomXdpi(GsAPP.get().applicationContext)
            // A view is created through the builder only when EasyFloat holds none for this tag.
            // Otherwise the existing view is shown again.
            if (EasyFloat.getAppFloatView(getTag()) == null) {
                builder?.show()
            } else {
                EasyFloat.showAppFloat(getTag())
            }
        }
    }

    /**
     * The float is located by the same fixed tag that show uses.
     */
    override fun dismiss() {
        EasyFloat.dismissAppFloat(getTag())
    }
}
