/*
 * Lists warnings as rows that show each code and message. Each row has an ignore button, shown
 * only to advanced users and only for ignorable entries. Tapping ignore sends that code to the
 * ignore_warning endpoint through the private Retrofit interface. The commit block then removes
 * the row from the adapter and closes the dialog once no rows remain. The dialog cannot be
 * cancelled by the back key or an outside tap, so it closes only through the sure button or by
 * emptying the list.
 */
package com.veldenia.commonutillib.ui.dialog

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldenia.commonutillib.R
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.http.ErrorData
import com.veldenia.commonutillib.http.GsResponseBean
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.http.toRetrofitService
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.ui.view.GsButton
import com.veldenia.commonutillib.util.CommonAdapters
import com.veldenia.commonutillib.util.click
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

class WarningListDialog(context: Context, private val errors: MutableList<ErrorData>) :
        GsBaseDialog<WarningListDialog>(context) {

    override fun getLayoutId() = R.layout.dialog_warning_list

    private val service = Service::class.toRetrofitService()

    /**
     * Each row shows the code and message separated by two spaces, so code 12 with message "Low
     * battery" shows "12  Low battery".
     */
    private var adapter = CommonAdapters.get<ErrorData>(R.layout.item_dialog_start_task_warning) { holder, bean ->
        holder.setText(R.id.tv_dialog_task_start_item_desc, "${bean.code}  ${bean.message}")
        holder.setOnClickListener(R.id.btn_dialog_task_start_item_ignore, View.OnClickListener { ignoreWarning(bean) })
        holder.setVisible(R.id.btn_dialog_task_start_item_ignore, GsCommSDK.advancedUser && bean.ignorable)
    }

    override fun initView() {
        // 不让点击外部或者按返回键消失
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        findViewById<RecyclerView>(R.id.rcv_dialog_start_task_warn_list).apply {
            layoutManager = LinearLayoutManager(this@WarningListDialog.context)
        }
        findViewById<RecyclerView>(R.id.rcv_dialog_start_task_warn_list).adapter = adapter
        findViewById<GsButton>(R.id.btn_dialog_start_tast_warn_sure).click {
            dismiss()
        }
        adapter.setItems(errors)

    }

    private fun ignoreWarning(bean: ErrorData) {
        service.ignoreWarning(bean.code)
                .rxData()
                .loadingDialog()
                .bindonDestroy(life())
                .commit {
                    adapter.removeItem(bean)
                    // This is checked after each removal, so ignoring the last remaining warning
                    // closes the dialog without the sure button.
                    if (adapter.items.isEmpty()) {
                        dismiss()
                    }
                }
    }


    private interface Service {
        /**
         * 获取实时任务警告
         */
        @GET("/gs-robot/data/real_time_warning_list")
        fun realTimeWarningList(): Observable<GsResponseBean<MutableList<ErrorData>>>

        @GET("/gs-robot/cmd/ignore_warning")
        fun ignoreWarning(@Query("code") code: Int): Observable<GsResponseBean<String>>
    }


}
