/*
 * Keeps the screen locked behind a password keypad while covering it with either an idle media
 * overlay (looping video, a picture slideshow, or audio with the slideshow) or a task progress
 * overlay. The presenter picks the overlay through playVideo, playPicture, playAudio and execTask,
 * and checks the credentials sent from the login button. Every user interaction restarts a timer
 * that shows the current overlay again after timeout seconds and restarts the presenter. Both
 * overlays share mGesturePath and mHitLinkedList: a drag longer than 10 px is discarded, and three
 * quick taps call threeHitsEvent. AutoModeController.isLock is set in initView and cleared in
 * onDestroy, unless onStop has replaced this instance through relaunch.
 */
package com.veldenia.lockscreen

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.os.Build
import android.os.SystemClock
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.VideoView

import androidx.lifecycle.MutableLiveData

import com.bumptech.glide.Glide
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.diy.LogoProvider
import com.veldenia.commonutillib.http.ProgressStatusData
import com.veldenia.commonutillib.http.UserBean
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.rx.rxpermissions.RxPermissions
import com.veldenia.commonutillib.ui.dialog.TipsDialog
import com.veldenia.commonutillib.ui.view.MeterView
import com.veldenia.commonutillib.ui.view.OnCallRunningView
import com.veldenia.commonutillib.ui.view.PassWordKeyBoardView
import com.veldenia.commonutillib.ui.view.SVGTextView
import com.veldenia.commonutillib.ui.view.dropDownMenu.ForbidDropDown
import com.veldenia.commonutillib.ui.view.visible
import com.veldenia.commonutillib.util.AioHelper
import com.veldenia.commonutillib.util.GsMMKV
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.commonutillib.util.toBean
import com.veldenia.commonutillib.util.toIntOrDefault
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.tryCatch
import com.veldenia.commonutillib.util.warnToast
import com.veldenia.gsdatalib.business.AutoModeController
import com.veldenia.gsservicesdkgenerate.RobotWorkStatus
import com.scwang.wave.MultiWaveHeader

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.io.File
import java.util.LinkedList
import java.util.concurrent.TimeUnit

import pl.droidsonroids.gif.GifImageView

@Presenter(LockScreenPresenterImpl::class)
class LockScreenActivity : BaseActivity<LockScreenContract.Presenter>(), LockScreenContract.View ,ForbidDropDown {


    /**
     * Set only in finish(), before super.finish(), so that relaunch() does not reopen an activity
     * that closed itself.
     */
    private var finishByMyself = false

    /**
     * Set by relaunch(); the new instance holds the auto-mode lock, so this one leaves it set.
     */
    private var relaunched = false

    /**
     * Created on the first playAudio call and reused for every track after that; it is stopped and
     * released in onDestroy only when the current media type is AUDIO.
     */
    private var mediaPlayer: MediaPlayer? = null


    /**
     * Added to the content on the first showTemporaryMoveView call. While it is visible,
     * canShowLockView is false, so execTask updates and the inactivity timer are ignored.
     */
    private var temporaryMoveView: TemporaryMoveView? = null

    /**
     * The pending inactivity timer. It is disposed and replaced on every interaction, so only the
     * timer from the latest touch can fire.
     */
    private var touchDispose: Disposable? = null

    /**
     * The slideshow subscription. It is disposed before a new one starts, so two intervals never
     * load into the same image view.
     */
    private var pictureDispose: Disposable? = null

    /**
     * The full-screen media overlay, null until initVideoAndPictureLayer runs. Taps hide it with
     * GONE rather than removing it, so it can be shown again.
     */
    var videoAndPictureLayerView: View? = null
    /**
     * The task overlay, created by the first execTask call. Once it exists, getPlayView returns it
     * in preference to the media overlay.
     */
    var execTaskProgressView: View? = null

    override fun getLayoutID(): Int = R.layout.ls_activity_lock_screen

