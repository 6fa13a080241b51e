/*
 * Drives a map-editing screen. It loads the map's saved check result, points and area shapes from
 * a robot HTTP service, and it turns y into map height minus y on data going to and coming from
 * that service. It also builds the mode and shape spinners and sends edited areas back. setData
 * must run first: it stores mapName, which every later request reads, and it starts the location
 * and configured-parameter listeners. The spinner builders fill selectModeBeen and
 * selectGraphicalBeen, which the selection listeners index into, and the mode chosen there in
 * selectModeType also steers saveAndExit. Saving runs as one chain: backup, one request per area
 * bean, the road-net update, the check-result save and the custom-area update. Recalculation polls
 * progress on a timer until it reaches 100, then syncs the map and closes the screen.
 */
package com.gs.gscontroler.mapmange.presneterImpl;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SpinnerAdapter;

import androidx.lifecycle.LifecycleOwner;

import com.billy.cc.core.component.CC;
import com.veldenia.commonutillib.base.GsCommSDK;
import com.veldenia.commonutillib.detect.SimilarPointBean;
import com.veldenia.commonutillib.http.GsResponseBean;
import com.veldenia.commonutillib.http.RxWebSocket;
import com.veldenia.commonutillib.rx.RxBus;
import com.veldenia.commonutillib.rx.RxLife;
import com.veldenia.commonutillib.util.DeployModePostman;
import com.veldenia.commonutillib.util.DhhKotlinKitKt;
import com.veldenia.gsview.data.decelerations.MapGeoFeatures;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseSubscriber;
import com.gs.gscontroler.base.GsException;
import com.gs.gscontroler.base.LoopTransformer;
import com.gs.gscontroler.base.MainApplication;
import com.gs.gscontroler.bean.CommonResponseBean;
import com.gs.gscontroler.bean.GridPositionBean;
import com.gs.gscontroler.bean.PositionListBean;
import com.gs.gscontroler.bean.RoadNetBean;
import com.veldenia.gsview.kt.SpinnerBean;
import com.gs.gscontroler.bean.VirtualObstacleBean;
import com.gs.gscontroler.http.HttpHelper;
import com.gs.gscontroler.mapmange.CustomArea;
import com.gs.gscontroler.mapmange.CustomAreaNetBean;
import com.gs.gscontroler.mapmange.KtIntermediary;
import com.gs.gscontroler.mapmange.MapCheckResult;
import com.gs.gscontroler.mapmange.Setting;
import com.gs.gscontroler.mapmange.SourceData;
import com.gs.gscontroler.mapmange.presenter.MapEditPresenter;
import com.gs.gscontroler.mapmange.service.MapEditService;
import com.gs.gscontroler.mapmange.view.MapEditView;
import com.gs.gscontroler.util.BitmapManager;
import com.gs.gscontroler.util.ColorUtils;
import com.gs.gscontroler.util.DeployModeUtils;
import com.gs.gscontroler.util.KUtilsHelp;
import com.gs.gscontroler.util.ToastUtil;
import com.gs.gscontroler.view.dialog.MaterialSelectDialog;
import com.gs.gscontroler.view.dialog.SimilarPointsDialog;
import com.gs.gscontroler.view.specialadapter.CommonSpinnerAdapter;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The view passed in is cast to Context for adapters, dialogs and component calls, and to
 * LifecycleOwner for the configuration and location streams. The MapEditView implementation must
 * therefore be both, or the first such cast throws ClassCastException.
 */
public class MapEditPresenterImpl implements MapEditPresenter {
    /**
     * Set in the constructor and set to null in onDestory, so every view call in this class
     * assumes the presenter has not been destroyed yet.
     */
    MapEditView mView;
    /**
     * Service proxy created once from HttpHelper. Every server call in this class goes through it
     * and is composed with RxJava 1 operators.
     */
    private MapEditService mMapEditService;

    /**
     * Mode list last built by initSelectModeAdapter or getVirtalData. initSelectModeListener
     * resolves spinner positions against it, so it must be the same list, in the same order, that
     * the mode spinner shows.
     */
    private List<SpinnerBean> selectModeBeen;
    /**
     * Shape list last built by initGraphicalAdapter, which initSelectGraphListener indexes by
     * position. Shape codes used: 0 line, 1 polygon, 2 circle, 3 record, 4 rect.
     */
    private List<SpinnerBean> selectGraphicalBeen;
    /**
     * Currently selected mode type code (for example 400, 6 or -12), set by setType or by the mode
     * spinner. initSelectGraphListener hands it to the view, and saveAndExit sets the raw-map flag
     * when it is 2 or 3.
     */
    private int selectModeType;
    /**
     * Subscription of the 500 ms progress timer started by loopIsStop. It is non-null only while
     * recalculation polling runs, and it is cleared at 100 percent, in cancelRequest and in
     * onDestory.
     */
    private Subscription isStopTimer;
    /**
     * Guard for the polling timer so at most one progress request is outstanding. It is set before
     * each request and reset when that request answers or fails.
     */
    private boolean isRequest = false;
    /**
     * Map being edited, stored by setData. It is read by nearly every request and written into
     * each bean rebuilt by the preprocessing methods and saveAndExit.
     */
    String mapName;
    /**
     * Set true at the start of saveAndExit and then overwritten by each per-area save response
     * (false for unsupported types). It therefore ends up matching the last response to arrive.
     */
    boolean isFinish;
    /**
     * Latest locationStatus from the device status stream. It stays false until a status arrives,
     * which keeps the record shape blocked.
     */
    private boolean mIsLocation;
    /**
     * Last map check result, from getCheckData or a successful checkMap, with obstacle y values
     * already flipped for display.
     */
    private MapCheckResult mSaveResult;
    private Disposable mLocationDisposable;
    private Disposable parkingLockDisposable;
    /**
     * Reset at the start of each save. The first road-typed bean (-12 or -13) only sets it, and a
     * later road bean then sends the combined road net.
     */
    boolean commitRoadStatus = false;
    private Disposable mConfiguredParams;
    /**
     * Receives parsed configured parameters. It must be set through setListener before the
     * configuredParams stream delivers, because the subscription made in setData calls it
     * directly.
     */
    private Action1<List<Setting>> action1;
    private CommonSpinnerAdapter selectModeAdapter, selectGraphicAdapter;

    /**
     * Creates the service and starts the parking-lock listener at once, so the view may get
     * addParkingLockData before setData has run.
     */
    public MapEditPresenterImpl(MapEditView view) {
        mView = view;
        mMapEditService = HttpHelper.getInstance().createRobotService(MapEditService.class);
        initParkingLockListener();
    }

    private void initParkingLockListener() {
        // Bus events under key 402, the same code as the groundLock mode, each carry one
        // ObstaclesBean that goes straight to the view. The empty error consumer ends the
        // subscription quietly if the stream fails.
        parkingLockDisposable = RxBus.toListener(402, VirtualObstacleBean.ObstaclesBean.class)
                .subscribe(obstaclesBean ->
                        mView.addParkingLockData(obstaclesBean), e -> {
                });
    }

    @Override
    public void setData(String mapName, Subscriber subscriber) {
        // Loading dialog is shown before any request, with false passed as-is. This method does
        // not dismiss it.
        mView.showLoadingDialog(false);
        this.mapName = mapName;
        // Restarted on every call; initLocationListener disposes the previous subscription first.
        initLocationListener();
        // The earlier configuration subscription is disposed so that repeated setData calls do not
        // deliver each settings record more than once.
        if (mConfiguredParams != null && !mConfiguredParams.isDisposed()) {
            mConfiguredParams.dispose();
        }
        // Each record from the configuredParams stream, bound to the view's lifecycle, is cast to
        // String and parsed by Gson into List<Setting> for action1. A non-String record or bad
        // JSON throws inside the consumer, lands in the empty error handler and ends the
        // subscription.
        mConfiguredParams = KtIntermediary.INSTANCE
                .getKtRxBusData("configuredParams", (LifecycleOwner) mView)
                .subscribe(record -> action1.call(DhhKotlinKitKt.getGson().fromJson((String) record, new TypeToken<List<Setting>>() {
                }.getType())), e -> {
                }, () -> {
                });
        // Called last, once mapName is stored, because the request is keyed by it.
        getCheckData();
    }

