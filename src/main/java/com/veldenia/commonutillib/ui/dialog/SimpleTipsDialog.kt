/*
 * A tips dialog with confirm and cancel buttons, configured through chained setters that each
 * return the dialog. Each setter stores its value in an observable property; when the value
 * changes, the property pushes it into the matching view, and the safe calls skip that update when
 * findViewById returns null. initView copies every stored value into the layout's views, so
 * settings made before the views are set up still appear. Button clicks run the stored listener
 * lambdas.
 */
package com.veldenia.commonutillib.ui.dialog

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.StringRes
import com.veldenia.commonutillib.R
import com.veldenia.commonutillib.ui.view.GsButton
import com.veldenia.commonutillib.ui.view.SVGTextView
import com.veldenia.commonutillib.util.click
import kotlin.properties.Delegates
import kotlin.properties.ObservableProperty
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Observable delegate that only notifies [onChange] when the new value differs from the old one.
 */
private inline fun <T> Delegates.onChange(
    initialValue: T,
    crossinline onChange: (property: KProperty<*>, oldValue: T, newValue: T) -> Unit
): ReadWriteProperty<Any?, T> = object : ObservableProperty<T>(initialValue) {
    // Returning false for an equal value drops the assignment and skips afterChange, so the view
    // is not touched. For example, assigning true to showButton while it is already true does
    // nothing.
    override fun beforeChange(property: KProperty<*>, oldValue: T, newValue: T): Boolean = oldValue != newValue
    override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) = onChange(property, oldValue, newValue)
}

class SimpleTipsDialog : GsBaseGlobalDialog(){
    private var cancellable: Boolean = false

    init {
        // This runs during construction, before any setter can be chained.
        dismissAnim(null)
    }

    /**
     * The listeners take the dialog as receiver, so a replacement lambda can call dismiss() or
     * cancel() itself. Replacing confirmListener removes the default dismiss, so the dialog stays
     * open unless the new lambda closes it.
     */
    private var confirmListener: (SimpleTipsDialog.() -> Unit) = { dismiss() }
    private var cancelListener: (SimpleTipsDialog.() -> Unit) = { cancel() }

    /**
     * This hides or shows the whole button row. It is separate from singleButton, which hides only
     * the cancel button.
     */
    private var showButton: Boolean by Delegates.onChange(true) { _, _, newValue ->
        findViewById<LinearLayout>(R.id.ll_dialog_btn_container)?.visibility =
            if (newValue) View.VISIBLE else View.GONE
    }
    private var singleButton: Boolean by Delegates.onChange(false) { _, _, newValue ->
        findViewById<GsButton>(R.id.btn_dialog_tips_cancel)?.visibility =
            if (newValue) View.GONE else View.VISIBLE
    }
    /**
     * Both button labels start from string resources read through context while the object is
     * being constructed.
     */
    private var btnConfirmContent: String by Delegates.onChange(context.getString(R.string.common_util_confirm)) { _, _, newValue ->
        findViewById<GsButton>(R.id.btn_dialog_tips_sure)?.setText(newValue)
    }
    private var btnCancelContent: String by Delegates.onChange(context.getString(R.string.common_util_cancel)) { _, _, newValue ->
        findViewById<GsButton>(R.id.btn_dialog_tips_cancel)?.text = newValue
    }
    private var content: String by Delegates.onChange("") { _, _, newValue ->
        findViewById<SVGTextView>(R.id.tv_content)?.text = newValue
    }
    /**
     * The colour is held as a string and parsed each time it is applied. Color.parseColor throws
     * IllegalArgumentException for text it cannot parse, for example "333".
     */
    private var tipsColor:String by Delegates.onChange("#FF333333"){ _, _, newValue ->
        findViewById<SVGTextView>(R.id.tv_content)?.setTextColor(Color.parseColor(newValue))
    }

    private var contentGravity:Int by Delegates.onChange(Gravity.CENTER){ _, _, newValue ->
        findViewById<SVGTextView>(R.id.tv_content)?.gravity = newValue
    }
    private var showSubContent:Boolean by Delegates.onChange(false){ _, _, newValue ->
        findViewById<SVGTextView>(R.id.tv_content_sub)?.visibility = if(newValue){View.VISIBLE}else{ View.GONE}
    }
    private var contentSub: String by Delegates.onChange("") { _, _, newValue ->
        findViewById<SVGTextView>(R.id.tv_content_sub)?.text = newValue
    }
    /**
     * The subtitle defaults to start-aligned and vertically centred, while the main content
     * defaults to Gravity.CENTER.
     */
    private var contentSubGravity:Int by Delegates.onChange(Gravity.START or Gravity.CENTER_VERTICAL){ _, _, newValue ->
        findViewById<SVGTextView>(R.id.tv_content_sub)?.gravity = newValue
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_common_text_tips
    }
    /**
     * Setting cancelable to the same value means a single call controls both back-press cancelling
     * and touch-outside cancelling.
     */
    override fun setCanceledOnTouchOutside(cancel: Boolean) {
        setCancelable(cancel)
        super.setCanceledOnTouchOutside(cancel)
    }

