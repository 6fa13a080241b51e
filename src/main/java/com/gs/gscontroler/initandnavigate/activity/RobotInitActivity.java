/*
 * AndroidAnnotations screen that ties views to a RobotInitPresenterImpl. Once the views are bound,
 * initViews builds the presenter from the two extras and hands it the list adapters, map point
 * taps and raw touch events. The presenter then drives the screen back through the RobotInitView
 * methods, each of which only changes views. Clicks reach the presenter with the current edit flag
 * or the map's centre. onDestroy calls onDestory on the presenter and then on the map.
 */
package com.gs.gscontroler.initandnavigate.activity;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseActivity;
import com.gs.gscontroler.base.MainApplication;
import com.gs.gscontroler.bean.LaserPointBean;
import com.gs.gscontroler.bean.SuspensionWindowBean;
import com.gs.gscontroler.commonInter.SuspensionWindowListener;
import com.gs.gscontroler.home.GsRockerChangeListener;
import com.gs.gscontroler.initandnavigate.presenter.RobotInitPresenter;
import com.gs.gscontroler.initandnavigate.presenterImpl.RobotInitPresenterImpl;
import com.gs.gscontroler.initandnavigate.view.RobotInitView;
import com.gs.gscontroler.view.CommonTitleBar;
import com.gs.gscontroler.view.CoordinateView;
import com.gs.gscontroler.view.DrawDownView;
import com.gs.gscontroler.view.Fab;
import com.gs.gscontroler.view.GsImageView;
import com.gs.gscontroler.view.GsTextView;
import com.gs.gscontroler.view.LaserView;
import com.veldenia.gsview.huge.PinchImageView;
import com.gs.gscontroler.view.RockerView;
import com.gs.gscontroler.view.SuspensionWindowView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.util.HashMap;

/**
 * 机器人初始化: the current map with its init points and positions. A point (in the list, the
 * drawer or on the map) initializes there; the centre button initializes at the map's centre,
 * facing the map's rotation; edit mode deletes points instead. While an initialization runs, the
 * cancel button stops it; when it ends the screen named by toActivityName follows.
 */
@SuppressLint("Registered")
@EActivity(R.layout.activity_robot_init)
public class RobotInitActivity extends BaseActivity implements RobotInitView {

    @ViewById
    DrawDownView ddv_robotinit_view;
    @ViewById
    ImageView iv_robotinit_location, iv_robotinit_close;
    @ViewById
    RelativeLayout rl_robotinit_list, rl_robotinit_upview, rl_robotinit_edit, rl_robotinit_tips;
    @ViewById
    GsTextView tv_robotinit_edit, tv_robotinit_initbtn;
    @ViewById
    RecyclerView rcv_robotinit_list, rcv_robotinit_list_2;
    @ViewById
    RockerView rcv_robotinit_control;
    @ViewById
    FloatingActionButton fab_robotinit_cancelinit;
    @ViewById
    Fab fab_robotinit_jump;
    @ViewById
    CardView cv_robotinit_jump_sheet;
    @ViewById
    SuspensionWindowView swv_robotinit_tips;
    @ViewById
    GsImageView iv_robotinit_map;
    @ViewById
    DrawerLayout dl_robotinit_slide;
    @ViewById
    CommonTitleBar ctb_title;
    @ViewById
    Switch sw_robotinit_oneframe;

    /**
     * Both extras are injected from the starting Intent; either is null when the caller leaves it
     * out.
     */
    @Extra("TO_ACTIVITY_NAME")
    String toActivityName;
    @Extra
    HashMap<String, String> extra;

    /**
     * Created in initViews; the other methods use it without a null check, so they must not run
     * before the views are bound.
     */
    RobotInitPresenter mPresenter;
    /**
     * Flipped by the edit button and starts false, so the screen opens outside edit mode.
     */
    private boolean isEdit;
    /**
     * setInitLaser creates it on its first call and reuses it, so this activity adds only one
     * laser overlay.
     */
    private LaserView laserView;

    @AfterViews
    void initViews() {
        // Must come first, because the adapters and listeners below come from this presenter or
        // call it.
        mPresenter = new RobotInitPresenterImpl(this, toActivityName, extra);
        // There are two lists, a horizontal strip and a vertical list, each with its own adapter
        // from the presenter.
        rcv_robotinit_list.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rcv_robotinit_list.setAdapter(mPresenter.initAdapter());
        rcv_robotinit_list_2.setLayoutManager(new LinearLayoutManager(this));
        rcv_robotinit_list_2.setAdapter(mPresenter.initAdapter1());
        rcv_robotinit_control.setRockerChangeListener(new GsRockerChangeListener());
        // In edit mode a tap on a point's marker deletes it.
        iv_robotinit_map.setPointViewClickable(true);
        iv_robotinit_map.setGsImageViewListener(new GsImageView.GsImageViewListener() {
            @Override
            public void pointNavigate(PointF imagePointF) {
            }

            @Override
            public void pointClick(CoordinateView bean) {
                mPresenter.pointViewClick(bean);
            }

            @Override
            public boolean interceptEvent(MotionEvent ev) {
                mPresenter.onTouchEvent(ev);
                // Returning false lets the map go on handling the gesture; the presenter only
                // observes the event.
                return false;
            }
        });
        // The points are placed on the map once it is shown.
        iv_robotinit_map.setMap(MainApplication.getInstance().getMapName(), null, this);
        mPresenter.setData(null, null);
    }

