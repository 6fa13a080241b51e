/*
 * Shows a list of warnings taken from the shared TaskGlobal.errorData. initView sets the title and
 * divider and attaches a CommonAdapter that fills each item_admin_warning row from one ErrorData.
 * It then calls assembleData, which filters the warnings and hands them to that adapter.
 */
package com.veldenia.easy.checkdevice

import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.commonutillib.http.ErrorData
import com.veldenia.commonutillib.ui.adapter.CommonAdapter
import com.veldenia.commonutillib.ui.adapter.GsViewHolder
import com.veldenia.easy.R
import com.veldenia.easy.global.TaskGlobal

/**
 *  公共警告列表显示页面
 */
class AdminWarningListActivity : BaseActivity<BasePresenter>(), BaseView {


    override fun getLayoutID(): Int {
        return R.layout.activity_admin_warning_list
    }

    override fun initView() {
        setTitle(getString(R.string.res_connect_admin))
        val rv_list = findViewById<RecyclerView>(R.id.rv_warning_list)
        val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.common_util_divider_vertical)!!)
        rv_list.addItemDecoration(divider)

        rv_list.apply {
            adapter = object : CommonAdapter<ErrorData>(R.layout.item_admin_warning) {
                // holder may be null, so each view lookup is null-safe and a missing view just
                // leaves that field unset.
                override fun convert(holder: GsViewHolder?, bean: ErrorData) {
                    holder?.getView<TextView>(R.id.tv_warning_code)?.let {
                        it.text = bean.code.toString()
                    }
                    holder?.getView<TextView>(R.id.tv_message)?.let {
                        it.text = bean.message
                    }
                }
            }
        }

        // Must run after the adapter is assigned above: assembleData casts the RecyclerView's
        // adapter, and a null adapter would make that cast throw.
        assembleData()
    }


    private fun assembleData() {
        // Stays null when errorData or its warningList is null. The setItems call then receives an
        // empty list, so the screen shows no rows instead of failing.
        var data: List<ErrorData>? = null
        if (TaskGlobal.errorData != null) {
            TaskGlobal.errorData!!.apply {
                // 只显示级别为 6 或 7 的警告
                data = this.warningList?.filter { it.level == 6 || it.level == 7 }?.toList()
            }
        }
        findViewById<RecyclerView>(R.id.rv_warning_list).apply {
            (adapter as CommonAdapter<ErrorData>).setItems(data ?: emptyList())
        }
    }

}
