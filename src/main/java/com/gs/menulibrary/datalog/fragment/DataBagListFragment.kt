/*
 * Bag-file tab. It reports tab type "1" and, after the shared setup, hides the module title,
 * selector and popup title, since the bag query takes only times.
 */
package com.gs.menulibrary.datalog.fragment

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.ui.view.SVGTextView
import com.gs.menulibrary.R

@Presenter(DataBagListFragmentPresenterImpl::class)
class DataBagListFragment:BaseDateLogListFragment() {

    override fun getTabType(): String {
        return "1"
    }

    override fun initView() {
        super.initView()
        // INVISIBLE rather than GONE keeps the space these views occupy, so the rest of the layout
        // does not shift.
        getView()!!.findViewById<TextView>(R.id.module_title).visibility = View.INVISIBLE
        getView()!!.findViewById<LinearLayout>(R.id.module_layout).visibility = View.INVISIBLE
        getView()!!.findViewById<SVGTextView>(R.id.module_pop_title).visibility = View.INVISIBLE
    }
}
