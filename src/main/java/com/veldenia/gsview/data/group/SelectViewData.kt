/*
 * Shows one selected map position as a dot icon plus a clickable text label drawn above it.
 * setData stores a rotated copy of the position, passes its grid point to the icon, sets the label
 * text, then asks the group to relayout and redraw. updateMeasure and updateLayout then size the
 * label and place it from the matrix-mapped point. Listener and matrix setters are forwarded to
 * the inner icon so both draw together, and the label is added to the host group when the group
 * listener is set and removed on clear.
 */
package com.veldenia.gsview.data.group

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.PointF
import android.view.Gravity
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.TextView
import com.veldenia.commonutillib.util.click
import com.veldenia.gsdatalib.util.GsException
import com.veldenia.gsservicesdkgenerate.PositionList
import com.veldenia.gsview.kt.CalculateResult
import com.veldenia.gsview.R
import com.veldenia.gsview.base.GsViewDataType
import com.veldenia.gsview.base.GsViewGroupData
import com.veldenia.gsview.controlviewlistener.IGsViewDataChangeListener
import com.veldenia.gsview.controlviewlistener.IGsViewGroupListener
import com.veldenia.gsview.controlviewlistener.IGsViewNormalListener
import com.veldenia.gsview.data.base.IconViewData
import com.veldenia.gsview.kt.rotateY
import com.veldenia.gsview.util.DegreeUtil
import com.veldenia.gsview.util.DensityUtil
import io.reactivex.Observable
import java.util.ArrayList
import java.util.LinkedHashMap

