package com.gs.gscontroler.util;

import rx.Observable;
import rx.Subscription;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * The legacy screens' event bus (RxJava 1): events are posted under an int code and reach the
 * subscribers of that code whose type matches; a subscriber gets only what is posted after it
 * subscribed.
 */
public class RxBus {
    private static final RxBus DEFAULT = new RxBus();
    private final Subject<Event, Event> bus = new SerializedSubject<>(PublishSubject.<Event>create());

    private static final class Event {
        final int code;
        final Object data;

        Event(int code, Object data) {
            this.code = code;
            this.data = data;
        }
    }

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public void post(int code, Object data) {
        bus.onNext(new Event(code, data));
    }

    public <T> Observable<T> toObservable(final int code, final Class<T> type) {
        return bus.filter(event -> event.code == code).map(event -> event.data).ofType(type);
    }

    public void unSubscribed(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) subscription.unsubscribe();
    }
}
