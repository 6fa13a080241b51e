/*
 * Loads bag files for the selected range. Both times are passed through rangeTime into Long query
 * values, and the result fills the adapter and decides whether the empty view is shown.
 */
package com.gs.menulibrary.datalog.fragment

import com.veldenia.commonutillib.http.rxData

class DataBagListFragmentPresenterImpl:BaseDataLogListFragmentPresenterImpl() {
    override fun getListData() {
        val params = hashMapOf<String, Long>()
        params["startTime"] = rangeTime(mStartTime)
        params["endTime"] = rangeTime(mEndTime)

        commit(service.getDataBagListData(params).rxData().loadingDialog(view),
                onNext = {
                    commonAdapter?.setItems(it)
                    view.upDateEmptyView(it.isEmpty())
                })
    }
}
