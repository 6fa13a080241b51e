/*
 * Presenter for the real-time warning list: it fetches warnings, keeps the full set in errorList,
 * and shows all of them or a filtered subset through the adapter built by initAdapter.
 * startListener re-runs start whenever the watched notice status changes, and start refills
 * errorList before filterWarn redraws. Handling a warning through dealError removes it locally
 * only after its request succeeds. initAdapter must run before any load completes, because
 * filterWarn writes to realTimeAdapter.
 */
package com.veldenia.healthmonitoring.manager.real

import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.ErrorData
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.reset
import com.veldenia.gsdatalib.http.Api
import com.veldenia.healthmonitoring.R
import com.veldenia.healthmonitoring.realtimewarndetail.RealTimeWarnDetailActivity
import io.reactivex.Observable

class RealTimeWarnListPresenterImpl : PresenterDelegate<RealTimeWarnListContract.View>(), RealTimeWarnListContract.Presenter {
    /**
     * Holds every fetched warning unfiltered, so switching the filter on and off needs no new
     * request.
     */
    private val errorList = mutableListOf<ErrorData>()

    private val ignoreDialog by lazy { CommonTextTipsDialog(context).content(getString(R.string.hm_ignore_warn_tips)) }

    override fun startListener() {
        // distinctUntilChanged makes repeated identical statuses trigger no reload; the first
        // status received still calls start.
        RxWebSocket.getNoticeStatus(2602).distinctUntilChanged()
                .bindOnDestroy()
                .commit {
                    start()
                }
    }

    override fun filterWarn() {
        if (view.needFilter()) {
            // When filtering, only levels 2, 3 and 4 are listed; the unfiltered path hands
            // errorList itself to the adapter.
            val list = errorList.filter { it.level == 2 || it.level == 3 || it.level == 4 }
            realTimeAdapter.setNewData(list)
        } else {
            realTimeAdapter.setNewData(errorList)
        }
        // Reports the number of rows actually displayed, not the size of errorList.
        view.refreshComplete(realTimeAdapter.data.size)
        // The empty view is shown only when every remaining warning is of level 6
        if (errorList.isNotEmpty() && !errorList.any { err -> err.level != 6 }) {
            view.configEmptyView(true)
        } else {
            view.configEmptyView(false)
        }

    }

    override fun start() {
        Api.realTimeWarningList().rxData().map {
            // Level 5 warnings are dropped unless fakeAdvancedUser is set.
            it.filter { GsCommSDK.fakeAdvancedUser || it.level != 5 }
        }.loadingDialog()
                .bindOnDestroy()
                .commit {
                    // reset replaces the previous contents, so warnings missing from the new
                    // response disappear.
                    errorList.reset(it)
                    filterWarn()
                }
    }

    private fun dealError(error: ErrorData) {
        // Emits one inner request (or the "cancel" marker) per deal type; flatMap subscribes to
        // it, and the filter keeps cancellations from reaching the removal step.
        Observable.create<Observable<String>> {
            when (error.dealType) {
                1 -> {
                    ignoreDialog
                            .onConfirmButtonClicked { _ ->
                                dismiss()
                                val api = Api.ignoreWarning(error.code)
                                // Here it is the outer emitter, because the dialog callback
                                // ignores its own parameter.
                                it.onNext((this.loadingDialog(api.rxData())))
                            }
                            .onCancelButtonClicked { _ ->
                                dismiss()
                                it.onNext(Observable.just("cancel"))

                            }
                            .show()
                }
                2 -> {
                    val api = Api.clearMcuError(error.code.toString())
                    it.onNext(api.rxData().loadingDialog())
                }
                else -> {
                    it.onNext(Observable.just("cancel"))
                }
            }
        }.flatMap {
            it
        }.filter {
            it != "cancel"
        }.bindOnDestroy().commit {
            // Removal happens only after the ignore or clear request emits a result, so a failed
            // request leaves the warning listed.
            errorList.remove(error)
            filterWarn()
        }

    }

    /**
     * lateinit: reading this before initAdapter runs throws UninitializedPropertyAccessException.
     */
    lateinit var realTimeAdapter: BaseQuickAdapter<ErrorData, BaseViewHolder>

    override fun initAdapter(): BaseQuickAdapter<ErrorData, BaseViewHolder> {

        realTimeAdapter = object : BaseQuickAdapter<ErrorData, BaseViewHolder>(R.layout.hm_real_time_warn_item_view) {
            override fun convert(helper: BaseViewHolder?, bean: ErrorData) {
                helper?.run {
                    setBackgroundRes(R.id.hm_warn_level_icon, bean.levelImg)
                    setText(R.id.hm_warn_content, bean.message.toString())
                    setText(R.id.hm_warn_time, String.format(getString(R.string.hm_log_report_time), bean.startTime_2))
                    setText(R.id.hm_deal_warn_btn, bean.realErrorDealText)
                    setText(R.id.real_time_warning_tips, bean.showTips)
                    // The deal button shows only for deal types 1 and 2, the two cases dealError
                    // sends a request for.
                    setGone(R.id.hm_deal_warn_btn, bean.dealType == 1 || bean.dealType == 2)
                    setGone(R.id.hm_repair_tips, bean.showRepairTips())
                    setOnClickListener(R.id.hm_deal_warn_btn, View.OnClickListener {
                        // Each bind installs a new listener capturing this row's bean, so recycled
                        // views act on the current warning.
                        dealError(bean)
                    })
                    //跳转到详情界面
                    setOnClickListener(R.id.look_detail_layer, View.OnClickListener {
                        val intent = Intent(context, RealTimeWarnDetailActivity::class.java)
                        intent.putExtra("title", bean.message)
                        intent.putExtra("content", bean.detailMessage)
                        intent.putExtra("url", bean.url)
                        startActivity(intent)
                    })
                }
            }
        }

        return realTimeAdapter
    }
}
