/*
 * Single-method contract for requesting camera data.
 */
package com.gs.gscontroler.setting.presenter;

public interface ICameraPresenter {
    void requestCameraData();
}
