/*
 * Shows two tabbed lists of maps, one titled as robot maps and one as native maps, and leaves the
 * data work to a MapRemovePresenter. After the views are bound, initViews creates the presenter
 * before it builds the pager, because initViewPager asks that presenter for both list adapters.
 * Only then does it call setData to load. The presenter reaches back through MapRemoveView:
 * showPop shows a popup over a dimmed window, and destoryActivity hands teardown to the presenter.
 */
package com.gs.gscontroler.setting.activity;

import android.view.Gravity;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseActivity;
import com.gs.gscontroler.base.BaseFragment;
import com.gs.gscontroler.base.BaseListFragment;
import com.gs.gscontroler.base.BaseListFragment_;
import com.gs.gscontroler.base.CommonViewPagerAdapter;
import com.gs.gscontroler.setting.presenter.MapRemovePresenter;
import com.gs.gscontroler.setting.presenterimpl.MapRemovePresenterImpl;
import com.gs.gscontroler.setting.view.MapRemoveView;
import com.gs.gscontroler.view.CommonPop;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_mapremove)
public class MapRemoveActivity extends BaseActivity implements MapRemoveView {

    @ViewById
    TabLayout tl_mapremove_tab;
    @ViewById
    ViewPager vp_mapremove_mapfag;
    private String[] tabTitles;
    private List<BaseFragment> mapFragments;
    private BaseListFragment robotMapFragment;
    private BaseListFragment nativeMapFragment;
    private MapRemovePresenter mPresenter;

    @AfterViews
    void initViews() {
        // The presenter must exist before initViewPager, which calls initRoboMapAdapter and
        // initNativeMapAdapter on it.
        mPresenter = new MapRemovePresenterImpl(this);
        initViewPager();
        // Runs after initViewPager, so both list fragments already hold their adapters when
        // loading starts.
        mPresenter.setData("", null);
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        // Titles follow the order of mapFragments below, with index 0 for robot maps and index 1
        // for native maps.
        tabTitles = new String[]{getString(R.string.robot_map), getString(R.string.native_map)};
        tl_mapremove_tab.setTabMode(TabLayout.MODE_FIXED);
        mapFragments = new ArrayList<>();
        robotMapFragment = new BaseListFragment_();
        nativeMapFragment = new BaseListFragment_();
        mapFragments.add(robotMapFragment);
        mapFragments.add(nativeMapFragment);
        vp_mapremove_mapfag.setAdapter(new CommonViewPagerAdapter(getSupportFragmentManager(), mapFragments, tabTitles));
        // The tab bar builds its tabs from the pager's adapter, so this call must come after
        // setAdapter.
        tl_mapremove_tab.setupWithViewPager(vp_mapremove_mapfag);

        robotMapFragment.setAdapter(mPresenter.initRoboMapAdapter());
        nativeMapFragment.setAdapter(mPresenter.initNativeMapAdapter());
    }

    @Override
    public void destoryActivity() {
        mPresenter.onDestory();
    }

    @Override
    public void showPop(CommonPop pop) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dims the whole window to half opacity behind the popup.
                changeAlph(0.5f);
            }
        });
        pop.showAtLocation(vp_mapremove_mapfag, Gravity.CENTER, 0, 0);
    }

    /**
     * 修改背景透明度
     *
     * @param bgAlpha 窗口透明度
     */
    private void changeAlph(float bgAlpha) {
        // Window alpha runs from 0 to 1. Passing 0.5f lets half of what lies behind show through.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
}