    /**
     * Read once, when the activity is constructed, from the "userInfo" JSON in MMKV. When it is
     * null the username field shows "admin".
     */
    val users = GsMMKV.mmkv.getString("userInfo", null)?.let { toBean(it, UserBean::class.java) }
    /**
     * Timestamps of recent taps on an overlay, filled by checkThreeHits and cleared by every tap,
     * drag or hide.
     */
    val mHitLinkedList = LinkedList<Long>()

    /**
     * The password field is filled only by PassWordKeyBoardView, so the system keyboard is
     * suppressed: on API 21 and later through setShowSoftInputOnFocus(false), on older versions by
     * making the field unfocusable in touch mode.
     */
    override fun initView() {
        if (Build.VERSION.SDK_INT >= 21) {
            val et_password = findViewById<EditText>(R.id.tv_password)
            et_password.setShowSoftInputOnFocus(false)
        } else {
            val et_password = findViewById<EditText>(R.id.tv_password)
            et_password.isFocusableInTouchMode = false
        }
        RxPermissions(this@LockScreenActivity).request(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE).commit()

        title = getString(R.string.ls_unlock)
        backTitle.visibility = View.GONE
        systemBarView.visibility = View.GONE

        findViewById<TextView>(R.id.tv_username)
                .text = users?.username ?: "admin"

        val passWordKeyBoardView = findViewById<PassWordKeyBoardView>(R.id.password_view)
        passWordKeyBoardView.bindTextView(findViewById(R.id.tv_password))
        // Sends the displayed username and the typed password to presenter.verify; the presenter
        // empties the keypad through clearInput.
        findViewById<Button>(R.id.btn_login)
                .setOnClickListener { presenter.verify(findViewById<TextView>(R.id.tv_username).text.toString(), findViewById<EditText>(R.id.tv_password).text.toString()) }
        // Each event on the channel keyed by the hash of "REQUEST_CHANGE_AUTO_MODE" hides
        // whichever overlays are showing and pauses playback through checkTouch.
        RxBus.toListener("REQUEST_CHANGE_AUTO_MODE".hashCode(), String::class.java).bindonDestroy(this).commit {
            videoAndPictureLayerView?.let { view -> checkTouch(view) }
            execTaskProgressView?.let { view -> checkTouch(view) }
        }
        // Set before presenter.start(). onDestroy clears it unless this instance relaunched a new
        // one.
        AutoModeController.isLock = true
        presenter.start()

        click(findViewById<ImageView>(R.id.warning_icon)) {
            warnToast(getString(R.string.unlock_first))
        }
        click(findViewById<SVGTextView>(R.id.temporary_moved)) {
            showTemporaryMoveView()
        }
    }
    /**
     * Loaded on first use and shown by showDefaultPicture when no media files exist.
     */
    val drawable: Drawable?
    by lazy {  LogoProvider.getLockViewImage() }

    /**
     * The first call inflates the media overlay and adds it with the on-call tip view; later calls
     * only make it visible again. On ACTION_UP, a path longer than 10 px is cleared by checkPath
     * and the event is not passed to the detector, so a swipe never counts as a tap; any other
     * release counts as a hit. All other events go to mImageGestureDetector, which builds the path
     * and hides the overlay on a confirmed single tap.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Synchronized
    private fun initVideoAndPictureLayer() {
        if (videoAndPictureLayerView == null) {
            videoAndPictureLayerView = View.inflate(this, R.layout.ls_activity_video_picture, null).apply {
                isClickable = true
                // A height of -1 is MATCH_PARENT.
                addContentView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, -1))
                setOnTouchListener { v, event ->
                    if (event.actionMasked == MotionEvent.ACTION_UP) {
                        // A drawn path is consumed here instead of being passed to the detector
                        if (!mGesturePath.isEmpty && PathMeasure(mGesturePath, false).length > 10) {
                            checkPath()
                            return@setOnTouchListener false
                        } else {
                            checkThreeHits()
                        }
                    }
                    mImageGestureDetector.onTouchEvent(event)
                }
            }
            // Added only once, after the overlay. It is a later child of the content frame, so it
            // is drawn above the overlay.
            addOnCallRunningTipView()

        } else {
            videoAndPictureLayerView?.visibility = View.VISIBLE

        }
    }

    /**
     * Resets the tap history every time. If v is showing, it is hidden, the VideoView and the
     * MediaPlayer are paused if they are playing, and the method returns true. It returns false
     * when v was already hidden.
     */
    fun checkTouch(v: View): Boolean {
        mHitLinkedList.clear()
        if (v.isShown) {
            v.visibility = View.GONE
            if (findViewById<VideoView>(R.id.vv_vidoView).isPlaying) {
                findViewById<VideoView>(R.id.vv_vidoView).pause()
            }
            mediaPlayer?.also {
                if (it.isPlaying) {
                    it.pause()
                }
            }
            return true
        }
        return false
    }

