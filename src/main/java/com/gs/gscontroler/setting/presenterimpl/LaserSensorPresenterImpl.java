/*
 * Repeatedly fetches laser window hit points and pushes each result to a view, with requests
 * scheduled by a timer registered through TimerUtil. At each tick the timer stops itself and
 * restarts only when the response or the error arrives, so at most one laser request is in flight.
 * setData separately fetches the footprint once. onDestory clears the view and the timer so that
 * late responses do nothing.
 */
package com.gs.gscontroler.setting.presenterimpl;

import com.gs.gscontroler.base.BaseSubscriber;
import com.gs.gscontroler.bean.LaserPointBean;
import com.gs.gscontroler.http.HttpHelper;
import com.gs.gscontroler.setting.presenter.SensorPresenter;
import com.gs.gscontroler.setting.service.SettingService;
import com.gs.gscontroler.setting.view.LaserSensorView;
import com.gs.gscontroler.util.GsTimer;
import com.gs.gscontroler.util.TimerUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LaserSensorPresenterImpl implements SensorPresenter {
    private LaserSensorView mView;
    private SettingService mService;
    private GsTimer laserTimer;

    public LaserSensorPresenterImpl(LaserSensorView mView) {
        this.mView = mView;
        mService = HttpHelper.getInstance().createRobotService(SettingService.class);
        // The timer object exists from construction, but no request runs until startRequest
        // registers it.
        initTimer();
    }

    private void initTimer() {
        laserTimer = new GsTimer(new GsTimer.GsTimerTask() {
            @Override
            public void timerTask() {
                // Pause the timer until the current request has answered
                laserTimer.stop();
                // The call runs on an io thread, and both callbacks below run on the main thread.
                mService.laserWindowPhit()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError(new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Restarts after a failure so one bad request does not end
                                // polling. The null check covers responses that arrive after
                                // onDestory.
                                if (laserTimer != null) {
                                    laserTimer.start();
                                }
                            }
                        })
                        .subscribe(new BaseSubscriber<LaserPointBean>() {
                            @Override
                            public void onNext(LaserPointBean laserPointBean) {
                                // After onDestory both fields are null, so a late response neither
                                // restarts the timer nor touches a released view.
                                if (laserTimer == null || mView == null) {
                                    return;
                                }
                                laserTimer.start();
                                mView.setLaserBean(laserPointBean);
                            }
                        });
            }
        });
    }

    @Override
    public void setData(String tag, Subscriber subscriber) {
        // A one-shot request, independent of the laser timer, whose result goes straight to the
        // caller's subscriber.
        mService.footprint()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    @Override
    public void onDestory() {
        mView = null;
        // Must run before laserTimer is cleared, because removeTask needs the same timer reference
        // that addTask received.
        stopRequest();
        laserTimer = null;
    }

    @Override
    public void startRequest() {
        // The 500 interval only applies while the timer is running, since each tick pauses it
        // until its request answers.
        TimerUtil.getInstance().addTask(500, laserTimer);
    }

    @Override
    public void stopRequest() {
        TimerUtil.getInstance().removeTask(laserTimer);
    }

}
