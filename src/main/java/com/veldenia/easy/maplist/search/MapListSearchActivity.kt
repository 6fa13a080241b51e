/*
 * Collects a map search term and hands it back to whoever opened this screen. search trims the
 * text and rejects an empty result with a toast. Otherwise it sends the term as result code 1 with
 * extra str and through RxBus, then closes.
 */
package com.veldenia.easy.maplist.search

import android.content.Intent
import android.view.View
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.base.tagInterface.WhiteTitleBar
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.ui.view.hide
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.easy.R
import kotlinx.android.synthetic.main.easy_activity_map_list_search.*

@Presenter(
    MapListSearchPresenterImpl::class)
class MapListSearchActivity : BaseActivity<MapListSearchContract.MapListSearchPresenter>(), MapListSearchContract.MapListSearchView,  WhiteTitleBar {
    override fun getLayoutID(): Int {
        return R.layout.easy_activity_map_list_search
    }

    override fun initView() {
        hide(actionButton)
    }

    fun search(view: View) {
        val str = etSearch.text.toString()
        val result = str.trim()
        // Whitespace-only input trims to empty and keeps the screen open, while "  lab " would be
        // sent as "lab".
        if (result.isEmpty()){
            infoToast(getString(R.string.easy_map_list_search_input_empty))
        }
        else{
            val intent = Intent()
            intent.putExtra("str", result)
            // This is set before finish so the caller receives it.
            setResult(1, intent)
            // Map management, which opens this through CC, takes the answer from the bus.
            RxBus.post(5711, result)
            finish()
        }
    }
}
