/*
 * Keeps its own checked flag and toggles it on each click. setChecked calls the listener only when
 * the flag really changes. setCheckNotEvent changes it silently. Both refresh the drawable state.
 * When there is no background and no left drawable, the constructor sets the left drawable to the
 * button attribute's drawable, or else to the theme's multiple-choice mark.
 */
package com.veldenia.commonutillib.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A check box with a text: a click toggles it, and its listener hears every change except those
 * made by setCheckNotEvent. Its drawables see the checked state (state_checked).
 */
public class CheckBox extends AppCompatTextView implements Checkable {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CheckBox checkBox, boolean isChecked);
    }

    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};

    private boolean checked;
    private OnCheckedChangeListener listener;

    public CheckBox(Context context) {
        this(context, null);
    }

    public CheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 0 of this array reads android:checked and index 1 reads android:button, so the
        // getBoolean(0) and hasValue(1) below depend on this order.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.checked, android.R.attr.button});
        checked = a.getBoolean(0, false);
        if (getBackground() == null && getCompoundDrawables()[0] == null) {
            // The platform's check box mark, left of the text.
            TypedArray mark = context.obtainStyledAttributes(new int[]{android.R.attr.listChoiceIndicatorMultiple});
            setCompoundDrawablesWithIntrinsicBounds(a.hasValue(1) ? a.getDrawable(1) : mark.getDrawable(0), null, null, null);
            mark.recycle();
        }
        a.recycle();
        setClickable(true);
        refreshDrawableState();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        // The early return keeps the listener from hearing a change that did not happen:
        // setChecked(true) on a checked box does nothing.
        if (this.checked == checked) return;
        setCheckNotEvent(checked);
        if (listener != null) listener.onCheckedChanged(this, checked);
    }

    /**
     * Sets the state without calling the listener.
     */
    public void setCheckNotEvent(boolean checked) {
        this.checked = checked;
        refreshDrawableState();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public boolean performClick() {
        // The state toggles before super.performClick, so an OnClickListener set on the view
        // already sees the new state.
        toggle();
        return super.performClick();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so that mergeDrawableStates has room for state_checked.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) mergeDrawableStates(state, CHECKED_STATE);
        return state;
    }
}
