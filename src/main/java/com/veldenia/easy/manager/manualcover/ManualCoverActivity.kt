/*
 * Drives an editor for an offline auto-cover path drawn on a map. initView chains a robot
 * parameter read, the map load, and a zip of the shape data with the saved cover paths. On success
 * it builds the generator chain, whose netData feeds preview, save and the seek bar. If pathName
 * matches a saved path, that path is loaded for editing. Save either updates that path or asks for
 * a name and creates a new task, and the presenter reports back through updateCommit. Until
 * loading succeeds the generator fields stay null, so preview, save and seek-bar input send
 * nothing.
 */
package com.veldenia.easy.manager.manualcover

import android.graphics.Color
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.doOnNextMainThread
import com.veldenia.commonutillib.ui.dialog.CustomDialog
import com.veldenia.commonutillib.ui.dialog.TipsDialog
import com.veldenia.commonutillib.ui.view.rxClick
import com.veldenia.commonutillib.ui.view.visibleGoneViews
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.errorToast
import com.veldenia.commonutillib.util.normalToast
import com.veldenia.easy.R
import com.veldenia.easy.dialog.ManualCoverD1SettingDialog
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsdatalib.util.toRealTimeCover
import com.veldenia.gsservicesdkgenerate.GridPosition
import com.veldenia.gsservicesdkgenerate.OfflineAutoCover
import com.veldenia.gsservicesdkgenerate.OfflineStartPoint
import com.veldenia.gsservicesdkgenerate.RobotParamList
import com.veldenia.gsview.base.GsMap
import com.veldenia.gsview.data.shape.AddShapeViewData
import com.veldenia.gsview.data.shape.generator.IGeneratorRTCover
import com.veldenia.gsview.data.shape.generator.IGeneratorRTReady
import com.veldenia.gsview.data.shape.generator.process.RTAutoCoverGenerator
import com.veldenia.map.OfflineCoverPathView
import com.gs.gscontroler.util.RxBus
import com.gs.gscontroler.view.GsImageView
import io.reactivex.rxkotlin.Observables

