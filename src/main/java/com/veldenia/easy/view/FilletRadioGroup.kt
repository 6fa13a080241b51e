/*
 * A horizontal radio group that draws its content inside a rounded rectangle with 38pt corners,
 * over a fixed rounded background drawable.
 */
package com.veldenia.easy.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import com.veldenia.commonutillib.util.pt2px
import com.veldenia.commonutillib.util.pt2pxInt
import com.veldenia.easy.R

class FilletRadioGroup @JvmOverloads constructor(context: Context,
                                                 attributeSet: AttributeSet? = null,
                                                 defStyleAttr: Int = 0
) : RadioGroup(context, attributeSet) {

    private val mPaint = Paint()
    private val mRectF: RectF
    private val mPath = Path()

    init {
        mPaint.color = Color.BLACK
        mPaint.isAntiAlias = true
        mPaint.style = Paint.Style.FILL
        // Negative 5pt padding on every side places the children 5pt beyond each edge.
        setPadding((-5f).pt2pxInt(), (-5f).pt2pxInt(), (-5f).pt2pxInt(), (-5f).pt2pxInt())
        mRectF = RectF(0f, 0f, 0f, 0f)
        orientation = HORIZONTAL
        background = ContextCompat.getDrawable(context, R.drawable.easy_shape_fillet_rg_bg)
    }

    override fun onDraw(canvas: Canvas) {
        // Left and top stay at zero, so the rect covers the whole measured view; for example, a
        // 300x80 px view gives a rect from (0,0) to (300,80).
        mRectF.right = measuredWidth.toFloat()
        mRectF.bottom = measuredHeight.toFloat()
        // The path is reset first; otherwise each draw would add another round rect to the same
        // path.
        mPath.reset()
        mPath.addRoundRect(mRectF, 38f.pt2px(), 38f.pt2px(), Path.Direction.CW)
        canvas.clipPath(mPath)
        super.onDraw(canvas)
    }
}
