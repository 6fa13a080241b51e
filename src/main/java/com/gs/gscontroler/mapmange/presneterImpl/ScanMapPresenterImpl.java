/*
 * Presenter behind the map-scanning screen. It turns floating-button taps into robot HTTP calls:
 * starting a scan (with a scene picked from server parameters when no map name is known),
 * cancelling, saving, adding position points, and running or abandoning loop closure. It pushes
 * each result into the view. While scanning, startScanMap keeps polling the live map image and the
 * reflectivity image into fixed cache files, and redraws only when a file's content hash changes.
 * Saving stops those timers, polls save progress, runs similar-point detection, then reads the
 * initialization status to publish the current map and leave the screen. Shared state is mapName,
 * the image size used to flip Y coordinates, three timer subscriptions and the app-wide
 * sweeperStatus string.
 */
package com.gs.gscontroler.mapmange.presneterImpl;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.veldenia.commonutillib.detect.DetectSimilarPointHelper;
import com.veldenia.commonutillib.detect.SimilarPointBean;
import com.veldenia.commonutillib.http.GsResponseBean;
import com.veldenia.commonutillib.http.RxWebSocket;
import com.veldenia.commonutillib.rx.RxLife;
import com.veldenia.commonutillib.util.DhhKotlinKitKt;
import com.veldenia.commonutillib.util.LanguageUtils;
import com.veldenia.gsdatalib.http.Api;
import com.veldenia.gsservicesdkgenerate.InitializeStatus;
import com.google.gson.JsonObject;
import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseSubscriber;
import com.gs.gscontroler.base.GsException;
import com.gs.gscontroler.base.LoopTransformer;
import com.gs.gscontroler.base.MainApplication;
import com.gs.gscontroler.bean.CommonResponseBean;
import com.gs.gscontroler.bean.CurrentWorkStatusBean;
import com.gs.gscontroler.bean.PathBean;
import com.gs.gscontroler.bean.PositionListBean;
import com.veldenia.gsservicesdkgenerate.SceneParams;
import com.veldenia.gsview.kt.SpinnerBean;
import com.gs.gscontroler.bean.WorldPhitsBean;
import com.gs.gscontroler.commonInter.OnSureClick;
import com.gs.gscontroler.home.FeaturesRouter;
import com.gs.gscontroler.home.GsRockerChangeListener;
import com.gs.gscontroler.home.service.HomeService;
import com.gs.gscontroler.http.GsUrl;
import com.gs.gscontroler.http.HttpHelper;
import com.gs.gscontroler.mapmange.presenter.ScanMapPresenter;
import com.gs.gscontroler.mapmange.service.ScanMapService;
import com.gs.gscontroler.mapmange.view.ScanMapView;
import com.gs.gscontroler.taskexecute.modeImpl.ExecuteQueueModelImpl;
import com.gs.gscontroler.util.BitmapManager;
import com.gs.gscontroler.util.ColorUtils;
import com.gs.gscontroler.util.Debug;
import com.gs.gscontroler.util.GsonUtlis;
import com.gs.gscontroler.util.KUtilsHelp;
import com.gs.gscontroler.util.RxBus;
import com.gs.gscontroler.util.ToastUtil;
import com.gs.gscontroler.view.RockerView;
import com.gs.gscontroler.view.dialog.MaterialInputDialog;
import com.gs.gscontroler.view.dialog.MaterialSelectDialog;
import com.gs.gscontroler.view.dialog.ScanMapWithSceneDialog;
import com.gs.gscontroler.view.dialog.SimilarPointsDialog;
import com.gs.gsmap.bean.path.PathDataBean;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Network chains switch to the Android main thread before touching mView. The warning websocket is
 * the exception: it has no observeOn of its own.
 */
public class ScanMapPresenterImpl implements ScanMapPresenter {
    /**
     * openScanMapWarningWebSocket casts this to LifecycleOwner, so the view implementation must
     * also be a LifecycleOwner.
     */
    ScanMapView mView;

    private Context mContext;
    /**
     * Feature key resolved through FeaturesRouter when the screen is left after saving or syncing.
     * Null, empty or "SCAN_MAP" means no other activity is started.
     */
    private String toActivityName;
    /**
     * Null means a brand-new map, so the start button asks for a scene first. It is set by
     * setData, by a successful start from the scene dialog, or by getSavePoint from the robot's
     * current map.
     */
    String mapName;
    /**
     * Created only in requestData, so it stays null until initMapData runs. onDestory checks for
     * that.
     */
    private ExecuteQueueModelImpl model;
    //imageview 显示宽高
    private int mapWidth=0;
    private int mapHeight=0;
    /**
     * Both services target GsUrl.ROBOT_HTTP_URL. This one is built with an extra argument of 300
     * passed to createService.
     */
    private ScanMapService scanMapService;
    /**
     * Spinner entries for the scene dialog. They are cleared and refilled from the server on every
     * start tap with no map name.
     */
    private final ArrayList<SpinnerBean> sceneParamsData = new ArrayList<>();
    /**
     * Handed to ExecuteQueueModelImpl. Its onNext is what triggers initData, so path loading waits
     * for the model to emit.
     */
    private Subscriber<String> mSubscriber;

