/*
 * Shows a caller's RecyclerView adapter as a list inside a dialog made by create and set up by
 * chaining setAdapter. The adapter is only stored until setUiBeforShow, which adds a vertical
 * divider and attaches it; if no adapter was set, the list stays empty.
 */
package com.veldenia.commonutillib.ui.dialog

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ListDialog private constructor(context: Context) : CommDialog<ListDialog>(context) {
    private lateinit var recyclerView: RecyclerView

    override fun createContentView(): View {
        return RecyclerView(mContext).apply {
            // A LinearLayoutManager is vertical by default, which matches the VERTICAL divider
            // added in setUiBeforShow.
            layoutManager = LinearLayoutManager(mContext)
            recyclerView = this

        }
    }

    override fun setUiBeforShow() {
        super.setUiBeforShow()
        recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        mAdapter?.let {
            recyclerView.adapter = it
        }

    }

    companion object {
        fun create(context: Context): ListDialog = ListDialog(context)
    }

    private var mAdapter: RecyclerView.Adapter<*>? = null

    fun setAdapter(adapter: RecyclerView.Adapter<*>) : ListDialog {
        mAdapter = adapter
        return this
    }
}
