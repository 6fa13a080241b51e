package com.veldenia.easy.mapedit

import android.graphics.PointF
import android.os.Bundle
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.base.tagInterface.WhiteTitleBar
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.veldenia.commonutillib.util.pt2pxInt
import com.veldenia.easy.R
import com.veldenia.easy.dialog.AIOMapCheckStepOneDialog
import com.veldenia.easy.mapedit.MapEditActivity.TerrainShape.*
import com.veldenia.gsview.data.decelerations.MarkView
import com.veldenia.gsview.util.DegreeUtil
import com.gs.gscontroler.bean.VirtualObstacleBean
import com.gs.gscontroler.mapmange.service.RecordData
import com.gs.gscontroler.view.GsImageView
import com.gs.gscontroler.view.VirtualObstacleView

@Presenter(MapEditPresenterImpl::class)
class MapEditActivity : BaseActivity<MapEditContract.MapEditPresenter>(),
    MapEditContract.MapEditView, WhiteTitleBar {
    var terrainMode = 3
    private var terrainShape = DEFAULT
    internal var editStep = 0

    lateinit var markView: MarkView
    internal var mapName: String? = null
    private var recordOffset = 0

    private var recordPosition = 0

    private lateinit var virtualObstacleView: VirtualObstacleView


    enum class TerrainShape {
        DEFAULT, LINE, POLYGON, CIRCLE, RECT, RECORD
    }
    /**
     * Returns false after launching the positioning screen, so callers must stop on false.
     */
    private fun locationCheck():Boolean{
        if (!systemBarView.hasLocation) {
            CC.obtainBuilder("Easy").setContext(this).setActionName("InitialPositioningActivity").apply {
                val bundle = Bundle()
                bundle.putBoolean("showSelectMapBar", false)
                bundle.putBoolean("initExistDirect",true)
                bundle.putString("mapName", mapName)
                addParam("bundle",bundle)
            }.build().call()
            return false
        }
        return true
    }


    /**
     * 开始录制
     */
    private fun startRecord() {
        // editStep acts as the recording state. 0 is idle and -1 is recording, and the switch
        // happens only after the server accepts the start request.
        if (terrainShape == RECORD && editStep == 0) {
            // Without a location fix, recording is abandoned and the positioning screen is opened
            // instead.
            if(!locationCheck())return
            val observable = recordApi.startRecord(RecordData(getGraphicalText(terrainMode), recordPosition, recordOffset)).rxData()
            commit(loadingDialog(observable), success = {
                specialAreaView.startRecord()
                setEditStep(-1)
            })
        }
    }

    /**
     * 停止录制
     */
    fun stopRecord() {
        if (terrainShape == RECORD && editStep == -1) {
            val observable = recordApi.stopRecord().rxData()
            commit(loadingDialog(observable), success = {
                if (terrainMode == 200)
                    findViewById<GsImageView>(R.id.mapView).syncVirtualDataCustomArea(it)
                else
                    findViewById<GsImageView>(R.id.mapView).syncVirtualData(it)
                specialAreaView.clear()
                setEditStep(0)
            })
        }
    }

    private fun initAreaClose() {
        val noticeStatus = RxWebSocket.getNoticeStatus(1601)
        commit(noticeStatus, success = { recordTipsDialog.show() })
    }

    /**
     *  检测地图
     */
    private fun checkMap() {
        // Every type-300 bean gets its obstacles replaced with the current mark data. If none
        // exists, one is appended, so the check and save below always see the marks.
        val virtualObstacleBeen = virtualObstacleView.getVirtualObstacleBeen()
        if (virtualObstacleBeen.any { it.type == 300 }) {
            for (bean in virtualObstacleBeen) {
                if (bean.type == 300) {
                    val bean1 = VirtualObstacleBean.ObstaclesBean()
                    bean1.setRectanglesWithIcon(markView.relativelyCenterToLT(markView.getMarkNetData()))
                    bean.obstacles = bean1
                }
            }
        } else {
            val bean = VirtualObstacleBean()
            bean.type = 300
            val bean1 = VirtualObstacleBean.ObstaclesBean()
            bean1.setRectanglesWithIcon(markView.relativelyCenterToLT(markView.getMarkNetData()))
            bean.obstacles = bean1
            virtualObstacleBeen.add(bean)
        }

        // The first callback preprocesses and checks the map; the second saves everything without
        // checking.
        AIOMapCheckStepOneDialog(this, {
            val obstacles = presenter.preProcessing(virtualObstacleView.getVirtualObstacleBeen())
            presenter.checkMap(obstacles, virtualObstacleView.getVirtualObstacleBeen(), virtualObstacleView.getCustomAreas())
        }) {
            presenter.saveAll(virtualObstacleView.getVirtualObstacleBeen(), virtualObstacleView.getCustomAreas())
        }
                .show()
    }

    private fun updatePointLocation() {
        // Points only move while editStep is positive. Idle (0) and recording (-1) leave the
        // shapes untouched.
        if (editStep <= 0) {
            return
        }
        var pinImgLocation = getPinImgLocation()
        when (terrainShape) {
            DEFAULT -> {
            }
            LINE -> {
                // Lines in terrainMode -12 take the precise pin location; every other line uses
                // the default conversion.
                if (terrainMode == -12) {
                    pinImgLocation = getPinImgLocation(true)
                }
                virtualObstacleView.setLastPolygonlinePointLation(pinImgLocation!!.x, pinImgLocation.y)
            }
            POLYGON -> virtualObstacleView.setLastPolygonPointLocation(pinImgLocation!!.x, pinImgLocation.y)
            CIRCLE -> virtualObstacleView.setLastCircleRadius(pinImgLocation!!.x, pinImgLocation.y)
            RECT -> {
            }
            RECORD -> {
            }
        }
    }

    /**
     * 重置录制参数
     */
    private fun resetRecordParams() {
        setRecordOffset(0)
        // Position 2 is reset together with the "right" popup label, keeping the two in step.
        setRecordPosition(2)
        recordPop.setSelected(getString(R.string.easy_map_edit_right))
    }

    /**
     * 获取编辑小坐标在图上的位置
     */
    fun getPinImgLocation(precise: Boolean = false): PointF {
        // The pin's tip is its bottom-centre, (x + width/2, y + height), mapped through the
        // current map matrix. For example, x=100, width=52, y=200, height=92 gives view point
        // (126, 292) before the transform.
        return DegreeUtil.changeRelativePoint(findViewById<ImageView>(R.id.ivEditPin).x + findViewById<ImageView>(R.id.ivEditPin).width / 2, findViewById<ImageView>(R.id.ivEditPin).y + findViewById<ImageView>(R.id.ivEditPin).height, findViewById<GsImageView>(R.id.mapView).imageView.getCurrentImageMatrix(), precise)
    }

    /**
     * 显示或隐藏小坐标
     */
    private fun showOrHideEditPin(show: Boolean, withAnim: Boolean = true) {
        // A still-running fade is cancelled first so it cannot override the new alpha.
        findViewById<ImageView>(R.id.ivEditPin).animate().cancel()
        if (show) {
            val constraintSet = ConstraintSet()
            constraintSet.clone(findViewById<ConstraintLayout>(R.id.root))
            // Shown: normal size (52x92 pt) with no bottom margin.
            constraintSet.setMargin(R.id.ivEditPin, ConstraintSet.BOTTOM, 0)
            constraintSet.constrainWidth(R.id.ivEditPin, pt2pxInt(52))
            constraintSet.constrainHeight(R.id.ivEditPin, pt2pxInt(92))
            constraintSet.applyTo(findViewById<ConstraintLayout>(R.id.root))
            if (withAnim) {
                // The fade waits for the edit-step animation to finish.
                findViewById<ImageView>(R.id.ivEditPin).animate().alpha(1f).setDuration(100).setStartDelay(editStepAnim.duration).start()
            } else {
                findViewById<ImageView>(R.id.ivEditPin).alpha = 1f
            }
        } else {
            val constraintSet = ConstraintSet()
            constraintSet.clone(findViewById<ConstraintLayout>(R.id.root))
            // Hidden: four times larger and raised 720 pt while fading out, so it appears to lift
            // away.
            constraintSet.setMargin(R.id.ivEditPin, ConstraintSet.BOTTOM, pt2pxInt(720))
            constraintSet.constrainWidth(R.id.ivEditPin, pt2pxInt(208f))
            constraintSet.constrainHeight(R.id.ivEditPin, pt2pxInt(368f))
            constraintSet.applyTo(findViewById<ConstraintLayout>(R.id.root))
            if (withAnim) {
                findViewById<ImageView>(R.id.ivEditPin).animate().alpha(0f).setDuration(80).setStartDelay(editStepAnim.duration).start()
            } else {
                findViewById<ImageView>(R.id.ivEditPin).alpha = 0f
            }
        }
    }
    /**
     * 切换前检查
     */
    internal fun checkBeforeChange(): Boolean {
        // Switching is refused while recording, and while placing points in terrainMode 2, which
        // is the mode "edit_origin_file" maps to.
        if (editStep == -1) {
            CommonTextTipsDialog(this).titleIconId(R.drawable.icon_warning).content(getString(R.string.easy_map_edit_tips_recording)).singleButton(true).show()
            return false
        } else if (editStep > 0 && terrainMode == 2) {
            CommonTextTipsDialog(this).titleIconId(R.drawable.icon_warning).content(getString(R.string.easy_map_edit_tips_raw_editing)).singleButton(true).show()
            return false
        }
        return true
    }
    private fun mapToType(key: String?): Int {
        when (key) {
            "virtual_wall" -> return 0
            "elevator" -> return 8
            "carpet" -> return 4
            "crossing" -> return -13
            "high_light" -> return 7
            "sill" -> return 13
            "edit_origin_file" -> return 2
            "glass" -> return 100
            "speed_bump" -> return 6
            "exhibition" -> return 12
            else -> return 0
        }
    }

}
