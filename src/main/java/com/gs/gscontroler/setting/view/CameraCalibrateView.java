/*
 * Camera-calibration screen contract: switch the camera view by an integer type, or show either
 * Kinect camera's outline.
 */
package com.gs.gscontroler.setting.view;

import com.gs.gscontroler.base.BaseView;

public interface CameraCalibrateView extends BaseView {
    /**
     * 让摄像头视图切换
     */
    void changeView(int typeValue);

    /**
     * 显示第一个KINECT相机轮廓
     */
    void setKinectFirst();

    /**
     * 显示第二个KINECT相机轮廓
     */
    void setKinectSecond();
}
