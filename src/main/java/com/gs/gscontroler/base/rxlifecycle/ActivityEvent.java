package com.gs.gscontroler.base.rxlifecycle;

/**
 * @className ActivityEvent
 * @describle Activity生命周期事件
 */
public enum ActivityEvent {
    /**
     * The order follows the lifecycle. This enum is separate from the RxLifecycle ActivityEvent
     * that the presenter uses.
     */
    onCreate,
    onStart,
    onResume,
    onPause,
    onStop,
    onDestory
}
