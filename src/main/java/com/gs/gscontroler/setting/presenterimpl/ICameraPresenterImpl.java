/*
 * Fetches the robot footprint once and, only after that request completes, polls the camera window
 * hit points every second and hands each result to the view on the main thread. The footprint
 * stream goes to the subscriber passed into setData, and the polling stream goes to a local
 * subscriber that updates the view. Both streams are wrapped with the base presenter's
 * bindOnDestroy.
 */
package com.gs.gscontroler.setting.presenterimpl;

import com.gs.gscontroler.base.BaseSubscriber;
import com.gs.gscontroler.base.mvp.BaseRxPresenterImpl;
import com.gs.gscontroler.bean.LaserPointBean;
import com.gs.gscontroler.http.HttpHelper;
import com.gs.gscontroler.setting.presenter.ICameraPresenter;
import com.gs.gscontroler.setting.service.SettingService;
import com.gs.gscontroler.setting.view.ICameraView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ICameraPresenterImpl extends BaseRxPresenterImpl<ICameraView> implements ICameraPresenter {
    private SettingService mService;
    private Subscription loopSub;

    @Override
    protected void initPresenterData() {
        // Created here so it exists before setData or requestCameraData issue requests.
        mService = HttpHelper.getInstance().createRobotService(SettingService.class);
    }

    @Override
    public void setData(String s, Subscriber subscriber) {
        // Camera polling starts once the footprint has been delivered
        bindOnDestroy(mService.footprint())
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        requestCameraData();
                    }
                })
                .subscribe(subscriber);
    }

    @Override
    public void requestCameraData() {
        // The first tick arrives after one second. flatMap merges the responses, so requests that
        // take longer than a second can overlap and arrive in completion order. An error from any
        // request ends the whole polling stream, because the error is not caught inside the inner
        // request.
        bindOnDestroy(Observable.interval(1, TimeUnit.SECONDS)
                .flatMap(new Func1<Long, Observable<LaserPointBean>>() {
                    @Override
                    public Observable<LaserPointBean> call(Long aLong) {
                        return mService.getCameraWindowPhit();
                    }
                }))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<LaserPointBean>() {
                    @Override
                    public void onNext(LaserPointBean laserPointBean) {
                        // Called on the main thread because of observeOn above.
                        mView.setLaserBean(laserPointBean);
                    }
                });
    }

    @Override
    public void onDestory() {
        super.onDestory();
        if (loopSub != null && !loopSub.isUnsubscribed()) {
            loopSub.unsubscribe();
        }
    }
}
