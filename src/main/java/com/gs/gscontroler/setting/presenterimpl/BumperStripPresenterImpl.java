/*
 * Polls the robot's protector status through a timer that reschedules itself, and passes non-empty
 * results to the view. It also fetches footprint data for a subscriber the caller supplies. The
 * constructor builds the service and the timer. startRequest registers the timer with TimerUtil
 * and stopRequest removes it, so the two calls must bracket polling. After onDestory drops the
 * view reference, responses still arrive but are discarded. Network work is subscribed on the io
 * scheduler and results are observed on the Android main thread.
 */
package com.gs.gscontroler.setting.presenterimpl;

import com.gs.gscontroler.base.BaseSubscriber;
import com.gs.gscontroler.bean.ProtectorStatusBean;
import com.gs.gscontroler.http.HttpHelper;
import com.gs.gscontroler.setting.presenter.SensorPresenter;
import com.gs.gscontroler.setting.service.SettingService;
import com.gs.gscontroler.setting.view.BumperStripView;
import com.gs.gscontroler.util.GsTimer;
import com.gs.gscontroler.util.TimerUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BumperStripPresenterImpl implements SensorPresenter {
    private SettingService settingService;
    private BumperStripView mView;
    /**
     * The same instance is passed to addTask and removeTask, so it is built once in the
     * constructor and never replaced.
     */
    private GsTimer bumperTimer;
    public BumperStripPresenterImpl(BumperStripView mView) {
        this.mView = mView;
        this.settingService = HttpHelper.getInstance().createRobotService(SettingService.class);
        initTimer();
    }

    /**
     * The task stops the timer before each request and restarts it in onNext or onError, so one
     * protector request is in flight at a time.
     */
    private void initTimer() {
        bumperTimer = new GsTimer(new GsTimer.GsTimerTask() {
            @Override
            public void timerTask() {
                bumperTimer.stop();
                settingService.protector().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<ProtectorStatusBean>() {

                    @Override
                    public void onNext(ProtectorStatusBean protectorStatusBean) {
                        // The restart comes before the null check, so an empty or gridless status
                        // still keeps polling going.
                        bumperTimer.start();
                        // A status without grid hits counts as no data and leaves the view
                        // unchanged.
                        if (protectorStatusBean == null || protectorStatusBean.getGridPhits() == null) {
                            return;
                        }
                        // mView is null after onDestory, but the timer keeps firing until
                        // stopRequest is called.
                        if (mView != null) {
                            mView.setProtectorStatusBean(protectorStatusBean);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // Restarting after the base error handling means a failed request does not
                        // end polling.
                        bumperTimer.start();
                    }
                });
            }
        });
    }

    @Override
    public void startRequest() {
        //每500毫秒刷新一次
        TimerUtil.getInstance().addTask(500,bumperTimer);
    }

    @Override
    public void stopRequest() {
        TimerUtil.getInstance().removeTask(bumperTimer);
    }


    @Override
    public void setData(String sensorType, Subscriber subscriber) {
        // sensorType is ignored, so every call fetches footprint data into the given subscriber.
        settingService.footprint().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    @Override
    public void onDestory() {
        this.mView = null;
    }
}
