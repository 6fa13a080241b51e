// Stand-in for DToast (com.github.Dovar66:DToast), which no registry here serves: a Toast with a custom view.
package com.dovar.dtoast;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class DToast {
    private final Toast toast;
    private View view;

    private DToast(Context context) {
        toast = new Toast(context.getApplicationContext());
    }

    public static DToast make(Context context) {
        return new DToast(context);
    }

    @SuppressWarnings("deprecation")
    public DToast setView(View view) {
        this.view = view;
        toast.setView(view);
        return this;
    }

    /** Sets the text of the TextView with this id inside the view. */
    public DToast setText(int id, String text) {
        ((TextView) view.findViewById(id)).setText(text);
        return this;
    }

    public DToast setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
        return this;
    }

    public void showLong() {
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }
}
