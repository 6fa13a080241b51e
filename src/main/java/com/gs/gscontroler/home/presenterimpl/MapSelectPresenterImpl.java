/*
 * Presenter for the map list screen. setData creates the robot HTTP services, loads the map list
 * and then the scene parameters, and passes the list to changeList. If the scene call fails, the
 * map list still goes through. changeList rebuilds mapListBeen, sorts it by name or by creation
 * time, and settles which map is selected (mSelectBean). The adapter from initAdapter draws that
 * list and highlights the selection. Most button actions (expand, delete, rename, copy, restore,
 * edit, path freeze, scene binding) act on mSelectBean and report back through mView. Two RxBus
 * listeners re-sort or re-select from outside, and onDestory releases the websocket and bus
 * subscriptions.
 */
package com.gs.gscontroler.home.presenterimpl;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.billy.cc.core.component.CC;
import com.veldenia.commonutillib.base.GsAPP;
import com.veldenia.commonutillib.http.GsResponseBean;
import com.veldenia.commonutillib.http.RxWebSocket;
import com.veldenia.commonutillib.rx.RxLife;
import com.veldenia.commonutillib.ui.dialog.TipsDialog;
import com.veldenia.commonutillib.util.DhhKotlinKitKt;
import com.veldenia.commonutillib.util.GsMMKV;
import com.veldenia.commonutillib.util.GsToastKt;
import com.veldenia.commonutillib.util.LanguageUtils;
import com.veldenia.gsdatalib.GsSDK;
import com.veldenia.gsdatalib.http.Api;
import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseSubscriber;
import com.gs.gscontroler.base.GsException;
import com.gs.gscontroler.base.LoopTransformer;
import com.gs.gscontroler.base.MainApplication;
import com.gs.gscontroler.base.RxBusType;
import com.gs.gscontroler.base.rxlifecycle.RxLifecycle;
import com.gs.gscontroler.bean.CommonResponseBean;
import com.gs.gscontroler.bean.CurrentWorkStatusBean;
import com.gs.gscontroler.bean.ElevatorUpdateResult;
import com.gs.gscontroler.bean.LoadMapResult;
import com.gs.gscontroler.bean.MapListBean;
import com.gs.gscontroler.bean.SetMapSceneRequest;
import com.gs.gscontroler.commonInter.OnSureClick;
import com.gs.gscontroler.home.presenter.CommonHorListPresenter;
import com.gs.gscontroler.home.service.HomeService;
import com.gs.gscontroler.home.view.CommonHorListView;
import com.gs.gscontroler.http.GsUrl;
import com.gs.gscontroler.http.HttpHelper;
import com.gs.gscontroler.mapmange.activity.MapEditActivity_;
import com.gs.gscontroler.mapmange.activity.ScanMapActivity_;
import com.gs.gscontroler.mapmange.service.MapEditService;
import com.gs.gscontroler.mapmange.service.MapListService;
import com.gs.gscontroler.mapmange.service.ScanMapService;
import com.gs.gscontroler.util.BitmapManager;
import com.gs.gscontroler.util.Debug;
import com.gs.gscontroler.util.KUtilsHelp;
import com.gs.gscontroler.util.RxBus;
import com.gs.gscontroler.util.ToastUtil;
import com.gs.gscontroler.view.dialog.MaterialInputDialog;
import com.gs.gscontroler.view.dialog.MaterialSelectDialog;
import com.gs.gscontroler.view.recyclerview.CommonAdapter;
import com.gs.gscontroler.view.recyclerview.GsViewHolder;
import com.gs.gscontroler.view.recyclerview.OnItemClickListener;
import com.veldenia.gsview.kt.SpinnerBean;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.Collator;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Holds the screen's list state between calls. setView must come first, and initAdapter must run
 * before any list result arrives, because changeList calls mAdapter without a null check.
 */
public class MapSelectPresenterImpl implements CommonHorListPresenter {
    /**
     * Also cast to Context and LifecycleOwner throughout, so the view implementation has to be
     * both.
     */
    CommonHorListView mView;


    @Override
    public void setView(CommonHorListView commonHorListView) {
        this.mView = commonHorListView;
    }

    /**
     * Backing list handed to the adapter in initAdapter. changeList, deleteMap and the
     * constructor-time field all keep this one instance and change it in place, then notify the
     * adapter.
     */
    List<MapListBean> mapListBeen = new ArrayList<>();


    /**
     * These services stay null until setData creates them, so any action that uses them needs
     * setData to have run.
     */
    private MapEditService mMapEditService;
    private MapListService mService;
    HomeService homeService;

    CommonAdapter<MapListBean> mAdapter;

