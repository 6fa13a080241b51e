// Stand-in for FlycoDialog 1.3.2's alert dialog base, which no registry here serves.
// Subclasses place the views (title, buttons) in onCreateView; setUiBeforShow styles and wires them.
package com.flyco.dialog.widget.internal;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BaseDialog;

public abstract class BaseAlertDialog<T extends BaseAlertDialog<T>> extends BaseDialog<T> {
    protected LinearLayout mLlContainer;
    protected TextView mTvTitle;
    protected String mTitle;
    protected int mTitleTextColor = Color.BLACK;
    protected float mTitleTextSize = 22f;
    protected boolean mIsTitleShow = true;
    protected int mContentTextColor = Color.DKGRAY;
    protected float mContentTextSize = 17f;
    protected int mBtnNum = 2;
    protected LinearLayout mLlBtns;
    protected TextView mTvBtnLeft;
    protected TextView mTvBtnRight;
    protected TextView mTvBtnMiddle;
    protected String mBtnLeftText;
    protected String mBtnRightText;
    protected String mBtnMiddleText;
    protected int mLeftBtnTextColor = Color.BLACK;
    protected int mRightBtnTextColor = Color.BLACK;
    protected int mMiddleBtnTextColor = Color.BLACK;
    protected float mLeftBtnTextSize = 15f;
    protected float mRightBtnTextSize = 15f;
    protected float mMiddleBtnTextSize = 15f;
    protected OnBtnClickL mOnBtnLeftClickL;
    protected OnBtnClickL mOnBtnRightClickL;
    protected OnBtnClickL mOnBtnMiddleClickL;
    protected float mCornerRadius = 3;
    protected int mBgColor = Color.WHITE;
    protected int mBtnPressColor = Color.rgb(0xE3, 0xE3, 0xE3);

    public BaseAlertDialog(Context context) {
        super(context);
        mLlContainer = new LinearLayout(context);
        mLlContainer.setOrientation(LinearLayout.VERTICAL);
        mTvTitle = new TextView(context);
        mLlBtns = new LinearLayout(context);
        mLlBtns.setOrientation(LinearLayout.HORIZONTAL);
        mTvBtnLeft = button(context);
        mTvBtnRight = button(context);
        mTvBtnMiddle = button(context);
        mBtnLeftText = context.getString(android.R.string.cancel);
        mBtnRightText = context.getString(android.R.string.ok);
        mBtnMiddleText = context.getString(android.R.string.ok);
    }

    private static TextView button(Context context) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        return button;
    }

    /**
     * Unlike FlycoDialog, which builds the dialog background and the button press states from
     * them, this stub never reads mBgColor, mCornerRadius or mBtnPressColor.
     */
    @Override
    public void setUiBeforShow() {
        mTvTitle.setText(mTitle);
        mTvTitle.setTextColor(mTitleTextColor);
        mTvTitle.setTextSize(mTitleTextSize);
        mTvTitle.setVisibility(mIsTitleShow ? View.VISIBLE : View.GONE);
        setUpButton(mTvBtnLeft, mBtnLeftText, mLeftBtnTextColor, mLeftBtnTextSize, mBtnNum >= 2, () -> mOnBtnLeftClickL);
        setUpButton(mTvBtnRight, mBtnRightText, mRightBtnTextColor, mRightBtnTextSize, mBtnNum >= 2, () -> mOnBtnRightClickL);
        setUpButton(mTvBtnMiddle, mBtnMiddleText, mMiddleBtnTextColor, mMiddleBtnTextSize, mBtnNum != 2, () -> mOnBtnMiddleClickL);
    }

    private interface ListenerRef {
        OnBtnClickL get();
    }

    /** A button without a listener closes the dialog. */
    private void setUpButton(TextView button, String text, int color, float size, boolean shown, ListenerRef listener) {
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(size);
        button.setVisibility(shown ? View.VISIBLE : View.GONE);
        button.setOnClickListener(v -> {
            if (listener.get() != null) listener.get().onBtnClick();
            else dismiss();
        });
    }

    @SuppressWarnings("unchecked")
    public T title(String title) {
        mTitle = title;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T titleTextSize(float titleTextSize) {
        mTitleTextSize = titleTextSize;
        return (T) this;
    }

    /** 1 shows the middle button, 2 left and right, 3 all three. */
    @SuppressWarnings("unchecked")
    public T btnNum(int btnNum) {
        // FlycoDialog throws an IllegalStateException for a count outside 1 to 3. This stub stores
        // any value and then shows the middle button for every count but 2.
        mBtnNum = btnNum;
        return (T) this;
    }

    /** Texts in the order left, right, middle; a single text goes to the middle button. */
    @SuppressWarnings("unchecked")
    public T btnText(String... btnTexts) {
        // FlycoDialog throws an IllegalStateException unless 1 to 3 texts are given. Here no texts
        // change nothing, and texts after the third are dropped.
        if (btnTexts.length == 1) {
            mBtnMiddleText = btnTexts[0];
        } else if (btnTexts.length >= 2) {
            mBtnLeftText = btnTexts[0];
            mBtnRightText = btnTexts[1];
            if (btnTexts.length > 2) mBtnMiddleText = btnTexts[2];
        }
        return (T) this;
    }

    /** Sizes in the same order as btnText. */
    @SuppressWarnings("unchecked")
    public T btnTextSize(float... btnTextSizes) {
        if (btnTextSizes.length == 1) {
            mMiddleBtnTextSize = btnTextSizes[0];
        } else if (btnTextSizes.length >= 2) {
            mLeftBtnTextSize = btnTextSizes[0];
            mRightBtnTextSize = btnTextSizes[1];
            if (btnTextSizes.length > 2) mMiddleBtnTextSize = btnTextSizes[2];
        }
        return (T) this;
    }
}
