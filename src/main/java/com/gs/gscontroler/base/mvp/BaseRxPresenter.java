/*
 * Contract for a presenter that receives its host's lifecycle callbacks. It performs toasts,
 * loading dialogs, navigation and string lookup on behalf of its view, and wraps Rx streams so
 * they end when the presenter is destroyed.
 */
package com.gs.gscontroler.base.mvp;

import android.content.Intent;

import androidx.annotation.StringRes;

import com.gs.gscontroler.base.BasePresenter;

import rx.Observable;

/**
 * @className BaseRxPresenter
 * @describle 封装Rxjava，子类Presenter继承实现基本生命周期方法
 */

public interface BaseRxPresenter extends BasePresenter {

    /**
     * 基本生命周期
     */
    void onCreate();

    void onDestroy();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    /**
     * @describle 吐司
     */
    void showToast(@StringRes int resId);

    void showToast(String msg);

    /**
     * @describle 加载对话框
     */
    public void showLoadingDialog();

    public void showLoadingDialog(boolean cancelBale);

    public void dismissDialog();

    /**
     * @describle 跳转
     */
    public void startActivity(Intent intent);

    /**
     * @describle 结束页面
     */
    void finishActivity();

    /**
     * 资源文件
     */
    String getString(@StringRes int resId);

    /**
     * 绑定Presenter生命周期
     */
    public <T> Observable<T> bindOnDestroy(final Observable<T> observable);

    /**
     * Same as bindOnDestroy, but also shows a loading dialog while the stream runs and dismisses
     * it on completion or error.
     */
    public <T> Observable<T> bindOnDestroyWithLoading(final Observable<T> observable);
}
