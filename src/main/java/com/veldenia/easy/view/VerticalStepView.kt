/*
 * Shows a vertical, numbered list of steps as a RecyclerView whose one adapter binds each StepBean
 * row against currentStep. Setting currentStep rebinds every row. The row at that index is
 * highlighted, shows its skip button and progress text, and pulses its icon with the shared alpha
 * animation. Rows before it read as completed and rows after it as waiting. The skip button passes
 * the row's desc1 to the listener set through setOnSkipTaskListener, and the animation is
 * cancelled when the view leaves the window.
 */
package com.veldenia.easy.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldenia.commonutillib.ui.adapter.CommonAdapter
import com.veldenia.commonutillib.ui.adapter.GsViewHolder
import com.veldenia.commonutillib.util.click
import com.veldenia.easy.R

class VerticalStepView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RecyclerView(context, attrs) {
    /**
     * Row data; the binding reads only desc1 (task name and skip payload), title2 (progress text)
     * and isNav (which in-progress label to show).
     */
    data class StepBean(
        var title1: String,
        var title2: String,
        var desc1: String,
        var desc2: String,
        val isNav: Boolean,
        val isMulti: Boolean = false
    )

    /**
     * Zero-based index of the active row; the default of -2 matches no layout position, so every
     * row binds as waiting. Any assignment, even of the same value, rebinds the whole list.
     */
    var currentStep = -2
        set(value) {
            field = value
            adapter.notifyDataSetChanged()
        }

    /**
     * True once the step index reaches the item count, e.g. 3 with 3 items; then no row matches
     * and every row binds as completed.
     */
    val isCompleted: Boolean get() = currentStep >= adapter.itemCount

    private var onSkipTaskListener: (taskName: String) -> Unit = { }

    /**
     * Returns this view so the call can be chained after construction.
     */
    fun setOnSkipTaskListener(listener: (taskName: String) -> Unit) = this.also {
        onSkipTaskListener = listener
    }

    /**
     * Narrows the return type so callers get the CommonAdapter with its StepBean items.
     */
    override fun getAdapter(): CommonAdapter<StepBean> = adapter

    /**
     * Rows share this one instance; only the row equal to currentStep starts it and all others
     * clear it, so it fades the active icon to 20% alpha and back every 500 ms until cancelled.
     */
    val animation = AlphaAnimation(1f, 0.2f).apply {
        duration = 500
        repeatMode = Animation.REVERSE
        repeatCount = Animation.INFINITE
    }

    private val adapter = object : CommonAdapter<StepBean>(R.layout.easy_item_step_view) {
        override fun convert(holder: GsViewHolder, bean: StepBean) {
            // The layout position serves as the step index, so the first row hides its top
            // connector and the last row hides its bottom one.
            val outSide = holder.layoutPosition
            holder.setVisible(R.id.line_top, if (outSide == 0) INVISIBLE else VISIBLE)
            holder.setVisible(R.id.line_bottom, if (outSide == items.size - 1) INVISIBLE else VISIBLE)
            val lineTop = holder.getView<View>(R.id.line_top)
            val lineIcon = holder.getView<AppCompatImageView>(R.id.line_icon)
            val lineBottom = holder.getView<View>(R.id.line_bottom)
            val tvTaskStatue = holder.getView<TextView>(R.id.tv_task_statue)
            val tvTaskProgress = holder.getView<TextView>(R.id.tv_task_progress)
            val tvTaskName = holder.getView<TextView>(R.id.tv_task_name)
            val btnSkipTask = holder.getView<TextView>(R.id.btn_skip)
            val tvIndex = holder.getView<TextView>(R.id.tv_index)
            tvIndex.text = (outSide + 1).toString()
            tvTaskName.text = bean.desc1
            // Each bind replaces the click action, so a recycled holder reports the name of the
            // bean it now shows.
            btnSkipTask.click {
                onSkipTaskListener.invoke(bean.desc1)
            }
            if (outSide == currentStep) {
                lineIcon.isSelected = true
                tvIndex.isSelected = true
                tvTaskStatue.isSelected = true
                tvTaskName.isSelected = true
                btnSkipTask.visibility = VISIBLE
                tvTaskProgress.visibility = VISIBLE
                tvTaskProgress.text = bean.title2
                lineIcon.startAnimation(animation)
            } else {
                // 清除重置被选中的一些状态
                lineIcon.isSelected = false
                tvIndex.isSelected = false
                tvTaskStatue.isSelected = false
                tvTaskName.isSelected = false
                btnSkipTask.visibility = INVISIBLE
                tvTaskProgress.visibility = INVISIBLE
                lineIcon.clearAnimation()
            }

            // Example with currentStep 1: row 0 shows completed, row 1 shows navigating or
            // operating depending on isNav, and row 2 shows waiting.
            tvTaskStatue.setText(
                when {
                    outSide < currentStep -> {
                        R.string.aw_completed
                    }
                    outSide == currentStep -> {
                        if (bean.isNav) R.string.easy_in_naving else R.string.easy_in_operation
                    }
                    else -> {
                        R.string.aw_waiting
                    }
                }
            )
        }
    }

    init {
        // A vertical LinearLayoutManager stacks the steps from top to bottom.
        layoutManager = LinearLayoutManager(context)
        setAdapter(adapter)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animation.cancel()
    }
}
