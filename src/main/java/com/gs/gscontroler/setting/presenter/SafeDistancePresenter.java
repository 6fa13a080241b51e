/*
 * Presenter for reading a config value by name and changing a robot parameter.
 */
package com.gs.gscontroler.setting.presenter;

import com.gs.gscontroler.base.BasePresenter;

public interface SafeDistancePresenter extends BasePresenter {
    String getConfigData(String dataName);
    void modifyRobotParam(String configName,String dataName,String newData);
}
