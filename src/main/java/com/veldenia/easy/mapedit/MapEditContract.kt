/*
 * Declares the presenter and view interfaces of the map editing screen. The presenter takes
 * position points, virtual obstacles and custom areas, and offers saving, checking, optimizing and
 * preprocessing of that data. The view is what the presenter calls back to show progress, points,
 * marks and check results. The view also supplies the map size, map name, selected mode and
 * elevator areas, which the presenter can read.
 */
package com.veldenia.easy.mapedit

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.gsservicesdkgenerate.Circles
import com.veldenia.gsservicesdkgenerate.ElevatorAreasPost
import com.veldenia.gsview.data.decelerations.MapGeoFeatures
import com.gs.gscontroler.bean.PositionListBean
import com.gs.gscontroler.bean.VirtualObstacleBean
import com.gs.gscontroler.mapmange.CustomArea
import com.gs.gscontroler.mapmange.MapCheckResult
import com.gs.gscontroler.mapmange.SourceData

import java.util.HashSet

interface MapEditContract {

    interface MapEditPresenter : BasePresenter {

        fun addNormalPoint(bean: PositionListBean, edit: Boolean)

        fun addCurrentPoint(bean: PositionListBean)
        fun getPositionList(pointsList: MutableList<PositionListBean>)

        fun saveAll(
            virtualObstacleBean: List<VirtualObstacleBean>,
            paramsBean: List<CustomArea>
        )

        fun checkMap(
            virtualObstacleBean: List<VirtualObstacleBean>,
            sourceData: List<VirtualObstacleBean>,
            paramsBean: List<CustomArea>
        )

        fun optimizationMapData(virtualObstacleBeen: List<VirtualObstacleBean>)
        /**
         * Returns a list of obstacles; callers that leave out toServer pass true.
         */
        fun preProcessing(
            virtualObstacleBeen: List<VirtualObstacleBean>,
            toServer: Boolean = true
        ): List<VirtualObstacleBean>

        /**
         * Nullable, so anyone reading it must handle the case where there is no check result.
         */
        val saveData: MapCheckResult?
        fun hasMapCheckResult(): Boolean
        fun updateGroundLamp()
        var pointList: MutableList<PositionListBean>
        fun deletePoint(positionName: String)
        fun isEnableCreatePoint(): Boolean
    }

    interface MapEditView : BaseView {
        fun setMap()

        /**
         * A single call carries both a progress value and a done flag, so completion is reported
         * through the same method as each step.
         */
        fun update(progress: Int, done: Boolean)
        fun addVisiblePoint(bean: PositionListBean)
        fun showUpdate()

        val mapWidth: Float

        val mapHeight: Float

        fun dismissProgress()

        fun getMarkItemByType(types: Int): List<MapGeoFeatures>
        fun syncCleanMapData(sourceData: SourceData)

        fun getElevatorAreas(): ElevatorAreasPost

        fun getSelectedMode(): Int
        fun setupRecyclers(hiddenVirTypeSet: HashSet<Int>)
        fun removePoint(pointName: String)
        fun finishDirectly()
        fun saveSuccess()
        fun mapName(): String
        /**
         * The result may be null, and every delivery also says whether it is read-only.
         */
        fun receiveCheckMapResult(result: MapCheckResult?, isOnlyRead: Boolean)
        fun syncCheckStatus()
        fun refreshMapLayerViewList()
        fun updateMark(circles: List<Circles>)
        fun updateWaitData(bean: PositionListBean)
    }
}
