/*
 * Screen for creating or editing a delayed task, where each row opens a dialog whose choice is
 * shown in a text view and passed to the presenter. The presenter holds the task state, and the
 * confirm button hands it to submitDelayTask. The map must be chosen before the task name, because
 * the name options come from the presenter keyed by the current map text. initDataView fills every
 * field from an existing DelayTask.
 */
package com.gs.delaytasksetting.addtask

import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.ui.view.GsEditView
import com.veldenia.commonutillib.ui.view.rxTextChanges
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.commonutillib.util.toIntOrDefault
import com.veldenia.gsdatalib.dialog.api.DelayTask
import com.gs.delaytasksetting.R
import com.gs.delaytasksetting.getWeekStr
import com.gs.delaytasksetting.dialog.CleanModeDialog
import com.gs.delaytasksetting.dialog.RepeatDialog
import com.gs.delaytasksetting.dialog.SettingTaskDialog
import com.gs.delaytasksetting.dialog.TimePickerDialog
import kotlinx.android.synthetic.main.timming_activity_add_task.*

@Presenter(AddTaskPresenterImpl::class)
class AddTaskActivity : BaseActivity<AddTaskContract.Presenter>(), AddTaskContract.View {
    override fun getLayoutID(): Int {
        return R.layout.timming_activity_add_task
    }

    // Built once on first use; for example, hour 9 and minute 5 display as "09:05:00", with
    // seconds always zero, and the presenter receives that same string.
    private val timePickerDialog: TimePickerDialog by lazy {
        TimePickerDialog(this) { hour, minute ->
            timming_tv_delay_add_task_time.text =
                    "${String.format("%02d", hour)}:${String.format("%02d", minute)}:00"
            presenter.setStartTime(timming_tv_delay_add_task_time.text.toString())
        }
    }

    // The chosen days are shown through getWeekStr and passed to the presenter unchanged.
    private val repeatDialog: RepeatDialog by lazy {
        RepeatDialog(this) {
            timming_tv_delay_add_task_repeat.text = getWeekStr(it.toMutableList())
            presenter.setRepeatData(it)
        }
    }

    override fun initView() {
        setTitle(getString(R.string.timming_add_task_title_new))
        presenter.start()

        timming_tv_delay_add_task_time.click {
            // Preset with the displayed text so the picker opens at the time already shown.
            timePickerDialog.apply { setTime(this@AddTaskActivity.timming_tv_delay_add_task_time.text.toString()) }
                    .show()
        }

        timming_tv_delay_add_task_map.click {

            // A new dialog is built on each click; viewType 0 marks a map choice, with options
            // from getStrData(0).
            createAndShowSettingDialog().apply {
                setData(presenter.getStrData(0), this@AddTaskActivity.timming_tv_delay_add_task_map.text.toString(), 0)
            }.show()
        }

        timming_tv_delay_add_task_task_name.click {
            // Task names depend on the map, so a blank map shows a tip instead of an empty list.
            if (timming_tv_delay_add_task_map.text.toString().isBlank()) {
                infoToast(getString(R.string.timming_add_task_name_tips))
            } else {
                createAndShowSettingDialog().apply {
                    setData(
                        presenter.getStrData(1, this@AddTaskActivity.timming_tv_delay_add_task_map.text.toString())
                        , this@AddTaskActivity.timming_tv_delay_add_task_task_name.text.toString(), 1
                    )
                }.show()
            }
        }

        timming_tv_delay_add_task_repeat.click {
            repeatDialog.show()
        }

        timming_et_delay_add_task_loop_count.rxTextChanges().commit {
            // Blank input sends a loop count of 1, while a value below 1, such as "0", is erased
            // instead of being sent.
            if (it.isBlank() || it.toIntOrDefault() >= 1) {
                presenter.setLoopCount(it.toIntOrDefault(1))
            } else {
                timming_et_delay_add_task_loop_count.text?.delete(0, it.length)
            }
        }

        timming_et_delay_add_task_cancel.click { finish() }

        timming_et_delay_add_task_sure.click {
            presenter.submitDelayTask()
        }

        timming_tv_delay_add_task_clean_mode.click {
            // The dialog opens only when the presenter returns a non-null list of modes.
            presenter.getCleanModeList()?.let { cleanModes ->
                CleanModeDialog(
                    this,
                    presenter.getSelectedCleanMode(),
                    cleanModes
                ) {
                    timming_tv_delay_add_task_clean_mode.text = it.showName
                    presenter.setCleanMode(it)
                }.show()
            }
        }

    }

    override fun initDataView(delayTaskData: DelayTask?) {
        // A null task leaves every field as it is.
        delayTaskData?.run {
            setTitle(
                if (timedTaskId == null) getString(R.string.timming_add_task_title_new) else
                    getString(R.string.timming_add_task_title_edit)
            )
            timming_tv_delay_add_task_time.text = startTime
            timming_tv_delay_add_task_repeat.text = getWeekStr(repeat.toMutableList())
            timming_tv_delay_add_task_map.text = mapName
            timming_tv_delay_add_task_task_name.text = taskQueueName
            timming_et_delay_add_task_loop_count.setText(loopCount.toString())
            // A task without a work mode clears the clean-mode text.
            timming_tv_delay_add_task_clean_mode.text = workMode?.showName ?: ""
        }
    }

    private fun createAndShowSettingDialog(): SettingTaskDialog {
        return SettingTaskDialog(this) {
            // Choosing a map also replaces the task name with the presenter's name for that map,
            // keeping the two fields consistent. Any other viewType changes no view but still
            // reaches setCommonStr.
            when (it.viewType) {
                0 -> {
                    timming_tv_delay_add_task_map.text = it.name
                    timming_tv_delay_add_task_task_name.text =
                            presenter.getTaskNameForMap(it.name)
                }
                1 -> timming_tv_delay_add_task_task_name.text = it.name
            }
            presenter.setCommonStr(it)
        }
    }
}
