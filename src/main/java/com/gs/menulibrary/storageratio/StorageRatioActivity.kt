/*
 * Shows how much storage is used: initView sets the screen title and starts the presenter, which
 * later calls setStorageSpaceDescriptionInfo with available and total space in GB. That method
 * writes both figures into one text line and sets the progress bar to the used share as a whole
 * percentage.
 */
package com.gs.menulibrary.storageratio

import android.widget.ProgressBar
import android.widget.TextView
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.gs.menulibrary.R

@Presenter(StorageRatioPresenter::class)
class StorageRatioActivity:BaseActivity<StorageRatioContract.StorageRatioPresenter>(),
    StorageRatioContract.StorageRatioView {
    override fun getLayoutID() = R.layout.menu_activity_system_settings_storeratio


    private val available by lazy {
        getString(R.string.menu_storage_space_available_activity)
    }

    private val total by lazy {
        getString(R.string.menu_storage_space_total)
    }

    override fun initView() {
        val title=getString(R.string.menu_storage_ration_title)
        setTitle(title)
        presenter.start()
    }

    override fun setStorageSpaceDescriptionInfo(availableSpace: Float, totalSpace: Float) {
        val txt_Available = findViewById<TextView>(R.id.iv_storage_space_description_info)
        txt_Available.text = "$availableSpace GB ${available} (${total} $totalSpace GB)"
        val progressBar=findViewById<ProgressBar>(R.id.storeratio_progressbar)
        // Used percent, truncated: total 32, available 8 gives (24*100)/32 = 75.
        progressBar.progress=(((totalSpace-availableSpace)*100)/totalSpace).toInt()
    }
}
