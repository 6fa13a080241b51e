/*
 * Scan-map contract on top of BasePresenter: starts scanning and timed or forced saving, steers
 * through a rocker listener, navigates, adds positions, toggles path and reflectivity checks, and
 * handles view clicks.
 */
package com.gs.gscontroler.mapmange.presenter;

import android.view.View;

import com.gs.gscontroler.base.BasePresenter;
import com.gs.gscontroler.bean.WorldPhitsBean;
import com.gs.gscontroler.view.RockerView;

public interface ScanMapPresenter extends BasePresenter {

    void startSavingTimer();

    RockerView.RockerChangeListener initRockListener();

    void setReflectivityCheck(boolean isReflectivityCheck);

    void startNavigation(WorldPhitsBean worldPhitsBean);

    void stopNavigation();

    void addPosition(String inputString, int type, boolean isClear);

    void doClick(View view);

    void stopForceSaveMap();

    void startForceSaveMap();

    void setPathCheck(boolean isPathCheck);

    void initMapData();

    void restoreData();

    boolean isScanMap();

    String getMapName();

    void startScanMap();
}