    /**
     * Plays from the first video. When mediaFiles has no VIDEO entry, the default image is shown
     * instead.
     */
    override fun playVideo() {
        initVideoAndPictureLayer()
        (LockScreenManager.mediaFiles[MediaType.VIDEO])?.let { list ->
            loopPlayVideo(list, 0)
        } ?: showDefaultPicture()
    }

    private fun loopPlayVideo(videos: List<File>, index: Int) {
        findViewById<VideoView>(R.id.vv_vidoView).setVideoPath(videos[index].absolutePath)
        findViewById<VideoView>(R.id.vv_vidoView).start()
        // Each completion moves to the next file and wraps around: with 3 files the order is 0, 1,
        // 2, 0, and so on, without end.
        findViewById<VideoView>(R.id.vv_vidoView).setOnCompletionListener { loopPlayVideo(videos, (index + 1) % videos.size) }
    }

    /**
     * A level of -1 marks a missing value. If both are -1 the whole tank panel is hidden;
     * otherwise each gauge is shown or hidden on its own. For example, a cleanWaterLevel of "75"
     * sets the wave to 0.75 and the text to "75%".
     */
    private fun setCleanWaterSewageWater(deviceInfo: Map<String, String>) {
        val cleanWaterLevel = getDeviceInfoItemValue(deviceInfo, "cleanWaterLevel", -1)
        val sewageLevel = getDeviceInfoItemValue(deviceInfo, "sewageLevel", -1)
        if (cleanWaterLevel == -1 && sewageLevel == -1) {
            findViewById<LinearLayout>(R.id.water_tank).visibility = View.GONE
            return
        } else {
            findViewById<LinearLayout>(R.id.water_tank).visibility = View.VISIBLE
        }
        if (cleanWaterLevel == -1) {
            findViewById<LinearLayout>(R.id.ll_clean_water).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_clean_water).visibility = View.VISIBLE
            findViewById<MultiWaveHeader>(R.id.wv_clean_water)
                    .setProgress(cleanWaterLevel / 100f)
            findViewById<SVGTextView>(R.id.tv_clear_water).text = "${cleanWaterLevel}%"

        }

        if (sewageLevel == -1) {
            findViewById<LinearLayout>(R.id.ll_sewage_water).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_sewage_water).visibility = View.VISIBLE
            findViewById<MultiWaveHeader>(R.id.wv_sewage_water)
                    .setProgress(sewageLevel / 100f)

