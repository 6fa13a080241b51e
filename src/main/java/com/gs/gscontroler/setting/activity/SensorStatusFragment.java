/*
 * Shows sensor status as six tabs over a ViewPager. initViews creates the IOdomPresenterImpl and
 * GPSPresenterImpl presenters once the views are bound. The pager is built only in
 * onFirstUserVisible, where the two presenters supply adapters for two generic list pages placed
 * after four dedicated sensor fragments. destoryActivity then releases both presenters.
 */
package com.gs.gscontroler.setting.activity;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseFragment;
import com.gs.gscontroler.base.BaseListFragment;
import com.gs.gscontroler.base.BaseListFragment_;
import com.gs.gscontroler.base.BaseViewPagerFragment;
import com.gs.gscontroler.base.CommonViewPagerAdapter;
import com.gs.gscontroler.setting.presenterimpl.GPSPresenterImpl;
import com.gs.gscontroler.setting.presenterimpl.IOdomPresenterImpl;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@SuppressWarnings("deprecation")
@EFragment(R.layout.fragment_sensor_status)
public class SensorStatusFragment extends BaseViewPagerFragment {

    @ViewById
    TabLayout tl_sensor_status_tab;

    @ViewById
    ViewPager vp_sensor_container;

    private IOdomPresenterImpl mOdomPresenter;
    private GPSPresenterImpl mGpsPresenterImpl;

    @AfterViews
    void initViews() {
        // Both presenters must exist before onFirstUserVisible, because initViewPager calls their
        // initAdapter.
        mOdomPresenter = new IOdomPresenterImpl(this);
        mOdomPresenter.setData(null, null);
        mGpsPresenterImpl = new GPSPresenterImpl(this);
        mGpsPresenterImpl.setData(null, null);
    }

    private void initViewPager() {
        // Six titles, in the same order as the six pages added below.
        String[] titles = {
                getString(R.string.laser_sensor),getString(R.string.ultrasonic_sensor),
                getString(R.string.bumper_strip_sensor),getString(R.string.camera),
                getString(R.string.odom),getString(R.string.gps),
        };
        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(new LaserSensorFragment_());
        fragments.add(new UltrasonicFragment_());
        fragments.add(new BumperStripFragment_());
        fragments.add(new CameraFragment_());
        BaseListFragment listFragment = new BaseListFragment_();
        listFragment.setAdapter(mOdomPresenter.initAdapter());
        BaseListFragment gpsFragment = new BaseListFragment_();
        gpsFragment.setAdapter(mGpsPresenterImpl.initAdapter());
        fragments.add(listFragment);
        fragments.add(gpsFragment);
        CommonViewPagerAdapter adapter = new CommonViewPagerAdapter(getChildFragmentManager(),
                fragments,titles);
        vp_sensor_container.setAdapter(adapter);
        // With six pages the limit is 6 + 4 = 10, more than the five neighbours any page can have,
        // so every page stays alive once created.
        vp_sensor_container.setOffscreenPageLimit(fragments.size() + 4);
        tl_sensor_status_tab.setupWithViewPager(vp_sensor_container);
        tl_sensor_status_tab.setTabMode(TabLayout.MODE_FIXED);
    }

    @Override
    public void onUserVisible() {

    }

    @Override
    public void onUserDisVisible() {

    }

    @Override
    public void onFirstUserVisible() {
        initViewPager();
    }

    /**
     * Calls onDestory on both presenters. initViews must already have run, since these fields are
     * set only there.
     */
    @Override
    public void destoryActivity() {
        mOdomPresenter.onDestory();
        mGpsPresenterImpl.onDestory();
    }
}
