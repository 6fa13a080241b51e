/*
 * List presenter for calibration: start one by type and choice, per-sensor shortcuts, and restore
 * a type's defaults.
 */
package com.gs.gscontroler.setting.presenter;

import com.gs.gscontroler.base.BaseListPresenter;

/**
 * @描述:相机标定的Presenter
 */
public interface CameraCalibratePresenter extends BaseListPresenter {
    void startCalibrate(String calibrateType,String chooseType);
    void startLaserCalibrate();
    void startKinectCalibrate();
    void restoreCalibrate(String calibrateType);
    void startRealsenseCalibrate();
    void startThreeDCalibrate();
}
