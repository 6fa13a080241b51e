/*
 * Pairs this screen's view and presenter types; neither adds members beyond BaseView or
 * BasePresenter.
 */
package com.gs.menulibrary.machineversion

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView

interface LowerMachineVersionContract {

    interface LowerMachineVersionPresenter : BasePresenter {

    }

    interface LowerMachineVersionView : BaseView {

    }
}
