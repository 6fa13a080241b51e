/*
 * Edits a road's width, edge width and direction in a dialog, keeping three observable properties
 * in step with two number fields and a label. initView wires focus listeners: leaving the width
 * field caps the edge field at half the width, and leaving either field flags the edge field when
 * it is empty, zero or over that cap. A lazily built popup offers the two direction labels and
 * writes the pick back to type. Callers can pass values through setData, then call
 * validateAndConfirm, which copies the fields into the properties only when they pass.
 */
package com.veldenia.easy.mapedit

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.constraintlayout.widget.ConstraintLayout

import com.veldenia.commonutillib.base.GsAPP
import com.veldenia.commonutillib.ui.dialog.CommonDialog
import com.veldenia.commonutillib.ui.view.SVGTextView
import com.veldenia.commonutillib.ui.view.SelectedPopupWindow
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.getSub2
import com.veldenia.commonutillib.util.toDoubleOrDefault
import com.veldenia.commonutillib.util.warnToast
import com.veldenia.commonutillib.util.MaxValueFilter
import com.veldenia.commonutillib.util.pt2pxInt
import com.veldenia.easy.R

import kotlin.properties.Delegates

class RoadNetInfoDialog(context: Context) : CommonDialog<RoadNetInfoDialog>(context) {

    /**
     * A new value that differs from the old one is written into the width field; the safe call
     * skips this when findViewById returns null.
     */
    var width by Delegates.observable(5.0) { _, old, newValue ->
        if (old != newValue) {
            findViewById<EditText>(R.id.et_road_width)?.setText(newValue.toString())
        }
    }

    var edgeWidth by Delegates.observable(1.0) { _, old, newValue ->
        if (old != newValue) {
            findViewById<EditText>(R.id.et_road_edge_width)?.setText(newValue.toString())
        }
    }

    /**
     * True stands for a two-way street and false for a one-way lane, with the same label choice as
     * in initView.
     */
    var type by Delegates.observable(true) { _, old, newValue ->
        if (old != newValue) {
            findViewById<SVGTextView>(R.id.tv_road_type)?.text = if (newValue){
                getString(R.string.two_way_street)
            }else{
                getString(R.string.one_way_lane)
            }
        }
    }


    private val imm =
        GsAPP.get()
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    override fun getLayoutId(): Int = R.layout.dialog_road_net_info

    @SuppressLint("SetTextI18n")
    override fun initView() {
        super.initView()

        //默认 最大10m
        findViewById<EditText>(R.id.et_road_width)?.filters = arrayOf(MaxValueFilter(10.0, 2))


        //最大宽度失去焦点后
        findViewById<EditText>(R.id.et_road_width)?.apply {
            onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                if (!hasFocus) {
                    val width = this@RoadNetInfoDialog.findViewById<EditText>(R.id.et_road_width).text.toString().toDoubleOrDefault(0.0)

                    val edgeView = this@RoadNetInfoDialog.findViewById<EditText>(R.id.et_road_edge_width)
                    //刷新两侧宽度
                    val maxWidth = width / 2
                    edgeView.apply {
                        filters =  arrayOf(MaxValueFilter(maxWidth, 2))//最大边际宽度
                        hint = "<${getSub2(maxWidth)}"
                        // Only widths strictly between 0 and 2 overwrite the edge text, e.g. 1.6
                        // sets it to 0.8.
                        if (width < 2 && width > 0) {
                            setText(getSub2(maxWidth).toString())
                        }
                        // The cursor goes back to the end after the filter and text may have
                        // changed.
                        setSelection(length())
                    }
                    checkEdgeWidth()
                }
            }
        }