    /**
     * Save-progress polling started by startSavingTimer. Like the two below, it is cancelled by
     * stopTimer.
     */
    private Subscription isStopTimerSub;
    /**
     * Live map image polling from startScanMap.
     */
    private Subscription scanGsTimerSub;
    /**
     * Reflectivity image polling from startScanReflectivityMap. It is also cancelled when the
     * reflectivity toggle is turned off.
     */
    private Subscription scanReflectivityTimerSub;

    /**
     * One dialog is shared by the position and initial-position buttons. Each tap replaces its
     * sure-click handler, so the last button tapped decides which endpoint the entered name goes
     * to.
     */
    private MaterialInputDialog inputDialog;

    private HomeService homeService;

    /**
     * When true, each new live map image also refreshes the main path overlay.
     */
    private boolean isPathCheck = true;
    /**
     * Read by startScanReflectivityMap when its chain is subscribed. When it is false, no
     * reflectivity request is made.
     */
    private boolean isReflectivityCheck = true;


    /**
     * Only stores references and builds the services. No request is sent until a view callback or
     * button tap calls in.
     */
    public ScanMapPresenterImpl(ScanMapView scanMapView, Context context, String to) {
        mView =scanMapView;
        mContext=context;
        toActivityName=to;
        inputDialog=new MaterialInputDialog(mContext);

        scanMapService = HttpHelper.getInstance().createService(ScanMapService.class, GsUrl.ROBOT_HTTP_URL,300);
        homeService = HttpHelper.getInstance().createService(HomeService.class, GsUrl.ROBOT_HTTP_URL);
    }

    /**
     * Opens the feature screen named by toActivityName, passing that name along as the
     * TO_ACTIVITY_NAME extra. The class name comes from FeaturesRouter within
     * MainApplication.packageName.
     */
    private void startToActivity(){
        if(toActivityName==null||"".equals(toActivityName) || "SCAN_MAP".equals(toActivityName)){
            return;
        }
        Intent intent=new Intent();
        String packagePath = FeaturesRouter.getInstance().getFeaturesPath(toActivityName);
        intent.setClassName(MainApplication.packageName, packagePath);
        intent.putExtra("TO_ACTIVITY_NAME",toActivityName);
        mView.startOtherActivity(intent);
    }

