/*
 * Drives the home screen of the robot controller app: it fills a grid of feature keys, routes taps
 * to components or activities, and works out the robot's state to decide which features are
 * enabled. setData starts a chain of HTTP calls: work status, then, if the robot is idle, the map
 * list, then the initialize status, then the last saved point. The chain ends in a status string
 * such as NO_MAP, NO_USE_MAP or WAIT. Each status, and each one posted on the CHANGE_APP_STATUS
 * bus event, goes through changeMainStatus into MainApplication.sweeperStatus, and then the grid
 * is rebound. initAdapter must run before any status change arrives, because changeMainStatus uses
 * the adapter it creates. initWebSocket forwards device-status and notice messages from the socket
 * onto the bus and reads the scrubber width parameter.
 */
package com.gs.gscontroler.home.presenterimpl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.billy.cc.core.component.CC;
import com.veldenia.commonutillib.http.RxWebSocket;
import com.veldenia.commonutillib.rx.RxLife;
import com.veldenia.commonutillib.util.DhhKotlinKitKt;
import com.google.gson.JsonObject;
import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseSubscriber;
import com.gs.gscontroler.base.MainApplication;
import com.gs.gscontroler.base.RxBusType;
import com.gs.gscontroler.base.rxlifecycle.RxLifecycle;
import com.gs.gscontroler.bean.CommonResponseBean;
import com.gs.gscontroler.bean.CurrentInitializeStatusBean;
import com.gs.gscontroler.bean.CurrentWorkStatusBean;
import com.gs.gscontroler.bean.MapListBean;
import com.gs.gscontroler.bean.PositionListBean;
import com.gs.gscontroler.bean.SetConfigBean;
import com.gs.gscontroler.home.FeaturesRouter;
import com.gs.gscontroler.home.presenter.MainPresenter;
import com.gs.gscontroler.home.service.HomeService;
import com.gs.gscontroler.home.view.MainView;
import com.gs.gscontroler.http.GsUrl;
import com.gs.gscontroler.http.HttpHelper;
import com.gs.gscontroler.mapmange.activity.ScanMapActivity_;
import com.gs.gscontroler.route.activity.RouteDriveActivity_;
import com.gs.gscontroler.util.BitmapManager;
import com.gs.gscontroler.util.Debug;
import com.gs.gscontroler.util.FileUtil;
import com.gs.gscontroler.util.GsonUtlis;
import com.gs.gscontroler.util.KUtilsHelp;
import com.gs.gscontroler.util.RxBus;
import com.gs.gscontroler.view.recyclerview.CommonAdapter;
import com.gs.gscontroler.view.recyclerview.GsViewHolder;
import com.gs.gscontroler.view.recyclerview.OnItemClickListener;
import com.veldenia.easy.mapedit.RoadNetHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MainPresenterImpl implements MainPresenter {
    MainView mView;
    /**
     * Null until initAdapter runs; changeMainStatus calls notifyDataSetChanged on it.
     */
    CommonAdapter<String> mCommonAdapter;
    /**
     * Feature keys, not display text; the adapter maps each key to a label, icon and enabled state
     * through FeaturesRouter.
     */
    private List<String> featuresList;
    private HomeService homeService;

    public MainPresenterImpl(MainView mainView) {
        mView = mainView;
        featuresList = new ArrayList<>();
        initFeaturesListData();
        homeService = HttpHelper.getInstance().createService(HomeService.class, GsUrl.ROBOT_HTTP_URL);
        // Bound to the view's destroy; MapChoosePresenterImpl posts NO_INIT and WAIT here, and the
        // 1001 notice handler posts WAIT.
        RxBus.getDefault().toObservable(RxBusType.home.CHANGE_APP_STATUS, String.class)
                .compose(RxLifecycle.with(mainView).<String>bindOnDestroy())
                .subscribe(new BaseSubscriber<String>() {

                    @Override
                    public void onNext(String s) {
                        changeMainStatus(s);
                    }
                });
    }

    private void initFeaturesListData() {
        // Cleared first so that a repeated call does not duplicate keys; the order added is the
        // order shown in the grid.
        featuresList.clear();
        featuresList.add("MAP_MANAGER");
        featuresList.add("RECORD_PATH");
        featuresList.add("ROBOT_SETTING");
        featuresList.add("PERIPHERAL_MANAGER");
        featuresList.add("DEPLOY_MODE");
        KUtilsHelp.INSTANCE.initFeatures(featuresList);
    }


    @Override
    public RecyclerView.Adapter initAdapter() {
        // The view must also be a Context (and an Activity for the component calls below), or
        // these casts throw ClassCastException.
        mCommonAdapter = new CommonAdapter<String>((Context) mView, R.layout.item_main_features, featuresList) {
            @Override
            public void convert(GsViewHolder holder, String s) {
                // Label, icon and enabled state are read again on every bind, so a
                // notifyDataSetChanged after a status change shows the new enabled state.
                holder.setText(R.id.tv_item_main_features_name, FeaturesRouter.getInstance().getFeaturesName(s));
                holder.setImageResource(R.id.iv_item_main_features_icon, FeaturesRouter.getInstance().getFeaturesIcon(s));
                holder.setEnable(R.id.rl_item_main_features_layout, FeaturesRouter.getInstance().getFeaturesEnable(s));
                holder.setEnable(R.id.ll_item_main_features_root, FeaturesRouter.getInstance().getFeaturesEnable(s));
            }
        };
        mCommonAdapter.setOnItemClickListener(new OnItemClickListener<String>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, String s, int position) {
                // These keys open actions of named CC components; any other key is resolved to an
                // activity class by startNewActivity.
                if ("PERIPHERAL_MANAGER".equals(s)) {
                    CC.obtainBuilder("SettingComponentCC")
                            .setContext((Activity) mView).setActionName("actionManageList").build().call();
                } else if ("DEPLOY_MODE".equals(s)) {
                    CC.obtainBuilder("SettingComponentCC")
                            .setContext((Activity) mView).setActionName("deployMode").build().call();
                } else if ("SITE_SETTING".equals(s)) {
                    // Uses the tapped view's context rather than the cast view.
                    CC.obtainBuilder("Elevator").setContext(view.getContext()).setActionName("SiteMainActivity").build().call();
                } else {
                    Intent intent = new Intent();
                    startNewActivity(s, intent);
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, String s, int position) {
                return false;
            }
        });
        return mCommonAdapter;
    }

    private void startNewActivity(String s, Intent intent) {
        // Only MAP_MANAGER and RECORD_PATH add extras; every other key falls through with an empty
        // intent.
        switch (s) {
            case "MAP_MANAGER":
                // Passes the presenter class itself as a Serializable extra, so the opened screen
                // can pick which list presenter to use.
                intent.putExtra("classZ", MapSelectPresenterImpl.class);
                break;
            case "RECORD_PATH":
                String mapName = MainApplication.getInstance().getMapName();
                // Recording a path needs a current map, so a null or empty name shows a toast and
                // returns before any activity starts.
                if (mapName == null || mapName.isEmpty()) {
                    mView.showToast(mView.getStr(R.string.please_select_a_map));
                    return;
                }
                intent.putExtra("mapName", mapName);
                break;
        }
        // The target class name comes from FeaturesRouter for the key and is resolved inside the
        // app's own package.
        intent.setClassName(MainApplication.packageName, FeaturesRouter.getInstance().getFeaturesPath(s));
        mView.startOtherActivity(intent);
    }

    @Override
    public void setData(String otherData, Subscriber subscriber) {
        BitmapManager.getInstance().clearAllCache();
        //判断主板初始化状态，决定主页面按钮的状态改变
        checkInitStatus();
    }

    private void checkInitStatus() {
        // The dialog stays open across the chained calls; each branch that ends the chain
        // dismisses it.
        mView.showLoadingDialog(false);
        homeService.currentWorkStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResponseBean<CurrentWorkStatusBean>>(mView) {
                    @Override
                    public void onNext(CommonResponseBean<CurrentWorkStatusBean> bean) {
                        if (bean.isSuccessed()) {
                            CurrentWorkStatusBean data = bean.getData();
                            // IDLE continues to the map check; any other work type reopens the
                            // screen for the job in progress. For example, RECORDING_PATH stores
                            // the map and path names and opens RouteDriveActivity_ with type "0",
                            // while RECORDING_AREA opens the same activity with type "1" and
                            // stores no path name.
                            if (!data.getWork_status().getWork_type().equals("IDLE")) {
                                String work_type = data.getWork_status().getWork_type();
                                mView.dismissDialog();
                                switch (work_type) {
                                    case "RECORDING_PATH":
                                        MainApplication.getInstance().setMapName(data.getWork_status().getCurrent_map_name());
                                        MainApplication.getInstance().setPathName(data.getWork_status().getCurrent_path_name());
                                        changeMainStatus(work_type);

                                        Intent intent2 = new Intent((Context) mView, RouteDriveActivity_.class);
                                        intent2.putExtra("type", "0");
                                        intent2.putExtra("mapName", data.getWork_status().getCurrent_map_name());
                                        mView.startOtherActivity(intent2);
                                        break;
                                    case "SCANNING_MAP":
                                        MainApplication.getInstance().setMapName(data.getWork_status().getCurrent_map_name());
                                        changeMainStatus(work_type);

                                        Intent intent3 = new Intent((Context) mView, ScanMapActivity_.class);
                                        intent3.putExtra("mapName", data.getWork_status().getCurrent_map_name());
                                        mView.startOtherActivity(intent3);
                                        break;
                                    case "RECORDING_AREA":
                                        MainApplication.getInstance().setMapName(data.getWork_status().getCurrent_map_name());
                                        changeMainStatus(work_type);

                                        Intent intent4 = new Intent((Context) mView, RouteDriveActivity_.class);
                                        intent4.putExtra("type", "1");
                                        intent4.putExtra("mapName", data.getWork_status().getCurrent_map_name());
                                        mView.startOtherActivity(intent4);

                                        break;
                                    case "SAVING_MAP":
                                        MainApplication.getInstance().setMapName(data.getWork_status().getCurrent_map_name());
                                        changeMainStatus(work_type);

                                        // SAVING_MAP opens the scan screen without a mapName
                                        // extra; the name is only kept in MainApplication.
                                        Intent intent5 = new Intent((Context) mView, ScanMapActivity_.class);
                                        mView.startOtherActivity(intent5);
                                        break;
                                    default:
                                        // An unknown work type only shows a toast; the home status
                                        // is left as it was.
                                        mView.showToast(mView.getStr(R.string.robot_status_is_wrong));
                                        break;
                                }
                            } else {
                                getMapList();
                            }

                        } else {
                            mView.dismissDialog();
                            mView.showToast(bean.getMsg());
                        }
                    }
                });
    }

    /**
     * A null response, null data or an empty list gives NO_MAP and ends the chain; otherwise the
     * status becomes NO_USE_MAP, and the list is passed on so the robot's current map can be
     * checked against it.
     */
    public void getMapList() {
        homeService.getMapList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResponseBean<List<MapListBean>>>(mView) {
                    @Override
                    public void onNext(CommonResponseBean<List<MapListBean>> bean) {
                        if (bean == null || bean.getData() == null || bean.getData().size() == 0) {
                            mView.dismissDialog();
                            changeMainStatus("NO_MAP");
                        } else {
                            changeMainStatus("NO_USE_MAP");
                            getInitStatus(bean.getData());
                        }
                    }
                });
    }

    private void changeMainStatus(String status) {
        // Writes the shared global status that FeaturesRouter recomputes the feature states from,
        // then rebinds every grid item.
        MainApplication.getInstance().sweeperStatus = status;
        FeaturesRouter.getInstance().changeFieaturesListStatus();
        mCommonAdapter.notifyDataSetChanged();
    }


    @Override
    public void onDestory() {

    }

    private void getInitStatus(List<MapListBean> l) {
        homeService.currentInitializeStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CurrentInitializeStatusBean>(mView) {
                    @Override
                    public void onNext(CurrentInitializeStatusBean currentInitializeStatusBean) {
                        // A null or empty current map skips the lookup and goes straight to the
                        // last saved point.
                        if (currentInitializeStatusBean.getCurrentMap() != null && !"".equals(currentInitializeStatusBean.getCurrentMap())) {

                            // The list is already in memory, so toBlocking finishes at once. For
                            // example, current map "A" and list [A, B] gives true, and the status
                            // becomes WAIT; current map "C" gives false, and the status stays
                            // NO_USE_MAP.
                            boolean haveM = Observable.from(l).exists(new Func1<MapListBean, Boolean>() {
                                @Override
                                public Boolean call(MapListBean bean) {
                                    return currentInitializeStatusBean.getCurrentMap().equals(bean.getName());
                                }
                            }).toBlocking().firstOrDefault(false);
                            if (haveM) {
                                MainApplication.getInstance().setMapName(currentInitializeStatusBean.getCurrentMap());
                                changeMainStatus("WAIT");
                            } else {
                                getSavePoint(l);
                            }
                            // Dismissed on this path only; when getSavePoint is called, it
                            // dismisses the dialog itself once its response arrives.
                            mView.dismissDialog();
                        } else {
                            getSavePoint(l);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    private void getSavePoint(List<MapListBean> mapListBeans) {
        homeService.getLastPoint().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResponseBean<PositionListBean>>(mView) {
                    @Override
                    public void onCompleted() {
                        Debug.d("1", "1");
                    }

                    @Override
                    public void onNext(CommonResponseBean<PositionListBean> positionListBeanCommonResponseBean) {
                        // On success, the cached map image for the map of the last saved point is
                        // deleted; the home status is not changed here.
                        if (positionListBeanCommonResponseBean.isSuccessed()) {
                            mView.dismissDialog();
                            PositionListBean history = positionListBeanCommonResponseBean.getData();
                            String mapName = history.getMapName();
                            try {
                                // An empty map name skips the delete, and any exception from the
                                // delete is printed and swallowed, so the dialog is already
                                // dismissed either way.
                                if (!"".equals(mapName)) {
                                    FileUtil.deleteFileByPath(BitmapManager.GS_MAP_CACHE_PATH + mapName);

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            mView.dismissDialog();
                            mView.showToast(((Context)mView).getString(R.string.please_select_a_map));
                        }
                    }
                });

    }

    @Override
    @SuppressLint("CheckResult")
    public void initWebSocket() {
        // The socket streams use the RxJava 2 main-thread scheduler, fully qualified because the
        // RxJava 1 scheduler is imported for the HTTP calls. Each raw socket message is parsed as
        // a JsonObject and republished as DEVICE_STATUS.
        RxWebSocket.get(GsUrl.DEVICE_STATUS, 1, TimeUnit.DAYS)
                .map(s -> GsonUtlis.fromJson(s, JsonObject.class))
                .compose(RxLife.with((LifecycleOwner) mView).bindOnDestroy())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object -> RxBus.getDefault().post(RxBusType.home.DEVICE_STATUS, object));
        // Notice code 1001 marks the robot as ready: it posts WAIT to the home status and stores
        // the mapName field of the payload as the current map.
        RxWebSocket.INSTANCE.getNoticeStatus(1001).compose(RxLife.with((LifecycleOwner) mView).bindOnDestroy())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(element -> {
                    RxBus.getDefault().post(RxBusType.home.CHANGE_APP_STATUS, "WAIT");
                    MainApplication.getInstance().setMapName(element.getAsJsonObject().get("mapName").getAsString());
                });
        // Flattens the parameter list and keeps only the first scrubber-width entry; if none
        // matches, first signals an error, which the empty onError ignores.
        homeService.robotParamList()
                .compose(RxLifecycle.with(mView).bindOnDestroy())
                .flatMapIterable(CommonResponseBean::getData)
                .first(bean -> bean.getNamespace().equals("/device/scrubber/width"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<SetConfigBean>() {
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(SetConfigBean bean) {
                        if (bean.getNamespace().equals("/device/scrubber/width")) {
                            // A value that does not parse falls back to 0.75; the result is stored
                            // in the static sweeperWidth.
                            float width = DhhKotlinKitKt.toFloatOrDefault(bean.getValue(), 0.75F);
                            MainApplication.sweeperWidth = width;
                        } else if (RoadNetHelper.ROADNET_WIDTH_PARAM.equals(bean.getNamespace())) {
                            float width = (float) DhhKotlinKitKt.toDoubleOrDefault(bean.getValue(), 2.0);
                            RoadNetHelper.INSTANCE.updateRoadNetAdsorbWidth(width);
                        }
                    }
                });
    }
}
