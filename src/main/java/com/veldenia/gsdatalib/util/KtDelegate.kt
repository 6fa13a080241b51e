/*
 * Asks the user, through dialogs on the current activity, whether an offline cover path should be
 * updated in place or saved as a new path. It then sends the matching Api request.
 * handleOffLinePath shows this choice. The new-path route opens showMoreOption, which builds a
 * renamed copy of the cover and can also save a task queue for it. Every outcome goes back through
 * one shared callback.
 */
package com.veldenia.gsdatalib.util

import com.veldenia.commonutillib.R
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.doOnErrorMainThread
import com.veldenia.commonutillib.ui.dialog.CommonInputDialog
import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.commonutillib.util.toBean
import com.veldenia.commonutillib.util.toJson
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.OfflineAutoCover
import io.reactivex.Observable

/**
 * The Boolean is the success flag. The cover is the new-path copy, and it is null on the
 * update-in-place route.
 */
private typealias result = (Boolean, OfflineAutoCover?) -> Unit

object KtDelegate {

    /**
     * On the update route, callers get (false, null) on a request error or (true, null) on
     * success. On the new-path route they get whatever showMoreOption reports.
     */
    fun handleOffLinePath(
            offlineAutoCover: OfflineAutoCover,
            result: result = { _, _ -> }
    ) {
        currentActivity().let {
            // The confirm button carries the ds_no label and updates the existing path. The cancel
            // button carries ds_yes and opens the new-path input instead.
            CommonTextTipsDialog(it).content(com.veldenia.gsdatalib.R.string.create_update_path_tips).showCloseImg()
                .btnCancelContent(R.string.ds_yes).btnConfirmContent(R.string.ds_no)
                .onConfirmButtonClicked { dialog ->
                    dialog.commit(dialog.loadingDialog(Api.updateOfflineCoverPath(offlineAutoCover).rxData().doOnErrorMainThread { result(false, null) })) {
                        dialog.dismiss()
                        result(true, null)
                    }
                }.onCancelButtonClicked { dialog ->
                    showMoreOption(offlineAutoCover) { b, cover ->
                        result(b, cover)
                        // The callback runs on failure too, but the choice dialog is only closed
                        // on success.
                        if (b) {
                            dialog.dismiss()
                        }
                    }
                }.show()
        }
    }

    private fun showMoreOption(offlineAutoCover: OfflineAutoCover, result: (Boolean, OfflineAutoCover) -> Unit = { _, _ -> }) {
        currentActivity().let {
            CommonInputDialog(it).title(com.veldenia.gsdatalib.R.string.input_new_path_name).checkBoxShow(true, false)
                .subContent(com.veldenia.gsdatalib.R.string.create_task_same_time)
                .onConfirmButtonClicked { dialog ->
                    // Works on a copy so the original cover is left unchanged
                    val offlineAutoCoverCopy = offlineAutoCover.toJson().toBean(OfflineAutoCover::class.java).apply {
                        // The typed text becomes the name, and every other field is carried over
                        // from the JSON round trip.
                        name = dialog.getInputContent
                    }
                    // When the checkbox is ticked, a task queue is saved for the new path as well
                    val fuseCoverRx = Api.createOfflineCoverPath(offlineAutoCoverCopy).rxData()
                            .flatMap { _ ->
                                if (dialog.getCheckStatus) {
                                    // The chain's value becomes the queue response's successed
                                    // flag.
                                    Api.saveTaskQueue(offlineAutoCoverCopy.toGroupTaskQueue()).rx().map { it.successed }
                                } else {
                                    // Emits a single value so the chain still completes and
                                    // reaches the commit callback.
                                    Observable.just(true)
                                }
                            }
                    // The copy is passed on error as well, so the caller sees which name was
                    // attempted.
                    dialog.commit(dialog.loadingDialog(fuseCoverRx.doOnErrorMainThread { result(false, offlineAutoCoverCopy) })) {
                        result(true, offlineAutoCoverCopy)
                        dialog.dismiss()
                    }
                }.show()
        }
    }
}
