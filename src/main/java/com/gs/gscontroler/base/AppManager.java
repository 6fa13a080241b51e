package com.gs.gscontroler.base;

import android.app.Activity;

import com.veldenia.commonutillib.http.RxWebSocket;
import com.google.gson.JsonObject;
import com.gs.gscontroler.http.GsUrl;
import com.gs.gscontroler.util.GsonUtlis;
import com.gs.gscontroler.util.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

/**
 * Tracks activities in push order through weak references. The status and notice websocket
 * subscriptions stay open while at least one activity is tracked.
 */
public class AppManager {
    private static Stack<WeakReference<Activity>> activityStack;
    private static AppManager instance;
    private WeakReference<Activity> thisActivity;
    private Disposable statusDisposable,noticeDisposable;
    private AppManager() {
    }


    /**
     * The stack is created together with the instance, so every other method expects getInstance
     * to have run first.
     */
    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
            activityStack = new Stack<>();
        }

        return instance;
    }

    public Stack<WeakReference<Activity>> getStack() {
        return activityStack;
    }

    public void addActivity(Activity activity) {

        // The first activity added opens the websockets, and removeAcitvity closes them when the
        // last one leaves.
        if (activityStack.isEmpty()) {
            startWebSocket();
        }
        thisActivity = new WeakReference<Activity>(activity);
        activityStack.add(thisActivity);

    }
    
    /**
     * 获取当前Activity（堆栈中最后一个压入的）
     */
    public Activity getCurrentActivity() {
        if (activityStack.size() > 0) {
            thisActivity = activityStack.lastElement();
            return thisActivity.get();
        }
        return null;
    }
    public void removeAcitvity(Activity activity) {

        // Searches from the top, where the departing activity usually is. Only the first match is
        // removed.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            if (activityStack.get(i).get() == activity) {
                activityStack.remove(i);
                try {

                    if (activityStack.isEmpty()) {
                        disposeWebSocket();
                    }
                    // thisActivity follows the new top. On an empty stack, lastElement throws
                    // NoSuchElementException, which the catch only prints.
                    thisActivity = activityStack.lastElement();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return;
            }
        }
    }
    /**
     * 结束当前Activity（堆栈中最后一个压入的）
     */
    public void finishCurrnetActivity() {
        if (activityStack.size() > 0) {
            thisActivity = activityStack.lastElement();
            if (thisActivity != null) {
                thisActivity.get().finish();
            }
        }
    }

    /**
     * 判断是否存在指定Activity
     */
    public WeakReference<Activity> isExist(Activity activity) {
        if (activity != null) {
            String activityName = activity.getComponentName().getClassName();
            if (activityStack.size() > 0) {

                // Matching is by class name, so this returns the first tracked entry of the same
                // activity class, not necessarily the same instance.
                for (WeakReference<Activity> weakReference : activityStack) {
                    if (weakReference.get().getComponentName().getClassName().equals(activityName)) {
                        return weakReference;
                    }
                }
                return null;
            } else {
                return null;
            }
        } else {
            return null;
        }

    }

    /**
     * 结束指定的Activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            thisActivity = isExist(activity);
            if (thisActivity != null) {
                activityStack.remove(thisActivity);
            }
            activity.finish();
        }
    }

    /**
     * get  size活动目录里面
     */
    public int getSizeActivity() {
        if (activityStack.size() > 0) {
            return activityStack.size();

        }
        return 0;
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        if (activityStack.size() > 0) {
            for (WeakReference<Activity> activity : activityStack) {
                Activity thisActivity = activity.get();
                if (thisActivity != null) {
                    thisActivity.finish();
                }
            }
        }
        activityStack.clear();
    }

    /**
     * 结束要所有Activity除了最后一个
     */
    public void finishBeforeLast() {
        if (activityStack.size() > 0) {
            // Starting at size - 2 keeps the top activity. Walking downward keeps lower indices
            // valid after each removal.
            for (int a = activityStack.size() - 2; a >= 0; a--) {
                if (activityStack.get(a)==null){
                    break;
                }
                activityStack.get(a).get().finish();
                activityStack.remove(activityStack.get(a));
            }
        }
    }

    /**
     * 程序退出工作
     */
    public void AppExit() {
        finishAllActivity();
        activityStack.clear();
        android.os.Process.killProcess(android.os.Process.myPid());

        System.exit(0);
    }

    private void startWebSocket() {
        try {
            // Disposes earlier subscriptions first, so a restart never leaves two listeners
            // posting.
            disposeWebSocket();
            // Device status reaches RxBus under code 20, and a message equal to the previous one
            // is skipped.
            statusDisposable = RxWebSocket.get(GsUrl.DEVICE_STATUS, 1L, TimeUnit.DAYS)
                    .distinctUntilChanged()
                    .map(s -> GsonUtlis.fromJson(s, JsonObject.class))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(jsonObject->RxBus.getDefault().post(RxBusType.home.DEVICE_STATUS,jsonObject));
            // Notice 1001 posts "WAIT" under code 1 and stores the map name. A message without
            // "mapName" throws inside the subscriber.
            noticeDisposable=RxWebSocket.INSTANCE.getNoticeStatus(1001)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(jsonElement -> {
                RxBus.getDefault().post(RxBusType.home.CHANGE_APP_STATUS,"WAIT");
                MainApplication.getInstance().setMapName(jsonElement.getAsJsonObject().get("mapName").getAsString());
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void disposeWebSocket() {
        if (statusDisposable != null && !statusDisposable.isDisposed()) {
            statusDisposable.dispose();
        }
        if (noticeDisposable != null && !noticeDisposable.isDisposed()) {
            noticeDisposable.dispose();
        }
    }
}
