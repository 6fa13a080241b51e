/*
 * Supplies the version list for the activity. initAdapter builds a CommonAdapter of (name,
 * version) string pairs. start subscribes to the bus and replaces the adapter's items with each
 * list it receives, so initAdapter has to run first.
 */
package com.gs.menulibrary.machineversion

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.rx.bindToLifecycle
import com.veldenia.commonutillib.ui.adapter.CommonAdapter
import com.veldenia.commonutillib.ui.adapter.GsViewHolder
import com.gs.menulibrary.R
import kotlin.Pair

class LowerMachineVersionPresenter : PresenterDelegate<LowerMachineVersionContract.LowerMachineVersionView>(),
    LowerMachineVersionContract.LowerMachineVersionPresenter {

    /**
     * Set only by initAdapter; the start callback throws if it fires before then.
     */
    private lateinit var adapter: CommonAdapter<Pair<String, String>>

    override fun start() {
        // Sticky bus event carrying the (name, version) pairs of the lower machine
        RxBus.toListenerStick("321".hashCode(), List::class.java).bindToLifecycle(life()).commit {
            adapter.setItems(it as List<Pair<String, String>>)
        }
    }

    override fun initAdapter(): RecyclerView.Adapter<*> {
        adapter = object : CommonAdapter<Pair<String, String>>(R.layout.menu_item_lower_machine_version) {
            // The pair's first goes to the name view and its second to the value view; a null
            // holder leaves both unset.
            override fun convert(holder: GsViewHolder?, bean: Pair<String, String>) {
                holder?.convertView?.findViewById<TextView>(R.id.menu_item_lower_machine_version_value_text)?.setText(bean.second)
                holder?.convertView?.findViewById<TextView>(R.id.menu_item_lower_machine_version_name_text)?.setText(bean.first)
            }
        }

        return adapter
    }
}