    private void getCheckData() {
        // Loads the stored check result. The map step sits after observeOn, so the shape
        // conversion runs on the main thread.
        mMapEditService.getCheckData(mapName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(result -> {
                    // Converts only a successful response that has source data. convertVirData
                    // first moves each bean's type-specific group into its obstacles slot, then
                    // preprocessingNotConvert rebuilds the list with y flipped for display.
                    if (result.isSuccessed() && result.getData() != null && result.getData().getSourceData() != null) {
                        for (VirtualObstacleBean bean : result.getData().getSourceData().getObstacles()) {
                            bean.setObstacles(convertVirData(bean));
                        }
                        result.getData().getSourceData().setObstacles(preprocessingNotConvert(result.getData().getSourceData().getObstacles()));
                    }
                    return result;
                })
                .subscribe(new BaseSubscriber<CommonResponseBean<MapCheckResult>>() {
                    @Override
                    public void onNext(CommonResponseBean<MapCheckResult> listCommonResponseBean) {
                        // Stored whether or not isSuccessed is true, so the data may be null.
                        // hasMapCheckResult and getSaveData callers must allow for that.
                        mSaveResult = listCommonResponseBean.getData();
                        // The view is notified after storing, so it can query hasMapCheckResult
                        // and getSaveData right away.
                        mView.syncCheckStatus();
                    }
                });
    }

    @Override
    public boolean hasMapCheckResult() {
        // True only when a result is stored and its checkResult list is non-null and holds at
        // least one entry.
        return mSaveResult != null && mSaveResult.getCheckResult() != null && mSaveResult.getCheckResult().size() != 0;
    }

    @Override
    public MapCheckResult getSaveData() {
        // Null until getCheckData or checkMap has stored a result.
        return mSaveResult;
    }

    @Override
    public void setListener(Action1<List<Setting>> action1) {
        this.action1 = action1;
    }

    private void initLocationListener() {
        // The previous listener is disposed so repeated setData calls keep a single subscription.
        if (mLocationDisposable != null) {
            mLocationDisposable.dispose();
        }
        // Reads locationStatus from each device-status map, with false as the default given to
        // toBooleanOrDefault. Only changed values pass, and the subscription ends at the view's
        // onDestroy.
        mLocationDisposable = RxWebSocket.INSTANCE.getDeviceStatus()
                .map(it -> DhhKotlinKitKt.toBooleanOrDefault(it.get("locationStatus"), false))
                .distinctUntilChanged()
                .compose(RxLife.with((LifecycleOwner) mView).bindOnDestroy())
                .subscribe(aBoolean -> mIsLocation = aBoolean);

    }

    private void getPositionList() {
        // Draws every stored position of the map, but only on a successful response. y is flipped
        // against the view's map height and cast to int; for example, height 400 and gridY 150
        // give 250. The colour comes from ColorUtils by position type.
        HttpHelper.initThread(mMapEditService.getPositionList(mapName))
                .subscribe(new BaseSubscriber<CommonResponseBean<List<PositionListBean>>>() {
                    @Override
                    public void onNext(CommonResponseBean<List<PositionListBean>> listCommonResponseBean) {
                        if (listCommonResponseBean.isSuccessed()) {
                            for (PositionListBean positionListBean : listCommonResponseBean.getData()) {
                                mView.addPoint(positionListBean.getGridX(), (int) (mView.getMapHeight() - positionListBean.getGridY()), positionListBean.getName(), ColorUtils.getPointColor(positionListBean.getType()));
                            }
                        }
                    }
                });
    }

    @Override
    public void addInitPoint(final PositionListBean positionListBean) {
        // The point is drawn only after the server accepts it, with the init icon and y flipped as
        // in getPositionList. On failure the server message is toasted and nothing is drawn.
        HttpHelper.initThread(mMapEditService.addInitPoint(positionListBean))
                .subscribe(new BaseSubscriber<CommonResponseBean<String>>() {
                    @Override
                    public void onNext(CommonResponseBean<String> stringCommonResponseBean) {
                        if (stringCommonResponseBean.isSuccessed()) {
                            ToastUtil.showToast(R.string.add_success);
                            mView.addPoint(positionListBean.getGridX(), (int) (mView.getMapHeight() - positionListBean.getGridY()), positionListBean.getName(), R.drawable.init_position);
                        } else {
                            ToastUtil.showToast(stringCommonResponseBean.getMsg());
                        }
                    }

                });
    }

    @Override
    public void addNaviPoint(final PositionListBean positionListBean) {
        // Sends the caller's bean as-is, and draws from the same bean only after a successful
        // answer.
        HttpHelper.initThread(mMapEditService.addNaviPoint(positionListBean))
                .subscribe(new BaseSubscriber<CommonResponseBean<String>>() {
                    @Override
                    public void onNext(CommonResponseBean<String> stringCommonResponseBean) {
                        if (stringCommonResponseBean.isSuccessed()) {
                            // Type 2 draws green and type 1 draws yellow. Any other type is saved
                            // and toasted as a success but not drawn.
                            if (positionListBean.getType() == 2) {
                                mView.addPoint(positionListBean.getGridX(), (int) (mView.getMapHeight() - positionListBean.getGridY()), positionListBean.getName(), R.drawable.green_position);
                            } else if (positionListBean.getType() == 1) {
                                mView.addPoint(positionListBean.getGridX(), (int) (mView.getMapHeight() - positionListBean.getGridY()), positionListBean.getName(), R.drawable.yellow_position);
                            }
                            ToastUtil.showToast(R.string.add_success);
                        } else {
                            ToastUtil.showToast(stringCommonResponseBean.getMsg());
                        }
                    }
                });
    }

    @Override
    public void addInitCurrentPosition(final PositionListBean positionListBean) {
        // Only the name and a fixed 0 are sent. The marker is drawn from the coordinates in the
        // caller's bean, not from anything in the response.
        HttpHelper.initThread(mMapEditService.addInitPosition(positionListBean.getName(), 0))
                .subscribe(new BaseSubscriber<CommonResponseBean<String>>() {
                    @Override
                    public void onNext(CommonResponseBean<String> stringCommonResponseBean) {
                        if (stringCommonResponseBean.isSuccessed()) {
                            ToastUtil.showToast(R.string.add_success);
                            mView.addPoint(positionListBean.getGridX(), (int) (mView.getMapHeight() - positionListBean.getGridY()), positionListBean.getName(), R.drawable.init_position);
                        } else {
                            ToastUtil.showToast(stringCommonResponseBean.getMsg());
                        }
                    }

                });
    }

    @Override
    public void addCurrentPosition(final PositionListBean positionListBean) {
        // Sends name, type and lora address with the fixed true and empty-string arguments.
        // Drawing follows the same rule as addNaviPoint: type 2 green, type 1 yellow, others not
        // drawn.
        HttpHelper.initThread(mMapEditService.addPosition(positionListBean.getName(), positionListBean.getType(), true, "", positionListBean.getLoraAddress()))
                .subscribe(new BaseSubscriber<CommonResponseBean<String>>() {
                    @Override
                    public void onNext(CommonResponseBean<String> stringCommonResponseBean) {
                        if (stringCommonResponseBean.isSuccessed()) {
                            if (positionListBean.getType() == 2) {
                                mView.addPoint(positionListBean.getGridX(), (int) (mView.getMapHeight() - positionListBean.getGridY()), positionListBean.getName(), R.drawable.green_position);
                            } else if (positionListBean.getType() == 1) {
                                mView.addPoint(positionListBean.getGridX(), (int) (mView.getMapHeight() - positionListBean.getGridY()), positionListBean.getName(), R.drawable.yellow_position);
                            }
                            ToastUtil.showToast(R.string.add_success);
                        } else {
                            ToastUtil.showToast(stringCommonResponseBean.getMsg());
                        }
                    }

                });
    }

    @Override
    public void deletePoint(final String pointName) {
        // Deletes by name within mapName. The marker is removed from the view only when the server
        // reports success.
        HttpHelper.initThread(mMapEditService.deletePosition(mapName, pointName))
                .subscribe(new BaseSubscriber<CommonResponseBean<String>>() {
                    @Override
                    public void onNext(CommonResponseBean<String> stringCommonResponseBean) {
                        if (stringCommonResponseBean.isSuccessed()) {
                            ToastUtil.showToast(R.string.delete_success);
                            mView.removeNaviPoint(pointName);
                        } else {
                            ToastUtil.showToast(stringCommonResponseBean.getMsg());
                        }
                    }
                });
    }

    @Override
    public SpinnerAdapter initSelectModeAdapter() {
        // Each SpinnerBean holds a tag, a mode type code and a label resource. The type code is
        // what selection later passes to initGraphicalAdapter and the view.
        selectModeBeen = new ArrayList<>();
        SpinnerBean bean = new SpinnerBean("virtual_obstacle", 400, R.string.virtual_wall_edit);
        selectModeBeen.add(bean);
        bean = new SpinnerBean("mark_slope", 1, R.string.mark_slope);
        selectModeBeen.add(bean);
        bean = new SpinnerBean("raw_map", 2, R.string.original_map_edit);
        selectModeBeen.add(bean);
        bean = new SpinnerBean("carpets", 4, R.string.carpets_zone);
        selectModeBeen.add(bean);
        bean = new SpinnerBean("deceletrations", 6, R.string.decelerations_zone);
        selectModeBeen.add(bean);
        bean = new SpinnerBean("displays", 5, R.string.display_area);
        selectModeBeen.add(bean);
        bean = new SpinnerBean("highlight", 7, R.string.high_light_area);
        selectModeBeen.add(bean);
        // The elevator mode is added only when the robot features enable it, so every later index
        // shifts by one between robots with and without it.
        if (GsCommSDK.INSTANCE.getRobotFeatures().isElevatorEnabled()) {
            bean = new SpinnerBean("elevators", 8, R.string.elevator_area);
            selectModeBeen.add(bean);
        }
        bean = new SpinnerBean("whistle", 11, R.string.whistle_area);
        selectModeBeen.add(bean);
        bean = new SpinnerBean("accessible", 9, R.string.accessible_area);
        selectModeBeen.add(bean);
        bean = new SpinnerBean("tempCarpet", 10, R.string.temp_carpet);
        selectModeBeen.add(bean);
        bean = new SpinnerBean("exhibition", 12, R.string.exhibition_area);
        selectModeBeen.add(bean);
        bean = new SpinnerBean("glass", 100, R.string.virtualobstacle_glass);
        selectModeBeen.add(bean);
        bean = new SpinnerBean("sill", 13, R.string.gc_str_map_edit_sill);
        selectModeBeen.add(bean);
        bean = new SpinnerBean("customArea", 200, R.string.gc_str_custom_area);
        selectModeBeen.add(bean);
        // The list goes to KUtilsHelp.editMapByModelType before reordering, so any model-specific
        // change it makes is done before the deployment-mode search.
        KUtilsHelp.INSTANCE.editMapByModelType(selectModeBeen);
        // Tag derived from the current deployment sub id, compared case-insensitively with each
        // bean's tag.
        String currentDeploymentMode = DeployModeUtils.INSTANCE.mapToTag(DeployModePostman.INSTANCE.getCurrentSubId());
        // Only the first match moves. Collections.swap exchanges it with index 0, so the old first
        // entry takes its slot: a match at index 3 (carpets) gives carpets, mark_slope, raw_map,
        // virtual_obstacle. With no match the order is unchanged.
        for (int i = 0; i < selectModeBeen.size(); i++) {
            SpinnerBean bean1 = selectModeBeen.get(i);
            if (bean1.getTag().equalsIgnoreCase(currentDeploymentMode)) {
                //将当前部署模式放到第一位
                Collections.swap(selectModeBeen, i, 0);
                break;
            }
        }
        // Built over selectModeBeen, so the positions the spinner reports match the list that
        // initSelectModeListener reads.
        selectModeAdapter = new CommonSpinnerAdapter((Context) mView, selectModeBeen);
        return selectModeAdapter;
    }

    @Override
    public List<SpinnerBean> getVirtalData() {
        // Rebuilds the selectModeBeen field rather than a local list, so after this call
        // initSelectModeListener resolves positions against this list. Unlike
        // initSelectModeAdapter, it adds groundLock (402) and road_edit (-11) and does no
        // deployment-mode reordering.
        selectModeBeen = new ArrayList<>();
        SpinnerBean bean = new SpinnerBean("virtual_obstacle", 400, R.string.virtual_wall_edit);
        selectModeBeen.add(bean);
        bean = new SpinnerBean("mark_slope", 1, R.string.mark_slope);
        selectModeBeen.add(bean);
        bean = new SpinnerBean("raw_map", 2, R.string.original_map_edit);
        selectModeBeen.add(bean);
        bean = new SpinnerBean("carpets", 4, R.string.carpets_zone);
        selectModeBeen.add(bean);
        bean = new SpinnerBean("deceletrations", 6, R.string.decelerations_zone);
        selectModeBeen.add(bean);
        bean = new SpinnerBean("displays", 5, R.string.display_area);
        selectModeBeen.add(bean);
        bean = new SpinnerBean("highlight", 7, R.string.high_light_area);
        selectModeBeen.add(bean);
        if (GsCommSDK.INSTANCE.getRobotFeatures().isElevatorEnabled()) {
            bean = new SpinnerBean("elevators", 8, R.string.elevator_area);
            selectModeBeen.add(bean);
        }
        bean = new SpinnerBean("whistle", 11, R.string.whistle_area);
        selectModeBeen.add(bean);
        // On Robot75 the accessible, tempCarpet and exhibition modes are left out, which shifts
        // the later positions.
        if (GsCommSDK.INSTANCE.getRobotType() != GsCommSDK.RobotType.Robot75) {
            bean = new SpinnerBean("accessible", 9, R.string.accessible_area);
            selectModeBeen.add(bean);
            bean = new SpinnerBean("tempCarpet", 10, R.string.temp_carpet);
            selectModeBeen.add(bean);
            bean = new SpinnerBean("exhibition", 12, R.string.exhibition_area);
            selectModeBeen.add(bean);
        }
        bean = new SpinnerBean("glass", 100, R.string.virtualobstacle_glass);
        selectModeBeen.add(bean);
        bean = new SpinnerBean("sill", 13, R.string.gc_str_map_edit_sill);
        selectModeBeen.add(bean);
        bean = new SpinnerBean("customArea", 200, R.string.gc_str_custom_area);
        selectModeBeen.add(bean);
        bean = new SpinnerBean("groundLock", 402, R.string.gc_str_vir_parking_lock);
        selectModeBeen.add(bean);
        bean = new SpinnerBean("road_edit", -11, R.string.gc_road_edit_txt);
        selectModeBeen.add(bean);
        KUtilsHelp.INSTANCE.editMapByModelType(selectModeBeen);
        return selectModeBeen;
    }

    @Override
    public List<SpinnerBean> getSubVirtalData() {
        // Road sub-modes. In initGraphicalAdapter, -12 gets polyline drawing only and -13 gets
        // polygon drawing only.
        List<SpinnerBean> list = new ArrayList<>();
        SpinnerBean bean = new SpinnerBean("road_net", -12, R.string.gc_sub_road_txt);
        list.add(bean);
        bean = new SpinnerBean("road_coss", -13, R.string.gc_sub_cross_text);
        list.add(bean);
        return list;
    }

    @Override
    public List<SpinnerBean> getVirTypeData() {
        // Obstacle kinds 0 and 401. Both get line, polygon and circle shapes, plus record on the
        // current map, in initGraphicalAdapter.
        List<SpinnerBean> list = new ArrayList<>();
        SpinnerBean bean = new SpinnerBean("ordinary_obstacle", 0, R.string.gc_str_map_edit_ordinary_vir);
        list.add(bean);
        bean = new SpinnerBean("special_obstacle", 401, R.string.gc_str_map_edit_special_vir);
        list.add(bean);
        return list;
    }

    @Override
    public void setType(int selectType) {
        // Lets the view set the mode without the spinner. saveAndExit and the shape listener read
        // the value stored here.
        selectModeType = selectType;
    }

    @Override
    public SpinnerAdapter initGraphicalAdapter(int selectedType) {
        // Picks the allowed shapes by mode type and stores them in selectGraphicalBeen. Record is
        // offered only when the view reports the current map. For example, mode 6 yields rect,
        // polygon and maybe record, while mode 2 reaches the final branch and yields polygon only.
        selectGraphicalBeen = new ArrayList<>();
        // Obstacle modes 400, 0 and 401 allow line, polygon and circle.
        if (selectedType == 400 || selectedType == 0 || selectedType == 401) {
            SpinnerBean bean = new SpinnerBean("line", 0, R.string.polyline);
            selectGraphicalBeen.add(bean);
            bean = new SpinnerBean("polygon", 1, R.string.polygon);
            selectGraphicalBeen.add(bean);
            bean = new SpinnerBean("circle", 2, R.string.circle);
            selectGraphicalBeen.add(bean);
            if (mView.isCurrentMap()) {
                bean = new SpinnerBean("record", 3, R.string.gc_str_map_edit_record);
                selectGraphicalBeen.add(bean);
            }

        } else if (selectedType == 4 || selectedType == 5 || selectedType == 7 || selectedType == 11 || selectedType == 10) {
            // Modes 4, 5, 7, 11 and 10 allow polygon and circle but not line.
            SpinnerBean bean = new SpinnerBean("polygon", 1, R.string.polygon);
            selectGraphicalBeen.add(bean);
            bean = new SpinnerBean("circle", 2, R.string.circle);
            selectGraphicalBeen.add(bean);
            if (mView.isCurrentMap()) {
                bean = new SpinnerBean("record", 3, R.string.gc_str_map_edit_record);
                selectGraphicalBeen.add(bean);
            }
        } else if (selectedType == 100) {
            // Glass mode 100 allows only polylines, the same as road lines (-12) below; road
            // junctions (-13) allow only polygons.
            SpinnerBean bean = new SpinnerBean("line", 0, R.string.polyline);
            selectGraphicalBeen.add(bean);
        } else if (selectedType == -12) {
            SpinnerBean bean = new SpinnerBean("line", 0, R.string.polyline);
            selectGraphicalBeen.add(bean);
        } else if (selectedType == -13) {
            SpinnerBean bean = new SpinnerBean("polygon", 1, R.string.polygon);
            selectGraphicalBeen.add(bean);
        } else if (selectedType == 6) {
            // Mode 6 is the only one offering rect, placed first so it is the default selection
            // position.
            SpinnerBean bean = new SpinnerBean("rect", 4, R.string.gc_str_rect);
            selectGraphicalBeen.add(bean);
            bean = new SpinnerBean("polygon", 1, R.string.polygon);
            selectGraphicalBeen.add(bean);
            if (mView.isCurrentMap()) {
                bean = new SpinnerBean("record", 3, R.string.gc_str_map_edit_record);
                selectGraphicalBeen.add(bean);
            }
        } else if (selectedType == 8) {
            // Mode 8 allows a polygon only and never offers record, even on the current map.
            SpinnerBean bean = new SpinnerBean("polygon", 1, R.string.polygon);
            selectGraphicalBeen.add(bean);
        } else {
            // Any other mode, such as 1 or 9, gets polygon plus record on the current map. Mode 2
            // never gets record.
            SpinnerBean bean = new SpinnerBean("polygon", 1, R.string.polygon);
            selectGraphicalBeen.add(bean);
            if (selectedType != 2) {
                if (mView.isCurrentMap()) {
                    bean = new SpinnerBean("record", 3, R.string.gc_str_map_edit_record);
                    selectGraphicalBeen.add(bean);
                }
            }
        }
        selectGraphicAdapter = new CommonSpinnerAdapter((Context) mView, selectGraphicalBeen);
        return selectGraphicAdapter;
    }

    @Override
    public AdapterView.OnItemSelectedListener initSelectModeListener() {
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the type at the reported position of selectModeBeen and rebuilds the shape
                // spinner for it, which also replaces selectGraphicalBeen.
                selectModeType = selectModeBeen.get(position).getType();
                mView.setGraphicalAdapter(initGraphicalAdapter(selectModeType));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };
    }

