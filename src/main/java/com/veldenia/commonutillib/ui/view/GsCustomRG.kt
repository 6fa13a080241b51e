/*
 * Horizontal radio group that builds its own row of equal-width radio buttons from XML attributes,
 * then lets callers fill in labels and receive the checked index and text. The constructor reads
 * the item count and background drawable, then initView creates the buttons and installs one check
 * listener that forwards to the callback stored by setInitData. Each button's view id equals its
 * position, so the listener and setCheckNoEvent treat ids as indexes.
 */
package com.veldenia.commonutillib.ui.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.RadioButton
import android.widget.RadioGroup

import com.veldenia.commonutillib.R
import com.veldenia.commonutillib.util.pt2px
import com.veldenia.commonutillib.util.pt2pxInt

/**
 * 单选按钮+条
 * */
class GsCustomRG @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : RadioGroup(context, attributeSet) {

    /**
     * Number of buttons built; stays 2 unless the itemCount attribute overrides it.
     */
    private var mOptionalCount = 2
    private var mItemShader: Drawable? = null
    private var mOnCheckChangeListener: OnCheckedChangeListener? = null

    /**
     * Receives the index and label of the checked button; a no-op until setInitData replaces it.
     */
    private var mFunction: (index: Int, text: String) -> Unit = { _: Int, _: String -> }

    init {
        orientation = HORIZONTAL
        layoutParams = LayoutParams(WRAP_CONTENT, WRAP_CONTENT)

        if (attributeSet != null) {
            val obtainStyledAttributes =
                context.obtainStyledAttributes(attributeSet, R.styleable.SingleChoiceLayout)
            obtainStyledAttributes.run {
                for (index in 0 until indexCount) {
                    when (val attr = getIndex(index)) {
                        R.styleable.SingleChoiceLayout_itemCount ->
                            mOptionalCount = getInteger(attr, 2)
                        R.styleable.SingleChoiceLayout_itemShape ->
                            mItemShader = getDrawable(attr)
                        R.styleable.SingleChoiceLayout_itemTextSize ->
                            throw NotImplementedError()
                        R.styleable.SingleChoiceLayout_itemTextColor ->
                            throw NotImplementedError()
                    }
                }
                recycle()
            }

        }
        initView()
    }

    private fun initView() {
        layoutChild()

        mOnCheckChangeListener =
            OnCheckedChangeListener { group: RadioGroup?, checkedId: Int ->
                val radioButton = getChildAt(checkedId) as? RadioButton ?: return@OnCheckedChangeListener
                mFunction.invoke(checkedId, radioButton.text.toString())
            }
        setOnCheckedChangeListener(mOnCheckChangeListener)
    }

    private fun layoutChild() {
        repeat(mOptionalCount) {
            RadioButton(context).apply {
                buttonDrawable = null
                setTextSize(TypedValue.COMPLEX_UNIT_PX, pt2px(26))
                setTextColor(Color.WHITE)
                setSingleLine()
                setPadding(pt2pxInt(30F), pt2pxInt(20F), pt2pxInt(30F), pt2pxInt(20F))
                mItemShader?.apply {
                    // Each button gets its own drawable built from the shared constant state, so
                    // one button's pressed or checked state does not change the others'
                    // backgrounds.
                    background = constantState!!.newDrawable()
                }
                ellipsize = TextUtils.TruncateAt.END
                gravity = Gravity.CENTER
                // Zero width with weight 1 splits the row evenly, e.g. three buttons each take a
                // third of the width.
                layoutParams = LayoutParams(pt2pxInt(0F), WRAP_CONTENT, 1F)
                // Ids run 0, 1, 2 and so on, matching child positions.
                id = it

                addView(this)
            }
        }
    }

    fun setInitData(
        data: List<String>,
        listener: (index: Int, text: String) -> Unit = { _: Int, _: String -> }
    ) {
        // Labels apply only when the list size matches the button count exactly, e.g. three labels
        // for a two-button group leave both the text and the callback unchanged.
        if (data.size != childCount) return

        data.forEachIndexed { index, s ->
            val radioButton = getChildAt(index) as RadioButton
            radioButton.text = s
        }
        requestLayout()

        mFunction = listener
    }

    /** 设置选中状态，不发生改值事件     */
    fun setCheckNoEvent(checkedIndex: Int) {
        // Removing the listener around check() keeps the callback from firing; the argument is a
        // view id, which here equals the position.
        setOnCheckedChangeListener(null)
        check(checkedIndex)
        setOnCheckedChangeListener(mOnCheckChangeListener)
    }
}
