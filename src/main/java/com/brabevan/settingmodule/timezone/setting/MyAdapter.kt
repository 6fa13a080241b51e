/*
 * Backs an auto-complete list of string pairs, showing the first element in one TextView and the
 * second in another. Two lists are kept: mSearchDataBaseList holds the full data fixed at
 * construction, and mSearchResultList holds what the list currently shows. The inner filter reads
 * the first list and writes the second, while getCount, getItem and getView read only the second.
 * Items are cast to Pair<String, String> when they are drawn and filtered, so at runtime T must be
 * that pair type.
 */
package com.brabevan.settingmodule.timezone.setting

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import com.brabevan.settingmodule.R

/**
 *   Description: 自定义Adapter
 *   @param[context] 显示数据的Context
 *   @param[resId] 要显示的列表项xml的Id
 *   @param[data] 数据源
 *   TvViewHolder: 列表Item视图控件的ViewHolder
 *   MyFilter: 自定义过滤器
 */
class MyAdapter<T>(private val context: Context, private val resId: Int, data: List<T>) : BaseAdapter(), Filterable {

    private val mSearchDataBaseList: MutableList<T> = mutableListOf()
    private val mSearchResultList: MutableList<T> = mutableListOf()

    init {
        mSearchDataBaseList.addAll(data)
        mSearchResultList.addAll(data)
    }

    override fun getCount(): Int {
        return mSearchResultList.size
    }

    override fun getItem(position: Int): T {
        return mSearchResultList[position]
    }

    @Suppress("UNCHECKED_CAST")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val tvViewHolder: TvViewHolder
        if (convertView == null) {
            view = View.inflate(context, resId, null)

            tvViewHolder = TvViewHolder()
            tvViewHolder.tvSetting = view.findViewById(R.id.setting_tv_item_timezone_setting)
            tvViewHolder.tvDisplayName = view.findViewById(R.id.setting_tv_item_timezone_display_name)

            // 与itemView绑定一个ViewHolder对象
            view.tag = tvViewHolder
        } else {
            view = convertView
            // A recycled row already carries the holder stored in its tag, so the id lookups
            // happen only when a row is first inflated.
            tvViewHolder = view.tag as MyAdapter<T>.TvViewHolder
        }

        val data = mSearchResultList[position] as Pair<String, String>
        tvViewHolder.tvSetting!!.text = data.first
        tvViewHolder.tvDisplayName!!.text = data.second

        return view
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getFilter(): Filter {
        return MyFilter()
    }

    inner class TvViewHolder {
        var tvSetting: TextView? = null
        var tvDisplayName: TextView? = null
    }

    inner class MyFilter : Filter() {
        @Suppress("UNCHECKED_CAST")
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val results = FilterResults()
            val newlyValues: List<T>

            // A null or empty constraint returns the whole base list. Otherwise the first element
            // matches ignoring case and the second only with exact case, so "asia" matches
            // ("Asia/Shanghai", x) through the first element but would not match through the
            // second.
            if (constraint != null && constraint.isNotEmpty()) {
                newlyValues = mSearchDataBaseList.filter {
                    val pair = it as Pair<String, String>
                    pair.first.contains(constraint, true) || pair.second.contains(constraint)
                }

                results.count = newlyValues.size
                results.values = newlyValues
            } else {
                results.count = mSearchDataBaseList.size
                results.values = mSearchDataBaseList
            }

            return results
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // When nothing matches, mSearchResultList keeps its previous contents and the adapter
            // is only invalidated, not refreshed.
            if (results != null && results.count > 0) {
                mSearchResultList.clear()
                mSearchResultList.addAll(results.values as List<T>)
                notifyDataSetChanged()
            } else {
                notifyDataSetInvalidated()
            }
        }

        override fun convertResultToString(resultValue: Any): CharSequence {
            // 对当前过滤器中的条目进行转换
            val pair = resultValue as Pair<*, *>
            // When a suggestion is picked, the text written into the field is the pair's first
            // element.
            return pair.first as CharSequence
        }
    }
}
