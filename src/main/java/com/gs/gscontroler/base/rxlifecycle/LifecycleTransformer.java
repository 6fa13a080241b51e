package com.gs.gscontroler.base.rxlifecycle;

import rx.Observable;

/**
 * Ends a stream when its lifecycle reaches the event it is bound to.
 */
public class LifecycleTransformer<T> implements Observable.Transformer<T, T> {
    private final Observable<?> end;

    LifecycleTransformer(Observable<?> end) {
        this.end = end;
    }

    @Override
    public Observable<T> call(Observable<T> source) {
        return source.takeUntil(end);
    }
}
