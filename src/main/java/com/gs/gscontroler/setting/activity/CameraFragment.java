/*
 * Shows a robot outline with a camera point overlay inside the sensor layout's content area. After
 * the views are bound, initViews adds the RobotShape and asks the presenter for the robot's shape.
 * When the shape arrives, it is scaled to fit the content area, and the presenter is then asked
 * for camera data. Laser beans that come in through setLaserBean are drawn in a LaserView stacked
 * over the shape, using the same fit rule from getScaleNum. That LaserView is released when the
 * fragment is destroyed.
 */
package com.gs.gscontroler.setting.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseSubscriber;
import com.gs.gscontroler.base.mvp.BaseRxFragment;
import com.gs.gscontroler.bean.LaserPointBean;
import com.gs.gscontroler.bean.RobotShapeBean;
import com.gs.gscontroler.setting.presenterimpl.ICameraPresenterImpl;
import com.gs.gscontroler.setting.view.ICameraView;
import com.gs.gscontroler.util.Debug;
import com.gs.gscontroler.util.DensityUtil;
import com.gs.gscontroler.view.LaserView;
import com.gs.gscontroler.view.RobotShape;
import com.gs.gscontroler.view.recyclerview.DividerItemDecoration;
import com.nineoldandroids.view.ViewHelper;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_sensor)
public class CameraFragment extends BaseRxFragment<ICameraPresenterImpl> implements ICameraView {

    @ViewById
    RelativeLayout rl_sensor_content;
    @ViewById
    RecyclerView rcv_sensor_status_list;
    /**
     * Added once per view creation in addView, and resized each time a shape bean arrives.
     */
    private RobotShape robotShape;
    /**
     * Built lazily by setLaserBean; it stays null until the first laser bean arrives.
     */
    private LaserView cameraView;

    @Override
    protected ICameraPresenterImpl initPresenter() {
        return new ICameraPresenterImpl();
    }

    @Override
    protected void initViews() {
        // The shape view must exist before the subscriber below can draw into it.
        addView();
        rcv_sensor_status_list.setVisibility(View.VISIBLE);
        rcv_sensor_status_list.setLayoutManager(new LinearLayoutManager(getContext()));
        rcv_sensor_status_list.addItemDecoration(new DividerItemDecoration(getContext(), 1));
        // Camera data is requested only after a shape bean has been drawn, and each emitted shape
        // triggers one more request.
        mPresenter.setData(null, new BaseSubscriber<RobotShapeBean>() {
            @Override
            public void onNext(RobotShapeBean robotShapeBean) {
                drawRobotShape(robotShapeBean);
                mPresenter.requestCameraData();
            }
        });
    }

    private void addView() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        robotShape = new RobotShape(getContext());
        robotShape.setLayoutParams(layoutParams);
        rl_sensor_content.addView(robotShape);
    }

    private void drawRobotShape(RobotShapeBean robotShapeBean) {
        int scaleNum = getScaleNum(robotShapeBean.getMapInfo().getGridWidth(), robotShapeBean.getMapInfo().getGridHeight());
        robotShape.setScaleNum(scaleNum);
        robotShape.setRobotShapeBean(robotShapeBean);
    }

    /**
     * Picks the largest whole number of pixels per grid cell that fits both axes, and shifts the
     * content area right by a quarter of its width. For example, an 800x480 area with a 200x100
     * grid gives min(800/200, 480/100) = min(4, 4) = 4 and a 200 px shift. Measured sizes are 0
     * before layout, which gives a scale of 0, and a zero grid width or height throws
     * ArithmeticException.
     */
    private int getScaleNum(int width, int height) {
        Debug.d("CameraFragment", "width:" + width);
        Debug.d("CameraFragment", "height:" + height);
        int contentWidth = rl_sensor_content.getMeasuredWidth();
        int contentHeight = rl_sensor_content.getMeasuredHeight();
        // The translation is set, not added, so repeated calls with the same width do not stack.
        ViewHelper.setTranslationX(rl_sensor_content, contentWidth / 4);
        return Math.min(contentWidth / width, contentHeight / height);
    }

    @Override
    public void setLaserBean(LaserPointBean laserPointBean) {
        // The view is built on the first laser bean for each layout. Its scale comes from that
        // bean's grid, and later beans reuse it even if their grid size differs.
        if (cameraView == null || cameraView.getParent() != rl_sensor_content) {
            if (cameraView != null) {
                cameraView.onDestroy();
            }
            int scaleNum = getScaleNum(laserPointBean.getMapInfo().getGridWidth(), laserPointBean.getMapInfo().getGridHeight());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            cameraView = new LaserView(getContext(), 2);
            cameraView.setCameraViewMode();
            cameraView.setRadius(DensityUtil.getDimen(R.dimen.x5));
            cameraView.setLayoutParams(params);
            cameraView.setScaleNum(scaleNum);
            // It is added after the RobotShape, so it draws on top of the outline.
            rl_sensor_content.addView(cameraView);
        }
        Debug.d("CameraFragment", "laserPointBean: " + laserPointBean.getGridPhits().size());
        cameraView.setLaserBean(laserPointBean);
        // Forces a redraw with the points just handed over.
        cameraView.invalidate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when no laser bean ever arrived.
        if (cameraView != null) {
            cameraView.onDestroy();
        }
    }


}
