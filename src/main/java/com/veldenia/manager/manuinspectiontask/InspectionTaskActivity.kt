/*
 * Lets the user draw or edit an inspection area on a map, preview it and save it as a new or
 * existing inspection task. Loading the map is followed by zipping the map's shape-editing data
 * with the map's task list; that result creates the cover generator and, when a task matches the
 * "pathname" extra, copies its points into it. Buttons switch edit mode, add points, undo and
 * toggle a preview drawn by the map's RecordLinePathView layer. Saving builds a RealTimeAutoCover
 * from the generator's netData and hands it to the presenter, updating under pathName when one was
 * passed or asking for a name to create a task. The generator fields stay null until loading
 * succeeds, so the button handlers reach them through safe calls and change no shape before then.
 */
package com.veldenia.manager.manuinspectiontask

import android.graphics.Color
import android.graphics.PointF
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.doOnNextMainThread
import com.veldenia.commonutillib.ui.dialog.CustomDialog
import com.veldenia.commonutillib.ui.dialog.TipsDialog
import com.veldenia.commonutillib.ui.view.SVGTextView
import com.veldenia.commonutillib.ui.view.rxClick
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.normalToast
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.GridPosition
import com.veldenia.gsservicesdkgenerate.RealTimeAutoCover
import com.veldenia.gsview.base.GsMap
import com.veldenia.gsview.data.shape.AddShapeViewData
import com.veldenia.gsview.data.shape.generator.IGeneratorRTCover
import com.veldenia.gsview.data.shape.generator.IGeneratorRTReady
import com.veldenia.gsview.data.shape.generator.process.RTAutoCoverGenerator
import com.veldenia.manager.R
import com.veldenia.map.RecordLinePathView
import io.reactivex.rxkotlin.Observables

@Presenter(InspectionTaskPresenterImpl::class)
class InspectionTaskActivity : BaseActivity<InspectionTaskContract.Presenter>(), InspectionTaskContract.View{
    override fun getLayoutID(): Int = R.layout.activity_inspection_task

    /**
     * Set once from the load result; its editMode (0 or 1) and isPreview drive which buttons
     * updateEditModelView shows.
     */
    var addShapeViewData: AddShapeViewData? = null
    var iGeneratorRTCover: IGeneratorRTCover? = null
    var iGeneratorRTReady: IGeneratorRTReady? = null
    var rtAutoCoverGenerator: RTAutoCoverGenerator? = null

    /**
     * Names from the launching intent; pathName decides whether saving updates an existing task or
     * creates a new one.
     */
    var pathName: String = ""
    var mapName: String = ""

