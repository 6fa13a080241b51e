/*
 * Base presenter that turns its host's lifecycle callbacks into a stream of ActivityEvent values
 * and uses that stream to end Rx subscriptions. bindView stores the view, takes its context and
 * then runs onCreate, which emits CREATE and calls initPresenterData. Later callbacks emit START
 * through STOP, and onDestroy emits DESTROY before dropping the view and context. The remaining
 * methods hand UI work to the view, the context or ToastUtil, so they need a bound presenter that
 * has not been destroyed.
 */
package com.gs.gscontroler.base.mvp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.CallSuper;
import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gs.gscontroler.base.BaseView;
import com.gs.gscontroler.util.Debug;
import com.gs.gscontroler.util.ToastUtil;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

/**
 * @className BaseRxPresenterImpl
 * @describle 封装Rxjava，实现BaseRxPresenter，BaseRxActivity,BaseRxFragment中定义了初始化抽象方法，
 * 在此完成统一的Rxjava绑定
 */

public abstract class BaseRxPresenterImpl<V extends BaseView> implements BaseRxPresenter, LifecycleProvider<ActivityEvent> {

    /**
     * view
     */
    protected V mView;

    /**
     * TAG
     */
    protected String TAG = getClass().getSimpleName();

    /**
     * 实现Rxjava
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();
    protected Context mContext;
    /**
     * Set once onDestory runs and never reset here.
     */
    protected boolean isDestory;

    public BaseRxPresenterImpl() {

    }

    /**
     * Binds at construction, so onCreate and initPresenterData run inside this constructor.
     */
    public BaseRxPresenterImpl(V view) {
        bindView(view);
    }

    public final void bindView(final V view) {
        mView = view;
        // A view that is neither an Activity nor a Fragment is stored, but mContext stays null and
        // onCreate never runs.
        if (mView instanceof Activity) {
            setContext(((Activity) view));
        } else if (mView instanceof Fragment) {
            setContext(((Fragment) mView).getContext());
        }
    }

    private void setContext(Context view) {
        mContext = view;
        onCreate();
    }

    @CheckResult
    @NonNull
    @Override
    public final Observable<ActivityEvent> lifecycle() {
        // BehaviorSubject replays the latest event, so a late subscriber immediately receives, for
        // example, RESUME.
        return lifecycleSubject.asObservable();
    }


    @CheckResult
    @NonNull
    @Override
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @CheckResult
    @NonNull
    @Override
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // Ends the stream at the event that pairs with the latest one: a subscription made after
        // RESUME ends at PAUSE, and one made after CREATE ends at DESTROY.
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }

    /**
     * 绑定Rxjava生命周期
     */
    @CheckResult
    @NonNull
    public final <T> LifecycleTransformer<T> bindOnDestroy() {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, ActivityEvent.DESTROY);
    }

    @CallSuper
    @Override
    public void onCreate() {
        Debug.d(TAG, "onCreate");
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        initPresenterData();
    }

    @CallSuper
    @Override
    public void onStart() {
        Debug.d(TAG, "onStart");
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @CallSuper
    @Override
    public void onResume() {
        Debug.d(TAG, "onResume");
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @CallSuper
    @Override
    public void onPause() {
        Debug.d(TAG, "onPause");
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
    }

    @CallSuper
    @Override
    public void onStop() {
        Debug.d(TAG, "onStop");
        lifecycleSubject.onNext(ActivityEvent.STOP);
    }

    @CallSuper
    @Override
    public void onDestroy() {
        // Forwards to onDestory, the spelling declared by the base presenter.
        onDestory();
    }

    /**
     * @describle 销毁View
     */
    @CallSuper
    @Override
    public void onDestory() {
        Debug.d(TAG, "onDestroy");
        // DESTROY is emitted before mView is cleared, so streams that end on it, and their
        // completion callbacks such as dismissDialog, still find the view.
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        this.mView = null;
        this.mContext = null;
        isDestory = true;
    }

    /**
     * 初始化数据
     */
    protected abstract void initPresenterData();

    /**
     * 装载适配器
     */
    public RecyclerView.Adapter initAdapter() {
        // Returns no adapter unless a subclass overrides it.
        return null;
    }

    public void finishActivity() {
        // Does nothing when no view is bound, including after onDestroy; a fragment view finishes
        // its host activity.
        if (mView instanceof Activity) {
            ((Activity) mView).finish();
        } else if (mView instanceof Fragment) {
            ((Fragment) mView).getActivity().finish();
        }
    }

    public void showToast(@StringRes int resId) {
        ToastUtil.showToast(resId);
    }

    public void showToast(String message) {
        ToastUtil.showToast(message);
    }

    public void showLoadingDialog() {
        // Throws if called after onDestroy, because mView is then null.
        mView.showLoadingDialog();
    }

    @Override
    public void showLoadingDialog(boolean cancelBale) {
        mView.showLoadingDialog(cancelBale);
    }

    public void dismissDialog() {
        mView.dismissDialog();
    }

    public void startActivity(Intent intent) {
        // Uses the context taken in bindView, so a fragment presenter starts activities from the
        // fragment's context.
        mContext.startActivity(intent);
    }

    @Override
    public String getString(@StringRes int resId) {
        return mContext.getString(resId);
    }

    public final <T> Observable<T> bindOnDestroy(final Observable<T> observable) {
        // Work runs on the io scheduler, results arrive on the main thread, and the stream
        // completes once DESTROY is emitted.
        return observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<T>bindOnDestroy());
    }

    public final <T> Observable<T> bindOnDestroyWithLoading(final Observable<T> observable) {
        return observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<T>bindOnDestroy())
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        // Also runs when DESTROY ends the stream, which hides the dialog.
                        dismissDialog();
                    }
                })
                .doOnRequest(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // Fires when the downstream subscriber requests items, normally once on
                        // subscribe, and shows a dialog the user cannot cancel.
                        showLoadingDialog(false);
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissDialog();
                    }
                });
    }

}
