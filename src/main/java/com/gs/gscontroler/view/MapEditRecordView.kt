/*
 * Provides a recording panel in which the user picks a side and a centimetre offset, then starts
 * or stops a recording through a Retrofit service. The record button's selected state is the
 * single flag for "recording". A click reads it to choose stopRecord or startRecord, and only a
 * successful response calls the matching listener and flips the flag. checkOffset derives the
 * plus/minus button states from mOffset and the current bounds, and the side popup rewrites those
 * bounds. The hosting context must be a LifecycleOwner, because both the request and the websocket
 * subscription cast it.
 */
package com.gs.gscontroler.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.LifecycleOwner

import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.http.toRetrofitService
import com.veldenia.commonutillib.rx.bindToLifecycle
import com.veldenia.commonutillib.rx.commit
import com.veldenia.commonutillib.rx.loadingDialog
import com.veldenia.commonutillib.ui.dialog.TipsDialog
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.getString
import com.gs.gscontroler.R
import com.gs.gscontroler.mapmange.service.RecordData
import com.gs.gscontroler.mapmange.service.RecordPath
import com.gs.gscontroler.mapmange.service.RecordSpecialAreaService
import com.gs.gscontroler.view.dialog.RecordTipsDialog

class MapEditRecordView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = DEFAULT) : LinearLayout(context, attributeSet, defStyleAttr) {
    private val mRecordApi by lazy {
        toRetrofitService(RecordSpecialAreaService::class.java)
    }
    private var mOffsetPop: PopupWindow? = null
    private var mOffsetImageLeft: AppCompatImageView? = null
    private var mOffsetImageRight: AppCompatImageView? = null
    private var mStartListener: () -> Unit = {}
    private var mStopListener: (RecordPath) -> Unit = {}
    private var mPositionListener: (Int) -> Unit = {}
    private var mTipsDialog: TipsDialog? = null
    /**
     * Side code: 1 is left and 2 is right; it is sent in RecordData and returned by
     * getOffsetPosition.
     */
    private var mPosition = 2
    /**
     * The bounds are 0..20 for the right side and -20..0 for the left side; mOffset stays inside
     * them only because checkOffset disables a button once its bound is reached.
     */
    private var mMaxOffset = 20
    private var mMinOffset = 0
    private var mOffset = 0
    /**
     * While this is null, clicks on the record button do nothing.
     */
    var selectMode: String? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.gc_view_map_edit_record, this, true)
        initView()
    }

    private fun initView() {
        // The minus button starts disabled because mOffset 0 already equals mMinOffset 0.
        findViewById<FrameLayout>(R.id.gc_fl_record_offset_minus).isEnabled = false
        findViewById<FrameLayout>(R.id.gc_fl_record_offset_minus).isSelected = true
        click(findViewById<FrameLayout>(R.id.gc_fl_record_offset_add)) {
            mOffset++
            checkOffset()
        }
        click(findViewById<FrameLayout>(R.id.gc_fl_record_offset_minus)) {
            mOffset--
            checkOffset()
        }
        click(findViewById<LinearLayout>(R.id.gc_ll_map_edit_offset_position)) {
            if (mOffsetPop == null) {
                initOffsetPop()
            }
            // Marks the current side each time the popup opens; the dismiss listener clears both
            // marks again.
            mOffsetImageLeft?.isSelected = mPosition == 1
            mOffsetImageRight?.isSelected = mPosition == 2
            if (mOffsetPop?.isShowing == true) {
                mOffsetPop?.dismiss()
            }
            // Shifts the popup upward by three anchor heights plus 30 px, so an anchor 100 px tall
            // gives a y offset of -330.
            mOffsetPop?.showAsDropDown(findViewById<LinearLayout>(R.id.gc_ll_map_edit_offset_position), 0, 0 - (findViewById<LinearLayout>(R.id.gc_ll_map_edit_offset_position).height * 3 + 30), Gravity.TOP)
        }
        click(findViewById<AppCompatImageView>(R.id.gc_aiv_map_edit_offset_set_tips)) {
            RecordTipsDialog(context).show()
        }
        click(findViewById<GsTextView>(R.id.gc_gtv_record)) {
            if (null == selectMode) {
                return@click
            }
            // The selected state is still the pre-click value here and inside the callback,
            // because it is flipped only after the listener runs.
            val observableData = if (findViewById<GsTextView>(R.id.gc_gtv_record).isSelected) {
                mRecordApi.stopRecord().rxData()
            } else {
                mRecordApi.startRecord(RecordData(selectMode!!, mPosition, mOffset)).rxData()
            }
            observableData.bindToLifecycle(context as LifecycleOwner)
                .loadingDialog().commit {
                    if (findViewById<GsTextView>(R.id.gc_gtv_record).isSelected) {
                        // A stop response is cast to RecordPath, so stopRecord's payload must be
                        // that type.
                        mStopListener(it as RecordPath)
                    } else {
                        mStartListener()
                    }
                    // The flag is flipped first so the next lines read the new recording state.
                    // The side picker is disabled while recording, and the label switches to the
                    // stop text.
                    findViewById<GsTextView>(R.id.gc_gtv_record).isSelected = !findViewById<GsTextView>(R.id.gc_gtv_record).isSelected
                    findViewById<LinearLayout>(R.id.gc_ll_map_edit_offset_position).isEnabled = !findViewById<GsTextView>(R.id.gc_gtv_record).isSelected
                    // Toggles its own selected state rather than copying the record flag, so it
                    // stays in step only if every toggle passes through here.
                    findViewById<LinearLayout>(R.id.gc_ll_map_edit_position_offset).isSelected = !findViewById<LinearLayout>(R.id.gc_ll_map_edit_position_offset).isSelected
                    findViewById<GsTextView>(R.id.gc_gtv_record).text = getString(if (findViewById<GsTextView>(R.id.gc_gtv_record).isSelected) R.string.gc_str_record_stop_record else R.string.gc_str_record_start_record)
                    // While recording, both offset buttons are forced off; after a stop they
                    // regain their bound-based states.
                    checkOffset()
                }
        }
        initAreaClose()
        // Runs once from the message queue after construction, filling in the initial button
        // states and the offset text.
        post {
            checkOffset()
        }
    }

    /**
     * For example, on the left side with mOffset -20, minus is disabled, plus is enabled and the
     * text reads "-20cm". The first child of each button copies its parent's enabled state.
     */
    private fun checkOffset() {
        findViewById<FrameLayout>(R.id.gc_fl_record_offset_add).isEnabled = mOffset != mMaxOffset
        findViewById<FrameLayout>(R.id.gc_fl_record_offset_minus).isEnabled = mOffset != mMinOffset
        findViewById<TextView>(R.id.gc_tv_record_offset).text = "${mOffset}cm"
        if (findViewById<GsTextView>(R.id.gc_gtv_record).isSelected) {
            findViewById<FrameLayout>(R.id.gc_fl_record_offset_add).isEnabled = false
            findViewById<FrameLayout>(R.id.gc_fl_record_offset_minus).isEnabled = false
        }
        findViewById<FrameLayout>(R.id.gc_fl_record_offset_add).getChildAt(0).isEnabled = findViewById<FrameLayout>(R.id.gc_fl_record_offset_add).isEnabled
        findViewById<FrameLayout>(R.id.gc_fl_record_offset_minus).getChildAt(0).isEnabled = findViewById<FrameLayout>(R.id.gc_fl_record_offset_minus).isEnabled
    }

    private fun initAreaClose() {
        // On every 1601 notice, the dialog is built once and then shown only if it is not already
        // visible.
        RxWebSocket.getNoticeStatus(1601)
            .bindToLifecycle(context as LifecycleOwner)
            .commit {
                if (mTipsDialog == null) {
                    mTipsDialog = TipsDialog.create(context).content(getString(R.string.gc_str_record_close_tips))
                        .twoButton(false).apply {
                            // The dialog cannot be dismissed by back or an outside touch; only its
                            // confirm button closes it.
                            setCancelable(false)
                            setCanceledOnTouchOutside(false)
                        }
                        .setSureClickListener {
                            // Confirm simulates a record click, so it sends whichever request the
                            // current flag selects: stop while recording, otherwise start if
                            // selectMode is set.
                            findViewById<GsTextView>(R.id.gc_gtv_record).performClick()
                            it.dismiss()
                        }
                }
                if (mTipsDialog?.isShowing == false) {
                    mTipsDialog?.show()
                }
            }
    }

    /**
     * Replaces all three callbacks at once; until this is called, they are no-ops.
     */
    fun setListener(startListener: () -> Unit, stopListener: (RecordPath) -> Unit, positionListener: (Int) -> Unit) {
        mStartListener = startListener
        mStopListener = stopListener
        mPositionListener = positionListener
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // This also fires when an ancestor changes visibility; only GONE resets, while INVISIBLE
        // keeps the current side and offset.
        if (visibility == View.GONE) {
            offsetReset()
        }
    }

    fun getOffsetPosition(): Int = mPosition

    /**
     * Restores the right-side defaults directly, without calling checkOffset or the position
     * listener, and leaves the recording flag untouched.
     */
    private fun offsetReset() {
        mPosition = 2
        mMaxOffset = 20
        mMinOffset = 0
        mOffset = 0
        findViewById<TextView>(R.id.gc_tv_record_offset).text = "${mOffset}cm"
        findViewById<FrameLayout>(R.id.gc_fl_record_offset_add).isEnabled = true
        findViewById<FrameLayout>(R.id.gc_fl_record_offset_add).isSelected = false
        findViewById<FrameLayout>(R.id.gc_fl_record_offset_minus).isEnabled = false
        findViewById<FrameLayout>(R.id.gc_fl_record_offset_minus).isSelected = true
        findViewById<FrameLayout>(R.id.gc_fl_record_offset_add).getChildAt(0).isEnabled = findViewById<FrameLayout>(R.id.gc_fl_record_offset_add).isEnabled
        findViewById<FrameLayout>(R.id.gc_fl_record_offset_minus).getChildAt(0).isEnabled = findViewById<FrameLayout>(R.id.gc_fl_record_offset_minus).isEnabled
        // Always restores the right-side label.
        findViewById<TextView>(R.id.gc_tv_record_position).text = getString(R.string.gc_str_record_position_right)
    }

    private fun initOffsetPop() {
        if (mOffsetPop == null) {
            // With attachToRoot true, inflate returns the throwaway LinearLayout wrapper, so
            // contentView is that wrapper.
            val contentView = LayoutInflater.from(context).inflate(R.layout.gc_view_map_edit_offset_pop, LinearLayout(context), true)
            // Built on the first click, when the anchor has been measured, so the popup can take
            // the anchor's width and twice its height.
            mOffsetPop =
                PopupWindow(contentView, findViewById<LinearLayout>(R.id.gc_ll_map_edit_offset_position).width, findViewById<LinearLayout>(R.id.gc_ll_map_edit_offset_position).height * 2, true).apply {
                    //设置PopupWindow可获取焦点
                    isFocusable = true
                    //设置非PopupWindow区域可触摸
                    isOutsideTouchable = true
                    //设置PopupWindow背景透明
                    setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    // These image references exist only after the popup is built, which is why
                    // callers use safe calls on them.
                    mOffsetImageLeft = contentView.findViewById(R.id.gc_aiv_map_edit_offset_pop_left)
                    mOffsetImageRight = contentView.findViewById(R.id.gc_aiv_map_edit_offset_pop_right)
                    setOnDismissListener {
                        mOffsetImageLeft?.isSelected = false
                        mOffsetImageRight?.isSelected = false
                    }
                    // Choosing left moves the bounds to -20..0, resets the offset to 0, refreshes
                    // the buttons, reports 1 and closes the popup.
                    click(contentView.findViewById<LinearLayout>(R.id.gc_ll_map_edit_offset_pop_left)) {
                        mPosition = 1
                        mMaxOffset = 0
                        mMinOffset = -20
                        mOffset = 0
                        checkOffset()
                        findViewById<TextView>(R.id.gc_tv_record_position).text = getString(R.string.gc_str_record_position_left)
                        mPositionListener(1)
                        dismiss()
                    }
                    // Choosing right restores the 0..20 bounds, resets the offset to 0 and reports
                    // 2.
                    click(contentView.findViewById<LinearLayout>(R.id.gc_ll_map_edit_offset_pop_right)) {
                        mPosition = 2
                        mMaxOffset = 20
                        mMinOffset = 0
                        mOffset = 0
                        checkOffset()
                        findViewById<TextView>(R.id.gc_tv_record_position).text = getString(R.string.gc_str_record_position_right)
                        mPositionListener(2)
                        dismiss()
                    }
                }
        }
    }

    companion object {
        /**
         * Passed as the default style attribute to the LinearLayout constructor.
         */
        private const val DEFAULT = 0
        private const val LOWER_LIMIT: Int = -20
        private const val UPPER_LIMIT: Int = 20

    }
}
