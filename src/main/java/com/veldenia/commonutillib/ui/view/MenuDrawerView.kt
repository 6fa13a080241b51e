/*
 * Builds a drawer menu from left_menu_drawer whose items open features looked up in
 * GsCommSDK.funMap by view id. At run time, init hides items according to SDK flags and robot
 * features, then sets the click listener. onFinishInflate attaches that listener to each
 * SVGTextView child of ll_title_fun_content.
 */
package com.veldenia.commonutillib.ui.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout

import androidx.drawerlayout.widget.DrawerLayout

import com.veldenia.commonutillib.R
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.infoToast

import kotlinx.android.synthetic.main.left_menu_drawer.view.*

class MenuDrawerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : RelativeLayout(context, attrs) {
    // Receives the clicked item's view id; assigned in init, before any click can reach it.
    private lateinit var listener: (viewId: Int) -> Unit

    init {
        View.inflate(context, R.layout.left_menu_drawer, this)
        // Skipped in the layout editor preview, so SDK flags are only read at run time.
        if (!isInEditMode) {
            configUserPermissions()
            configRobotNotSupportFun()//机器人 不支持的功能
        }
        // Closing the drawer casts context to Activity, so this view must sit in an Activity whose
        // layout holds dl_base_drawer.
        listener = { viewId: Int ->
            with(GsCommSDK.funMap[viewId]?.invoke(context)) {
                // A null result covers both an id with no funMap entry and a function that returns
                // null; either shows the coming-soon toast.
                if (this == null) infoToast(getString(R.string.common_util_come_soon))
            }
            (context as Activity).findViewById<DrawerLayout>(R.id.dl_base_drawer).closeDrawer(Gravity.START, false)
        }
    }
    private fun configUserPermissions() {
        if (GsCommSDK.useGmind) tv_title_fun_toggle_logout.gone()
        if (GsCommSDK.isTouchScreen) {
            tv_title_fun_toggle_delay_task.gone()
            tv_title_fun_toggle_device_status.gone()
            tv_title_fun_toggle_network_manger.gone()
            common_stv_title_menu_stains_task.gone()
        }
        // Runs after the touch-screen block, so its setting for the stains-task item comes last.
        visibleGoneViews(GsCommSDK.isRobot75(), common_stv_title_menu_stains_task)
    }

    /**
     * 配置机器人不支持的功能
     */
    private fun configRobotNotSupportFun() {
        // The buildings-management item's visibility follows whether elevator support is enabled.
        tv_title_fun_toggle_buildings_management.visibility = GsCommSDK.robotFeatures.isElevatorEnabled.visibleGone()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        if (isInEditMode) return
        // Only direct SVGTextView children get listeners; other children get no click handling
        // here.
        for (index in 0 until ll_title_fun_content.childCount) {
            val childView = ll_title_fun_content.getChildAt(index)
            if (childView is SVGTextView) {
                childView.text = childView.text
                childView.click {
                    listener(childView.id)
                }
            }
        }
    }

}
