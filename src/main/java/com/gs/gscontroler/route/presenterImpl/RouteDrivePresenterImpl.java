/*
 * Drives the recording of a robot path or area and attaches device actions to it. initAdapter must
 * run before setData or any sweeper status event, because both end in setDefaultData, which
 * refreshes mAdapter. Recording starts through setWorkType and startClick and ends with saveClick
 * or cancelClick. A save flows through executeStop to adding on/off device actions at path points
 * and, optionally, saving an execute-task queue. adapterList is rebuilt from
 * operateDeviceActionList, tempActionTypeList and normalActionList, and the row delegates and
 * listeners in this package read and write the package-private fields directly.
 */
package com.gs.gscontroler.route.presenterImpl;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.veldenia.commonutillib.util.DeployModePostman;
import com.google.gson.JsonObject;
import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseSubscriber;
import com.gs.gscontroler.base.GsException;
import com.gs.gscontroler.base.LoopTransformer;
import com.gs.gscontroler.base.MainApplication;
import com.gs.gscontroler.bean.CommonResponseBean;
import com.gs.gscontroler.bean.DescriptionBean;
import com.gs.gscontroler.bean.ExecuteQueueBean;
import com.gs.gscontroler.bean.ExecuteQueueSaveBean;
import com.gs.gscontroler.bean.NewPathDataBean;
import com.gs.gscontroler.bean.OperateDeviceBean;
import com.gs.gscontroler.bean.RealPositionBean;
import com.gs.gscontroler.bean.RouteActionTypeBean;
import com.gs.gscontroler.bean.RouteActionUpdateBean;
import com.gs.gscontroler.bean.RouteMultiBean;
import com.gs.gscontroler.bean.RoutePathBean;
import com.gs.gscontroler.bean.RoutePathListBean;
import com.gs.gscontroler.bean.SetConfigBean;
import com.gs.gscontroler.commonInter.OnSureClick;
import com.gs.gscontroler.http.HttpHelper;
import com.gs.gscontroler.route.presenter.RouteDrivePresenter;
import com.gs.gscontroler.route.service.RouteService;
import com.gs.gscontroler.route.view.RouteDriveView;
import com.gs.gscontroler.util.Debug;
import com.gs.gscontroler.util.GsTimer;
import com.gs.gscontroler.util.RxBus;
import com.gs.gscontroler.util.TimerUtil;
import com.gs.gscontroler.util.ToastUtil;
import com.gs.gscontroler.view.dialog.MaterialRouteActionInputDialog;
import com.gs.gscontroler.view.dialog.MaterialSelectDialog;
import com.gs.gscontroler.view.recyclerview.GsViewHolder;
import com.gs.gscontroler.view.recyclerview.ItemViewDelegate;
import com.gs.gscontroler.view.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RouteDrivePresenterImpl implements RouteDrivePresenter {
    /**
     * Target of all view callbacks. It is package-private so the row delegates can reach it, and
     * onDestory sets it to null.
     */
    RouteDriveView mView;
    private RouteService mService;
    /**
     * RxBus subscription to status events on code 20. It is only created when the app reports a
     * sweeper.
     */
    private Subscription mSubscription;
    /**
     * Polling subscription from startSave. It is unsubscribed and set to null once the area save
     * reports finished or failed.
     */
    private Subscription isSaveTimer;

    private String routeName, mapName;

    /**
     * True between a successful start response and a save or cancel confirmation. onDestory checks
     * it to offer cancelling a recording that is still running.
     */
    private boolean isStart = false;

    /**
     * Set by setWorkType. The value 2 makes executeStop fetch path data and put actions on the
     * first and last points; other values fall through to the type check.
     */
    private int workType = -1;

    private JsonObject nowStatusObject;


    /**
     * Recording kind as a string. "0" selects the path service calls and anything else the area
     * calls; generateTaskQueues and generateStainsTask parse it as an int, so it must be numeric
     * there.
     */
    private String type;


    /**
     * Rows shown by mAdapter. setDefaultData rebuilds it wholesale, while
     * DeleteActionClickListener and the edit dialog change it in place.
     */
    List<RouteActionTypeBean> adapterList;
    MultiItemTypeAdapter<RouteActionTypeBean> mAdapter;
    /**
     * Actions the user has added or changed but not yet sent. addActionPoint uploads and clears
     * it; setDefaultData reads it for current values and for the added-action rows.
     */
    private List<RouteActionTypeBean> tempActionTypeList;

    /**
     * Raw action definitions from the last successful actionList response. dataTranslate sorts
     * them into the device and available lists below.
     */
    private List<RouteActionTypeBean> configList;

    /**
     * Sent only with startRecordPath; area recording does not pass it.
     */
    private boolean isOptimizationPath = false;

    /**
     * Current level per device key (water_level, fan_level, brush_pressure_level, detergent_level)
     * taken from config. The value-row plus and minus listeners also write here.
     */
    Map<String, Double> levelMap;

    /**
     * Allowed steps per device key, parsed from comma-separated config values; for example "1,2,3"
     * becomes {1.0, 2.0, 3.0}.
     */
    Map<String, double[]> alertMap;

    /**
     * Latest on/off state per sweeper device key from getSweeperStatus. On a sweeper, bool rows
     * read it instead of tempActionTypeList.
     */
    private Map<String, Boolean> operateMap;


    /**
     * A title row plus the OperateDevice definitions, typed as bool or value. setDefaultData shows
     * clones of these with their values filled in.
     */
    private ArrayList<RouteActionTypeBean> operateDeviceActionList = new ArrayList<>();
    /**
     * A title row plus every non-OperateDevice action, typed as available. It is appended to the
     * rows only when the app is not a sweeper.
     */
    private List<RouteActionTypeBean> normalActionList = new ArrayList<>();

    /**
     * These codes serve as both the bean type and the adapter's view-type keys.
     * BoolActionItemDelegate and ValueActionItemDelegate hard-code 1 and 2 to match them.
     */
    private final int LISTTYPE_TITLE = 0;//标题
    private final int LISTTYPE_OPERATEDEVICE_BOOL = 1;//动作bool
    private final int LISTTYPE_OPERATEDEVICE_VALUE = 2;//动作值
    private final int LISTTYPE_NORMAL = 3;//已添加
    private final int LISTTYPE_AVILIABLE_NORMAL = 4;//可选择

    /**
     * Maps an action or field name to a description whose string resource labels the row. Names
     * missing from the map are shown raw.
     */
    Map<String, DescriptionBean> descriptionMap;

    private GsTimer locationTimer;

    /**
     * Only builds state and sends no request. type is expected to be "0" or "1", because the
     * start, save and cancel paths compare it to "0" and the task builders parse it as an int.
     */
    public RouteDrivePresenterImpl(RouteDriveView updateView, String mapName, String type) {
        mView = updateView;
        mService = HttpHelper.getInstance().createRobotService(RouteService.class);
        tempActionTypeList = new ArrayList<>();
        adapterList = new ArrayList<>();
        configList = new ArrayList<>();
        levelMap = new HashMap<>();
        alertMap = new HashMap<>();
        operateMap = new HashMap<>();
        this.type = type;

        descriptionMap = MainApplication.getInstance().getDescriptionMap();
        // Only sweepers get live device states. Each status event overwrites nowStatusObject,
        // updates operateMap and rebuilds the rows.
        if (MainApplication.getInstance().isSweeper()) {
            mSubscription = RxBus.getDefault().toObservable(20, JsonObject.class)
                    .subscribe(new Action1<JsonObject>() {
                        @Override
                        public void call(JsonObject jsonObject) {
                            nowStatusObject = jsonObject;
                            getSweeperStatus(nowStatusObject);
                        }
                    });
        }

        this.mapName = mapName;

        initTimer();
    }

    /**
     * The task stops locationTimer before asking for the position and starts it again only after a
     * response or an error, so a new tick is only resumed once the previous request has answered.
     * The timer only ticks after startClick adds it to TimerUtil.
     */
    private void initTimer() {
        locationTimer = new GsTimer(new GsTimer.GsTimerTask() {
            @Override
            public void timerTask() {
                locationTimer.stop();
                mService.getRealPosition()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<RealPositionBean>() {
                            @Override
                            public void onNext(RealPositionBean realPositionBean) {
                                locationTimer.start();
                                // Converts grid coordinates for the view: y is flipped against the
                                // map height and the angle is negated. For example, grid (40, 30)
                                // at angle 15 on a map 200 high becomes (40, 170, -15).
                                mView.setLocation(realPositionBean.getGridPosition().getX(), mView.getMapHeight() - realPositionBean.getGridPosition().getY(), -realPositionBean.getAngle());
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                super.onError(throwable);
                                locationTimer.start();
                            }
                        });
            }
        });
    }

    /**
     * Scrubber and spread widths, each set by analysisSweeperWidth to the config value times 20;
     * for example "0.5" gives 10.0. They stay at 1 and 0 when those namespaces are absent.
     */
    private double sweeperWidth = 1D;
    private double sweeperLeftSpreadWidth = 0D;
    private double sweeperRightSpreadWidth = 0D;

    /**
     * 每隔500ms检查下是否已经保存成功
     */
    private void startSave() {
        mView.showProgress();
        // Observable.interval ticks off the main thread by default. isSave keeps to one
        // outstanding status request: it is set before the request and cleared when an answer or
        // error arrives, so slow replies skip ticks instead of piling up.
        isSaveTimer = Observable.interval(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (!isSave) {
                            isSave = true;
                            requestIsSaveSuccess();
                        }
                    }
                });
    }

    /**
     * 用于轮询的标志位
     */
    private boolean isSave = false;

    /**
     * 是否保存成功
     */
    private void requestIsSaveSuccess() {
        // A reply of "true" means done: the poll stops, progress is set to 100 and executeStop
        // continues. Any other reply is read as a percentage, so "45" shows 45 and not finished,
        // while "100" shows finished but keeps polling until "true" arrives. A failed response
        // stops the poll, shows the message and closes the screen.
        mService.isStopRecordAreaFinished()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResponseBean<String>>() {
                    @Override
                    public void onNext(CommonResponseBean<String> responseBean) {
                        if (responseBean.isSuccessed()) {
                            if (responseBean.getData().equals("true")) {
                                isSaveTimer.unsubscribe();
                                isSaveTimer = null;
                                mView.updateProgress(100, true);
                                mView.setIsStart(false);
                                executeStop();
                            } else {
                                int progress = Integer.valueOf(responseBean.getData());
                                mView.updateProgress(progress, progress == 100);
                            }
                            isSave = false;
                        } else {
                            isSaveTimer.unsubscribe();
                            isSaveTimer = null;
                            mView.updateProgress(100, true);
                            mView.setIsStart(false);
                            mView.showToast(responseBean.getMsg());
                            mView.finishActivity();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        isSave = false;
                    }
                });
    }

    private void getSweeperStatus(JsonObject data) {
        // Brush-related keys are read only when both brushMotor and brushMotorWorking are present;
        // otherwise brushDown, leftSpread and rightSpread are ignored too. brushMotorWorking is
        // only checked for presence, and its value is not stored.
        if (data.get("brushMotor") != null && data.get("brushMotorWorking") != null) {
            boolean isBrushMotor = data.get("brushMotor").getAsBoolean();
            operateMap.put("brush_motor", isBrushMotor);
            if (data.get("brushDown") != null) {
                boolean brushWorking = data.get("brushDown").getAsBoolean();
                operateMap.put("brush_down", brushWorking);
            }
            if (data.get("leftSpread") != null) {
                boolean leftWorking = data.get("leftSpread").getAsBoolean();
                operateMap.put("left_spread", leftWorking);
            }
            if (data.get("rightSpread") != null) {
                boolean rightWorking = data.get("rightSpread").getAsBoolean();
                operateMap.put("right_spread", rightWorking);
            }

        }

        // spray_motor likewise needs sprayMotorWorking to be present, though only sprayMotor's
        // value is stored.
        if (data.get("sprayMotor") != null && data.get("sprayMotorWorking") != null) {
            boolean isSprayMotor = data.get("sprayMotor").getAsBoolean();
            operateMap.put("spray_motor", isSprayMotor);
        }

        if (data.get("detergentMotor") != null) {
            boolean isDesinfectantMotor = data.get("detergentMotor").getAsBoolean();
            operateMap.put("detergent_motor", isDesinfectantMotor);
        }

        if (data.get("squeegeeMotor") != null) {
            boolean isSqueegeeMotor = data.get("squeegeeMotor").getAsBoolean();
            operateMap.put("squeegee_motor", isSqueegeeMotor);
        }

        if (data.get("filterMotor") != null) {
            boolean isFilterMotor = data.get("filterMotor").getAsBoolean();
            operateMap.put("filter_motor", isFilterMotor);
        }
        // Every status event rebuilds the rows, so mAdapter must exist by the time one arrives.
        setDefaultData();
    }

    /**
     * 设置数据
     *
     * @param routeName  路径名称
     */
    @Override
    public void setData(String routeName, Subscriber subscriber) {
        mView.showLoadingDialog(false);
        mService.robotParamList()
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<CommonResponseBean<List<SetConfigBean>>, Observable<CommonResponseBean<List<RouteActionTypeBean>>>>() {
                    @Override
                    public Observable<CommonResponseBean<List<RouteActionTypeBean>>> call(CommonResponseBean<List<SetConfigBean>> listCommonResponseBean) {
                        Debug.d("PathActionPresenterImpl", "3");
                        if (listCommonResponseBean.isSuccessed()) {
                            analysisSweeperWidth(listCommonResponseBean.getData());
                            loopGetAlert(listCommonResponseBean.getData());
                            return mService.actionList()
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread());
                        } else {
                            return Observable.just(new CommonResponseBean<List<RouteActionTypeBean>>(false, listCommonResponseBean.getErrorCode(), listCommonResponseBean.getMsg()));
                        }

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResponseBean<List<RouteActionTypeBean>>>(mView) {
                    @Override
                    public void onNext(CommonResponseBean<List<RouteActionTypeBean>> listCommonResponseBean) {
                        Debug.d("PathActionPresenterImpl", "4");
                        if (listCommonResponseBean.isSuccessed()) {
                            // An empty routeName leaves the stored name as it is and does not mark
                            // the view as started. showAgainUpdate retries with the stored name.
                            if (!"".equals(routeName)) {
                                RouteDrivePresenterImpl.this.routeName = routeName;
                                mView.setIsStart(true);
                            }
                            configList.clear();
                            configList.addAll(listCommonResponseBean.getData());
                            // dataTranslate must run before setDefaultData so that the definition
                            // lists are filled when the rows are rebuilt.
                            dataTranslate();
                            setDefaultData();
                        } else {
                            mView.showToast(listCommonResponseBean.getMsg());
                            showAgainUpdate();

                        }
                    }
                });

    }

    private void analysisSweeperWidth(List<SetConfigBean> data) {
        Observable.from(data)
                .subscribe(new Action1<SetConfigBean>() {
                    @Override
                    public void call(SetConfigBean setConfigBean) {
                        switch (setConfigBean.getNamespace()) {
                            case "/device/scrubber/width":
                                sweeperWidth = Double.valueOf(setConfigBean.getValue()) * 20;
                                break;
                            case "/device/scrubber/left_spread_width":
                                sweeperLeftSpreadWidth = Double.valueOf(setConfigBean.getValue()) * 20;
                                break;
                            case "/device/scrubber/right_spread_width":
                                sweeperRightSpreadWidth = Double.valueOf(setConfigBean.getValue()) * 20;
                                break;
                        }
                    }
                });

    }

    /**
     * Rebuilds adapterList in three parts: a clone of each device-action definition with its value
     * filled in, then each added non-OperateDevice action retyped as an added row, then, for
     * non-sweepers, the available actions. Bool values come from operateMap on a sweeper and from
     * tempActionTypeList otherwise. Value rows come from tempActionTypeList, or from levelMap when
     * nothing is pending.
     */
    private void setDefaultData() {
        adapterList.clear();
        Observable.from(operateDeviceActionList)
                .subscribe(new Action1<RouteActionTypeBean>() {
                    @Override
                    public void call(RouteActionTypeBean routeActionTypeBean) {
                        RouteActionTypeBean temp = routeActionTypeBean.clone();
                        // Title rows are built without fields in dataTranslate, so this empty
                        // branch keeps them away from the getFields().get(0) lookups below.
                        if (temp.getType() == LISTTYPE_TITLE) {

                        } else if ("bool".equals(temp.getFields().get(0).getType())) {
                            if (MainApplication.getInstance().isSweeper()) {
                                // String.valueOf of a missing key gives "null", which the bool row
                                // shows as off.
                                temp.getFields().get(0).setValue(String.valueOf(operateMap.get(temp.getFields().get(0).getName())));
                            } else {
                                temp.getFields().get(0).setValue(loopGetBoolAction(temp.getFields().get(0).getName()));
                            }

                        } else {
                            temp.getFields().get(0).setValue(loopGetValueAction(temp.getFields().get(0).getName()));

                        }
                        adapterList.add(temp);
                    }
                });
        Observable.from(tempActionTypeList)
                .subscribe(new Action1<RouteActionTypeBean>() {
                    @Override
                    public void call(RouteActionTypeBean routeActionTypeBean) {
                        // OperateDevice entries are left out here because their values already
                        // appear in the device rows above.
                        if (!"OperateDevice".equals(routeActionTypeBean.getName())) {
                            routeActionTypeBean.setType(LISTTYPE_NORMAL);
                            adapterList.add(routeActionTypeBean);
                        }
                    }
                });
        if (!MainApplication.getInstance().isSweeper()) {
            adapterList.addAll(normalActionList);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the value of the first pending OperateDevice action whose first field has this name,
     * or "false" when none has been added.
     */
    private String loopGetBoolAction(final String fieldName) {
        RouteActionTypeBean loopValueBean = Observable.from(tempActionTypeList)
                .filter(new Func1<RouteActionTypeBean, Boolean>() {
                    @Override
                    public Boolean call(RouteActionTypeBean actionTypeBean) {
                        if ("OperateDevice".equals(actionTypeBean.getName()) &&
                                fieldName.equals(actionTypeBean.getFields().get(0).getName())) {
                            return true;
                        }
                        return false;
                    }
                }).toBlocking().firstOrDefault(null);
        if (loopValueBean == null) {
            return "false";
        } else {
            return loopValueBean.getFields().get(0).getValue();
        }
    }

    /**
     * Does the same lookup for value rows but falls back to the configured level; for example, a
     * levelMap entry of 2.0 gives "2.0". With neither, String.valueOf gives "null", which
     * ValueActionItemDelegate reads as level 0.
     */
    private String loopGetValueAction(final String fieldName) {
        RouteActionTypeBean loopValueBean = Observable.from(tempActionTypeList)
                .filter(new Func1<RouteActionTypeBean, Boolean>() {
                    @Override
                    public Boolean call(RouteActionTypeBean actionTypeBean) {
                        if ("OperateDevice".equals(actionTypeBean.getName()) &&
                                fieldName.equals(actionTypeBean.getFields().get(0).getName())) {
                            return true;
                        }
                        return false;
                    }
                }).toBlocking().firstOrDefault(null);
        if (loopValueBean == null) {
            return String.valueOf(levelMap.get(fieldName));
        } else {
            return loopValueBean.getFields().get(0).getValue();
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must either retry setData or leave the screen.
     */
    private void showAgainUpdate() {
        MaterialSelectDialog dialog = new MaterialSelectDialog((Context) mView);
        dialog.setCancelable(false);
        dialog.show();
        dialog.setTvTitle(mView.getStr(R.string.warn));
        dialog.setTvContent(mView.getStr(R.string.get_data_error_please_try_again));
        dialog.setSelectClick(new MaterialSelectDialog.SelectDialogClick() {
            @Override
            public void sureClick() {
                setData(routeName, null);
            }

            @Override
            public void cancelClick() {
                mView.finishActivity();
            }
        });
    }

    /**
     * Fills alertMap with step lists and levelMap with current levels from config. Water, fan and
     * brush-pressure levels go through Integer.valueOf, so "2" gives 2.0 but a decimal throws.
     * detergent_level accepts decimals through Double.valueOf.
     */
    private void loopGetAlert(List<SetConfigBean> data) {
        Observable.from(data)
                .subscribe(new Action1<SetConfigBean>() {
                    @Override
                    public void call(SetConfigBean setConfigBean) {
                        switch (setConfigBean.getNamespace()) {
                            case "/device/scrubber/water_level_setting":
                                double[] water = new double[(setConfigBean.getValue().split(",")).length];
                                change2Double(setConfigBean.getValue().split(","), water);
                                alertMap.put("water_level", water);
                                break;
                            case "/device/scrubber/fan_level_setting":
                                double[] fan = new double[(setConfigBean.getValue().split(",")).length];
                                change2Double(setConfigBean.getValue().split(","), fan);
                                alertMap.put("fan_level", fan);
                                break;
                            case "/device/scrubber/brush_pressure_level_setting":
                                double[] brush = new double[(setConfigBean.getValue().split(",")).length];
                                change2Double(setConfigBean.getValue().split(","), brush);
                                alertMap.put("brush_pressure_level", brush);
                                break;
                            case "/device/scrubber/water_level":
                                double water_level = Integer.valueOf(setConfigBean.getValue());
                                levelMap.put("water_level", water_level);
                                break;
                            case "/device/scrubber/fan_level":
                                double fan_level = Integer.valueOf(setConfigBean.getValue());
                                levelMap.put("fan_level", fan_level);
                                break;
                            case "/device/scrubber/brush_pressure_level":
                                double brush_pressure_level = Integer.valueOf(setConfigBean.getValue());
                                levelMap.put("brush_pressure_level", brush_pressure_level);
                                break;
                            case "/device/scrubber/detergent_level_setting":
                                double[] basic = new double[(setConfigBean.getValue().split(",")).length];
                                change2Double(setConfigBean.getValue().split(","), basic);
                                alertMap.put("detergent_level", basic);
                                break;
                            case "/device/scrubber/detergent_level":
                                double detergent_level = Double.valueOf(setConfigBean.getValue());
                                levelMap.put("detergent_level", detergent_level);
                                break;
                        }
                    }
                });
    }

    /**
     * save must be at least as long as value. Observable.range with no scheduler runs
     * synchronously, so save is completely filled by the time the method returns.
     */
    private void change2Double(final String[] value, final double[] save) {
        if (value.length == 0) {
            return;
        }
        Observable.range(0, value.length)
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        save[integer] = Double.valueOf(value[integer]);
                    }
                });
    }

    /**
     * 数据转化
     */
    private void dataTranslate() {
        RouteActionTypeBean actionType = new RouteActionTypeBean();
        actionType.setName(mView.getStr(R.string.action_list));
        actionType.setType(LISTTYPE_TITLE);
        operateDeviceActionList.add(actionType);

        RouteActionTypeBean actionNormalType = new RouteActionTypeBean();
        actionNormalType.setName(mView.getStr(R.string.available_action_list));
        actionNormalType.setType(LISTTYPE_TITLE);
        normalActionList.add(actionNormalType);

        Observable.from(configList)
                .subscribe(new Action1<RouteActionTypeBean>() {
                    @Override
                    public void call(RouteActionTypeBean routeActionTypeBean) {
                        if (routeActionTypeBean.getName().equals("OperateDevice")) {
                            if ("bool".equals(routeActionTypeBean.getFields().get(0).getType())) {
                                routeActionTypeBean.setType(LISTTYPE_OPERATEDEVICE_BOOL);
                            } else {
                                routeActionTypeBean.setType(LISTTYPE_OPERATEDEVICE_VALUE);
                            }
                            operateDeviceActionList.add(routeActionTypeBean);
                        } else {
                            routeActionTypeBean.setType(LISTTYPE_AVILIABLE_NORMAL);
                            normalActionList.add(routeActionTypeBean);
                        }
                    }
                });
    }

    @Override
    public void onDestory() {
        if (isStart) {
            cancelClick();
        }
        if (mSubscription != null) RxBus.getDefault().unSubscribed(mSubscription);
        if (isSaveTimer != null) isSaveTimer.unsubscribe();
        TimerUtil.getInstance().removeTask(locationTimer);
        mView = null;
    }

    /**
     * 设置路径名称
     */
    @Override
    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    /**
     * 开始录制
     */
    @Override
    public void startClick(boolean willTargetPointStop) {
        if (isStart) {
            mView.showToast(mView.getStr(R.string.we_have_start));
        }
        mView.showLoadingDialog(false);

        // One subscriber serves both start calls. On success it posts RECORDING_PATH or
        // RECORDING_AREA on bus code 1 and adds the position timer to TimerUtil with 500. A
        // failure only shows the message and leaves isStart false.
        BaseSubscriber<CommonResponseBean<String>> subscriber = new BaseSubscriber<CommonResponseBean<String>>(mView) {
            @Override
            public void onNext(CommonResponseBean<String> responseBean) {
                if (responseBean.isSuccessed()) {
                    isStart = true;
                    mView.setIsStart(true);
                    mView.showToast(mView.getStr(R.string.start));
                    if ("0".equals(type)) {
                        RxBus.getDefault().post(1, "RECORDING_PATH");
                    } else {
                        RxBus.getDefault().post(1, "RECORDING_AREA");
                    }

                    if (locationTimer != null)
                        TimerUtil
                                .getInstance()
                                .addTask(500, locationTimer);
                } else {
                    mView.showToast(responseBean.getMsg());
                }
            }
        };

        if ("0".equals(type)) {
            // willTargetPointStop is sent as "true" or "false". Only path recording sends
            // isOptimizationPath.
            mService.startRecordPath(mapName, routeName, String.valueOf(willTargetPointStop), isOptimizationPath)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        } else {
            mService.startRecordArea(mapName, routeName, String.valueOf(willTargetPointStop))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        }


    }

    /**
     * Used when workType is 2. doOnSubscribe sits above subscribeOn, so its short sleep runs on
     * the io thread before the request. The loaded points go to addAction.
     */
    private void requestPathData() {
        mView.showLoadingDialog(false);
        mService.requestPathData(mapName, routeName)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        SystemClock.sleep(100);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResponseBean<RoutePathBean>>(mView) {
                    @Override
                    public void onNext(CommonResponseBean<RoutePathBean> pathBean) {
                        if (pathBean.isSuccessed()) {
                            List<RouteMultiBean.PointsBean> points = pathBean.getData().getPoints();
                            addAction(points);
                        } else {
                            mView.showToast(pathBean.getMsg());
                        }
                    }
                });

    }

    /**
     * Gives the first point nine OperateDevice actions that switch devices on and the last point
     * the same nine switched off, then sends only those two points. With a single point both
     * references are the same object, so the off list replaces the on list and that point is sent
     * twice. A null or empty list only shows a toast.
     */
    private void addAction(List<RouteMultiBean.PointsBean> points) {
        if (points == null || points.size() == 0) {
            mView.showToast(mView.getStr(R.string.action_point_is_null));
        } else {
            RouteMultiBean.PointsBean pointsBean = points.get(0);
            List<RouteActionTypeBean> typeList = new ArrayList<>();
            typeList.add(createOperationTypeBean("squeegee_motor", "bool", "true"));
            typeList.add(createOperationTypeBean("squeegee_down", "bool", "true"));
            typeList.add(createOperationTypeBean("left_spread", "bool", "true"));
            typeList.add(createOperationTypeBean("right_spread", "bool", "true"));
            typeList.add(createOperationTypeBean("brush_down", "bool", "true"));
            typeList.add(createOperationTypeBean("spray_motor", "bool", "true"));
            typeList.add(createOperationTypeBean("brush_motor", "bool", "true"));
            typeList.add(createOperationTypeBean("left_fan", "bool", "true"));
            typeList.add(createOperationTypeBean("right_fan", "bool", "true"));
            pointsBean.setActionList(typeList);
            RouteMultiBean.PointsBean pointsBean1 = points.get(points.size() - 1);
            List<RouteActionTypeBean> typeList1 = new ArrayList<>();
            typeList1.add(createOperationTypeBean("spray_motor", "bool", "false"));
            typeList1.add(createOperationTypeBean("brush_down", "bool", "false"));
            typeList1.add(createOperationTypeBean("brush_motor", "bool", "false"));
            typeList1.add(createOperationTypeBean("left_spread", "bool", "false"));
            typeList1.add(createOperationTypeBean("right_spread", "bool", "false"));
            typeList1.add(createOperationTypeBean("squeegee_down", "bool", "false"));
            typeList1.add(createOperationTypeBean("squeegee_motor", "bool", "false"));
            typeList1.add(createOperationTypeBean("left_fan", "bool", "false"));
            typeList1.add(createOperationTypeBean("right_fan", "bool", "false"));
            pointsBean1.setActionList(typeList1);
            updateRequest(pointsBean, pointsBean1);
        }
    }

    /**
     * Builds one OperateDevice action with a single field, for example ("brush_down", "bool",
     * "true"). The field's own fields list is set to empty.
     */
    private RouteActionTypeBean createOperationTypeBean(String name, String type, String value) {
        RouteActionTypeBean actionTypeBean = new RouteActionTypeBean();
        actionTypeBean.setName("OperateDevice");
        RouteActionTypeBean.FieldsBean fieldsBean = new RouteActionTypeBean.FieldsBean();
        fieldsBean.setName(name);
        fieldsBean.setType(type);
        fieldsBean.setValue(value);
        fieldsBean.setFields(new ArrayList<>());
        List<RouteActionTypeBean.FieldsBean> fields = new ArrayList<>();
        fields.add(fieldsBean);
        actionTypeBean.setFields(fields);
        return actionTypeBean;
    }

    /**
     * Shows the loading dialog and sends exactly the two given points, first then last.
     */
    private void updateRequest(RouteMultiBean.PointsBean pointsBean, RouteMultiBean.PointsBean pointsBean1) {
        mView.showLoadingDialog(false);
        List<RouteMultiBean.PointsBean> points = new ArrayList<>();
        points.add(pointsBean);
        points.add(pointsBean1);
        updateRecordPath(points);
    }

    /**
     * On success it posts WAIT on bus code 1 and moves on to task creation. On failure it shows
     * the message and closes the screen.
     */
    private void updateRecordPath(List<RouteMultiBean.PointsBean> points) {
        mService.updateRouteAction(new RouteActionUpdateBean(mapName, routeName, points))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResponseBean<String>>(mView) {
                    @Override
                    public void onNext(CommonResponseBean<String> bean) {
                        if (bean.isSuccessed()) {
                            mView.showToast(mView.getStr(R.string.add_path_success));
                            RxBus.getDefault().post(1, "WAIT");
                            showCreateExecuteTaskDialog();
                        } else {
                            ToastUtil.showToast(bean.getMsg());
                            mView.finishActivity();
                        }
                    }
                });
    }

    /**
     * Stains views skip the question and save a stains task at once. Other views ask first, and
     * cancel closes the screen.
     */
    private void showCreateExecuteTaskDialog() {
        if (mView.isStains()) {
            generateStainsTask();
        } else {
            MaterialSelectDialog dialog = new MaterialSelectDialog((Context) mView);
            dialog.show();
            dialog.setTvTitle(mView.getStr(R.string.tips));
            dialog.setTvContent(mView.getStr(R.string.is_create_task));
            dialog.setSelectClick(new MaterialSelectDialog.SelectDialogClick() {
                @Override
                public void sureClick() {
                    generateTaskQueues();
                }

                @Override
                public void cancelClick() {
                    mView.finishActivity();
                }
            });
        }
    }

    /**
     * Builds a queue named after the route, so route "r1" gives "execute_task_r1", holding one
     * task: PlayAreaPathTask when type parses to 1, PlayPathTask otherwise. Integer.parseInt
     * throws if type is not numeric. A failed save reopens the question dialog, so the user can
     * retry or cancel.
     */
    private void generateTaskQueues() {
        ExecuteQueueSaveBean queueSaveBean = new ExecuteQueueSaveBean();
        queueSaveBean.setMap_name(mapName);
        queueSaveBean.setName("execute_task_" + routeName);
        queueSaveBean.setTasks(new ArrayList<ExecuteQueueBean>());
        if (Integer.parseInt(type) == 1) {
            JsonObject jsonObject = getSaveJsonObject("PlayAreaPathTask", routeName, "");
            queueSaveBean.getTasks().add(createExecuteSaveBean(jsonObject, "PlayAreaPathTask"));
        } else {
            JsonObject jsonObject = getSaveJsonObject("PlayPathTask", routeName, "");
            queueSaveBean.getTasks().add(createExecuteSaveBean(jsonObject, "PlayPathTask"));
        }
        mView.showLoadingDialog(false);
        mService.saveTaskQueue(queueSaveBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResponseBean<String>>(mView) {
                    @Override
                    public void onNext(CommonResponseBean<String> bean) {
                        if (bean.isSuccessed()) {
                            mView.showToast(mView.getStr(R.string.save_success));
                            mView.finishActivity();
                        } else {
                            mView.showToast(bean.getMsg());
                            showCreateExecuteTaskDialog();
                        }
                    }
                });
    }

    /**
     * Works like generateTaskQueues but saves through saveStainsTask. For areas, the JSON is built
     * as PlayAreaPathTask while the task type is PlayOilPathTask and the queue type is 3. Success
     * and failure both close the screen.
     */
    private void generateStainsTask() {
        ExecuteQueueSaveBean queueSaveBean = new ExecuteQueueSaveBean();
        queueSaveBean.setMap_name(mapName);
        queueSaveBean.setName("execute_task_" + routeName);
        queueSaveBean.setTasks(new ArrayList<ExecuteQueueBean>());
        if (Integer.parseInt(type) == 1) {
            JsonObject jsonObject = getSaveJsonObject("PlayAreaPathTask", routeName, "");
            queueSaveBean.getTasks().add(createExecuteSaveBean(jsonObject, "PlayOilPathTask"));
            queueSaveBean.type = 3;
        } else {
            JsonObject jsonObject = getSaveJsonObject("PlayPathTask", routeName, "");
            queueSaveBean.getTasks().add(createExecuteSaveBean(jsonObject, "PlayPathTask"));
        }
        mView.showLoadingDialog(false);
        mService.saveStainsTask(queueSaveBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResponseBean<String>>(mView) {
                    @Override
                    public void onNext(CommonResponseBean<String> bean) {
                        if (bean.isSuccessed()) {
                            mView.showToast(mView.getStr(R.string.save_success));
                            mView.finishActivity();
                        } else {
                            mView.showToast(bean.getMsg());
                            mView.finishActivity();
                        }
                    }
                });
    }


    private ExecuteQueueBean createExecuteSaveBean(JsonObject jsonObject, String type) {
        ExecuteQueueBean executeQueueBean = new ExecuteQueueBean();
        executeQueueBean.setType(type);
        executeQueueBean.setJsonObject(jsonObject);
        return executeQueueBean;
    }

    /**
     * Fills keys by task type. Path tasks get map_name and path_name, NavigationTask uses
     * position_name, and the graph tasks put pathPoint under graph_path_name or
     * graph_path_group_name. An unknown type yields an empty object.
     */
    private JsonObject getSaveJsonObject(String taskType, String excutePath, String pathPoint) {
        JsonObject jsonObject = new JsonObject();
        switch (taskType) {
            case "PlayPathTask":
            case "PlayAreaPathTask":
                jsonObject.addProperty("map_name", mapName);
                jsonObject.addProperty("path_name", excutePath);
                break;
            case "NavigationTask":
                jsonObject.addProperty("position_name", excutePath);
                jsonObject.addProperty("map_name", mapName);
                break;
            case "PlayGraphPathTask":
                jsonObject.addProperty("map_name", mapName);
                jsonObject.addProperty("graph_name", excutePath);
                jsonObject.addProperty("graph_path_name", pathPoint);
                break;
            case "PlayDynamicPathTask":
                jsonObject.addProperty("map_name", mapName);
                jsonObject.addProperty("path_name", excutePath);
                break;
            case "PlayGraphPathGroupTask":
                jsonObject.addProperty("map_name", mapName);
                jsonObject.addProperty("graph_name", excutePath);
                jsonObject.addProperty("graph_path_group_name", pathPoint);
                break;
        }
        return jsonObject;
    }

    /**
     * 保存路径
     */
    @Override
    public void saveClick() {
        // Runs only after the user confirms. The position timer is removed first so that no more
        // location updates arrive. A path stop (type "0") completes in one call, so executeStop
        // runs at once and DeployModePostman is told. An area stop is asynchronous, so startSave
        // polls until the server reports it finished.
        mView.showCancelDialog(mView.getStr(R.string.save_record_path), new OnSureClick() {
            @Override
            public void sureClick(String content) {
                // isStart is cleared before the request, so onDestory no longer offers a cancel
                // even if this save fails.
                isStart = false;
                mView.showLoadingDialog(false);
                if (locationTimer != null) {
                    TimerUtil.getInstance().removeTask(locationTimer);
                }
                BaseSubscriber<CommonResponseBean<String>> subscriber = new BaseSubscriber<CommonResponseBean<String>>(mView) {
                    @Override
                    public void onNext(CommonResponseBean<String> responseBean) {
                        if (responseBean.isSuccessed()) {
                            if ("0".equals(type)) {
                                executeStop();
                                DeployModePostman.INSTANCE.post("teaching_demonstration");
                            } else {
                                startSave();
                            }
                        } else {
                            mView.showToast(responseBean.getMsg());
                            mView.finishActivity();
                            RxBus.getDefault().post(1, "WAIT");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.showToast(e.getMessage());
                        mView.finishActivity();
                    }
                };
                if ("0".equals(type)) {
                    mService.stopRecordPath()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(subscriber);
                } else {
                    mService.asyncStopRecordArea()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(subscriber);
                }
            }
        });
    }

    /**
     * Posts the route name as a RoutePathListBean on bus code 104, then picks the next step.
     * workType 2 fetches path data for first and last actions. Area recording (type "1") fetches
     * all named points for actions. Plain path recording just reports success, posts WAIT and
     * closes.
     */
    private void executeStop() {
        RoutePathListBean routePathBean = new RoutePathListBean();
        routePathBean.setName(routeName);
        RxBus.getDefault().post(104, routePathBean);
        if (workType == 2) {
            requestPathData();
        } else {
            if ("1".equals(type))
                requestNewPathData();
            else {
                mView.showToast(mView.getStr(R.string.add_path_success));
                RxBus.getDefault().post(1, "WAIT");
                mView.finishActivity();
            }

        }
    }

    /**
     * This subscriber is built without the view, and the dialog is dismissed here on both the
     * response and the error before the data goes to addAllAction.
     */
    private void requestNewPathData() {
        mService.pathDataList(mapName, routeName)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        SystemClock.sleep(100);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResponseBean<NewPathDataBean>>() {
                    @Override
                    public void onNext(CommonResponseBean<NewPathDataBean> bean) {
                        mView.dismissDialog();
                        if (bean.isSuccessed()) {
                            NewPathDataBean pathDataBean = bean.getData();
                            addAllAction(pathDataBean);
                        } else {
                            mView.showToast(bean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.dismissDialog();
                    }
                });
    }

    /**
     * Flattens the named points of every path detail and gives each point the nine on-actions.
     * When there are at least two points, the last point's list is replaced with the off-actions;
     * a single point keeps its on-actions, and three points send on, on, off. Observable.from with
     * no scheduler runs synchronously, so list is complete before the checks below.
     */
    private void addAllAction(NewPathDataBean bean) {
        final List<RouteMultiBean.PointsBean> list = new ArrayList<>();
        Observable.from(bean.getData())
                .flatMap(new Func1<NewPathDataBean.PathDetailBean, Observable<RouteMultiBean.PointsBean>>() {
                    @Override
                    public Observable<RouteMultiBean.PointsBean> call(NewPathDataBean.PathDetailBean pathDetailBean) {
                        return Observable.from(pathDetailBean.getNamedPoints());
                    }
                })
                .subscribe(new BaseSubscriber<RouteMultiBean.PointsBean>() {
                    @Override
                    public void onNext(RouteMultiBean.PointsBean pointsBean) {
                        List<RouteActionTypeBean> actionTypeBeans = new ArrayList<>();
                        actionTypeBeans.add(createOperationTypeBean("squeegee_motor", "bool", "true"));
                        actionTypeBeans.add(createOperationTypeBean("squeegee_down", "bool", "true"));
                        actionTypeBeans.add(createOperationTypeBean("left_spread", "bool", "true"));
                        actionTypeBeans.add(createOperationTypeBean("right_spread", "bool", "true"));
                        actionTypeBeans.add(createOperationTypeBean("brush_down", "bool", "true"));
                        actionTypeBeans.add(createOperationTypeBean("spray_motor", "bool", "true"));
                        actionTypeBeans.add(createOperationTypeBean("brush_motor", "bool", "true"));
                        actionTypeBeans.add(createOperationTypeBean("left_fan", "bool", "true"));
                        actionTypeBeans.add(createOperationTypeBean("right_fan", "bool", "true"));
                        pointsBean.setActionList(actionTypeBeans);
                        list.add(pointsBean);
                    }
                });

        if (list.size() > 1) {
            RouteMultiBean.PointsBean lastPathBean = list.get(list.size() - 1);
            List<RouteActionTypeBean> typeList1 = new ArrayList<>();
            typeList1.add(createOperationTypeBean("squeegee_motor", "bool", "false"));
            typeList1.add(createOperationTypeBean("squeegee_down", "bool", "false"));
            typeList1.add(createOperationTypeBean("left_spread", "bool", "false"));
            typeList1.add(createOperationTypeBean("right_spread", "bool", "false"));
            typeList1.add(createOperationTypeBean("brush_down", "bool", "false"));
            typeList1.add(createOperationTypeBean("spray_motor", "bool", "false"));
            typeList1.add(createOperationTypeBean("brush_motor", "bool", "false"));
            typeList1.add(createOperationTypeBean("left_fan", "bool", "false"));
            typeList1.add(createOperationTypeBean("right_fan", "bool", "false"));
            lastPathBean.setActionList(typeList1);
        }
        // The empty check looks at the path details, not the points, so details with no named
        // points still send an empty list.
        if (bean.getData() == null || bean.getData().size() == 0) {
            mView.showToast(mView.getStr(R.string.action_point_is_null));
        } else {
            updateRecordPath(list);
        }
    }

    /**
     * 取消录制
     */
    @Override
    public void cancelClick() {
        mView.showCancelDialog(mView.getStr(R.string.cancel_record_path), new OnSureClick() {
            @Override
            public void sureClick(String content) {
                // isStart is cleared before the answer arrives, so onDestory does not offer a
                // second cancel.
                isStart = false;
                mView.showLoadingDialog(false);
                BaseSubscriber<CommonResponseBean<String>> subscriber = new BaseSubscriber<CommonResponseBean<String>>(mView) {
                    @Override
                    public void onNext(CommonResponseBean<String> responseBean) {
                        if (responseBean.isSuccessed()) {
                            mView.setIsStart(false);
                            mView.showToast(mView.getStr(R.string.cancel));
                            mView.clearPathView();
                        } else {
                            mView.showToast(responseBean.getMsg());
                            mView.finishActivity();
                        }
                        RxBus.getDefault().post(1, "WAIT");
                    }
                };
                if ("0".equals(type)) {
                    mService.cancelRecordPath()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(subscriber);
                } else {
                    mService.cancelRecordArea()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(subscriber);
                }
            }
        });

    }

    /**
     * 录制路径的类型
     */
    @Override
    public void setWorkType(int type) {
        // Values 0 and 2 start without stopping at target points and 1 starts with stopping; any
        // other value only stores workType. startClick reads routeName, mapName and
        // isOptimizationPath right away, so they must be set before this call.
        workType = type;
        switch (type) {
            case 0:
                startClick(false);
                break;
            case 1:
                startClick(true);
                break;
            case 2:
                startClick(false);
                break;
        }
    }

    @Override
    public void setIsOptimization(boolean isOptimization) {
        isOptimizationPath = isOptimization;
    }

    /**
     * 添加动作
     */
    @Override
    public void addActionPoint() {
        // Nothing is sent when no actions are pending. On success the pending list is cleared and
        // the rows rebuilt, so the device rows fall back to config levels or "false".
        if (tempActionTypeList.size() == 0) {
            mView.showToast(mView.getStr(R.string.please_add_action_before_save));
            return;
        }
        mView.showLoadingDialog(false);
        mService.addPathAction(tempActionTypeList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResponseBean<String>>(mView) {
                    @Override
                    public void onNext(CommonResponseBean<String> responseBean) {
                        if (responseBean.isSuccessed()) {
                            mView.showToast(mView.getStr(R.string.add_success));
                            tempActionTypeList.clear();
                            mView.closeDrawer();
                            setDefaultData();
                        } else {
                            ToastUtil.showToast(responseBean.getMsg());
                        }
                    }
                });
    }

    /**
     * 加载地图后返回
     */
    @Override
    public void useMapAndFinish() {
        // Switches the robot to mapName. A failed switch throws GsException inside flatMap, which
        // ends the chain with an error. Otherwise isLoadMapFinished is repeated through
        // LoopTransformer with 3000 and 3000 and two checks that both read the response's data
        // flag. On success the app's map name is updated and the initial-point page opens before
        // this screen closes.
        mView.showLoadingDialog(false);
        mService.useMap(mapName)
                .flatMap(new Func1<CommonResponseBean<String>, Observable<CommonResponseBean<Boolean>>>() {
                    @Override
                    public Observable<CommonResponseBean<Boolean>> call(CommonResponseBean<String> bean) {
                        if (!bean.isSuccessed()) {
                            throw new GsException(bean.getMsg());
                        }
                        return mService.isLoadMapFinished()
                                .compose(new LoopTransformer<CommonResponseBean<Boolean>>(3000, 3000, new Func1<CommonResponseBean<Boolean>, Boolean>() {
                                    @Override
                                    public Boolean call(CommonResponseBean<Boolean> booleanCommonResponseBean) {
                                        return booleanCommonResponseBean.getData();
                                    }
                                }, new Func1<CommonResponseBean<Boolean>, Boolean>() {
                                    @Override
                                    public Boolean call(CommonResponseBean<Boolean> booleanCommonResponseBean) {
                                        return booleanCommonResponseBean.getData();
                                    }
                                }));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResponseBean<Boolean>>(mView) {
                    @Override
                    public void onNext(CommonResponseBean<Boolean> responseBean) {
                        if (responseBean.isSuccessed()) {
                            MainApplication.getInstance().setMapName(mapName);
                            startToActivity();
                            mView.finishActivity();
                        } else {
                            mView.showToast(responseBean.getMsg());
                        }
                    }
                });

    }

    private void startToActivity() {
        Bundle bundle = new Bundle();
        // The initial-point page receives the map under the key "mapName".
        bundle.putString("mapName", mapName);
        MainApplication.getInstance().goInitialPointPage((Context) mView, bundle);
    }

    @Override
    public RecyclerView.Adapter initAdapter() {
        // The adapter is given adapterList itself, so the clear and refill in setDefaultData show
        // up on notifyDataSetChanged.
        mAdapter = new MultiItemTypeAdapter<RouteActionTypeBean>((Context) mView, adapterList);
        // Each delegate is keyed by the same LISTTYPE code that its isForViewType matches.
        mAdapter.addItemViewDelegate(LISTTYPE_TITLE, new ItemViewDelegate<RouteActionTypeBean>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_path_action_title;
            }

            @Override
            public boolean isForViewType(RouteActionTypeBean item, int position) {
                return item.getType() == LISTTYPE_TITLE;
            }

            @Override
            public void convert(GsViewHolder holder, RouteActionTypeBean item, int position) {
                holder.setText(R.id.tv_item_path_action_title_name, item.getName());
            }
        });
        // Bool and value rows use package delegates whose listeners write back through
        // addOrEditSelectType.
        mAdapter.addItemViewDelegate(LISTTYPE_OPERATEDEVICE_BOOL, new BoolActionItemDelegate(this));
        mAdapter.addItemViewDelegate(LISTTYPE_OPERATEDEVICE_VALUE, new ValueActionItemDelegate(this));
        mAdapter.addItemViewDelegate(LISTTYPE_NORMAL, new ItemViewDelegate<RouteActionTypeBean>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_path_action_normal;
            }

            @Override
            public boolean isForViewType(RouteActionTypeBean item, int position) {
                return item.getType() == LISTTYPE_NORMAL;
            }

            @Override
            public void convert(GsViewHolder holder, RouteActionTypeBean item, int position) {
                holder.setText(R.id.tv_item_path_action_normal_right, mView.getStr(R.string.edit));
                if (descriptionMap.get(item.getName()) != null) {
                    holder.setText(R.id.tv_item_path_action_normal_name, mView.getStr(descriptionMap.get(item.getName()).getDescription()));
                } else {
                    holder.setText(R.id.tv_item_path_action_normal_name, item.getName());
                }

            }
        });
        mAdapter.addItemViewDelegate(LISTTYPE_AVILIABLE_NORMAL, new ItemViewDelegate<RouteActionTypeBean>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_path_action_normal;
            }

            @Override
            public boolean isForViewType(RouteActionTypeBean item, int position) {
                return item.getType() == LISTTYPE_AVILIABLE_NORMAL;
            }

            @Override
            public void convert(GsViewHolder holder, RouteActionTypeBean item, int position) {
                holder.setText(R.id.tv_item_path_action_normal_right, mView.getStr(R.string.add));
                if (descriptionMap.get(item.getName()) != null) {
                    holder.setText(R.id.tv_item_path_action_normal_name, mView.getStr(descriptionMap.get(item.getName()).getDescription()));
                } else {
                    holder.setText(R.id.tv_item_path_action_normal_name, item.getName());
                }
            }
        });
        // A click on an added row opens the edit dialog and a click on an available row opens the
        // add dialog; other rows are ignored. Long clicks return false, so they are not consumed.
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (holder.getItemViewType() == LISTTYPE_NORMAL) {
                    showEditDialog(true, position);
                } else if (holder.getItemViewType() == LISTTYPE_AVILIABLE_NORMAL) {
                    showEditDialog(false, position);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        return mAdapter;
    }

    /**
     * Chooses a label style by the number of steps: up to three steps use words, more use numbers.
     * For example, key 20 in {10, 20, 30} gives startLevel plus the middle string, and key 30 in
     * {10, 20, 30, 40} gives startLevel + "3".
     */
    final String changeLevel(String startLevel, double key, double[] value) {
        String level = "";
        if (value.length <= 3) {
            level = change2StrLevel(startLevel, key, value);
        } else {
            level = change2IntLevel(startLevel, key, value);
        }
        return level;
    }

    /**
     * Compares doubles exactly and returns "" when key is not one of the steps.
     */
    private String change2IntLevel(String startLevel, double key, double[] value) {
        String level = "";
        for (int i = 0; i < value.length; i++) {
            if (key == value[i]) {
                level = startLevel + (1 + i);
                break;
            }
        }

        return level;
    }

    /**
     * Three steps map to low, middle and high, and two steps to low and high. One step, no steps
     * or no match gives "".
     */
    private String change2StrLevel(String startLevel, double key, double[] value) {
        String level = "";
        if (value.length == 3) {
            if (key == value[0]) {
                level = startLevel + mView.getStr(R.string.low);
            } else if (key == value[1]) {
                level = startLevel + mView.getStr(R.string.middle);
            } else if (key == value[2]) {
                level = startLevel + mView.getStr(R.string.high);
            }

        } else if (value.length == 2) {
            if (key == value[0]) {
                level = startLevel + mView.getStr(R.string.low);
            } else if (key == value[1]) {
                level = startLevel + mView.getStr(R.string.high);
            }
        }
        return level;
    }

    /**
     * Sweepers send the change to the device at once and leave the pending list alone. Otherwise
     * the action is matched in the pending list by action name and first field name. A match has
     * its value overwritten, an unmatched action is added as a clone, and the rows are then
     * rebuilt.
     */
    final void addOrEditSelectType(final RouteActionTypeBean actionTypeBean) {
        final RouteActionTypeBean.FieldsBean fieldsBean = actionTypeBean.getFields().get(0);
        if (MainApplication.getInstance().isSweeper()) {
            requestOperateDevice(OperateDeviceBean.bean2List(fieldsBean.getName(), fieldsBean.getType(), fieldsBean.getValue()));
        } else {
            RouteActionTypeBean temp = Observable.from(tempActionTypeList)
                    .filter(new Func1<RouteActionTypeBean, Boolean>() {
                        @Override
                        public Boolean call(RouteActionTypeBean routeActionTypeBean) {
                            if (routeActionTypeBean.getName().equals(actionTypeBean.getName()) &&
                                    routeActionTypeBean.getFields().get(0).getName().equals(fieldsBean.getName())) {
                                return true;
                            }
                            return false;
                        }
                    }).toBlocking().firstOrDefault(null);
            if (temp != null) {
                temp.getFields().get(0).setValue(actionTypeBean.getFields().get(0).getValue());
            } else {
                tempActionTypeList.add(actionTypeBean.clone());
            }
            setDefaultData();
        }

    }

    /**
     * position indexes adapterList. Editing works on the row bean itself, so the dialog changes it
     * in place and save only refreshes the adapter; delete removes the row through
     * DeleteActionClickListener. Adding works on a clone, which is appended to the pending list on
     * confirm before the rows are rebuilt. Sweepers get no add dialog.
     */
    private void showEditDialog(boolean typeEdit, final int position) {
        if (typeEdit) {
            final RouteActionTypeBean tempBean = (adapterList.get(position));
            MaterialRouteActionInputDialog dialog = new MaterialRouteActionInputDialog((Context) mView, tempBean);
            dialog.setSureText(mView.getStr(R.string.save));
            dialog.setDeleteListener(new DeleteActionClickListener(this, position, dialog));
            dialog.setOnSureClick(new OnSureClick() {
                @Override
                public void sureClick(String content) {
                    mAdapter.notifyDataSetChanged();
                }
            });
            dialog.show();
        } else {
            if (!MainApplication.getInstance().isSweeper()) {
                final RouteActionTypeBean tBean = (adapterList.get(position)).clone();
                MaterialRouteActionInputDialog dialog = new MaterialRouteActionInputDialog((Context) mView, tBean);
                dialog.setSureText(mView.getStr(R.string.add));
                dialog.setDelectVisiable(View.GONE);
                dialog.setOnSureClick(new OnSureClick() {
                    @Override
                    public void sureClick(String content) {
                        tempActionTypeList.add(tBean);
                        setDefaultData();
                        mAdapter.notifyDataSetChanged();
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Finds nowAlert among the steps by exact match and returns the next step up or down. At
     * either end, or when nowAlert is not a step, it shows a toast and returns -1, which the
     * listeners treat as no change. With steps {1, 2, 3}: 2 up gives 3, 3 up gives -1 with the
     * maximum toast, and 1 down gives -1.
     */
    final double checkIsChange(double nowAlert, double[] alert, boolean typeAdd) {
        double newAlert = -1;
        for (int i = 0; i < alert.length; i++) {
            if (nowAlert == alert[i]) {
                if (typeAdd) {
                    if (i == alert.length - 1) {
                        mView.showToast(mView.getStr(R.string.reached_the_maximum));
                    } else {
                        newAlert = alert[i + 1];
                    }
                } else {
                    if (i == 0) {
                        mView.showToast(mView.getStr(R.string.reached_the_minimum));
                    } else {
                        newAlert = alert[i - 1];
                    }
                }
                return newAlert;
            }
        }
        mView.showToast(mView.getStr(R.string.level_error));
        return newAlert;
    }

    /**
     * Called from the sweeper branch of addOrEditSelectType. The result is reported only as a
     * toast, and adapterList is not changed.
     */
    private void requestOperateDevice(List<OperateDeviceBean> operateList) {
        mView.showLoadingDialog(false);
        mService.updateOperateDevice(operateList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResponseBean<String>>(mView) {
                    @Override
                    public void onNext(CommonResponseBean<String> bean) {
                        if (bean.isSuccessed()) {
                            mView.showToast(mView.getStr(R.string.set_success));
                        } else {
                            mView.showToast(bean.getMsg());
                        }
                    }
                });
    }
}
