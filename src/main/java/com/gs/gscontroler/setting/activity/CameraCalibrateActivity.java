/*
 * Screen for choosing a sensor calibration, starting it and restoring its default values. The
 * presenter supplies the list adapter, and list selections come back through changeView, which
 * sets currentCalibrateType and the tip text. setKinectFirst and setKinectSecond switch the screen
 * to the Kinect steps. doClick reads currentCalibrateType to decide which presenter call each of
 * the two buttons makes, so until a callback changes the type, clicks act on the camera case.
 */
package com.gs.gscontroler.setting.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldenia.commonutillib.util.ENUnitAdapterKt;
import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseActivity;
import com.gs.gscontroler.setting.presenter.CameraCalibratePresenter;
import com.gs.gscontroler.setting.presenterimpl.CameraCalibratePresenterImpl;
import com.gs.gscontroler.setting.view.CameraCalibrateView;
import com.gs.gscontroler.util.Debug;
import com.gs.gscontroler.view.GsButton;
import com.gs.gscontroler.view.GsTextView;
import com.gs.gscontroler.view.recyclerview.DividerItemDecoration;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_calibrate_camera)
public class CameraCalibrateActivity extends BaseActivity implements CameraCalibrateView {


    @ViewById
    RecyclerView rv_camera_calibrate;
    @ViewById
    FrameLayout fl_camera_calibrate;
    @ViewById
    GsTextView tv_calibrate_camera_tip_content_up;
    @ViewById
    GsTextView tv_calibrate_camera_tip_content_down;
    @ViewById
    GsButton btn_knect_calibrate_camera_recover;
    /**
     * 相机校正
     */
    public static final int REALSENSE_TYPE = 0;
    /**
     * kinket校正
     */
    public static final int KINECT_TYPE = 1;
    /**
     * 激光头校正
     */
    public static final int LASER_TYPE = 2;
    /**
     * 3D激光头校正
     */
    public static final int THREE_D_LASER_TYPE = 3;
    private CameraCalibratePresenter cameraCalibratePresenter;
    /**
     * Starts at REALSENSE_TYPE so that the first click matches the camera tip set in initViews.
     */
    int currentCalibrateType=REALSENSE_TYPE;
    @AfterViews
    void initViews() {
        // The presenter must exist before the RecyclerView asks it for its adapter below.
        cameraCalibratePresenter = new CameraCalibratePresenterImpl(this);
        // Same text as changeView case 0; the distance goes through ENUnitAdapterKt.mUnit before
        // being formatted into the middle tip line.
        tv_calibrate_camera_tip_content_down.
                setText(getStr(R.string.calibrate_realsense_tip1) + "\n" + String.format(getString(R.string.gc_calibrate_laser_tip2), ENUnitAdapterKt.mUnit("5m")) + "\n" + getStr(R.string.calibrate_realsense_tip3));
        rv_camera_calibrate.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_camera_calibrate.setAdapter(cameraCalibratePresenter.initAdapter());
        rv_camera_calibrate.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
    }
    @Click({
            R.id.btn_knect_calibrate_camera_recover,
            R.id.btn_knect_calibrate_camera_calibrate
    })
    void doClick(View view) {
        // Both buttons share this handler and are told apart by view id.
        int i = view.getId();
        if (i == R.id.btn_knect_calibrate_camera_recover) {
            //恢复默认值
            String type = "";
            // Maps the current type to the key passed to restoreCalibrate; KINECT_TYPE has no key
            // of its own, so type keeps its initial value.
            switch (currentCalibrateType) {
                case KINECT_TYPE:
                    break;
                case REALSENSE_TYPE:
                    type = "camera";
                    break;
                case LASER_TYPE:
                    type = "laser";
                    break;
                case THREE_D_LASER_TYPE:
                    type = "3D_laser";
                    break;
            }
            cameraCalibratePresenter.restoreCalibrate(type);
 	   } else if (i == R.id.btn_knect_calibrate_camera_calibrate) {
            //开始校正
            switch (currentCalibrateType) {
                case REALSENSE_TYPE:
                    Debug.d("点击了realsense的校正");
                    cameraCalibratePresenter.startRealsenseCalibrate();
                    break;
                case KINECT_TYPE:
                    Debug.d("点击了kinect的校正");
                    cameraCalibratePresenter.startKinectCalibrate();
                    break;
                case LASER_TYPE:
                    Debug.d("点击了laser的校正");
                    cameraCalibratePresenter.startLaserCalibrate();
                    break;
                case THREE_D_LASER_TYPE:
                    cameraCalibratePresenter.startThreeDCalibrate();
                    break;
            }
        }
    }

    @Override
    public void setKinectFirst() {
        // Setting the type here sends later clicks to the Kinect branches; only the Kinect steps
        // show the upper tip line.
        currentCalibrateType=KINECT_TYPE;
        tv_calibrate_camera_tip_content_up.setVisibility(View.VISIBLE);
        tv_calibrate_camera_tip_content_up.setText(getStr(R.string.kinect_tip_top));
        tv_calibrate_camera_tip_content_down.setText(getStr(R.string.kinect_tip_content_first));
    }
    @Override
    public void setKinectSecond() {
        currentCalibrateType=KINECT_TYPE;
        tv_calibrate_camera_tip_content_up.setVisibility(View.VISIBLE);
        tv_calibrate_camera_tip_content_up.setText(getStr(R.string.kinect_tip_top));
        tv_calibrate_camera_tip_content_down.setText(getStr(R.string.kinect_tip_content_second));
    }
    @Override
    public void destoryActivity() {

    }

    /**
     * @param type 列表位置：0 相机，1 激光头，2 3D激光头
     */
    @Override
    public void changeView(int type) {
        // List position maps to type: 0 to REALSENSE_TYPE, 1 to LASER_TYPE, 2 to
        // THREE_D_LASER_TYPE. KINECT_TYPE is never chosen here, and any other value leaves the
        // screen unchanged.
        switch (type) {
            case 0:
                currentCalibrateType = REALSENSE_TYPE;
                tv_calibrate_camera_tip_content_up.setVisibility(View.GONE);
                tv_calibrate_camera_tip_content_down.setText(getStr(R.string.calibrate_realsense_tip1) + "\n" + String.format(getString(R.string.gc_calibrate_laser_tip2), ENUnitAdapterKt.mUnit("5m")) + "\n" + getStr(R.string.calibrate_realsense_tip3));
                btn_knect_calibrate_camera_recover.setVisibility(View.VISIBLE);
                break;
            case 1:
                currentCalibrateType = LASER_TYPE;
                tv_calibrate_camera_tip_content_up.setVisibility(View.GONE);
                tv_calibrate_camera_tip_content_down.setText(getStr(R.string.calibrate_laser_tip1) + "\n" + String.format(getString(R.string.gc_calibrate_laser_tip2), ENUnitAdapterKt.mUnit("1m")) + "\n" + getStr(R.string.calibrate_laser_tip3));
                // INVISIBLE hides the restore button for laser but keeps its space in the layout,
                // so the other controls do not move.
                btn_knect_calibrate_camera_recover.setVisibility(View.INVISIBLE);
                break;
            case 2:
                currentCalibrateType = THREE_D_LASER_TYPE;
                tv_calibrate_camera_tip_content_up.setVisibility(View.GONE);
                tv_calibrate_camera_tip_content_down.setText(getStr(R.string.three_d_tip));
                btn_knect_calibrate_camera_recover.setVisibility(View.VISIBLE);
                break;
        }

        // Runs for every value of type, including positions that match no case.
        dismissDialog();
    }
}
