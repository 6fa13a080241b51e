/*
 * A collapsible title menu. It inflates its layout and gives the content area, toggle row and
 * toggle icon to BaseExpandableView. It shows or hides two extra entries based on
 * GsCommSDK.advancedUser. After inflation, each direct SVGTextView child of the content area gets
 * a click handler that passes its text to the listener and then collapses the view. The default
 * listener finds a function in GsCommSDK.funMap whose key, after getStr(), equals that text, and
 * shows a "coming soon" toast when none does. show and hide also switch the toggle label between
 * shrink and unfold.
 */
package com.veldenia.commonutillib.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.veldenia.commonutillib.R
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.getStr
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.infoToast
import kotlin.jvm.JvmOverloads

class TitleDragDownView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : BaseExpandableView(context, attrs) {


    override fun initRootView() {

        orientation = VERTICAL
        View.inflate(context, R.layout.layout_title_fun, this)

        // In the layout editor only the layout is inflated; view lookups and the GsCommSDK read
        // are skipped.
        if (!isInEditMode) {

            val contentView = findViewById<LinearLayout>(R.id.ll_title_fun_content)

            //设置内容布局
            this.contentView = contentView
            //设置开关布局
            toggleView = findViewById<LinearLayout>(R.id.ll_title_fun_toggle)
            //设置开关图标
            toggleIcon = findViewById<AppCompatImageView>(R.id.iv_title_fun_toggle_icon)

            //动态控制高级用户权限的入口显隐
            configUserPermissions()
        }
    }

    private fun configUserPermissions() {
        // This is read only here, during initRootView, so a later change to advancedUser leaves
        // the entries as they were.
        if (GsCommSDK.advancedUser) {
            findViewById<SVGTextView>(R.id.tv_title_fun_toggle_data_management).visibility = View.VISIBLE
            findViewById<View>(R.id.tv_title_fun_toggle_data_management_top_line).visibility = View.VISIBLE
            findViewById<SVGTextView>(R.id.tv_title_fun_toggle_cleaning_config).visibility = View.VISIBLE
            findViewById<View>(R.id.tv_title_fun_toggle_cleaning_config_top_line).visibility = View.VISIBLE
        } else {
            findViewById<SVGTextView>(R.id.tv_title_fun_toggle_data_management).visibility = View.GONE
            findViewById<View>(R.id.tv_title_fun_toggle_data_management_top_line).visibility = View.GONE
            findViewById<SVGTextView>(R.id.tv_title_fun_toggle_cleaning_config).visibility = View.GONE
            findViewById<View>(R.id.tv_title_fun_toggle_cleaning_config_top_line).visibility = View.GONE
        }
    }

    /**
     * The keys are rebuilt on every click. If two keys give the same string, the later entry wins.
     */
    private var listener: (String) -> Unit = {
        GsCommSDK.funMap.mapKeys {
            it.key.getStr()
        }.get(it)?.invoke(context) ?: let {
            getString(R.string.common_util_come_soon).infoToast()
        }
    }

    //所有 title 的点击事件统一处理
    private fun iconClick(it: SVGTextView) {
        // The view collapses after every click, even when no function matched.
        listener.invoke(it.text.toString())
        hide()
    }

    /**
     * 如果有需要，用这个方法设置 title 的点击事件
     */
    private fun setIconClickListener(listen: (clickTitle: String) -> Unit) {
        // The listener is read at click time, so this replacement applies to handlers that are
        // already bound.
        listener = listen
    }


    /**
     * 初始化控件
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        if (isInEditMode) {
            return
        }
        //绑定事件
        val childCount = findViewById<LinearLayout>(R.id.ll_title_fun_content).childCount
        // Only direct children of the content layout are checked, and non-SVGTextView children get
        // no handler.
        for (i in 0 until childCount) {
            val childAt = findViewById<LinearLayout>(R.id.ll_title_fun_content).getChildAt(i)
            if (childAt is SVGTextView) {
                childAt.click { iconClick(it) }
            }
        }
    }


    /**
     * 展开布局
     */
    override fun show() {
        super.show()
        //展开后，开关的文本修改为“收起”
        findViewById<SVGTextView>(R.id.tv_title_fun_toggle_text).setText(R.string.common_util_shrink)
    }

    /**
     * 收缩布局
     */
    override fun hide() {
        super.hide()
        //隐藏后，开关的文本修改为“展开”
        findViewById<SVGTextView>(R.id.tv_title_fun_toggle_text).setText(R.string.common_util_unfold)
    }
}
