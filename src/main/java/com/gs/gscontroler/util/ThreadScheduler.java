package com.gs.gscontroler.util;

import rx.schedulers.Schedulers;

/**
 * Runs work off the main thread for the legacy screens.
 */
public class ThreadScheduler {
    public static void runOnBackThread(Runnable runnable) {
        Schedulers.io().createWorker().schedule(runnable::run);
    }
}
