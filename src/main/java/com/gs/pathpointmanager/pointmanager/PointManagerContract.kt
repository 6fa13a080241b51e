package com.gs.pathpointmanager.pointmanager

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.gsservicesdkgenerate.AddPosition
import io.reactivex.Observable

/**
 * 点位管理契约类
 */
interface PointManagerContract {

    /**
     * initDrawerLayout gets a DrawerLayoutBean whose pointType maps Int type codes to strings.
     */
    interface View : BaseView {
        /**
         * 初始化抽屉布局
         * @param drawBean
         */
        fun initDrawerLayout(drawBean: DrawerLayoutBean)

        /**
         * 同步定位
         * @param isLocation
         */
        fun synchronizeLocation(isLocation: Boolean)

        /**
         * 更新绑定任务名称
         * @param name 任务名称
         */
        fun updateTaskName(name: String)
    }

    /**
     * Add, update and delete return Observable<Any>, so callers watch for completion or error
     * rather than a value; updatePoint takes the original name to identify the point being
     * replaced.
     */
    interface Presenter : BasePresenter {
        /**
         * A TaskBean built with defaults has a null taskId and the localized R.string.ppm_nothing
         * name, so a non-null result does not by itself mean a task is bound.
         */
        fun getCurrentTaskBean(): TaskBean?

        fun getBindingTaskName(pointName: String): String?

        /**
         * 重置绑定任务
         * @param isNull true为未绑定任务；false为已绑定任务
         */
        fun resetBindingTask(isNull: Boolean)

        /**
         * 添加点位
         * @param addPosition 新增点位的信息
         */
        fun addPoint(addPosition: AddPosition) : Observable<Any>

        /**
         * 添加当前点位
         * @param pointName 目标点位名称
         * @param mapName 地图名称
         * @param pointType 点位类型
         */
        fun addCurrentPoint(pointName: String, mapName: String, pointType: Int): Observable<Any>

        /**
         * 修改点位信息
         * @param originalName 原目标点位
         * @param updatePosition 新目标点位详细站点
         */
        fun updatePoint(originalName: String, updatePosition: AddPosition) : Observable<Any>

        /**
         * 删除点位
         * @param pointInfo
         */
        fun deletePoint(pointInfo: AddPosition): Observable<Any>

        /**
         * 停止扫图
         */
        fun stopScanServer(): Observable<String>
    }
}