    @Override
    public AdapterView.OnItemSelectedListener initSelectGraphListener() {
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The record shape (3) needs a located robot. Without location, the view is told
                // the record cannot start, and the InitialPositioningActivity action of component
                // Easy is called through CC.
                if (selectGraphicalBeen.get(position).getType() == 3) {
                    if (mIsLocation) {
                        mView.setType(selectModeType, selectGraphicalBeen.get(position).getType());
                    } else {
                        mView.recordReadyFail();
                        CC.Builder builder = CC.obtainBuilder("Easy")
                                .setContext((Context) mView)
                                .setActionName("InitialPositioningActivity");
                        // The two boolean flags travel to that action in a Bundle under the key
                        // bundle.
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("showSelectMapBar", false);
                        bundle.putBoolean("initExistDirect", true);
                        builder.addParam("bundle", bundle);
                        builder.build()
                                .call();
                    }
                } else {
                    // Every other shape goes straight to the view together with the current mode.
                    mView.setType(selectModeType, selectGraphicalBeen.get(position).getType());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };
    }

    @Override
    public void saveAll(final List<VirtualObstacleBean> allShopList, final List<CustomArea> parksBean) {
        // Asks for confirmation first. Only the confirm button calls saveAndExit; cancel leaves
        // everything unchanged.
        MaterialSelectDialog materialSelectDialog = new MaterialSelectDialog((Context) mView);
        materialSelectDialog.show();
        materialSelectDialog.setTvTitle(mView.getStr(R.string.warn));
        materialSelectDialog.setTvContent(mView.getStr(R.string.save_all_and_back));
        materialSelectDialog.setSelectClick(new MaterialSelectDialog.SelectDialogClick() {
            @Override
            public void sureClick() {
                saveAndExit(allShopList, parksBean);
            }

            @Override
            public void cancelClick() {
            }
        });
    }


