/*
 * Declares the contract for editing one building's floor list: the presenter owns the selection
 * state, floor insert, rename and delete, and building create and update, while the view only
 * switches the checkbox and edit-toolbar states the presenter asks for.
 */
package com.veldenia.elevator.floorconfig

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.gsservicesdkgenerate.Building
import com.veldenia.gsservicesdkgenerate.Floor
import io.reactivex.Observable

interface FloorConfigContract {

    interface Presenter : BasePresenter {

        fun uncheckAll()

        fun checkAll()

        fun cancelChecked()

        fun createBuilding(building: Building)

        fun updateBuilding(): Observable<*>

        fun insertFloor(floor: Floor, index: Int)

        fun renameFloor(floor: Floor, index: Int)

        /**
         * totalOriginal is compared with floors.size to decide whether the whole building is
         * deleted.
         */
        fun deleteFloor(floors: List<Floor>, totalOriginal: Int)

    }

    interface View : BaseView {

        fun setCheckStatus(checkedAll: Boolean)

        fun showAllEdit()

        fun showDeleteCancel()

        fun hideEdit()

    }
}
