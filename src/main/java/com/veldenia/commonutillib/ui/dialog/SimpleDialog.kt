/*
 * A dialog whose body is any view the caller supplies, held in a RelativeLayout container.
 * create() builds it and contentView() stores the view. setUiBeforShow attaches that view to the
 * container, so later edits to layoutParams still apply.
 */
package com.veldenia.commonutillib.ui.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

class SimpleDialog private constructor(context: Context) : CommDialog<SimpleDialog>(context) {
    private var container: ViewGroup? = null
    private var mContentView: View? = null
    /**
     * Public and mutable: full width, wrap-content height. It is read only when the content view
     * is attached.
     */
    val layoutParams: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT
    )

    override fun createContentView(): View {
        container = RelativeLayout(mContext)
        return container as ViewGroup
    }

    override fun setUiBeforShow() {
        super.setUiBeforShow()
        // The empty-container check adds the view at most once across repeated calls. A view set
        // after the first attach is never added. If the container is null, childCount is null, so
        // nothing is added.
        if (null != mContentView && container?.childCount == 0) {
            container!!.addView(mContentView, layoutParams)
        }
    }

    fun contentView(contentView: View): SimpleDialog {
        mContentView = contentView
        return this
    }

    companion object {
        @JvmStatic
        fun create(context: Context): SimpleDialog {
            return SimpleDialog(context)
        }
    }
}
