/*
 * Declares the view and presenter contract for map separation: the presenter clears partition
 * records, resolves a map's scene name and finishes partitioning, and hands supported area
 * attributes back through the view.
 */
package tellezo.separate

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.gsservicesdkgenerate.AreaSupportAttrData
import io.reactivex.Observable

interface MapSeparateContract {
    interface MapSeparateView : BaseView {
        fun onSupportAttrRetrieve(data: AreaSupportAttrData)
    }

    interface MapSeparatePresenter : BasePresenter {

        /**
         * 清除划区记录
         */
        fun clearRecord(mapName: String)

        /**
         * 获取地图所属场景
         */
        fun getMapScene(mapName: String): Observable<String>

        /**
         * 完成地图划分
         */
        fun finish(mapName: String, opr: String): Observable<Any>
    }
}
