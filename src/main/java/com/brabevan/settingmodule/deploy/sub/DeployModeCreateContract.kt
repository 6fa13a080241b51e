/*
 * Declares the view and presenter pair for a map screen. The view toggles an empty state and
 * previews a MapDataInfo. The presenter lists scenes and loads, renames, copies, restores,
 * re-scenes or deletes maps, returning each result as an RxJava Observable.
 */
package com.brabevan.settingmodule.deploy.sub

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.gsservicesdkgenerate.MapDataInfo
import com.veldenia.gsservicesdkgenerate.SceneParams
import io.reactivex.Observable

/**
 * Holds no members of its own and only groups the two nested interfaces.
 */
class DeployModeCreateContract {

    interface View : BaseView {

        /**
         * 控制空界面
         */
        fun showEmptyPage(isEmpty: Boolean)

        /**
         * 预览地图
         */
        fun previewMap(mapInfo: MapDataInfo)
    }

    /**
     * The rename, copy, restore and delete calls take no source map name, only a new name or
     * nothing.
     */
    interface Present : BasePresenter {

        /**
         * 获取应用所有场景
         */
        fun getSceneList(): Observable<List<SceneParams>>

        /**
         * 加载地图
         */
        fun loadMap(mapName: String): Observable<Boolean>

        /**
         * 重命名地图
         */
        fun renameMap(newMapName: String): Observable<String>

        /**
         * 复制地图
         */
        fun copyMap(newMapName: String): Observable<String>

        /**
         * 还原地图
         */
        fun restoreMap(): Observable<String>

        /**
         * 设置地图场景
         */
        fun setMapScene(mapName: String, mapScene: String): Observable<String>

        /**
         * 删除地图
         */
        fun deleteMap(): Observable<String>
    }
}
