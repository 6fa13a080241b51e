/*
 * A TextView that parses its text as numbers and can scroll it as a marquee. The marquee is
 * switched on by the isMarquee XML attribute or later by setStartMarquee. isFocused always reports
 * focus, and Android scrolls a marquee only while the view counts as focused.
 */
package com.gs.gscontroler.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.gs.gscontroler.R;

/**
 * -------------------------
 * 描述:可通过isMarquee属性开启跑马灯的TextView
 * --------------------------
 */

public class GsTextView extends TextView {
    public GsTextView(Context context) {
        this(context, null);
    }

    public GsTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * attrs is null when called from the one-argument constructor; then no attribute is read and
     * the marquee stays off.
     */
    public GsTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if(attrs!=null){
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GsTextView);
            boolean isMarquee = typedArray.getBoolean(R.styleable.GsTextView_isMarquee, false);
            if(isMarquee){
                marquee();
            }
            typedArray.recycle();
        }
    }

    /**
     * Trims the text, then parses it; empty or unparsable text gives 0. For example, " 2.5 " gives
     * 2.5 and "abc" gives 0.
     */
    public double getTextAsDouble() {
        double result = 0;
        String s = getText().toString().trim();
        try {
            result = Double.valueOf(s);
        } catch (NumberFormatException e) {
        }
        return result;
    }

    /**
     * Parses as an int but returns a double: "12" gives 12.0, while "1.5" fails to parse and gives
     * 0.
     */
    public double getTextAsInt() {
        int result = 0;
        String s = getText().toString().trim();
        try {
            result = Integer.valueOf(s);
        } catch (NumberFormatException e) {
        }
        return result;
    }
    private void marquee(){
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee forever.
        this.setMarqueeRepeatLimit(-1);
        this.setSingleLine();
    }

    public void setStartMarquee() {
        marquee();
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
