/*
 * Full-screen transparent popup that lists the app's locales from LanguageUtils, with the current
 * locale in blue and the others in white. Tapping a different locale applies it and restarts the
 * app; tapping the current one does nothing. A tap on the root view dismisses the popup. show
 * plays an entry animation on the centre container. dismiss is overridden to play an exit
 * animation first and close the window only when that animation ends.
 */
package com.gs.menulibrary.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.veldenia.commonutillib.rx.commit
import com.veldenia.commonutillib.util.AppManager
import com.veldenia.commonutillib.util.LanguageUtils
import com.veldenia.commonutillib.util.ScreenCompat
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.pt2pxInt
import com.gs.menulibrary.R

import io.reactivex.rxkotlin.toObservable

import java.util.Locale

class LanguageListPopView(activity: Activity, locale: Locale): PopupWindow() {
    var centerView:LinearLayout? = null  //中间容器View
    var mActivity = activity
    var mLocale = locale

    init {
        ScreenCompat.setCustomXdpi(activity)
        createView(activity)
        setData()

    }

    //创建视图
    private fun createView(context: Context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.language_list_pop_view, null)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        // A background drawable is set because on older platform versions isOutsideTouchable has
        // no effect without one; disabling clipping lets the window extend past the screen bounds.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isTouchable = true
        isOutsideTouchable = true
        isClippingEnabled = false
    }

    fun setData() {
        centerView = contentView.findViewById<LinearLayout>(R.id.content_view)
        // Clearing first means a second setData call rebuilds the list instead of appending
        // duplicates.
        centerView?.run {
            //清除所有视图
            removeAllViews()
            //添加语言条目
            LanguageUtils.getSingleInstance().localeList.toObservable()
                    .commit {
                        val itemView = LayoutInflater.from(this@run.context).inflate(R.layout.language_list_item_view, null, false)
                        itemView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 80.pt2pxInt())
                        itemView.findViewById<TextView>(R.id.text_view).text = it.country
                       if (it.locale == mLocale){
                           itemView.findViewById<TextView>(R.id.text_view).setTextColor(mActivity.resources.getColor(R.color.menu_text_blue))
                       }else{
                           itemView.findViewById<TextView>(R.id.text_view).setTextColor(mActivity.resources.getColor(R.color.menu_text_white))
                       }
                        // childCount before addView equals this item's index; with four locales,
                        // the fourth item sees 3 children and gets the closing background colour.
                        if (this@run.childCount == LanguageUtils.getSingleInstance().localeList.size - 1) {
                            itemView.findViewById<TextView>(R.id.text_view).setBackgroundColor(mActivity.resources.getColor(R.color.menu_common_bg))
                        }

                        itemView.click { _ ->
                            if (it.locale != mLocale) {
                                LanguageUtils.getSingleInstance().setConfiguration(mActivity, it.locale)
                                AppManager.restartAPP()
                            }
                        }
                        this@run.addView(itemView)

                    }

        }

        // root_view spans the whole popup, so a tap anywhere that an item does not handle closes
        // it.
        contentView.findViewById<LinearLayout>(R.id.root_view).click { this@LanguageListPopView.dismiss() }
    }

    /**
     * 展示动画
     */
    fun show() {
        val anim = AnimationUtils.loadAnimation(mActivity, R.anim.menu_pop_show)
        anim.duration = 260
        anim.interpolator = AccelerateInterpolator()
        // root_view only supplies the window token; Gravity.CENTER with zero offsets places the
        // full-screen window over the activity.
        showAtLocation(contentView.findViewById<View>(R.id.root_view), Gravity.CENTER, 0, 0)
        centerView?.startAnimation(anim)
    }

    /**
     * 消失动画
     */
    override fun dismiss() {
        // The real super.dismiss runs in onAnimationEnd, so the window stays visible for the 200
        // ms exit animation; starting it again mid-animation just restarts the animation.
        val anim = AnimationUtils.loadAnimation(mActivity, R.anim.menu_pop_dismiss)
        anim.duration = 200
        anim.interpolator = AccelerateInterpolator()
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                super@LanguageListPopView.dismiss()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        centerView?.startAnimation(anim)
    }
}
