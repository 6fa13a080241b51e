/*
 * A compound card view that shows a unit's name, an action label and an animated percentage, with
 * an optional warning style. The attribute constructor reads XML values into fields, and
 * onFinishInflate then copies them into the child text views and applies the warning style.
 * Setters later update the fields and the child views directly, and the click callback is wired
 * once, to the action label only.
 */
package com.veldenia.healthmonitoring.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.veldenia.commonutillib.ui.view.SVGTextView
import com.veldenia.healthmonitoring.R

class UnitView : LinearLayout {

    /**
     * Background put on the ll_unit container whenever the warning style is applied; null if the
     * attribute is absent.
     */
    private var waringBg: Drawable? = null
    /**
     * Text colour for the percentage in the warning style, Color.RED when the warningColor
     * attribute is not given.
     */
    private var waringTvColor: Int = 0
    private var unitName: String = ""
    private var unitAction: String = ""
    private var unitPercentage = 0
    private var unitWaring = false
    /**
     * Duration in milliseconds for the percentage count-up. It is read from rotateTime and is 0 by
     * default, so the number appears at once unless set.
     */
    private var animationTime: Int = 0

    /**
     * The default is a no-op, so taps on the action label do nothing until setOnClickListener
     * below replaces it.
     */
    private var onClickListener: (v: View) -> Unit = {}

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initAttr(context, attributeSet)
        initView()
    }

    private fun initView() {
        // Inflated without a parent, then added with explicit MATCH_PARENT params so the inner
        // layout fills this view.
        val view = LayoutInflater.from(getContext()).inflate(R.layout.hm_unit_view, null)
        addView(view, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))

        findViewById<SVGTextView>(R.id.unit_action).setOnClickListener { v -> onClickListener.invoke(v) }
    }

    private fun initAttr(context: Context, attrs: AttributeSet) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.UnitView)
        waringBg = a.getDrawable(R.styleable.UnitView_waringBackground)
        waringTvColor = a.getColor(R.styleable.UnitView_warningColor, Color.RED)
        unitName = a.getString(R.styleable.UnitView_unitName) ?: ""
        unitAction = a.getString(R.styleable.UnitView_unitAction) ?: ""
        unitPercentage = a.getInteger(R.styleable.UnitView_unitPercentage, 0)
        unitWaring = a.getBoolean(R.styleable.UnitView_unitWarning, false)
        animationTime = a.getInteger(R.styleable.UnitView_rotateTime, 0)
        a.recycle()
    }

    /**
     * Runs only when this view is inflated from XML, so a view built with the single-argument
     * constructor gets its texts only through the setters.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        val unitName = findViewById<SVGTextView>(R.id.unit_name)
        unitName.text = this.unitName
        val unitAction = findViewById<SVGTextView>(R.id.unit_action)
        unitAction.text = this.unitAction

        if (unitWaring) {
            val llUnit = findViewById<LinearLayout>(R.id.ll_unit)
            llUnit.background = waringBg
            val unitPercentage = findViewById<SVGTextView>(R.id.unit_percentage)
            unitPercentage.setTextColor(waringTvColor)
        }
    }

    fun enableWarning() {
        unitWaring = true
        if (unitWaring) {
            val llUnit = findViewById<LinearLayout>(R.id.ll_unit)
            llUnit.background = waringBg
            val unitPercentage = findViewById<SVGTextView>(R.id.unit_percentage)
            unitPercentage.setTextColor(waringTvColor)
        }
    }

    fun setUnitName(name: String) {
        this.unitName = name
        val tvUnitName = findViewById<SVGTextView>(R.id.unit_name)
        tvUnitName.text = this.unitName
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val tvUnitName = findViewById<SVGTextView>(R.id.unit_name)
        // Picks the name size from its current line count: 3 or more lines gives 32pt, while 1 or
        // 2 lines gives 42pt.
        if (tvUnitName.lineCount >= 3) {
            findViewById<SVGTextView>(R.id.unit_name).setTextSize(TypedValue.COMPLEX_UNIT_PT, 32f)
        } else {
            findViewById<SVGTextView>(R.id.unit_name).setTextSize(TypedValue.COMPLEX_UNIT_PT, 42f)
        }
    }

    /**
     * 设置百分比
     */
    fun setUnitPercentage(percentage: Int) {
        this.unitPercentage = percentage
        // Counts up from 0 to the new value. A value below 1 gets zero duration, so 0 shows 0% at
        // once, while 80 with animationTime 500 counts up over half a second.
        val valueAnimator = ValueAnimator.ofFloat(0f, this.unitPercentage.toFloat())
                .setDuration(if (this.unitPercentage < 1) 0 else this.animationTime.toLong())

        valueAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
                val animatedValue = valueAnimator.animatedValue as Float
                val unitPercentage = findViewById<SVGTextView>(R.id.unit_percentage)
                // The float is truncated, so 79.6 shows as 79%.
                unitPercentage.text = animatedValue.toInt().toString() + "%"
            }
        })
        valueAnimator.start()
    }

    fun setUnitAction(action: String) {
        this.unitAction = action
        findViewById<SVGTextView>(R.id.unit_action).text = this.unitAction
    }

    fun setAnimationTime(animationTime: Int) {
        this.animationTime = animationTime
    }

    fun setOnClickListener(click: (v: View) -> Unit) {
        onClickListener = click
    }
}