            findViewById<SVGTextView>(R.id.tv_sewage_water).text = "${sewageLevel}%"
        }

    }

    /**
     * Reads the entry and converts it with toIntOrDefault; both callers pass -1 as the default
     * value.
     */
    private fun getDeviceInfoItemValue(deviceInfo: Map<String, String>, itemName: String, default: Int): Int {
        return deviceInfo[itemName].toIntOrDefault(default)

    }

    private fun loopPlayPicture(pictures: List<File>) {
        pictureDispose?.dispose()
        // The interval emits 0, 1, 2 and so on every 4 s, starting at once, and the modulo turns
        // each tick into an index. With 3 pictures, indexes 0, 1, 2, 0 load at 0, 4, 8 and 12 s.
        // The subscription ends when the activity is destroyed.
        pictureDispose = Observable.interval(0, 4, TimeUnit.SECONDS)
                .map { it.toInt() % pictures.size }.bindonDestroy(this)
                .commit() {
                    Glide.with(this)
                            .load(pictures[it])
                            .into(findViewById<GifImageView>(R.id.iv_imageView))
                }
    }

    override fun playPicture() {
        initVideoAndPictureLayer()
        // When there is no PICTURE entry, the method returns right after showing the default
        // image.
        val list = LockScreenManager.mediaFiles[MediaType.PICTURE] ?: return showDefaultPicture()
        loopPlayPicture(list)
    }

    /**
     * Runs the picture slideshow (or the default image) as the visuals, then plays audio through
     * the single reused MediaPlayer.
     */
    override fun playAudio() {
        playPicture()
        mediaPlayer = mediaPlayer ?: MediaPlayer()
        (LockScreenManager.mediaFiles[MediaType.AUDIO])?.let {
            loopPlayAudio(it, 0)
        }
    }

    /**
     * reset() puts the player back in its idle state, so a new data source can be set on each
     * loop. prepare() is synchronous, and each completion wraps to the next track.
     */
    private fun loopPlayAudio(audios: List<File>, index: Int) {
        mediaPlayer?.apply {
            reset()
            setDataSource(audios[index].absolutePath)
            prepare()
            setOnCompletionListener { loopPlayAudio(audios, (1 + index) % audios.size) }
            start()
        }
    }

    /**
     * Ignored while the warning icon or the temporary move view is visible. The first call hides
     * the media overlay and adds the task overlay, whose touch handling matches the media
     * overlay's, except that its detector only hides the task view. Later calls only refresh the
     * task name, the progress and the water levels; the third element of the triple is not read.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun execTask(data: Triple<ProgressStatusData, Map<String, String>, RobotWorkStatus>) {
        if (!canShowLockView()) {
            return
        }
        if (execTaskProgressView == null) {
            videoAndPictureLayerView?.apply {
                visibility = View.GONE
            }

            execTaskProgressView = View.inflate(this, R.layout.ls_acitivity_task_progress, null).apply {
                isClickable = true
                setOnTouchListener { v, event ->
                    if (event.actionMasked == MotionEvent.ACTION_UP) {
                        if (!mGesturePath.isEmpty && PathMeasure(mGesturePath, false).length > 10) {
                            checkPath()
                            return@setOnTouchListener false
                        } else {
                            checkThreeHits()
                        }
                    }
                    mTaskGestureDetector.onTouchEvent(event)
                }
                addContentView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }
        }
        tryCatch { findViewById<SVGTextView>(R.id.tv_ls_task_name).apply { isSelected = true }.text = data.first.taskName }
        // Taken as a percentage: a value of 42 sets the meter to 0.42 and the text to "42".
        val progress = data.first.allCompleteRate
        findViewById<MeterView>(R.id.mv_task_progress).progress = progress / 100f
        findViewById<SVGTextView>(R.id.tv_task_progress).text = progress.toString()
        setCleanWaterSewageWater(data.second)
    }

    override fun showDefaultPicture() {
        initVideoAndPictureLayer()
        findViewById<GifImageView>(R.id.iv_imageView).setImageDrawable(drawable)
    }

    override fun onStop() {
        super.onStop()
        // Runs on every stop, so leaving the screen without finishing brings the lock screen back.
        relaunch()
    }

    // Reopens the lock screen when it is left without finishing itself
    private fun relaunch() {
        // Reopens only when the top activity is not already a lock screen. relaunched is set
        // before finish(), so this instance's onDestroy leaves AutoModeController.isLock set for
        // the new one.
        if (!finishByMyself && currentActivity() !is LockScreenActivity) {
            relaunched = true
            finish()
            startActivity(Intent(this@LockScreenActivity, LockScreenActivity::class.java))
        }
    }

    /**
     * The flag is set before super.finish(), so the onStop that follows does not relaunch. Event
     * 1008 is posted on every finish, including the one inside relaunch().
     */
    override fun finish() {
        finishByMyself = true
        super.finish()
        RxBus.post(1008, "")
    }

    override fun onResume() {
        super.onResume()
        // Playback resumes only when the media overlay is showing; other media types need nothing
        // here.
        if (videoAndPictureLayerView?.isShown == true) {
            when (LockScreenManager.currentMediaType) {
                MediaType.VIDEO -> if (videoAndPictureLayerView != null) findViewById<VideoView>(R.id.vv_vidoView).start()
                MediaType.AUDIO -> mediaPlayer?.start()
                else -> {

                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Pauses whether or not the overlay is visible. For video, this is done only once the
        // overlay exists.
        when (LockScreenManager.currentMediaType) {
            MediaType.VIDEO -> if (videoAndPictureLayerView != null) findViewById<VideoView>(R.id.vv_vidoView).pause()
            MediaType.AUDIO -> mediaPlayer?.pause()
            else -> {

            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the auto-mode lock only when no replacement instance was started.
        if (!relaunched) AutoModeController.isLock = false

        when (LockScreenManager.currentMediaType) {
            MediaType.VIDEO -> if (videoAndPictureLayerView != null) findViewById<VideoView>(R.id.vv_vidoView).stopPlayback()
            MediaType.AUDIO -> {
                mediaPlayer?.stop()
                mediaPlayer?.release()
            }
            else -> {

            }
        }

    }

    /**
     * Gives the view that the inactivity timer shows again: the task overlay once it exists,
     * otherwise the media overlay, otherwise the root view.
     */
    private fun getPlayView(): View {
        return execTaskProgressView ?: videoAndPictureLayerView ?: rootView
    }

    /**
     * Seconds of inactivity, read once from MMKV "lockTime" and defaulting to AioHelper.lockTime.
     * A negative value turns the automatic re-show off.
     */
    val timeout: Long = GsMMKV.mmkv.getLong("lockTime", AioHelper.lockTime)

    /**
     * Observed with this activity as lifecycle owner, so each firing of the timer restarts the
     * presenter, and only while the activity is started.
     */
    private val touchLiveDate = MutableLiveData<Long>().also {
        it.observe(this) {
            presenter.start()
        }
    }

    /**
     * Every interaction restarts the countdown. With a timeout of 60, a last touch at t=0 shows
     * the overlay again at t=60. The filter skips the firing if the view is already shown, or if
     * the warning icon or the temporary move view is up.
     */
    override fun onUserInteraction() {
        touchDispose?.dispose()
        if (timeout < 0) return
        touchDispose = Observable.timer(timeout, TimeUnit.SECONDS)
                .filter { !getPlayView().isShown && canShowLockView() }
                .bindonDestroy(this).commit {
                    touchLiveDate.value = it
                    getPlayView().visibility = View.VISIBLE
                }
    }

    /**
     * Returns false while the warning icon or the temporary move view is visible. A view that is
     * missing counts as not visible.
     */
    private fun canShowLockView(): Boolean {
        return findViewById<ImageView>(R.id.warning_icon)?.visibility != View.VISIBLE &&
                temporaryMoveView?.visibility != View.VISIBLE
    }

    // Back navigation is disabled on the lock screen
    override fun onBackPressed() {

    }

    // Three taps within 500 ms notify the presenter
    private fun checkThreeHits() {
        // Keeps up to three tap times and checks each full set of three. Taps at 1000, 1200 and
        // 1400 ms span 400 ms, which calls threeHitsEvent; taps at 1000, 1200 and 1600 span 600 ms
        // and do not. In both cases the list and the path are cleared, so the next set starts
        // fresh.
        if (mHitLinkedList.size < 3) {
            mHitLinkedList.addLast(SystemClock.uptimeMillis())
        } else {
            mHitLinkedList.removeFirst()
            mHitLinkedList.addLast(SystemClock.uptimeMillis())
        }
        if (mHitLinkedList.size == 3) {
            if (mHitLinkedList.last - mHitLinkedList.first < 500) {
                presenter.threeHitsEvent()
            }
            mHitLinkedList.clear()
            mGesturePath.reset()
        }

    }


    /**
     * A drag cancels any taps already counted and clears the path, so the next gesture is measured
     * from scratch.
     */
    private fun checkPath() {
        mHitLinkedList.clear()
        mGesturePath.reset()
    }

    /**
     * Shared by both detectors. onScroll builds it, and the touch listeners measure it on
     * ACTION_UP.
     */
    private val mGesturePath = Path()

    /**
     * A confirmed single tap hides the media overlay and pauses playback. On the first scroll,
     * onScroll starts the path at the down point, then adds each move point to it.
     */
    private val mImageGestureDetector by lazy {
        GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {

            override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
                return if (videoAndPictureLayerView != null) {
                    mHitLinkedList.clear()
                    checkTouch(videoAndPictureLayerView!!)
                    true
                } else {
                    false
                }
            }

            override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                if (mGesturePath.isEmpty) {
                    mGesturePath.moveTo(e1.x, e1.y)
                }
                mGesturePath.lineTo(e2.x, e2.y)
                return true
            }
        })
    }
    /**
     * A confirmed single tap hides the task overlay, but only while it is showing, and pauses
     * nothing. Scrolls build the shared path in the same way as the image detector.
     */
    private val mTaskGestureDetector by lazy {
        GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {

            override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
                return if (execTaskProgressView != null && execTaskProgressView!!.isShown) {
                    mHitLinkedList.clear()
                    execTaskProgressView!!.visibility = View.GONE
                    true
                } else {
                    false
                }
            }

            override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                if (mGesturePath.isEmpty) {
                    mGesturePath.moveTo(e1.x, e1.y)
                }
                mGesturePath.lineTo(e2.x, e2.y)
                return true
            }
        })
    }
    private val mPointDisplay by lazy {
        Point().apply {
            windowManager.defaultDisplay.getSize(this)
        }
    }

    /**
     * Built once and reused on each call. It can be closed with back or with a tap outside the
     * dialog.
     */
    private val mCountDownDialog by lazy {
        TipsDialog.create(this@LockScreenActivity)
                .content(getString(R.string.ls_str_count_down_dialog_tips))
                .apply {
                    setCancelable(true)
                    setCanceledOnTouchOutside(true)
                }
    }

    override fun showCountDownDialog() {

        // The dialog opens on subscription. The interval emits 0 at once, and it dismisses the
        // dialog on tick 10, about 10 s later. The subscription is tied to the dialog's life().
        Observable.interval(0, 1, TimeUnit.SECONDS).doOnSubscribe { mCountDownDialog.show() }.bindonDestroy(mCountDownDialog.life())
                .commit {
                    if (it == 10L) {
                        mCountDownDialog.dismiss()
                    }
                }
    }

    override fun clearInput() {
        findViewById<PassWordKeyBoardView>(R.id.password_view).clear()
    }

    /**
     * A full-width, wrap-height tip placed at the bottom centre of the content.
     */
    private fun addOnCallRunningTipView() {
        val onCallRunningView = OnCallRunningView(this).apply {
            gravity = Gravity.CENTER_HORIZONTAL
        }
        val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        lp.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        addContentView(onCallRunningView, lp)
    }

    /**
     * Showing the icon posts the sticky "REQUEST_CHANGE_AUTO_MODE" event. Hiding it calls
     * onUserInteraction, which starts the inactivity countdown again.
     */
    override fun updateWarningIcon(show: Boolean) {
        findViewById<ImageView>(R.id.warning_icon)?.visibility = visible(show)
        if (show) {
            RxBus.postStick("REQUEST_CHANGE_AUTO_MODE", "")
        } else {
            onUserInteraction()
        }
    }

    override fun updateTemporaryMoveIcon(show: Boolean) {
        findViewById<SVGTextView>(R.id.temporary_moved)?.visibility = visible(show)
    }

    /**
     * Repeated requests are ignored while the view is shown. It is created and added full screen
     * only once, then shown again on later requests.
     */
    private fun showTemporaryMoveView() {
        if (temporaryMoveView?.isShown == true) {
            return
        }
        if (temporaryMoveView == null) {
            temporaryMoveView = TemporaryMoveView(this)
            addContentView(temporaryMoveView, ViewGroup.LayoutParams(-1, -1))
        }
        temporaryMoveView?.show()
    }
}
