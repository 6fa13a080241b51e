/*
 * Shows the running task queue's name, progress number and current sub-task, and swaps the pause
 * control for the start and finish controls when the host reports a change in work status. Clicks
 * on those controls go to the host activity, but only when it implements AutoWorkContract.View.
 * Three ValueAnimators run the swap. Two of them chain into each other through their end callbacks
 * and share the isWorkPause and showConfigEntranceButton flags. For advanced users, tapping the
 * progress text five times within two seconds while paused unlocks a hidden entrance to the
 * map-edit and parameter-edit screens.
 */
package com.veldenia.easy.autowork.worktotal

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.base.mvp.BaseFragment
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.ui.dialog.CommonSelectListDialog
import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.veldenia.commonutillib.ui.view.CountDownView
import com.veldenia.commonutillib.ui.view.SVGTextView
import com.veldenia.commonutillib.ui.view.rxClick
import com.veldenia.commonutillib.ui.view.visible
import com.veldenia.commonutillib.util.Debug
import com.veldenia.commonutillib.util.click
import com.veldenia.easy.R
import com.veldenia.easy.autowork.AutoWorkContract
import com.veldenia.easy.autowork.WorkType
import com.veldenia.easy.view.WorkAction
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsdatalib.util.ActionRecord
import com.veldenia.gsservicesdkgenerate.TaskQueues

import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables

@Presenter(WorkTotalPresenterImpl::class)
class WorkTotalFragment : BaseFragment<WorkTotalContract.Presenter>(), WorkTotalContract.View {

    /**
     * Set only when the host context implements AutoWorkContract.View and cleared on detach, so
     * the control clicks below do nothing through the safe call if it is null.
     */
    private var autoWorkView: AutoWorkContract.View? = null

    override fun getLayoutID(): Int {
        return R.layout.easy_fragment_work_total
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AutoWorkContract.View) {
            this.autoWorkView = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        this.autoWorkView = null
    }

    override fun initView() {
        // Pause and start both call changeTaskStatus, so the host decides which way the status
        // flips.
        requireView().findViewById<WorkAction>(R.id.work_pause).click {
            autoWorkView?.changeTaskStatus()
        }
        requireView().findViewById<WorkAction>(R.id.work_start).click {
            autoWorkView?.changeTaskStatus()
        }
        requireView().findViewById<WorkAction>(R.id.work_finish).click {
            // Confirming this dialog asks the host to end the task queue.
            stopTaskQueueDialog?.show()
        }
        requireView().findViewById<Button>(R.id.ll_set_location).click {
            startLocationActivity()
        }
        requireView().findViewById<Button>(R.id.ll_set_clean_mode).click {
            startCleanModeActivity()
        }
        // Runs inside initView because it needs requireView(). For non-advanced users it returns
        // at once, so edit_config keeps its layout visibility.
        showEditButton()
        requireView().findViewById<TextView>(R.id.edit_config).click {
            showEntranceDialog()
        }
    }

    override fun onResume() {
        super.onResume()
        // Closes the ActionRecord event that jumpDialog opens before it launches the map editor or
        // the config activity.
        ActionRecord.endEvent()
    }

    private val stopTaskQueueDialog: CommonTextTipsDialog? by lazy {
        context?.let {
            return@lazy CommonTextTipsDialog(it).apply {
                title(R.string.common_util_tips)
                content(R.string.easy_end_tadk)
                onConfirmButtonClicked {
                    dismiss()
                    autoWorkView?.endTaskQueue()
                }
            }
        }
    }

