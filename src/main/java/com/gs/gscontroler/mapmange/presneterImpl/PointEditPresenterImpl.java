/*
 * Presenter for a map's point-editing screen. It loads the map's points from a robot service,
 * draws them on the view and collects the task binding of each point; the add, edit and delete
 * methods call the service and then either patch the local list and view or reload everything
 * through getPositionList. mapName is set by setData, and pointList stays null until the first
 * position load returns, so the lookups and the add and delete handlers depend on setData having
 * run and its request having completed. Lifecycle hooks switch the scan server on at resume and
 * off at pause, and report custom points at pause.
 */
package com.gs.gscontroler.mapmange.presneterImpl;

import android.annotation.SuppressLint;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.veldenia.commonutillib.detect.RecommendSafeAreaHelper;
import com.veldenia.commonutillib.http.GsResponseBean;
import com.veldenia.commonutillib.rx.RxLife;
import com.veldenia.commonutillib.util.DeployModePostman;
import com.veldenia.gsdatalib.http.Api;
import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseSubscriber;
import com.gs.gscontroler.base.mvp.BaseRxPresenterImpl;
import com.veldenia.gsservicesdkgenerate.BindingRelation;
import com.gs.gscontroler.bean.CommonResponseBean;
import com.gs.gscontroler.bean.PositionListBean;
import com.gs.gscontroler.bean.UpdatePositionListBean;
import com.gs.gscontroler.http.HttpHelper;
import com.gs.gscontroler.mapmange.presenter.PointEditPresenter;
import com.gs.gscontroler.mapmange.service.MapEditService;
import com.gs.gscontroler.mapmange.view.PointEditView;
import com.gs.gscontroler.util.DeployModeUtils;
import com.gs.gscontroler.util.KUtilsHelp;
import com.gs.gscontroler.util.ToastUtil;
import com.gs.gscontroler.view.dialog.SimpleDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PointEditPresenterImpl extends BaseRxPresenterImpl<PointEditView> implements PointEditPresenter {

    /**
     * Created in initPresenterData; every request in this presenter goes through this service.
     */
    private MapEditService mService;
    /**
     * Set by setData and passed as the map for position, binding, delete and task requests.
     */
    private String mapName;
    /**
     * Null until getPositionList first emits. Each reload replaces it as a whole, and the add,
     * delete and update handlers change it in place between reloads.
     */
    private List<PositionListBean> pointList;
    /**
     * Starts empty, so getBindTaskName returns null until a load has finished. Each completed
     * getPositionList replaces it.
     */
    private List<BindingRelation> mBindingList = new ArrayList<>();

    /**
     * Creates the service and links the view's lifecycle to the scan server. ON_RESUME maps to 1
     * and ON_PAUSE to 0, while every other event maps to Unit, which ofType(Integer) drops, so
     * only those two events reach controlScanServer. Each call's error becomes an empty stream, so
     * one failed call does not end the lifecycle subscription.
     */
    @SuppressLint("CheckResult")
    @Override
    protected void initPresenterData() {
        mService = HttpHelper.getInstance().createRobotService(MapEditService.class);
        RxLife.with((LifecycleOwner) mView).getLifecycle().map(event -> {
            if (event == Lifecycle.Event.ON_RESUME) {
                return 1;
            } else if (event == Lifecycle.Event.ON_PAUSE) {
                return 0;
            } else {
                return Unit.INSTANCE;
            }
        }).ofType(Integer.class)
                .flatMap(integer -> Api.INSTANCE.controlScanServer(integer).onErrorResumeNext(Observable.empty()))
                .subscribe(bean -> {
                }, e -> {
                });
    }

    /**
     * Stores the map name, starts the position and binding load bound to destroy, and queries the
     * recommend switch. onNext stays empty because getPositionList's own doOnNext steps already
     * update the view and both lists.
     */
    @Override
    public void setData(String mapName, Subscriber subscriber) {
        mView.showLoadingDialog(false);
        this.mapName = mapName;
        bindOnDestroy(getPositionList()).subscribe(new BaseSubscriber<List<BindingRelation>>() {
            @Override
            public void onNext(List<BindingRelation> bindingRelations) {

            }
        });
        getSwitchStatus();
    }

    /**
     * Builds a cold chain that runs only when subscribed, so callers reuse it as a full reload
     * after edits. Positions are filtered by KUtilsHelp.filterPoints and drawn, then flatMap sends
     * one getBindingInfo per point. Results can arrive in any order, and each is tagged with its
     * point name. Null data is dropped, and toList gathers the rest into one list for
     * mBindingList. Example: three points where one has no binding data give a two-entry
     * mBindingList.
     */
    private rx.Observable<List<BindingRelation>> getPositionList() {
        return mService.getPositionList(mapName)
                .observeOn(AndroidSchedulers.mainThread())
                .map(bean -> KUtilsHelp.filterPoints(bean.getData()))
                .doOnNext(pointList -> {
                    // The view is cleared before points are re-added, so a reload after an edit
                    // redraws the points instead of duplicating them.
                    mView.pointListClear();
                    this.pointList = pointList;
                    for (PositionListBean bean : this.pointList) {
                        mView.addPoint(bean);
                    }
                })
                .flatMapIterable(positionListBeans -> positionListBeans)
                .flatMap(bean -> mService.getBindingInfo(bean.getName(), mapName)
                        .map(bean1 -> {
                            // Stamps the point name on the relation so getBindTaskName can match
                            // it later. Null data skips the stamp and is removed by the filter
                            // below.
                            if (bean1.getData() != null) {
                                bean1.getData().setPointName(bean.getName());
                            }
                            return bean1.getData();
                        }))
                .filter(bindingRelation -> bindingRelation != null)
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(bindingRelations -> mBindingList = bindingRelations);

    }

    /**
     * Returns the first point whose name equals the argument, or null if none does. Blocking
     * returns at once because Observable.from walks the in-memory list synchronously.
     */
    @Override
    public PositionListBean getPointByName(String name) {
        return rx.Observable.from(pointList)
                .filter(bean -> bean.getName().equals(name))
                .toBlocking().firstOrDefault(null);
    }

    /**
     * Subscribes on IO, delivers on the main thread and stops at ON_DESTROY. Each emitted flag
     * toggles the recommend UI, and errors are ignored.
     */
    private void getSwitchStatus() {
        RecommendSafeAreaHelper.Companion.getHelper().getSwitchStatus()
                .compose(RxLife.with((LifecycleOwner) mView).bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {

                    }

                    @Override
                    public void onNext(@NonNull Boolean enable) {
                        mView.showRecommendUI(enable);
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * On success the bean is appended to the view and to pointList without a reload; on failure
     * the server message is shown.
     */
    @Override
    public void addInitPoint(PositionListBean bean) {
        bindOnDestroy(mService.addInitPoint(bean))
                .subscribe(new BaseSubscriber<CommonResponseBean<String>>() {
                    @Override
                    public void onNext(CommonResponseBean<String> data) {
                        if (data.isSuccessed()) {
                            ToastUtil.showToast(R.string.add_success);
                            mView.addPoint(bean);
                            pointList.add(bean);
                        } else {
                            ToastUtil.showToast(data.getMsg());
                        }
                    }
                });
    }

    /**
     * isEdit selects updatePoint, which sends the original name together with the edited bean, or
     * addNaviPoint. Both branches then run the same chain: failures show a message chosen by error
     * code and are filtered out, and every success ends in a full reload so the view and both
     * lists match the server.
     */
    @Override
    public void addNaviPoint(PositionListBean bean, boolean isEdit) {
        if (isEdit) {
            bindOnDestroy(mService.updatePoint(new UpdatePositionListBean(bean.getOriginalName(), bean)))
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(data -> {
                        // Both localization codes share one message. The existing-QR-code case
                        // formats the point name returned in data into the message using
                        // Locale.ENGLISH.
                        if (!data.isSuccessed()) {
                            switch (data.getErrorCode()) {
                                case "ADD_QRCODE_LOCALIZATION_NOT_READY":
                                case "LOCALIZATION_NOT_READY":
                                    ToastUtil.showToast(R.string.no_location_please_init);
                                    break;
                                case "ADD_QRCODE_NOT_RECEIVE_MSG":
                                    ToastUtil.showToast(R.string.no_qrcode_scan_qrcode);
                                    break;
                                case "ADD_QRCODE_EXIST_QRCODE":
                                    String oldPointName = data.getData();
                                    ToastUtil.showToast(String.format(Locale.ENGLISH,
                                            mContext.getString(R.string.this_qrcode_exist),
                                            oldPointName));
                                    break;
                                default:
                                    ToastUtil.showToast(data.getMsg());
                                    break;
                            }
                        }
                    })
                    .filter(CommonResponseBean::isSuccessed)
                    .flatMap(data -> {
                        // isSuccessed is always true here because of the filter above, so the
                        // choice depends on the type. Example: type 11 with bindingTaskName ""
                        // calls deleteQrTask and then reloads; type 11 with a name binds the task
                        // by id and then reloads; any other type only reloads.
                        if (data.isSuccessed() && bean.getType() == 11) {
                            if (bean.getBindingTaskName().equals("")) {
                                return mService.deleteQrTask(bean.getName(), mapName).flatMap(deleteTaskDeployData -> getPositionList());
                            } else {
                                return mService.bindingTask(bean.getName(), mapName, bean.getBindingTaskId())
                                        .flatMap(deleteTaskDeployData -> getPositionList());
                            }
                        }
                        // just("") only gives flatMap a value, so a success that is not type 11
                        // still goes through the reload.
                        return rx.Observable.just("").flatMap(s -> getPositionList());
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(() -> mView.showLoadingDialog())
                    .doAfterTerminate(() -> mView.dismissDialog())
                    .subscribe(new BaseSubscriber<Object>() {
                        @Override
                        public void onNext(Object o) {
                            // toList emits a single list per reload, so each successful save
                            // produces one toast here.
                            ToastUtil.showToast(R.string.add_success);
                            mView.dismissDialog();
                        }
                    });

        } else {
            // Creates a new point; apart from the request, every step matches the edit branch
            // above.
            bindOnDestroy(mService.addNaviPoint(bean))
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(data -> {
                        if (!data.isSuccessed()) {
                            switch (data.getErrorCode()) {
                                case "ADD_QRCODE_LOCALIZATION_NOT_READY":
                                case "LOCALIZATION_NOT_READY":
                                    ToastUtil.showToast(R.string.no_location_please_init);
                                    break;
                                case "ADD_QRCODE_NOT_RECEIVE_MSG":
                                    ToastUtil.showToast(R.string.no_qrcode_scan_qrcode);
                                    break;
                                case "ADD_QRCODE_EXIST_QRCODE":
                                    String oldPointName = data.getData();
                                    ToastUtil.showToast(String.format(Locale.ENGLISH,
                                            mContext.getString(R.string.this_qrcode_exist),
                                            oldPointName));
                                    break;
                                default:
                                    ToastUtil.showToast(data.getMsg());
                                    break;
                            }
                        }
                    })
                    .filter(CommonResponseBean::isSuccessed)
                    .flatMap(data -> {
                        // Same type-11 choice as in the edit branch, based on bindingTaskName and
                        // bindingTaskId.
                        if (data.isSuccessed() && bean.getType() == 11) {
                            if (bean.getBindingTaskName().equals("")) {
                                return mService.deleteQrTask(bean.getName(), mapName).flatMap(deleteTaskDeployData -> getPositionList());
                            } else {
                                return mService.bindingTask(bean.getName(), mapName, bean.getBindingTaskId())
                                        .flatMap(deleteTaskDeployData -> getPositionList());
                            }
                        }
                        return rx.Observable.just("").flatMap(s -> getPositionList());
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(() -> mView.showLoadingDialog())
                    .doAfterTerminate(() -> mView.dismissDialog())
                    .subscribe(new BaseSubscriber<Object>() {
                        @Override
                        public void onNext(Object o) {
                            ToastUtil.showToast(R.string.add_success);
                            mView.dismissDialog();
                        }
                    });
        }
    }

    /**
     * Sends only the point name and 0. On success the point is added locally without a reload.
     */
    @Override
    public void addInitCurrentPosition(PositionListBean positionListBean) {
        bindOnDestroy(mService.addInitPosition(positionListBean.getName(), 0))
                .subscribe(new BaseSubscriber<CommonResponseBean<String>>() {
                    @Override
                    public void onNext(CommonResponseBean<String> data) {
                        if (data.isSuccessed()) {
                            ToastUtil.showToast(R.string.add_success);
                            mView.addPoint(positionListBean);
                            pointList.add(positionListBean);
                        } else {
                            ToastUtil.showToast(data.getMsg());
                        }
                    }
                });
    }

    /**
     * Sends the name, type, init flag, point function as a string, and LoRa address.
     */
    @Override
    public void addCurrentPosition(PositionListBean positionListBean) {
        bindOnDestroy(mService.addPosition(positionListBean.getName(),
                positionListBean.getType(),
                positionListBean.isCanInit(),
                String.valueOf(positionListBean.getPointFunction()),
                positionListBean.getLoraAddress()))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<CommonResponseBean<String>>() {
                    @Override
                    public void call(CommonResponseBean<String> data) {
                        // Appends locally and shows a toast at once. The reload that follows
                        // clears the view and replaces pointList, so the server's list supersedes
                        // this entry.
                        if (data.isSuccessed()) {
                            mView.addPoint(positionListBean);
                            pointList.add(positionListBean);
                            ToastUtil.showToast(R.string.add_success);
                        } else {
                            // Same error-code mapping as in addNaviPoint.
                            switch (data.getErrorCode()) {
                                case "ADD_QRCODE_LOCALIZATION_NOT_READY":
                                case "LOCALIZATION_NOT_READY":
                                    ToastUtil.showToast(R.string.no_location_please_init);
                                    break;
                                case "ADD_QRCODE_NOT_RECEIVE_MSG":
                                    ToastUtil.showToast(R.string.no_qrcode_scan_qrcode);
                                    break;
                                case "ADD_QRCODE_EXIST_QRCODE":
                                    String oldPointName = data.getData();
                                    ToastUtil.showToast(String.format(Locale.ENGLISH,
                                            mContext.getString(R.string.this_qrcode_exist),
                                            oldPointName));
                                    break;
                                default:
                                    ToastUtil.showToast(data.getMsg());
                                    break;
                            }
                        }
                    }
                })
                .filter(CommonResponseBean::isSuccessed)
                .flatMap(data -> {
                    // Same type-11 task step as in addNaviPoint, followed by a full reload for
                    // every success.
                    if (data.isSuccessed() && positionListBean.getType() == 11) {
                        if (positionListBean.getBindingTaskName().equals("")) {
                            return mService.deleteQrTask(positionListBean.getName(), mapName).flatMap(deleteTaskDeployData -> getPositionList());
                        } else {
                            return mService.bindingTask(positionListBean.getName(), mapName, positionListBean.getBindingTaskId())
                                    .flatMap(deleteTaskDeployData -> getPositionList());
                        }
                    }
                    return rx.Observable.just("").flatMap(s -> getPositionList());
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> mView.showLoadingDialog())
                .doAfterTerminate(() -> mView.dismissDialog())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        ToastUtil.showToast(R.string.add_success);
                        mView.dismissDialog();
                    }
                });
    }

    /**
     * Deletes on the server and, on success, updates the view and the local list without
     * reloading.
     */
    @Override
    public void deletePoint(String positionName) {
        bindOnDestroy(mService.deletePosition(mapName, positionName))
                .subscribe(new BaseSubscriber<CommonResponseBean<String>>() {
                    @Override
                    public void onNext(CommonResponseBean<String> data) {
                        if (data.isSuccessed()) {
                            ToastUtil.showToast(R.string.delete_success);
                            mView.removeNaviPoint(positionName);
                            // Every entry with the matching name is removed, not only the first.
                            // Each one is passed to updateWaitData before it.remove(), which lets
                            // the list shrink during the loop without a
                            // ConcurrentModificationException.
                            Iterator<PositionListBean> it = pointList.iterator();
                            //删除当前列表
                            while (it.hasNext()) {
                                PositionListBean next = it.next();
                                if (next.getName().equals(positionName)) {
                                    mView.updateWaitData(next);
                                    it.remove();
                                }
                            }
                        } else {
                            ToastUtil.showToast(data.getMsg());
                        }
                    }
                });

    }

    /**
     * Moves a point by deleting it and adding it again with the new data. A failed delete is
     * passed through unchanged, so onNext sees that failure and addNaviPoint is never called.
     */
    @Override
    public void updataPointLocation(PositionListBean bean) {
        showLoadingDialog();
        bindOnDestroy(mService.deletePosition(mapName, bean.getName()).flatMap(new Func1<CommonResponseBean<String>, rx.Observable<CommonResponseBean<String>>>() {
            @Override
            public rx.Observable<CommonResponseBean<String>> call(CommonResponseBean<String> data) {
                if (data.isSuccessed()) {
                    return mService.addNaviPoint(bean);
                }
                return rx.Observable.just(data);
            }
        })).subscribe(new BaseSubscriber<CommonResponseBean<String>>() {
            @Override
            public void onNext(CommonResponseBean<String> data) {
                PointEditPresenterImpl.this.dismissDialog();
                // On success the new bean is drawn, and the first stored point with that name is
                // replaced by it; remove(null) changes nothing if no point matches.
                if (data.isSuccessed()) {
                    PointEditPresenterImpl.this.showToast(R.string.save_success);
                    mView.addPoint(bean);
                    pointList.remove(getPointByName(bean.getName()));
                    pointList.add(bean);
                } else {
                    PointEditPresenterImpl.this.showToast(data.getMsg());
                    // On failure the stored bean for that name is drawn again, so the view shows
                    // the last position accepted by the server.
                    mView.addPoint(getPointByName(bean.getName()));
                }
            }
        });
    }

    /**
     * Returns true as soon as any point has type 13. An empty list, or one without such a point,
     * shows a dialog and returns false.
     */
    @Override
    public boolean isEnableCreatePoint() {
        for (PositionListBean bean : pointList) {
            if (bean.getType() == 13) {
                return true;
            }
        }
        new SimpleDialog(mContext)
                .content(R.string.please_create_workstation_first)
                .show();
        return false;
    }


    /**
     * Returns the task name of the first relation whose point name matches, or null if none
     * matches or the binding load has not finished.
     */
    @Override
    public String getBindTaskName(String pointName) {
        for (BindingRelation bindingRelation : mBindingList) {
            if (bindingRelation.getPointName().equals(pointName)) {
                return bindingRelation.getName();
            }
        }
        return null;
    }

    /**
     * Scans the whole list without stopping early, so with duplicate names the last match wins.
     * Returns null if no point matches.
     */
    @Override
    public String getLoraAddress(String name) {
        String address = null;
        for (PositionListBean positionListBean : pointList) {
            if (positionListBean.getName().equals(name)) {
                address = positionListBean.getLoraAddress();
            }
        }
        return address;
    }

    /**
     * Sends 0 to the scan server and closes the screen once a response arrives. On error the
     * dialog closes, the error message is shown and the screen stays open.
     */
    @Override
    public void stopScanQrCode() {
        mView.showLoadingDialog();
        bindOnDestroy(mService.controlScanServer(0)).subscribe(new Subscriber<GsResponseBean<String>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                mView.dismissDialog();
                ToastUtil.showToast(throwable.getMessage());
            }

            @Override
            public void onNext(GsResponseBean<String> data) {
                mView.dismissDialog();
                finishActivity();
            }
        });
    }

    /**
     * Posts, under the key "point_management", whether DeployModeUtils finds custom points in
     * pointList.
     */
    @Override
    public void onPause() {
        super.onPause();
        DeployModePostman.INSTANCE.post(
                "point_management",
                DeployModeUtils.INSTANCE.hasCustomPoint(pointList));
    }
}