    /**
     * Draws initial positions with the init_position marker, then calls getPositionList from
     * inside onNext. Ordinary points are therefore always requested after initial ones, and both
     * use the same mapHeight.
     */
    private void getInitPositionList() {
        scanMapService.getInitPositions()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResponseBean<List<PositionListBean>>>() {
                    @Override
                    public void onNext(CommonResponseBean<List<PositionListBean>> listCommonResponseBean) {
                        for (PositionListBean positionListBean:listCommonResponseBean.getData()) {
                            // Skips drawing until the first map image has set mapHeight, since the
                            // view's Y axis is flipped against it.
                            if (mapHeight != 0) {
                                // Server grid Y grows the other way from the image. On a map 200
                                // pixels high, a point at gridY 30 is drawn at y 170.
                                mView.addPoint(positionListBean.getGridX(),mapHeight-positionListBean.getGridY(),positionListBean.getName(), R.drawable.init_position);
                            }
                        }
                        getPositionList();
                    }
                });
    }

    /**
     * Draws ordinary positions. The marker resource comes from ColorUtils.getPointColor for each
     * point's type, with the same Y flip as initial positions.
     */
    private void getPositionList(){
        //获取定位点
        scanMapService.getPositions()
         .subscribeOn(Schedulers.io())
         .observeOn(AndroidSchedulers.mainThread())
         .subscribe(new BaseSubscriber<CommonResponseBean<List<PositionListBean>>>(mView) {
            @Override
            public void onNext(CommonResponseBean<List<PositionListBean>> listCommonResponseBean) {
                for (PositionListBean positionListBean:listCommonResponseBean.getData()) {
                    if (mapHeight != 0) {
                        mView.addPoint(positionListBean.getGridX(),mapHeight-positionListBean.getGridY(),positionListBean.getName(), ColorUtils.getPointColor(positionListBean.getType()));
                    }
                }
            }
        });
    }

    /**
     * Only records the map name. It later decides whether starting a scan asks for a scene (null)
     * or restarts on this map.
     */
    @Override
    public void setData(String mapName,Subscriber successSubscriber) {
        this.mapName=mapName;
    }

    /**
     * Builds the model with the current mapName. Call setData first, or the model is created with
     * a null name.
     */
    private void requestData() {
        mSubscriber =new Subscriber<String>(){
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(String s) {
                initData();
            }
        };
        model=new ExecuteQueueModelImpl(mapName, mSubscriber);
    }

    /**
     * Loads the "main_path" path list into the view. showPop is called on both success and error,
     * so the popup appears whether or not the path arrived.
     */
    private void initData(){
        mView.showLoadingDialog(false);
        model.asyncGetPathData("main_path")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<PathBean>>(mView) {
                    @Override
                    public void onNext(List<PathBean> path) {
                        mView.showPop();
                        mView.setPathBean(path);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.showPop();
                    }
                });
    }

    /**
     * Runs from the view and from ifNotNullFinishedActivity. It cancels all polling, asks the
     * robot to stop navigating, and releases the model if one was built.
     */
    @Override
    public void onDestory() {
        stopTimer();
        stopNavigation();
        if(model!=null){
            model.onDestroy();
        }
    }

    @Override
    public RockerView.RockerChangeListener initRockListener() {
        return new GsRockerChangeListener();
    }

    /**
     * Dispatches on the tapped floating button's id. Ids that match no branch do nothing.
     */
    @Override
    public void doClick(View view) {
        int i = view.getId();
        if (i == R.id.fab_scanmap_start) {
            // No map name yet: post code 15 on the bus, fetch scene parameters for the current
            // locale, and open the scene dialog once they arrive.
            if (mapName == null) {
                RxBus.getDefault().post(15,"");
                mView.showLoadingDialog(false);
                scanMapService.getSceneParams(LanguageUtils.Companion.getSingleInstance().getLocale().toString())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<CommonResponseBean<List<SceneParams>>>(mView) {
                            @Override
                            public void onNext(CommonResponseBean<List<SceneParams>> listCommonResponseBean) {
                                if (listCommonResponseBean.isSuccessed()) {
                                    sceneParamsData.clear();
                                    // Each SceneParams becomes a SpinnerBean of its display text
                                    // and id. The dialog later returns that id as paramsId.
                                    sceneParamsData.addAll(CollectionsKt.map(listCommonResponseBean.getData(), sceneParams -> new SpinnerBean(sceneParams.getDisplay(), sceneParams.getId())));
                                    showStartScanMapWithSceneDialog();
                                } else {
                                    mView.showToast(listCommonResponseBean.getMsg());
                                }
                            }
                        });
            } else {
                mView.closeFABmenu();
                mView.showLoadingDialog(false);

                // A map name is known, so scanning restarts on it directly without asking for a
                // scene.
                scanMapService.startSweeper(mapName, 1)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<CommonResponseBean<String>>(mView) {
                            @Override
                            public void onNext(CommonResponseBean<String> listCommonResponseBean) {
                                if (listCommonResponseBean.isSuccessed()) {
                                    // On acceptance, clears the drawn path and sets sweeperStatus
                                    // so isScanMap reports true. It then refreshes the buttons and
                                    // starts listening for scan warnings.
                                    mView.setPathBean(new ArrayList<>());
                                    MainApplication.getInstance().sweeperStatus = "SCANNING_MAP";
                                    mView.selectFAB();
                                    openScanMapWarningWebSocket();
                                } else {
                                    // A refused start is broadcast as "NO_USE_MAP" on bus channel
                                    // 1 before the server message is shown.
                                    RxBus.getDefault().post(1, "NO_USE_MAP");
                                    mView.showToast(listCommonResponseBean.getMsg());
                                }
                            }
                        });
            }
            // Runs as soon as the tap is handled in both branches, before any server reply.
            // Overlays are cleared even if the start later fails.
            mView.closeFABmenu();
            mView.removeAllView();
        } else if (i == R.id.fab_scanmap_stop) {
            // Cancelling is only offered while sweeperStatus says SCANNING_MAP. Otherwise a status
            // error toast is shown.
            if (isScanMap()) {
                mView.showCancelDialog(mView.getStr(R.string.cancel_scan_map), new OnSureClick() {
                    @Override
                    public void sureClick(String inputString) {
                        ScanMapPresenterImpl.this.mView.showLoadingDialog();
                        // Polling stops before the cancel request, so the timers do not keep
                        // fetching images from a scan being discarded.
                        stopTimer();
                        scanMapService
                                .cancelSweeperMap()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new BaseSubscriber<CommonResponseBean<String>>(mView) {
                                    @Override
                                    public void onNext(CommonResponseBean<String> listCommonResponseBean) {
                                        if (!listCommonResponseBean.isSuccessed()) {
                                            ScanMapPresenterImpl.this.mView.showToast(listCommonResponseBean.getMsg());
                                        }
                                        // These steps run whether or not the cancel succeeded:
                                        // navigation is stopped, "NO_USE_MAP" is posted, and the
                                        // activity is finished and destroyed.
                                        stopNavigation();
                                        RxBus.getDefault().post(1, "NO_USE_MAP");
                                        ScanMapPresenterImpl.this.mView.selectFAB();
                                        ifNotNullFinishedActivity();
                                    }
                                });
                        // Runs right after the cancel request is sent, not when it answers.
                        mView.removeAllView();
                    }
                });
            } else {
                mView.showToast(mView.getStr(R.string.status_error));
            }
        } else if (i == R.id.fab_scanmap_save) {
            doScanSave();
        } else if (i == R.id.fab_scanmap_position) {
            // Adds an ordinary position at the robot's place with type 2. The green marker here
            // matches what addPosition's switch picks for type 2.
            inputDialog.setSureClick(new OnSureClick() {
                @Override
                public void sureClick(String inputString) {
                    mView.showLoadingDialog();
                    mView.closeFABmenu();
                    scanMapService
                            .addPosition(inputString,2,true,"")
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseSubscriber<CommonResponseBean<String>>(mView) {
                                @Override
                                public void onNext(CommonResponseBean<String> listCommonResponseBean) {
                                    if (listCommonResponseBean.isSuccessed()) {
                                        mView.scanAddPoint(inputString, R.drawable.green_position);
                                    } else {
                                        mView.showToast(listCommonResponseBean.getMsg());
                                    }
                                }
                            });
                }
            });
            inputDialog.show();
            inputDialog.setTvTitle(mContext.getString(R.string.set_position_name));
            mView.closeFABmenu();
        } else if (i == R.id.fab_scanmap_init_position) {
            // Adds an initial position with argument 0. The marker is init_position, as for the
            // initial points drawn by getInitPositionList.
            inputDialog.setSureClick(new OnSureClick() {
                @Override
                public void sureClick(String inputString) {
                    mView.showLoadingDialog();
                    mView.closeFABmenu();
                    scanMapService
                            .addInitPosition(inputString, 0)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseSubscriber<CommonResponseBean<String>>(mView) {
                                @Override
                                public void onNext(CommonResponseBean<String> listCommonResponseBean) {
                                    if (listCommonResponseBean.isSuccessed()) {
                                        mView.scanAddPoint(inputString, R.drawable.init_position);
                                    } else {
                                        mView.showToast(listCommonResponseBean.getMsg());
                                    }
                                }
                            });
                }
            });
            inputDialog.show();
            inputDialog.setTvTitle(mContext.getString(R.string.set_position_name));
            mView.closeFABmenu();
        } else if (i == R.id.fab_scanmap_close_loop) {
            // The dialog is shown before its texts and handler are set; the setters act on the
            // already visible dialog.
            MaterialSelectDialog loopDialog=new MaterialSelectDialog(mContext);
            loopDialog.show();
            loopDialog.setTvTitle(mView.getStr(R.string.warn));
            loopDialog.setTvContent(mView.getStr(R.string.please_confirm_the_machine_is_located_at_origin_position_of_map_before_start_map_loop_closure));
            loopDialog.setSelectClick(new MaterialSelectDialog.SelectDialogClick() {
                @Override
                public void sureClick() {
                    mView.showLoadingDialog(mView.getStr(R.string.closing_loop),false);
                    mView.showLoadingDialog(false);
                    scanMapService
                            .loopClosure()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseSubscriber<CommonResponseBean<String>>(mView) {
                                @Override
                                public void onNext(CommonResponseBean<String> listCommonResponseBean) {
                                    if (listCommonResponseBean.isSuccessed()) {
                                        // After a successful closure, the cancel-loop button
                                        // appears, all overlays are cleared, and both point lists
                                        // are fetched and drawn again.
                                        mView.setCancelCloseLoopVisibility(View.VISIBLE);
                                        mView.showToast(mView.getStr(R.string.loop_closure_success));
                                        mView.removeAllView();
                                        getInitPositionList();
                                    } else {
                                        mView.showToast(listCommonResponseBean.getMsg());
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    // Runs after BaseSubscriber's own error handling and also
                                    // toasts the raw exception message.
                                    mView.showToast(e.getMessage());
                                }
                            });
                }
                @Override
                public void cancelClick() {
                }
            });
        } else if (i == R.id.fab_scanmap_cancel_close_loop) {
            // Abandoning the closure hides the cancel-loop button again, but only when the server
            // reports success.
            MaterialSelectDialog cancelLoopDialog=new MaterialSelectDialog(mContext);
            cancelLoopDialog.show();
            cancelLoopDialog.setTvTitle(mView.getStr(R.string.warn));
            cancelLoopDialog.setTvContent(mView.getStr(R.string.do_you_want_to_cancel_the_closed_loop));
            cancelLoopDialog.setSelectClick(new MaterialSelectDialog.SelectDialogClick() {
                @Override
                public void sureClick() {
                    mView.showLoadingDialog(false);
                    scanMapService
                            .abandonLoopClosure()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseSubscriber<CommonResponseBean<String>>(mView) {
                                @Override
                                public void onNext(CommonResponseBean<String> listCommonResponseBean) {
                                    if (listCommonResponseBean.isSuccessed()) {
                                        mView.setCancelCloseLoopVisibility(View.GONE);
                                        mView.showToast(mView.getStr(R.string.cancel_loop_closure_success));
                                    } else {
                                        mView.showToast(listCommonResponseBean.getMsg());
                                    }

                                }
                            });
                }
                @Override
                public void cancelClick() {
                }
            });
        }
    }

    /**
     * Its md5 names the reflectivity cache file under GS_MAP_CACHE_PATH. The live map uses a
     * different key, so the two polls never write the same file.
     */
    final static public String SCAN_MAP_REFLECTIVITY="scan_map_reflectivity____temp";

    /**
     * The dialog returns the typed map name and the chosen scene id. The lambda returns
     * Unit.INSTANCE because the dialog takes a Kotlin function.
     */
    private void showStartScanMapWithSceneDialog() {
        if (sceneParamsData.isEmpty()) {
            mView.showToast(mView.getStr(R.string.scan_map_failed_to_get_scene_params));
        } else {
            new ScanMapWithSceneDialog(
                    mContext,
                    sceneParamsData,
                    (mapName, paramsId) -> {
                        mView.showLoadingDialog(false);
                        scanMapService
                                .startSweeper(mapName, paramsId)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new BaseSubscriber<CommonResponseBean<String>>(mView) {
                                    @Override
                                    public void onNext(CommonResponseBean<String> listCommonResponseBean) {
                                        if (listCommonResponseBean.isSuccessed()) {
                                            MainApplication.getInstance().sweeperStatus = "SCANNING_MAP";
                                            // mapName is stored only after the robot accepts. A
                                            // refused start leaves it null, so the next tap
                                            // fetches scenes again.
                                            ScanMapPresenterImpl.this.mapName = mapName;
                                            ScanMapPresenterImpl.this.mView.selectFAB();
                                            openScanMapWarningWebSocket();
                                        } else {
                                            mView.showToast(listCommonResponseBean.getMsg());
                                        }
                                    }
                                });

                        return Unit.INSTANCE;
                    })
                    .show();
        }
    }

    /**
     * Asks for confirmation, resets progress to 0 and stops polling, then requests an asynchronous
     * stop. On success it records the map name, posts "SAVING_MAP" and polls for save progress.
     */
    private void doScanSave() {
        mView.showCancelDialog(mView.getStr(R.string.save_scan_map), inputString -> {
            mView.setSaveMapProgress(0);
            stopTimer();
            scanMapService
                    .asyncStopScanMap()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<CommonResponseBean<String>>(mView) {
                        @Override
                        public void onNext(CommonResponseBean<String> listCommonResponseBean) {
                            if (listCommonResponseBean.isSuccessed()) {
                                MainApplication.getInstance().setMapName(mapName);
                                RxBus.getDefault().post(1, "SAVING_MAP");
                                mView.selectFAB();

                                startSavingTimer();
                                stopNavigation();
                            } else {
                                mView.showToast(listCommonResponseBean.getMsg());
                                // Progress 101 is the same value the save-timer error path sends;
                                // both failure paths report it the same way.
                                mView.setSaveMapProgress(101);
                                mView.dismissDialog();
                            }
                        }
                    });
            // Overlays are cleared as soon as the stop request is sent, not when it answers.
            mView.removeAllView();
        });
    }

    @SuppressLint("CheckResult")
    final void openScanMapWarningWebSocket(){
      // RxLife ties the subscription to the view's destroy event, so warnings stop arriving once
      // the activity is destroyed.
      RxWebSocket.INSTANCE.getScanMapWarningMsg().compose(RxLife.with((LifecycleOwner) mView).bindOnDestroy())
              .subscribe(response->{
                  mView.updateScanWarning(response);
              });
    }





    /**
     * Stops all polling and resets progress to 0. stopForceSaveMap then finishes through
     * getSavePoint.
     */
    @Override
    public void startForceSaveMap() {
        stopTimer();
        mView.setSaveMapProgress(0);
    }

    @Override
    public void stopForceSaveMap() {
        getSavePoint();
    }

    @Override
    public void addPosition(String inputString, int type, boolean isClear) {

        // HttpHelper.initThread sets the schedulers for this request instead of explicit
        // subscribeOn and observeOn calls.
        HttpHelper.initThread(scanMapService
                .addPosition(inputString,type,isClear,""))
                .subscribe(new BaseSubscriber<CommonResponseBean<String>>(mView) {
                    @Override
                    public void onNext(CommonResponseBean<String> listCommonResponseBean) {
                        if (listCommonResponseBean.isSuccessed()) {
                            // Type picks the marker: 0 initial, 1 yellow, 2 green, 3 rfid. Any
                            // other type keeps the init_position default, so type 7 draws like
                            // type 0.
                            int color = R.drawable.init_position;
                            switch (type) {
                                case 0:
                                    color = R.drawable.init_position;
                                    break;
                                case 1:
                                    color = R.drawable.yellow_position;
                                    break;
                                case 2:
                                    color = R.drawable.green_position;
                                    break;
                                case 3:
                                    color = R.drawable.rfid_position;
                                    break;
                            }
                            mView.scanAddPoint(inputString, color);
                        } else {
                            mView.showToast(listCommonResponseBean.getMsg());
                        }
                    }
                });
    }

    //获取保存点信息
    final void getSavePoint(){
        // Drops cached bitmaps and sets progress to 200. It then asks the robot's initialization
        // status which map is now current.
        BitmapManager.getInstance().clearAllCache();
        mView.setSaveMapProgress(200);

      // This call uses RxJava 2, which is why the io.reactivex main-thread scheduler is spelled
      // out instead of the rx.android one imported above.
      Api.INSTANCE.initializeStatus()
              .rx()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<GsResponseBean<InitializeStatus>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull GsResponseBean<InitializeStatus> response) {
                        // A successful reply with a non-empty current map adopts it as mapName and
                        // the app map name and posts "WAIT". Any other reply posts "NO_USE_MAP".
                        if(response.getSuccessed()&&!"".equals(response.getData().getCurrentMap())){
                            MainApplication.getInstance().setMapName(response.getData().getCurrentMap());
                            mapName=response.getData().getCurrentMap();
                            RxBus.getDefault().post(1,"WAIT");
                        }else{
                            RxBus.getDefault().post(1, "NO_USE_MAP");
                        }
                    }
                    @Override
                    public void onError(@NonNull Throwable e) {
                        // On failure the screen is still left, the same way as on completion,
                        // after "NO_USE_MAP" is posted.
                        RxBus.getDefault().post(1, "NO_USE_MAP");
                        startToActivity();
                        ifNotNullFinishedActivity();
                    }
                    @Override
                    public void onComplete() {
                        // Navigation happens here rather than in onNext, so it runs once after the
                        // status has been handled.
                        startToActivity();
                        ifNotNullFinishedActivity();
                    }
                });
    }

    /**
     * Finishes the activity when a view exists, then always runs onDestory. Timers and navigation
     * are stopped even with no view.
     */
    private void ifNotNullFinishedActivity(){
        if(mView!=null){
            mView.finishActivity();
        }
        onDestory();
    }

    /**
     * onConfirm runs before the dialog is dismissed. In the save flow, getSavePoint starts from
     * this button.
     */
    final void showDetectSimilarPointResult( List<SimilarPointBean> pointList, Function0<Unit> onConfirm) {
          new SimilarPointsDialog(mContext)
                  .setPointList(pointList)
                  .onConfirmClickListener(new Function1<Dialog, Unit>() {
                      @Override
                      public Unit invoke(Dialog dialog) {
                          onConfirm.invoke();
                          dialog.dismiss();
                          return Unit.INSTANCE;
                      }
                  }).show();
    }

    /**
     * The dialog cannot be cancelled by back press, so the user must choose. Confirming syncs the
     * map to the server; declining navigates onward and finishes.
     */
    private void showSyncMapToServerDialog() {
        MaterialSelectDialog dialog = new MaterialSelectDialog(mContext);
        dialog.setCancelable(false);
        dialog.show();
        dialog.setTvTitle(mView.getStr(R.string.prompt));
        dialog.setTvContent(mView.getStr(R.string.sync_map_to_server));
        dialog.setSelectClick(new MaterialSelectDialog.SelectDialogClick() {
            @Override
            public void sureClick() {
                syncMapToServer();
            }

            @Override
            public void cancelClick() {
                startToActivity();
                ifNotNullFinishedActivity();
            }
        });
    }

    /**
     * doOnTerminate finishes the activity on both success and error. onNext shows either the
     * success text or the server message, then navigates onward.
     */
    private void syncMapToServer() {
        HttpHelper.initThread(scanMapService.syncMapToServer(1, mapName))
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        ifNotNullFinishedActivity();
                    }
                })
                .subscribe(new BaseSubscriber<CommonResponseBean<String>>(mView) {
                    @Override
                    public void onNext(CommonResponseBean<String> message) {
                        ToastUtil.showToast(message.isSuccessed()?mView.getStr(R.string.add_success):message.getMsg());
                        startToActivity();
                    }
                });
    }


    /**
     * Each subscription is cancelled only if it exists and is still active, so this can be called
     * repeatedly or before any timer was started.
     */
    private void stopTimer(){
        if(isStopTimerSub!=null&&!isStopTimerSub.isUnsubscribed()){
            isStopTimerSub.unsubscribe();
        }
        if(scanGsTimerSub!=null&&!scanGsTimerSub.isUnsubscribed()){
            scanGsTimerSub.unsubscribe();
        }
        if (scanReflectivityTimerSub != null && !scanReflectivityTimerSub.isUnsubscribed()) {
            scanReflectivityTimerSub.unsubscribe();
        }
    }

    /**
     * Only the previous live-map subscription is cancelled here. startScanReflectivityMap below
     * replaces its own subscription in the same way.
     */
    @Override
    public void startScanMap() {
        if(scanGsTimerSub!=null&&!scanGsTimerSub.isUnsubscribed()){
            scanGsTimerSub.unsubscribe();
        }

        //时时读map
        scanGsTimerSub=
                scanMapService.scanMapPng()
                        .filter(new Func1<Response<ResponseBody>, Boolean>() {
                                    @Override
                                    public Boolean call(Response<ResponseBody> responseBodyResponse) {
                                        // JSON replies that carry no Content-MD5 header are
                                        // dropped, so they are never written over the cached
                                        // image.
                                        return !"application/json".equalsIgnoreCase(responseBodyResponse.headers().get("Content-Type")) ||
                                                responseBodyResponse.headers().get("Content-MD5") != null;
                                    }
                                }
                        )
                        .map(Response::body)
                        .map(responseBody -> {
                            // Every poll overwrites the same cache file, named from the md5 of a
                            // fixed key.
                            String path=BitmapManager.GS_MAP_CACHE_PATH+ DhhKotlinKitKt.md5("scan_map_name____temp");
                            HttpHelper.writeResponseToDisk(responseBody,path);
                            return path;
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(input -> {
                            // Reads the image's dimensions. If they differ from the stored size,
                            // overlays are cleared, the size is stored and points are redrawn. For
                            // example, growing from 400×300 to 400×320 triggers a redraw with the
                            // new height.
                            RectF rectF= BitmapManager.getBitmapSize(input);
                            Log.d("scan_map_png","width:"+mapWidth);
                            Log.d("scan_map_png","height:"+mapHeight);
                            Log.d("scan_map_png","rectF.width:"+rectF.width());
                            Log.d("scan_map_png","rectF.height:"+rectF.height());
                            if(mapWidth!=rectF.width()||mapHeight!=rectF.height()){
                                mView.removeAllView();
                                mapWidth= (int) rectF.width();
                                mapHeight= (int) rectF.height();
                                getInitPositionList();
                            }
                            return input;
                        })
                        .onBackpressureLatest()
                .timeout(20, TimeUnit.SECONDS)
                .compose(new LoopTransformer<>(5000, Integer.MAX_VALUE, s->false,s->true))
                .distinctUntilChanged(s->{
                    // The emitted path never changes, so duplicates are detected by the md5 of the
                    // file's content; an unchanged image does not refresh the view.
                    return DhhKotlinKitKt.md5(new File(s));
                })
                .observeOn(AndroidSchedulers.mainThread())
                        .flatMap(path -> mView.setImageView(null, true))
                        .retry()
                        .doOnNext(new Action1<String>() {
                            @Override
                            public void call(String s) {
                                // With the path toggle on, every new image also fetches the
                                // scanning main path.
                                if(isPathCheck){
                                    updateScanPath();
                                }
                            }
                        })
                        .subscribe(new BaseSubscriber<String>(){
                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                                Log.d("scan_map_png","complete");
                            }

                            @Override
                            public void onNext(String s) {
                                Log.d("scan_map_png",s);
                                // When KUtilsHelp.INSTANCE.isRobotS() is true, each refreshed
                                // image also starts cost-map sync in the view.
                                if (KUtilsHelp.INSTANCE.isRobotS()) {
                                    mView.startSyncCostMapData();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // retry() above resubscribes on upstream errors, including the
                                // 20-second timeout. Only errors raised after it reach this
                                // handler.
                                e.printStackTrace();
                            }
                        });

        // Reflectivity polling runs alongside the live map. It returns without a request when its
        // toggle is off.
        startScanReflectivityMap();
    }


    /**
     * Fetches the main path of the scan in progress, converts each bean's Y in place and hands the
     * list to the view. Unsuccessful replies and errors leave the current overlay as it is.
     */
    public void updateScanPath() {
        scanMapService.scanningMainPath()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<CommonResponseBean<List<PathDataBean>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(CommonResponseBean<List<PathDataBean>> listCommonResponseBean) {
                        if (listCommonResponseBean.isSuccessed()) {
                            List<PathDataBean> path = listCommonResponseBean.getData();
                            for (PathDataBean bean : path) {
                                bean.convertY();
                            }
                            mView.setMainPath(path);
                        }
                    }
                });

    }

    /**
     * The previous subscription is cancelled first, so turning the toggle on again does not start
     * a second poll.
     */
    public void startScanReflectivityMap() {
     if (scanReflectivityTimerSub != null && !scanReflectivityTimerSub.isUnsubscribed()) {
          scanReflectivityTimerSub.unsubscribe();
     }

     // fromCallable reads the flag when subscribed. When it is false the filter stops the chain
     // before scanMapReflectivityPng is called.
     scanReflectivityTimerSub = Observable.fromCallable(() -> isReflectivityCheck)
             .filter(isCheck -> isCheck)
             .flatMap(isCheck -> scanMapService.scanMapReflectivityPng())
             .filter(responseBodyResponse -> !"application/json".equalsIgnoreCase(responseBodyResponse.headers().get("Content-Type")) ||
                     responseBodyResponse.headers().get("Content-MD5") != null
             )
             .map(Response::body)
             .map(responseBody -> {
               // Uses its own cache file, keyed by SCAN_MAP_REFLECTIVITY, apart from the live map
               // file.
               String path=BitmapManager.GS_MAP_CACHE_PATH+ DhhKotlinKitKt.md5(SCAN_MAP_REFLECTIVITY);
               HttpHelper.writeResponseToDisk(responseBody,path);
               return path;
             })
             .subscribeOn(Schedulers.io())
             .observeOn(AndroidSchedulers.mainThread())
             .onBackpressureLatest()
             .timeout(20, TimeUnit.SECONDS)
             .compose(new LoopTransformer<>(5000, Integer.MAX_VALUE, s -> false, s -> true))
             .distinctUntilChanged(s-> {return DhhKotlinKitKt.md5(new File(s));})
             .observeOn(AndroidSchedulers.mainThread())
             .retry()
             .subscribe(new BaseSubscriber<String>() {
                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                            }

                            @Override
                            public void onNext(String s) {
                                // Each content change shows the reflectivity layer from the
                                // freshly written file.
                                mView.showReflectivityMapView(true, new File(s));
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                            }
                        }
             );
    }


    /**
     * Polls isStopScanFinished through LoopTransformer. Both predicates throw GsException for an
     * unsuccessful reply, which ends the chain in onError. The first predicate returns whether the
     * data is the string "true".
     */
    @Override
    public void startSavingTimer() {
        if (isStopTimerSub != null && !isStopTimerSub.isUnsubscribed()) {
            isStopTimerSub.unsubscribe();
        }
        isStopTimerSub = scanMapService
                .isStopScanFinished()
                .compose(new LoopTransformer<>(1000, 5, bean -> {
                    Debug.d("zyx", "loop result:" + "true".equals(bean.getData()));
                    if (!bean.isSuccessed()) {
                        throw new GsException(bean.getMsg());
                    }
                    return "true".equals(bean.getData());
                }, bean -> {
                    if (!bean.isSuccessed()) {
                        throw new GsException(bean.getMsg());
                    }
                    return true;
                }))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResponseBean<String>>() {
                    @Override
                    public void onNext(CommonResponseBean<String> stringCommonResponseBean) {
                        Debug.d("zyx","ScanMap result:"+stringCommonResponseBean.isSuccessed());
                        if (stringCommonResponseBean.isSuccessed()) {
                            BitmapManager.getInstance().clearAllCache();
                            String data = stringCommonResponseBean.getData();
                            Debug.d("ScanMapPresenterImpl",data);
                            double num = 0d;
                            try {
                                // Data is read as a fraction. "0.45" becomes progress 45. A
                                // non-number such as "true" throws NumberFormatException and
                                // leaves progress at 0.
                                num=Double.valueOf(data);
                            } catch (NumberFormatException e) {
                                Debug.d("ScanMapPresenterImpl","e:"+e);
                            }
                            mView.setSaveMapProgress((int)(num*100));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed save posts "NO_USE_MAP", drops cached bitmaps and reports
                        // progress 101.
                        RxBus.getDefault().post(1, "NO_USE_MAP");
                        BitmapManager.getInstance().clearAllCache();
                        if (mView != null) {
                            mView.setSaveMapProgress(101);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // On completion, progress is set to 100. With no map name it goes straight
                        // to getSavePoint; otherwise similar-point detection runs first.
                        mView.setSaveMapProgress(100);
                        ToastUtil.showToast(R.string.save_success);
                        if(mapName==null){
                            getSavePoint();
                        }else{
                            DetectSimilarPointHelper.Companion.getHelper().startDetectMap(mapName)
                                    .subscribeResult(
                                            resultBean -> {
                                                // If any similar positions are found, for example
                                                // two, getSavePoint waits for the dialog's confirm
                                                // button. The other two detection callbacks call it
                                                // directly.
                                                if (resultBean.getSimilarPositions().size() > 0) {
                                                    showDetectSimilarPointResult(
                                                            resultBean.getSimilarPositions(),
                                                            () -> {
                                                                getSavePoint();
                                                                return Unit.INSTANCE;
                                                            }
                                                    );
                                                }else{
                                                    getSavePoint();
                                                }
                                                return Unit.INSTANCE;
                                            },
                                            () -> {
                                                getSavePoint();
                                                return Unit.INSTANCE;
                                            },
                                            () -> {
                                                getSavePoint();
                                                return Unit.INSTANCE;
                                            });
                        }

                    }
                });

    }

    @Override
    public boolean isScanMap() {
        // Reads the app-wide status, which is shared with the rest of the app rather than held by
        // this presenter.
        return "SCANNING_MAP".equals(MainApplication.getInstance().sweeperStatus);
    }

    @Override
    public void initMapData() {
        requestData();
    }

    @Override
    public void restoreData() {
        // Recovers state after the screen reopens. A SCANNING_MAP or SAVING_MAP work type is
        // copied into sweeperStatus and the buttons are refreshed. IDLE and other types change
        // nothing.
        homeService.currentWorkStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResponseBean<CurrentWorkStatusBean>>() {
                    @Override
                    public void onNext(CommonResponseBean<CurrentWorkStatusBean> bean) {
                        if (bean.isSuccessed()) {
                            CurrentWorkStatusBean statusBean = bean.getData();
                            if (!statusBean.getWork_status().getWork_type().equals("IDLE")) {
                                switch (statusBean.getWork_status().getWork_type()) {
                                    case "SCANNING_MAP":
                                        MainApplication.getInstance().sweeperStatus = "SCANNING_MAP";
                                        mView.selectFAB();
                                        mView.dismissDialog();
                                        break;
                                    case "SAVING_MAP":
                                        MainApplication.getInstance().sweeperStatus = "SAVING_MAP";
                                        mView.selectFAB();
                                        mView.dismissDialog();
                                        break;
                                }
                            }

                        }
                    }
                });
    }

    @Override
    public void setPathCheck(boolean isPathCheck) {
        // Off clears the path overlay at once. On fetches it once now, and startScanMap keeps it
        // updated with each new image.
        this.isPathCheck = isPathCheck;
      if (!isPathCheck) {
          mView.setMainPath(new ArrayList<>());
      } else {
          updateScanPath();
      }
    }

    @Override
    public void setReflectivityCheck(boolean isReflectivityCheck) {
     // Off cancels reflectivity polling and hides the layer. On restarts polling through
     // startScanReflectivityMap.
     this.isReflectivityCheck = isReflectivityCheck;
     if (!isReflectivityCheck) {
         if (scanReflectivityTimerSub != null && !scanReflectivityTimerSub.isUnsubscribed()) {
             scanReflectivityTimerSub.unsubscribe();
         }
         mView.showReflectivityMapView(false, null);
     } else {
         startScanReflectivityMap();
     }
    }

    @Override
    public void startNavigation(WorldPhitsBean worldPhitsBean) {
        mView.showLoadingDialog();
        // The target point is sent as a JSON tree under the key "worldPoint".
        JsonObject jsonObject = new JsonObject();
        jsonObject.add("worldPoint", GsonUtlis.GSON.toJsonTree(worldPhitsBean));
        scanMapService.scanForNavigateStart(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // The loading dialog is dismissed whether the request succeeds or fails.
                        mView.dismissDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.dismissDialog();
                    }
                });
    }

    @Override
    public void stopNavigation() {
        // Fire-and-forget request. Replies and errors are ignored. onDestory, cancel and save all
        // call it.
        scanMapService.scanForNavigateStop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    @Override
    public String getMapName() {
        // Returns null until a map name has been set or adopted from the robot.
        return mapName;
    }
}
