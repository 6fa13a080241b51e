/*
 * Fetches the log list for the selected time range and module, then shows it in the adapter. When
 * the module is "all", it also rebuilds the module filter choices from the result and refreshes
 * the empty and module views.
 */
package com.gs.menulibrary.datalog.fragment

import com.veldenia.commonutillib.http.rxData
import com.gs.menulibrary.data.DataBagLogBean

class LogListFragmentPresenterImpl : BaseDataLogListFragmentPresenterImpl() {
    override fun getListData() {
        // In "all" mode the choices are reset to just "all" before the request, so modules from
        // earlier loads don't pile up.
        if (mModule == "all") {
            mModuleList.clear()
            mModuleList.add("all")
        }
        val map = HashMap<String, String>()
        map["startTime"] = rangeTime(mStartTime).toString()
        map["endTime"] = rangeTime(mEndTime).toString()
        map["logModule"] = if (mModule == "all") "" else mModule
        val observable = service.run {
            getLogListData(map)
        }.rxData().map {
            if (mModule == "all") {
                // Modules found in the result are appended after "all", deduplicated and sorted,
                // e.g. [b, a, b] gives [all, a, b].
                mModuleList.addAll(it.map { bean: DataBagLogBean -> bean.logModule }.distinct().sorted())
            }
            initPop()
            it
        }
        commit(observable.loadingDialog(view)) {
            commonAdapter?.apply {
                setItems(it)
            }
            view.upDateEmptyView(it.isEmpty())
            view.updateModuleView()
        }
    }
}