        //判断两边最大值
        findViewById<EditText>(R.id.et_road_edge_width)?.apply {

            onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    checkEdgeWidth()
                }
            }
        }

        //背景点击收起键盘
        findViewById<ConstraintLayout>(R.id.dialog_root_layout)?.click {
            clearFocus()
        }

        // The width text is written first because the edge filter below is built from this field's
        // text, and that filter is in place before the edge text is set.
        findViewById<EditText>(R.id.et_road_width)?.setText(width.toString())
        findViewById<EditText>(R.id.et_road_edge_width)?.apply {
            val maxWidth = this@RoadNetInfoDialog.findViewById<EditText>(R.id.et_road_width).text.toString().toDoubleOrDefault(0.0)/2
            filters =  arrayOf(MaxValueFilter(maxWidth, 2))//最大边际宽度
        }
        findViewById<EditText>(R.id.et_road_edge_width)?.setText(edgeWidth.toString())
        findViewById<SVGTextView>(R.id.tv_road_type)?.text = if (type){
            getString(R.string.two_way_street)
        }else{
            getString(R.string.one_way_lane)
        }

        //展示弹窗
        findViewById<SVGTextView>(R.id.tv_road_type)?.click {
            clearFocus()
            // Tapping the label toggles the popup; before it opens, the current label is marked as
            // selected.
            if (pop.pop.isShowing) {
                pop.pop.dismiss()
            } else {
                pop.setSelected(findViewById<SVGTextView>(R.id.tv_road_type).text.toString())
                pop.pop.showAsDropDown(
                    findViewById<SVGTextView>(
                        R.id.tv_road_type
                    ), 0, 10f.pt2pxInt(), Gravity.BOTTOM)
            }
        }

    }


    @SuppressLint("SetTextI18n")
    private fun checkEdgeWidth(){
        val leftWidth = findViewById<EditText>(R.id.et_road_edge_width).text.toString().toDoubleOrDefault(0.0)
        val rightMax = findViewById<EditText>(R.id.et_road_width)?.text.toString().toDoubleOrDefault(0.0)/2

        //判断是否设置边际宽度
        findViewById<EditText>(R.id.et_road_edge_width).isSelected = findViewById<EditText>(R.id.et_road_edge_width).length() == 0
                || leftWidth > rightMax || leftWidth == 0.0
    }

    private fun clearFocus() {
        findViewById<EditText>(R.id.et_road_width)?.clearFocus()
        findViewById<EditText>(R.id.et_road_edge_width)?.clearFocus()
        // The root layout's window token is used to hide the soft keyboard.
        imm.hideSoftInputFromWindow(findViewById<ConstraintLayout>(R.id.dialog_root_layout)?.windowToken, 0)
    }




    /**
     * Built on first use, so getString runs only after the dialog exists.
     */
    private val pop by lazy {
        object : SelectedPopupWindow<String>(context, 0, -2) {
            override fun itemSame(selected: String?, item: String): Boolean = selected == item
            override fun getName(item: String): String = item
        }.setItems(listOf(getString(R.string.two_way_street), getString(R.string.one_way_lane)))
            .setSelected(getString(R.string.two_way_street))
            .setOnItemClickListener { item, pop ->
                pop.dismiss()
                // Any label other than the two-way one sets type to false, and the type observer
                // then updates the label.
                type = item == getString(R.string.two_way_street)
            }
    }



    fun validateAndConfirm(): Boolean {
        // Clearing focus first runs the focus listeners, so caps and flags are applied before the
        // fields are read.
        clearFocus()

        val width = findViewById<EditText>(R.id.et_road_width).text.toString().toDoubleOrDefault(0.0)
        val edgeWidth = findViewById<EditText>(R.id.et_road_edge_width).text.toString().toDoubleOrDefault(0.0)

        // Unparsable text counts as 0.0 and fails here; with a width of 6, an edge of 3 passes and
        // 3.1 fails. On failure the properties keep their old values.
        if (width == 0.0 || edgeWidth == 0.0 || edgeWidth > width /2){
            warnToast(getString(R.string.clean_config_equipment_level_setting_dialog_tips2))
            return false
        }else{
            this.width = width
            this.edgeWidth = edgeWidth
            return true
        }
    }

    /**
     * Each property's observer updates its view only if the value changed; returning this allows
     * chained calls.
     */
    fun setData(width: Double, edgeWidth: Double, type: Boolean): RoadNetInfoDialog{
        this.width = width
        this.edgeWidth = edgeWidth
        this.type = type
        return this
    }
}
