/*
 * Activity with two tabs, sensor status and the advanced status fragment, shown in a ViewPager.
 * After views bind, initTabLayout creates both fragments, attaches them through
 * CommonViewPagerAdapter with matching titles, keeps both alive offscreen and links the tab strip
 * to the pager.
 */
package com.gs.gscontroler.setting.activity;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseActivity;
import com.gs.gscontroler.base.BaseFragment;
import com.gs.gscontroler.base.CommonViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(2131689518)
public class RobotStatusPageActivity
        extends BaseActivity {

    @ViewById
    TabLayout tl_robot_status_page_tab;
    @ViewById
    ViewPager vp_robot_status_container;

    @AfterViews
    void initViews() {
        initTabLayout();
    }

    private void initTabLayout() {
        // The titles follow the order of the fragments added below: sensor first, advanced second.
        String[] titles = new String[]{
                getString(R.string.sensor),
                getString(R.string.advanced)
        };

        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(new SensorStatusFragment_());
        // The subclass with the _ suffix is used because it performs the view binding that the
        // advanced fragment's initViews depends on.
        fragments.add(new RobotStatusAdvancedFragment_());
        vp_robot_status_container.setAdapter(new CommonViewPagerAdapter(getSupportFragmentManager(), fragments, titles));
        // A limit of 2 with two pages keeps both fragments, and their presenters, alive while tabs
        // switch.
        vp_robot_status_container.setOffscreenPageLimit(2);
        // Tabs come from the adapter's page titles, so the adapter is set first.
        tl_robot_status_page_tab.setupWithViewPager(vp_robot_status_container);
        tl_robot_status_page_tab.setTabMode(TabLayout.MODE_FIXED);
    }

    @Override
    public void destoryActivity() {

    }
}
