/*
 * Pairs the Lora screen's presenter and view: the view forwards refresh, address and rename
 * requests, and the presenter reports the local Lora back through updateLocateLora.
 */
package com.veldenia.elevator.loraconfig

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.elevator.Lora

interface LoraConfigContract {
    interface Presenter : BasePresenter {
        fun freshLoraList()
        fun setLocalLoraAddress(loraAddress: String)
        fun renameLora(index: Int, loraBean: Lora)
    }

    interface View : BaseView {
        fun updateLocateLora(loraBean: Lora)
    }

}