    private MaterialSelectDialog selectDialog;

    private MaterialInputDialog inputDialog;

    /**
     * 0 sorts by name; any other value sorts by creation time with the newest first. sortData
     * writes this value under the same key, and it is read back once when the presenter is built.
     */
    int mSortType = GsMMKV.INSTANCE.getMmkv().getInt("mapSelect1.9", 0);

    /**
     * Spinner entries built as (display, id) pairs from the scene parameters. They are replaced
     * only on a successful response, so a failed reload keeps the previous entries.
     */
    private final ArrayList<SpinnerBean> sceneParamsData = new ArrayList<>();

    /**
     * Subscription of the doSelect chain. initRobot disposes it to stop that chain, and onDestory
     * disposes it as well.
     */
    private Disposable disposableWebSocket;

    @Override
    public void setData(String mapName, Subscriber listener) {

        // Clearing and notifying first means a reload, such as the one restoreMap triggers, never
        // shows stale rows while the request is running.
        mView.showLoadingDialog(false);
        mapListBeen.clear();
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
        // The services are created again on each call rather than once per presenter.
        mService = HttpHelper.getInstance().createRobotService(MapListService.class);
        homeService = HttpHelper.getInstance().createService(HomeService.class, GsUrl.ROBOT_HTTP_URL);
        mMapEditService = HttpHelper.getInstance().createRobotService(MapEditService.class);
        scanMapService = HttpHelper.getInstance().createRobotService(ScanMapService.class);

        mView.setTitle(mView.getStr(R.string.map_list));

        mView.setTitleLeftBtnOnClick();

        // Opens the scan screen without a mapName extra, so it starts a new scan. doSelect opens
        // the same screen with the selected name to extend a map.
        mView.setAdd(view -> {
            mView.startOtherActivity(new Intent(((Context) mView), ScanMapActivity_.class));
        }, mView.getStr(R.string.scan_new_map) );
        // The map list response goes into flatMap, which fetches scene parameters in the caller's
        // locale and then emits the original list response. A scene error is turned back into that
        // same list response, so the list always reaches onNext.
        mService.getMapList()
                //加载场景数据, 失败时还不能影响地图加载
                .flatMap(new Func1<CommonResponseBean<List<MapListBean>>, Observable<CommonResponseBean<List<MapListBean>>>>() {
                    @Override
                    public Observable<CommonResponseBean<List<MapListBean>>> call(CommonResponseBean<List<MapListBean>> listCommonResponseBean) {
                        return scanMapService
                                .getSceneParams(LanguageUtils.Companion.getSingleInstance().getLocale().toString())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnNext(commonResponseBeanSceneParams -> {
                                    if (commonResponseBeanSceneParams.isSuccessed()) {
                                        sceneParamsData.clear();
                                        sceneParamsData.addAll(CollectionsKt.map(commonResponseBeanSceneParams.getData(), item -> new SpinnerBean(item.getDisplay(), item.getId())));
                                    }
                                })
                                .map(commonResponseBeanSceneParams -> listCommonResponseBean)
                                .onErrorReturn(throwable -> {
                                    return listCommonResponseBean;
                                });

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycle.<CommonResponseBean<List<MapListBean>>>with(mView).bindOnDestroy())
                .subscribe(new BaseSubscriber<CommonResponseBean<List<MapListBean>>>(mView) {
                    @Override
                    public void onNext(CommonResponseBean<List<MapListBean>> listCommonResponseBean) {

                        if (!listCommonResponseBean.isSuccessed()) {
                            mView.showToast(listCommonResponseBean.getMsg());
                            return;
                        }

                        // Stops on an empty list, because changeList falls back to element 0 and
                        // needs at least one map.
                        if (listCommonResponseBean.getData() == null || listCommonResponseBean.getData().size() == 0) {
                            return;

                        }
                        // changeList clears mapListBeen and refills it from the same data, so its
                        // ordering and selection are what the view finally shows.
                        mapListBeen.addAll(listCommonResponseBean.getData());
                        changeList(listCommonResponseBean.getData());
                    }
                });

        // Cancels any earlier listener first, so that repeated setData calls, such as the one
        // after a restore, do not stack up sort handlers.
        if (busSort != null) busSort.unsubscribe();
        // Listens on the bus channel keyed 5170. Each Integer received becomes the new sort type
        // through sortData.
        busSort = RxBus.getDefault().toObservable(5170, Integer.class)
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        if (o instanceof Integer) {
                            sortData((int) o);
                        }
                    }

                });