    /**
     * This is the point where stored values reach the views, whether or not they were changed
     * through the delegates. The non-null findViewById calls assume the layout from getLayoutId
     * contains every one of these ids.
     */
    override fun initView() {
        super.initView()
        findViewById<GsButton>(R.id.btn_dialog_tips_sure).text = btnConfirmContent
        // click receives a lambda that reads confirmListener only when clicked, so a listener set
        // after initView still takes effect.
        findViewById<GsButton>(R.id.btn_dialog_tips_sure).click {
            confirmListener(this@SimpleTipsDialog)
        }
        findViewById<GsButton>(R.id.btn_dialog_tips_sure).text = btnConfirmContent
        findViewById<GsButton>(R.id.btn_dialog_tips_cancel).text = btnCancelContent
        findViewById<GsButton>(R.id.btn_dialog_tips_cancel).click {
            cancelListener(this@SimpleTipsDialog)
        }
        findViewById<GsButton>(R.id.btn_dialog_tips_cancel).text = btnCancelContent
        findViewById<LinearLayout>(R.id.ll_dialog_btn_container).visibility = if(showButton){View.VISIBLE}else{(View.GONE)}
        findViewById<GsButton>(R.id.btn_dialog_tips_cancel).visibility = if(singleButton){View.GONE}else{(View.VISIBLE)}
        findViewById<SVGTextView>(R.id.tv_content).text = content
        findViewById<SVGTextView>(R.id.tv_content).setTextColor(Color.parseColor(tipsColor))
        findViewById<SVGTextView>(R.id.tv_content).gravity = contentGravity
        findViewById<SVGTextView>(R.id.tv_content_sub).gravity = contentSubGravity
        findViewById<SVGTextView>(R.id.tv_content_sub).text = contentSub
        findViewById<SVGTextView>(R.id.tv_content_sub).visibility = if(showSubContent){View.VISIBLE}else{ View.GONE }
    }

    fun singleButton(singleButton: Boolean): SimpleTipsDialog {
        this.singleButton = singleButton
        return this
    }

    fun showButton(showButton: Boolean): SimpleTipsDialog {
        this.showButton = showButton
        return this
    }

    /**
     * The flag is stored and also applied at once through setCancelable.
     */
    fun cancellable(cancellable: Boolean): SimpleTipsDialog {
        this.cancellable = cancellable
        setCancelable(cancellable)
        return this
    }

    /**
     * Resolves the resource to text and delegates to the CharSequence overload. The value is
     * stored as a String, so any span styling is lost.
     */
    fun btnConfirmContent(@StringRes strId: Int): SimpleTipsDialog {
        return btnConfirmContent(context.getString(strId))
    }

    fun btnConfirmContent(btnConfirmContent: CharSequence): SimpleTipsDialog {
        this.btnConfirmContent = btnConfirmContent.toString()
        return this
    }

    fun btnCancelContent(@StringRes strId: Int): SimpleTipsDialog {
        return btnCancelContent(context.getString(strId))
    }

    fun btnCancelContent(btnCancelContent: CharSequence): SimpleTipsDialog {
        this.btnCancelContent = btnCancelContent.toString()
        return this
    }

    fun onConfirmButtonClicked(confirmListener: SimpleTipsDialog.() -> Unit): SimpleTipsDialog {
        this.confirmListener = confirmListener
        return this
    }

    fun onCancelButtonClicked(cancelListener: SimpleTipsDialog.() -> Unit): SimpleTipsDialog {
        this.cancelListener = cancelListener
        return this
    }

    fun content(@StringRes strId: Int): SimpleTipsDialog {
        return content(context.getString(strId))
    }

    fun content(content: CharSequence): SimpleTipsDialog {
        this.content = content.toString()
        return this
    }

    /**
     * Goes through contentSub(CharSequence), so it also makes the subtitle visible.
     */
    fun contentSub(@StringRes strId: Int): SimpleTipsDialog {
        return contentSub(context.getString(strId))
    }
    /**
     * Expects a colour string that Color.parseColor accepts, such as the default "#FF333333".
     */
    fun tipsColor(tipsColor: String): SimpleTipsDialog {
        this.tipsColor = tipsColor
        return this
    }


    fun contentGravity(contentGravity: Int): SimpleTipsDialog {
        this.contentGravity = contentGravity
        return this
    }
    /**
     * The parameter is named contentGravity, but it sets only the subtitle's gravity.
     */
    fun contentSubGravity(contentGravity: Int): SimpleTipsDialog {
        this.contentSubGravity = contentGravity
        return this
    }

    /**
     * Setting subtitle text also turns the subtitle on. Visibility is changed before the text is
     * assigned. To keep the text but hide it, call showContentSub(false) afterwards.
     */
    fun contentSub(contentSub: CharSequence): SimpleTipsDialog {
        this.showContentSub(true)
        this.contentSub = contentSub.toString()
        return this
    }
    /**
     * Exposes the showSubContent flag, which controls tv_content_sub's visibility.
     */
    fun showContentSub(showContentSub: Boolean): SimpleTipsDialog {
        this.showSubContent = showContentSub
        return this
    }
}
