/*
 * Handles the server's reply to adding a point. On success, it replaces the presenter's local and
 * on-screen copy of the point with the one the server returned. On failure, it turns the error
 * code into a message for the user. It changes the presenter's shared pointList and view, and the
 * bean it is built with supplies the old name to replace and the task binding to carry over.
 */
package com.veldenia.easy.mapedit

import com.veldenia.commonutillib.util.errorToast
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.tryCatch
import com.veldenia.easy.R
import com.gs.gscontroler.bean.CommonResponseBean
import com.gs.gscontroler.bean.PositionListBean
import rx.functions.Action1

/**
 * 添加普通点 结果处理
 */
internal class AddNormalPointResultAction(
        private  val presenter: MapEditPresenterImpl,
        val bean: PositionListBean) : Action1<CommonResponseBean<PositionListBean>> {
    override fun call(response: CommonResponseBean<PositionListBean>) {
        if (response.isSuccessed) {
            // firstOrNull gives null when no entry's name equals originalName, so remove is then
            // asked to remove null; the call sits inside tryCatch.
            tryCatch {
                 presenter.pointList.remove(
                        presenter.pointList.firstOrNull{
                            it.name == bean.originalName
                        }
                )
            }
            // The old marker is removed by originalName whether or not a matching list entry was
            // found.
            presenter.view.removePoint(bean.originalName)
            // The returned point is marked checked and gets the binding task id and name from the
            // submitted bean, since these are copied from the bean before it is shown and stored.
            response.data.checked = true
            response.data.bindingTaskId=bean.bindingTaskId
            response.data.bindingTaskName=bean.bindingTaskName
            presenter.view.addVisiblePoint(response.data)
            presenter.pointList.add(response.data)
        } else {
            // Three error codes show their own messages through showAddQrCodeErrorInfo, and the
            // two localization-not-ready codes share one message.
            when (response.errorCode) {
                "ADD_QRCODE_NOT_RECEIVE_MSG" -> {
                    getString(R.string.easy_map_edit_tips_add_point_no_qr_code).also {
                        presenter.showAddQrCodeErrorInfo(it)
                    }
                }
                "ADD_QRCODE_EXIST_QRCODE" -> {
                    // For an existing QR code, the server's msg is put into the formatted string,
                    // unlike the other cases, which use fixed text.
                    response.msg.also {
                        presenter.showAddQrCodeErrorInfo(
                                presenter.context.getString(
                                        R.string.easy_map_edit_tips_add_point_qr_point_exit,
                                        it
                                )
                        )
                    }
                }
                "LOCALIZATION_NOT_READY",
                "ADD_QRCODE_LOCALIZATION_NOT_READY" -> {
                    getString(R.string.easy_map_edit_tips_add_point_no_location).also {
                        presenter.showAddQrCodeErrorInfo(it)
                    }
                }
                else -> {
                    // Any other error code shows the server's msg unchanged as an error toast.
                    response.msg.errorToast()
                }
            }
        }
    }
}
