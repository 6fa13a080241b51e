/*
 * Contract between the map-edit screen and its presenter, on top of BasePresenter. It supplies
 * spinner data, adapters and selection listeners, and adds or deletes navigation and initial
 * points. It preprocesses, checks, optimizes and saves virtual obstacles and custom areas, and
 * passes on resume, cancel and restore calls.
 */
package com.gs.gscontroler.mapmange.presenter;

import android.widget.AdapterView;
import android.widget.SpinnerAdapter;

import com.gs.gscontroler.base.BasePresenter;
import com.gs.gscontroler.bean.PositionListBean;
import com.veldenia.gsview.kt.SpinnerBean;
import com.gs.gscontroler.bean.VirtualObstacleBean;
import com.gs.gscontroler.mapmange.CustomArea;
import com.gs.gscontroler.mapmange.MapCheckResult;
import com.gs.gscontroler.mapmange.Setting;

import java.util.List;

import rx.functions.Action1;

public interface MapEditPresenter extends BasePresenter {

    void setType(int type);

    List<SpinnerBean> getVirtalData();

    List<SpinnerBean> getSubVirtalData();

    List<SpinnerBean> getVirTypeData();

    SpinnerAdapter initSelectModeAdapter();

    SpinnerAdapter initGraphicalAdapter(int id);

    AdapterView.OnItemSelectedListener initSelectModeListener();

    AdapterView.OnItemSelectedListener initSelectGraphListener();

    void triggerEditFinished();

    List<VirtualObstacleBean> preprocessing(List<VirtualObstacleBean> list);

    void saveAll(List<VirtualObstacleBean> allShopList, List<CustomArea> parksBean);

    MapCheckResult getSaveData();

    void addNaviPoint(PositionListBean positionListBean);

    void addInitPoint(PositionListBean positionListBean);

    void deletePoint(String pointName);

    void addCurrentPosition(PositionListBean positionListBean);

    void addInitCurrentPosition(PositionListBean positionListBean);

    void optimizationMapData(List<VirtualObstacleBean> list);

    void initializeDirectly();

    /**
     * Gets the request list apart from the full obstacle and area lists that saveAll also takes.
     */
    void checkMap(List<VirtualObstacleBean> requestData, List<VirtualObstacleBean> allShopList, List<CustomArea> parksBean);

    void necessaryAction();

    void onResume();

    void cancelRequest();

    void restore();

    /**
     * The given callback receives a List of Setting values.
     */
    void setListener(Action1<List<Setting>> action1);

    boolean hasMapCheckResult();
}
