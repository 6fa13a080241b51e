// Stand-in for FlycoDialog 1.3.2's bubble popup base, which no registry here serves.
package com.flyco.dialog.widget.popup.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.flyco.dialog.utils.StatusBarUtils;
import com.flyco.dialog.widget.base.BaseDialog;

public abstract class BaseBubblePopup<T extends BaseBubblePopup<T>> extends BaseDialog<T> {
    protected View mAnchorView;
    /** Where the bubble points, in window coordinates: x of its centre, y of its edge. */
    protected int mX;
    protected int mY;
    /** Gravity.TOP puts the bubble above mY, anything else below it. */
    protected int mGravity = Gravity.BOTTOM;

    public BaseBubblePopup(Context context) {
        super(context);
    }

    public abstract View onCreateBubbleView();

    @Override
    public View onCreateView() {
        return onCreateBubbleView();
    }

    /** Points the bubble at the anchor's centre, above or below it by mGravity. */
    @SuppressWarnings("unchecked")
    public T anchorView(View anchorView) {
        if (anchorView != null) {
            mAnchorView = anchorView;
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            mX = location[0] + anchorView.getWidth() / 2;
            int top = location[1] - StatusBarUtils.getHeight(mContext);
            mY = mGravity == Gravity.TOP ? top : top + anchorView.getHeight();
        }
        return (T) this;
    }

    @Override
    public void setUiBeforShow() {
        mLlControlHeight.post(() -> {
            mLlControlHeight.setX(mX - mLlControlHeight.getWidth() / 2f);
            mLlControlHeight.setY(mGravity == Gravity.TOP ? mY - mLlControlHeight.getHeight() : mY);
        });
    }
}
