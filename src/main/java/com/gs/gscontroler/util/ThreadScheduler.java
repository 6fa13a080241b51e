package com.gs.gscontroler.util;

import rx.Observable;
import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Runs work off the main thread for the legacy screens.
 */
public class ThreadScheduler {
    public static void runOnBackThread(Runnable runnable) {
        Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(() -> {
            try {
                runnable.run();
            } finally {
                // Hands the worker's thread back to the io pool once the work is done.
                worker.unsubscribe();
            }
        });
    }

    /**
     * Work whose result is handed on: post(event).initThread().execute(onExecute) runs the event
     * on a background thread and hands its result to onExecute on the main thread. If the event
     * throws, onExecute is not called.
     */
    public static <T> Task<T> post(PostEvent<T> event) {
        return new Task<>(Observable.fromCallable(event::post));
    }

    public interface PostEvent<T> {
        T post();
    }

    public interface OnExecute<T> {
        void onNext(T t);
    }

    public static class Task<T> {
        private Observable<T> observable;

        Task(Observable<T> observable) {
            this.observable = observable;
        }

        public Task<T> initThread() {
            observable = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            return this;
        }

        public void execute(OnExecute<T> onExecute) {
            observable.subscribe(onExecute::onNext, Throwable::printStackTrace);
        }
    }
}
