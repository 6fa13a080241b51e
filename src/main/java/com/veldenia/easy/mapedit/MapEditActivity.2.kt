package com.veldenia.easy.mapedit

import android.view.View
import android.widget.TextView
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.base.tagInterface.WhiteTitleBar
import com.veldenia.commonutillib.ui.view.rxClick
import com.veldenia.commonutillib.ui.view.visibleGoneViews
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.unitAdapter
import com.veldenia.easy.R
import com.veldenia.easy.dialog.MapEditCommonDialog
import com.veldenia.gsview.data.decelerations.DecelerationsIconItem
import com.veldenia.gsview.data.decelerations.GlassDoorItem
import com.veldenia.gsview.data.decelerations.TurnstileItem
import com.veldenia.gsview.data.decelerations.VoType
import com.gs.gscontroler.view.CoordinateView
import java.io.Serializable
import kotlinx.android.synthetic.main.easy_activity_map_edit.*
import rx.functions.Action1

@Presenter(MapEditPresenterImpl::class)
class MapEditActivity : BaseActivity<MapEditContract.MapEditPresenter>(), MapEditContract.MapEditView, WhiteTitleBar {

    private var createCoordinateView: CoordinateView? = null
    var clickCoordinateView: CoordinateView? = null

    private var mSyncVirTypeEmit: Action1<Int>? = null

    enum class ControlMode : Serializable { TERRAIN, POINTS }
    enum class TerrainShape { DEFAULT, LINE, POLYGON, CIRCLE, RECT, RECORD }

    var terrainMode: Int = 1
    private var terrainShape: TerrainShape? = null
    var controlMode: ControlMode? = null
    private var isMapLayerViewShowing = false

