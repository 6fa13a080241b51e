/*
 * Loads the map list through Api.maps() behind a loading dialog and hands the result to the view;
 * start does nothing.
 */
package com.gs.datamanager.home

import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.rxData
import com.veldenia.gsdatalib.http.Api

class DataManagerPresenter : PresenterDelegate<DataManagerContract.View>(), DataManagerContract.Presenter {
    override fun start() {
    }

    override fun getMaps() {
        Api.maps().rx()
                .rxData()
                .loadingDialog()
                .commit {
                    // Runs only once the request finishes, replacing the view's list.
                    view.setMaps(it)
                }
    }
}