    @Click({R.id.tv_robotinit_edit, R.id.tv_robotinit_initbtn, R.id.iv_robotinit_close, R.id.fab_robotinit_cancelinit})
    void doClick(View view) {
        switch (view.getId()) {
            case R.id.tv_robotinit_edit:
                // The flag flips first, so the selected state, the presenter and the list all see
                // the new mode.
                isEdit = !isEdit;
                tv_robotinit_edit.setSelected(isEdit);
                mPresenter.clickEdit(isEdit);
                adapterNotify();
                break;
            // For a 1080 by 1600 px map view the presenter receives PointF(540f, 800f), in view
            // pixels.
            case R.id.tv_robotinit_initbtn:
                // The point under the centre of the map view.
                mPresenter.initBtnClick(new PointF(iv_robotinit_map.getWidth() / 2f, iv_robotinit_map.getHeight() / 2f));
                break;
            case R.id.iv_robotinit_close:
                finishActivity();
                break;
            case R.id.fab_robotinit_cancelinit:
                mPresenter.cancelInit();
                break;
        }
    }

    @Override
    public PinchImageView getImageView() {
        return iv_robotinit_map.getImageView();
    }

    @Override
    public int getMapHeight() {
        return iv_robotinit_map.getMapHeight();
    }

    @Override
    public void adapterNotify() {
        // Refreshes only the horizontal list, and throws if called before initViews has set its
        // adapter.
        rcv_robotinit_list.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void refreshView() {
        iv_robotinit_map.syncMapDataImmediately();
    }

    @Override
    public void addPoint(int x, int y, String name, int id) {
        iv_robotinit_map.addPoint(x, y, name, id);
    }

    @Override
    public void removePoint(String name) {
        iv_robotinit_map.removePositionView(name);
    }

    @Override
    public void closeDrawer() {
        dl_robotinit_slide.closeDrawer(GravityCompat.END);
    }

    @Override
    public void fabResource(int resource) {
        fab_robotinit_jump.setIconDrawable(getResources().getDrawable(resource));
    }

    @Override
    public void changeMaterialSheetFab(boolean isOpen) {
        cv_robotinit_jump_sheet.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        // The sheet and the jump button take turns: opening the sheet hides the button, and
        // closing it shows the button again.
        if (isOpen) {
            fab_robotinit_jump.hide();
        } else {
            fab_robotinit_jump.show();
        }
    }

    @Override
    public void addCenterLaserView(int x, int y) {
        // Uses a single-space name and the addPoint overload that takes no id.
        iv_robotinit_map.addPoint(x, y, " ");
    }

    @Override
    public void moveToPoint(int x, int y) {
        iv_robotinit_map.movePointToCenter(new PointF(x, y));
    }

    @Override
    public void scrollBy(int dx, int dy) {
        getImageView().scrollBy(dx, dy);
    }

    @Override
    public void setCenterInitBtn(int type) {
        // type goes straight to setVisibility, so callers must pass View.VISIBLE, INVISIBLE or
        // GONE.
        tv_robotinit_initbtn.setVisibility(type);
    }

    @Override
    public void setInitLaser(LaserPointBean laserPointBean) {
        if (laserView == null) {
            laserView = new LaserView(this, LaserView.CENTERTYPE);
            iv_robotinit_map.addView(laserView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Called again with the current image matrix and map size each time, so the overlay
        // matches the map's zoom and pan at that moment.
        laserView.setLaserBean(laserPointBean, getImageMatrix(), iv_robotinit_map.getMapWidth(), iv_robotinit_map.getMapHeight());
    }

    @Override
    public void setSuspensionWindowType(int type, SuspensionWindowBean mSuspensionWindowBean, SuspensionWindowListener imageViewClick) {
        swv_robotinit_tips.setmListener(imageViewClick);
        swv_robotinit_tips.setContentType(type, mSuspensionWindowBean);
    }

    @Override
    public Matrix getImageMatrix() {
        return iv_robotinit_map.getImageMatrix();
    }

    @Override
    public void hideCancelLog() {
        fab_robotinit_cancelinit.setVisibility(View.GONE);
    }

    @Override
    public void showCancelLog() {
        fab_robotinit_cancelinit.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isOneFrame() {
        // Read at call time, so each query gets the switch's current state, not its state at
        // startup.
        return sw_robotinit_oneframe.isChecked();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is torn down before the map view.
        mPresenter.onDestory();
        iv_robotinit_map.onDestory();
    }

    /**
     * Required by RobotInitView but does nothing here, so a call from the presenter leaves the
     * activity open.
     */
    @Override
    public void destoryActivity() {

    }
}
