/*
 * Contract for the config screen, split between a view that shows timing state and the tip row,
 * and a presenter that holds the list adapter and handles loading, tab switches and timing
 * toggles.
 */
package com.veldenia.ecobotconfig.scenetiming

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.ecobotconfig.ConfigBean

interface EcobotConfigContract {

    interface View : BaseView{

        fun setTimeConfig(enabled:Boolean,mode:String)

        fun setTipView(sceneShow:Boolean,timeShow:Boolean)

    }

    interface Presenter : BasePresenter{

        fun getAdapter():BaseMultiItemQuickAdapter<ConfigBean, BaseViewHolder>

        fun getSceneTimeConfig()

        /**
         * The activity sends 1 for the scene tab and 2 for the timing tab.
         */
        fun changeTab(type:Int)

        fun enableTimeConfig(enabled:Boolean)

    }

}
