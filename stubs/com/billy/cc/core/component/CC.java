// Stand-in for the CC 2.x component bus (com.billy.cc:cc), which no registry here serves.
// No build plugin registers components: the program calls CC.init(application, components...).
package com.billy.cc.core.component;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

public class CC {
    private static Application application;
    private static final Map<String, IComponent> COMPONENTS = new ConcurrentHashMap<>();
    private static final Map<String, CC> RUNNING = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final String componentName;
    private final String actionName;
    private final Context context;
    private final Map<String, Object> params;
    private final String callId;
    private final CountDownLatch done = new CountDownLatch(1);
    private CCResult result;
    private IComponentCallback callback;
    private boolean callbackOnMainThread;

    /** Keeps the application for getApplication() and registers the components under their names. */
    public static void init(Application app, IComponent... components) {
        application = app;
        for (IComponent component : components) {
            COMPONENTS.put(component.getName(), component);
        }
    }

    public static Application getApplication() {
        return application;
    }

    public static Builder obtainBuilder(String componentName) {
        return new Builder(componentName);
    }

    /** Hands the result of the call with this id back to its caller; later results are ignored. */
    public static void sendCCResult(String callId, CCResult result) {
        CC cc = RUNNING.get(callId);
        if (cc != null) cc.finish(result);
    }

    private CC(Builder builder) {
        componentName = builder.componentName;
        actionName = builder.actionName;
        context = builder.context;
        params = builder.params;
        callId = componentName + ":" + actionName + ":" + NEXT_ID.incrementAndGet();
    }

    public String getCallId() {
        return callId;
    }

    public String getActionName() {
        return actionName;
    }

    /** The caller's context, or the application when the caller gave none. */
    public Context getContext() {
        return context != null ? context : application;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    @SuppressWarnings("unchecked")
    public <T> T getParamItem(String key) {
        return (T) params.get(key);
    }

    @SuppressWarnings("unchecked")
    public <T> T getParamItem(String key, T defaultValue) {
        Object value = params.get(key);
        return value == null ? defaultValue : (T) value;
    }

    /** Runs the component (on the main thread) and waits for its result. */
    public CCResult call() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            process();
        } else {
            new Handler(Looper.getMainLooper()).post(this::process);
        }
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return CCResult.error("call " + callId + " interrupted");
        }
        return result;
    }

    public void callAsync() {
        callAsync(null);
    }

    /** Runs the component later on the main thread; the callback gets the result where it is sent. */
    public void callAsync(IComponentCallback callback) {
        this.callback = callback;
        new Handler(Looper.getMainLooper()).post(this::process);
    }

    public void callAsyncCallbackOnMainThread(IComponentCallback callback) {
        callbackOnMainThread = true;
        callAsync(callback);
    }

    private void process() {
        IComponent component = COMPONENTS.get(componentName);
        if (component == null) {
            finish(CCResult.error("component not found: " + componentName));
            return;
        }
        RUNNING.put(callId, this);
        boolean resultLater = false;
        try {
            resultLater = component.onCall(this);
        } finally {
            // A component that answers false must have sent its result during onCall.
            if (!resultLater) finish(CCResult.error(componentName + " sent no result for " + actionName));
        }
    }

    private void finish(CCResult ccResult) {
        synchronized (this) {
            if (result != null) return;
            result = ccResult;
        }
        RUNNING.remove(callId);
        done.countDown();
        if (callback == null) return;
        if (callbackOnMainThread) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onResult(this, ccResult));
        } else {
            callback.onResult(this, ccResult);
        }
    }

    public static class Builder {
        private final String componentName;
        private String actionName;
        private Context context;
        private final Map<String, Object> params = new HashMap<>();

        private Builder(String componentName) {
            this.componentName = componentName;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setActionName(String actionName) {
            this.actionName = actionName;
            return this;
        }

        public Builder addParam(String key, Object value) {
            params.put(key, value);
            return this;
        }

        /** Replaces all parameters; null leaves none. */
        public Builder setParams(Map<String, Object> params) {
            this.params.clear();
            if (params != null) this.params.putAll(params);
            return this;
        }

        public CC build() {
            return new CC(this);
        }
    }
}
