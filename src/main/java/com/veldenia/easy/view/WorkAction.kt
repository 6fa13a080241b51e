/*
 * Inflates a layered action icon and pulses it. One animator fades the bottom background image
 * between full and 60% opacity, while another scales the action icon between 1x and 1.2x; both
 * take 2 seconds per pass and reverse forever. initView inflates the layout and builds an
 * AnimatorSet that plays the two lazily created animators together, and the XML constructor then
 * applies optional drawables from the styled attributes. startAnimator runs the set, and
 * endAnimator, which also runs on detach, cancels the animators and removes their listeners.
 */
package com.veldenia.easy.view

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import com.veldenia.easy.R

/**
 * @description 作业相关的自定义view
 */
class WorkAction : FrameLayout {

    companion object {
        /**
         * 作业波纹缩放持续时间 单位毫秒
         */
        const val DURATION_SHOW = 2000L

        /**
         * 持续时间 单位毫秒
         */
        const val DURATION_MOVE = 500L

        /**
         * 透明度缩放为 60%
         */
        const val ALPHA_VALUE = .6f

        /**
         * 作业波纹最大放大区域大小
         */
        const val SCALE_VALUE = 1.2f
    }

    /**
     * Without attributes, only the layout and animators are set up, and the images keep whatever
     * the layout gives them.
     */
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(
        context: Context,
        attrs: AttributeSet
    ) : super(context, attrs) {
        // Must run before initAttributes, which looks up the inflated image views by id.
        initView()
        initAttributes(context, attrs)
    }

    fun initView() {
        LayoutInflater.from(context).inflate(R.layout.easy_layout_work_action, this)
        workActionSet = AnimatorSet()
        // Reading the lazy properties here creates both animators along with their update
        // listeners.
        workActionSet.play(animatorAlpha).with(animatorScale)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.WorkAction)
        // Each drawable attribute falls back to -1 when absent; in that case no drawable is loaded
        // and the image view is left unchanged.
        val backgroundBottom = ta.getResourceId(R.styleable.WorkAction_backgroundBottom, -1)
            .run { if (this != -1) AppCompatResources.getDrawable(context, this) else null }
            ?.also {
                val imgActionBottom = findViewById<AppCompatImageView>(R.id.img_bg_action_bottom)
                imgActionBottom.setImageDrawable(it)
            }
        val background = ta.getResourceId(R.styleable.WorkAction_background, -1)
            .run { if (this != -1) AppCompatResources.getDrawable(context, this) else null }
            ?.also {
                val imgAction = findViewById<AppCompatImageView>(R.id.img_bg_action)
                imgAction.setImageDrawable(it)

            }
        val actionIcon = ta.getResourceId(R.styleable.WorkAction_actionIcon, -1)
            .run { if (this != -1) AppCompatResources.getDrawable(context, this) else null }
            ?.also {
                val imgRing = findViewById<AppCompatImageView>(R.id.img_action)
                imgRing.setImageDrawable(it)
            }

        // Returns the typed array to the pool, so it must not be read after this call.
        ta.recycle()
    }

    /**
     * Animates the bottom background's opacity from 1 to 0.6 and back, looking the view up again
     * on every frame.
     */
    private val animatorAlpha by lazy {
        ValueAnimator.ofFloat(1f, ALPHA_VALUE).apply {
            duration = DURATION_SHOW
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener { animation: ValueAnimator ->
                val currentValue = animation.animatedValue as Float
                findViewById<AppCompatImageView>(R.id.img_bg_action_bottom).alpha = currentValue
            }
        }

    }

    /**
     * Scales the action icon evenly on both axes, e.g. a 100 px icon grows to 120 px and shrinks
     * back.
     */
    private val animatorScale by lazy {
        ValueAnimator.ofFloat(1f, SCALE_VALUE).apply {
            duration = DURATION_SHOW
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener { animation: ValueAnimator ->
                val currentValue = animation.animatedValue as Float
                findViewById<AppCompatImageView>(R.id.img_action).scaleX = currentValue
                findViewById<AppCompatImageView>(R.id.img_action).scaleY = currentValue
            }
        }

    }

    /**
     * Assigned in initView, which every constructor calls, so it is set before either public
     * method runs.
     */
    private lateinit var workActionSet: AnimatorSet

    fun startAnimator() {
        workActionSet.start()
    }

    /**
     * Cancels each animator and removes its listeners and update listeners, then cancels the set
     * and clears its listeners.
     */
    fun endAnimator() {
        animatorAlpha.cancel()
        animatorAlpha.removeAllListeners()
        animatorAlpha.removeAllUpdateListeners()

        animatorScale.cancel()
        animatorScale.removeAllListeners()
        animatorScale.removeAllUpdateListeners()

        workActionSet.cancel()
        workActionSet.removeAllListeners()
    }

    override fun onDetachedFromWindow() {
        // Stops the infinitely repeating animators when the view leaves the window.
        endAnimator()
        super.onDetachedFromWindow()
    }
}
