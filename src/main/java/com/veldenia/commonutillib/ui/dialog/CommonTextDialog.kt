/*
 * Holds the main and secondary text of a dialog and shows it in the views R.id.tv_content and
 * R.id.tv_content_sub. Each value lives in a delegated property whose observer copies a new value
 * onto its view. initView copies every stored value onto the views in one pass, so setters called
 * before the layout exists are not lost. Each public setter returns the dialog as T so calls can
 * be chained.
 */
package com.veldenia.commonutillib.ui.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import androidx.annotation.StringRes
import com.veldenia.commonutillib.R
import com.veldenia.commonutillib.ui.view.SVGTextView
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * 文本对话框
 */
abstract class CommonTextDialog<T : CommonDialog<T>>(context: Context) : CommonDialog<T>(context) {
    // Each property only accepts a new value when it differs, then updates its view if it is already inflated
    private var content: String by object : ObservableProperty<String>("") {
        // Returning false cancels the assignment and skips afterChange, so setting the same text
        // twice updates the view only once.
        override fun beforeChange(property: KProperty<*>, old: String, new: String): Boolean = old != new

        override fun afterChange(property: KProperty<*>, old: String, new: String) {
            // The safe call lets a setter that runs before the view can be found just store the
            // value for initView to apply later.
            findViewById<SVGTextView>(R.id.tv_content)?.text = new
        }
    }

    private var tipsColor: String by object : ObservableProperty<String>("#FF333333") {
        override fun beforeChange(property: KProperty<*>, old: String, new: String): Boolean = old != new

        override fun afterChange(property: KProperty<*>, old: String, new: String) {
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so a
            // bad tipsColor fails either here or in initView.
            findViewById<SVGTextView>(R.id.tv_content)?.setTextColor(Color.parseColor(new))
        }
    }

    private var contentGravity: Int by object : ObservableProperty<Int>(Gravity.CENTER) {
        override fun beforeChange(property: KProperty<*>, old: Int, new: Int): Boolean = old != new

        override fun afterChange(property: KProperty<*>, old: Int, new: Int) {
            findViewById<SVGTextView>(R.id.tv_content)?.gravity = new
        }
    }

    private var showSubContent: Boolean by object : ObservableProperty<Boolean>(false) {
        override fun beforeChange(property: KProperty<*>, old: Boolean, new: Boolean): Boolean = old != new

        override fun afterChange(property: KProperty<*>, old: Boolean, new: Boolean) {
            findViewById<SVGTextView>(R.id.tv_content_sub)?.visibility = if (new) View.VISIBLE else View.GONE
        }
    }

    private var contentSub: String by object : ObservableProperty<String>("") {
        override fun beforeChange(property: KProperty<*>, old: String, new: String): Boolean = old != new

        override fun afterChange(property: KProperty<*>, old: String, new: String) {
            findViewById<SVGTextView>(R.id.tv_content_sub)?.text = new
        }
    }

    /**
     * The default puts the secondary text at the start edge, centred vertically.
     */
    private var contentSubGravity: Int by object : ObservableProperty<Int>(Gravity.START or Gravity.CENTER_VERTICAL) {
        override fun beforeChange(property: KProperty<*>, old: Int, new: Int): Boolean = old != new

        override fun afterChange(property: KProperty<*>, old: Int, new: Int) {
            findViewById<SVGTextView>(R.id.tv_content_sub)?.gravity = new
        }
    }

    /**
     * Unlike the observers, these lookups are not null-safe, so the layout must contain both views
     * by the time initView runs.
     */
    override fun initView() {
        super.initView()
        findViewById<SVGTextView>(R.id.tv_content).text = content
        findViewById<SVGTextView>(R.id.tv_content).setTextColor(Color.parseColor(tipsColor))
        findViewById<SVGTextView>(R.id.tv_content).gravity = contentGravity
        findViewById<SVGTextView>(R.id.tv_content_sub).gravity = contentSubGravity
        findViewById<SVGTextView>(R.id.tv_content_sub).text = contentSub
        findViewById<SVGTextView>(R.id.tv_content_sub).visibility = if (showSubContent) View.VISIBLE else View.GONE
    }

    fun tipsColor(tipsColor: String): T {
        this.tipsColor = tipsColor
        // The unchecked cast keeps chaining typed only when a subclass passes its own type as T.
        return this as T
    }

    fun content(@StringRes strId: Int): T {
        return content(context.getString(strId))
    }

    fun content(content: CharSequence): T {
        // toString keeps only the characters, so spans on a styled CharSequence do not reach the
        // view.
        this.content = content.toString()
        return this as T
    }

    fun contentGravity(contentGravity: Int): T {
        this.contentGravity = contentGravity
        return this as T
    }

    fun contentSubGravity(contentGravity: Int): T {
        this.contentSubGravity = contentGravity
        return this as T
    }


    fun contentSub(@StringRes strId: Int): T {
        return contentSub(context.getString(strId))
    }

    fun contentSub(contentSub: CharSequence): T {
        // Setting secondary text also makes its view visible. A later showContentSub(false) hides
        // it again.
        showContentSub(showContentSub = true)
        this.contentSub = contentSub.toString()
        return this as T
    }

    fun showContentSub(showContentSub: Boolean): T {
        this.showSubContent = showContentSub
        return this as T
    }
}