    /**
     * Built once on first use. Position 0 first shows a tip; after that is confirmed, it fetches
     * the selected map and opens the map editor. Position 1 opens the parameter config screen
     * through a CC component call.
     */
    private val jumpDialog: CommonSelectListDialog? by lazy {
        context?.let {
            return@lazy CommonSelectListDialog(it)
                    .title(getString(R.string.ds_hint))
                    .setStringData(
                            mutableListOf(
                                    getString(R.string.pm_map_edit_title),
                                    getString(R.string.para_edit)
                            )
                    )
                    .onConfirmButtonClickedWithResult { pos ->
                        when (pos) {
                            0 -> CommonTextTipsDialog(it)
                                    .content(R.string.changes_come_into_effect_next_time)
                                    .singleButton(true)
                                    .btnConfirmContent(R.string.tip_i_know)
                                    .onConfirmButtonClicked {
                                        dismiss()
                                        // A response without "currentMap" maps to an empty map
                                        // name instead of failing.
                                        val observable: Observable<String> = Api.getSelectedMap()
                                                .rxData()
                                                .map { jsonObject -> jsonObject["currentMap"]?.asString ?: "" }
                                        commit(observable) { mapName ->
                                            val intent = Intent(it.context, Class.forName("com.gs.gscontroler.mapmange.activity.MapEditActivity_"))
                                            // The map editor receives the fetched name under the
                                            // "mapName" extra.
                                            intent.putExtra("mapName", mapName)
                                            it.context.startActivity(intent)
                                            ActionRecord.startEvent("MapEditActivity")
                                        }
                                    }
                                    .show()
                            1 -> {
                                CC.obtainBuilder("EcobotConfig")
                                        .setContext(it)
                                        .setActionName("EcobotConfigActivity")
                                        .build().call()
                                ActionRecord.startEvent("EcobotConfigActivity")
                            }
                        }
                    }
        }
    }

    /**
     * Unlock latch for the hidden edit button. It is set only by the five-tap gesture, and nothing
     * in this class resets it.
     */
    private var showButtonToggle = false
    private var showConfigEntranceButton = false
        set(value) {
            // Until the latch is set, writes are dropped. For example, the move animator's end
            // sets the value to true, but the field stays false and edit_config's visibility is
            // left as it is.
            if (showButtonToggle) {
                field = value
                requireView().findViewById<TextView>(R.id.edit_config).visibility = value.visible()
            }
        }

    private fun showEntranceDialog() {
        jumpDialog?.show()
    }

    private fun showEditButton() {
        // The gesture is wired only for advanced users.
        if (!GsCommSDK.advancedUser) {
            return
        }
        //检查连续点击5次，然后如果是在暂停状态下显示配置按钮
        val shareObservable = requireView().findViewById<SVGTextView>(R.id.tv_work_progress)
                .rxClick(0L)
                .share()
        // Observable.just emits one list once, so combineLatest pairs every timestamp with that
        // same list, and the list acts as a running store of click times. Clicks made while not
        // paused are filtered out before they are timestamped.
        Observables.combineLatest(
                shareObservable.filter {
                    isWorkPause
                }.timestamp().map { it.time() },
                Observable.just(mutableListOf<Long>())
        )
                .map {
                    // Every accepted click time is appended. The list is emptied only when a match
                    // is found.
                    it.second.add(it.first)
                    it.second
                }
                .map {
                    // 5 clicks within 2 seconds
                    val matched = it.size >= 5 && it.last() - it[it.size - 5] <= 2000
                    if (matched) {
                        it.clear()
                    }
                    matched
                }
                .filter {
                    it
                }
                .bindOnDestroy()
                .commit {
                    // The latch must be set before the assignment below, or the setter discards
                    // it.
                    showButtonToggle = true
                    showConfigEntranceButton = true
                }
    }

    private fun startCleanModeActivity() {
        CC.obtainBuilder("CleanConfigurationComponentCC")
                .setContext(context)
                .setActionName("custommodeactivity")
                .build()
                .call()

    }

    /**
     * Opens initial positioning with flags packed into a Bundle, passed as the "bundle" parameter.
     */
    private fun startLocationActivity() {
        val builder = CC.obtainBuilder("Easy")
                .setContext(context)
                .setActionName("InitialPositioningActivity")
        val bundle: Bundle = Bundle().apply {
            putBoolean("inWorking", true)
            putBoolean("initExistDirect", true)
            putBoolean("normalUser", true)
        }
        builder.addParam("bundle", bundle).build().call()
    }

    override fun updateTaskInfo(taskQueues: TaskQueues) {
        requireView().findViewById<TextView>(R.id.tv_job_name).text = taskQueues.name
    }

    override fun updateProgressTask(
        progress: Int,
        subTaskName: String
    ) {
        // Progress is shown as a bare integer, with no formatting added here.
        requireView().findViewById<SVGTextView>(R.id.tv_work_progress).text = progress.toString()
        requireView().findViewById<TextView>(R.id.tv_task_name).text = subTaskName
    }


