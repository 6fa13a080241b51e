/*
 * Shows a map-check result in a dialog. The check entries are split by their advice value into two
 * lists, one per tab, and the user steps through the selected list one entry at a time. initView
 * loads the named map asynchronously. Only when that load succeeds does it apply obstacles and
 * decelerations, take the MapCheckView and load the current entry. Tab clicks go through
 * changeType, the arrow buttons move mCurrentCursor, and both end in loadData, which fills the
 * texts, focuses the map on the entry's boundary and draws its polygons.
 */
package com.veldenia.easy.dialog

import android.content.Context
import android.graphics.Path
import android.graphics.RectF
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintSet

import com.veldenia.commonutillib.ui.dialog.CommonDialog
import com.veldenia.commonutillib.ui.view.rxClick
import com.veldenia.commonutillib.ui.view.visibleGone
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.gson
import com.veldenia.easy.R
import com.gs.gscontroler.bean.VirtualObstacleBean
import com.gs.gscontroler.commonInter.OnCommonReq
import com.gs.gscontroler.mapmange.MapCheckResult
import com.gs.gscontroler.mapmange.ResultDescription
import com.gs.gscontroler.view.MapCheckView
import kotlinx.android.synthetic.main.easy_dialog_aio_map_check.*

class AIOMapCheckDialog(context: Context,
                        private val mapName:String,
                        private val result: MapCheckResult,
                        private val saveAction:()->Unit):CommonDialog<AIOMapCheckDialog>(context) {

    override fun getLayoutId(): Int {
        return R.layout.easy_dialog_aio_map_check
    }

    // Zero-based index into whichever list the selected tab shows, kept within that list by the
    // arrow handlers and reset to 0 on every tab change.
    private var mCurrentCursor = 0

    // Stays null until setMap succeeds, so any loadData run before then skips drawing the
    // polygons.
    private var mMapCheckView :MapCheckView? = null

    // Entries with advice 0, listed under tvAdvice; the next list takes every other advice value
    // and is listed under tvMust.
    private val mMapCheckDataAdvice0: MutableList<ResultDescription> = mutableListOf()
    private val mMapCheckDataAdvice1: MutableList<ResultDescription> = mutableListOf()

    // True selects mMapCheckDataAdvice1 (tvMust); false selects mMapCheckDataAdvice0 (tvAdvice).
    private var isCurrentSelectMust = true


    // Keys are message codes 0 to 10; any other code gets an empty line in getSummarySuggest.
    private val mMsg = mapOf(
        0 to getString(R.string.easy_map_check_suggest_1),
        1 to getString(R.string.easy_map_check_suggest_2),
        2 to getString(R.string.easy_map_check_suggest_3),
        3 to getString(R.string.easy_map_check_suggest_4),
        4 to getString(R.string.easy_map_check_suggest_5),
        5 to getString(R.string.easy_map_check_suggest_6),
        6 to getString(R.string.easy_map_check_suggest_7),
        7 to getString(R.string.easy_map_check_suggest_8),
        8 to getString(R.string.easy_map_check_suggest_9),
        9 to getString(R.string.easy_map_check_suggest_10),
        10 to getString(R.string.easy_map_check_suggest_11)
    )

    override fun initView() {
        super.initView()

        // For example, advice 0 goes to the first list, while advice 1 or 2 goes to the second.
        for (mapCheckData in result.checkResult){
            if (mapCheckData.advice == 0){
                mMapCheckDataAdvice0.add(mapCheckData)
            }else{
                mMapCheckDataAdvice1.add(mapCheckData)
            }
        }

        mapView.restRoadNet = false
        // The obstacle and deceleration setup needs the loaded map, so it runs only inside
        // onSuccess.
        mapView.setMap(mapName, object : OnCommonReq{
            override fun onSuccess() {
                mapView.setIsVirtualObstacle(true)
                mapView.virtualObstacleView.setData(result.sourceData.obstacles)
                mapView.setIsHaveCheckMapView(true)

                // Only the first obstacle of type 300 carries the deceleration zones shown on the mark view
                var bean: VirtualObstacleBean? = null
                for (bean0 in result.sourceData.obstacles) {
                    if (bean0.type == 300) {
                        bean = bean0
                        break
                    }
                }
                // Deceleration zones are sent only if the obstacle has at least one rectangle with
                // an icon, and the whole bean is sent to the mark view as a JSON object.
                if (bean != null){
                    bean!!.rectDecelerations?.let{
                        if (it.rectanglesWithIcon.size > 0)  {
                            val markView = mapView.getmMarkView()
                                ?: throw TypeCastException("null cannot be cast to non-null type com.veldenia.gsview.data.decelerations.MarkView")
                        val jsonElement = gson.toJsonTree(bean)
                        val jsonObj = jsonElement.asJsonObject
                        markView.setDecelerations(jsonObj)
                    }
                    }
                }
                mMapCheckView = mapView.mapCheckView
                loadData()
            }

            override fun onError() {

            }
        }, null)

        val btnConfirm = findViewById<Button>(R.id.btn_dialog_tips_sure)

        if (mMapCheckDataAdvice1.isEmpty()){
            btnConfirm.visibility = visibleGone(true)
        }else{
            btnConfirm.visibility = visibleGone(false)
        }

        // When a list is empty, its tab is hidden, the other tab is stretched across viewContent
        // and the selection is forced to it. If both lists are empty, this second block runs last
        // and leaves isCurrentSelectMust false.
        if (mMapCheckDataAdvice0.isEmpty()){
            ConstraintSet().apply { clone(root)
                                 setVisibility(R.id.cursor,View.INVISIBLE)
                                 setVisibility(R.id.tvAdvice, View.GONE)
                                 connect(R.id.tvMust,ConstraintSet.END,R.id.viewContent,ConstraintSet.END)
                                 applyTo(root)
            }

            isCurrentSelectMust = true
        }

        if (mMapCheckDataAdvice1.isEmpty()){
            ConstraintSet().apply { clone(root)
                                 setVisibility(R.id.cursor,View.INVISIBLE)
                                 setVisibility(R.id.tvMust,View.GONE)
                                 connect(R.id.tvAdvice,ConstraintSet.START,R.id.viewContent,ConstraintSet.START)
                                 applyTo(root)
            }

            isCurrentSelectMust = false
        }


        click(tvMust, ::changeType)
        click(tvAdvice, ::changeType)

        // Posted so the click runs after initView returns. performClick calls changeType, which
        // places the cursor, sets the total and loads the first entry.
        viewContent.post { if (isCurrentSelectMust) tvMust.performClick() else tvAdvice.performClick() }

        ivPre.rxClick(100L).commit {
            // Lower bound: the cursor never goes below 0.
            if (mCurrentCursor == 0) return@commit

            mCurrentCursor--

            loadData()
        }

        ivNext.rxClick(100L).commit {
            // Upper bound is the last index of the list the selected tab shows.
            if (isCurrentSelectMust){
                if (mCurrentCursor == mMapCheckDataAdvice1.size -1) return@commit
            }else{
                if (mCurrentCursor == mMapCheckDataAdvice0.size -1) return@commit
            }


            mCurrentCursor++

            loadData()
        }

        tvTime.text = result.checkTime

        this.btnCancelContent(R.string.easy_map_edit_map_check_back)

        onConfirmButtonClicked {
            saveAction.invoke()
            dismiss()
        }
    }

    // Shared click handler for both tabs. The clicked view's id decides the list.
    private fun changeType(it: TextView){
        isCurrentSelectMust = it.id == R.id.tvMust

        // Move the cursor under the selected tab
        ConstraintSet().apply { clone(root)
            connect(R.id.cursor, ConstraintSet.START,  it.id, ConstraintSet.START)
            connect(R.id.cursor, ConstraintSet.END,    it.id, ConstraintSet.END)
            applyTo(root)
        }

        // Reset because the old position may be past the end of the newly selected list.
        mCurrentCursor = 0

        if (isCurrentSelectMust){
            // With 3 entries this shows "/3", next to tvIndex's one-based position.
            tvTotal.text = "/${mMapCheckDataAdvice1.size}"
        }else{
            tvTotal.text = "/${mMapCheckDataAdvice0.size}"
        }

        loadData()
    }

    // Reused across loadData calls instead of allocating new objects. loadData resets the path
    // before use.
    private val tmpPath = Path()
    private val rectF   = RectF()

    private fun loadData(){
        tmpPath.reset()

        val currentData = if (isCurrentSelectMust) mMapCheckDataAdvice1 else mMapCheckDataAdvice0
        // Nothing is shown or focused for an empty list.
        if (currentData.isEmpty()) return

        // One-based for display, so cursor 0 shows "1".
        tvIndex.text = "${mCurrentCursor + 1}"
        tvDetail.text = getSummarySuggest(currentData[mCurrentCursor].msgCodes)

        // Collect the boundary points (y flipped to view coordinates) to compute the area the map focuses on
        for ((index,gridPositionBean) in currentData[mCurrentCursor].boundary.withIndex()){
            // On a map 100 high, the point (10, 30) becomes (10, 70).
            if (index == 0){
                tmpPath.moveTo(gridPositionBean.x,mapView.mapHeight - gridPositionBean.y)
            }

            tmpPath.moveTo(gridPositionBean.x,mapView.mapHeight - gridPositionBean.y)
        }

        // With exact set to true, rectF becomes the box around all recorded points, and
        // mapView.mapCheck uses it to focus the map.
        tmpPath.computeBounds(rectF,true)

        mapView.mapCheck(rectF)

        // Receives the entry's advice and polygons plus the map height, so the polygons can be
        // drawn against the map's height.
        mMapCheckView?.setData(currentData[mCurrentCursor].advice, currentData[mCurrentCursor].polygons,mapView.mapHeight)
    }

    // Numbers each code on its own line, so codes [0, 20] give "1. " plus the first suggestion,
    // then "2. " with empty text.
    private fun getSummarySuggest(msgCodes: List<Int>) = StringBuilder().let { sb ->
        msgCodes.forEachIndexed { index, code -> sb.append("${index + 1}. ${mMsg[code] ?: ""}")
                                                 sb.appendln()
        }
        sb.toString()
    }
}
