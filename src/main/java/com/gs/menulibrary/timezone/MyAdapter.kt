/*
 * Backs a filterable dropdown list over a fixed list of items, each cast to Pair<String, String>
 * whenever it is shown or matched. The constructor copies the data into two lists: the full source
 * that the filter always searches, and the result list that getCount, getItem and getView read.
 * MyFilter computes the matches, and publishResults replaces the result list and notifies
 * observers, so row positions index the last published results. Each row view keeps its two
 * TextViews in a TvViewHolder stored as the view's tag.
 */
package com.gs.menulibrary.timezone

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import com.gs.menulibrary.R

class MyAdapter<T> (private val context: Context,
                    private val resId: Int,
                    data: List<T>)
    : BaseAdapter(), Filterable {

    /**
     * This is the full item set and is not changed after init, so every filter pass starts from
     * all items instead of narrowing the previous result.
     */
    private val mSearchDataBaseList = mutableListOf<T>()
    private val mSearchResultList = mutableListOf<T>()

    init {
        mSearchDataBaseList.addAll(data)
        mSearchResultList.addAll(data)
    }

    override fun getCount(): Int = mSearchResultList.size

    /**
     * A recycled view reuses the holder from its tag, so findViewById runs only when a row is
     * first inflated. The pair's first value goes to the setting view and its second value to the
     * display-name view.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: TvViewHolder
        val ret: View
        if (convertView == null) {
            ret = View.inflate(context, resId, null)
            holder = TvViewHolder().apply {
                tvSetting = ret.findViewById(R.id.setting_tv_item_timezone_setting)
                tvDisplayName = ret.findViewById(R.id.setting_tv_item_timezone_display_name)
            }
            ret.tag = holder
        } else {
            ret = convertView
            holder = ret.tag as MyAdapter<T>.TvViewHolder
        }
        val pair = mSearchResultList[position] as Pair<String, String>
        holder.apply {
            tvSetting!!.text = pair.first
            tvDisplayName!!.text = pair.second
        }
        return ret
    }

    override fun getItem(position: Int): T = mSearchResultList[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getFilter(): Filter = MyFilter()

    inner class MyFilter: Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val ret = FilterResults()
            // A null or empty query brings back the full list, so clearing the text shows every
            // item again.
            if (constraint.isNullOrEmpty()) {
                ret.count = mSearchDataBaseList.size
                ret.values = mSearchDataBaseList
            } else {
                // Setting name matches case-insensitively, display name case-sensitively
                val filtered = mSearchDataBaseList
                        .filter {
                            val oldPair = it as Pair<String, String>
                            constraint.let { oldPair.first.contains(constraint, true) }
                                    || constraint.let { oldPair.second.contains(constraint) }
                        }
                ret.count = filtered.size
                ret.values = filtered
            }
            return ret
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // When nothing matches (count 0), the previous results stay in the list and only
            // notifyDataSetInvalidated is called.
            if (results != null && results.count > 0) {
                mSearchResultList.clear()
                mSearchResultList.addAll(results.values as List<T>)
                notifyDataSetChanged()
            } else {
                notifyDataSetInvalidated()
            }
        }

        // When a row is chosen, the pair's first value is the text put into the input field.
        override fun convertResultToString(resultValue: Any): CharSequence {
            val pair = resultValue as Pair<String, String>
            return pair.first
        }

    }

    inner class TvViewHolder {
        var tvSetting: TextView? = null
        var tvDisplayName: TextView? = null
    }
}