        // Same re-registration guard, for the rx2 bus listener keyed 5711.
        if (busSearch != null) busSearch.dispose();
        busSearch = com.veldenia.commonutillib.rx.RxBus.toListener(5711, String.class)
                .subscribe(value -> {
                    // Selects the first map whose name equals the received string. first() ends
                    // with an error when no map has that name, so the name has to be in
                    // mapListBeen.
                    mSelectBean = Observable.from(mapListBeen)
                            .filter(map -> {return map.getName().equals(value);})
                            .toBlocking().first();
                    // It is safe to pass the field itself: changeList copies the items into a
                    // temporary list while iterating and clears mapListBeen only in onCompleted.
                    changeList(mapListBeen);
                });

        // Asks whether elevator positions can be updated, and shows or hides the view's update
        // control from the answer. An error counts as false.
        Api.INSTANCE.canUpdateElevatorPosition(UUID.randomUUID().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> mView.showLoadingDialog())
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally(() -> mView.dismissDialog())
                .subscribe(new Observer<GsResponseBean<Object>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull GsResponseBean<Object> objectGsResponseBean) {
                        mView.showUpdateElevator(objectGsResponseBean.getSuccessed());
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        mView.showUpdateElevator(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Currently highlighted map, and the target of most actions. It stays null until changeList
     * first picks an entry.
     */
    MapListBean mSelectBean;
    /**
     * App map name recorded at the end of each changeList. The next changeList compares it with
     * the current app map to tell whether the in-use map changed in between.
     */
    String mapName;
    /**
     * Size of mapListBeen after the last changeList.
     */
    int mapListSize;

    /**
     * Subscription on the rx1 RxBus, while busSearch uses the rx2 bus, hence the different handle
     * types.
     */
    private Subscription busSort;

    private Disposable busSearch;

    /**
     * Compares with a Collator for the current app locale, so names order by language rules rather
     * than by raw char codes. A new Collator is fetched for every comparison.
     */
    Comparator<MapListBean> mComparatorForName = (bean, bean1) -> {
        return Collator.getInstance(LanguageUtils.Companion.getSingleInstance().getLocale()).compare(bean.getName(), bean1.getName());
    };
    /**
     * The arguments are swapped (bean1 before bean) to give descending order. A map created at
     * time 200 sorts ahead of one created at time 100.
     */
    Comparator<MapListBean> mComparatorForTime =
            (bean, bean1) -> Long.compare(getCreatedAtTime(bean1.getCreatedAt()), getCreatedAtTime(bean.getCreatedAt()));

    /**
     * Parses with the pattern yyyy-MM-dd HH:mm:ss. On a ParseException it returns 0, so maps with
     * unparseable dates sort last under the time comparator.
     */
    private long getCreatedAtTime(String createdAt) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",LanguageUtils.Companion.getSingleInstance().getLocale());
            return simpleDateFormat.parse(createdAt).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Observable.from runs synchronously here, so all onNext calls and onCompleted finish before
     * changeList returns. onNext builds tmp, and onCompleted swaps tmp into mapListBeen, sorts it,
     * notifies the adapter and settles the selection.
     */
    private void changeList(List<MapListBean> list) {
        List<MapListBean> tmp = new ArrayList<>();
        Observable.from(list).subscribe(new Subscriber<MapListBean>() {
            @Override
            public void onCompleted() {
                //重置data,为排序
                mapListBeen.clear();
                mapListBeen.addAll(tmp);
                // The sort runs after tmp was built, so it decides the final order, including the
                // position of the map placed first in onNext.
                if (mSortType == 0) {
                    Collections.sort(mapListBeen, mComparatorForName);
                } else {
                    Collections.sort(mapListBeen, mComparatorForTime);
                }

                mAdapter.notifyDataSetChanged();
                int size = mapListBeen.size();
                if (mSelectBean != null) {
                    MapListBean mapListBean;
                    // If nothing was recorded yet, or the app's map is still the one recorded last
                    // time, the previous selection is kept by name. Otherwise the in-use map
                    // changed, so it becomes the selection. Example: mSelectBean is B, the
                    // recorded and current app map are both A, so B stays selected.
                    if (mapName == null || mapName.equals(MainApplication.getInstance().getMapName())) {
                    mapListBean = Observable.from(mapListBeen)
                                .filter(bean -> bean.getName().equals(mSelectBean.getName()))
                            .toBlocking().firstOrDefault(null);
                    } else {
                        mapListBean = Observable.from(mapListBeen)
                                .filter(bean -> bean.getName().equals(MainApplication.getInstance().getMapName()))
                                .toBlocking().firstOrDefault(null);
                    }
                    // The wanted map is not in the new list, for example after it was deleted or
                    // renamed on the robot, so the first map in sorted order is selected instead.
                    if (mapListBean == null) {
                        mView.setMap(mapListBeen.get(0));
                        mSelectBean = mapListBeen.get(0);
                    } else {
                        mView.setMap(mapListBean);
                        mSelectBean = mapListBean;
                    }
                } else {
                    // Reached when no earlier selection exists and no entry matched the app's map
                    // name in onNext.
                    mView.setMap(mapListBeen.get(0));
                    mSelectBean = mapListBeen.get(0);
                }
                Debug.d("MapListPresenterImpl", 4);
                mapListSize = size;
                // Recorded for the comparison in the next changeList call.
                mapName = MainApplication.getInstance().getMapName();
                // mSelectBean is always an element of mapListBeen at this point, so indexOf finds
                // a valid position to scroll to.
                mView.scrollToVisible(mapListBeen.indexOf(mSelectBean));
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(MapListBean mapListBean) {
                // Only the first map matching the app's map name, and only when nothing is
                // selected yet, goes to the front and becomes the selection. Every other item is
                // appended in input order.
                if (mapListBean.getName().equals(MainApplication.getInstance().getMapName())
                        && mSelectBean == null) {
                    tmp.add(0,mapListBean);
                    mSelectBean = mapListBean;
                } else
                    tmp.add(mapListBean);
            }
        });

    }

    /**
     * Returns the live list. Its contents are replaced in place after each successful scene load.
     */
    public ArrayList<SpinnerBean> getSceneParamsData() {
        return sceneParamsData;
    }

    @Override
    public void onDestory() {
        disposeWebSocket();
        mView = null;
        busSort.unsubscribe();
        busSearch.dispose();
    }

    @Override
    public RecyclerView.Adapter initAdapter() {
        // Each row shows the explain label only for the map the app is using, and is drawn
        // selected when its name equals mSelectBean's name.
        mAdapter = new CommonAdapter<MapListBean>(((Context) mView), R.layout.item_execute_queue_list_hor, mapListBeen) {
            @Override
            public void convert(GsViewHolder holder, MapListBean mapListBean) {
                if (mapListBean.getName()
                        .equals(MainApplication.getInstance().getMapName())) {
                    holder.setVisible(R.id.tv_item_execute_list_hor_explain, View.VISIBLE);
                } else {
                    holder.setVisible(R.id.tv_item_execute_list_hor_explain, View.GONE);
                }
                holder.setImageResource(R.id.iv_item_execute_list_hor_icon, R.drawable.gc_selector_map_select_map_icon);
                holder.setText(R.id.tv_item_execute_list_hor_name, mapListBean.getName());

                if (mapListBean.getName().equals(mSelectBean.getName()))
                    holder.getConvertView().setSelected(true);
                else
                    holder.getConvertView().setSelected(false);
            }
        };
        // Clicks within 500 ms of the last accepted click are ignored. lastTime moves only on an
        // accepted click: with clicks at 1000, 1300 and 1600 ms, 1300 is dropped and 1600 is
        // accepted, because 600 is at least 500.
        mAdapter.setOnItemClickListener(new OnItemClickListener<MapListBean>() {
            private long lastTime = 0;
            @Override
            public void onItemClick(ViewGroup parent, View view, MapListBean mapListBean, int position) {
                long currentTime = System.currentTimeMillis();
                if ((currentTime - lastTime) < 500) {
                    return;
                }
                lastTime = currentTime ;
                mView.setMap(mapListBean);
                mSelectBean = mapListBean;
                // The full refresh is needed because both the old row and the new row change their
                // selected state.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, MapListBean mapListBean, int position) {
                // Returning false leaves long clicks unconsumed.
                return false;
            }
        });
        return mAdapter;
    }

    @Override
    public void select() {
        Api.INSTANCE.map(mSelectBean.getName(), "", "1")
                .rx()
                .compose(RxLife.with(((LifecycleOwner) mView)).bindOnDestroy())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> mView.showLoadingDialog())
                .doFinally(() -> mView.dismissDialog())
                .subscribe(gsResponseBean -> {
                    if (gsResponseBean.getSuccessed()) {
                        if (gsResponseBean.getData().getMapAreaLevel() == 3) {
                            MaterialSelectDialog materialSelectDialog = new MaterialSelectDialog(((Context) mView));
                            materialSelectDialog.setCanceledOnTouchOutside(false);
                            materialSelectDialog.show();
                            materialSelectDialog.setTvTitle(mView.getStr(R.string.warn));
                            materialSelectDialog.setTvContent(mView.getStr(R.string.expand_scan_map_area_max_warn));
                            return;
                        }
                        doSelect();
                    } else {
                        ToastUtil.showToast(gsResponseBean.getMsg());
                    }
                }, throwable -> {
                });
    }

    /**
     * Uses only the first device status (take(1)) and reads locationStatus, which defaults to
     * false. An unlocated robot goes to initRobot. A located robot has its current map compared
     * with mSelectBean: a mismatch goes to initRobot, a match opens the scan screen with that map
     * name to extend it.
     */
    private void doSelect() {
        disposableWebSocket = RxWebSocket.INSTANCE.getDeviceStatus()
                .map(item -> DhhKotlinKitKt.toBooleanOrDefault(item.get("locationStatus"), false))
                .distinctUntilChanged()
                .take(1)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(bool -> {
                    // Each check calls initRobot in doOnNext and then filters out false, so only
                    // the true case moves on.
                    if (!bool) {
                        initRobot();
                    }
                }).filter(bool -> bool)
                .flatMap(bool -> GsSDK.getRealTimeDataApi().initializeStatus().rx())
                .map(gsResponseBean -> mSelectBean.getName().equals(gsResponseBean.getData().getCurrentMap()))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(bool -> {
                    if (!bool) {
                        initRobot();
                    }
                })
                .filter(bool -> bool)
                .doOnSubscribe(disposable -> mView.showLoadingDialog())
                .doFinally(() -> mView.dismissDialog())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(bool -> {
                    Intent intent = new Intent(((Context) mView), ScanMapActivity_.class);
                    intent.putExtra("mapName", mSelectBean.getName());
                    mView.startOtherActivity(intent);
                }, throwable -> {
                });
    }

    /**
     * The null and isDisposed checks let this run before doSelect has ever started and more than
     * once.
     */
    private void disposeWebSocket() {
        if (disposableWebSocket != null && !disposableWebSocket.isDisposed()) {
            disposableWebSocket.dispose();
        }
    }

    /**
     * Disposing first stops the doSelect chain from inside its own doOnNext. It also triggers that
     * chain's doFinally, which dismisses its loading dialog before the prompt appears.
     */
    private void initRobot() {
        disposeWebSocket();
        MaterialSelectDialog materialSelectDialog = new MaterialSelectDialog(((Context) mView));
        materialSelectDialog.show();
        materialSelectDialog.setCanceledOnTouchOutside(false);
        materialSelectDialog.setTvTitle(mView.getStr(R.string.warn));
        materialSelectDialog.setTvContent(mView.getStr(R.string.expand_scan_map_need_init_robot_you_will_enter_init_view));
        materialSelectDialog.setSelectClick(new MaterialSelectDialog.SelectDialogClick() {
            @Override
            public void sureClick() {
                mView.showLoadingDialog(false);
                // Starts an asynchronous load of the selected map. A failed start is thrown as
                // GsException so the error path handles it. Otherwise isAsyncLoadMapFinished is
                // repeated through LoopTransformer with the values 3000 and 20, and a response
                // counts as done once it is successful and map_loaded is not "waiting".
                homeService.asyncLoadMap(mSelectBean.getName())
                        .flatMap(result -> {
                            if (!result.isSuccessed()) {
                                throw new GsException(result.getMsg());
                            }
                            return homeService.isAsyncLoadMapFinished()
                                    .compose(new LoopTransformer<CommonResponseBean<LoadMapResult>>(
                                            3000, 20,
                                            loadMapResultCommonResponseBean -> loadMapResultCommonResponseBean.isSuccessed()
                                                    && !"waiting".equals(loadMapResultCommonResponseBean.getData().getMap_loaded()),
                                            loadMapResultCommonResponseBean -> {
                                                return loadMapResultCommonResponseBean.isSuccessed()
                                                        && !"waiting".equals(loadMapResultCommonResponseBean.getData().getMap_loaded());
                                            }
                                    ));
                        })
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<CommonResponseBean<LoadMapResult>>() {
                            @Override
                            public void onNext(CommonResponseBean<LoadMapResult> commonResponseBean) {
                                if (commonResponseBean.isSuccessed()) {
                                    // Marks the app as not initialised, records the selected map
                                    // as the app's map, and then opens the initial point page so
                                    // the robot can be located on it.
                                    RxBus.getDefault().post(RxBusType.home.CHANGE_APP_STATUS, "NO_INIT");
                                    MainApplication.getInstance().setMapName(mSelectBean.getName());
                                    MainApplication.getInstance().goInitialPointPage((Context) mView);
                                } else {
                                    mView.showToast(commonResponseBean.getMsg());
                                }
                            }
                        });
            }

            @Override
            public void cancelClick() {

            }
        });

    }

    /**
     * On success the bitmap cache is cleared, the app map name follows the rename when the renamed
     * map was in use, and the bean is renamed in place. The list and the selection then show the
     * new name without a reload.
     */
    private void renameMap(final MapListBean mapListBean, final String newName) {
        mView.showLoadingDialog();
        mService.rename(mapListBean.getName(), newName)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResponseBean<String>>(mView) {
                    @Override
                    public void onNext(CommonResponseBean<String> stringCommonResponseBean) {
                        if (stringCommonResponseBean.isSuccessed()) {
                            BitmapManager.getInstance().clearAllCache();
                            if (MainApplication.getInstance().getMapName().equals(mapListBean.getName())) {
                                MainApplication.getInstance().setMapName(newName);
                            }
                            mView.showToast(mView.getStr(R.string.rename_success));
                            mapListBean.setName(newName);
                            mAdapter.notifyDataSetChanged();
                            mView.setMap(mapListBean);

                        } else {
                            mView.showToast(stringCommonResponseBean.getMsg());
                        }
                    }
                });
    }

