/*
 * Status fragment with two tabbed pages, machine status and system status, each a list fragment
 * whose adapter comes from its presenter. Once views are bound, initViews builds the pager and
 * presenters first, then ties a detail switch to the pager so that it shows only on the
 * machine-status page. Toggling the switch goes through ShowDetailCheckedListener, which reads
 * mMachineStatusPresenter, so that field must be set before any toggle. destoryActivity releases
 * both presenters.
 */
package com.gs.gscontroler.setting.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseFragment;
import com.gs.gscontroler.base.BaseListFragment_;
import com.gs.gscontroler.base.BaseView;
import com.gs.gscontroler.base.BaseViewPagerFragment;
import com.gs.gscontroler.base.CommonViewPagerAdapter;
import com.gs.gscontroler.setting.presenterimpl.MachineStatusPresenterImpl;
import com.gs.gscontroler.setting.presenterimpl.SystemStatusPresenterImpl;
import com.gs.gscontroler.view.GsButton;
import com.veldenia.commonutillib.ui.view.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_robot_status_advanced)
public class RobotStatusAdvancedFragment
        extends BaseViewPagerFragment {

    @ViewById
    GsButton btn_show_way_robot_status;
    /**
     * Package-private because ShowDetailCheckedListener reads it when the switch toggles.
     */
    MachineStatusPresenterImpl mMachineStatusPresenter;
    private boolean isShowDetail = false;
    @ViewById
    RecyclerView rcv_robot_status_advanced_robot;
    @ViewById
    RecyclerView rcv_robot_status_advanced_system;
    @ViewById
    SwitchButton sb_show_way_robot_status;
    private SystemStatusPresenterImpl mSystemStatusPresenter;
    @ViewById
    TabLayout tl_robot_status_advanced_tab;


    @ViewById
    ViewPager vp_robot_status_advanced_container;

    /**
     * The pager is set up first so both presenters exist before the switch listener can fire.
     */
    @AfterViews
    void initViews() {
        initViewPager();
        initShowDetailButton();
    }

    /**
     * 初始化详情按钮
     */
    private void initShowDetailButton() {
        vp_robot_status_advanced_container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 is the machine-status list, the first fragment added, so the detail
                // switch only appears there.
                if (position == 0) {
                    sb_show_way_robot_status.setVisibility(View.VISIBLE);
                } else {
                    sb_show_way_robot_status.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The listener holds this fragment and calls the machine presenter's showDetailData with
        // the new checked state.
        sb_show_way_robot_status.setOnCheckedChangeListener(new ShowDetailCheckedListener(this));
    }

    private void initViewPager() {
        // Title order must match the fragments list order, or the tab labels land on the wrong
        // pages.
        String[] titles = new String[]{
                getString(R.string.machine_status),
                getString(R.string.system_status)
        };
        // The host activity is cast to BaseView, so hosting this fragment in an activity that does
        // not implement it throws ClassCastException.
        mMachineStatusPresenter = new MachineStatusPresenterImpl((BaseView) getActivity());
        mSystemStatusPresenter = new SystemStatusPresenterImpl((BaseView) getActivity());
        BaseListFragment_ mMachineStatusFragment = new BaseListFragment_();
        mMachineStatusFragment.setAdapter(mMachineStatusPresenter.initAdapter());

        BaseListFragment_ mSystemStatusFragment = new BaseListFragment_();
        mSystemStatusFragment.setAdapter(mSystemStatusPresenter.initAdapter());
        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(mMachineStatusFragment);
        fragments.add(mSystemStatusFragment);

        // The pages go into the host activity's support fragment manager.
        CommonViewPagerAdapter adapter = new CommonViewPagerAdapter(getActivity().getSupportFragmentManager(), fragments, titles);
        // With exactly two pages, a limit of 2 keeps both list fragments alive while the user
        // switches tabs.
        vp_robot_status_advanced_container.setOffscreenPageLimit(2);
        vp_robot_status_advanced_container.setAdapter(adapter);
        // TabLayout takes its tab labels from the adapter's page titles, so the adapter must be
        // set before this call.
        tl_robot_status_advanced_tab.setupWithViewPager(vp_robot_status_advanced_container);
        tl_robot_status_advanced_tab.setTabMode(TabLayout.MODE_FIXED);
        mSystemStatusPresenter.setData(null,null);
    }

    @Override
    public void onFirstUserVisible() {

    }

    @Override
    public void onUserVisible() {

    }

    @Override
    public void onUserDisVisible() {

    }

    /**
     * Depends on initViews having created both presenters; if views were never bound, both fields
     * are null here.
     */
    @Override
    public void destoryActivity() {
        mMachineStatusPresenter.onDestory();
        mSystemStatusPresenter.onDestory();
    }
}
