/*
 * Loads a map named by the intent's "mapName" extra and lets the user place, delete and adjust
 * parking-lock marks on it, then passes the result to a presenter for saving. initViews starts the
 * map load; only its success callback fills the batch and lock view fields and asks the presenter
 * for data. The contract's syncVirData callback then draws obstacles, adds the lock marks once
 * that layer is done, and taps the edit button in code to enter EDIT mode and open the settings
 * popup. changeMode switches toolbar selection, panel visibility and lock touch handling for each
 * mode, and the popup's confirm button sends shape settings to the batch view.
 */
package com.gs.gscontroler.mapmange.groundlockmanager

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup

import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.commonutillib.util.pt2pxInt
import com.veldenia.commonutillib.util.toFloatOrDefault
import com.veldenia.commonutillib.util.toIntOrDefault
import com.veldenia.gsview.data.decelerations.MarkItemInfo
import com.gs.gscontroler.R
import com.gs.gscontroler.base.BaseActivity
import com.gs.gscontroler.bean.VirtualObstacleBean
import com.gs.gscontroler.commonInter.OnCommonReq
import com.gs.gscontroler.view.ParkingLockBatchView
import com.gs.gscontroler.view.ParkingLockView
import com.gs.gscontroler.view.dialog.MaterialSelectDialog

import kotlinx.android.synthetic.main.gc_activity_parking_lock.*

import kotlin.math.roundToInt

import rx.functions.Action0

class ParkingLockManagerActivity : BaseActivity(), ParkingLockManagerContract.View {
    /**
     * Built lazily, so the presenter is created the first time the map load succeeds or the save
     * button is tapped.
     */
    private val mPresenter: ParkingLockManagerContract.Presenter by lazy { ParkingLockManagerPresenterImpl(this) }
    private var mEditPop: PopupWindow? = null
    /**
     * Both view fields stay null until setMap succeeds, so every handler reaches them through safe
     * calls and taps made before then do nothing.
     */
    private var mParkLockingView: ParkingLockView? = null
    private var mParkingLockBatchView: ParkingLockBatchView? = null
    private var mapName: String? = null

