/*
 * Keeps the callback it passes to ItemTouchHelper so the two setters can flip its dragEnable and
 * swipeEnable fields, which the helper reads through isLongPressDragEnabled and
 * isItemViewSwipeEnabled.
 */
package com.gs.gscontroler.view.recyclerview;

import androidx.recyclerview.widget.ItemTouchHelper;

/**
 * An ItemTouchHelper over DefaultItemTouchHelpCallback, whose drag and swipe can be switched.
 */
public class DefaultItemTouchHelper extends ItemTouchHelper {
    private final DefaultItemTouchHelpCallback callback;

    public DefaultItemTouchHelper(DefaultItemTouchHelpCallback.OnItemTouchCallbackListener listener) {
        this(new DefaultItemTouchHelpCallback(listener));
    }

    /**
     * Private, so the callback given to super and the one kept in the field are the same object.
     */
    private DefaultItemTouchHelper(DefaultItemTouchHelpCallback callback) {
        super(callback);
        this.callback = callback;
    }

    public void setDragEnable(boolean dragEnable) {
        callback.dragEnable = dragEnable;
    }

    public void setSwipeEnable(boolean swipeEnable) {
        callback.swipeEnable = swipeEnable;
    }
}