    override fun workStatusChanged(workType: WorkType) {
        // IDLE and PAUSE both reveal start and finish. START and RESUME bring back pause and hide
        // the countdown view. TERMINATED leaves the screen unchanged.
        when (workType) {
            WorkType.IDLE -> {
                generateHidePauseAnimator().start()
            }
            WorkType.START, WorkType.RESUME -> {
                generateShowPauseAnimator().start()
                requireView().findViewById<CountDownView>(R.id.work_total_count_view).visibility = View.GONE
            }
            WorkType.PAUSE -> {
                generateHidePauseAnimator().start()
            }
            WorkType.TERMINATED -> {
            }
        }
    }

    override fun taskFinished() {
        // Forces the displayed progress to 100, whatever the last progress update was.
        requireView().findViewById<SVGTextView>(R.id.tv_work_progress).text = 100.toString()
    }

    override fun onDestroyView() {
        // Stops the animators before the view is destroyed. Their callbacks call requireView(),
        // which throws once the view is gone.
        cancelAllAnimation()
        super.onDestroyView()
        Debug.i("onDestroyView", TAG)
    }

    private var hidePauseAnimator: ValueAnimator? = null
    private var showPauseAnimator: ValueAnimator? = null
    private var moveStartFinishAnimator: ValueAnimator? = null
    /**
     * Second stage of the reveal. move is a quarter of the pause button's width. With a width of
     * 200, start slides from translationX 50 to 0, finish from −50 to 0, and the alpha of both and
     * of ll_user_action rises from 0 to 1 over 500 ms.
     */
    private fun generateMoveStartFinish(): ValueAnimator {
        val move = requireView().findViewById<WorkAction>(R.id.work_pause).width / 4.0f
        // Cancels only an earlier move animator. The hide and show generators are not touched
        // here.
        moveStartFinishAnimator?.cancel()
        Debug.i("generateMoveStartFinish start", TAG)
        moveStartFinishAnimator = ValueAnimator.ofFloat(0.0f, move).apply {
            duration = 500
            addUpdateListener {
                val value = it.animatedValue as Float
                requireView().findViewById<WorkAction>(R.id.work_start).translationX = move - value
                requireView().findViewById<WorkAction>(R.id.work_finish).translationX = -move + value
                requireView().findViewById<WorkAction>(R.id.work_start).alpha =
                    it.animatedValue as Float / move
                requireView().findViewById<WorkAction>(R.id.work_finish).alpha =
                    it.animatedValue as Float / move
                requireView().findViewById<LinearLayout>(R.id.ll_user_action).alpha = it.animatedValue as Float / move

            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?, isReverse: Boolean) {
                    super.onAnimationStart(animation, isReverse)
                    // Stops the pause button's own animation as the slide begins.
                    requireView().findViewById<WorkAction>(R.id.work_pause).endAnimator()
                }

                override fun onAnimationEnd(animation: Animator?) {
                    Debug.i("generateMoveStartFinish onAnimationEnd", TAG)
                    // Cancelling an animator also calls onAnimationEnd, so the work below runs
                    // only when the full distance was reached.
                    if ((animation as ValueAnimator).animatedValue as Float != move) return
                    hidePauseAnimator?.cancel()
                    requireView().findViewById<WorkAction>(R.id.work_start).startAnimator()
                    requireView().findViewById<WorkAction>(R.id.work_finish).startAnimator()
                    // Marks the paused layout as settled, which allows the five-tap gesture, and
                    // asks to show the edit button. That request takes effect only if the button
                    // is unlocked.
                    isWorkPause = true
                    showConfigEntranceButton = true
                }

                override fun onAnimationCancel(animation: Animator?) {
                    super.onAnimationCancel(animation)
                    Debug.i("generateMoveStartFinish onAnimationCancel", TAG)
                }
            })
        }
        return moveStartFinishAnimator!!
    }

    /**
     * True only after the reveal finishes and false only after the pause button is restored. The
     * tap filter reads it.
     */
    private var isWorkPause: Boolean = false
    /**
     * First stage of the reveal: it fades the pause button from 1 to 0, then swaps visibility and
     * chains into the move animation, so the swap takes about one second in total.
     */
    private fun generateHidePauseAnimator(): ValueAnimator {
        // Removes all listeners first, so animators cancelled here do not run their completion
        // steps.
        cancelAllAnimation()
        Debug.i("generateHidePauseAnimator start", TAG)
        hidePauseAnimator = ValueAnimator.ofFloat(1.0f, 0.0f).apply {
            duration = 500
            addUpdateListener {
                requireView().findViewById<WorkAction>(R.id.work_pause).alpha = it.animatedValue as Float
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    Debug.i("generateHidePauseAnimator onAnimationEnd", TAG)
                    // The swap is skipped unless the fade actually reached 0.
                    if ((animation as ValueAnimator).animatedValue as Float != 0.0f) return
                    moveStartFinishAnimator?.cancel()
                    requireView().findViewById<WorkAction>(R.id.work_pause).visibility = View.GONE
                    requireView().findViewById<WorkAction>(R.id.work_start).visibility = View.VISIBLE
                    // Start, finish and ll_user_action are made visible at alpha 0, so the move
                    // animation can fade them in without a flash.
                    requireView().findViewById<WorkAction>(R.id.work_start).alpha = 0.0f
                    requireView().findViewById<WorkAction>(R.id.work_finish).visibility = View.VISIBLE
                    requireView().findViewById<WorkAction>(R.id.work_finish).alpha = 0.0f
                    requireView().findViewById<LinearLayout>(R.id.ll_user_action).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.ll_user_action).alpha = 0.0f
                    generateMoveStartFinish().start()
                }

                override fun onAnimationCancel(animation: Animator?) {
                    super.onAnimationCancel(animation)
                    Debug.i("generateHidePauseAnimator onAnimationCancel ", TAG)
                }
            })
        }
        return hidePauseAnimator!!
    }

    private fun generateShowPauseAnimator(): ValueAnimator {
        cancelAllAnimation()
        Debug.i("generateShowPauseAnimator start", TAG)

        // Fades start, finish and ll_user_action from 1 to 0, then restores the pause button.
        showPauseAnimator = ValueAnimator.ofFloat(1.0f, 0.0f).apply {
            duration = 500
            addUpdateListener {
                requireView().findViewById<WorkAction>(R.id.work_start).alpha =
                    it.animatedValue as Float
                requireView().findViewById<WorkAction>(R.id.work_finish).alpha =
                    it.animatedValue as Float
                requireView().findViewById<LinearLayout>(R.id.ll_user_action).alpha =
                    it.animatedValue as Float

            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?, isReverse: Boolean) {
                    super.onAnimationStart(animation, isReverse)
                    requireView().findViewById<WorkAction>(R.id.work_start).endAnimator()
                    requireView().findViewById<WorkAction>(R.id.work_finish).endAnimator()
                }

                override fun onAnimationEnd(animation: Animator?) {
                    Debug.i("generateShowPauseAnimator onAnimationEnd", TAG)
                    // A cancelled fade ends early, so this check skips the swap and keeps the
                    // current flags.
                    if ((animation as ValueAnimator).animatedValue as Float != 0.0f) return
                    requireView().findViewById<WorkAction>(R.id.work_start).visibility = View.GONE
                    requireView().findViewById<WorkAction>(R.id.work_finish).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.ll_user_action).visibility = View.GONE
                    requireView().findViewById<WorkAction>(R.id.work_pause).visibility = View.VISIBLE
                    requireView().findViewById<WorkAction>(R.id.work_pause).alpha = 1.0f
                    requireView().findViewById<WorkAction>(R.id.work_pause).startAnimator()
                    this@WorkTotalFragment.isWorkPause = false
                    // Hides the edit button again, which has an effect only if it was unlocked.
                    showConfigEntranceButton = false
                }

                override fun onAnimationCancel(animation: Animator?) {
                    super.onAnimationCancel(animation)
                    Debug.i("generateShowPauseAnimator onAnimationCancel", TAG)
                }
            })
        }
        return showPauseAnimator!!
    }


    /**
     * Listeners are removed before each cancel(), so the cancel and end callbacks do not run their
     * completion steps. The fields keep their animator objects afterwards.
     */
    private fun cancelAllAnimation() {
        showPauseAnimator?.removeAllUpdateListeners()
        showPauseAnimator?.removeAllListeners()
        showPauseAnimator?.cancel()

        hidePauseAnimator?.removeAllUpdateListeners()
        hidePauseAnimator?.removeAllListeners()
        hidePauseAnimator?.cancel()

        moveStartFinishAnimator?.removeAllUpdateListeners()
        moveStartFinishAnimator?.removeAllListeners()
        moveStartFinishAnimator?.cancel()
    }
}
