/*
 * Feeds the configuration detail list and records edits made in it. onCreate reads the scene,
 * period, depth and namespace prefix from the launching intent. It then listens on RxBus for a
 * list of RobotParamList, passes it through reviseParamList and loads the result into the adapter.
 * Each row shows the full namespace plus a name built from the depth and prefix. A row edit goes
 * through modifyRobotParam, which logs the old value in ParamEditCollections before storing the
 * new one.
 */
package com.veldenia.ecobotconfig.configdetail

import android.app.Activity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.ecobotconfig.RobotParamEdit
import com.veldenia.ecobotconfig.ParamEditCollections
import com.veldenia.ecobotconfig.bindDataView
import com.veldenia.ecobotconfig.hideViews
import com.veldenia.ecobotconfig.nameSpaceSub
import com.veldenia.ecobotconfig.reviseParamList
import com.veldenia.ecobotconfiguration.R
import com.veldenia.gsservicesdkgenerate.RobotParamList

class ConfigDetailPresenterImpl : PresenterDelegate<ConfigDetailContract.View>(), ConfigDetailContract.Presenter {
    private val adapter: BaseQuickAdapter<RobotParamList, BaseViewHolder> =
        object : BaseQuickAdapter<RobotParamList, BaseViewHolder>(R.layout.ec_item_param_info) {
            override fun convert(helper: BaseViewHolder, item: RobotParamList) {
                hideViews(helper)
                helper.setVisible(R.id.tv_config_name_namespace, true)
                        .setText(R.id.tv_config_name_namespace, item.namespace)
                        .setText(R.id.tv_config_name, nameSpaceSub(item.namespace, deep, nameSpacePre))
                // The row position is passed along so that the edit callback can refresh exactly
                // this row through modifyRobotParam.
                bindDataView(helper, item, helper.adapterPosition, nameSpacePre, deep) { originParam, value, pos ->
                            modifyRobotParam(originParam, value, pos)
                        }
            }
        }

    override fun start() {
    }

    /**
     * These defaults apply only when the intent lacks the matching extra; onCreate overwrites
     * them.
     */
    private var scene: String = "default"
    private var period: String = "default"
    private var deep = 1
    private var nameSpacePre = ""
    override fun onCreate() {
        super.onCreate()
        scene = (context as Activity).intent.getStringExtra("_mode_scene") ?: "default"
        period = (context as Activity).intent.getStringExtra("_mode_period") ?: "default"
        deep = (context as Activity).intent.getIntExtra("deep", 1)
        nameSpacePre = (context as Activity).intent.getStringExtra("name_space_pre") ?: ""

        // The bus key is the hash code of the string "RobotParamList", and the unchecked cast
        // assumes whatever is posted under that key is a list of RobotParamList.
        @Suppress("UNCHECKED_CAST")
        val observable = RxBus.toListenerStick("RobotParamList".hashCode(), List::class.java).map {
            (it as List<RobotParamList>).reviseParamList()
        }

        commit(observable) {
            with(adapter) {
                setNewData(it)
                setEmptyView(R.layout.ec_empty)
            }
        }
    }

    override fun getAdapter(): BaseQuickAdapter<RobotParamList, BaseViewHolder> = adapter

    /**
     * 修改机器人普通参数
     * @param originParam 原始配置参数
     * @param value 修改后的值
     * @param index 当前下标
     * */
    private fun modifyRobotParam(originParam: RobotParamList, value: String, index: Int) {
        // The old value is captured before it is overwritten. For example, editing "10" to "20"
        // records RobotParamEdit("10", param) and then sets param.value to "20".
        val modifyBean = RobotParamEdit(originParam.value, originParam)
        originParam.value = value
        ParamEditCollections.add(modifyBean)
        adapter.notifyItemChanged(index)
    }
}
