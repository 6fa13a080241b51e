/*
 * Loads warning history page by page from the API and shows it in the list adapter it creates.
 * initAdapter must run before getHistoryWarnList, because the response handler writes to the
 * lateinit historyAdapter. The shared page counter decides whether a response replaces the list or
 * extends it.
 */
package com.veldenia.healthmonitoring.manager.history

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.ErrorData
import com.veldenia.commonutillib.http.rxData
import com.veldenia.gsdatalib.http.Api
import com.veldenia.healthmonitoring.R

class HistoryWarnListPresenterImpl : PresenterDelegate<HistoryWarnListContract.View>(),
    HistoryWarnListContract.Presenter {
    /**
     * Current page, starting at 1; page 1 replaces the list and later pages are appended.
     */
    var page = 1
    lateinit var historyAdapter: BaseQuickAdapter<ErrorData, BaseViewHolder>

    override fun initAdapter(): BaseQuickAdapter<ErrorData, BaseViewHolder> =
        object : BaseQuickAdapter<ErrorData, BaseViewHolder>(R.layout.hm_history_warn_item_view) {
            override fun convert(helper: BaseViewHolder?, bean: ErrorData) {
                helper?.apply {
                    setBackgroundRes(R.id.hm_history_icon, bean.levelImg)
                    setText(R.id.hm_history_code, bean.code.toString())
                    setText(R.id.hm_history_content, bean.message)
                    setText(R.id.hm_history_start_time, bean.startTime_2)
                    // With an endTime of 0 the end-time view is hidden, though its text is still
                    // set.
                    setVisible(R.id.hm_history_end_time, bean.endTime != 0L)
                    setText(R.id.hm_history_end_time, bean.endTime_2)
                    setText(R.id.hm_history_status, bean.processText)
                    setTextColor(R.id.hm_history_status, bean.processColor)
                }
            }
        }.also { historyAdapter = it }
    override fun start() {}

    /**
     * A refresh sets page to 1, and a load-more increments it first, so after pages 1 and 2 the
     * next request asks for 3.
     */
    override fun getHistoryWarnList(resetPage: Boolean) {
        if (resetPage) {
            page = 1
        } else ++page
        Api.getHistoryWarningList(page).rxData()
            .bindOnDestroy()
            .commit { data ->
                if (page == 1) {
                    // Page is read when the response arrives, not when it was requested, so a
                    // refresh made during a load-more changes which branch runs.
                    historyAdapter.setNewData(data)
                } else historyAdapter.addData(data)
                view.refreshComplete()
            }
    }
}
