package com.gs.gscontroler.base.rxlifecycle;

import rx.Observable;

/**
 * @className LifecycleManager
 * @describle 生命周期的通讯，修饰activity/presenter
 */

public interface LifecycleManager {

    /**
     * 共享被观察者
     */
    Observable<ActivityEvent> gsGetLifecycle();

    /**
     * 绑定Rxjava事件，用于功能扩展
     */
    <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event);

    /**
     * 绑定Rxjava事件，用于Common工具
     */
    <T> LifecycleTransformer<T> bindToLifecycle();

    /**
     * 绑定Rxjava事件，用于Presenter和Fragment
     */
    public <T> LifecycleTransformer<T> bindOnDestroy();
}
