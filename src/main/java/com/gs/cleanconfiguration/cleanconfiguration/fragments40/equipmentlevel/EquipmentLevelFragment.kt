/*
 * Shows the equipment level layout and fills its recycler list with an adapter built by the
 * presenter, which the @Presenter annotation names as EquipmentLevelPresenterImpl.
 */
package com.gs.cleanconfiguration.cleanconfiguration.fragments40.equipmentlevel

import androidx.recyclerview.widget.RecyclerView
import com.veldenia.commonutillib.base.mvp.BaseFragment
import com.veldenia.commonutillib.base.mvp.Presenter
import com.gs.cleanconfiguration.R

@Presenter(EquipmentLevelPresenterImpl::class)
class EquipmentLevelFragment : BaseFragment<EquipmentLevelContract.Presenter>(), EquipmentLevelContract.View {

    override fun getLayoutID(): Int {
        return R.layout.clean_config_fragment_equipment_level
    }

    override fun initView() {
        // requireView throws when the fragment has no view, so initView must run only after the
        // layout from getLayoutID is inflated.
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.adapter = presenter.initAdapter()
    }


}
