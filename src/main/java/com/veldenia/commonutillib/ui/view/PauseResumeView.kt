/*
 * A pause/resume control that inflates a layout holding pause, resume and stop WorkAction buttons
 * inside an fl_action container, and switches between a running look (pause shown) and a paused
 * look (resume and stop shown). The status changes from two sources: robot status codes observed
 * on WsRobotStatus.pauseResume, and the default pause callback after a user pause request. A click
 * builds a request on ActionController, wraps it with loadingDialog, and passes it to commit
 * together with a callback the caller can replace. XML attributes set the button size and the
 * container size. Three ValueAnimator factories build fade and slide transitions between the two
 * looks, and onDetachedFromWindow cancels and clears all three.
 */
package com.veldenia.commonutillib.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.veldenia.commonutillib.R
import com.veldenia.commonutillib.http.NoticeStatus
import com.veldenia.commonutillib.http.WsRobotStatus
import com.veldenia.commonutillib.rx.LifecycleOwnerScope
import com.veldenia.commonutillib.rx.loadingDialog
import com.veldenia.commonutillib.util.AppLog
import com.veldenia.commonutillib.util.Debug
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.pt2pxInt
import com.veldenia.commonutillib.util.toJson
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * LifecycleOwnerScope supplies the lifecycleOwner and the commit that the observer and the click
 * handlers below use.
 */
class PauseResumeView : FrameLayout, LifecycleOwnerScope {


    /**
     * Button diameter used when the XML gives no innerCircleSize attribute.
     */
    private var defaultCircleSize: Int = 100.pt2pxInt()
    /**
     * Ratio of the fl_action width to its height, overridden by the scaleWidth attribute.
     */
    private var defaultScaleWidth: Float = 2f

    private var innerCircleSize: Int = defaultCircleSize
    private var scaleWidth: Float = defaultScaleWidth

    /**
     * Container size applied by setSize. initAttributes recomputes both from the XML values:
     * innerCircleSize 120 with scaleWidth 2 gives 240 by 120.
     */
    private var mWidth = (defaultCircleSize * scaleWidth).pt2pxInt()
    private var mHeight = innerCircleSize

    /**
     * These are kept so that building a new animator can cancel the previous one, and so that
     * onDetachedFromWindow can stop all three.
     */
    private var showPauseAnimator:ValueAnimator?=null
    private var hidePauseAnimator:ValueAnimator?=null
    private var moveResumeStopAnimator:ValueAnimator?=null

    enum class Status {
        RUNNING, PAUSED
    }


    /**
     * Built on the first click. pause, stop and resume each take their request from it.
     */
    private val actionController by lazy {
        ActionController()
    }

    /**
     * This default moves the view to PAUSED once commit runs it. The resume and stop defaults do
     * nothing, so those transitions rely on the robot status observer.
     */
    private var pauseCallBack: () -> Unit = {
        changeStatus(Status.PAUSED)
    }
    private var resumeCallBack: () -> Unit = {
    }
    private var stopCallBack: () -> Unit = {
    }

    // Button visibility is only updated when the status actually changes
    private var status: Status by object : ObservableProperty<Status>(Status.RUNNING) {
        override fun beforeChange(property: KProperty<*>, oldValue: Status, newValue: Status): Boolean =
            oldValue != newValue

        // The initial RUNNING value never reaches this method, so until the first real change the
        // button visibility comes from the inflated layout.
        override fun afterChange(property: KProperty<*>, oldValue: Status, newValue: Status) {
            when (newValue) {
                Status.RUNNING -> {
                    findViewById<WorkAction>(R.id.work_resume).setVisibility(View.GONE)
                    findViewById<WorkAction>(R.id.work_stop).setVisibility(View.GONE)
                    findViewById<WorkAction>(R.id.work_pause).setVisibility(View.VISIBLE)
                }
                Status.PAUSED -> {
                    findViewById<WorkAction>(R.id.work_pause).setVisibility(View.GONE)
                    findViewById<WorkAction>(R.id.work_resume).setVisibility(View.VISIBLE)
                    findViewById<WorkAction>(R.id.work_stop).setVisibility(View.VISIBLE)

                }
            }
            AppLog.collect("[Navigate Dialog] :status/${newValue.name}-work_resume.visibility/${findViewById<WorkAction>(R.id.work_resume).visibility}-work_stop.visibility/${findViewById<WorkAction>(R.id.work_stop).visibility}-work_pause.visibility/${findViewById<WorkAction>(R.id.work_pause).visibility}")
        }
    }

