/*
 * Vertical list that shows one inflated text row per string passed to setData, with fixed top and
 * bottom margins in pt units.
 */
package com.veldenia.easy.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.veldenia.commonutillib.util.pt2pxInt
import com.veldenia.easy.R

class MultiTaskDetailsView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr) {
    init {
        orientation = VERTICAL
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the view fills the width and its height
        // follows the rows.
        val params = LayoutParams(-1, -2)
        params.setMargins(0, 14F.pt2pxInt(), 0, 20F.pt2pxInt())
        layoutParams = params
    }

    /**
     * Rows are appended and never cleared, so two calls show both lists one after the other; an
     * empty list adds nothing.
     */
    fun setData(strList: List<String>) {
        strList.forEach {
            // Each path row is inflated into its own wrapper layout before being added
            val view = LayoutInflater.from(context).inflate(R.layout.easy_view_multi_task_details_path_name, LinearLayout(context), true)
            view.findViewById<TextView>(R.id.easy_tv_multi_path_name).text = it
            addView(view)
        }
    }
}
