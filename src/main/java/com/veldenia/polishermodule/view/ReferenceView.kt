/*
 * Custom layout that starts hidden and, once setupView runs, binds an ExpandAdapter to its list
 * and lets two controls show or hide it. setupView looks children up by id, so it must run after
 * they exist.
 */
package com.veldenia.polishermodule.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.veldenia.commonutillib.util.click
import com.veldenia.polishermodule.R
import com.veldenia.polishermodule.utils.ExpandAdapter

class ReferenceView(context: Context, attributeSet: AttributeSet?) :
    RelativeLayout(context, attributeSet) {
    /**
     * setupView binds whatever adapter this holds when it runs; a later reassignment does not
     * reach the list.
     */
    var adapter = ExpandAdapter()

    init {
        // Nothing here makes the view itself visible again; the caller must do that.
        visibility = View.GONE
    }

    // Opening the reference layer shows the list; closing it hides the list again.
    @SuppressLint("WrongConstant")
    fun setupView(mapName: String) {
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        // After either click, only one of the two controls is visible, and the list shows only
        // alongside the close control.
        findViewById<LinearLayout>(R.id.pm_reference_layer).click {
            findViewById<RecyclerView>(R.id.recycler_view).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.pm_close_reference).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.pm_reference_layer).visibility = View.GONE
        }
        findViewById<LinearLayout>(R.id.pm_close_reference).click {
            findViewById<RecyclerView>(R.id.recycler_view).visibility = View.GONE
            findViewById<LinearLayout>(R.id.pm_close_reference).visibility = View.GONE
            findViewById<LinearLayout>(R.id.pm_reference_layer).visibility = View.VISIBLE
        }
    }
}
