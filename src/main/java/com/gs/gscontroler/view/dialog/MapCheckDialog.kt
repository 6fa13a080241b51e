/*
 * Walks through map-check results one at a time over a map view, and lets the user either save or
 * go back to editing. initView copies the results and starts an asynchronous map load. Once the
 * load succeeds it draws the obstacles and renders the first result with loadData. mCurrentCursor
 * is the state shared by the prev and next handlers and loadData. Each render updates the paging
 * buttons, progress text, level, numbered suggestions and the map area shown for that result.
 */
package com.gs.gscontroler.view.dialog

import android.content.Context
import android.graphics.Path
import android.graphics.RectF
import android.view.View
import com.veldenia.commonutillib.ui.dialog.GsBaseDialog
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.gson
import com.gs.gscontroler.R
import com.gs.gscontroler.commonInter.OnCommonReq
import com.gs.gscontroler.mapmange.MapCheckResult
import com.gs.gscontroler.mapmange.ResultDescription
import com.gs.gscontroler.view.MapCheckView
import kotlinx.android.synthetic.main.gc_dialog_map_check.*
import rx.functions.Action0

class MapCheckDialog(
    context: Context,
    private val mapName: String,
    private val result: MapCheckResult,
    private val saveAction: Action0
) : GsBaseDialog<MapCheckDialog>(context) {

    override fun getLayoutId(): Int = R.layout.gc_dialog_map_check

    /**
     * Index of the displayed result; the prev and next handlers keep it between 0 and size - 1.
     */
    private var mCurrentCursor = 0

    private val mMapCheckData = arrayListOf<ResultDescription>()
    /**
     * Stays null until the map load succeeds, so loadData reaches it only through a safe call.
     */
    private var mMapCheckView: MapCheckView? = null

    /**
     * Translates message codes from a result into suggestion text; getSummarySuggest writes an
     * empty line body for a code not listed here.
     */
    private val mMsg = mapOf(
        0 to getString(R.string.gc_str_map_check_suggest_1),
        1 to getString(R.string.gc_str_map_check_suggest_2),
        2 to getString(R.string.gc_str_map_check_suggest_3),
        3 to getString(R.string.gc_str_map_check_suggest_4),
        4 to getString(R.string.gc_str_map_check_suggest_5),
        5 to getString(R.string.gc_str_map_check_suggest_6),
        6 to getString(R.string.gc_str_map_check_suggest_7),
        7 to getString(R.string.gc_str_map_check_suggest_8),
        8 to getString(R.string.gc_str_map_check_suggest_9),
        9 to getString(R.string.gc_str_map_check_suggest_10),
        10 to getString(R.string.gc_str_map_check_suggest_11)
    )

    override fun initView() {
        super.initView()

        mMapCheckData.clear()
        mMapCheckData.addAll(result.checkResult)

        gc_map_map_check.restRoadNet = false
        gc_map_map_check.setMap(mapName, object : OnCommonReq {
            override fun onSuccess() {
                gc_map_map_check.setIsVirtualObstacle(true)
                gc_map_map_check.virtualObstacleView.setData(result.sourceData.obstacles)
                gc_map_map_check.setIsHaveCheckMapView(true)

                // Only the first obstacle of type 300 is used, and its decelerations are applied
                // only when it has at least one rectangle.
                val findFirst = result.sourceData.obstacles.firstOrNull { it.type == 300 }
                if (findFirst != null) {
                    if (findFirst.rectDecelerations != null && findFirst.rectDecelerations.rectanglesWithIcon.size > 0) {
                        gc_map_map_check.getmMarkView().setDecelerations(gson.toJsonTree(findFirst).asJsonObject)
                    }
                }

                mMapCheckView = gc_map_map_check.mapCheckView
                // The first render runs only after the map has loaded and the check view is
                // available.
                loadData()
            }

            override fun onError() {}
        }, null)

        // Saving is not offered while any check result is an error
        gc_btn_map_check_save.visibility = if (mMapCheckData.firstOrNull { it.advice == 1 } != null) View.GONE else View.VISIBLE

        // Placeholder progress text for cursor 0 until loadData writes the real value.
        gc_tv_map_check_progress.text = "1/${mMapCheckData.size}"
        gc_tv_map_check_time.text = "${getString(R.string.gc_str_map_check_time)}：${result.checkTime}"

        gc_btn_map_check_progress_pre.click {
            if (mCurrentCursor == 0) {
                return@click
            }
            mCurrentCursor--
            loadData()
        }
        gc_btn_map_check_progress_next.click {
            if (mCurrentCursor == mMapCheckData.size - 1) {
                return@click
            }
            mCurrentCursor++
            loadData()
        }

        gc_btn_map_check_save.click {
            // The save callback runs before the dialog closes.
            saveAction.call()
            dismiss()
        }

        gc_btn_map_check_edit_again.click {
            dismiss()
        }

    }

    private fun loadData() {
        // The shared path is cleared so the previous result's outline does not merge into this
        // one.
        tmpPath.reset()
        when {
            // Tested first because with one result the cursor is both first and last; both buttons
            // are disabled.
            mMapCheckData.size == 1 -> {
                gc_btn_map_check_progress_pre.isEnabled = false
                gc_btn_map_check_progress_next.isEnabled = false
            }
            mCurrentCursor == 0 -> {
                gc_btn_map_check_progress_pre.isEnabled = false
                gc_btn_map_check_progress_next.isEnabled = true
            }
            mCurrentCursor == mMapCheckData.size - 1 -> {
                gc_btn_map_check_progress_pre.isEnabled = true
                gc_btn_map_check_progress_next.isEnabled = false
            }
            else -> {
                gc_btn_map_check_progress_pre.isEnabled = true
                gc_btn_map_check_progress_next.isEnabled = true
            }
        }

        gc_tv_map_check_progress.text = "${mCurrentCursor + 1}/${mMapCheckData.size}"
        // Advice 0 shows the warning level, 1 the error level, and any other value leaves the text
        // blank.
        gc_btn_map_check_result.text = when (mMapCheckData[mCurrentCursor].advice) {
            0 -> getString(R.string.gc_str_map_check_level_warning)
            1 -> getString(R.string.gc_str_map_check_level_error)
            else -> ""
        }
        gc_btn_map_check_suggest.text = getSummarySuggest(mMapCheckData[mCurrentCursor].msgCodes)

        // Map y axis is flipped relative to view coordinates
        result.checkResult[mCurrentCursor].boundary.forEachIndexed { index, point ->
            if (index == 0) {
                // The y value is measured from the map height, so with mapHeight 100 a point at y
                // 30 is drawn at 70.
                tmpPath.moveTo(point.x, gc_map_map_check.mapHeight - point.y)
            } else {
                tmpPath.lineTo(point.x, gc_map_map_check.mapHeight - point.y)
            }
        }

        // Exact bounds of the boundary points give the rectangle that the map view is asked to
        // focus on.
        tmpPath.computeBounds(rectF, true)
        gc_map_map_check.mapCheck(rectF)

        // The check view gets the current result's advice level and polygons, plus the map height.
        mMapCheckView?.setData(
            mMapCheckData[mCurrentCursor].advice,
            mMapCheckData[mCurrentCursor].polygons,
            gc_map_map_check.mapHeight
        )
    }

    /**
     * Builds a numbered list with a line separator after every entry. For example, codes [2, 0]
     * give "1. " followed by suggestion 3, then "2. " followed by suggestion 1. An empty list
     * gives "".
     */
    private fun getSummarySuggest(msgCodes: List<Int>): String {
        val stringBuilder = StringBuilder()
        msgCodes.forEachIndexed { index, i ->
            stringBuilder.append("${index + 1}. ${mMsg[i] ?: ""}")
            stringBuilder.append(System.lineSeparator())
        }
        return stringBuilder.toString()
    }

    /**
     * The path and rectangle are reused by every loadData call; the path is reset at the start of
     * each call.
     */
    private val tmpPath = Path()
    private val rectF = RectF()

}
