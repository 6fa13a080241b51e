/*
 * Shows a sensor page that draws the robot outline and, on top of it, a bumper-strip view built
 * from protector status data. initViews creates the presenter once, makes a new RobotShape view
 * and resets the bumper-view state. The first time the page becomes visible, the presenter gets
 * the subscriber and is started. Robot shape beans then reach drawRobotShape through onNext, and
 * setProtectorStatusBean is the BumperStripView callback that builds and updates the bumper view.
 * Both drawings get their scale from getScaleNum, which uses the container's measured size, so the
 * container must already be laid out. destoryActivity stops the presenter and clears the
 * container.
 */
package com.gs.gscontroler.setting.activity;

import android.graphics.Point;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseViewPagerFragment;
import com.gs.gscontroler.bean.ProtectorStatusBean;
import com.gs.gscontroler.bean.RobotShapeBean;
import com.gs.gscontroler.setting.presenter.SensorPresenter;
import com.gs.gscontroler.setting.presenterimpl.BumperStripPresenterImpl;
import com.gs.gscontroler.setting.view.BumperStripView;
import com.gs.gscontroler.view.BumperStripCustomView;
import com.gs.gscontroler.view.GsTextView;
import com.gs.gscontroler.view.RobotShape;
import com.nineoldandroids.view.ViewHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import rx.Subscriber;

@EFragment(R.layout.fragment_sensor)
public class BumperStripFragment extends BaseViewPagerFragment implements BumperStripView {
    @ViewById
    RelativeLayout rl_sensor_content;
    @ViewById
    GsTextView tv_sensor_title;
    private SensorPresenter mPresenter;
    private RobotShape robotShape;
    /**
     * True only while bumperStripCustomView is a child of rl_sensor_content, so the view is added
     * at most once and removed only when present.
     */
    private boolean isAddView = false;
    private BumperStripCustomView bumperStripCustomView;
    private RobotShapeBean  robotShapeBean;
    @AfterViews
    void initViews() {
        // initViews runs each time the view is rebuilt, but the presenter is created only once per
        // fragment instance and survives view recreation.
        if (mPresenter == null) {
            mPresenter = new BumperStripPresenterImpl(this);
        }
        tv_sensor_title.setText(R.string.bumper_strip_status);
        robotShape = new RobotShape(getContext());
        // Reset so that the next status builds a fresh bumper view inside the new container rather
        // than reusing one attached to an old layout.
        bumperStripCustomView = null;
        isAddView = false;
    }

    /**
     * Handed to the presenter in onFirstUserVisible; each emitted RobotShapeBean is drawn, errors
     * are only printed, and completion does nothing.
     */
    private Subscriber<RobotShapeBean> subscriber = new Subscriber<RobotShapeBean>() {
        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onNext(RobotShapeBean robotShapeBean) {
            drawRobotShape(robotShapeBean);
        }
    };
    private void drawRobotShape(RobotShapeBean robotShapeBean) {
        // Scale comes from the bean's map grid, so the robot outline and the bumper view use the
        // same pixels-per-cell rule.
        int scaleNum=getScaleNum(robotShapeBean.getMapInfo().getGridWidth(),robotShapeBean.getMapInfo().getGridHeight());
        RelativeLayout.LayoutParams relLayoutParams  =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        robotShape.setScaleNum(scaleNum);
        robotShape.setLayoutParams(relLayoutParams);
        rl_sensor_content.addView(robotShape);
        robotShape.setRobotShapeBean(robotShapeBean);
        // The bean is also kept in a field, while the RobotShape view holds its own reference for
        // drawing.
        this.robotShapeBean = robotShapeBean;
    }
    /**
     * Returns the largest whole number of pixels per grid cell that fits both axes; e.g. an
     * 800x600 container with a 200x100 grid gives 4 and 6, so 4. Integer division makes a grid
     * larger than the container give 0, a zero grid dimension throws ArithmeticException, and an
     * unmeasured container measures 0.
     */
    private int getScaleNum(int gridWidth, int gridHeight) {
        WindowManager manager = getActivity().getWindowManager();
        Point point = new Point();
        manager.getDefaultDisplay().getSize(point);
        //容器布局的宽和高
        int LinearWidth = rl_sensor_content.getMeasuredWidth();
        int LinearHeigth = rl_sensor_content.getMeasuredHeight();
        // Each call shifts the container right by a quarter of its width (800 px gives 200 px);
        // the translation is set, not added, so repeated calls don't accumulate.
        ViewHelper.setTranslationX(rl_sensor_content, LinearWidth/4);
        int widthScaleNum=LinearWidth/gridWidth;
        int heightScaleNum=LinearHeigth/gridHeight;
        return Math.min(widthScaleNum,heightScaleNum);
    }
    @Override
    public void onUserVisible() {

    }

    @Override
    public void onUserDisVisible() {

    }

    @Override
    public void onFirstUserVisible() {
        // Requests start only on first visibility; later visibility changes are empty, so data
        // keeps flowing until destoryActivity.
        mPresenter.setData("", subscriber);
        mPresenter.startRequest();
    }

    @Override
    public void destoryActivity() {
        mPresenter.stopRequest();
        mPresenter.onDestory();
        // Presenter is stopped before the views are removed; the removal clears every child of the
        // container, including the robot shape.
        removeBumperStripView();
    }

    /**
     * 将机器人组件的绘图View绘制
     * @param protectorStatusBean 绘制的外设message实体类
     */
    @Override
    public void setProtectorStatusBean(ProtectorStatusBean protectorStatusBean) {
        // Only the first status builds the view, and its grid fixes the scale; later statuses only
        // pass new data to the existing view.
        if (bumperStripCustomView == null) {
            bumperStripCustomView = new BumperStripCustomView(getContext());
            RelativeLayout.LayoutParams relLayoutParams =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                            .MATCH_PARENT);
            bumperStripCustomView.setLayoutParams(relLayoutParams);
            int scaleNum=getScaleNum(protectorStatusBean.getMapInfo().getGridWidth(),
                    protectorStatusBean.getMapInfo().getGridHeight());
            bumperStripCustomView.setScaleNum(scaleNum);
            addBumperStripView();
        }
        bumperStripCustomView.setProtectorStatusBean(protectorStatusBean);
    }
    private void addBumperStripView() {
        // The null check matters because removeBumperStripView sets the view back to null.
        if (!isAddView && bumperStripCustomView != null) {
            rl_sensor_content.addView(bumperStripCustomView);
            rl_sensor_content.requestLayout();
            isAddView = true;
        }
    }

    private void removeBumperStripView() {
        // rl_sensor_content can already be null here because BumperStripFragment_ clears it in
        // onDestroyView.
        if (isAddView && bumperStripCustomView != null && rl_sensor_content != null) {
            rl_sensor_content.removeAllViews();
            isAddView = false;
            bumperStripCustomView = null;
        }
    }
}
