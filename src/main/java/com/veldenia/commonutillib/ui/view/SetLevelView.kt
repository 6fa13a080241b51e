/*
 * Shows a numeric level as a row of icons with minus and plus buttons, using either a three-step
 * or a two-step row depending on leveCount. The buttons move currentLevel between miniLevel and
 * leveCount. Each accepted step redraws the icons through the currentLevel setter and then calls
 * the level listener, while a rejected step shows a toast instead. Name and description text come
 * from XML attributes or from setName and setDesc.
 */
package com.veldenia.commonutillib.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.annotation.IntRange
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView

import com.veldenia.commonutillib.R
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.normalToast

class SetLevelView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) :
    FrameLayout(context, attributeSet) {

    @IntRange(from = 0L, to = 3L)
    var currentLevel = 2
        set(value) {
            field = value
            updateLevelStatus()
        }

    /**
     * Acts as a lower bound for the minus button only; direct assignments to currentLevel are not
     * checked against it.
     */
    var miniLevel = 1

    /**
     * Accepts only 2 or 3 and shows the matching row. The initial value of 3 does not run this
     * setter, so the rows start with whatever visibility the layout declares.
     */
    var leveCount = 3
        set(value) {
            if (2 <= value && 3 >= value) {
                field = value
                findViewById<LinearLayout>(R.id.ll_level_2).visibility = if (field == 2) View.VISIBLE else View.GONE
                findViewById<LinearLayout>(R.id.ll_level_3).visibility = if (field == 3) View.VISIBLE else View.GONE
                updateLevelStatus()
            } else {
                throw IllegalArgumentException("leveCount 只能是2或3！")
            }
        }


    private var listener: (Int) -> Unit = {

    }

    fun setLevelChangeListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    fun setName(@StringRes strId: Int) {
        findViewById<SVGTextView>(R.id.tv_level_name).setText(strId)
    }

    fun setDesc(@StringRes strId: Int) {
        findViewById<SVGTextView>(R.id.tv_level_desc).setText(strId)
    }

    init {
        inflate(context, R.layout.layout_level_set, this)


        // A missing name or desc attribute leaves that text as the layout defines it.
        context.obtainStyledAttributes(attributeSet, R.styleable.SetLevelView).apply {
            getString(R.styleable.SetLevelView_name)?.let { findViewById<SVGTextView>(R.id.tv_level_name).setText(it) }
            getString(R.styleable.SetLevelView_desc)?.let { findViewById<SVGTextView>(R.id.tv_level_desc).setText(it) }
            recycle()
        }


        // In the layout editor no listeners are attached and the icons are not redrawn.
        if (!isInEditMode) {
            findViewById<SVGTextView>(R.id.iv_level_minus).click {
                // For example, with miniLevel 1 and currentLevel 2, a tap sets the level to 1 and
                // reports 1; a second tap only shows the minimum toast.
                if (currentLevel > miniLevel) {
                    currentLevel -= 1
                    listener(currentLevel)
                } else {
                    context.getString(R.string.common_util_already_the_minimum).normalToast()
                }
            }
            findViewById<SVGTextView>(R.id.iv_level_plus).click {
                if (currentLevel < leveCount) {
                    currentLevel += 1
                    listener(currentLevel)
                } else {
                    context.getString(R.string.common_util_already_the_biggest).normalToast()
                }
            }

            // The two-step row's buttons forward to the three-step row's buttons through
            // performClick, so both rows share one set of bounds checks and listener calls.
            findViewById<SVGTextView>(R.id.iv_level_2_minus).click {
                findViewById<SVGTextView>(R.id.iv_level_minus).performClick()
            }
            findViewById<SVGTextView>(R.id.iv_level_2_plus).click {
                findViewById<SVGTextView>(R.id.iv_level_plus).performClick()
            }
            updateLevelStatus()
        }
    }

    /**
     * Chooses the two-step drawing only when leveCount is exactly 2; any other value uses the
     * three-step drawing.
     */
    private fun updateLevelStatus() {
        if (leveCount == 2) {
            updateLevelStatus2()
        } else {
            updateLevelStatus3()
        }

    }

    /**
     * Resets all three icons to the empty image, then fills icons 1 through currentLevel; a level
     * of 0, or any value outside 1 to 3, leaves all three empty.
     */
    private fun updateLevelStatus3() {
        // 初始都是等级0
        findViewById<AppCompatImageView>(R.id.iv_level_1).setImageResource(R.drawable.icon_level_0)
        findViewById<AppCompatImageView>(R.id.iv_level_2).setImageResource(R.drawable.icon_level_0)
        findViewById<AppCompatImageView>(R.id.iv_level_3).setImageResource(R.drawable.icon_level_0)
        when (currentLevel) {
            1 ->
                findViewById<AppCompatImageView>(R.id.iv_level_1).setImageResource(R.drawable.icon_level_1)
            2 -> {
                findViewById<AppCompatImageView>(R.id.iv_level_1).setImageResource(R.drawable.icon_level_1)

                findViewById<AppCompatImageView>(R.id.iv_level_2).setImageResource(R.drawable.icon_level_2)
            }
            3 -> {
                findViewById<AppCompatImageView>(R.id.iv_level_1).setImageResource(R.drawable.icon_level_1)
                findViewById<AppCompatImageView>(R.id.iv_level_2).setImageResource(R.drawable.icon_level_2)
                findViewById<AppCompatImageView>(R.id.iv_level_3).setImageResource(R.drawable.icon_level_3)
            }
        }
    }

    private fun updateLevelStatus2() {
        findViewById<AppCompatImageView>(R.id.iv_level_2_1).setImageResource(R.drawable.icon_level_2_0)
        findViewById<AppCompatImageView>(R.id.iv_level_2_2).setImageResource(R.drawable.icon_level_2_0)
        // Only levels 1 and 2 have a branch, so any other value, including 3, leaves both icons
        // empty.
        when (currentLevel) {
            1 ->
                findViewById<AppCompatImageView>(R.id.iv_level_2_1).setImageResource(R.drawable.icon_level_2_1)
            2 -> {
                findViewById<AppCompatImageView>(R.id.iv_level_2_1).setImageResource(R.drawable.icon_level_2_1)

                findViewById<AppCompatImageView>(R.id.iv_level_2_2).setImageResource(R.drawable.icon_level_2_2)
            }
        }

    }
}
