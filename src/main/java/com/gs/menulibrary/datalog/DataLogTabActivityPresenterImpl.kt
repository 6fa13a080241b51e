/*
 * Switches the tab screen's content between a data-bag list and a log list in one container. Each
 * fragment is created and added the first time its tab is chosen, and after that it is only hidden
 * or shown, so both keep their views. currentTabId, lastFragment and the two fragment fields keep
 * this state between calls.
 */
package com.gs.menulibrary.datalog

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.gs.menulibrary.R
import com.gs.menulibrary.datalog.fragment.DataBagListFragment
import com.gs.menulibrary.datalog.fragment.LogListFragment

class DataLogTabActivityPresenterImpl : PresenterDelegate<DataLogTabActivityContract.View>(), DataLogTabActivityContract.Presenter {

    // 当前选中的TabId
    var currentTabId = -1
    // 上一次的Fragment
    var lastFragment: Fragment? = null

    // 数据包的界面组件
    var dataBagListFragment: DataBagListFragment? = null

    // 日志的界面组件
    var logListFragment: LogListFragment? = null

    override fun start() {
    }

    @SuppressLint("CommitTransaction")
    override fun changeItemTab(tabId: Int, firstTabId: Int) {
        // Checking the same tab again does nothing, so no empty transaction is committed.
        if (tabId == currentTabId)
            return
        currentTabId = tabId
        // This cast needs the context to be the tab screen; any other context throws
        // ClassCastException.
        val fragmentManager = (context as DataLogTabActivity).supportFragmentManager
        val beginTransaction = fragmentManager.beginTransaction()
        // 隐藏上一次的fragment
        lastFragment?.let {
            beginTransaction.hide(it)
        }
        if (currentTabId == firstTabId) {
            if (dataBagListFragment == null) {
                dataBagListFragment = Fragment.instantiate(context, DataBagListFragment::class.java.name) as DataBagListFragment
                beginTransaction.add(R.id.content_fragment, dataBagListFragment!!)
            } else {
                beginTransaction.show(dataBagListFragment!!)
            }
            lastFragment = dataBagListFragment
        } else {
            if (logListFragment == null) {
                logListFragment = Fragment.instantiate(context, LogListFragment::class.java.name) as LogListFragment
                beginTransaction.add(R.id.content_fragment, logListFragment!!)
            } else {
                beginTransaction.show(logListFragment!!)
            }
            lastFragment = logListFragment
        }
        // Commits even after the activity has saved its state, though the change may then be lost
        // on restore.
        beginTransaction.commitAllowingStateLoss()
    }
}
