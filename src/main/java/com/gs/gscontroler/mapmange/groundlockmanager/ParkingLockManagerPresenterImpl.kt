/*
 * Takes a pair of obstacle and mark lists from RxBus, makes sure an obstacle of type 402 exists,
 * and passes lists rebuilt by Gson to the view. setData must run first to start the subscription,
 * which is bound to the view's lifecycle. saveParkingLock then posts the edited lock back on RxBus
 * and closes the view.
 */
package com.gs.gscontroler.mapmange.groundlockmanager

import androidx.lifecycle.LifecycleOwner
import com.veldenia.commonutillib.http.TypeFactory
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.rx.commit
import com.veldenia.commonutillib.util.gson
import com.veldenia.commonutillib.util.toJson
import com.veldenia.gsview.data.decelerations.MarkItemInfo
import com.gs.gscontroler.bean.VirtualObstacleBean
import rx.Subscriber

class ParkingLockManagerPresenterImpl(val mView: ParkingLockManagerContract.View) : ParkingLockManagerContract.Presenter {

    /**
     * Each incoming pair replaces this list as a whole, and each setData call clears it.
     */
    private var mVirtualObstacleBeans: MutableList<VirtualObstacleBean> = ArrayList()
    private var mapName: String = ""

    override fun onDestory() {}

    override fun setData(dataStr: String?, subscriber: Subscriber<*>?) {
        mapName = dataStr ?: ""
        mVirtualObstacleBeans.clear()
        RxBus.toListenerStick<Pair<List<VirtualObstacleBean>, List<MarkItemInfo>>>("virData".hashCode())
            .bindonDestroy(mView as LifecycleOwner)
            .commit { pair: Pair<List<VirtualObstacleBean>, List<MarkItemInfo>> ->
                mVirtualObstacleBeans = pair.first.toMutableList()

                // 402 为车锁类型
                val parkingLockBean = mVirtualObstacleBeans.find { it.type == 402 }
                // When no lock entry exists, an empty one is added, so the view always has a type
                // 402 item to edit.
                if (parkingLockBean == null) {
                    mVirtualObstacleBeans.add(VirtualObstacleBean().apply {
                        parkingLock = VirtualObstacleBean.ObstaclesBean()
                        type = 402
                    })
                }

                val data = mVirtualObstacleBeans.run {
                    // Sends the list through JSON, so the view gets objects that Gson decodes anew
                    // rather than the stored ones.
                    gson.fromJson<List<VirtualObstacleBean>>(
                        toJson(), TypeFactory.creteType(List::class.java, VirtualObstacleBean::class.java))
                }


                val parkingLockData: List<MarkItemInfo> = pair.second.run {
                    gson.fromJson<List<MarkItemInfo>>(
                        toJson(), TypeFactory.creteType(List::class.java, MarkItemInfo::class.java))
                }
                mView.syncVirData(data, parkingLockData)
            }
    }

    override fun saveParkingLock(obstacleBean: VirtualObstacleBean.ObstaclesBean) {
        // Posts the edited lock under key 402 and only then closes the view.
        RxBus.post(402, obstacleBean)
        mView.finishActivity()
    }

}
