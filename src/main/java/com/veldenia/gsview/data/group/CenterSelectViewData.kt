/*
 * Lets the user pick a map center point by pairing a floating TextView button with a dot icon
 * drawn through an inner IconViewData. Selection, listeners, drawing and teardown are forwarded to
 * that icon, while this class adds the text view to the host group and measures and lays it out,
 * centered horizontally just above the layout center. A click on the text, or getData, yields the
 * center point with its y flipped against mapHeight. The label comes from nameMap under
 * CENTER_SELECT_VIEW_TEXT and falls back to "Init", and the list and single-value data accessors
 * throw GsException.
 */
package com.veldenia.gsview.data.group

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PointF
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.runOnUI
import com.veldenia.gsdatalib.util.GsException
import com.veldenia.gsview.R
import com.veldenia.gsview.base.GsViewDataType
import com.veldenia.gsview.base.GsViewGroupData
import com.veldenia.gsview.controlviewlistener.IGsViewDataChangeListener
import com.veldenia.gsview.controlviewlistener.IGsViewGroupListener
import com.veldenia.gsview.controlviewlistener.IGsViewNormalListener
import com.veldenia.gsview.data.base.IconViewData
import com.veldenia.gsview.kt.CalculateResult
import com.veldenia.gsview.util.DensityUtil
import io.reactivex.Observable

/*
 *    Description : 中心选择器 View Data
 */
class CenterSelectViewData(context: Context, mapHeight: Int) : GsViewGroupData<PointF, PointF>(context, mapHeight) {

    /**
     * Receives the flipped center point on each click of the text view; the default does nothing.
     */
    var body: (PointF) -> Unit = {}

    /**
     * Created in init, so init must run before any method that touches it, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var svgTextView: TextView

    private val iconViewData: IconViewData = IconViewData(context, mapHeight, 1, R.drawable.vm_icon_dot_begin)

    override fun init() {
        svgTextView = TextView(context)
        svgTextView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Horizontal padding is twice the vertical: if 10dp converts to 20px, the view gets 40px
        // left and right and 20px top and bottom.
        val pd = DensityUtil.dip2px(context, 10f).toInt()
        svgTextView.setPadding(pd * 2, pd, pd * 2, pd)
        svgTextView.gravity = Gravity.CENTER
        svgTextView.tag = this
        svgTextView.setTextColor(Color.WHITE)
        svgTextView.text = "Init"
        svgTextView.textSize = DensityUtil.sp2px(context, 8f)
        svgTextView.setBackgroundResource(R.drawable.vm_select_button_bg)
        svgTextView.click {
            // y is flipped in map height; with mapHeight 1000 and a center y of 200, body receives
            // y 800.
            val centerPoint2Map = centerPoint2Map
            // flip y into map coordinates
            centerPoint2Map.y = mapHeight - centerPoint2Map.y
            body(centerPoint2Map)
        }
        super.setViewType(GsViewDataType.CENTER_SELECT_VIEW_DATA)
    }

    override fun setSelect(select: PointF?) {
        super.setSelect(select)
        // A null selection falls back to the listener's current center point, so the icon is
        // always given a point.
        val centerPoint = select ?: iGsViewNormalListener.getCenterPoint()
        iconViewData.setSelect(centerPoint)
    }

    override fun clearSelect() {
        super.clearSelect()
        iconViewData.clearSelect()
    }

    /**
     * Nothing is drawn here; the icon is drawn from beforeSuperUpdateView.
     */
    override fun updateView(canvas: Canvas) {
    }

    override fun initPrefix(): String = GsViewDataType.CENTER_SELECT_VIEW_DATA.value

    override fun clear() {
        svgTextView.text = ""
        // The safe call makes removal a no-op when no group listener was ever set.
        iGsViewGroupListener?.gsRemoveView(svgTextView)
        iconViewData.clear()
    }

    /**
     * Only the first argument is used; calling with no arguments throws
     * ArrayIndexOutOfBoundsException.
     */
    override fun dataCombination(vararg data: String): Map<String, String> {
        val map = mutableMapOf<String, String>()
        map["CENTER_SELECT_VIEW_TEXT"] = data[0]
        return map
    }

