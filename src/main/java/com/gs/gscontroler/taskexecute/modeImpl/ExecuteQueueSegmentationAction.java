/*
 * An rx Action1 holding a model and six lists; each call casts the emitted item and hands it, with
 * the model and the six lists in constructor order, to a static helper on ExecuteQueueModelImpl.
 */
package com.gs.gscontroler.taskexecute.modeImpl;

import com.gs.gscontroler.bean.ExecuteQueueBean;

import java.util.List;

import rx.functions.Action1;

/*
 * Forwards each ExecuteQueueBean, together with the captured model and lists,
 * to the segmentation callback of ExecuteQueueModelImpl.
 */
public final class ExecuteQueueSegmentationAction implements Action1 {
    private final ExecuteQueueModelImpl model;
    private final List list1;
    private final List list2;
    private final List list3;
    private final List list4;
    private final List list5;
    private final List list6;

    /**
     * The lists are stored as given, not copied, so the helper acts on the caller's own list
     * objects.
     */
    public ExecuteQueueSegmentationAction(ExecuteQueueModelImpl model, List list1, List list2, List list3, List list4, List list5, List list6) {
        this.model = model;
        this.list1 = list1;
        this.list2 = list2;
        this.list3 = list3;
        this.list4 = list4;
        this.list5 = list5;
        this.list6 = list6;
    }

    @Override
    public final void call(Object obj) {
        // Because Action1 is used raw, any object can reach call, and an item that is not an
        // ExecuteQueueBean throws ClassCastException here.
        ExecuteQueueModelImpl._lambda$segmentationExecuteQueueList$19(this.model, this.list1, this.list2, this.list3, this.list4, this.list5, this.list6, (ExecuteQueueBean) obj);
    }
}
