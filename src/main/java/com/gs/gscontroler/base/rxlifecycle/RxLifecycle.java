package com.gs.gscontroler.base.rxlifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

import rx.Observable;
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

    /**
     * An activity is followed through the application's callbacks (injectRxLifecycle(application));
     * this gives it its stream from its creation on.
     */
    public static void injectRxLifecycle(Activity activity) {
        lifecycle(activity).onNext(ActivityEvent.onCreate);
    }

    /**
     * The lifecycle of the activity that owner is, or that the view owner is shown in. An owner
     * with no activity gets a lifecycle that never ends.
     */
    public static LifecycleManager with(Object owner) {
        Object context = owner instanceof View ? ((View) owner).getContext() : owner;
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context) break;
            context = base;
        }
        final BehaviorSubject<ActivityEvent> events = context instanceof Activity ? lifecycle((Activity) context) : BehaviorSubject.<ActivityEvent>create();
        return new LifecycleManager() {
            @Override
            public Observable<ActivityEvent> gsGetLifecycle() {
                return events.asObservable();
            }

            @Override
            public <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
                return new LifecycleTransformer<>(events.filter(e -> e == event));
            }

            /** Ends at the event that undoes the latest one (created until destroyed, and so on). */
            @Override
            public <T> LifecycleTransformer<T> bindToLifecycle() {
                ActivityEvent latest = events.getValue();
                if (latest == ActivityEvent.onStart) return bindUntilEvent(ActivityEvent.onStop);
                if (latest == ActivityEvent.onResume) return bindUntilEvent(ActivityEvent.onPause);
                if (latest == ActivityEvent.onPause) return bindUntilEvent(ActivityEvent.onStop);
                return bindOnDestroy();
            }

            @Override
            public <T> LifecycleTransformer<T> bindOnDestroy() {
                return bindUntilEvent(ActivityEvent.onDestory);
            }
        };
    }

    private static BehaviorSubject<ActivityEvent> lifecycle(Activity activity) {
        synchronized (LIFECYCLES) {
            BehaviorSubject<ActivityEvent> subject = LIFECYCLES.get(activity);
            if (subject == null) LIFECYCLES.put(activity, subject = BehaviorSubject.create());
            return subject;
        }
    }
}
