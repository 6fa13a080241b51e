/*
 * Wraps a java.util.Timer whose task fires on a fixed schedule but calls the callback only while
 * the status is START. The timer is scheduled once, on the first start from INIT; pausing and
 * resuming just flip the status, and the schedule keeps running. cancel ends the Timer, and
 * changeTime builds a fresh Timer and task before scheduling again.
 */
package com.gs.gscontroler.util;

import java.util.Timer;
import java.util.TimerTask;

public class GsTimer {

    /**
     * Written by callers and read on the Timer's background thread.
     */
    private int timerStatus = INIT;
    public static final int INIT = 0;
    public static final int START = 1;
    public static final int PAUSE = 2;
    public static final int CANCEL = 3;
    Timer mTimer;
    TimerTask mTimerTask;
    GsTimerTask gsTimerTask;

    private int period;

    public GsTimer(GsTimerTask gsTimerTask) {
        init();
        this.gsTimerTask = gsTimerTask;
    }

    private void init() {
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (timerStatus == START && gsTimerTask != null) {
                    gsTimerTask.timerTask();

                }
            }
        };
    }

    /**
     * Schedules only from INIT; from PAUSE it resumes the existing schedule and ignores delay and
     * period; from START or CANCEL nothing changes except the stored period.
     */
    public void start(int delay, int period) {
        this.period = period;
        if (timerStatus == INIT) {
            timerStatus = START;
            mTimer.schedule(mTimerTask, delay, period);
        }else if (timerStatus == PAUSE){
            timerStatus = START;
        }
    }

    /**
     * Only sets the status, so from INIT nothing is scheduled and the callback never runs.
     */
    public void start() {
        timerStatus = START;
    }

    public void stop() {
        timerStatus = PAUSE;
    }

    /**
     * A cancelled java.util.Timer cannot be scheduled again, which is why changeTime calls init.
     */
    public void cancel() {
        timerStatus = CANCEL;
        mTimerTask.cancel();
        mTimer.cancel();
    }

    /**
     * Example: changeTime(0, 500) on a running timer cancels it and schedules a new task every 500
     * ms, starting at once.
     */
    public void changeTime(int delay, int period) {
        this.period = period;
        cancel();
        init();
        timerStatus = INIT;
        start(delay, period);
    }

    public int getTimerStatus() {
        return timerStatus;
    }

    public GsTimerTask getGsTimerTask() {
        return gsTimerTask;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public int getPeriod() {
        return period;
    }

    /**
     * Bypasses the transitions above; setting START on an unscheduled timer still runs nothing.
     */
    public void setTimerStatus(int timerStatus) {
        this.timerStatus = timerStatus;
    }

    public static interface GsTimerTask {
        public void timerTask();
    }
}
