/*
 * Implements a LinearLayout that slides itself out of view by its content's size along its
 * orientation and back, toggled by clicks on toggleView while toggleIcon rotates to match. The
 * constructor calls initRootView, which must assign toggleView, toggleIcon and contentView;
 * onSizeChanged then computes the offset.
 */
package com.veldenia.commonutillib.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.LinearLayout

import androidx.annotation.CallSuper
import androidx.interpolator.view.animation.FastOutLinearInInterpolator

import com.veldenia.commonutillib.R

/**
 * 可展开/折叠的View
 */
abstract class BaseExpandableView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : LinearLayout(context, attrs) {
    protected var offset = 0f
    /**
     * 当前是否展开
     */
    var isShow = false
        private set

    /**
     * Read lazily on first use, so later orientation changes are not picked up.
     */
    private val isVertical: Boolean by lazy {
        this@BaseExpandableView.orientation == LinearLayout.VERTICAL
    }

    protected lateinit var toggleView: View
    protected lateinit var toggleIcon: View
    protected lateinit var contentView: View

    /**
     * 初始化根View,用于显示子类
     */
    abstract fun initRootView()

    init {
        if (attrs != null) {
            context.obtainStyledAttributes(attrs, R.styleable.BaseExpandableView).apply {
                isShow = getBoolean(R.styleable.BaseExpandableView_show,false) //默认不显示
                recycle()
            }
        }
        initRootView()
        // Skipped in the layout editor preview.
        if (!this@BaseExpandableView.isInEditMode) {
            toggleView.run {
                setOnClickListener {
                    toggle()
                }
            }
        }
    }

    /**
     * 切换显示
     */
    @CallSuper
    open fun toggle() {
        isShow = !isShow
        if (isShow) {
            show()
        } else {
            hide()
        }
    }

    @CallSuper
    open fun show() {
        isShow = true
        animate().apply {
            if (isVertical) {
                translationY(0f)
            } else {
                translationX(0f)
            }
        }.setInterpolator(FastOutLinearInInterpolator())
                .setDuration(500).start()

        toggleIcon.animate().rotation(180f).setDuration(500).start()
    }

    @CallSuper
    open fun hide() {
        isShow = false
        // Hiding moves the whole view back by offset with an overshoot; showing returns it to 0
        // with a fast-out curve, each over 500 ms.
        animate().apply {
            if (isVertical) {
                translationY(-offset)
            } else {
                translationX(-offset)
            }
        }.setInterpolator(OvershootInterpolator())
                .setDuration(500).start()
        toggleIcon.animate().rotation(0f).setDuration(500).start()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // For example, vertical content measured 120 px tall gives offset 120, so a hidden view
        // sits at translationY -120.
        offset = if(isVertical){
            contentView.measuredHeight.toFloat()
        }else{
            contentView.measuredWidth.toFloat()
        }

        // Set without animation so a view that starts hidden is already out of place after its
        // first layout.
        if (!isShow) {
            if (isVertical) {
                translationY = -offset
            } else {
                translationX = -offset
            }
        }
    }
}