    /**
     * A failed copy is toasted in doOnNext and then filtered out, so no reload happens. A
     * successful copy reloads the whole list and runs it through changeList, which keeps the
     * current selection by name instead of jumping to the copy.
     */
    private void copyMap(final MapListBean mapListBean, String newName) {
        mView.showLoadingDialog();
        mService.copyMap(mapListBean.getName(), newName)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<CommonResponseBean<String>>() {
                    @Override
                    public void call(CommonResponseBean<String> stringCommonResponseBean) {
                        if (!stringCommonResponseBean.isSuccessed()) {
                            mView.showToast(stringCommonResponseBean.getMsg());
                        }
                    }
                })
                .filter(CommonResponseBean::isSuccessed)
                .flatMap(stringCommonResponseBean ->
                        mService.getMapList())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResponseBean<List<MapListBean>>>(mView) {
                    @Override
                    public void onNext(CommonResponseBean<List<MapListBean>> listCommonResponseBean) {

                        if (!listCommonResponseBean.isSuccessed()) {
                            mView.showToast(listCommonResponseBean.getMsg());
                            return;
                        }
                        if (listCommonResponseBean.getData() != null && listCommonResponseBean.getData().size() != 0)
                            changeList(listCommonResponseBean.getData());
                    }
                });
    }
    /**
     * Clears the HTTP disk cache, then asks for confirmation. Only a confirm starts
     * syncMapToServer, and cancel does nothing.
     */
    private void showSyncMapToServerDialog(String mapName) {
        HttpHelper.clearDiskDataCache();
        MaterialSelectDialog dialog = new MaterialSelectDialog(((Context) mView));
        dialog.setCancelable(false);
        dialog.show();
        dialog.setTvTitle(mView.getStr(R.string.prompt));
        dialog.setTvContent(mView.getStr(R.string.sync_map_to_server));
        dialog.setSelectClick(new MaterialSelectDialog.SelectDialogClick() {
            @Override
            public void sureClick() {
                syncMapToServer(mapName);
            }

            @Override
            public void cancelClick() {
            }
        });
    }

    /**
     * Sends the sync request with the values 1 and the map name, then toasts add_success on
     * success or the server message otherwise.
     */
    private void syncMapToServer(String mapName) {
        HttpHelper.initThread(mMapEditService.syncMapToServer(1, mapName))
                .subscribe(new BaseSubscriber<CommonResponseBean<String>>(mView){
                    @Override
                    public void onNext(CommonResponseBean<String> stringCommonResponseBean) {
                        String result = stringCommonResponseBean.isSuccessed() ? mView.getStr(R.string.add_success) : stringCommonResponseBean.getMsg();
                        ToastUtil.showToast(result);
                    }
                });
    }

    /**
     * Asks for confirmation before deleting. On success the bitmap cache is cleared. If the
     * deleted map was in use, the app map name is emptied, the robot status is checked and the
     * view is cleared, and then the list entry is removed.
     */
    private void deleteMap(final MapListBean mapListBean) {
        selectDialog = new MaterialSelectDialog(((Context) mView));
        selectDialog.show();
        selectDialog.setSelectClick(new MaterialSelectDialog.SelectDialogClick() {
            @Override
            public void sureClick() {
                mView.showLoadingDialog();
                mService.deleteMap(mapListBean.getName())
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<CommonResponseBean<String>>(mView) {
                            @Override
                            public void onNext(CommonResponseBean<String> stringCommonResponseBean) {
                                if (stringCommonResponseBean.isSuccessed()) {
                                    BitmapManager.getInstance().clearAllCache();
                                    if (mapListBean.getName().equals(MainApplication.getInstance().getMapName())) {
                                        MainApplication.getInstance().setMapName("");
                                        getRobotStatus();
                                        mView.clearAll();
                                    }

                                    // Removes by instance and selects the first remaining entry,
                                    // if any map remains.
                                    mapListBeen.remove(mapListBean);
                                    if (!mapListBeen.isEmpty()) {
                                        mView.setMap(mapListBeen.get(0));
                                        mSelectBean = mapListBeen.get(0);
                                    }
                                    mAdapter.notifyDataSetChanged();

                                } else
                                    mView.showToast(stringCommonResponseBean.getMsg());


                            }
                        });
            }

            @Override
            public void cancelClick() {

            }
        });
        selectDialog.setTvTitle(mView.getStr(R.string.prompt));
        selectDialog.setTvContent(mView.getStr(R.string.delete) + "?");
    }

    /**
     * Only an IDLE work type posts NEED_INIT to the app status channel. Any other successful state
     * changes nothing, and a failure shows the server message.
     */
    public void getRobotStatus() {
        mService.currentWorkStatus()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResponseBean<CurrentWorkStatusBean>>() {
                    @Override
                    public void onNext(CommonResponseBean<CurrentWorkStatusBean> currentWorkStatusBeanCommonResponseBean) {
                        if (currentWorkStatusBeanCommonResponseBean.isSuccessed()) {
                            if ("IDLE".equals(currentWorkStatusBeanCommonResponseBean.getData().getWork_status().getWork_type())) {
                                RxBus.getDefault().post(RxBusType.home.CHANGE_APP_STATUS, "NEED_INIT");
                            }
                        } else
                            mView.showToast(currentWorkStatusBeanCommonResponseBean.getMsg());
                    }
                });
    }

    @Override
    public void actionEdit() {
        MaterialSelectDialog materialSelectDialog = new MaterialSelectDialog((Context)mView);
        materialSelectDialog.show();
        materialSelectDialog.setTvTitle(mView.getStr(R.string.warn));
        materialSelectDialog.setTvContent(mView.getStr(R.string.restore_map_all_changes_wiill_be_deleted));
        materialSelectDialog.setSelectClick(new MaterialSelectDialog.SelectDialogClick() {
            @Override
            public void sureClick() {
                restoreMap();
            }

            @Override
            public void cancelClick() {

            }
        });
    }

    /**
     * On success the response data becomes the app's map name, and setData runs again to reload
     * the list, the scene parameters and the bus listeners from scratch.
     */
    private void restoreMap() {
        mView.showLoadingDialog(false);
        mService.restore(mSelectBean.getName())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResponseBean<String>>(mView) {
                    @Override
                    public void onNext(CommonResponseBean<String> stringCommonResponseBean) {
                        if (stringCommonResponseBean.isSuccessed()) {
                            BitmapManager.getInstance().clearAllCache();
                            MainApplication.getInstance().setMapName(stringCommonResponseBean.getData());
                            mView.showToast(mView.getStr(R.string.restore_success));
                            setData("", null);
                        } else {
                            mView.showToast(stringCommonResponseBean.getMsg());
                        }

                    }
                });
    }

    @Override
    public void delete() {
        if (mSelectBean.getName().equals(MainApplication.getInstance().getMapName())) {
            ToastUtil.showToast(R.string.map_in_use_forbid_delete);
            return;
        }
        deleteMap(mSelectBean);
    }

    /**
     * 编辑
     */
    @Override
    public void edit() {
        // Opens the map editor for the selected map by passing its name as the mapName extra.
        Intent intent = new Intent(((Context) mView), MapEditActivity_.class);
        intent.putExtra("mapName", mSelectBean.getName());
        mView.startOtherActivity(intent);
    }

    @Override
    public void rename() {
        if (mSelectBean.getName().equals(MainApplication.getInstance().getMapName())) {
            ToastUtil.showToast(R.string.map_in_use_forbid_rename);
            return;
        }
        inputDialog = new MaterialInputDialog((Context) mView);
        inputDialog.show();
        inputDialog.setTvTitle(mView.getStr(R.string.please_input_new_map_name));
        inputDialog.setSureClick(new OnSureClick() {
            @Override
            public void sureClick(String newName) {
                renameMap(mSelectBean, newName);
            }
        });
    }

    @Override
    public void copy() {
        inputDialog = new MaterialInputDialog((Context) mView);
        inputDialog.show();
        inputDialog.setInputContent(mSelectBean.getName());
        inputDialog.setTvTitle(mView.getStr(R.string.please_input_new_map_name));
        inputDialog.setSureClick(new OnSureClick() {
            @Override
            public void sureClick(String newName) {
                copyMap(mSelectBean, newName);
            }
        });
    }

    @Override
    public void pathFreeze() {
        String mapName = mSelectBean.getName();
        String mapId = mSelectBean.getId();
        CC.obtainBuilder("PathAndPointManager")
                .setContext(GsAPP.get())
                .setActionName("FreezePathActivity")
                .addParam("mapName", mapName)
                .addParam("mapId", mapId)
                .build()
                .call();
    }

    @Override
    public List<Integer> getSelectType() {
        List<Integer> showList = new ArrayList<>();
        showList.add(R.id.ll_common_hor_list_info);
        showList.add(R.id.ll_common_hor_list_edit);
        showList.add(R.id.btn_common_hor_list_edit);
        showList.add(R.id.btn_common_hor_list_delete);
        showList.add(R.id.btn_common_hor_list_rename);
        showList.add(R.id.btn_common_hor_list_select);
        showList.add(R.id.btn_common_hor_list_copy);
        showList.add(R.id.btn_common_hor_list_action_edit);
        showList.add(R.id.spinner_map_scene);
        if (KUtilsHelp.INSTANCE.isTouchScreen()) {
            showList.add(R.id.btn_common_hor_list_map_separate);
        }
        if (KUtilsHelp.INSTANCE.showFreezeButton()) {
            showList.add(R.id.btn_common_hor_list_path_freeze);
        }
        return showList;
    }

    @Override
    public Map<Integer, String> getSelectString() {
        Map<Integer, String> showStrings = new HashMap<>();
        showStrings.put(R.id.btn_common_hor_list_select, mView.getStr(R.string.map_expansion));
        showStrings.put(R.id.btn_common_hor_list_copy, mView.getStr(R.string.copy_map));
        showStrings.put(R.id.btn_common_hor_list_action_edit, mView.getStr(R.string.restore_map));
        return showStrings;
    }

    @Override
    public void bindScene(MapListBean map, String mapScene) {
        mView.showLoadingDialog(true);
        scanMapService.setMapScene(new SetMapSceneRequest(map.getName(), mapScene))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResponseBean<String>>() {
                    @Override
                    public void onNext(CommonResponseBean<String> stringCommonResponseBean) {
                        mView.dismissDialog();
                        if (stringCommonResponseBean.isSuccessed()) {
                            map.setMapScene(mapScene);
                            mView.showToast(mView.getStr(R.string.map_bind_scene_success));
                        } else {
                            mView.showToast(mView.getStr(R.string.map_bind_scene_failed));
                        }
                    }
                });
    }

    /**
     * Saves the choice under the key read at construction, so it survives restarts. It then
     * re-sorts the current list in place through changeList, keeping the selection.
     */
    public void sortData(int sortType) {
        GsMMKV.INSTANCE.getMmkv().putInt("mapSelect1.9", sortType);
        this.mSortType = sortType;
        changeList(mapListBeen);
    }

    /**
     * Created in setData, and used both for the scene parameters and in bindScene.
     */
    private ScanMapService scanMapService;

    @Override
    public void updateElevator() {
        mMapEditService.updateElevatorPosition()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> mView.showLoadingDialog())
                .subscribeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> mView.dismissDialog())
                .subscribe(new BaseSubscriber<GsResponseBean<List<ElevatorUpdateResult>>>() {
                    @Override
                    public void onNext(GsResponseBean<List<ElevatorUpdateResult>> listGsResponseBean) {
                        if (!listGsResponseBean.getSuccessed()) {
                            GsToastKt.errorToast(listGsResponseBean.getErrorCode());
                            return;
                        }
                        String maps = KUtilsHelp.INSTANCE.elevatorUpdateResult(listGsResponseBean.getData());
                        if (!maps.isEmpty()) {
                            TipsDialog.Companion.create((Context) mView)
                                    .title(R.string.update_failed)
                                    .content(String.format(DhhKotlinKitKt.getString(R.string.update_failed_msg), maps.substring(0, maps.length() - 1)))
                                    .twoButton(false)
                                    .setSureClickListener(dialog -> {
                                        dialog.dismiss();
                                        // The Kotlin listener type returns Unit, so the Java
                                        // lambda has to return Unit.INSTANCE.
                                        return Unit.INSTANCE;
                                    })
                                    .show();
                        } else {
                            GsToastKt.successToast(DhhKotlinKitKt.getString(R.string.update_succeed));
                        }
                    }
                });
    }
}
