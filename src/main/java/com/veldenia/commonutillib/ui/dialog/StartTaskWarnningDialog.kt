/*
 * Checks whether a task may start and, when it may not, shows why: start-affecting warnings from
 * the server appear in a non-cancelable list dialog or, in minimalist mode, as icon tips.
 * checkWarnningList runs the checks in order (warnings, seat switch, auto sleep, then auto mode
 * under industry certification), and each stage either shows its own prompt and stops the stream
 * or passes on. Rows can be ignored through ignoreWarning, which removes the row and closes the
 * dialog once none remain.
 */
package com.veldenia.commonutillib.ui.dialog

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import com.veldenia.commonutillib.R
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.http.ErrorData
import com.veldenia.commonutillib.http.GsResponseBean
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.http.toRetrofitService
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.util.CommonAdapters
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.toBooleanOrDefault
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.dialog_start_task_warning.*
import retrofit2.http.GET
import retrofit2.http.Query

class StartTaskWarnningDialog private constructor(context: Context) : GsBaseDialog<StartTaskWarnningDialog>(context) {
    private val service = Service::class.toRetrofitService()
    /**
     * Each row shows code and message separated by two spaces.
     */
    private var adapter =
        CommonAdapters.get<ErrorData>(R.layout.item_dialog_start_task_warning) { holder, data ->
            val desc = "${data.code}  ${data.message}"
            holder.setText(R.id.tv_dialog_task_start_item_desc, desc)
            holder.setOnClickListener(R.id.btn_dialog_task_start_item_ignore) {
                ignoreWarning(data)
            }
            // The ignore button is visible only when both the SDK's fakeAdvancedUser flag and the
            // warning's ignorable flag are true.
            holder.setVisible(
                R.id.btn_dialog_task_start_item_ignore, GsCommSDK.fakeAdvancedUser && data.ignorable
            )
        }

    // In minimalist mode these warning codes are shown as icon tips instead of the warning list
    private val minimalistModeShowCodes = if (GsCommSDK.isMinimalistMode) listOf(
        20004, 20005, 20021
    ) else listOf()

    companion object {
        // The constructor is private, so instances come only from this factory.
        @JvmStatic
        fun create(context: Context): StartTaskWarnningDialog {
            return StartTaskWarnningDialog(context)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_start_task_warning
    }

    /**
     * The ignore request runs behind a loading dialog tied to this dialog's lifecycle; only on
     * success is the row dropped, and an emptied list dismisses the dialog.
     */
    internal fun ignoreWarning(bean: ErrorData) {
        service.ignoreWarning(bean.code).rxData().loadingDialog().bindonDestroy(life())
            .commit {
                adapter.removeItem(bean)
                if (adapter.items.isEmpty()) dismiss()
            }
    }

    /**
     * Emits false only when every check passes; a blocking stage shows its prompt and filters the
     * value out, so the subscriber then receives nothing. Nothing happens until the caller
     * subscribes.
     */
    fun checkWarnningList(): Observable<Boolean> {

        // After the warnings are handled, the chain goes on only if no start-affecting warning
        // exists. It reads seatSwitch once from the websocket status, posts it as sticky event
        // 1004 and stops if it is true. It stops with a prompt if auto sleep is reported, then
        // reads autoMode once.
        return service.realTimeWarningList()
            .map { it.data!!.filter { it.affectStart } }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // Outside minimalist mode the code list is empty, so this is empty and the normal
                // list path is taken.
                val filterList = it.toMutableList().filter { minimalistModeShowCodes.contains(it.code) }.sortedBy { it.code }
                when {
                    // Minimalist codes take precedence: one tip dialog per code, in ascending code
                    // order, is shown instead of the list, even if other warnings exist.
                    filterList.isNotEmpty() -> {
                        filterList.forEach {
                            val iconId = when (it.code) {
                                20004 -> R.drawable.svg_icon_water_clear
                                20005 -> R.drawable.svg_icon_sewage
                                20021 -> R.drawable.svg_icon_battery
                                else -> R.drawable.svg_icon_battery
                            }
                            val iconTextTipsDialog = IconTextTipsDialog(context)
                            iconTextTipsDialog.iconId = iconId
                            iconTextTipsDialog.content = it.message
                            iconTextTipsDialog.show()
                        }
                    }
                    it.isNotEmpty() -> {
                        adapter.items = it
                        this@StartTaskWarnningDialog.show()
                    }
                }

            }
            .map { it.isEmpty() }
            .filter { it }
            .flatMap { RxWebSocket.deviceStatus.take(1).map { it["seatSwitch"].toBooleanOrDefault() } }
            .doOnNext { RxBus.postStick(1004, it) }
            .filter { !it }
            .flatMap { service.checkAutoSleepStatus().map { it.data.toBooleanOrDefault(false) } }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { if (it) WarnDialog(context).content(R.string.common_util_prompt_automatic_sleep).show() }
            .filter { !it }
            .flatMap { RxWebSocket.deviceStatus.take(1).map { it["autoMode"].toBooleanOrDefault() } }
            .map {
                // Under industry certification a false autoMode opens the auto/manual dialog and
                // yields true, which the next filter drops to stop the start.
                if (GsCommSDK.IS_INDUSTRY_CERTIFICATION) {
                    if (!it) {
                        AutoManualIndustryCertificationDialog.create(context, 0)
                            .show()
                        return@map true
                    }
                }
                return@map false
            }
            .filter { !it }
            .bindonDestroy(
                life()
            )
    }

    /**
     * Back press and outside touches cannot close it, so only the sure button or ignoring every
     * warning does.
     */
    override fun initView() {
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        rcv_dialog_start_task_warn_list.layoutManager = LinearLayoutManager(context)
        rcv_dialog_start_task_warn_list.adapter = adapter
        btn_dialog_start_tast_warn_sure.click {
            dismiss()
        }
    }

    private interface Service {
        @GET("/gs-robot/data/real_time_warning_list")
        fun realTimeWarningList(): Observable<GsResponseBean<List<ErrorData>>>

        @GET("/gs-robot/cmd/ignore_warning")
        fun ignoreWarning(
            @Query("code") code: Int
        ): Observable<GsResponseBean<String>>

        @GET("/gs-robot/data/sleep_mode")
        fun checkAutoSleepStatus(): Observable<GsResponseBean<String>>

    }
}