    /**
     * A view created in code never calls setSize, so its buttons and container keep the sizes from
     * the layout XML.
     */
    constructor(context: Context) : super(context) {
        initView()
        // Created in code, so onFinishInflate never runs for this view.
        robotStatusChanged()
        handleUserAction()
    }

    /**
     * For an XML view, the observer and the click handlers are wired in onFinishInflate, which the
     * framework calls after inflating this view.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
        initAttributes(context, attrs)
        setSize()

    }

    /**
     * Inflates the buttons and fl_action directly into this FrameLayout. Every findViewById in
     * this class depends on this, which is why each constructor calls it first.
     */
    fun initView() {
        LayoutInflater.from(context)
            .inflate(R.layout.common_util_pause_resume, this)
    }

    /**
     * getDimensionPixelSize returns innerCircleSize in pixels. The width is truncated by toInt, so
     * 75 with scaleWidth 1.5 gives 112. A size of zero or less leaves mWidth and mHeight
     * unchanged, but it is still stored and passed to the buttons by setSize.
     */
    private fun initAttributes(context: Context, attrs: AttributeSet) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.PauseResumeView)
        scaleWidth = a.getFloat(R.styleable.PauseResumeView_scaleWidth, defaultScaleWidth)
        innerCircleSize =
            a.getDimensionPixelSize(R.styleable.PauseResumeView_innerCircleSize, defaultCircleSize)
        if (innerCircleSize > 0) {
            mWidth = (innerCircleSize * scaleWidth).toInt()
            mHeight = innerCircleSize
        }

        a.recycle()
    }



    /**
     * Cancelling a started ValueAnimator also delivers onAnimationCancel and onAnimationEnd to its
     * listeners, so the end handlers below can still change visibility here. The listeners are
     * removed only after that, so a later start or cancel of the same animator no longer calls
     * back into this view.
     */
    override fun onDetachedFromWindow() {
        showPauseAnimator?.let {
            it.cancel()
            it.removeAllUpdateListeners()
            it.removeAllListeners()
        }
        hidePauseAnimator?.let {
            it.cancel()
            it.removeAllUpdateListeners()
            it.removeAllListeners()
        }

        moveResumeStopAnimator?.let {
            it.cancel()
            it.removeAllUpdateListeners()
            it.removeAllListeners()
        }

        super.onDetachedFromWindow()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        robotStatusChanged()
        handleUserAction()

    }


    /**
     * The observer is bound to the scope's lifecycleOwner. A code in PAUSE_CODE_LIST, such as
     * 1541, gives PAUSED, and a code in START_RESUME_CODE_LIST, such as 845, gives RUNNING. A null
     * statusCode or any other code leaves the status unchanged.
     */
    private fun robotStatusChanged() {
        WsRobotStatus.pauseResume.observe(this.lifecycleOwner, Observer<NoticeStatus> {
            AppLog.collect("[Navigate Dialog] :preChange/${it.toJson()}")
            val robotStatus = it?.statusCode
            if (PAUSE_CODE_LIST.contains(robotStatus)) {
                this@PauseResumeView.changeStatus(Status.PAUSED)
            } else if (START_RESUME_CODE_LIST.contains(robotStatus)) {
                this@PauseResumeView.changeStatus(Status.RUNNING)
            }
        })
    }

    /**
     * Only visible buttons can be tapped, so the current status decides which of these requests a
     * user can send.
     */
    private fun handleUserAction() {
        findViewById<WorkAction>(R.id.work_resume).click {
            resume()
        }

        findViewById<WorkAction>(R.id.work_pause).click {
            pause()
        }

        findViewById<WorkAction>(R.id.work_stop).click {
            stop()
        }
    }

    /**
     * A call with the current status is dropped by beforeChange, so no visibility update or log
     * happens.
     */
    internal fun changeStatus(newStatus: Status) {
        status = newStatus
    }

    /**
     * Replaces all three callbacks at once, and any argument left out becomes an empty lambda.
     * That also drops the default pause callback, so afterwards the view turns PAUSED only through
     * the robot status observer or through a pause callback that calls changeStatus.
     */
    fun setActionCallback(
        resumeCallBack: () -> Unit = {},
        pauseCallBack: () -> Unit = {},
        stopCallBack: () -> Unit = {}
    ) {
        this.resumeCallBack = resumeCallBack
        this.pauseCallBack = pauseCallBack
        this.stopCallBack = stopCallBack

    }

    /**
     * Each button gets innerCircleSize, and fl_action gets mWidth by mHeight. Reassigning
     * layoutParams makes the container lay out again.
     */
    private fun setSize() {
        findViewById<WorkAction>(R.id.work_pause).setSize(innerCircleSize)
        findViewById<WorkAction>(R.id.work_resume).setSize(innerCircleSize)
        findViewById<WorkAction>(R.id.work_stop).setSize(innerCircleSize)

        val viewGroup = findViewById<ConstraintLayout>(R.id.fl_action)
        val lp = findViewById<ConstraintLayout>(R.id.fl_action).layoutParams
        lp.width = mWidth
        lp.height = mHeight
        viewGroup.layoutParams = lp
    }

    /**
     * The request is wrapped by loadingDialog and passed to commit with the callback as its block,
     * so the callback runs only when commit invokes that block. stop and resume follow the same
     * pattern.
     */
    private fun pause() {
        commit(actionController.pause().loadingDialog()) {
            pauseCallBack()
        }

    }

    private fun stop() {
        commit(actionController.stop().loadingDialog()) {
            stopCallBack()
        }

    }


    private fun resume() {
        commit(actionController.resume().loadingDialog()) {
            resumeCallBack()
        }

    }

    /**
     * Matched against NoticeStatus.statusCode in robotStatusChanged. A code found in neither list
     * is ignored.
     */
    companion object {
        val PAUSE_CODE_LIST = listOf(1541, 844)
        val START_RESUME_CODE_LIST = listOf(
            1231,
            1201,
            1205,
            1251,
            2503,
            845,
            841,
            1502,
            1542
        )
    }

    /**
     * Returns the animator without starting it, so the caller must start it, as with the other two
     * factories. The margin is a quarter of the pause button's current width, using integer
     * division.
     */
    private  fun generateMoveResumeStop():ValueAnimator {
        val moveMargin = findViewById<WorkAction>(R.id.work_pause).width / 4
        moveResumeStopAnimator?.cancel()

        Debug.i("generateMoveStartFinish start")
        // The value runs from 0 to moveMargin over 500 ms. Resume slides in from +moveMargin and
        // stop from -moveMargin, both reaching translationX 0, while both fade in. For a 100 px
        // pause button the margin is 25, and a value of 10 gives resume 15, stop -15 and alpha
        // 0.4.
        val valueAnimator  = ValueAnimator.ofFloat(0f,moveMargin.toFloat())
        valueAnimator.duration=500
        valueAnimator.addUpdateListener { animation ->
            val curValue = animation.animatedValue as Float
            findViewById<WorkAction>(R.id.work_resume).translationX =
                moveMargin - curValue
            findViewById<WorkAction>(R.id.work_stop).translationX =
                -moveMargin + curValue

            findViewById<WorkAction>(R.id.work_resume).alpha=  (animation.animatedValue as Float)/moveMargin
            findViewById<WorkAction>(R.id.work_stop).alpha=  (animation.animatedValue as Float)/moveMargin


        }

        valueAnimator.addListener (object : AnimatorListenerAdapter() {

            // Stops the pause button's own animation as the slide begins.
            override fun onAnimationStart(animation: Animator?, isReverse: Boolean) {
                super.onAnimationStart(animation, isReverse)
                findViewById<WorkAction>(R.id.work_pause).endAnimator()

            }
            // Also reached through cancel() on a started animator. It cancels any running fade of
            // the pause button, then starts the resume and stop animations.
            override fun onAnimationEnd(animation: Animator?) {

                Debug.i("generateMoveStartFinish onAnimationEnd")
                hidePauseAnimator?.cancel()
                findViewById<WorkAction>(R.id.work_resume).startAnimator()
                findViewById<WorkAction>(R.id.work_stop).startAnimator()
            }

            override fun onAnimationCancel(animation: Animator?) {
                super.onAnimationCancel(animation)
                Debug.i("generateMoveStartFinish onAnimationEnd")
            }
        })

        moveResumeStopAnimator = valueAnimator

        return valueAnimator
    }
    /**
     * Fades the pause button from alpha 1 to 0 over 500 ms.
     */
    private fun generateHidePauseAnimator(): ValueAnimator {
        hidePauseAnimator?.cancel()
        Debug.i("generateHidePauseAnimator start")

        val valueAnimator  = ValueAnimator.ofFloat(1f,0f)
        valueAnimator.duration=500
        valueAnimator.addUpdateListener { animation ->
            val curValue = animation.animatedValue as Float
            findViewById<WorkAction>(R.id.work_pause).alpha = curValue;

        }

        valueAnimator.addListener (object : AnimatorListenerAdapter() {
            // Leaves resume and stop visible at alpha 0, the state from which the slide animator
            // raises them to 1. These visibility changes bypass the status field, so status keeps
            // its old value.
            override fun onAnimationEnd(animation: Animator?) {
                Debug.i("generateHidePauseAnimator onAnimationEnd")
                moveResumeStopAnimator?.cancel()
                findViewById<WorkAction>(R.id.work_pause).setVisibility(View.GONE)
                findViewById<WorkAction>(R.id.work_resume).setVisibility(View.VISIBLE)
                findViewById<WorkAction>(R.id.work_stop).setVisibility(View.VISIBLE)
                findViewById<WorkAction>(R.id.work_resume).alpha=0f
                findViewById<WorkAction>(R.id.work_stop).alpha=0f
            }

            override fun onAnimationCancel(animation: Animator?) {
                super.onAnimationCancel(animation)
                Debug.i("generateHidePauseAnimator onAnimationCancel ")
            }
        })
        hidePauseAnimator = valueAnimator

        return valueAnimator
    }

    /**
     * Fades resume and stop from alpha 1 to 0 over 500 ms, after stopping their own animations
     * when the fade starts.
     */
    private fun generateShowPauseAnimator(): ValueAnimator {
        showPauseAnimator?.cancel()
        Debug.i("generateShowPauseAnimator start")
        val valueAnimator = ValueAnimator.ofFloat(1f,0f)
        valueAnimator.duration=500
        valueAnimator.addUpdateListener { animation ->
            findViewById<WorkAction>(R.id.work_resume).alpha =  animation.animatedValue as Float
            findViewById<WorkAction>(R.id.work_stop).alpha =  animation.animatedValue as Float
        }
        valueAnimator.addListener (object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?, isReverse: Boolean) {
                super.onAnimationStart(animation, isReverse)
                findViewById<WorkAction>(R.id.work_resume).endAnimator()
                findViewById<WorkAction>(R.id.work_stop).endAnimator()

            }
            // Switches to the running look: resume and stop are hidden, and pause is shown at full
            // alpha with its own animation started. Like the hide handler, this does not update
            // status.
            override fun onAnimationEnd(animation: Animator?) {
                Debug.i("generateShowPauseAnimator onAnimationEnd")

                findViewById<WorkAction>(R.id.work_resume).setVisibility(View.GONE)
                findViewById<WorkAction>(R.id.work_stop).setVisibility(View.GONE)
                findViewById<WorkAction>(R.id.work_pause).setVisibility(View.VISIBLE)
                findViewById<WorkAction>(R.id.work_pause).alpha =1f
                findViewById<WorkAction>(R.id.work_pause).startAnimator()

            }

            override fun onAnimationCancel(animation: Animator?) {
                super.onAnimationCancel(animation)
                Debug.i("generateShowPauseAnimator onAnimationCancel")
            }
        })

        showPauseAnimator = valueAnimator
        return valueAnimator
    }
}
