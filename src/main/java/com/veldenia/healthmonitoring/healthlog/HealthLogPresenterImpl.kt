/*
 * Loads warning records for a health log list and keeps them in one shared list that also backs
 * the list adapter. Starting or refreshing zips the real-time warnings with one history page,
 * translates each message and keeps levels 0 to 7. The result then replaces the whole list.
 * Loading more raises the page number and appends only that history page. The page number is
 * shared state, so refresh must reset it before later load-more calls.
 */
package com.veldenia.healthmonitoring.healthlog

import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.http.toRetrofitService
import com.veldenia.commonutillib.rx.bindToLifecycle
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.util.LanguageDecodeUtils
import com.veldenia.healthmonitoring.Service
import com.veldenia.healthmonitoring.WaringData
import com.veldenia.healthmonitoring.adapter.WarningListAdapter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.toObservable
import io.reactivex.schedulers.Schedulers

class HealthLogPresenterImpl : PresenterDelegate<HealthLogContract.View>(), HealthLogContract.Presenter {

    /**
     * retrofit api service
     */
    private val apiService by lazy { toRetrofitService(Service::class.java) }

    /**
     * all items
     */
    private var allItems: MutableList<WaringData> = mutableListOf()

    /**
     *  current pageNumber
     */
    private var pageNumber: Int = 1

    /**
     *  adapter
     */
    private val adapter by lazy { WarningListAdapter(allItems) }

    /**
     * Returns the same lazily built adapter as buildAdapter, so both callers share one instance
     * over allItems.
     */
    override fun initAdapter(): WarningListAdapter {
        return adapter
    }

    override fun start() {

        view.showLoadingDialog()
        /*
         * start fetch real time history
         */
        fetchRealTimeHistory()

    }

    /**
     * Resetting to 1 means the next loadMore asks for page 2.
     */
    override fun refresh() {

        //reset page number
        pageNumber = 1

        fetchRealTimeHistory()
    }

    override fun loadMore() {
        // The page number is raised before the request, so the fetch below reads the new value.
        pageNumber++

        //fetch
        fetchHistoryData()
    }


    /**
     * fetch real time data together with the current history page
     */
    private fun fetchRealTimeHistory() {

        val realTime = apiService
                .fetchRealTimeWarningList()
                .rxData()


        val history = apiService
                .fetchHistoryWarningList(pageNumber)
                .rxData()

        // The zip emits once, only after both requests have produced a list.
        val result = Observables.zip(realTime, history)
                .map {
                    // Real-time warnings come before history warnings in the combined list.
                    it.first + it.second
                }
                .flatMapIterable { it }
                .map {
                    // If the lookup yields an empty code or message, the numeric code becomes the
                    // message, so code 12 shows as "12".
                    val warn = LanguageDecodeUtils.getValue(it.code.toString(), it.processStatus)
                    // fall back to the raw code when no translation is found
                    if (warn.code.isEmpty() || warn.message.isEmpty()) {
                        warn.message = it.code.toString()
                    }
                    it.copy(
                            level = it.level,
                            message = warn.message)
                }
                .filter {
                    // Keeps levels 0 through 7, so a level of 8 or -1 is dropped.
                    it.level >= 0 && 8 > it.level
                }
                .toList()
                .toObservable()
                .doFinally {
                    // Runs on success, on error and on disposal, so the loading dialog and refresh
                    // indicator always end.
                    view.dismissLoadingDialog()
                    onResponse()
                }.bindonDestroy(life())

        result.commit {
            // The list is cleared and refilled in place because the adapter was built over this
            // same instance.
            allItems.clear()
            allItems.addAll(it)
            adapter.setNewData(allItems)
        }

    }

    /**
     * fetch history data
     */
    private fun fetchHistoryData() {

        // A single page is wrapped so the request can run on the io scheduler while results arrive
        // on the main thread.
        val historyResult = Observable.just(pageNumber)
                .concatMap { page -> apiService.fetchHistoryWarningList(page).rxData() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { it.toObservable() }
                .map {
                    val warn = LanguageDecodeUtils.getValue(it.code.toString(), it.processStatus)
                    // fall back to the raw code when no translation is found
                    if (warn.code.isEmpty() || warn.message.isEmpty()) {
                        warn.message = it.code.toString()
                    }
                    it.copy(
                            message = warn.message)
                }
                .filter {
                    // Same level range as the refresh path.
                    it.level in 0..7
                }.
                toList()
                .toObservable()
                .doFinally {
                    onResponse()
                }.bindToLifecycle(life())

        historyResult.commit {

            view.refreshComplete()

            //add data
            allItems.addAll(it)

            //set new data
            adapter.setNewData(allItems)

        }

    }

    /**
     * on response
     */
    private fun onResponse() {
        // Reached from doFinally in both fetch paths, whether they succeed or fail.
        view.refreshComplete()
    }

    override fun buildAdapter(): WarningListAdapter {
        return adapter
    }
}
