/*
 * Routes CC component calls by action name: one action opens the video list screen, and any other
 * action gets an error result. Opening builds an Intent from the caller's context and adds the
 * new-task flag when that context is not an Activity. It starts the screen and then reports
 * success. Both branches send their result before onCall returns.
 */
package com.gs.operationalvideo

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.gs.operationalvideo.operationalvideolistactivity.OperationalVideoListActivity

/**
 * OperationalVideoModule的cc组件
 */

class OperationalVideoComponent : IComponent {
  override fun onCall(cc: CC): Boolean {
      when(cc.actionName){
          "OperationalVideoListActivity"-> openActivity(cc, OperationalVideoListActivity::class.java)
          else->CC.sendCCResult(cc.callId, CCResult.error("actionName "+cc.actionName+" does not support"))
      }
      // Returning false tells CC the result has already been sent synchronously.
      return false
  }
  private fun <T : Activity> openActivity(cc: CC, activity: Class<T>) {
    val context: Context? = cc.context
    val intent = Intent(context, activity)
    if (context !is Activity) {
      // context 为非Activity时，需要加入Intent.FLAG_ACTIVITY_NEW_TASK标志
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    context?.startActivity(intent)
    CC.sendCCResult(cc.callId, CCResult.success())
  }

  override fun getName(): String {
    return "OperationalVideo"
  }
}
