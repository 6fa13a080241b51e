/*
 * Declares what a map editing screen must offer to whoever drives it: map state queries, adding or
 * removing named points, receiving map check results, import or progress updates, reload and
 * progress dialogs, and syncing clean map, mark and parking lock data. Every method is abstract,
 * so all behaviour lives in implementing classes.
 */
package com.gs.gscontroler.mapmange.view;

import android.widget.SpinnerAdapter;

import com.gs.gscontroler.base.BaseView;
import com.gs.gscontroler.bean.VirtualObstacleBean;
import com.gs.gscontroler.mapmange.MapCheckResult;
import com.gs.gscontroler.mapmange.SourceData;

import java.util.List;

/**
 * map edit view
 */

public interface MapEditView extends BaseView {
    boolean isCurrentMap();

    void setType(int type , int mapId);

    void addPoint(int x, int y, String name,int id);

    float getMapHeight();

    void receiveCheckMapResult(MapCheckResult result, boolean isEdit);

    void removeNaviPoint(String naviPointName);

    void setGraphicalAdapter(SpinnerAdapter adapter);

    void recordReadyFail();

    void syncCheckStatus();


    void showUpdate();

    void dismissProgress();

    void showReloadMapDialog();

    void updateMark(List currentMarkList);

    void setMap();

    /**
     * The progress value is passed together with a flag that tells an import apart from other
     * updates.
     */
    void update(int progress, boolean isImport);

    void syncCleanMapData(SourceData data);

    void addParkingLockData(VirtualObstacleBean.ObstaclesBean obstaclesBean);

    void cancelFinish();

}
