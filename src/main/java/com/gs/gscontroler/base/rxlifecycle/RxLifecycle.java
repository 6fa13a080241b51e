package com.gs.gscontroler.base.rxlifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Map;
import java.util.WeakHashMap;

import rx.subjects.BehaviorSubject;

/**
 * Follows the lifecycle of every activity of the application: each one gets a stream of its
 * ActivityEvents, which transformers bound to an event end on.
 */
public class RxLifecycle {
    private static final Map<Activity, BehaviorSubject<ActivityEvent>> LIFECYCLES = new WeakHashMap<>();

    public static void injectRxLifecycle(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                lifecycle(activity).onNext(ActivityEvent.onCreate);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                lifecycle(activity).onNext(ActivityEvent.onStart);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                lifecycle(activity).onNext(ActivityEvent.onResume);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                lifecycle(activity).onNext(ActivityEvent.onPause);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                lifecycle(activity).onNext(ActivityEvent.onStop);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                lifecycle(activity).onNext(ActivityEvent.onDestory);
                synchronized (LIFECYCLES) {
                    LIFECYCLES.remove(activity);
                }
            }
        });
    }

    private static BehaviorSubject<ActivityEvent> lifecycle(Activity activity) {
        synchronized (LIFECYCLES) {
            BehaviorSubject<ActivityEvent> subject = LIFECYCLES.get(activity);
            if (subject == null) LIFECYCLES.put(activity, subject = BehaviorSubject.create());
            return subject;
        }
    }
}