    // Applies the edit step to the map view and the bottom controls
    var editStep = 0
        set(value) {
            // Steps below -1 are ignored, so -1 is the lowest state the setter accepts.
            if (value < -1) {
                return
            }
            // Terrain mode 6 with the RECT shape never leaves step 0. Items are added from the
            // step-0 button instead of by drawing.
            if (controlMode == ControlMode.TERRAIN && value > 0 && terrainShape == TerrainShape.RECT && terrainMode == 6) {
                return
            }
            // The field is stored before the UI work below, so every branch reads the new step
            // through editStep.
            field = value
            mapView.imageView.canInterAction = true
            // Bottom controls are reset only for steps -1..1. From step 2 on, the buttons set up
            // at step 1 stay as they were.
            if (editStep in -1..1) {
                for (i in 0 until llBottom.childCount) {
                    val childView = llBottom.getChildAt(i)
                    childView.setVisibility(View.GONE)
                    childView.setEnabled(true)
                    if (childView is TextView) childView.setCompoundDrawables(null, null, null, null)
                }
            }
            tvTipsTop.setVisibility(View.GONE)
            tv_elevator_info.setVisibility(View.GONE)
            anim(editStepAnim)

            showOrHideEditPin(false)
            // The location marker needs a location from the system bar and the current map. It
            // stays hidden while recording terrain.
            mapView.setLocation(systemBarView.hasLocation && isCurrentMap && (controlMode == ControlMode.POINTS || controlMode ==ControlMode.TERRAIN &&terrainShape != TerrainShape.RECORD))
            when (controlMode) {
                ControlMode.POINTS -> {//绘点位逻辑走这里
                    clickCoordinateView?.setShowArrow(false)
                    createCoordinateView?.setShowArrow(false)
                    ivUndo.setEnabled(false)
                    showOrHideEditPin(true)
                    btnBottom1.setVisibility(View.VISIBLE)
                    btnBottom2.setVisibility(View.VISIBLE)
                    btnBottom1.setDrawableLeft(R.drawable.easy_selector_map_edit_bottom_img_cancel)
                    btnBottom2.setDrawableLeft(R.drawable.easy_selector_map_edit_bottom_img_done)
                    btnBottom1.setText(getString(R.string.easy_map_edit_bottom_cancel))
                    btnBottom2.setText(getString(R.string.easy_map_edit_bottom_done))
                    // Exactly one point panel is visible per step: the unable group at -1, the
                    // list at 0, and the edit form at 1.
                    visibleGoneViews(editStep == -1, groupPointEditUnable)
                    visibleGoneViews(editStep == 0, recyclerPoints)
                    visibleGoneViews(editStep == 1, scrollViewPointEdit)
                    when (editStep) {
                        -1 -> {
                            btnBottom1.setEnabled(false)
                            btnBottom2.setEnabled(false)
                        }
                        0 -> {
                            cbMarkCurrent.setChecked(false)
                            btnBottom2.setEnabled(false)
                            btnBottom1.setEnabled(false)
                            // Leaving point editing removes the not-yet-saved point view from the
                            // map. The clicked view is only dereferenced, because it stays on the
                            // map.
                            if (createCoordinateView != null) {
                                mapView.removeView(createCoordinateView)
                                createCoordinateView = null
                            }
                            if (clickCoordinateView != null) {
                                clickCoordinateView = null
                            }
                        }
                        1 -> {
                            clickCoordinateView?.setShowArrow(true)
                            createCoordinateView?.setShowArrow(true)
                            refreshEditPointViewStatus()
                            // Map gestures are locked while one point is being edited, so the
                            // point under edit keeps its place.
                            mapView.imageView.canInterAction = false
                            btnBottom2.setEnabled(true)
                            btnBottom1.setEnabled(true)
                            btnBottom1.click {
                                editStep = 0
                            }
                            btnBottom2.click {
                                createOrUpdatePoint()
                            }
                            // This tip appears only for a newly created point of type 7, and only
                            // while the map layer view is closed.
                            if (!isMapLayerViewShowing && createCoordinateView != null && createCoordinateView?.type == 7) {
                                tvTipsTop.setVisibility(View.VISIBLE)
                                tvTipsTop.text = tvTipsTop.text.toString().unitAdapter(2)
                            }
                        }
                    }
                    // Delete works only on a clicked point, either in the edit form (step 1) or in
                    // the unable state (step -1).
                    ivDelete.setEnabled(if ((editStep == 1 || editStep == -1) && clickCoordinateView != null) true else false)
                }

                else -> {
                    // Undo needs at least one drawn step, so it is disabled at steps -1 and 0.
                    ivUndo.setEnabled(editStep > 0)
                    when (editStep) {
                        -1 -> {//开始记录
                            ivBottomInfo.visibility = View.VISIBLE
                            btnBottom1.setVisibility(View.VISIBLE)
                            btnBottom1.setText(R.string.easy_map_edit_bottom_stop_record)
                            btnBottom1.click { stopRecord() }
                        }
                        0 -> {
                            when {
                                // RECORD is checked first, so it wins over any terrainMode match
                                // below.
                                terrainShape == TerrainShape.RECORD -> {
                                    // Record parameters are cleared on each return to step 0, so a
                                    // new recording starts from defaults.
                                    resetRecordParams()
                                    llBottomRecord1.setVisibility(View.VISIBLE)
                                    llBottomRecord2.setVisibility(View.VISIBLE)
                                    tvBottomRecord1.setVisibility(View.VISIBLE)
                                    tvBottomRecord3.setVisibility(View.VISIBLE)
                                    // The plus and minus buttons only change recordOffset by one
                                    // per accepted click.
                                    ivBottomPlus.rxClick(100).commit {
                                        recordOffset++
                                    }
                                    ivBottomMinus.rxClick(100).commit {
                                        recordOffset--
                                    }
                                    llBottomRecord1.click {
                                        recordPop.pop.showAsDropDown(llBottomRecord1)
                                    }
                                    ivBottomInfo.click {
                                        MapEditCommonDialog(this, MapEditCommonDialog.DialogType.RecordTips).show()
                                    }

                                    ivBottomInfo.visibility = View.VISIBLE
                                    btnBottom1.setVisibility(View.VISIBLE)
                                    btnBottom1.setText(R.string.easy_map_edit_bottom_start_record)

                                    btnBottom1.click { startRecord() }
                                }
                                // This branch is reachable only at step 0, because the setter
                                // rejects higher steps for this combination.
                                terrainMode == 6 && terrainShape == TerrainShape.RECT -> {//减速带
                                    btnBottom1.setVisibility(View.VISIBLE)
                                    btnBottom1.setText(R.string.easy_map_edit_bottom_add_deceleration)
                                    btnBottom1.click {
                                        markView.addMarkItem(VoType.decelerations, DecelerationsIconItem())
                                    }
                                }
                                terrainMode == 14 -> {//拦闸
                                    btnBottom1.setVisibility(View.VISIBLE)
                                    btnBottom1.setText(getString(R.string.add_turnstile))
                                    btnBottom1.click {
                                        markView.addMarkItem(VoType.turnstile, TurnstileItem())
                                    }
                                }
                                terrainMode == 15 -> {//玻璃门
                                    btnBottom1.setVisibility(View.VISIBLE)
                                    btnBottom1.text = getString(R.string.add_glass_door)
                                    btnBottom1.click {
                                        markView.addMarkItem(VoType.glass_door, GlassDoorItem())
                                    }
                                }
                                else -> {
                                    showOrHideEditPin(true)
                                    btnBottom1.setVisibility(View.VISIBLE)
                                    btnBottom2.setVisibility(View.VISIBLE)
                                    btnBottom1.setDrawableLeft(R.drawable.easy_selector_map_edit_bottom_img_start)
                                    btnBottom2.setDrawableLeft(R.drawable.easy_selector_map_edit_bottom_img_done)
                                    btnBottom1.setText(getString(R.string.easy_map_edit_bottom_start))
                                    btnBottom2.setText(getString(R.string.easy_map_edit_bottom_done))

                                    // Done is disabled until drawing has started. The Start button
                                    // moves the step from 0 to 1.
                                    btnBottom2.setEnabled(false)
                                    btnBottom1.click {
                                        editStep++
                                    }
                                }
                            }
                        }
                        1 -> {
                            // The current terrainMode is sent to the sync listener each time
                            // drawing begins, if one is set.
                            mSyncVirTypeEmit?.call(terrainMode)
                            showOrHideEditPin(true)
                            btnBottom2.setVisibility(View.VISIBLE)
                            btnBottom2.setDrawableLeft(R.drawable.easy_selector_map_edit_bottom_img_done)
                            btnBottom2.click { done() }
                            // A circle has no line-to action, so only Done is offered for it.
                            if (terrainShape != TerrainShape.CIRCLE) {
                                btnBottom1.setVisibility(View.VISIBLE)
                                btnBottom1.setDrawableLeft(R.drawable.easy_selector_map_edit_bottom_img_line_to)
                                btnBottom1.setText(getString(R.string.easy_map_edit_bottom_line_to))
                            }

                        }
                        else -> showOrHideEditPin(true)
                    }
                }
            }
        }
}
