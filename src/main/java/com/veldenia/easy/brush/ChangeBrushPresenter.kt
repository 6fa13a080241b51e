/*
 * Drives the brush-change view from device status pushed over the web socket. start keeps the
 * unloading-brush code whenever it changes and matches a BrushStatus entry, and setStatus turns
 * each code into view calls for move state, tips, brush position and result. The uplift, layDown
 * and quitChange requests ignore their responses, so their outcome reaches the view through that
 * same status stream.
 */
package com.veldenia.easy.brush

import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.toIntOrDefault
import com.veldenia.commonutillib.util.warnToast
import com.veldenia.easy.R
import com.veldenia.gsdatalib.http.Api

class ChangeBrushPresenter: PresenterDelegate<ChangeBrushContract.View>(), ChangeBrushContract.Presenter {


    override fun start() {
        RxWebSocket.deviceStatus
            .map { it["processUnloadingBrushStatus"].toIntOrDefault() }
            .distinctUntilChanged()
            .filter {
                // Drops any code that no BrushStatus entry carries, so setStatus sees only known
                // codes.
                BrushStatus.values().map { status -> status.code }.contains(it)
            }
            .bindOnDestroy()
            .commit {
                setStatus(it)
            }
    }

    private fun setStatus(status: Int) {
        // Both stay 0 when no branch below sets them, and that 0 is still sent to the view.
        var moveResult: Int = 0
        var brushStatus: Int = 0

        // Resets to static first; the process cases in the when below then replace it with
        // releasing or lifting.
        view.showMoveStatus(BrushStatus.APP_STATIC)
        view.showRollerBrushTips(status)

        // The range is inclusive from the down-process code to the down-failed code, so any code
        // numerically between them also counts as lowering.
        if (status in BrushStatus.STA_DOWN_PROCESS.code..BrushStatus.STA_DOWN_FAILED.code) {  //放下中
            brushStatus = BrushStatus.APP_ROLLER_BRUSH_STATUS_DOWN.code  //放下中
            view.showRollerBrushSubTips(BrushStatus.APP_ROLLER_BRUSH_STATUS_DOWN)
        } else if (status in BrushStatus.STA_UP_PROCESS.code..BrushStatus.STA_UP_FAILED.code ){  //提升中
            brushStatus = BrushStatus.APP_ROLLER_BRUSH_STATUS_UP.code  //提升中
            view.showRollerBrushSubTips(BrushStatus.APP_ROLLER_BRUSH_STATUS_UP)
        }
        view.showRollerBrushStatus(brushStatus)

        when (status) {
            BrushStatus.STA_DOWN_SUCCESS.code,
            BrushStatus.STA_UP_SUCCESS.code -> {
                moveResult = BrushStatus.APP_MOVE_STATUS_SUCCESS.code   //操作成功
            }


            BrushStatus.STA_DOWN_FAILED.code,
            BrushStatus.STA_UP_FAILED.code -> {
                moveResult = BrushStatus.APP_MOVE_STATUS_FAILED.code  //操作失败
                // Runs after the range branch above, so this failed sub-tip follows the up or down
                // sub-tip already sent for the same status.
                view.showRollerBrushSubTips(BrushStatus.APP_MOVE_STATUS_FAILED)
            }

            BrushStatus.STA_DOWN_TIMEOUT.code -> { //放下超时
                warnToast(getString(R.string.lay_down_failed_toast))
            }

            BrushStatus.STA_UP_TIMEOUT.code -> {  //提升超时
                warnToast(getString(R.string.uplift_failed_toast))
            }

            BrushStatus.STA_DOWN_PROCESS.code -> view.showMoveStatus(BrushStatus.APP_RELEASING)

            BrushStatus.STA_UP_PROCESS.code -> view.showMoveStatus(BrushStatus.APP_LIFTING)

            BrushStatus.STA_IDLE.code -> view.processFinished()
        }
        view.showMoveResult(moveResult)
    }


    /**
     * 退出
     */
    override fun quitChange() {
        Api.unloadBrushQuit()
            .loadingDialog()
            .bindOnDestroy()
            .commit {  }
    }

    /**
     * 提升
     */
    override fun uplift() {
        // Argument 0 requests lifting; the empty commit ignores the response, because the view is
        // updated only from start's status stream.
        Api.unloadBrush(0)
            .rxData()
            .loadingDialog()
            .bindOnDestroy()
            .commit {  }
    }

    /**
     * 放下
     */
    override fun layDown() {
        // The same request as uplift, but with argument 1 to lower the brush.
        Api.unloadBrush(1)
            .rxData()
            .loadingDialog()
            .bindOnDestroy()
            .commit {  }
    }
}
