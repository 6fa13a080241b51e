/*
 * Turns a one-shot observable into a polling loop. After each completion it resubscribes once
 * repeatDelayTimes milliseconds have passed. After an error it retries once errorDelay
 * milliseconds have passed, until the retryTimes-th error is passed on. It stops after the first
 * item takeFunc accepts, and emits only the items filterFunc accepts.
 */
package com.gs.gscontroler.base;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class LoopTransformer<T> implements Observable.Transformer<T, T> {
    private int repeatDelayTimes;
    private int retryTimes;
    private int errorDelay = 1000;

    private Func1<T, Boolean> takeFunc;//满足该条件时轮询结束
    private Func1<T, Boolean> filterFunc;//满足该条件时本次数据才会被使用

    public LoopTransformer(int repeatDelayTimes, int retryTimes, Func1<T, Boolean> takeFunc) {
        this.retryTimes = retryTimes;
        this.repeatDelayTimes = repeatDelayTimes;
        this.takeFunc = takeFunc;
        // Because filterFunc is the same function as takeFunc, only the item that ends the loop
        // reaches the subscriber.
        this.filterFunc = takeFunc;//default value
    }

    public LoopTransformer(int repeatDelayTimes, int retryTimes, Func1<T, Boolean> takeFunc, Func1<T, Boolean> filterFunc) {
        this.retryTimes = retryTimes;
        this.repeatDelayTimes = repeatDelayTimes;
        this.takeFunc = takeFunc;
        this.filterFunc = filterFunc;
    }

    @Override
    public Observable<T> call(Observable<T> observable) {
        return observable.repeatWhen(new Func1<Observable<? extends Void>, Observable<?>>() {
            @Override
            public Observable<?> call(Observable<? extends Void> observable) {
                return observable.delay(repeatDelayTimes, TimeUnit.MILLISECONDS);
            }
        }).retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {
            @Override
            public Observable<?> call(Observable<? extends Throwable> observable) {
                // The handler is subscribed once, so the error count builds up over the whole
                // stream and is not reset after successful polls.
                return observable
                        .zipWith(Observable.range(1, retryTimes), new Func2<Throwable, Integer, Throwable>() {
                            @Override
                            public Throwable call(Throwable throwable, Integer i) {
                                // With retryTimes 3, errors 1 and 2 become null and cause retries;
                                // error 3 is passed on.
                                if (i != retryTimes) return null;//不是最后一次,返回null
                                return throwable;//最后一次,返回Throwable
                            }
                        })
                        .flatMap(new Func1<Throwable, Observable<?>>() {
                            @Override
                            public Observable<?> call(Throwable throwable) {
                                return throwable == null              //不是最后一次,延迟后重试
                                        ? Observable.timer(errorDelay, TimeUnit.MILLISECONDS).flatMap(new Func1<Long, Observable<?>>() {
                                    @Override
                                    public Observable<?> call(Long aLong) {
                                        // The emitted value is ignored; emitting anything is
                                        // enough to make retryWhen resubscribe.
                                        return Observable.just(null);
                                    }
                                })
                                        : Observable.error(throwable);//最后一次,Throwable发出
                            }
                        });
            }
        }).takeUntil(takeFunc)
                .filter(filterFunc);
    }
}
