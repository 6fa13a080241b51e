/*
 * Subscribes to the robot status stream and republishes only pause or resume notices through a
 * LiveData; nothing is published until start runs, and consecutive equal notices are dropped
 * first.
 */
package com.veldenia.commonutillib.http

import androidx.lifecycle.MutableLiveData
import com.veldenia.commonutillib.rx.commit
import com.veldenia.commonutillib.ui.view.PauseResumeView

object WsRobotStatus {

    val pauseResume: MutableLiveData<NoticeStatus> by lazy { MutableLiveData<NoticeStatus>() }

    fun start() {
        val provider = RxWebSocket.getRobotStatus().distinctUntilChanged()
        provider.commit { handlePauseResumeStatue(it) }
    }

    // Only pause/resume related status codes are forwarded to observers
    private fun handlePauseResumeStatue(noticeStatus: NoticeStatus) {
        val code = noticeStatus.statusCode
        if (PauseResumeView.PAUSE_CODE_LIST.contains(code) ||
            PauseResumeView.START_RESUME_CODE_LIST.contains(code)
        ) {
            // LiveData.setValue throws off the main thread, so this depends on the thread commit
            // delivers on.
            pauseResume.value = noticeStatus
        }
    }
}