@Presenter(ManualCoverPresenterImpl::class)
class ManualCoverActivity : BaseActivity<ManualCoverContract.Presenter>(), ManualCoverContract.View,
    SeekBar.OnSeekBarChangeListener {
    /**
     * Set only in the initView success callback; every later use goes through ?. and does nothing
     * while these are null.
     */
    var addShapeViewData: AddShapeViewData? = null
    var rtAutoCoverGenerator: RTAutoCoverGenerator? = null
    var iGeneratorRTCover: IGeneratorRTCover? = null
    var iGeneratorRTReady: IGeneratorRTReady? = null
    /**
     * Empty when no "pathname" extra was passed: save then prompts for a name and creates a task,
     * otherwise it updates this path.
     */
    var pathName = ""
    var mapName = ""

    override fun getLayoutID(): Int {
        return R.layout.manual_cover_activity
    }

    /**
     * One shared instance: the server read copies limit and value into it, and the D1 settings
     * dialog receives this same object.
     */
    private val d1Param =
        RobotParamList(namespace = "/strategy/path_recorder/one_lane_width", type = "double", value = 0.0.toString())

    override fun initView() {
        setTitle(getString(R.string.res_offline_task_title))
        mapName = intent.getStringExtra("mapname") ?: ""
        pathName = intent.getStringExtra("pathname") ?: ""
        findViewById<AppCompatSeekBar>(R.id.seek_bar).setOnSeekBarChangeListener(this)
        GsImageView.addMapLayerView2GsMap(findViewById(R.id.gs_map), mapName)
        //读取D1参数后加载地图、图形数据与离线覆盖路径
        var observable = Api.robotParamByName(d1Param.namespace).rxData().onErrorReturn {
            // A failed read returns d1Param itself, so the chain still continues to the map load
            // and doOnNext copies its own values back unchanged.
            d1Param
        }.doOnNext {
            d1Param.limit = it.limit
            d1Param.value = it.value
        }.flatMap {
            // The map must be set before addShapeViewData runs in the next step.
            findViewById<GsMap>(R.id.gs_map).setMap(mapName)
        }.flatMap {
            // zip emits once both sources have emitted; the cover-path request is resubscribed up
            // to three more times before its error ends the chain.
            Observables.zip(findViewById<GsMap>(R.id.gs_map).addShapeViewData(), Api.getOfflineCoverPath(mapName).rxData().retry(3))
        }
        observable.bindOnDestroy().loadingDialog().commitWithError({ (first, second) ->
            findViewById<GsMap>(R.id.gs_map).addLaserDataView()
            findViewById<GsMap>(R.id.gs_map).addCurrentDataView()
            addShapeViewData = first
            // The order matters because each step uses the previous result: create the generator,
            // start it, then add a key point.
            rtAutoCoverGenerator = addShapeViewData?.createGenerator(RTAutoCoverGenerator::class.java, Color.BLUE)
            iGeneratorRTCover = rtAutoCoverGenerator?.start()
            iGeneratorRTReady = iGeneratorRTCover?.addKeyPoint()
            addShapeViewData?.showStartPoint = true
            // Only the first saved path whose name equals pathName is loaded; if none matches, the
            // editor starts with no loaded shape.
            second.firstOrNull { it.name == pathName }?.apply {
                first.editData = this.toRealTimeCover()
                // Setting progress calls onProgressChanged, which now has a generator, so the
                // loaded process is pushed back: 0.375 becomes 37 and then 0.37, since toInt
                // truncates.
                findViewById<AppCompatSeekBar>(R.id.seek_bar).progress = (startPoseProcess * 100).toInt()
            }
            // The seek bar appears only after loading succeeds.
            findViewById<LinearLayout>(R.id.seek_bar_layer).visibility = View.VISIBLE
        }, {
            // Any load error leaves the screen unusable, so this one-button dialog closes the
            // activity, and touching outside cannot dismiss it.
            TipsDialog.create(this).content(getString(R.string.mg_error_close_tips))
                .setSureClickListener { finish() }.twoButton(false).apply {
                    setCanceledOnTouchOutside(false)
                    setFinishOnTouchOutside(false)
                    show()
                }
        })
        //点击预览按钮
        val observable1 = findViewById<AppCompatTextView>(R.id.mg_preview).rxClick().map {
            // A stream can't carry null, so "no shape yet" goes on as an empty list.
            listOfNotNull(iGeneratorRTCover?.netData?.let {
                // Built like a saved task but named "Preview", with the same type value, so the
                // path view draws it as it would be stored.
                OfflineAutoCover(
                    "Preview", mapName, GridPosition(0, 0), it.drawType, it.rectangleAngle,
                    it.areaPoints, OfflineStartPoint(it.startPoint.gridPosition), it.startPoint.process
                ).apply {
                    type = 7
                }
            })
        }.doOnNextMainThread {
            // A shape needs at least three area points; the loading dialog is closed here because
            // this click is dropped by the filter below.
            if (it.isEmpty() || it[0].areaPoints.size < 3) {
                normalToast(getString(R.string.mg_need_threed_points_tips))
                dismissLoadingDialog()
            }
        }.filter {
            // Same rule as the check above: more than 2 means at least 3, so only valid shapes
            // reach the toggle.
            it.isNotEmpty() && it[0].areaPoints.size > 2
        }
        observable1.commit() {
            addShapeViewData?.apply {
                // Each valid click flips preview on or off; the text, seek bar and path layer then
                // follow the new state.
                isPreview = !isPreview
                if (addShapeViewData?.isPreview == true) {
                    findViewById<AppCompatTextView>(R.id.mg_preview).text = getString(R.string.mg_cancel_preview)
                    findViewById<LinearLayout>(R.id.seek_bar_layer).visibility = View.GONE
                    (findViewById<GsMap>(R.id.gs_map).layerLayout.first { it is OfflineCoverPathView } as OfflineCoverPathView)
                            .previewPath(it[0])
                } else {
                    findViewById<AppCompatTextView>(R.id.mg_preview).text = getString(R.string.mg_preview_txt)
                    findViewById<LinearLayout>(R.id.seek_bar_layer).visibility = View.VISIBLE
                    (findViewById<GsMap>(R.id.gs_map).layerLayout.first { it is OfflineCoverPathView } as OfflineCoverPathView)
                        .clearPreview()
                }
                // Redraw the map so the preview change shows at once.
                iGsViewDataChangeListener?.postInvalidate()
            }
        }
        findViewById<AppCompatTextView>(R.id.mg_save).click { updateTask() }
        // The D1 button's visibility follows GsCommSDK.isRobot75().
        visibleGoneViews(GsCommSDK.isRobot75(), findViewById<AppCompatTextView>(R.id.mg_atv_set_D1))
        findViewById<AppCompatTextView>(R.id.mg_atv_set_D1).click {
            ManualCoverD1SettingDialog(this, d1Param).show()
        }
    }

    private fun updateTask() {
        // Editing: the path is updated under its existing name with no prompt; the method returns
        // even if netData is null, in which case nothing is sent.
        if (pathName.isNotEmpty()) {
            iGeneratorRTCover?.netData?.apply {
                presenter.updateTask(OfflineAutoCover(pathName, mapName, GridPosition(0, 0), drawType, rectangleAngle,
                    areaPoints, OfflineStartPoint(startPoint.gridPosition), startPoint.process).apply {
                    type = 7
                })
            }
            return
        }
        // Creating: a modal dialog asks for a task name and ignores touches outside.
        CustomDialog.create(this, R.layout.easy_dialog_name_input_layout).onViewCreatedListener { dialog, view ->
            val et_input_content = view.findViewById<EditText>(R.id.et_input_content)
            val create_task = view.findViewById<CheckBox>(R.id.create_task)
            view.findViewById<View>(R.id.dialog_cancel).click {
                dialog.dismiss()
            }
            view.findViewById<View>(R.id.dialog_sure).rxClick().map {
                // The input is trimmed, so a name made only of spaces becomes empty, triggers the
                // toast and is filtered out.
                et_input_content.text.toString().trim()
            }.doOnNextMainThread {
                if (it.isNullOrEmpty()) {
                    normalToast(getString(R.string.mg_task_none_null_tips))
                }
            }.filter { it.isNotEmpty() }.commit() {
                // The dialog closes before sending; if no shape exists yet, nothing is sent.
                dialog.dismiss()
                iGeneratorRTCover?.netData?.apply {
                    presenter.createTask(
                        OfflineAutoCover(
                            it,
                            mapName,
                            GridPosition(0, 0),
                            drawType,
                            rectangleAngle,
                            areaPoints,
                            OfflineStartPoint(startPoint.gridPosition),
                            startPoint.process
                        ).apply {
                            type = 7
                        }, create_task.isChecked
                    )
                }
            }
        }.apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            show()
        }
    }

    /**
     * Create and update both reach here; isCreate picks the follow-up action and isSuccess picks
     * the toast.
     */
    override fun updateCommit(isCreate: Boolean, isSuccess: Boolean, offlineAutoCover: OfflineAutoCover) {
        // A successful create posts the new task on RxBus under code 110; a successful update
        // closes the screen, though the success block below still runs first.
        if (isCreate && isSuccess) RxBus.getDefault().post(110, offlineAutoCover)
        if (!isCreate && isSuccess) finish()
        if (isSuccess) {
            (findViewById<GsMap>(R.id.gs_map).layerLayout.first { it is OfflineCoverPathView } as OfflineCoverPathView)
                .putOfflineCoverListItem(offlineAutoCover)
            // Clearing preview and resetting the generator lets a fresh shape be drawn after a
            // successful commit.
            addShapeViewData?.isPreview = false
            iGeneratorRTCover?.reset()
            findViewById<AppCompatTextView>(R.id.mg_preview).text = getString(R.string.mg_preview_txt)
            findViewById<LinearLayout>(R.id.seek_bar_layer).visibility = View.VISIBLE
            normalToast(getString(R.string.res_commit_success))
        } else {
            errorToast(getString(R.string.res_commit_false))
        }
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Progress is divided by 100 before use, so 50 becomes 0.5; the value is ignored until the
        // generator exists.
        iGeneratorRTCover?.setManualProcess(progress / 100.0f)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }
}
