/*
 * Builds the ultrasonic page. initViews sets up the title, the presenters and the health list each
 * time the view is bound. onFirstUserVisible asks UltrasonicPresneterImpl for the robot outline
 * and starts its requests, and readings then come in through setUltrasonicBean, which lays a
 * segment view over the outline in rl_sensor_content. Both overlays take their size from
 * getScaleNum, and destoryActivity releases both presenters.
 */
package com.gs.gscontroler.setting.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseSubscriber;
import com.gs.gscontroler.base.BaseView;
import com.gs.gscontroler.base.BaseViewPagerFragment;
import com.gs.gscontroler.bean.RobotShapeBean;
import com.gs.gscontroler.bean.UltrasonicBean;
import com.gs.gscontroler.setting.presenter.SensorPresenter;
import com.gs.gscontroler.setting.presenterimpl.SystemStatusPresenterImpl;
import com.gs.gscontroler.setting.presenterimpl.UltrasonicPresneterImpl;
import com.gs.gscontroler.setting.view.UltrasonicView;
import com.gs.gscontroler.view.GsTextView;
import com.gs.gscontroler.view.RobotShape;
import com.gs.gscontroler.view.UltrasonicCustomView;
import com.gs.gscontroler.view.recyclerview.DividerItemDecoration;
import com.nineoldandroids.view.ViewHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Ultrasonic page of the sensor tab: the robot outline with the live ultrasonic segments over it,
 * and the ultrasonic entries of the system health list. Loading starts when the page is first
 * shown.
 */
@EFragment(R.layout.fragment_sensor)
public class UltrasonicFragment extends BaseViewPagerFragment implements UltrasonicView {
    @ViewById
    RelativeLayout rl_sensor_content;
    @ViewById
    GsTextView tv_sensor_title;
    @ViewById
    RecyclerView rcv_sensor_status_list;
    /**
     * Created in initViews with this fragment as its view, so it can hand readings back through
     * setUltrasonicBean.
     */
    private SensorPresenter mPresenter;
    /**
     * Built with the host activity cast to BaseView, so the host must implement BaseView; it
     * supplies the status list adapter.
     */
    private SystemStatusPresenterImpl mSystemStatusPresenter;
    private RobotShape robotShape;
    private UltrasonicCustomView ultrasonicView;

    @AfterViews
    void initViews() {
        tv_sensor_title.setText(R.string.ultrasonic_sensor);
        // The null checks keep the same presenters when the view is rebuilt and initViews runs
        // again, while the outline view is made anew each time.
        if (mPresenter == null) {
            mPresenter = new UltrasonicPresneterImpl(this);
        }
        robotShape = new RobotShape(getContext());
        if (mSystemStatusPresenter == null) {
            mSystemStatusPresenter = new SystemStatusPresenterImpl((BaseView) getActivity());
        }
        // Cleared so that after the view is rebuilt the next reading makes a new segment view and
        // adds it to the new container.
        ultrasonicView = null;
        rcv_sensor_status_list.setVisibility(View.VISIBLE);
        rcv_sensor_status_list.setLayoutManager(new LinearLayoutManager(getContext()));
        rcv_sensor_status_list.addItemDecoration(new DividerItemDecoration(getContext(), 1));
        rcv_sensor_status_list.setAdapter(mSystemStatusPresenter.initAdapter());
    }

    @Override
    public void onFirstUserVisible() {
        // The outline is added to the container only when its shape data arrives, and it is scaled
        // from the map grid size in that data.
        mPresenter.setData("", new BaseSubscriber<RobotShapeBean>() {
            @Override
            public void onNext(RobotShapeBean robotShapeBean) {
                robotShape.setScaleNum(getScaleNum(robotShapeBean.getMapInfo().getGridWidth(), robotShapeBean.getMapInfo().getGridHeight()));
                robotShape.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                rl_sensor_content.addView(robotShape);
                robotShape.setRobotShapeBean(robotShapeBean);
            }
        });
        // Requests start only after setData has registered the shape subscriber.
        mPresenter.startRequest();
        // Narrows the shared health list to its ultrasonic entries; no subscriber is passed.
        mSystemStatusPresenter.setData("ultrasonic", null);
    }

    @Override
    public void onUserVisible() {
    }

    @Override
    public void onUserDisVisible() {
    }

    /**
     * The segment view is made and scaled on the first reading; later readings only replace its
     * data.
     */
    @Override
    public void setUltrasonicBean(UltrasonicBean bean) {
        if (ultrasonicView == null) {
            ultrasonicView = new UltrasonicCustomView(getContext());
            ultrasonicView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The scale comes from the first reading's grid, and later readings keep it even if
            // their grid size differs.
            ultrasonicView.setScaleNum(getScaleNum(bean.getMapInfo().getGridWidth(), bean.getMapInfo().getGridHeight()));
            rl_sensor_content.addView(ultrasonicView);
        }
        ultrasonicView.setUltrasonicBean(bean);
    }

    /**
     * Returns the largest whole number of pixels per grid cell that fits the grid in the container
     * on both axes, using integer division. For example, an 800 by 600 container and a 200 by 100
     * grid give min(4, 6) = 4. Each call also shifts the container right by a quarter of its
     * width, which is 200 pixels here.
     */
    private int getScaleNum(int width, int height) {
        int contentWidth = rl_sensor_content.getMeasuredWidth();
        int contentHeight = rl_sensor_content.getMeasuredHeight();
        ViewHelper.setTranslationX(rl_sensor_content, contentWidth / 4);
        return Math.min(contentWidth / width, contentHeight / height);
    }

    @Override
    public void destoryActivity() {
        // Releases both presenters that initViews created.
        mPresenter.onDestory();
        mSystemStatusPresenter.onDestory();
    }
}
