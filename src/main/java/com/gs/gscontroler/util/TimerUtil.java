/*
 * Process-wide scheduler built on one java.util.Timer that ticks every PERIOD ms and runs each
 * active GsTimer whose period in ticks divides the tick count. Timers are grouped by period in a
 * concurrent map of copy-on-write lists, so addTask, changeTime and removeTask can edit it from
 * other threads while the timer thread iterates. Callbacks run on the timer thread.
 */
package com.gs.gscontroler.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class TimerUtil {

    /**
     * Period in ms to the timers sharing it; a list is created on first add and stays, possibly
     * empty, after removals.
     */
    private volatile Map<Integer, List<GsTimer>> timerTaskMap = new ConcurrentHashMap<>();

    private Timer mTimer;

    private TimerTask mTimerTask;

    public static final int PERIOD = 10;

    /**
     * Tick counter, advanced only by the timer thread in doTask.
     */
    private int nowTimes;

    private static TimerUtil instance;

    private TimerUtil(){
        this.mTimer = new Timer();
        this.mTimerTask = new TimerTask() {
            @Override
            public void run() {
                doTask();
            }
        };
        // Starts at once with PERIOD ms between runs, so ticking begins with the first getInstance
        // call.
        mTimer.schedule(mTimerTask, 0, PERIOD);
    }

    /**
     * 循环处理任务
     */
    private void doTask() {
        Set<Integer> periods = timerTaskMap.keySet();
        // Iterates a snapshot of the keys; periods added mid-tick are picked up on the next tick.
        CopyOnWriteArrayList<Integer> tempPeriods = new CopyOnWriteArrayList<>(periods);
        for (Integer period : tempPeriods) {
            checkTaskIsDo(period);
        }
        // Wraps to 0 before int overflow so the modulo in checkTaskIsDo never sees a negative
        // count.
        if (nowTimes >= Integer.MAX_VALUE - 10) {
            nowTimes = 0;
        }else{
            nowTimes++;
        }
    }

    /**
     * 检查任务完成执行
     */
    private void checkTaskIsDo(int period) {
        // Integer division: period 100 gives interval 10, running on ticks 0, 10, 20, about every
        // 100 ms; period 25 gives 2, so every 20 ms.
        int interval = period / PERIOD;
        if (nowTimes % interval  == 0) {
            for (GsTimer gsTimer : timerTaskMap.get(period)) {
                // Only timers marked 1 by addTask run; other statuses stay registered but idle.
                if (gsTimer.getTimerStatus() == 1) {
                    gsTimer.getGsTimerTask().timerTask();
                }
            }
        }
    }

    public static TimerUtil getInstance(){
        if (instance == null) {
            synchronized (TimerUtil.class) {
                if (instance == null) {
                    instance = new TimerUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 添加一个定时任务
     * @param period  时间 ms
     */
    public void addTask(int period, GsTimer gsTimer){
        // Records the period so removeTask and changeTime can find this timer's list later.
        gsTimer.setTimerStatus(1);
        gsTimer.setPeriod(period);
        if (timerTaskMap.get(period) == null) {
            List<GsTimer> taskList = new CopyOnWriteArrayList<>();
            taskList.add(gsTimer);
            timerTaskMap.put(period, taskList);
        } else {
            // contains uses equals, so re-adding a timer to the same period is ignored.
            if (!timerTaskMap.get(period).contains(gsTimer)) {
                timerTaskMap.get(period).add(gsTimer);
            }
        }
    }

    /**
     * 改变任务间隔时间
     */
    public void changeTime(int oldPeriod, GsTimer gsTimer) {
        // Caller sets the new period on gsTimer first and passes the old one; the old period's
        // list must already exist.
        timerTaskMap.get(oldPeriod).remove(gsTimer);
        addTask(gsTimer.getPeriod(), gsTimer);
    }

    /**
     * 移除任务
     */
    public void removeTask(GsTimer gsTimer) {
        // Looks up by the timer's current period, which must match the one it was added under.
        if (timerTaskMap.get(gsTimer.getPeriod()) != null) {
            timerTaskMap.get(gsTimer.getPeriod()).remove(gsTimer);
        }
    }

}
