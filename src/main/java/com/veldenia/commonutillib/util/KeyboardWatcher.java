/*
 * The constructor hooks the watcher to the root view's layout passes. On each pass it measures how
 * much of the root view's height the visible window frame leaves out, and it fires a callback only
 * when that height crosses MIN_KEYBOARD_HEIGHT against the remembered state.
 */
package com.veldenia.commonutillib.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells listeners when the soft keyboard opens or closes, judged from how much of the root view
 * the visible window frame leaves out.
 */
public class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    /** A smaller covered height is a bar, not a keyboard. */
    private static final int MIN_KEYBOARD_HEIGHT = 200;

    /**
     * A copy-on-write list lets a listener add or remove listeners while a callback is being
     * dispatched.
     */
    private final List<SoftKeyboardStateListener> listeners = new CopyOnWriteArrayList<>();
    private final View rootView;
    private boolean isSoftKeyboardOpened;

    public KeyboardWatcher(View rootView) {
        this.rootView = rootView;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        // Root 1920px tall, visible frame 1100px: covered is 820, above 200, so listeners get 820
        // as the keyboard height.
        int covered = rootView.getRootView().getHeight() - visible.height();
        if (!isSoftKeyboardOpened && covered > MIN_KEYBOARD_HEIGHT) {
            isSoftKeyboardOpened = true;
            for (SoftKeyboardStateListener listener : listeners) listener.onSoftKeyboardOpened(covered);
        } else if (isSoftKeyboardOpened && covered < MIN_KEYBOARD_HEIGHT) {
            isSoftKeyboardOpened = false;
            for (SoftKeyboardStateListener listener : listeners) listener.onSoftKeyboardClosed();
        }
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        // Adding the same listener twice registers it once.
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.remove(listener);
    }
}
