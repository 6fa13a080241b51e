/*
 * Shows the result of a finished task: a header with status text and icon, a floor selector view,
 * and a list whose adapter and data come from the presenter. The presenter drives the page through
 * the view callbacks, passing floor items, the status code, the send result and the countdown. Two
 * flags set by those callbacks, isCleanTest and reportHasSend, decide what the finish button does:
 * close, leave for map selection, or send the report. A failed send offers a retry from its
 * dialog.
 */
package com.gs.menulibrary.taskreport

import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.ui.dialog.CommonIconTextTipsDialog
import com.veldenia.commonutillib.util.DeployModePostman
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.errorToast
import com.veldenia.commonutillib.util.getString as getResString
import com.gs.menulibrary.R
import kotlinx.android.synthetic.main.menu_activity_task_report.*

@Presenter(TaskReportPresenterImpl::class)
class TaskReportActivity : BaseActivity<TaskReportContract.Presenter>(), TaskReportContract.View {
    // Set by setReportMapView from the first task's path name, and checked first by the finish
    // button.
    var isCleanTest = false
    // True only after a successful send callback. A failed send sets it back to false.
    private var reportHasSend = false
    override fun getLayoutID(): Int = R.layout.menu_activity_task_report

    override fun initView() {
        setTitle(getString(R.string.menu_report_title))

        // A missing extra becomes an empty string and falls to the else branch. Only "taskList"
        // shows the back view and hides the finish button.
        when (intent.getStringExtra("preActivity") ?: "") {
            "taskList" -> {
                backView.visibility = View.VISIBLE
                btn_finish.visibility = View.GONE
            }

            else -> {
                backView.visibility = View.GONE
                btn_finish.visibility = View.VISIBLE
            }
        }
        rv_report.adapter = presenter.reportAdapter()

        val dividerItemDecoration = DividerItemDecoration(rv_report.context, DividerItemDecoration.VERTICAL)
        dividerItemDecoration.setDrawable(
            rv_report.resources.getDrawable(R.drawable.menu_divider_vertical_trnslate)
        )

        rv_report.addItemDecoration(dividerItemDecoration)

        //关闭当前页面,返回地图选择页面
        btn_finish.click {
            // Branches are checked in order, so a clean test just closes the page even if the
            // report was sent or is auto-sent.
            when {
                isCleanTest  -> {
                    finish()
                }

                presenter.isAutoSend() || reportHasSend -> {
                    if (DeployModePostman.isDeployMode()) {
                        presenter.postDeployResult()
                    } else {
                        if (presenter.isOnCallMode()) {
                            // Map selection opens whether ending on-call mode succeeds or fails.
                            // On failure, the error message, if any, is also toasted.
                            commitWithError(presenter.endOnCallMode(), {
                                startMainActivity()
                            }, {
                                startMainActivity()
                                it.message?.errorToast()
                            })
                        } else {
                            startMainActivity()
                        }
                    }
                }
                else -> {
                    // 发送报告
                    presenter.sendTaskReport()
                }
            }
        }
        presenter.start()
    }


    override fun setReportMapView(reportFloorItems: List<ReportFloorItem>) {
        // Reads tasks[0].start_param.path_name from the first floor's log. A missing object or key
        // gives null, which leaves the flag false. The floor list and its task array must be
        // non-empty.
        isCleanTest = reportFloorItems[0].taskQueueLog.tasks.asJsonArray.get(0)
            ?.asJsonObject?.getAsJsonObject("start_param")
            ?.getAsJsonPrimitive("path_name")?.asString == "auto_gen_dynamic_for_clean_test"
        // With 3 floors the view gets items 1 and 2; with a single floor it gets that floor. A
        // selected position is looked up in the full list.
        clean_report_view.setReportData(reportFloorItems.run {
            if (size > 1) subList(1, size) else this
        }).notifyPositionChange {
            presenter.setReportData(reportFloorItems[it])
            rv_report.scrollToPosition(0)
        }
        // The first floor is shown at start, with the list at its top.
        presenter.setReportData(reportFloorItems[0])
        rv_report.scrollToPosition(0)
    }

    override fun setReportStatueHeaderView(reportStatue: Int) {
        // 0 means finished with the success icon, 1 a manual cancel, and any other value a general
        // cancel. Both cancel cases use the warning icon.
        when (reportStatue) {
            0 -> {
                tv_report_title.text = getResString(R.string.menu_report_task_finish)
                img_clean_result.setImageResource(R.drawable.menu_result_succeed)
            }
            1 -> {
                tv_report_title.text = getResString(R.string.menu_report_task_manual_cancel)
                img_clean_result.setImageResource(R.drawable.menu_result_waring)
            }
            else -> {
                tv_report_title.text = getResString(R.string.menu_report_task_cancel)
                img_clean_result.setImageResource(R.drawable.menu_result_waring)
            }
        }
    }

    override fun taskReportSend(succeed: Boolean) {
        reportHasSend = succeed
        val resText = if (succeed) R.string.easy_report_send_succeed else R.string.easy_report_send_failed
        val iconId = if (succeed) R.drawable.menu_report_ic_succeed else R.drawable.menu_report_ic_warning
        CommonIconTextTipsDialog(this).apply {
            onConfirmButtonClicked {
                dismiss()
                // Confirming a failure retries the send. On success the single button only
                // dismisses the dialog.
                if (!succeed)
                    presenter.sendTaskReport()
            }
            content(resText).iconId(iconId).singleButton(succeed).show()
        }
    }

    private fun startMainActivity() {
        // Opens map selection through a CC component call, then closes this page.
        CC.obtainBuilder("Easy")
            .setContext(this@TaskReportActivity)
            .setActionName("MapSelectActivity")
            .build()
            .call()

        this@TaskReportActivity.finish()
    }

    override fun testRunMode() {
        setTitle(getString(R.string.menu_run_mode_report_title))
    }

    override fun onCallCountDownChanged(data: Long) {
        // A count of 0 shows the plain label; 5 shows the label followed by " 5".
        btn_finish.text = if (data == 0L) getString(R.string.dl_finished) else
            getString(R.string.dl_finished) + " $data"

    }

    override fun onCallCountDownCanceled() {
        btn_finish.text = getString(R.string.dl_finished)
    }
}
