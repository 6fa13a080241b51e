/*
 * Shows a non-cancelable dialog listing similar points, one row per SimilarPointBean with its
 * position name and map name. Callers chain setPointList and onConfirmClickListener. The point
 * list must be set before initView runs, because initView reads the lateinit list. The confirm
 * button then runs the stored listener with the dialog as receiver.
 */
package com.gs.gscontroler.view.dialog

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.veldenia.commonutillib.detect.SimilarPointBean
import com.veldenia.commonutillib.ui.adapter.CommonAdapter
import com.veldenia.commonutillib.ui.adapter.GsViewHolder
import com.veldenia.commonutillib.ui.dialog.GsBaseDialog
import com.veldenia.commonutillib.util.click
import com.gs.gscontroler.R
import kotlinx.android.synthetic.main.dialog_similar_points.*

class SimilarPointsDialog(context: Context) : GsBaseDialog<SimilarPointsDialog>(context) {

    private var pointListAdapter: CommonAdapter<SimilarPointBean>? = null
    private var listener: Dialog.() -> Unit = {}

    override fun getLayoutId(): Int = R.layout.dialog_similar_points

    override fun initView() {
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        pointListAdapter = object : CommonAdapter<SimilarPointBean>(R.layout.item_similar_point) {
            override fun convert(holder: GsViewHolder, bean: SimilarPointBean) {
                holder.getView<TextView>(R.id.tv_point_name).text = bean.positionName
                holder.getView<TextView>(R.id.tv_map_name).text = bean.mapName
            }
        }
        pointListAdapter?.setItems(pointList)
        rv_similar_points.adapter = pointListAdapter
        rv_similar_points.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        btn_confirm.click { listener() }
    }


    // Reading this before setPointList assigns it throws UninitializedPropertyAccessException, and
    // initView reads it.
    private lateinit var pointList: List<SimilarPointBean>

    fun setPointList(pointList: List<SimilarPointBean>): SimilarPointsDialog {
        this@SimilarPointsDialog.pointList = pointList
        // The adapter exists only after initView, so earlier calls just store the list, while
        // later calls also refresh the rows.
        pointListAdapter?.setItems(pointList)
        return this
    }

    /**
     * 确认按钮点击监听
     */
    fun onConfirmClickListener(listener: Dialog.() -> Unit): SimilarPointsDialog {
        this.listener = listener
        return this
    }
}
