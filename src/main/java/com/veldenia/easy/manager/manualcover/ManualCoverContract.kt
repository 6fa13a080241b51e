package com.veldenia.easy.manager.manualcover

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.gsservicesdkgenerate.OfflineAutoCover

/**
 * 手动场景
 */
interface ManualCoverContract {
    /**
     * 手动场景创建，更新要UI接口
     */
    interface View : BaseView {
        /**
         * 更新提交事件成功
         * @param isCreate 等于true为创建事件，为false为更新事件
         * @param isSuccess 是否提交成功
         */
        fun updateCommit(isCreate: Boolean, isSuccess: Boolean, offlineAutoCover:OfflineAutoCover)
    }

    /**
     * 手动场景管理
     */
    interface Presenter : BasePresenter {
        /**
         * 创建手动场景
         */
        fun createTask(realTimeAutoCover: OfflineAutoCover, isCreate: Boolean)

        /**
         * 更新手动场景
         */
        fun updateTask(realTimeAutoCover: OfflineAutoCover)
    }
}
