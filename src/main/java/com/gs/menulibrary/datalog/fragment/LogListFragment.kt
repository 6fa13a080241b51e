/*
 * Log-file tab. It reports tab type "2" and shows the module title after the shared setup. The
 * module selector and its popup title are revealed only when the presenter calls updateModuleView.
 */
package com.gs.menulibrary.datalog.fragment

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.ui.view.SVGTextView
import com.gs.menulibrary.R

@Presenter(LogListFragmentPresenterImpl::class)
class LogListFragment:BaseDateLogListFragment() {

    override fun getTabType(): String {
        return "2"
    }

    override fun initView() {
        super.initView()
        getView()!!.findViewById<TextView>(R.id.module_title).visibility = View.VISIBLE
    }

    /**
     * This runs only through the view contract, so these controls keep their layout visibility
     * until the presenter calls it.
     */
    override fun updateModuleView() {
        getView()!!.findViewById<LinearLayout>(R.id.module_layout).visibility = View.VISIBLE
        getView()!!.findViewById<SVGTextView>(R.id.module_pop_title).visibility = View.VISIBLE
    }
}
