/*
 * Shows floor-task fragments in a pager with tabs, where the intent flag isIncludeMulti chooses
 * between a multi and single pair or a single page. initView fills mFragments, then builds the
 * pager adapter over that list, then sets custom tab titles only when both pages exist, and that
 * order matters because the adapter and the tab loop both read the list.
 */
package com.veldenia.easy.task.more

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.ui.view.GsTabLayout
import com.veldenia.commonutillib.util.click
import com.veldenia.easy.R

@Presenter(TaskPresenterImpl::class)
class TaskMoreActivity : BaseActivity<TaskMoreContract.Presenter>(), TaskMoreContract.View {
    private val mFragments: MutableList<Fragment> = ArrayList()
    private lateinit var mTitles: Array<String>

    override fun getLayoutID(): Int = R.layout.easy_activity_task_more

    override fun initView() {
        // A missing extra counts as true, so the screen shows two pages.
        val isIncludeMulti = intent.getBooleanExtra("isIncludeMulti", true)
        setTitle(getString(R.string.ts_ts_more))
        mTitles = arrayOf(getString(R.string.easy_task_more_tab_multi), getString(R.string.easy_task_more_tab_single))

        click(findViewById<AppCompatImageView>(R.id.easy_aiv_task_more_back)) {
            finish()
        }

        // With both pages the back title is hidden, and with one page the easy_rl_task_more header
        // is hidden instead.
        if (isIncludeMulti) {
            getBackTitle().visibility = View.GONE
        } else {
            findViewById<RelativeLayout>(R.id.easy_rl_task_more).visibility = View.GONE
        }
        initFragment(isIncludeMulti)
        initViewPager()
        if (isIncludeMulti) {
            initTab()
        }
    }


    /**
     * Multi goes first so that list index 0 lines up with mTitles[0], the multi tab title.
     */
    private fun initFragment(isMulti: Boolean) {
        if (isMulti) {
            mFragments.add(com.veldenia.easy.task.more.multi.FloorTaskFragment())
        }
        mFragments.add(com.veldenia.easy.task.more.single.FloorTaskFragment())
    }


    private fun initViewPager() {
        val mViewPager = findViewById<ViewPager>(R.id.easy_vp_task_more)
        mViewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            // Returns the stored instances, which are fixed once initFragment has run.
            override fun getItem(position: Int): Fragment {
                return mFragments[position]
            }

            override fun getCount(): Int {
                return mFragments.size
            }
        }
        findViewById<GsTabLayout>(R.id.easy_gtb_task_more).setupWithViewPager(findViewById(R.id.easy_vp_task_more))
    }

    private fun initTab() {
        mFragments.forEachIndexed { index, _ ->
            val view = layoutInflater.inflate(R.layout.easy_view_task_more_tablayout_tab, LinearLayout(this), true)
            val tvTitle = view.findViewById<TextView>(R.id.easy_tv_task_more_tab_layout_tab)
            tvTitle.text = mTitles[index]
            // If there is no tab at this index, it gets no custom view.
            findViewById<GsTabLayout>(R.id.easy_gtb_task_more).getTabAt(index)?.customView = view
        }
    }

}
