/*
 * Shows a full-screen overlay for temporary movement. show() calls Api.temporaryMoveStart and
 * makes the overlay visible in its result callback. The back control calls Api.temporaryMovePause;
 * when that call ends, the view posts a sticky REQUEST_CHANGE_AUTO_MODE event and hides itself.
 * From construction, getParams updates the distance and limit warning from websocket notice 2789
 * and fills the limit text from a robot parameter, with every chain bound to this view through
 * bindonDestroy.
 */
package com.veldenia.lockscreen

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.rx.LifecycleOwnerScope
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.rx.loadingDialog
import com.veldenia.commonutillib.rx.mainThread
import com.veldenia.commonutillib.ui.view.visible
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.format
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.normal2EnUnit
import com.veldenia.commonutillib.util.toBooleanOrDefault
import com.veldenia.commonutillib.util.toFloatOrDefault
import com.veldenia.commonutillib.util.toIntOrDefault
import com.veldenia.gsdatalib.http.Api

class TemporaryMoveView(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs), LifecycleOwnerScope {
    init {
        // The layout is inflated unattached, then added with MATCH_PARENT parameters so it fills
        // this frame.
        LayoutInflater.from(context)
            .inflate(R.layout.view_temporary_move, this, false)
            .let { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
        // Being clickable, the overlay consumes touches instead of passing them to views beneath
        // it.
        isClickable = true
        findViewById<View>(R.id.iv_systembar_back).click {
            Api.temporaryMovePause()
                .bindonDestroy(this)
                .loadingDialog()
                .mainThread()
                .doOnTerminate {
                    RxBus.postStick("REQUEST_CHANGE_AUTO_MODE","")
                    visibility = View.GONE
                }
                .commit {}
        }
        findViewById<View>(R.id.ll_robot_info).visibility = View.INVISIBLE

        findViewById<TextView>(R.id.tv_systembar_name).text = getString(R.string.temporary_move)
        // The limit shows "--" until getParams supplies the configured length.
        findViewById<TextView>(R.id.temporary_move_tips).text = String.format(getString(R.string.temporary_move_out_of_limit),"--")
        // Stays invisible until a notice reports isLimit as true.
        findViewById<LinearLayout>(R.id.locked_tips).visibility = View.INVISIBLE

        getParams()
    }

    private fun getParams() {
        // distinctUntilChanged drops a notice equal to the previous one, so the views update only
        // when it changes.
        RxWebSocket.getNoticeStatus(2789)
            .distinctUntilChanged()
            .bindonDestroy(this)
            .commit {
                // A missing or unparsable currentLength falls back to 0F, so the distance still
                // renders as a number with an m suffix.
                findViewById<TextView>(R.id.temporary_move_distance)?.text = "${(it?.asJsonObject?.get("currentLength")?.asString?.toFloatOrDefault(0F) ?:0F).format()}m".normal2EnUnit("m")
                findViewById<LinearLayout>(R.id.locked_tips)?.visibility = it?.asJsonObject?.get("isLimit")?.asString.toBooleanOrDefault(false).visible()
            }
        rxData(Api.robotParamByName("/strategy/console/short_distance_move_length"))
            .map { it.value.toIntOrDefault(0) }
            .onErrorReturnItem(-1)
            .bindonDestroy(this)
            .commit {
                // onErrorReturnItem above turns a failed request into -1, and a non-integer value
                // becomes 0, so either case still fills the tips text.
                findViewById<TextView>(R.id.temporary_move_tips)?.text = String.format(getString(R.string.temporary_move_out_of_limit),"${it}m".normal2EnUnit("m"))
            }
    }

    fun show() {
        Api.temporaryMoveStart()
            .bindonDestroy(this)
            .loadingDialog()
            .commit {
                visibility = View.VISIBLE
            }
    }
}
