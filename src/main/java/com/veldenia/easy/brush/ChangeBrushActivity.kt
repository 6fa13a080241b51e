/*
 * Screen for lowering and raising a roller brush. The two image buttons call the presenter's
 * layDown and uplift. The presenter then reports back through the View methods, which set image
 * levels, set the tip text and show a looping arrow animation. The back button asks for
 * confirmation before calling quitChange, and only processFinished closes the screen. While the
 * screen is in front, a stored lock time of 0 to 1800 is raised to 1800. On pause the value read
 * at construction is written back, and each write is followed by a "StartLockScreenService" call
 * through CC.
 */
package com.veldenia.easy.brush

import android.annotation.SuppressLint
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageButton
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.veldenia.commonutillib.ui.view.SVGTextView
import com.veldenia.commonutillib.ui.view.dropDownMenu.ForbidDropDown
import com.veldenia.commonutillib.util.GsMMKV
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.weak
import com.veldenia.easy.R

@Presenter(ChangeBrushPresenter::class)
class ChangeBrushActivity : BaseActivity<ChangeBrushContract.Presenter>(), ForbidDropDown, ChangeBrushContract.View {
    /**
     * Entry i serves tip status i+1, so status 4 shows the lower-failed text, and statuses 3 and 7
     * reuse the texts for 1 and 5.
     */
    private val strRes = arrayOf(
        //放下滚刷
        R.string.lay_down_roller_brush,
        //放好成功
        R.string.lay_down_roller_brush_succeed,
        R.string.lay_down_roller_brush,
        //放好失败
        R.string.lay_down_roller_brush_failed,
        //抬好
        R.string.uplift_roller_brush,
        //抬好成功
        R.string.uplift_roller_brush_succeed,
        R.string.uplift_roller_brush,
        //抬好失败
        R.string.uplift_roller_brush_failed
    )

    private var dialog: CommonTextTipsDialog? by weak()

    /**
     * Read once when the activity is built, with 60 if nothing is stored; onPause writes this
     * value back.
     */
    private var currentLockTime: Long = GsMMKV.mmkv.getLong("lockTime", 60)

    override fun getLayoutID() = R.layout.activity_change_brush

    @SuppressLint("ClickableViewAccessibility")
    override fun initView() {
        title = getString(R.string.chang_brush)

        backView.click {
            // A new dialog is built on each back click. Confirming only asks the presenter to
            // quit, so the screen stays open until processFinished.
            dialog = CommonTextTipsDialog(this)
                .content(getString(R.string.confirm_quit_change_brush))
                .onConfirmButtonClicked {
                    presenter.quitChange()
                    it.dismiss()
                }
            dialog?.show()
        }

        //放下滚刷
        findViewById<ImageButton>(R.id.iv_down_button).click {
            presenter.layDown()
        }


        //抬起滚刷
        findViewById<ImageButton>(R.id.iv_up_button).click {
            presenter.uplift()
        }

        // Called after the click handlers are set, so the presenter starts with the screen wired.
        presenter.start()
    }

    override fun showMoveResult(moveResult:Int) {
        //移动成功与失败
        findViewById<AppCompatImageView>(R.id.iv_roller_brush_status).setImageLevel(moveResult)
    }

    override fun showMoveStatus(moveStatus:BrushStatus) {
        //小车移动中
        if (moveStatus == BrushStatus.APP_STATIC) {
            findViewById<ImageView>(R.id.iv_move_status).clearAnimation()
            findViewById<ImageView>(R.id.iv_move_status).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.iv_move_status).visibility = View.VISIBLE
            startMove(moveStatus)
        }
    }

    override fun showRollerBrushStatus(brushStatus:Int) {
        //滚刷所处状态
        findViewById<AppCompatImageView>(R.id.iv_guide).setImageLevel(brushStatus)
    }

    override fun showRollerBrushTips(status:Int) {
        //提示状态
        if (status-1 in 0 until strRes.size) {
            findViewById<SVGTextView>(R.id.tv_description).text = getString(strRes[status-1])
        }
    }

    override fun onResume() {
        super.onResume()
        // 修改锁屏时间为0.5小时
        if (currentLockTime in 0..1800) {
            GsMMKV.mmkv.putLong("lockTime", 1800)
            CC.obtainBuilder("LockScreen").setActionName("StartLockScreenService").build().call()
        }
    }

    override fun onPause() {
        super.onPause()
        dialog?.superDismiss()
        // 恢复锁屏时间
        GsMMKV.mmkv.putLong("lockTime", currentLockTime)
        CC.obtainBuilder("LockScreen").setActionName("StartLockScreenService").build().call()
    }

    override fun showRollerBrushSubTips(brushStatus: BrushStatus) {
    }

    override fun processFinished() {
        finish()
    }

    private fun startMove(direction: BrushStatus) {
        // For APP_LIFTING the arrow is turned 180 degrees and slides from 0 to -1 of its own
        // height, moving up. Any other status keeps it upright and slides it from -1 to 0, moving
        // down.
        findViewById<ImageView>(R.id.iv_move_status).rotation = if (direction == BrushStatus.APP_LIFTING) {
            180f
        } else {
            0f
        }
        var fromYDelta: Float = 0f
        var toYDelta: Float = -1f
        if (direction == BrushStatus.APP_LIFTING) {
            fromYDelta = 0f
            toYDelta = -1f
        } else {
            fromYDelta = -1f
            toYDelta = 0f
        }
        val animation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            fromYDelta,
            Animation.RELATIVE_TO_SELF,
            toYDelta
        )
        // Each pass lasts 1.5 seconds and repeats until showMoveStatus receives APP_STATIC.
        animation.duration = 1500
        animation.repeatCount = Animation.INFINITE
        findViewById<ImageView>(R.id.iv_move_status).startAnimation(animation)
    }
}