    override fun initView() {
        setTitle(getString(R.string.mg_inspection_task_title))
        getBackView().click { onBackPressed() }
        findViewById<SVGTextView>(R.id.mg_save).click {
            updateTask()
        }

        mapName = intent.getStringExtra("mapname") ?: ""
        pathName = intent.getStringExtra("pathname") ?: ""
        // Without a map name in the intent, the SDK's current map is used; with none from either
        // source the page closes.
        if (mapName.isEmpty()) {
            mapName = GsSDK.currentMapName
        }
        if (mapName.isEmpty()) {
            finish()
        }

        // Flips editMode between 0 and 1, and any other value becomes 0; mode 1 is the one that
        // shows the add-point and undo buttons.
        findViewById<SVGTextView>(R.id.mg_change_model).click {
            addShapeViewData?.apply {
                editMode = if (editMode == 0) 1 else 0
            }
            updateEditModelView(addShapeViewData?.editMode == 1)
        }
        findViewById<SVGTextView>(R.id.mg_add_point).click {
            iGeneratorRTCover?.addLocationPoint(null)
        }
        findViewById<SVGTextView>(R.id.mg_undo).click {
            iGeneratorRTCover?.undo()
        }

        // Clicking shows the loading dialog at once; it is removed here when the shape is rejected
        // or in the layer's callback. Without generator data the list is empty.
        val previewSubscribe = findViewById<SVGTextView>(R.id.mg_preview).rxClick()
                .map {
                    showLoadingDialog()
                    var cover :RealTimeAutoCover? = null
                    iGeneratorRTCover?.apply {
                        netData?.let {
                            val points = it.areaPoints
                            cover = RealTimeAutoCover("Preview", mapName, GridPosition(0, 0), it.drawType, it.rectangleAngle, points).apply {
                                type = 6
                            }
                        }
                    }
                    // A stream can't carry null, so "no shape yet" goes on as an empty list.
                    listOfNotNull(cover)
                }.doOnNextMainThread {
                    // A shape with two points, for example, gets the toast here and is dropped by
                    // the filter below, so the layer never receives fewer than three points.
                    if (it.isEmpty() || it[0].areaPoints.size < 3) {
                        // 至少需要3个点
                        normalToast(getString(R.string.mg_need_threed_points_tips))
                        dismissLoadingDialog()
                    }
                }.filter { it.isNotEmpty() && it[0].areaPoints.size > 2 }
                     .commit {
                         // Kotlin's first throws when no layer is a RecordLinePathView.
                         findViewById<GsMap>(R.id.gs_map).layerLayout.first {
                            it is RecordLinePathView
                         }.apply {
                            (this as RecordLinePathView).apply {
                                // The second argument is true while not previewing, so the same
                                // button turns the preview on and off. isPreview flips only when
                                // the callback reports true.
                                setRealTimeData(it[0], addShapeViewData?.isPreview != true) {
                                    dismissLoadingDialog()
                                    if (it) {
                                        // 切换预览状态
                                        addShapeViewData?.apply {
                                            isPreview = !isPreview
                                        }
                                        // isPreview is passed so the editing buttons stay hidden
                                        // while previewing.
                                        updateEditModelView(addShapeViewData?.editMode == 1, addShapeViewData?.isPreview ?: false)
                                        addShapeViewData?.iGsViewDataChangeListener?.postInvalidate()
                                    }
                                }
                            }
                         }
                     }

        // The map must finish loading before shapes can be added; zip then waits until both the
        // shape data and the task list have emitted, and the list request is retried up to three
        // more times on error.
        val createSubscribe = findViewById<GsMap>(R.id.gs_map)
                .setMap(mapName)
                .flatMap {
                    val shapeViewData = findViewById<GsMap>(R.id.gs_map).addShapeViewData()
                    val taskList = Api.getInspectionTaskList(mapName).rxData().retry(3)
                    Observables.zip(shapeViewData, taskList)
                }

        // The success block runs once with the zipped pair; any error goes to the second block
        // instead.
        loadingDialog(createSubscribe).bindOnDestroy().commitWithError({
            val first = it.first
            val list = it.second

            addShapeViewData = first
            // The generator draws in blue; start and addKeyPoint must run in this order because
            // each works on the previous call's result.
            rtAutoCoverGenerator = first?.createGenerator(
                    RTAutoCoverGenerator::class.java,
                    Color.BLUE
            )
            iGeneratorRTCover = rtAutoCoverGenerator?.start()
            iGeneratorRTReady = iGeneratorRTCover?.addKeyPoint()

            // 绘制巡检任务
            val data = list.firstOrNull { it.name == pathName }
            data?.let {
                first.editData = it
            }
            data?.let {
                // editMode is read after editData is set, and saved points are copied into the
                // generator only in mode 1.
                if (addShapeViewData?.editMode == 1) {
                    addShapeViewData?.editData?.areaPoints?.forEach {
                        iGeneratorRTCover?.addLocationPoint(PointF(it.x.toFloat(), it.y.toFloat()))
                    }
                }
            }

            updateEditModelView(addShapeViewData?.editMode == 1)
        }, {

            // Any load error leaves nothing to edit, so the only way out is a one-button dialog
            // that closes the page; touching outside it does nothing.
            TipsDialog.create(this)
                    .content(getString(R.string.mg_error_close_tips))
                    .setSureClickListener {
                        finish()
                    }.twoButton(false).apply {
                        setCanceledOnTouchOutside(false)
                        setFinishOnTouchOutside(false)
                        show()
                    }
        })
    }

