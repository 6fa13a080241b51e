/*
 * Handles taps on MapEditActivity's terrain list and switches the activity to the terrain mode of
 * the tapped item. A tap must first get past two guards: the tapped mode must differ from the
 * current one, and checkBeforeChange must allow the change. After that, the close-info image is
 * wired and any open edit step is finished. Mode 101 is then handed off to the polisher component;
 * any other mode is stored, and the road net, graph, list and sub-info label are refreshed.
 */
package com.veldenia.easy.mapedit

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.billy.cc.core.component.CC
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldenia.commonutillib.util.click
import com.veldenia.easy.R

class TerrainItemClickListener(private val activity: MapEditActivity) :
    BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(
        adapter: BaseQuickAdapter<Any, BaseViewHolder>,
        view: View,
        position: Int
    ) {
        // Every item in terrainAdapter.data is cast to TerrainListBean, and a tap on the mode that
        // is already active does nothing.
        if (activity.terrainMode == (activity.terrainAdapter.data[position] as MapEditActivity.TerrainListBean).terrainMode) {
            return
        }
        if (!activity.checkBeforeChange()) {
            return
        }
        click(
            activity.findViewById<ImageView>(R.id.ivControlCloseInfo),
            TerrainTipsClick(activity, position)
        )
        // This runs before the mode 101 hand-off, so an open edit step is finished even when the
        // mode is not changed here.
        if (activity.editStep > 0) {
            activity.done()
        }
        // Terrain mode 101 opens the polisher map editor instead of switching the mode here
        if ((activity.terrainAdapter.data[position] as MapEditActivity.TerrainListBean).terrainMode == 101) {
            val bundle = Bundle()
            bundle.putString("mapname", activity.mapName)
            CC.obtainBuilder("polishercomponent").setContext(activity)
                .setActionName("polishermapeditactivity").addParam("bundle", bundle)
                .build().call()
            return
        }
        activity.terrainMode =
            (activity.terrainAdapter.data[position] as MapEditActivity.TerrainListBean).terrainMode
        activity.syncRoadNetInfo()
        activity.setGraphByTerrainMode(activity.terrainMode)
        activity.terrainAdapter.notifyDataSetChanged()
        // After every switch, both the sub-info popup selection and its label go back to the
        // normal entry.
        activity.virtualSubInfoPop.setSelected(activity.getString(R.string.easy_map_edit_normal))
        val tvVirtualSubInfo: TextView =
            activity.findViewById(R.id.tvTerrainSubInfo)
        tvVirtualSubInfo.setText(activity.getString(R.string.easy_map_edit_normal))
    }
}