    @Override
    public void checkMap(final List<VirtualObstacleBean> requestData, List<VirtualObstacleBean> allShopList, List<CustomArea> parksBean) {
        // Only ordinary obstacles (type 0) are sent with their shapes. Every other bean's
        // obstacles slot is replaced with an empty ObstaclesBean, which changes the caller's beans
        // in place.
        mView.showLoadingDialog(DhhKotlinKitKt.getString(R.string.gc_str_map_check_waitting), false);
        for (VirtualObstacleBean virtualObstacleBean : requestData) {
            if (virtualObstacleBean.getType() != 0) {
                virtualObstacleBean.setObstacles(new VirtualObstacleBean.ObstaclesBean());
            }
        }
        // The body is built as {"map_name": mapName, "data": {"obstacles": [beans]}}, with the
        // beans serialized by a plain Gson.
        JsonObject mGson = new JsonObject();
        mGson.addProperty("map_name", mapName);
        JsonObject nestedData = new JsonObject();
        Gson gson = new Gson();
        nestedData.add("obstacles", gson.toJsonTree(requestData));
        mGson.add("data", nestedData);
        // doAfterTerminate dismisses the dialog after success or error. The map step converts the
        // returned source obstacles the same way getCheckData does.
        mMapEditService.checkMap(mGson)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> mView.dismissDialog())
                .map(result -> {
                    if (result.isSuccessed() && result.getData() != null && result.getData().getSourceData() != null) {
                        for (VirtualObstacleBean bean : result.getData().getSourceData().getObstacles()) {
                            bean.setObstacles(convertVirData(bean));
                        }
                        result.getData().getSourceData().setObstacles(preprocessingNotConvert(result.getData().getSourceData().getObstacles()));
                    }
                    return result;
                })
                .subscribe(new BaseSubscriber<CommonResponseBean<MapCheckResult>>() {
                    @Override
                    public void onNext(CommonResponseBean<MapCheckResult> listCommonResponseBean) {
                        // On success the stored result, the check status and the view's result
                        // display are all updated, with false passed to receiveCheckMapResult
                        // as-is. On failure only the message is shown.
                        if (listCommonResponseBean.isSuccessed()) {
                            mSaveResult = listCommonResponseBean.getData();
                            mView.syncCheckStatus();
                            mView.receiveCheckMapResult(listCommonResponseBean.getData(), false);
                        } else {
                            ToastUtil.showToast(listCommonResponseBean.getMsg());
                        }
                    }
                });
    }

    @Override
    public void optimizationMapData(List<VirtualObstacleBean> requestData) {
        // Uses the same request body as checkMap, including the in-place clearing of non-zero
        // types, but sends it to cleanObstacles, which answers with a SourceData.
        mView.showLoadingDialog(DhhKotlinKitKt.getString(R.string.gc_str_map_check_waitting), false);
        for (VirtualObstacleBean virtualObstacleBean : requestData) {
            if (virtualObstacleBean.getType() != 0) {
                virtualObstacleBean.setObstacles(new VirtualObstacleBean.ObstaclesBean());
            }
        }
        JsonObject mGson = new JsonObject();
        mGson.addProperty("map_name", mapName);
        JsonObject nestedData = new JsonObject();
        Gson gson = new Gson();
        nestedData.add("obstacles", gson.toJsonTree(requestData));
        mGson.add("data", nestedData);
        mMapEditService.cleanObstacles(mGson)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> mView.dismissDialog())
                .map(result -> {
                    // Conversion runs only for a successful response that carries data.
                    if (result.isSuccessed() && result.getData() != null && result.getData() != null) {
                        for (VirtualObstacleBean bean : result.getData().getObstacles()) {
                            bean.setObstacles(convertVirData(bean));
                        }
                        result.getData().setObstacles(preprocessingNotConvert(result.getData().getObstacles()));
                    }
                    return result;
                })
                .subscribe(new BaseSubscriber<CommonResponseBean<SourceData>>() {
                    @Override
                    public void onNext(CommonResponseBean<SourceData> listCommonResponseBean) {
                        // Passed to the view whatever isSuccessed says, so a failed response can
                        // deliver null data.
                        mView.syncCleanMapData(listCommonResponseBean.getData());
                    }
                });
    }

    /**
     * Picks the shape group that matches the bean's type so later steps can treat it as obstacles;
     * types 0 and 400 both read obstacles. Types with no case, such as 2, 13 or 402, get a fresh
     * empty ObstaclesBean, so preprocessingNotConvert sees no shapes for them.
     */
    private VirtualObstacleBean.ObstaclesBean convertVirData(VirtualObstacleBean bean) {
        switch (bean.getType()) {
            case 0:
                return bean.getObstacles();
            case 1:
                return bean.getSlopes();
            case 4:
                return bean.getCarpets();
            case 5:
                return bean.getDisplays();
            case 6:
                return bean.getDecelerations();
            case 7:
                return bean.getHighlight();
            case 8:
                return bean.getElevators();
            case 9:
                return bean.getAccessible();
            case 10:
                return bean.getTempCarpet();
            case 11:
                return bean.getWhistle();
            case 12:
                return bean.getExhibition();
            case 400:
                return bean.getObstacles();
            case 401:
                return bean.getSpecialObstacles();
            case 100:
                return bean.getGlass();
            case 300:
                return bean.getRectDecelerations();
            case -12:
                return bean.getRoadNetLine();
            case -13:
                return bean.getRoadNetGons();
            default:
                return new VirtualObstacleBean.ObstaclesBean();
        }
    }

    @Override
    public void restore() {
        // Asks for confirmation; only the confirm button starts requestRestore.
        MaterialSelectDialog materialSelectDialog = new MaterialSelectDialog((Context) mView);
        materialSelectDialog.show();
        materialSelectDialog.setTvTitle(mView.getStr(R.string.warn));
        materialSelectDialog.setTvContent(mView.getStr(R.string.you_will_restore_map_and_clear_operation));
        materialSelectDialog.setSelectClick(new MaterialSelectDialog.SelectDialogClick() {
            @Override
            public void sureClick() {
                requestRestore();
            }

            @Override
            public void cancelClick() {

            }
        });
    }

    @Override
    public void cancelRequest() {
        // Expects isStopTimer to be set, so it belongs to the period while the loopIsStop poll is
        // running. Clearing isRequest lets a later poll send its first request at once.
        isStopTimer.unsubscribe();
        isStopTimer = null;
        isRequest = false;
        mView.dismissProgress();
    }

    @Override
    public void onResume() {
        // Refreshes the view's marks from the groundlamp circles of the map's obstacle data. These
        // circles are passed on without any y flip.
        mMapEditService.getVirtualObstacleData(mapName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResponseBean<VirtualObstacleBean>>() {
                    @Override
                    public void onNext(CommonResponseBean<VirtualObstacleBean> listCommonResponseBean) {
                        if (listCommonResponseBean.isSuccessed()) {
                            mView.updateMark(listCommonResponseBean.getData().groundlamp.getCircles());
                        }
                    }
                });
    }

    private void requestRestore() {
        // Commits an empty bean from VirtualObstacleBean.create() with action add. Then, whatever
        // the commit answered, it polls lookEditMapFinished through LoopTransformer, with 1000 and
        // 1000 passed as-is.
        mMapEditService.commitEditMapData(mapName, "add", VirtualObstacleBean.create())
                .flatMap(new Func1<CommonResponseBean<String>, Observable<CommonResponseBean<String>>>() {
                    @Override
                    public Observable<CommonResponseBean<String>> call(CommonResponseBean<String> stringCommonResponseBean) {
                        return mMapEditService.lookEditMapFinished()
                                .compose(new LoopTransformer<CommonResponseBean<String>>(1000, 1000, new Func1<CommonResponseBean<String>, Boolean>() {
                                    @Override
                                    public Boolean call(CommonResponseBean<String> booleanCommonResponseBean) {
                                        // A failed poll response aborts the chain with a
                                        // GsException carrying the server message. A successful
                                        // one counts as finished only when its data is the string
                                        // true.
                                        if (!booleanCommonResponseBean.isSuccessed()) {
                                            throw new GsException(booleanCommonResponseBean.getMsg());
                                        }
                                        return "true".equals(booleanCommonResponseBean.getData());
                                    }
                                }));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResponseBean<String>>() {
                    @Override
                    public void onNext(CommonResponseBean<String> stringCommonResponseBean) {
                        // On success the view shows a toast and setMap is called; otherwise the
                        // server message is shown.
                        if (stringCommonResponseBean.isSuccessed()) {
                            mView.showToast(mView.getStr(R.string.restore_success));
                            mView.setMap();
                        } else {
                            mView.showToast(stringCommonResponseBean.getMsg());
                        }
                    }

                });
    }

    @Override
    public List<VirtualObstacleBean> preprocessing(List<VirtualObstacleBean> result) {
        // Turns view-side beans into request-ready beans. Each bean is rebuilt with mapName and
        // the source's type, date, description and ID; its obstacles group is copied with y
        // flipped; and the result is filed under the slot for its type. toList emits once even for
        // empty input, so first() returns an empty list there.
        return Observable.from(result)
                .map(new Func1<VirtualObstacleBean, VirtualObstacleBean>() {
                    @Override
                    public VirtualObstacleBean call(VirtualObstacleBean virtualObstacleBean) {
                        // A new bean is built so the source bean and its shapes stay untouched.
                        VirtualObstacleBean obstacleBean = new VirtualObstacleBean();
                        obstacleBean.setMapName(mapName);
                        obstacleBean.setType(virtualObstacleBean.getType());
                        obstacleBean.setCreateDate(virtualObstacleBean.getCreateDate());
                        obstacleBean.setDescription(virtualObstacleBean.getDescription());
                        obstacleBean.setID(virtualObstacleBean.getID());
                        // Circles of radius 0 are dropped, and the rest get a new center with y
                        // flipped; for example, height 200 and center (30, 50) give (30, 150).
                        List<VirtualObstacleBean.ObstaclesBean.CirclesBean> circles = Observable.from(virtualObstacleBean.getObstacles().getCircles())
                                .filter(new Func1<VirtualObstacleBean.ObstaclesBean.CirclesBean, Boolean>() {
                                    @Override
                                    public Boolean call(VirtualObstacleBean.ObstaclesBean.CirclesBean circlesBean) {
                                        // 过滤半径为0的圆
                                        return circlesBean.getRadius() != 0;
                                    }
                                })
                                .map(new Func1<VirtualObstacleBean.ObstaclesBean.CirclesBean, VirtualObstacleBean.ObstaclesBean.CirclesBean>() {
                                    @Override
                                    public VirtualObstacleBean.ObstaclesBean.CirclesBean call(VirtualObstacleBean.ObstaclesBean.CirclesBean circlesBean) {
                                        VirtualObstacleBean.ObstaclesBean.CirclesBean circlesBeanNew = new VirtualObstacleBean.ObstaclesBean.CirclesBean();
                                        circlesBeanNew.setCenter(new GridPositionBean(circlesBean.getCenter().getX(), mView.getMapHeight() - circlesBean.getCenter().getY()));
                                        circlesBeanNew.setRadius(circlesBean.getRadius());
                                        return circlesBeanNew;
                                    }
                                })
                                .toList()
                                .toBlocking()
                                .firstOrDefault(new ArrayList<>());

                        // 多段线坐标转换
                        List<List<GridPositionBean>> polyline = transform(virtualObstacleBean.getObstacles().getPolylines());

                        // 多边形坐标转换
                        List<List<GridPositionBean>> polygon = transform(virtualObstacleBean.getObstacles().getPolygons());

                        // 带图标的矩形，保持原样
                        List<MapGeoFeatures> rectanglesWithIcon = Observable.from(virtualObstacleBean.getObstacles().getRectanglesWithIcon())
                                .map(new Func1<MapGeoFeatures, MapGeoFeatures>() {
                                    @Override
                                    public MapGeoFeatures call(MapGeoFeatures mapGeoFeatures) {
                                        return mapGeoFeatures;
                                    }
                                }).toList().toBlocking().firstOrDefault(new ArrayList<>());

                        // 直线坐标转换
                        List<VirtualObstacleBean.ObstaclesBean.LinesBean> lines = Observable.from(virtualObstacleBean.getObstacles().getLines())
                                .map(new Func1<VirtualObstacleBean.ObstaclesBean.LinesBean, VirtualObstacleBean.ObstaclesBean.LinesBean>() {
                                    @Override
                                    public VirtualObstacleBean.ObstaclesBean.LinesBean call(VirtualObstacleBean.ObstaclesBean.LinesBean lineBean) {
                                        // Each line is copied into a new bean rather than changed
                                        // in place, so the caller's lines keep their view-side
                                        // values.
                                        VirtualObstacleBean.ObstaclesBean.LinesBean linesBeanNew = new VirtualObstacleBean.ObstaclesBean.LinesBean();
                                        // 起点坐标转换
                                        linesBeanNew.setStart(new GridPositionBean(lineBean.getStart().getX(), mView.getMapHeight() - lineBean.getStart().getY()));
                                        // 终点坐标转换
                                        linesBeanNew.setEnd(new GridPositionBean(lineBean.getEnd().getX(), mView.getMapHeight() - lineBean.getEnd().getY()));
                                        return linesBeanNew;
                                    }
                                })
                                .toList()
                                .toBlocking()
                                .firstOrDefault(new ArrayList<>());

                        // 矩形坐标转换
                        List<VirtualObstacleBean.ObstaclesBean.RectanglesBean> rectangles = Observable.from(virtualObstacleBean.getObstacles().getRectangles())
                                .map(new Func1<VirtualObstacleBean.ObstaclesBean.RectanglesBean, VirtualObstacleBean.ObstaclesBean.RectanglesBean>() {
                                    @Override
                                    public VirtualObstacleBean.ObstaclesBean.RectanglesBean call(VirtualObstacleBean.ObstaclesBean.RectanglesBean rectanglesBean) {
                                        VirtualObstacleBean.ObstaclesBean.RectanglesBean rectanglesBeanNew = new VirtualObstacleBean.ObstaclesBean.RectanglesBean();
                                        // 起点坐标转换
                                        rectanglesBeanNew.setStart(new GridPositionBean(rectanglesBean.getStart().getX(), mView.getMapHeight() - rectanglesBean.getStart().getY()));
                                        // 对角点坐标转换
                                        rectanglesBeanNew.setEnd(new GridPositionBean(rectanglesBean.getEnd().getX(), mView.getMapHeight() - rectanglesBean.getEnd().getY()));
                                        return rectanglesBeanNew;
                                    }
                                })
                                .toList()
                                .toBlocking()
                                .firstOrDefault(new ArrayList<>());

                        //路线
                        List<RoadNetBean.RoadNetLineBean> roadNetLineBeans = Observable.from(virtualObstacleBean.getObstacles().getRoadNetLineList()).
                                map(new Func1<RoadNetBean.RoadNetLineBean, RoadNetBean.RoadNetLineBean>() {
                                    @Override
                                    public RoadNetBean.RoadNetLineBean call(RoadNetBean.RoadNetLineBean roadNetLineBean) {
                                        // Road lines are rebuilt with id, width, edge_dis and
                                        // bidirectional copied, and every polyline point flipped
                                        // into the new bean's own list.
                                        RoadNetBean.RoadNetLineBean pointslBeanLine = new RoadNetBean().createRoadNetLineBean();
                                        pointslBeanLine.id = roadNetLineBean.id;
                                        pointslBeanLine.width = roadNetLineBean.width;
                                        pointslBeanLine.edge_dis = roadNetLineBean.edge_dis;
                                        pointslBeanLine.bidirectional = roadNetLineBean.bidirectional;
                                        pointslBeanLine.getPolylines().addAll(Observable.from(roadNetLineBean.getPolylines()).map(new Func1<GridPositionBean, GridPositionBean>() {
                                            @Override
                                            public GridPositionBean call(GridPositionBean point) {
                                                return new GridPositionBean(point.getX(), mView.getMapHeight() - point.getY());
                                            }
                                        }).toList().toBlocking().firstOrDefault(new ArrayList<>()));

                                        return pointslBeanLine;
                                    }
                                }).toList().toBlocking().firstOrDefault(new ArrayList<>());


                        //路口
                        List<RoadNetBean.RoadNetGonsBean> roadNetGonsBeans = Observable.from(virtualObstacleBean.getObstacles().getRoadNetGonsBeanList()).map(new Func1<RoadNetBean.RoadNetGonsBean, RoadNetBean.RoadNetGonsBean>() {
                            @Override
                            public RoadNetBean.RoadNetGonsBean call(RoadNetBean.RoadNetGonsBean roadNetGonsBean) {
                                // Junctions keep only their id and their polygon points, flipped
                                // the same way.
                                RoadNetBean.RoadNetGonsBean pointsBeanGons = new RoadNetBean().createRoadNetGonsBean();
                                pointsBeanGons.id = roadNetGonsBean.id;
                                pointsBeanGons.getPolygons().addAll(Observable.from(roadNetGonsBean.getPolygons()).map(new Func1<GridPositionBean, GridPositionBean>() {
                                    @Override
                                    public GridPositionBean call(GridPositionBean point) {
                                        return new GridPositionBean(point.getX(), mView.getMapHeight() - point.getY());
                                    }
                                }).toList().toBlocking().firstOrDefault(new ArrayList<>()));
                                return pointsBeanGons;
                            }
                        }).toList().toBlocking().firstOrDefault(new ArrayList<>());

                        // Holds every converted group, including road lines and junctions, which
                        // saveAndExit leaves out of its own group.
                        VirtualObstacleBean.ObstaclesBean obstaclesBean = new VirtualObstacleBean.ObstaclesBean();
                        obstaclesBean.setCircles(circles);
                        obstaclesBean.setLines(lines);
                        obstaclesBean.setPolygons(polygon);
                        obstaclesBean.setPolylines(polyline);
                        obstaclesBean.setRectangles(rectangles);
                        obstaclesBean.setRectanglesWithIcon(rectanglesWithIcon);
                        obstaclesBean.setRoadNetLineList(roadNetLineBeans);
                        obstaclesBean.setRoadGSon(roadNetGonsBeans);
                        //去掉多边形
                        if (obstacleBean.getType() == -13) {
                            // A junction bean's polygon list is emptied, so its shapes travel only
                            // in the junction list.
                            obstaclesBean.setPolygons(new ArrayList<>());
                        }
                        // Every bean keeps the group under obstacles; the switch below also places
                        // the same object in the slot for its type.
                        obstacleBean.setObstacles(obstaclesBean);

                        // Types 2, 3, 13 and 400, and any unlisted type, keep only the obstacles
                        // slot. Case 0 assigns obstacles again.
                        switch (obstacleBean.getType()) {
                            case 0:
                                obstacleBean.setObstacles(obstaclesBean);
                                break;
                            case 1:
                                obstacleBean.setSlopes(obstaclesBean);
                                break;
                            case 2:
                                break;
                            case 3:
                                break;
                            case 4:
                                obstacleBean.setCarpets(obstaclesBean);
                                break;
                            case 5:
                                obstacleBean.setDisplays(obstaclesBean);
                                break;
                            case 6:
                                obstacleBean.setDecelerations(obstaclesBean);
                                break;
                            case 7:
                                obstacleBean.setHighlight(obstaclesBean);
                                break;
                            case 8:
                                obstacleBean.setElevators(obstaclesBean);
                                break;
                            case 9:
                                obstacleBean.setAccessible(obstaclesBean);
                                break;
                            case 10:
                                obstacleBean.setTempCarpet(obstaclesBean);
                                break;
                            case 11:
                                obstacleBean.setWhistle(obstaclesBean);
                                break;
                            case 12:
                                obstacleBean.setExhibition(obstaclesBean);
                                break;
                            case 13:
                                break;
                            case 400:
                                break;
                            case 401:
                                obstacleBean.setSpecialObstacles(obstaclesBean);
                                break;
                            case 100:
                                obstacleBean.setGlass(obstaclesBean);
                                break;
                            case 300:
                                obstacleBean.setRectDecelerations(obstaclesBean);
                                break;
                            case -12:
                                obstacleBean.setRoadNetLine(obstaclesBean);
                                break;
                            case -13:
                                obstacleBean.setRoadNetGons(obstaclesBean);
                                break;
                            default:
                                break;
                        }
                        return obstacleBean;
                    }
                }).toList().toBlocking().first();
    }

    /**
     * Prepares server beans for display after convertVirData has moved each type's shapes into
     * obstacles. Beans are rebuilt as in preprocessing, with the same y flip and radius-0 filter.
     * It differs in two ways: junction polygons replace the polygon list, and the group goes to
     * obstacles for every type except 300.
     */
    public List<VirtualObstacleBean> preprocessingNotConvert(List<VirtualObstacleBean> result) {
        return Observable.from(result)
                .map(new Func1<VirtualObstacleBean, VirtualObstacleBean>() {
                    @Override
                    public VirtualObstacleBean call(VirtualObstacleBean virtualObstacleBean) {
                        VirtualObstacleBean obstacleBean = new VirtualObstacleBean();
                        obstacleBean.setMapName(mapName);
                        obstacleBean.setType(virtualObstacleBean.getType());
                        obstacleBean.setCreateDate(virtualObstacleBean.getCreateDate());
                        obstacleBean.setDescription(virtualObstacleBean.getDescription());
                        obstacleBean.setID(virtualObstacleBean.getID());
                        List<VirtualObstacleBean.ObstaclesBean.CirclesBean> circles = Observable.from(virtualObstacleBean.getObstacles().getCircles())
                                .filter(new Func1<VirtualObstacleBean.ObstaclesBean.CirclesBean, Boolean>() {
                                    @Override
                                    public Boolean call(VirtualObstacleBean.ObstaclesBean.CirclesBean circlesBean) {
                                        // 过滤半径为0的圆
                                        return circlesBean.getRadius() != 0;
                                    }
                                })
                                .map(new Func1<VirtualObstacleBean.ObstaclesBean.CirclesBean, VirtualObstacleBean.ObstaclesBean.CirclesBean>() {
                                    @Override
                                    public VirtualObstacleBean.ObstaclesBean.CirclesBean call(VirtualObstacleBean.ObstaclesBean.CirclesBean circlesBean) {
                                        VirtualObstacleBean.ObstaclesBean.CirclesBean circlesBeanNew = new VirtualObstacleBean.ObstaclesBean.CirclesBean();
                                        circlesBeanNew.setCenter(new GridPositionBean(circlesBean.getCenter().getX(), mView.getMapHeight() - circlesBean.getCenter().getY()));
                                        circlesBeanNew.setRadius(circlesBean.getRadius());
                                        return circlesBeanNew;
                                    }
                                })
                                .toList()
                                .toBlocking()
                                .firstOrDefault(new ArrayList<>());

                        // 多段线坐标转换
                        List<List<GridPositionBean>> polyline = transform(virtualObstacleBean.getObstacles().getPolylines());

                        // 多边形坐标转换
                        List<List<GridPositionBean>> polygon = transform(virtualObstacleBean.getObstacles().getPolygons());

                        // 直线坐标转换
                        List<VirtualObstacleBean.ObstaclesBean.LinesBean> lines = Observable.from(virtualObstacleBean.getObstacles().getLines())
                                .map(new Func1<VirtualObstacleBean.ObstaclesBean.LinesBean, VirtualObstacleBean.ObstaclesBean.LinesBean>() {
                                    @Override
                                    public VirtualObstacleBean.ObstaclesBean.LinesBean call(VirtualObstacleBean.ObstaclesBean.LinesBean lineBean) {
                                        VirtualObstacleBean.ObstaclesBean.LinesBean linesBeanNew = new VirtualObstacleBean.ObstaclesBean.LinesBean();
                                        // 起点坐标转换
                                        linesBeanNew.setStart(new GridPositionBean(lineBean.getStart().getX(), mView.getMapHeight() - lineBean.getStart().getY()));
                                        // 终点坐标转换
                                        linesBeanNew.setEnd(new GridPositionBean(lineBean.getEnd().getX(), mView.getMapHeight() - lineBean.getEnd().getY()));
                                        return linesBeanNew;
                                    }
                                })
                                .toList()
                                .toBlocking()
                                .firstOrDefault(new ArrayList<>());

                        // 矩形坐标转换
                        List<VirtualObstacleBean.ObstaclesBean.RectanglesBean> rectangles = Observable.from(virtualObstacleBean.getObstacles().getRectangles())
                                .map(new Func1<VirtualObstacleBean.ObstaclesBean.RectanglesBean, VirtualObstacleBean.ObstaclesBean.RectanglesBean>() {
                                    @Override
                                    public VirtualObstacleBean.ObstaclesBean.RectanglesBean call(VirtualObstacleBean.ObstaclesBean.RectanglesBean rectanglesBean) {
                                        VirtualObstacleBean.ObstaclesBean.RectanglesBean rectanglesBeanNew = new VirtualObstacleBean.ObstaclesBean.RectanglesBean();
                                        // 起点坐标转换
                                        rectanglesBeanNew.setStart(new GridPositionBean(rectanglesBean.getStart().getX(), mView.getMapHeight() - rectanglesBean.getStart().getY()));
                                        // 对角点坐标转换
                                        rectanglesBeanNew.setEnd(new GridPositionBean(rectanglesBean.getEnd().getX(), mView.getMapHeight() - rectanglesBean.getEnd().getY()));
                                        return rectanglesBeanNew;
                                    }
                                })
                                .toList()
                                .toBlocking()
                                .firstOrDefault(new ArrayList<>());

                        //路线
                        List<RoadNetBean.RoadNetLineBean> roadNetLineBeans = Observable.from(virtualObstacleBean.getObstacles().getRoadNetLineList()).
                                map(new Func1<RoadNetBean.RoadNetLineBean, RoadNetBean.RoadNetLineBean>() {
                                    @Override
                                    public RoadNetBean.RoadNetLineBean call(RoadNetBean.RoadNetLineBean roadNetLineBean) {
                                        RoadNetBean.RoadNetLineBean pointslBeanLine = new RoadNetBean().createRoadNetLineBean();
                                        pointslBeanLine.id = roadNetLineBean.id;
                                        pointslBeanLine.width = roadNetLineBean.width;
                                        pointslBeanLine.edge_dis = roadNetLineBean.edge_dis;
                                        pointslBeanLine.bidirectional = roadNetLineBean.bidirectional;
                                        pointslBeanLine.getPolylines().addAll(Observable.from(roadNetLineBean.getPolylines()).map(new Func1<GridPositionBean, GridPositionBean>() {
                                            @Override
                                            public GridPositionBean call(GridPositionBean point) {
                                                return new GridPositionBean(point.getX(), mView.getMapHeight() - point.getY());
                                            }
                                        }).toList().toBlocking().firstOrDefault(new ArrayList<>()));

                                        return pointslBeanLine;
                                    }
                                }).toList().toBlocking().firstOrDefault(new ArrayList<>());

                        //路口
                        List<RoadNetBean.RoadNetGonsBean> roadNetGonsBeans = Observable.from(virtualObstacleBean.getObstacles().getRoadNetGonsBeanList()).map(new Func1<RoadNetBean.RoadNetGonsBean, RoadNetBean.RoadNetGonsBean>() {
                            @Override
                            public RoadNetBean.RoadNetGonsBean call(RoadNetBean.RoadNetGonsBean roadNetGonsBean) {
                                RoadNetBean.RoadNetGonsBean pointsBeanGons = new RoadNetBean().createRoadNetGonsBean();
                                pointsBeanGons.id = roadNetGonsBean.id;
                                pointsBeanGons.getPolygons().addAll(Observable.from(roadNetGonsBean.getPolygons()).map(new Func1<GridPositionBean, GridPositionBean>() {
                                    @Override
                                    public GridPositionBean call(GridPositionBean point) {
                                        return new GridPositionBean(point.getX(), mView.getMapHeight() - point.getY());
                                    }
                                }).toList().toBlocking().firstOrDefault(new ArrayList<>()));
                                return pointsBeanGons;
                            }
                        }).toList().toBlocking().firstOrDefault(new ArrayList<>());

                        // 带图标的矩形，保持原样
                        List<MapGeoFeatures> rectanglesWithIcon = Observable.from(virtualObstacleBean.getObstacles().getRectanglesWithIcon())
                                .map(new Func1<MapGeoFeatures, MapGeoFeatures>() {
                                    @Override
                                    public MapGeoFeatures call(MapGeoFeatures mapGeoFeatures) {
                                        return mapGeoFeatures;
                                    }
                                }).toList().toBlocking().firstOrDefault(new ArrayList<>());

                        VirtualObstacleBean.ObstaclesBean obstaclesBean = new VirtualObstacleBean.ObstaclesBean();
                        obstaclesBean.setCircles(circles);
                        obstaclesBean.setLines(lines);
                        obstaclesBean.setPolygons(polygon);
                        obstaclesBean.setPolylines(polyline);
                        obstaclesBean.setRectangles(rectangles);
                        obstaclesBean.setRoadNetLineList(roadNetLineBeans);
                        obstaclesBean.setRoadGSon(roadNetGonsBeans);
                        obstaclesBean.setRectanglesWithIcon(rectanglesWithIcon);

                        //路口用其多边形替换多边形列表
                        if (obstacleBean.getType() == -13) {
                            // For a junction bean, each junction's polygon becomes one entry of
                            // the polygon list, so polygon drawing shows the junctions; two
                            // junctions give two polygons.
                            List<RoadNetBean.RoadNetGonsBean> objects = obstaclesBean.getRoadNetGonsBeanList();
                            List<List<GridPositionBean>> roadNetgons = Observable.from(objects).map(new Func1<RoadNetBean.RoadNetGonsBean, List<GridPositionBean>>() {
                                @Override
                                public List<GridPositionBean> call(RoadNetBean.RoadNetGonsBean roadNetGonsBean) {
                                    return roadNetGonsBean.getPolygons();
                                }
                            }).toList().toBlocking().firstOrDefault(new ArrayList<>());
                            obstaclesBean.setPolygons(roadNetgons);

                        }
                        // Type 300 stores the group only in rectDecelerations. Its obstacles slot
                        // keeps whatever the new bean started with.
                        if (obstacleBean.getType() == 300) {
                            obstacleBean.setRectDecelerations(obstaclesBean);
                        } else {
                            obstacleBean.setObstacles(obstaclesBean);
                        }
                        return obstacleBean;
                    }
                }).toList().toBlocking().first();
    }

    /**
     * Runs the whole save as one chain, ending in SaveMapSubscriber. flatMap calls the per-bean
     * function once per bean, in list order, on the io thread. The shared roadNetBean and
     * commitRoadStatus rely on that order.
     */
    private void saveAndExit(final List<VirtualObstacleBean> reqSaveData, List<CustomArea> parksBean) {
        // Reset for every save so the road-bean count starts fresh.
        commitRoadStatus = false;
        // Collects lanes from -12 beans and junctions from -13 beans across iterations. The second
        // road bean sends it.
        final RoadNetBean roadNetBean = new RoadNetBean();
        roadNetBean.map_name = mapName;
        mView.showLoadingDialog(false);
        // Starts true and is overwritten by each response in doOnNext below.
        isFinish = true;
        // A one-element array so the lambda can set it. It is handed to SaveMapSubscriber at the
        // end, and it stays false for an empty list.
        final Boolean[] rawmaptypefill = {false};
        JsonObject mGson = new JsonObject();
        mGson.addProperty("map_name", mapName);
        // The backup result is ignored. Success emits the beans to save, and a failure emits the
        // same beans through onErrorResumeNext.
        mMapEditService.backupObstacleFile(mGson)
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<CommonResponseBean<Object>, Observable<VirtualObstacleBean>>() {
                    @Override
                    public Observable<VirtualObstacleBean> call(CommonResponseBean<Object> baseModels) {
                        return Observable.from(reqSaveData);
                    }
                })
                .onErrorResumeNext(e -> Observable.from(reqSaveData))
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<VirtualObstacleBean, Observable<CommonResponseBean<String>>>() {
                    @Override
                    public Observable<CommonResponseBean<String>> call(VirtualObstacleBean virtualObstacleBean) {

                        // Rebuilt rather than sent as-is, so the caller's bean keeps its own shape
                        // lists.
                        VirtualObstacleBean obstacleBean = new VirtualObstacleBean();
                        obstacleBean.setMapName(mapName);
                        obstacleBean.setType(virtualObstacleBean.getType());
                        obstacleBean.setCreateDate(virtualObstacleBean.getCreateDate());
                        obstacleBean.setDescription(virtualObstacleBean.getDescription());
                        obstacleBean.setID(virtualObstacleBean.getID());

                        // Depends on the presenter's selected mode, not on the bean; while raw_map
                        // (2) is selected, any bean sets the flag.
                        if (selectModeType == 2 || selectModeType == 3) {
                            rawmaptypefill[0] = true;
                        }

                        List<VirtualObstacleBean.ObstaclesBean.CirclesBean> circles = Observable.from(virtualObstacleBean.getObstacles().getCircles())
                                .filter(new Func1<VirtualObstacleBean.ObstaclesBean.CirclesBean, Boolean>() {
                                    @Override
                                    public Boolean call(VirtualObstacleBean.ObstaclesBean.CirclesBean circlesBean) {
                                        return circlesBean.getRadius() != 0;
                                    }
                                })
                                .map(new Func1<VirtualObstacleBean.ObstaclesBean.CirclesBean, VirtualObstacleBean.ObstaclesBean.CirclesBean>() {
                                    @Override
                                    public VirtualObstacleBean.ObstaclesBean.CirclesBean call(VirtualObstacleBean.ObstaclesBean.CirclesBean circlesBean) {
                                        VirtualObstacleBean.ObstaclesBean.CirclesBean circlesBeanNew = new VirtualObstacleBean.ObstaclesBean.CirclesBean();
                                        // Parking-lock (402) circle centers keep their y, while
                                        // circles of every other type are flipped.
                                        if (virtualObstacleBean.getType() != 402) {
                                            circlesBeanNew.setCenter(new GridPositionBean(circlesBean.getCenter().getX(), mView.getMapHeight() - circlesBean.getCenter().getY()));
                                        } else {
                                            circlesBeanNew.setCenter(new GridPositionBean(circlesBean.getCenter().getX(), circlesBean.getCenter().getY()));
                                        }
                                        circlesBeanNew.setRadius(circlesBean.getRadius());
                                        return circlesBeanNew;
                                    }
                                })
                                //过滤掉半径为0的圆
                                .toList()
                                .toBlocking()
                                .firstOrDefault(new ArrayList<>());

                        // 多段线坐标转换
                        List<List<GridPositionBean>> polyline = transform(virtualObstacleBean.getObstacles().getPolylines());

                        // 多边形坐标转换
                        List<List<GridPositionBean>> polygon = transform(virtualObstacleBean.getObstacles().getPolygons());

                        // 直线坐标转换
                        List<VirtualObstacleBean.ObstaclesBean.LinesBean> lines = Observable.from(virtualObstacleBean.getObstacles().getLines())
                                .map(new Func1<VirtualObstacleBean.ObstaclesBean.LinesBean, VirtualObstacleBean.ObstaclesBean.LinesBean>() {
                                    @Override
                                    public VirtualObstacleBean.ObstaclesBean.LinesBean call(VirtualObstacleBean.ObstaclesBean.LinesBean lineBean) {
                                        VirtualObstacleBean.ObstaclesBean.LinesBean linesBeanNew = new VirtualObstacleBean.ObstaclesBean.LinesBean();
                                        // 起点坐标转换
                                        linesBeanNew.setStart(new GridPositionBean(lineBean.getStart().getX(), mView.getMapHeight() - lineBean.getStart().getY()));
                                        // 终点坐标转换
                                        linesBeanNew.setEnd(new GridPositionBean(lineBean.getEnd().getX(), mView.getMapHeight() - lineBean.getEnd().getY()));
                                        return linesBeanNew;
                                    }
                                })
                                .toList()
                                .toBlocking()
                                .firstOrDefault(new ArrayList<>());

                        // 矩形保持原坐标
                        List<VirtualObstacleBean.ObstaclesBean.RectanglesBean> rectangles = Observable.from(virtualObstacleBean.getObstacles().getRectangles())
                                .map(new Func1<VirtualObstacleBean.ObstaclesBean.RectanglesBean, VirtualObstacleBean.ObstaclesBean.RectanglesBean>() {
                                    @Override
                                    public VirtualObstacleBean.ObstaclesBean.RectanglesBean call(VirtualObstacleBean.ObstaclesBean.RectanglesBean rectanglesBean) {
                                        // The same rectangle objects are returned, so the saved
                                        // rectangles are the caller's instances with their current
                                        // y, unlike preprocessing, which flips them.
                                        return rectanglesBean;
                                    }
                                })
                                .toList()
                                .toBlocking()
                                .firstOrDefault(new ArrayList<>());

                        // 带图标的矩形，保持原样
                        List<MapGeoFeatures> rectanglesWithIcon = Observable.from(virtualObstacleBean.getObstacles().getRectanglesWithIcon())
                                .map(new Func1<MapGeoFeatures, MapGeoFeatures>() {
                                    @Override
                                    public MapGeoFeatures call(MapGeoFeatures mapGeoFeatures) {
                                        return mapGeoFeatures;
                                    }
                                }).toList().toBlocking().firstOrDefault(new ArrayList<>());

                        //路线
                        List<RoadNetBean.RoadNetLineBean> roadNetLineBeans = Observable.from(virtualObstacleBean.getObstacles().getRoadNetLineList()).
                                map(new Func1<RoadNetBean.RoadNetLineBean, RoadNetBean.RoadNetLineBean>() {
                                    @Override
                                    public RoadNetBean.RoadNetLineBean call(RoadNetBean.RoadNetLineBean roadNetLineBean) {
                                        // Road lines and junctions are copied and flipped as in
                                        // preprocessing.
                                        RoadNetBean.RoadNetLineBean pointslBeanLine = new RoadNetBean().createRoadNetLineBean();
                                        pointslBeanLine.id = roadNetLineBean.id;
                                        pointslBeanLine.width = roadNetLineBean.width;
                                        pointslBeanLine.edge_dis = roadNetLineBean.edge_dis;
                                        pointslBeanLine.bidirectional = roadNetLineBean.bidirectional;
                                        pointslBeanLine.getPolylines().addAll(Observable.from(roadNetLineBean.getPolylines()).map(new Func1<GridPositionBean, GridPositionBean>() {
                                            @Override
                                            public GridPositionBean call(GridPositionBean point) {
                                                return new GridPositionBean(point.getX(), mView.getMapHeight() - point.getY());
                                            }
                                        }).toList().toBlocking().firstOrDefault(new ArrayList<>()));

                                        return pointslBeanLine;
                                    }
                                }).toList().toBlocking().firstOrDefault(new ArrayList<>());


                        //路口
                        List<RoadNetBean.RoadNetGonsBean> roadNetGonsBeans = Observable.from(virtualObstacleBean.getObstacles().getRoadNetGonsBeanList()).map(new Func1<RoadNetBean.RoadNetGonsBean, RoadNetBean.RoadNetGonsBean>() {
                            @Override
                            public RoadNetBean.RoadNetGonsBean call(RoadNetBean.RoadNetGonsBean roadNetGonsBean) {
                                RoadNetBean.RoadNetGonsBean pointsBeanGons = new RoadNetBean().createRoadNetGonsBean();
                                pointsBeanGons.id = roadNetGonsBean.id;
                                pointsBeanGons.getPolygons().addAll(Observable.from(roadNetGonsBean.getPolygons()).map(new Func1<GridPositionBean, GridPositionBean>() {
                                    @Override
                                    public GridPositionBean call(GridPositionBean point) {
                                        return new GridPositionBean(point.getX(), mView.getMapHeight() - point.getY());
                                    }
                                }).toList().toBlocking().firstOrDefault(new ArrayList<>()));
                                return pointsBeanGons;
                            }
                        }).toList().toBlocking().firstOrDefault(new ArrayList<>());

                        // Road lines and junctions are not put in this group; they are added to
                        // roadNetBean instead.
                        VirtualObstacleBean.ObstaclesBean obstaclesBean = new VirtualObstacleBean.ObstaclesBean();
                        obstaclesBean.setCircles(circles);
                        obstaclesBean.setLines(lines);
                        obstaclesBean.setPolygons(polygon);
                        obstaclesBean.setPolylines(polyline);
                        obstaclesBean.setRectangles(rectangles);
                        obstaclesBean.setRectanglesWithIcon(rectanglesWithIcon);
                        obstacleBean.setObstacles(obstaclesBean);
                        // Lanes from a -12 bean and junctions from a -13 bean pile up in the
                        // shared roadNetBean, in list order.
                        if (obstacleBean.getType() == -12) {
                            roadNetBean.getLane().addAll(roadNetLineBeans);
                        } else if (obstacleBean.getType() == -13) {
                            roadNetBean.getJunction().addAll(roadNetGonsBeans);
                        }
                        // Each supported type copies the group into its own slot and sends it
                        // under a key naming that slot; for example, type 4 goes under carpets and
                        // type 402 under parkingLock.
                        if (obstacleBean.getType() == 0) {
                            return mMapEditService.updateVirtualObstacleData(mapName, "obstacles", obstacleBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                        } else if (obstacleBean.getType() == 401) {
                            obstacleBean.setSpecialObstacles(obstacleBean.getObstacles());
                            return mMapEditService.updateVirtualObstacleData(mapName, "specialObstacles", obstacleBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                        } else if (obstacleBean.getType() == 4) {
                            obstacleBean.setCarpets(obstacleBean.getObstacles());
                            return mMapEditService.updateVirtualObstacleData(mapName, "carpets", obstacleBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                        } else if (obstacleBean.getType() == 6) {
                            obstacleBean.setDecelerations(obstacleBean.getObstacles());
                            return mMapEditService.updateVirtualObstacleData(mapName, "decelerations", obstacleBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                        } else if (obstacleBean.getType() == 300) {
                            obstacleBean.setRectDecelerations(obstacleBean.getObstacles());
                            return mMapEditService.updateVirtualObstacleData(mapName, "rectDecelerations", obstacleBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                        } else if (obstacleBean.getType() == 10) {
                            obstacleBean.setTempCarpet(obstacleBean.getObstacles());
                            return mMapEditService.updateVirtualObstacleData(mapName, "tempCarpet", obstacleBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                        } else if (obstacleBean.getType() == 1) {
                            obstacleBean.setSlopes(obstacleBean.getObstacles());
                            return mMapEditService.updateVirtualObstacleData(mapName, "slopes", obstacleBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                        } else if (obstacleBean.getType() == 3) {
                            // Type 3 commits with action unknown and type 2 with remove, each
                            // followed by polling lookEditMapFinished as in requestRestore. A
                            // failed poll raises GsException, which the onErrorReturn after
                            // saveCheckResult turns into a success.
                            return mMapEditService.commitEditMapData(mapName, "unknown", obstacleBean).flatMap(new Func1<CommonResponseBean<String>, Observable<CommonResponseBean<String>>>() {
                                @Override
                                public Observable<CommonResponseBean<String>> call(CommonResponseBean<String> stringCommonResponseBean) {
                                    return mMapEditService.lookEditMapFinished()
                                            .compose(new LoopTransformer<CommonResponseBean<String>>(1000, 1000, new Func1<CommonResponseBean<String>, Boolean>() {
                                                @Override
                                                public Boolean call(CommonResponseBean<String> booleanCommonResponseBean) {
                                                    if (!booleanCommonResponseBean.isSuccessed()) {
                                                        throw new GsException(booleanCommonResponseBean.getMsg());
                                                    }
                                                    return "true".equals(booleanCommonResponseBean.getData());
                                                }
                                            }));
                                }
                            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                        } else if (obstacleBean.getType() == 2) {
                            return mMapEditService.commitEditMapData(mapName, "remove", obstacleBean).flatMap(new Func1<CommonResponseBean<String>, Observable<CommonResponseBean<String>>>() {
                                @Override
                                public Observable<CommonResponseBean<String>> call(CommonResponseBean<String> stringCommonResponseBean) {
                                    return mMapEditService.lookEditMapFinished()
                                            .compose(new LoopTransformer<CommonResponseBean<String>>(1000, 1000, new Func1<CommonResponseBean<String>, Boolean>() {
                                                @Override
                                                public Boolean call(CommonResponseBean<String> booleanCommonResponseBean) {
                                                    if (!booleanCommonResponseBean.isSuccessed()) {
                                                        throw new GsException(booleanCommonResponseBean.getMsg());
                                                    }
                                                    return "true".equals(booleanCommonResponseBean.getData());
                                                }
                                            }));
                                }
                            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                        } else if (obstacleBean.getType() == 5) {
                            obstacleBean.setDisplays(obstacleBean.getObstacles());
                            return mMapEditService.updateVirtualObstacleData(mapName, "displays", obstacleBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                        } else if (obstacleBean.getType() == 7) {
                            obstacleBean.setHighlight(obstacleBean.getObstacles());
                            return mMapEditService.updateVirtualObstacleData(mapName, "highlight", obstacleBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                        } else if (obstacleBean.getType() == 8) {
                            obstacleBean.setElevators(obstacleBean.getObstacles());
                            return mMapEditService.updateVirtualObstacleData(mapName, "elevators", obstacleBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                        } else if (obstacleBean.getType() == 11) {
                            obstacleBean.setWhistle(obstacleBean.getObstacles());
                            return mMapEditService.updateVirtualObstacleData(mapName, "whistle", obstacleBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                        } else if (obstacleBean.getType() == 9) {
                            obstacleBean.setAccessible(obstacleBean.getObstacles());
                            return mMapEditService.updateVirtualObstacleData(mapName, "accessible", obstacleBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                        } else if (obstacleBean.getType() == 12) {
                            obstacleBean.setExhibition(obstacleBean.getObstacles());
                            return mMapEditService.updateVirtualObstacleData(mapName, "exhibition", obstacleBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                        } else if (obstacleBean.getType() == 100) {
                            obstacleBean.setGlass(obstacleBean.getObstacles());
                            return mMapEditService.updateVirtualObstacleData(mapName, "glass", obstacleBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                        } else if (obstacleBean.getType() == 13) {
                            obstacleBean.setSills(obstacleBean.getObstacles());
                            return mMapEditService.updateVirtualObstacleData(mapName, "sills", obstacleBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                        } else if (obstacleBean.getType() == 402) {
                            obstacleBean.setParkingLock(obstacleBean.getObstacles());
                            return mMapEditService.updateVirtualObstacleData(mapName, "parkingLock", obstacleBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                        } else if (obstacleBean.getType() == -13 || obstacleBean.getType() == -12) {
                            // The first road bean only sets the flag and answers with a stub
                            // success. The second sends roadNetBean holding both groups, so [-12,
                            // -13] sends once with lanes and junctions, and a list with a single
                            // road bean sends nothing. A failed road-net request is reported as a
                            // success.
                            if (commitRoadStatus) {
                                //补充一个路网的保存
                                return mMapEditService.updateRoadNetPath(roadNetBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).onErrorReturn(new Func1<Throwable, CommonResponseBean<String>>() {
                                    @Override
                                    public CommonResponseBean<String> call(Throwable throwable) {
                                        //路网接口请求失败的时候，安卓端自己返回成功
                                        return new CommonResponseBean<String>(true, "", "", "");
                                    }
                                });
                            } else {
                                commitRoadStatus = true;
                                return Observable.just(new CommonResponseBean<String>(true, "", ""));
                            }
                        } else {
                            // Any other type, such as 200 or -11, emits null, which doOnNext
                            // reports as type_error and records as a failure.
                            return Observable.just(null);
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<CommonResponseBean<String>>() {
                    @Override
                    public void call(CommonResponseBean<String> stringCommonResponseBean) {
                        // Null marks an unsupported type. Otherwise the response's success flag is
                        // stored, so the last response decides isFinish; for example, success then
                        // failure leaves false.
                        if (stringCommonResponseBean == null) {
                            isFinish = false;
                            mView.showToast(mView.getStr(R.string.type_error));
                        } else {
                            isFinish = stringCommonResponseBean.isSuccessed();
                        }
                    }
                }).toList()
                .flatMap((Func1<List<CommonResponseBean<String>>, Observable<CommonResponseBean<Object>>>) list ->
                        mMapEditService.saveCheckResult(mapName))
                .onErrorReturn(throwable -> new CommonResponseBean<>(true, "", "", new Object()))
                .flatMap((Func1<CommonResponseBean<Object>, Observable<CommonResponseBean<Object>>>) baseModels -> {
                    // toList waits for every per-bean response before saveCheckResult runs once.
                    // The onErrorReturn above replaces any earlier error with a success bean, so
                    // custom areas are still sent. Each custom area point is flipped in place,
                    // which changes the caller's objects.
                    for (CustomArea bean : parksBean) {
                        for (GridPositionBean position : bean.getPolygons()) {
                            position.setY(mView.getMapHeight() - position.getY());
                        }
                    }
                    // All custom areas go in one CustomAreaNetBean for the map; the final answer
                    // goes to SaveMapSubscriber on the main thread.
                    return mMapEditService.updateCustomArea(new CustomAreaNetBean(mapName, parksBean));
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SaveMapSubscriber(this, mView, rawmaptypefill));
    }

    /**
     * Converts groups of points. Within each group, consecutive points equal by
     * GridPositionBean.equals collapse and y is flipped; a group left with one point is cleared;
     * empty groups are removed. With height 10, [(1,2),(1,2),(3,4)] becomes [(1,8),(3,6)], while
     * [(5,5),(5,5)] shrinks to one point and is dropped.
     */
    private List<List<GridPositionBean>> transform(List<List<GridPositionBean>> points) {
        return Observable.from(points)
                .map(new Func1<List<GridPositionBean>, List<GridPositionBean>>() {
                    @Override
                    public List<GridPositionBean> call(List<GridPositionBean> gridPositionBeans) {
                        // distinctUntilChanged compares only neighbours, so a closing point equal
                        // to the first point is kept.
                        return Observable.from(gridPositionBeans)
                                .distinctUntilChanged()
                                .map(new Func1<GridPositionBean, GridPositionBean>() {
                                    @Override
                                    public GridPositionBean call(GridPositionBean gridPositionBean) {
                                        return new GridPositionBean(gridPositionBean.getX(), mView.getMapHeight() - gridPositionBean.getY());
                                    }
                                })
                                .toList()
                                .map(new Func1<List<GridPositionBean>, List<GridPositionBean>>() {
                                    @Override
                                    public List<GridPositionBean> call(List<GridPositionBean> gridPositionBeans) {
                                        // 坐标只有一个点时, 清空这条线
                                        if (gridPositionBeans.size() == 1) {
                                            gridPositionBeans.clear();
                                        }
                                        return gridPositionBeans;
                                    }
                                })
                                .toBlocking()
                                .firstOrDefault(new ArrayList<>());
                    }
                })
                // 过滤空线
                .filter(new Func1<List<GridPositionBean>, Boolean>() {
                    @Override
                    public Boolean call(List<GridPositionBean> gridPositionBeans) {
                        return gridPositionBeans != null && !gridPositionBeans.isEmpty();
                    }
                })
                .toList()
                .toBlocking()
                .firstOrDefault(new ArrayList<>());
    }

    final void showDetectSimilarPointResult(List<SimilarPointBean> pointBeanList) {
        // Lists the similar points. Confirming starts recalculation and then dismisses the dialog.
        new SimilarPointsDialog((Context) mView)
                .setPointList(pointBeanList)
                .onConfirmClickListener(new Function1<Dialog, Unit>() {
                    @Override
                    public Unit invoke(Dialog dialog) {
                        requestRecalculateStart();
                        dialog.dismiss();
                        return Unit.INSTANCE;
                    }
                }).show();
    }

    final void requestRecalculateStart() {
        // Starts path recalculation. Success begins progress polling, a refused request shows the
        // message, and a request error skips polling and goes straight to sync and finish.
        mView.showLoadingDialog();
        mMapEditService.recalculateAreaPath(mapName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResponseBean<String>>(mView) {
                    @Override
                    public void onNext(CommonResponseBean<String> stringCommonResponseBean) {
                        if (stringCommonResponseBean.isSuccessed()) {
                            loopIsStop();
                        } else {
                            mView.showToast(stringCommonResponseBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showSyncMapToServerDialog();
                    }
                });
    }

    private void loopIsStop() {
        // Every 500 ms a tick sends one progress request if none is pending. Ticks during a
        // pending request are skipped, so slow answers do not pile up. Observable.interval ticks
        // on RxJava's computation scheduler.
        mView.showUpdate();
        isStopTimer = Observable.interval(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (!isRequest) {
                            isRequest = true;
                            requestIsRecalculate();
                        }
                    }
                });
    }

    private void requestIsRecalculate() {
        mMapEditService.isRecalculateAreaPathFinished()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResponseBean<String>>() {
                    @Override
                    public void onNext(CommonResponseBean<String> stringCommonResponseBean) {
                        if (stringCommonResponseBean.isSuccessed()) {
                            // The data is parsed as an integer percentage. Only exactly 100 stops
                            // the timer, clears the bitmap cache and syncs the map; 100 gives
                            // update(100, true), while 40 gives update(40, false) and polling
                            // continues.
                            int percentage = Integer.valueOf(stringCommonResponseBean.getData());
                            if (percentage == 100) {
                                isStopTimer.unsubscribe();
                                isStopTimer = null;
                                BitmapManager.getInstance().clearAllCache();
                                showSyncMapToServerDialog();
                            }
                            mView.update(percentage, percentage == 100);
                        } else {
                            mView.showToast(stringCommonResponseBean.getMsg());
                        }
                        // Reset after every answer so the next tick may ask again.
                        isRequest = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Also reset after an error, so polling goes on after a failed request.
                        isRequest = false;
                    }
                });
    }

    private void showSyncMapToServerDialog() {
        // The sync request is only started here, and the disk cache is cleared right away, before
        // the sync answers.
        syncMapToServer();
        HttpHelper.clearDiskDataCache();
    }

    private void syncMapToServer() {
        mView.showLoadingDialog(false);
        // doOnTerminate closes the screen after success or error alike. The 1 argument is passed
        // as-is.
        HttpHelper.initThread(mMapEditService.syncMapToServer(1, mapName))
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        mView.finishActivity();
                    }
                })
                .subscribe(new BaseSubscriber<CommonResponseBean<String>>(mView) {
                    @Override
                    public void onNext(CommonResponseBean<String> stringCommonResponseBean) {
                        ToastUtil.showToast(stringCommonResponseBean.isSuccessed()
                                ? mView.getStr(R.string.add_success)
                                : stringCommonResponseBean.getMsg());
                    }
                });
    }

    @Override
    public void initializeDirectly() {
        mView.showLoadingDialog();
        // Uses the application's map name rather than mapName, with the fixed argument Current. On
        // success the application's sweeperStatus becomes WAIT and the screen closes.
        HttpHelper.initThread(mMapEditService.initializeDirectly(MainApplication.getInstance().getMapName(), "Current"))
                .subscribe(new BaseSubscriber<CommonResponseBean<String>>(mView) {
                    @Override
                    public void onNext(CommonResponseBean<String> stringCommonResponseBean) {
                        mView.dismissDialog();
                        if (stringCommonResponseBean.isSuccessed()) {
                            MainApplication.getInstance().sweeperStatus = "WAIT";
                            mView.showToast(mView.getStr(R.string.init_is_success));
                            mView.finishActivity();
                        } else {
                            mView.showToast(stringCommonResponseBean.getMsg());
                        }
                    }
                });
    }

    @Override
    public void onDestory() {
        // Stops progress polling and the parking-lock, location and configuration subscriptions.
        // parkingLockDisposable is set in the constructor, so it is never null here.
        if (isStopTimer != null) {
            isStopTimer.unsubscribe();
            isStopTimer = null;
        }
        if (!parkingLockDisposable.isDisposed()) {
            parkingLockDisposable.dispose();
        }
        // The view is released here, so no method that touches the view may run afterwards.
        mView = null;
        if (mLocationDisposable != null) {
            mLocationDisposable.dispose();
        }
        if (mConfiguredParams != null) {
            mConfiguredParams.dispose();
        }
    }

    @Override
    public void necessaryAction() {
        // A failed cancelRecord is turned into a success so that abandonCheckResult always runs.
        // However that ends, the dialog is dismissed and the view's cancelFinish runs. No
        // scheduler is set here, so threads follow the service observables.
        mView.showLoadingDialog();
        mMapEditService.cancelRecord()
                .onErrorReturn(e -> new GsResponseBean<>(true, "", "", ""))
                .flatMap(stringGsResponseBean -> mMapEditService.abandonCheckResult(mapName))
                .subscribe(o -> {
                    mView.dismissDialog();
                    mView.cancelFinish();
                }, throwable -> {
                    mView.dismissDialog();
                    mView.cancelFinish();
                });
    }

    @Override
    public void triggerEditFinished() {
        // Fire and forget. materialize turns an error into an ordinary notification, so the bare
        // subscribe() never receives onError and no OnErrorNotImplementedException arises.
        mMapEditService.triggerEditFinished(mapName)
                .materialize()
                .subscribe();
    }
}