    /**
     * Defaults fill the popup fields when it is built and again when its reset button is pressed.
     */
    private val mRectWidthDefault = 70
    private val mRectHeightDefault = 22
    private val mRoundDiameterDefault = 56
    private val mSizeDefault = 10
    private val mIntervalDefault = 180

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gc_activity_parking_lock)
        initViews()
    }

    fun initViews() {
        // Null when the extra is missing; the value goes unchanged to setMap and later to the
        // presenter.
        mapName = intent.getStringExtra("mapName")
        gc_giv_parking_lock_map.setIsHaveParkingLockView(true)
        gc_giv_parking_lock_map.setMap(mapName, object : OnCommonReq {
            override fun onSuccess() {
                gc_giv_parking_lock_map.setShowReferLayer(true, 0)
                mParkingLockBatchView = gc_giv_parking_lock_map.getmParkingLockBatchView()
                mParkLockingView = gc_giv_parking_lock_map.getmParkingLockingView()
                mPresenter.setData(mapName, null)
            }

            override fun onError() {

            }
        }, this)

        // The popup is built only on the first tap and reused afterwards. It is dismissed before
        // being shown because PopupWindow ignores a show call while it is already showing, so a
        // tap when it is open still reopens it under the settings bar, 12pt below.
        gc_fl_vir_parking_lock_edit.click {
            changeMode(ParkingLockMode.EDIT)
            if (mEditPop == null) {
                initPop()
            }
            mEditPop?.dismiss()
            mEditPop?.showAsDropDown(gc_ll_vir_parking_lock_setting, 0, pt2pxInt(12f))
        }

        gc_fl_vir_parking_lock_delete.click {
            changeMode(ParkingLockMode.DELETE)
        }

        gc_fl_vir_parking_lock_revision.click {
            changeMode(ParkingLockMode.REVISION)
        }

        gc_btn_parking_lock_mark_position.click {
            // Takes the batch view's confirmed marks and adds them to the lock view; nothing
            // happens if either view is still null.
            mParkingLockBatchView?.let { mParkLockingView?.addParkingLockData(it.confirmData()) }
        }

        gc_btn_parking_lock_add_delete_position.click {
            mParkLockingView?.addDeletePointF()
        }

        gc_btn_parking_lock_confirm_delete.click {
            mParkLockingView?.delete()
        }

        gc_btn_parking_lock_save.click {
            // If the lock view is missing, an empty ObstaclesBean is saved instead.
            mPresenter.saveParkingLock(mParkLockingView?.save() ?: VirtualObstacleBean.ObstaclesBean())
        }

        // Direction codes: 0 = left, 1 = top, 2 = right, 3 = bottom
        gc_aiv_parking_lock_revision_top.click {
            mParkLockingView?.moveSelected(1)
        }

        gc_aiv_parking_lock_revision_bottom.click {
            mParkLockingView?.moveSelected(3)
        }

        gc_aiv_parking_lock_revision_left.click {
            mParkLockingView?.moveSelected(0)
        }

        gc_aiv_parking_lock_revision_right.click {
            mParkLockingView?.moveSelected(2)
        }

        gc_aiv_parking_lock_revision_rotate.click {
            mParkLockingView?.rotateSelected()
        }

        gc_aiv_parking_lock_revision_delete.click {
            mParkLockingView?.deleteSelected()
        }
    }

    /**
     * Lock marks are set only inside the obstacle layer's completion callback, so they are laid
     * after the obstacles; toMutableList hands the lock view its own mutable copy.
     */
    override fun syncVirData(virtualObstacleBeans: List<VirtualObstacleBean>, parkingLockData: List<MarkItemInfo>) {
        var giv = gc_giv_parking_lock_map
        giv.virtualObstacleView.setData(virtualObstacleBeans, Action0 {
            mParkLockingView?.setParkingLockData(parkingLockData.toMutableList())
        })
        // Posting the click runs it after the current UI work, and it goes through the edit
        // handler, so it both enters EDIT mode and shows the popup.
        gc_fl_vir_parking_lock_edit.post {
            gc_fl_vir_parking_lock_edit.performClick()
        }
        gc_giv_parking_lock_map.setIsHaveParkingLockBatchView(true)
    }

    override fun destoryActivity() {

    }

    /**
     * super is not called, so back alone never leaves; the screen closes only when the dialog is
     * confirmed, and cancel keeps the user editing.
     */
    override fun onBackPressed() {
        MaterialSelectDialog(this).apply {
            show()
            setTvTitle(getString(R.string.warn))
            // The warning text has a placeholder that is filled with the localized "edit" string.
            setTvContent(getString(R.string.After_you_exit_your_edit_will_not_be_saved).format(getString(R.string.edit)))
            setSelectClick(object : MaterialSelectDialog.SelectDialogClick {
                override fun sureClick() {
                    finishActivity()
                }

                override fun cancelClick() {

                }
            })

        }
    }

    /**
     * Every branch sets the same group of flags, so a mode fully replaces the last one. Only
     * REVISION lets the lock view take touches, DELETE alone hides save and shows the delete
     * panel, EDIT alone shows the mark-position button, and the batch view is on only in IDLE and
     * EDIT.
     */
    private fun changeMode(currentMode: ParkingLockMode) {
        when (currentMode) {
            ParkingLockMode.IDLE -> {
                gc_fl_vir_parking_lock_edit.isSelected = false
                gc_aiv_vir_parking_lock_edit.isSelected = false
                gc_fl_vir_parking_lock_delete.isSelected = false
                gc_fl_aiv_parking_lock_delete.isSelected = false
                gc_fl_vir_parking_lock_revision.isSelected = false
                gc_fl_aiv_parking_lock_revision.isSelected = false
                gc_ll_parking_lock_delete.visibility = View.GONE
                gc_btn_parking_lock_save.visibility = View.VISIBLE
                gc_btn_parking_lock_mark_position.visibility = View.GONE
                gc_iv_parking_lock_add_delete_location.visibility = View.GONE
                gc_ll_parking_lock_revision.visibility = View.GONE
                gc_giv_parking_lock_map.setIsHaveParkingLockBatchView(true)
                mParkLockingView?.isInteractAble = false
            }

            ParkingLockMode.EDIT -> {
                gc_fl_vir_parking_lock_edit.isSelected = true
                gc_aiv_vir_parking_lock_edit.isSelected = true
                gc_fl_vir_parking_lock_delete.isSelected = false
                gc_fl_aiv_parking_lock_delete.isSelected = false
                gc_fl_vir_parking_lock_revision.isSelected = false
                gc_fl_aiv_parking_lock_revision.isSelected = false
                gc_ll_parking_lock_delete.visibility = View.GONE
                gc_btn_parking_lock_save.visibility = View.VISIBLE
                gc_btn_parking_lock_mark_position.visibility = View.VISIBLE
                gc_iv_parking_lock_add_delete_location.visibility = View.GONE
                gc_ll_parking_lock_revision.visibility = View.GONE
                gc_giv_parking_lock_map.setIsHaveParkingLockBatchView(true)
                mParkLockingView?.isInteractAble = false
            }

            ParkingLockMode.DELETE -> {
                gc_fl_vir_parking_lock_edit.isSelected = false
                gc_aiv_vir_parking_lock_edit.isSelected = false
                gc_fl_vir_parking_lock_delete.isSelected = true
                gc_fl_aiv_parking_lock_delete.isSelected = true
                gc_fl_vir_parking_lock_revision.isSelected = false
                gc_fl_aiv_parking_lock_revision.isSelected = false
                gc_ll_parking_lock_delete.visibility = View.VISIBLE
                gc_btn_parking_lock_save.visibility = View.GONE
                gc_btn_parking_lock_mark_position.visibility = View.GONE
                gc_iv_parking_lock_add_delete_location.visibility = View.VISIBLE
                gc_ll_parking_lock_revision.visibility = View.GONE
                gc_giv_parking_lock_map.setIsHaveParkingLockBatchView(false)
                mParkLockingView?.isInteractAble = false
            }

            ParkingLockMode.REVISION -> {
                gc_fl_vir_parking_lock_edit.isSelected = false
                gc_aiv_vir_parking_lock_edit.isSelected = false
                gc_fl_vir_parking_lock_delete.isSelected = false
                gc_fl_aiv_parking_lock_delete.isSelected = false
                gc_fl_vir_parking_lock_revision.isSelected = true
                gc_fl_aiv_parking_lock_revision.isSelected = true
                gc_ll_parking_lock_delete.visibility = View.GONE
                gc_btn_parking_lock_save.visibility = View.VISIBLE
                gc_btn_parking_lock_mark_position.visibility = View.GONE
                gc_iv_parking_lock_add_delete_location.visibility = View.GONE
                gc_ll_parking_lock_revision.visibility = View.VISIBLE
                gc_giv_parking_lock_map.setIsHaveParkingLockBatchView(false)
                mParkLockingView?.isInteractAble = true
            }
        }
    }

    private fun initPop() {
        // Because attachToRoot is true, the returned view is the new LinearLayout wrapper, and the
        // lookups below search its children.
        val view = LayoutInflater.from(this).inflate(R.layout.gc_pop_vir_parking_lock, LinearLayout(this), true)
        val ll_rectangle = view.findViewById<LinearLayout>(R.id.gc_ll_vir_parking_lock_rectangle)
        val ll_round = view.findViewById<LinearLayout>(R.id.gc_ll_vir_parking_lock_round)
        val et_width = view.findViewById<EditText>(R.id.gc_et_vir_parking_lock_pop_width)
        val et_height = view.findViewById<EditText>(R.id.gc_et_vir_parking_lock_pop_height)
        val et_diameter = view.findViewById<EditText>(R.id.gc_et_vir_parking_lock_pop_diameter)
        val et_size = view.findViewById<EditText>(R.id.gc_et_vir_parking_lock_pop_size)
        val et_interval = view.findViewById<EditText>(R.id.gc_et_vir_parking_lock_pop_interval)
        // The visible group is the only record of the chosen shape; confirm reads ll_rectangle's
        // visibility to decide between rectangle and round.
        view.findViewById<RadioGroup>(R.id.gc_rg_vir_parking_lock).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.gc_rb_vir_parking_lock_rectangle -> {
                    ll_rectangle.visibility = View.VISIBLE
                    ll_round.visibility = View.GONE

                }
                R.id.gc_rb_vir_parking_lock_round -> {
                    ll_rectangle.visibility = View.GONE
                    ll_round.visibility = View.VISIBLE

                }
            }
        }

        view.findViewById<Button>(R.id.gc_btn_vir_parking_lock_pop_reset).click {
            et_width.setText("$mRectWidthDefault")
            et_height.setText("$mRectHeightDefault")
            et_diameter.setText("$mRoundDiameterDefault")
            et_size.setText("$mSizeDefault")
            et_interval.setText("$mIntervalDefault")
        }

        // Only the fields for the visible shape, plus size and interval, must be non-blank; blank
        // input shows a toast, applies nothing and leaves the popup open. Non-blank text that is
        // not a number falls back to the default of toIntOrDefault or toFloatOrDefault.
        view.findViewById<Button>(R.id.gc_btn_vir_parking_lock_pop_confirm).click {
            val width = et_width.text.toString()
            val height = et_height.text.toString()
            val diameter = et_diameter.text.toString()
            val size = et_size.text.toString()
            val interval = et_interval.text.toString()

            if (ll_rectangle.visibility == View.VISIBLE) {
                if (width.isBlank() || height.isBlank()) {
                    infoToast(getString(R.string.gc_str_parking_lock_manager_tips_input))
                    return@click
                }
            } else {
                if (diameter.isBlank()) {
                    infoToast(getString(R.string.gc_str_parking_lock_manager_tips_input))
                    return@click
                }
            }

            if (size.isBlank() || interval.isBlank()) {
                infoToast(getString(R.string.gc_str_parking_lock_manager_tips_input))
                return@click
            }

            // Shape type: 0 = rectangle, 1 = round; the diameter is passed on as a radius
            mParkingLockBatchView?.setParkingLockSetting(
                    if (ll_rectangle.visibility == View.VISIBLE) 0 else 1,
                    width.toIntOrDefault(),
                    height.toIntOrDefault(),
                    (diameter.toFloatOrDefault() / 2).roundToInt(),
                    size.toIntOrDefault(),
                    interval.toIntOrDefault(),
                    gc_giv_parking_lock_map.getRulerView().mapResolution
            )
            // The map view syncs right after the batch view gets the new settings, and the popup
            // closes only when the input passes the checks above.
            gc_giv_parking_lock_map.syncMapDataImmediately()
            mEditPop?.dismiss()
        }

        // Posted so the click runs after the view is attached; clicking the radio button checks it
        // and fires the listener, which shows the rectangle fields as the starting shape.
        view.post {
            view.findViewById<RadioButton>(R.id.gc_rb_vir_parking_lock_rectangle).performClick()
        }
        et_width.setText("$mRectWidthDefault")
        et_height.setText("$mRectHeightDefault")
        et_diameter.setText("$mRoundDiameterDefault")
        et_size.setText("$mSizeDefault")
        et_interval.setText("$mIntervalDefault")

        // Width is 384pt in pixels and height wraps its content. Focusable lets the EditTexts get
        // the keyboard, and the transparent background lets outside touches close the popup, which
        // PopupWindow needs a background for on older platform releases.
        mEditPop = PopupWindow(view, pt2pxInt(384f), ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            isFocusable = true
            isOutsideTouchable = true
            setBackgroundDrawable(ColorDrawable(0))
        }
    }
}
