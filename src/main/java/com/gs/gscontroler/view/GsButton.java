/*
 * A Button subclass that only forwards the standard constructors to Button and adds no behaviour
 * of its own.
 */
package com.gs.gscontroler.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class GsButton extends Button {
    public GsButton(Context context) {
        super(context);
    }

    public GsButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GsButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This four-argument View constructor exists only from API level 21.
     */
    public GsButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
