/*
 * Renders storage usage: initView titles the screen and sends the two button taps to the
 * presenter, and updateView turns an (available, total) gigabyte pair into a label and a usage
 * bar.
 */
package com.gs.menulibrary.storagespace

import android.widget.TextView
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.util.click
import com.gs.menulibrary.R
import kotlinx.android.synthetic.main.storage_space_activity.*

@Presenter(
    StorageSpacePresenterImpl::class
)
class StorageSpaceActivity : BaseActivity<StorageSpaceContract.Presenter>(), StorageSpaceContract.View {
    override fun getLayoutID(): Int = R.layout.storage_space_activity

    override fun initView() {
        val title = getString(R.string.menu_storage_space_title)
        setTitle(title)
        click<TextView>(menu_management_btn) {
            presenter.managementLocaleData()
        }
        click<TextView>(menu_clear_btn) {
            presenter.clearCache()
        }
    }

    override fun updateView(data: Pair<Int, Int>) {
        // A total of zero or less would divide by zero below, so such data leaves the view
        // unchanged.
        if (data.second <= 0) return
        //剩余G+可用空间+(总量)总量G
        menu_storage_can_use_text.text = data.first.toString() +
                "GB" +
                getString(R.string.menu_storage_space_available_activity) +
                "(" +
                getString(R.string.menu_storage_space_total) +
                data.second +
                "GB)"
        // Progress is the used share as a whole percent, truncated: 40 available of 128 total
        // gives 88/128*100 = 68.75, shown as 68.
        menu_progress.progress = ((data.second - data.first).toFloat() / data.second * 100).toInt()
    }
}