    override fun setGsViewGroupListener(iGsViewGroupListener: IGsViewGroupListener) {
        super.setGsViewGroupListener(iGsViewGroupListener)
        // The text view is added to the host every time a group listener is set.
        iGsViewGroupListener.gsAddView(svgTextView)
    }

    override fun beforeSuperUpdateView(canvas: Canvas) {
        super.beforeSuperUpdateView(canvas)
        iconViewData.updateView(canvas)
    }

    override fun onDestroy() {
        clear()
        iconViewData.onDestroy()
    }

    override fun updateMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Without a group listener, the AT_MOST constant itself is passed as the spec.
        val childWidthMeasureSpec = if (iGsViewGroupListener != null) {
            val widthPadding = svgTextView.paddingLeft + svgTextView.paddingRight
            iGsViewGroupListener?.gsGetChildMeasureSpec(widthMeasureSpec, widthPadding, svgTextView.layoutParams.width)
                    ?: View.MeasureSpec.AT_MOST
        } else View.MeasureSpec.AT_MOST
        val childHeightMeasureSpec = if (iGsViewGroupListener != null) {
            val heightPadding = svgTextView.paddingTop + svgTextView.paddingBottom
            iGsViewGroupListener?.gsGetChildMeasureSpec(heightMeasureSpec, heightPadding, svgTextView.layoutParams.height)
                    ?: View.MeasureSpec.AT_MOST
        } else View.MeasureSpec.AT_MOST
        svgTextView.measure(childWidthMeasureSpec, childHeightMeasureSpec)
    }

    override fun updateLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val viewDataSize = iconViewData.getIconViewDataSize()
        // Layout center; for l=0, r=200, t=0 and b=100 it is (100, 50).
        val startX = l + (r - l) / 2f
        val startY = t + (b - t) / 2f
        val newL = startX - svgTextView.measuredWidth / 2f
        // place the text above the icon
        val newT: Double = startY - svgTextView.measuredHeight - viewDataSize.second.toDouble() / 1.5
        svgTextView.layout(
                newL.toInt(),
                newT.toInt(),
                newL.toInt() + svgTextView.measuredWidth,
                newT.toInt() + svgTextView.measuredHeight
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

    override fun setNameMap(nameMap: Map<String, String?>): Observable<CalculateResult> {
        this.nameMap = nameMap
        val text = nameMap["CENTER_SELECT_VIEW_TEXT"] ?: "Init"

        // Layout request, invalidation and the text change run together on the UI thread.
        runOnUI {
            iGsViewGroupListener?.gsRequestLayout()
            iGsViewDataChangeListener?.postInvalidate()
            svgTextView.text = text
        }

        // The result is emitted at once with the resolved text, without waiting for the UI update
        // to run.
        return Observable.just(CalculateResult(text, GsViewDataType.CENTER_SELECT_VIEW_DATA, mutableMapOf()))
    }

    fun setTextVisible(visibility: Int) {
        svgTextView.visibility = visibility
    }

    override fun getData(): PointF? {
        // Applies the same y flip as the click handler, so both report the point the same way.
        val centerPoint = centerPoint2Map
        centerPoint.y = mapHeight - centerPoint.y
        return centerPoint
    }

    /**
     * This view holds a single center point, so list and single-value data access is refused with
     * GsException.
     */
    @Deprecated("CenterSelectView Data can't use this method")
    override fun getSelectDataList(): List<PointF> {
        throw GsException("CenterSelectView Data can't use this method")
    }

    @Deprecated("CenterSelectView Data can't use this method")
    override fun setData(data: PointF) {
        throw GsException("CenterSelectView Data can't use this method")
    }

    @Deprecated("CenterSelectView Data can't use this method")
    override fun getDataList(): List<PointF>? {
        throw GsException("CenterSelectView Data can't use this method")
    }

    @Deprecated("CenterSelectView Data can't use this method")
    override fun setDataList(dataList: List<PointF>) {
        throw GsException("CenterSelectView Data can't use this method")
    }
}
