/*
 * Declares what a map scanning screen must support while a map is being built: drawing laser
 * points, location and paths, cost map syncing, scan warnings and save progress. It also covers
 * floating action menu control and showing a reflectivity map from a file.
 */
package com.gs.gscontroler.mapmange.view;

import android.graphics.Bitmap;

import com.veldenia.commonutillib.http.NoticeStatus;
import com.gs.gscontroler.base.BaseView;
import com.gs.gscontroler.bean.LaserPointBean;
import com.gs.gscontroler.bean.PathBean;
import com.gs.gsmap.bean.path.PathDataBean;

import java.io.File;
import java.util.List;

import rx.Observable;

/**
 * scan map view
 */

public interface ScanMapView extends BaseView {

    void startSyncCostMapData();

    void removeAllView();

    void scanAddPoint(final String TAG, int msg);

    void setLaser(LaserPointBean msg);

    void setLocation(float angle, float height, double pathLength);

    void setMainPath(List<PathDataBean> msg);

    void closeFABmenu();

    void selectFAB();

    /**
     * This is the only method here that hands back an rx Observable, so callers can wait for the
     * image to be applied before continuing.
     */
    Observable<String> setImageView(Bitmap bitmap, boolean showPathAndLaser);

    void showReflectivityMapView(boolean isShow, File file);

    void setSaveMapProgress(int progress);

    void setPathBean(List<PathBean> bean);

    void addPoint(int x, int y, String name,int id);

    void showPop();

    void setCancelCloseLoopVisibility(int visibility);

    void updateScanWarning(NoticeStatus holded);
}