    /**
     *  更新编辑模式 UI
     */
    fun updateEditModelView(isPolygon: Boolean, isPreview: Boolean = false) {
        findViewById<LinearLayout>(R.id.mg_control_layer).visibility = View.VISIBLE
        if (isPreview) {
            findViewById<SVGTextView>(R.id.mg_add_point).visibility = View.GONE
            findViewById<SVGTextView>(R.id.mg_undo).visibility = View.GONE
            findViewById<SVGTextView>(R.id.mg_change_model).visibility = View.GONE
            findViewById<SVGTextView>(R.id.mg_preview).text = getString(R.string.mg_cancel_preview)
            return
        }
        findViewById<SVGTextView>(R.id.mg_preview).text = getString(R.string.mg_preview_txt)
        findViewById<SVGTextView>(R.id.mg_change_model).visibility = View.VISIBLE

        if (isPolygon) {
            findViewById<SVGTextView>(R.id.mg_add_point).visibility = View.VISIBLE
            findViewById<SVGTextView>(R.id.mg_undo).visibility = View.VISIBLE
        } else {
            findViewById<SVGTextView>(R.id.mg_add_point).visibility = View.GONE
            findViewById<SVGTextView>(R.id.mg_undo).visibility = View.GONE
        }
    }

    /**
     * If the generator has no netData yet, both paths send nothing.
     */
    private fun updateTask() {
        if (pathName.isNotEmpty()) {
            iGeneratorRTCover?.apply {
                netData?.let {
                    // An existing task is saved under the pathName it was opened with, with grid
                    // position (0, 0) and type 6, the same values the preview uses.
                    presenter.updateTask(RealTimeAutoCover(pathName, mapName, GridPosition(0, 0), it.drawType, it.rectangleAngle, it.areaPoints).apply {
                        type = 6
                    })
                }
            }
            return
        }

        // With no pathName, a new task needs a name, so a dialog asks for one first.
        CustomDialog.create(this, R.layout.mg_dialog_input_layout)
                .onViewCreatedListener { dialog, v ->
                    val editText = v.findViewById<EditText>(R.id.et_input_content)
                    v.findViewById<Button>(R.id.dialog_cancel).click {
                        dialog.dismiss()
                    }
                    // The entry is trimmed, so "  " counts as empty: a toast is shown and the
                    // dialog stays open.
                    v.findViewById<Button>(R.id.dialog_sure).rxClick().map {
                        editText.text.toString().trim()
                    }.doOnNextMainThread {
                        if (it.isEmpty()) {
                            normalToast(getString(R.string.mg_task_none_null_tips))
                        }
                    }.filter { it.isNotEmpty() }
                            .commit { name ->
                                dialog.dismiss()

                                iGeneratorRTCover?.apply {
                                    netData?.let {
                                        presenter.createTask(RealTimeAutoCover(name, mapName, GridPosition(0, 0), it.drawType, it.rectangleAngle, it.areaPoints).apply {
                                            type = 6
                                        })
                                    }
                                }
                            }

                }.apply {
                    // With cancel and outside touches disabled, the dialog can only be left
                    // through its two buttons.
                    setCancelable(false)
                    setCanceledOnTouchOutside(false)
                    show()
                }

    }

    /**
     * The toolbar back button also comes here, so every way out asks for confirmation before
     * finish.
     */
    override fun onBackPressed() {
        TipsDialog.create(this)
                .content(getString(R.string.mg_exit_task_page_tips))
                .setSureClickListener {
                    finish()
                }.apply {
                    setCanceledOnTouchOutside(false)
                    setFinishOnTouchOutside(false)
                    show()
                }
    }
}
