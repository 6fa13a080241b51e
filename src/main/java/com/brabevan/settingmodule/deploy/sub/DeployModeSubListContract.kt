/*
 * Declares the view and presenter pair for a step that lists maps. The presenter fetches, loads
 * and saves maps and returns test results as a set of strings. The view scrolls by a pixel
 * distance and refreshes its next button.
 */
package com.brabevan.settingmodule.deploy.sub

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.gsservicesdkgenerate.MapDataInfo
import io.reactivex.Observable
import java.util.HashSet

class DeployModeSubListContract {

    interface View : BaseView {

        /**
         * 按给定距离滚动到下一个列表条目
         */
        fun scrollNextItem(distance: Int)

        /**
         * 更新下一步按钮
         */
        fun updateNextButton()
    }

    /**
     * Every method except checkPassiveItems returns its result as an Observable.
     */
    interface Present : BasePresenter {

        /**
         * 获取地图列表
         */
        fun fetchMapList(): Observable<List<MapDataInfo>>

        /**
         * 加载地图
         */
        fun loadMap(mapName: String): Observable<Boolean>

        /**
         * 保存地图
         */
        fun save(): Observable<String>

        /**
         * 保存检测结果
         */
        fun saveTestResult(): Observable<HashSet<String>>

        /**
         * 检查被动选中的条目
         */
        fun checkPassiveItems()
    }
}
