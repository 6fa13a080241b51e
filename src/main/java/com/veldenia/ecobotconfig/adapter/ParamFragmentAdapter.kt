/*
 * Serves a fixed list of fragments as pager pages: each position returns the fragment stored at
 * that index, and the page count is the list size.
 */
package com.veldenia.ecobotconfig.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class ParamFragmentAdapter(fragmentManager: FragmentManager, private val fragments: List<Fragment>) : FragmentPagerAdapter(fragmentManager) {
    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size
}
