/*
 * A custom FrameLayout that inflates a layered action button and fills its three image layers from
 * XML attributes. It loops a pulse: the bottom background fades from alpha 1 to 0.6 while the icon
 * grows from scale 1 to 1.2, both reversing forever. The pulse starts on its own only after XML
 * inflation and is torn down when the view leaves its window. setSize resizes the layers as
 * squares, with the icon kept at a fixed fraction of the size.
 */
package com.veldenia.commonutillib.ui.view

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.veldenia.commonutillib.R

class WorkAction : FrameLayout {
    companion object {
        /**
         * Length of one half-cycle in ms; with REVERSE, a full fade-out-and-back takes 4000 ms.
         */
        const val DURATION_SHOW = 2000L
        const val DURATION_MOVE = 500L
        const val ALPHA_VALUE = 0.6f
        const val SCALE_VALUE = 1.2f
    }

    // 图标尺寸相对于整体尺寸的比例
    private var scaleIcon = 0.29

    /**
     * Assigned in initView, which both constructors call, so it is set before startAnimator or
     * endAnimator can run.
     */
    private lateinit var workActionSet: AnimatorSet

    /**
     * Lazy, so it is first built when initView adds it to the set, after inflation has created the
     * views its listener looks up.
     */
    private val animatorAlpha: ValueAnimator by lazy {
        ValueAnimator.ofFloat(1f, ALPHA_VALUE)
            .apply {
                duration = DURATION_SHOW
                repeatMode = ValueAnimator.REVERSE
                repeatCount = ValueAnimator.INFINITE
                addUpdateListener {
                    val value = it.animatedValue as Float
                    // The image view is looked up again on every animation frame.
                    findViewById<AppCompatImageView>(R.id.img_bg_action_bottom).alpha = value
                }
            }
    }

    private val animatorScale: ValueAnimator by lazy {
        ValueAnimator.ofFloat(1f, SCALE_VALUE)
            .apply {
                duration = DURATION_SHOW
                repeatMode = ValueAnimator.REVERSE
                repeatCount = ValueAnimator.INFINITE
                addUpdateListener {
                    val value = it.animatedValue as Float
                    findViewById<AppCompatImageView>(R.id.img_action).scaleX = value
                    findViewById<AppCompatImageView>(R.id.img_action).scaleY = value
                }
            }
    }

    constructor(context: Context) : super(context) {
        initView()
    }

    /**
     * Only this constructor reads the XML attributes; initView must run first so the image views
     * exist before drawables are set on them.
     */
    constructor(context: Context, attrs : AttributeSet) : super(context, attrs) {
        initView()
        initAttributes(context,attrs)
    }

    fun initView() {
        // Passing this as the root attaches the inflated children directly to this layout.
        LayoutInflater.from(context).inflate(R.layout.common_util_layout_work_action, this)

        workActionSet = AnimatorSet().apply {
            // with() makes both animators start and run together as one set.
            play(animatorAlpha).with(animatorScale)
        }
    }

    private fun initAttributes(context: Context, attrs : AttributeSet) {
        context.obtainStyledAttributes(attrs,R.styleable.WorkAction).also {

            // A missing attribute yields -1, which becomes a null drawable, so setImageDrawable
            // clears that layer instead of leaving a default image.
            val backgroundBottom = it.getResourceId(R.styleable.WorkAction_backgroundBottom, -1)
                .takeIf { id -> id != -1 }
                ?.let { id -> AppCompatResources.getDrawable(context, id) }
            findViewById<AppCompatImageView>(R.id.img_bg_action_bottom).setImageDrawable(backgroundBottom)

            val background = it.getResourceId(R.styleable.WorkAction_background, -1)
                .takeIf { id -> id != -1 }
                ?.let { id -> AppCompatResources.getDrawable(context, id) }
            findViewById<AppCompatImageView>(R.id.img_bg_action).setImageDrawable(background)

            val actionIcon = it.getResourceId(R.styleable.WorkAction_actionIcon, -1)
                .takeIf { id -> id != -1 }
                ?.let { id -> AppCompatResources.getDrawable(context, id) }
            findViewById<AppCompatImageView>(R.id.img_action).setImageDrawable(actionIcon)
        }.recycle()
    }

    fun startAnimator() {
        workActionSet.start()
    }

    /**
     * Each child animator is cancelled and stripped of its listeners, and then the set itself.
     */
    fun endAnimator() {
        with(animatorAlpha) {
            cancel()
            removeAllListeners()
            removeAllUpdateListeners()
        }
        with(animatorScale) {
            cancel()
            removeAllListeners()
            removeAllUpdateListeners()
        }
        workActionSet.run {
            cancel()
            removeAllListeners()
        }
    }

    /**
     * The framework calls this only for views inflated from XML, so an instance built in code must
     * call startAnimator itself.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        startAnimator()
    }

    override fun onDetachedFromWindow() {
        endAnimator()
        super.onDetachedFromWindow()
    }

    /**
     * For example, size 50 makes the container and both backgrounds 50 px, while the icon becomes
     * (50 * 0.29).toInt(): 14.5 truncated to 14.
     */
    fun setSize(size : Int) {
        setSize(findViewById<ConstraintLayout>(R.id.fl_pause),size)
        setSize(findViewById<AppCompatImageView>(R.id.img_bg_action_bottom),size)
        setSize(findViewById<AppCompatImageView>(R.id.img_bg_action),size)
        setSize(findViewById<AppCompatImageView>(R.id.img_action),(size * scaleIcon).toInt())
        requestLayout()
    }

    private fun setSize(view : View,size : Int) {
        // Mutates the existing params, so the view must already have them, as inflated children
        // do.
        view.layoutParams = view.layoutParams.apply {
            height = size
            width = size
        }
    }
}
