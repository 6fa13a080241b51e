/*
 * Shows laser sensor readings over a robot outline, together with a status list, on a page that
 * starts its requests only when first shown. initViews runs after each view creation. It keeps the
 * two presenters across view recreations but discards any LaserView, so the next bean builds one
 * against the new layout. onFirstUserVisible subscribes for the robot shape, starts the laser
 * request and loads the laser status rows. Beans from setLaserBean are drawn in a LaserView that
 * is added to the content area once. destoryActivity releases that view and shuts down both
 * presenters.
 */
package com.gs.gscontroler.setting.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseView;
import com.gs.gscontroler.base.BaseViewPagerFragment;
import com.gs.gscontroler.bean.LaserPointBean;
import com.gs.gscontroler.bean.RobotShapeBean;
import com.gs.gscontroler.setting.presenter.SensorPresenter;
import com.gs.gscontroler.setting.presenterimpl.LaserSensorPresenterImpl;
import com.gs.gscontroler.setting.presenterimpl.SystemStatusPresenterImpl;
import com.gs.gscontroler.setting.view.LaserSensorView;
import com.gs.gscontroler.util.Debug;
import com.gs.gscontroler.view.GsTextView;
import com.gs.gscontroler.view.LaserView;
import com.gs.gscontroler.view.RobotShape;
import com.gs.gscontroler.view.recyclerview.DividerItemDecoration;
import com.nineoldandroids.view.ViewHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import rx.Subscriber;

@EFragment(R.layout.fragment_sensor)
public class LaserSensorFragment extends BaseViewPagerFragment implements LaserSensorView {
    @ViewById
    RelativeLayout rl_sensor_content;
    @ViewById
    GsTextView tv_sensor_title;
    @ViewById
    RecyclerView rcv_sensor_status_list;
    private LaserView laserView;
    private RobotShape robotShape;
    /**
     * Created once and kept across view recreation.
     */
    private SensorPresenter mPresenter;
    private RobotShapeBean robotShapeBean;
    /**
     * True while laserView is attached to rl_sensor_content; it prevents adding the view twice.
     */
    private boolean isAddLaserView = false;
    private SystemStatusPresenterImpl mSystemStatusPresenter;
    /**
     * Receives the robot shape from mPresenter; errors are only printed.
     */
    private Subscriber<RobotShapeBean> subscriber = new Subscriber<RobotShapeBean>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
        }

        @Override
        public void onNext(RobotShapeBean robotShapeBean) {
            drawRobotShape(robotShapeBean);

        }
    };

    @AfterViews
    void initViews() {
        tv_sensor_title.setText(getString(R.string.laser_status));
        // The presenters outlive the view, so they are created only on the first call.
        if (mPresenter == null) {
            mPresenter = new LaserSensorPresenterImpl(this);
        }
        // A fresh RobotShape is made per view creation, because the previous one belongs to the
        // previous layout.
        robotShape = new RobotShape(getContext());
        if (mSystemStatusPresenter == null) {
            mSystemStatusPresenter = new SystemStatusPresenterImpl((BaseView) getActivity());
        }
        // Any LaserView from an earlier view is released and dropped, and the flag is reset, so
        // setLaserBean builds and attaches a new one.
        if (laserView != null) {
            laserView.onDestroy();
            laserView = null;
        }
        isAddLaserView = false;
        rcv_sensor_status_list.setVisibility(View.VISIBLE);
        rcv_sensor_status_list.setLayoutManager(new LinearLayoutManager(getContext()));
        rcv_sensor_status_list.addItemDecoration(new DividerItemDecoration(getContext(), 1));
        rcv_sensor_status_list.setAdapter(mSystemStatusPresenter.initAdapter());
    }

    /**
     * Each call scales the outline, adds robotShape to the content area and keeps the bean in
     * robotShapeBean.
     */
    private void drawRobotShape(RobotShapeBean robotShapeBean) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int scaleNum = getScaleNum(robotShapeBean.getMapInfo().getGridWidth(), robotShapeBean.getMapInfo().getGridHeight());

        robotShape.setScaleNum(scaleNum);
        robotShape.setLayoutParams(layoutParams);
        rl_sensor_content.addView(robotShape);
        robotShape.setRobotShapeBean(robotShapeBean);
        this.robotShapeBean = robotShapeBean;
    }

    @Override
    public void destoryActivity() {

        // The view is released before removeLaserView drops the reference to it.
        if (laserView != null) {
            laserView.onDestroy();
        }
        // The removeAllViews inside removeLaserView also takes the robot shape off the content
        // area.
        removeLaserView();
        mPresenter.onDestory();
        mSystemStatusPresenter.onDestory();
    }

    @Override
    public void onUserVisible() {
        Debug.d("LaserSensorFragment", "onUserVisible");
    }

    @Override
    public void onUserDisVisible() {
        Debug.d("LaserSensorFragment", "onUserDisVisible");
    }

    @Override
    public void onFirstUserVisible() {
        Debug.d("LaserSensorFragment", "onFirstUserVisible");
        // Runs once, on first display; later visibility changes only log.
        mPresenter.setData("", subscriber);
        mPresenter.startRequest();
        mSystemStatusPresenter.setData("laser", null);
    }

    /**
     * Uses the same fit rule as CameraFragment: the largest whole number of pixels per grid cell
     * across both axes. For example, a 600x300 area with a 150x100 grid gives min(4, 3) = 3 and a
     * 150 px right shift. A measured size of 0 before layout gives a scale of 0, and a zero grid
     * dimension throws ArithmeticException.
     */
    private int getScaleNum(int width, int height) {
        int contentWidth = rl_sensor_content.getMeasuredWidth();
        int contentHeight = rl_sensor_content.getMeasuredHeight();
        ViewHelper.setTranslationX(rl_sensor_content, contentWidth / 4);
        return Math.min(contentWidth / width, contentHeight / height);
    }

    private void addLaserView() {
        // Adds the view only if it is not yet added and it exists.
        if (!isAddLaserView && laserView != null) {
            Debug.d("LaserSensorFragment", "addLaserView");
            rl_sensor_content.addView(laserView);
            isAddLaserView = true;
        }

    }

    private void removeLaserView() {
        if (isAddLaserView && laserView != null) {
            Debug.d("LaserSensorFragment", "removeLaserView");
            // The layout field can already be null after onDestroyView.
            if (rl_sensor_content != null) {
                // Removes every child, the robot shape included, not only the laser view.
                rl_sensor_content.removeAllViews();
            }

            isAddLaserView = false;
            // Dropping the reference makes the next setLaserBean build a new view.
            laserView = null;
        }
    }

    @Override
    public void setLaserBean(LaserPointBean laserPointBean) {
        Debug.d("LaserSensor", "setLaserBean");
        // The first bean after a reset builds the view, and its grid sets the scale that later
        // beans keep.
        if (laserView == null) {
            laserView = new LaserView(getContext(), 2);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            int scaleNum = getScaleNum(laserPointBean.getMapInfo().getGridWidth(), laserPointBean.getMapInfo().getGridHeight());

            laserView.setScaleNum(scaleNum);
            laserView.setLayoutParams(layoutParams);
            addLaserView();
        }
        laserView.setLaserBean(laserPointBean);
        // Forces a redraw with the new points.
        laserView.invalidate();


    }
}
