/*
 * Presenter with paired calls to start and stop requesting.
 */
package com.gs.gscontroler.setting.presenter;

import com.gs.gscontroler.base.BasePresenter;

public interface SensorPresenter extends BasePresenter {
    void startRequest();
    void stopRequest();
}
