/*
 * Presenter for a paged parameter browser. It fetches the mode parameters for a scene and period,
 * keeps the ones that are visible and fall under the current prefix, and groups them by the
 * namespace segment at index deep. The groups go to the list adapter. Groups with one parameter
 * become editable rows, and their edits are recorded in ParamEditCollections. Larger groups open a
 * deeper page. Call setParams before fetching or binding, because both read its fields.
 */
package com.veldenia.ecobotconfig.paraminfo

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.util.click
import com.veldenia.ecobotconfig.ParamEditCollections
import com.veldenia.ecobotconfig.RobotParamEdit
import com.veldenia.ecobotconfig.bindDataView
import com.veldenia.ecobotconfig.configdetail.ConfigDetailActivity
import com.veldenia.ecobotconfig.hideViews
import com.veldenia.ecobotconfig.nameSpaceCurrent
import com.veldenia.ecobotconfig.reviseParamList
import com.veldenia.ecobotconfiguration.R
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.EcobotParam
import com.veldenia.gsservicesdkgenerate.RobotParamList

class ParamInfoPresenterImpl : PresenterDelegate<ParamInfoContract.View>(), ParamInfoContract.Presenter {

    /**
     * These defaults apply until setParams replaces them.
     */
    private var scene = "default"
    private var period = "default"
    private var deep = 0
    private var nameSpacePre = ""

    override fun setParams(scene: String, period: String, deep: Int, nameSpacePre: String) {
        this.scene = scene
        this.period = period
        this.deep = deep
        this.nameSpacePre = nameSpacePre
    }

    override val adapter = object : BaseQuickAdapter<List<RobotParamList>, BaseViewHolder>(R.layout.ec_item_param_info) {
        override fun convert(helper: BaseViewHolder, item: List<RobotParamList>) {
            bindData(deep, helper, item)
        }
    }

    private fun modifyRobotParam(old: RobotParamList, value: String, layoutPosition: Int) {
        // The edit record is built before the overwrite, so it captures the previous value; the
        // item is then changed in place and only its row is redrawn.
        val edit = RobotParamEdit(old.value, old)
        old.value = value
        ParamEditCollections.add(edit)
        adapter.notifyItemChanged(layoutPosition)
    }

    override fun fetchModeParamList() {
        Api.modeParamList(scene, period).rxData()
            .map { param ->
                param.reviseParamList().filter {
                    // A null visible flag counts as shown.
                    it.visible ?: true
                }.filter {
                    // Depth 1 skips the prefix check. Deeper pages match by plain string prefix.
                    if (deep == 1) true else it.namespace.startsWith(nameSpacePre)
                }.groupBy {
                    // For "a/b/c" at deep 1 the key is "b". A namespace with no segment at that
                    // index falls into the "" group.
                    it.namespace.split("/").getOrNull(deep) ?: ""
                }.values.toList()
            }
            .loadingDialog(view)
            .bindonDestroy(life())
            .commit {
                adapter.setNewData(it)
                // The empty view is set after the data, so it shows only when no group survived
                // filtering.
                adapter.setEmptyView(R.layout.ec_empty)
            }
    }

    override fun updateEditParam() {
        val list = ParamEditCollections.getItems()
        // Pages deeper than 1, or pages with no edits, just close and leave the collected edits in
        // place.
        if (deep > 1 || list.isEmpty()) {
            finishActivity()
            return
        }
        Api.modifyRobotModeParam(
            EcobotParam(scene, period, list)
        ).rxData().loadingDialog(view).commit {
            // Edits are cleared only after the request succeeds.
            ParamEditCollections.clear()
            finishActivity()
        }
    }

    /**
     * 绑定列表项；分组项点击进入下一级页面
     */
    fun bindData(deep: Int, holder: BaseViewHolder, bean: List<RobotParamList>) {
        hideViews(holder)
        // groupBy never yields empty lists, so every other branch has at least two items and
        // first() is safe.
        if (bean.size == 1) {
            bean.firstOrNull()?.let {
                holder.setGone(R.id.tv_config_name_namespace, true)
                holder.setText(R.id.tv_config_name_namespace, it.namespace)
                bindDataView(
                    holder,
                    it,
                    holder.layoutPosition,
                    nameSpacePre,
                    deep
                ) { old, value, layoutPosition ->
                    modifyRobotParam(old, value, layoutPosition)
                }
            }
        } else if (deep == 2) {
            holder.setVisible(R.id.img_go, true)
            val name = nameSpaceCurrent(bean.first().namespace, deep)
            holder.setText(R.id.tv_config_name, name)
            holder.itemView.click {
                // The group is posted before the detail page starts. At depth 2 the detail page is
                // opened instead of another list page.
                RxBus.postStick("RobotParamList", bean)
                ConfigDetailActivity.startActivity(
                    context, scene, period, deep + 1, "$nameSpacePre/$name"
                )
            }
        } else if (bean.size > 1) {
            holder.setVisible(R.id.img_go, true)
            val name = nameSpaceCurrent(bean.first().namespace, deep)
            holder.setText(R.id.tv_config_name, name)
            holder.itemView.click {
                // The prefix is extended with the group name, so "" and "motion" give "/motion".
                ParamInfoActivity.startActivity(
                    context, scene, period, deep + 1, "$nameSpacePre/$name"
                )
            }
        }
    }

    override fun start() {

    }
}
