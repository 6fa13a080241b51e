// Stand-in for NewbieGuide 2.4's relative guide, which no registry here serves.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** A layout shown beside the highlight: gravity LEFT, TOP, RIGHT or BOTTOM of it. */
public class RelativeGuide {
    public static class MarginInfo {
        public int leftMargin;
        public int topMargin;
        public int rightMargin;
        public int bottomMargin;
    }

    private final int layout;
    private final int gravity;

    public RelativeGuide(int layout, int gravity) {
        this.layout = layout;
        this.gravity = gravity;
    }

    protected void onLayoutInflated(View view) {
    }

    /** Lets a subclass move the guide from the margins worked out for its gravity. */
    protected void offsetMargin(MarginInfo marginInfo, ViewGroup viewGroup, View view) {
    }

    /** Inflates the layout into the guide layer (of the given size), placed by gravity next to the highlight. */
    public void addGuideView(FrameLayout layer, RectF highlight, int layerWidth, int layerHeight) {
        View view = LayoutInflater.from(layer.getContext()).inflate(layout, layer, false);
        onLayoutInflated(view);
        MarginInfo info = new MarginInfo();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (gravity) {
            case Gravity.LEFT:
                params.gravity = Gravity.RIGHT | Gravity.TOP;
                info.rightMargin = (int) (layerWidth - highlight.left);
                info.topMargin = (int) highlight.top;
                break;
            case Gravity.TOP:
                params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                info.leftMargin = (int) highlight.left;
                info.bottomMargin = (int) (layerHeight - highlight.top);
                break;
            case Gravity.RIGHT:
                params.gravity = Gravity.LEFT | Gravity.TOP;
                info.leftMargin = (int) highlight.right;
                info.topMargin = (int) highlight.top;
                break;
            default:
                params.gravity = Gravity.LEFT | Gravity.TOP;
                info.leftMargin = (int) highlight.left;
                info.topMargin = (int) highlight.bottom;
        }
        offsetMargin(info, layer, view);
        params.setMargins(info.leftMargin, info.topMargin, info.rightMargin, info.bottomMargin);
        layer.addView(view, params);
    }
}