class SelectViewData(
    context: Context,
    mapHeight: Int
) : GsViewGroupData<PositionList, PositionList>(context, mapHeight) {

    /**
     * Called with the stored, rotated position when the label is clicked; the click does nothing
     * while no data is set.
     */
    var body: (data: PositionList) -> Unit = {}

    private val iconViewData = IconViewData(context, mapHeight, 1, R.drawable.vm_icon_dot_begin)
    private lateinit var textView: TextView
    /**
     * Holds the result of rotateY, not the value passed to setData; it is null before setData and
     * after clear, and updateLayout does nothing while it is null.
     */
    private var mData: PositionList? = null


    /**
     * textView is lateinit, so this must run before setGsViewGroupListener, updateMeasure, setData
     * or clear touch it.
     */
    override fun init() {
        textView = TextView(context)
        textView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Horizontal padding is twice the vertical padding: if 10dp is 20px, the label gets 40px
        // left and right and 20px top and bottom.
        DensityUtil.dip2px(context, 10f).toInt().let {
            textView.setPadding(it * 2, it, it * 2, it)
        }
        textView.gravity = Gravity.CENTER
        textView.tag = this
        textView.setTextColor(Color.WHITE)
        textView.text = "Init"
        textView.textSize = DensityUtil.sp2px(context, 8f).toFloat()
        textView.setBackgroundResource(R.drawable.vm_select_button_bg)
        textView.click { mData?.let { body(it) } }

        viewType = GsViewDataType.SELECT_VIEW_DATA
    }

    override fun initPrefix(): String = GsViewDataType.CENTER_SELECT_VIEW_DATA.value

    @Deprecated("SelectViewData Data can't use this method")
    override fun setDataList(dataList: List<PositionList>) {
        throw GsException("SelectViewData Data can't use this method")
    }

    override fun setData(data: PositionList) {
        // The icon receives the unrotated grid point, while mData keeps the rotated copy that
        // getData and updateLayout use.
        mData = data.rotateY(mapHeight)
        iconViewData.setData(PointF(data.gridX.toFloat(), data.gridY.toFloat()))
        textView.text = data.name
        // A relayout is requested because the new text can change the label's measured width,
        // which moves its left edge.
        iGsViewGroupListener?.gsRequestLayout()
        iGsViewDataChangeListener?.invalidate()
    }

    override fun getData(): PositionList? = mData

    @Deprecated("SelectViewData Data can't use this method")
    override fun getSelectDataList(): List<PositionList> {
        throw GsException("SelectViewData Data can't use this method")
    }

    /**
     * Returns an empty list when nothing is set, otherwise a fresh one-element list.
     */
    override fun getDataList(): List<PositionList>? =
        if (mData == null) ArrayList<PositionList>() else mutableListOf(mData!!)

    override fun updateView(canvas: Canvas) {}

    /**
     * The icon is drawn here because updateView draws nothing; the label is a child view that the
     * group draws.
     */
    override fun beforeSuperUpdateView(canvas: Canvas) {
        super.beforeSuperUpdateView(canvas)
        iconViewData.updateView(canvas)
    }

    override fun clear() {
        textView.text = ""
        // The label is detached from the group here, and setGsViewGroupListener is what adds it
        // back.
        iGsViewGroupListener?.gsRemoveView(textView)

        mData = null
        iconViewData.clear()
    }

    override fun onDestroy() {
        clear()
        iconViewData.onDestroy()
    }

    override fun updateMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Without a group listener, the bare AT_MOST mode constant is used as the spec, so it
        // carries a size of zero.
        val widthChildMeasureSpec = iGsViewGroupListener?.gsGetChildMeasureSpec(
            widthMeasureSpec, textView.paddingLeft + textView.paddingRight, textView.layoutParams.width
        ) ?: MeasureSpec.AT_MOST
        val heightChildMeasureSpec = iGsViewGroupListener?.gsGetChildMeasureSpec(
            heightMeasureSpec, textView.paddingTop + textView.paddingBottom, textView.layoutParams.height
        ) ?: MeasureSpec.AT_MOST
        textView.measure(widthChildMeasureSpec, heightChildMeasureSpec)

    }

    override fun updateLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (mData == null) return
        val iconViewDataSize = iconViewData.getIconViewDataSize()
        // Maps the stored grid point through mMatrix into view coordinates.
        val blueAbsPoint = DegreeUtil.changeAbslutePoint(mData?.gridX?.toFloat() ?: throw GsException("SelectViewData data is null"), mData?.gridY?.toFloat() ?: throw GsException("SelectViewData data is null"), mMatrix)
        // Centre the label horizontally on the point and place it above the icon
        val textViewLeft = blueAbsPoint.x - textView.measuredWidth / 2f
        // Example: with the point at (300, 500), a label of 100×60 and an icon 30px high, left is
        // 250 and top is 500−60−20 = 420.
        val textViewTop = blueAbsPoint.y - textView.measuredHeight - iconViewDataSize.second / 1.5f
        textView.layout(
            textViewLeft.toInt(),
            textViewTop.toInt(),
            textViewLeft.toInt() + textView.measuredWidth,
            textViewTop.toInt() + textView.measuredHeight
        )
    }

    override fun setInvalidateListener(iGsViewDataChangeListener: IGsViewDataChangeListener?) {
        super.setInvalidateListener(iGsViewDataChangeListener)
        iconViewData.setInvalidateListener(iGsViewDataChangeListener)
    }

    override fun setGsViewNormalListener(iGsViewNormalListener: IGsViewNormalListener) {
        super.setGsViewNormalListener(iGsViewNormalListener)
        iconViewData.setGsViewNormalListener(iGsViewNormalListener)
    }

    override fun setGsViewGroupListener(iGsViewGroupListener: IGsViewGroupListener) {
        super.setGsViewGroupListener(iGsViewGroupListener)
        // Adds the label as a child view each time a group listener is set.
        iGsViewGroupListener.gsAddView(textView)
    }

    override fun setMatrix(
        innerMatrix: Matrix?,
        outterMatrix: Matrix?,
        mMatrix: Matrix?
    ) {
        // The icon gets the same matrices before the base class takes them, so the dot and the
        // label line up.
        iconViewData.setMatrix(innerMatrix, outterMatrix, mMatrix)
        super.setMatrix(innerMatrix, outterMatrix, mMatrix)
    }

    /**
     * There are no names to map, so the default result from generateDefaultCRB is returned.
     */
    override fun setNameMap(nameMap: Map<String, String?>): Observable<CalculateResult> = generateDefaultCRB()

    override fun dataCombination(vararg data: String): Map<String, String> = LinkedHashMap<String, String>()
}
