/*
 * Home screen whose layout views are injected by AndroidAnnotations. Once they are bound, it
 * creates a presenter that supplies the three-column feature grid's adapter and its data. Teardown
 * is passed on to that presenter.
 */
package com.gs.gscontroler.home.activity;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseActivity;
import com.gs.gscontroler.home.presenter.MainPresenter;
import com.gs.gscontroler.home.presenterimpl.MainPresenterImpl;
import com.gs.gscontroler.home.view.MainView;
import com.gs.gscontroler.view.CommonTitleBar;
import com.gs.gscontroler.view.GsTextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_main)
public class MainActivity extends BaseActivity implements MainView {
    public static final int INITPOINTTYPE = 0;
    public static final int RECHARGEPOINTTYPE = 1;
    public static final int POINTTYPE = 2;
    @ViewById
    GsTextView tv_title;
    @ViewById
    GsTextView tv_title_right;
    @ViewById
    GsTextView tv_main_version_content;
    @ViewById
    RecyclerView rv_main_features;
    @ViewById
    CommonTitleBar ctb_title;
    @ViewById
    LinearLayout ll_main_version_info;
    @ViewById
    GsTextView tv_main_wifi_ssid;

    private MainPresenter mPresenter;

    @AfterViews
    void initViews() {
        mPresenter = new MainPresenterImpl(this);

        showLoadingDialog(false);
        //右标题栏点击事件
        ctb_title.setRightBtnOnClickListener(v -> mPresenter.setData("", null));

        //初始化Features
        rv_main_features.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
        // The adapter is attached before the first setData call, so the presenter already has a
        // grid to fill when data arrives.
        rv_main_features.setAdapter(mPresenter.initAdapter());

        // The initial load passes null as its first argument, while the title bar's right button
        // passes an empty string; the two calls differ only in that argument.
        mPresenter.setData(null, null);
    }

    /**
     * Hook from BaseActivity, forwarded so the presenter can end its own work when the screen goes
     * away.
     */
    @Override
    public void destoryActivity() {
        mPresenter.onDestory();
    }
}
