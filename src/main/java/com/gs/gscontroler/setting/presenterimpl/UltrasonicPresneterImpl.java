/*
 * Polls the ultrasonic reading from SettingService and pushes each result to the view while the
 * timer is registered, and separately delivers footprint data to a caller's subscriber.
 * startRequest and stopRequest add and remove the timer in TimerUtil. onDestory clears the view,
 * unregisters the timer and drops it, and the null checks in the callbacks keep a late response
 * from restarting polling after that.
 */
package com.gs.gscontroler.setting.presenterimpl;

import com.gs.gscontroler.base.BaseSubscriber;
import com.gs.gscontroler.bean.UltrasonicBean;
import com.gs.gscontroler.http.HttpHelper;
import com.gs.gscontroler.setting.presenter.SensorPresenter;
import com.gs.gscontroler.setting.service.SettingService;
import com.gs.gscontroler.setting.view.UltrasonicView;
import com.gs.gscontroler.util.GsTimer;
import com.gs.gscontroler.util.TimerUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @content：超声波模型界面presenter
 */
public class UltrasonicPresneterImpl implements SensorPresenter {
    private UltrasonicView mView;
    private SettingService service;
    private GsTimer ultrasonicTimer;

    public UltrasonicPresneterImpl(UltrasonicView mView) {
        this.mView  = mView;
        service = HttpHelper.getInstance().createRobotService(SettingService.class);
        initTimer();
    }

    /**
     * Poll loop. The task stops the timer before each request and restarts it only when a reading
     * arrives or a request fails, so at most one request is in flight.
     */
    void initTimer() {
        ultrasonicTimer = new GsTimer(new GsTimer.GsTimerTask() {
            @Override
            public void timerTask() {
                ultrasonicTimer.stop();
                service.ultrasonicPhit().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<UltrasonicBean>() {
                    @Override
                    public void onNext(UltrasonicBean ultrasonicBean) {
                        // After onDestory both fields are null, so a late reading neither restarts
                        // the timer nor reaches the view.
                        if (mView == null || ultrasonicTimer == null) {
                            return;
                        }
                        ultrasonicTimer.start();
                        mView.setUltrasonicBean(ultrasonicBean);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The error goes to BaseSubscriber first; polling then resumes as long as
                        // the timer has not been dropped, even if only the view is gone.
                        super.onError(throwable);
                        if (ultrasonicTimer != null) {
                            ultrasonicTimer.start();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void startRequest() {
        TimerUtil.getInstance().addTask(500,ultrasonicTimer);
    }

    @Override
    public void stopRequest() {
        // Removing the task does not cancel a request already in flight; its callback can still
        // restart the timer unless onDestory has nulled it.
        TimerUtil.getInstance().removeTask(ultrasonicTimer);
    }

    @Override
    public void setData(String s, Subscriber subscriber) {
        // s is ignored; the footprint request runs on an io thread and is delivered to subscriber
        // on the main thread.
        service.footprint().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    @Override
    public void onDestory() {
        // mView is cleared first so any reading still in flight is discarded, and the timer is
        // nulled last so onError cannot restart it.
        mView = null;
        stopRequest();
        ultrasonicTimer = null;
    }
}
