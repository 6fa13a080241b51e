/*
 * Pairs the health log view and presenter: the presenter owns the list adapter and paging, and
 * tells the view through refreshComplete when loading ends.
 */
package com.veldenia.healthmonitoring.healthlog

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.healthmonitoring.adapter.WarningListAdapter

interface HealthLogContract {
  interface View : BaseView {
    fun refreshComplete()
  }

  interface Presenter : BasePresenter {
    fun buildAdapter(): WarningListAdapter
    fun refresh()
    fun loadMore()
  }
}
