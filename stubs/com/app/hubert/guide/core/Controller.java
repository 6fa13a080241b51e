// Stand-in for NewbieGuide 2.4's guide controller, which no registry here serves.
// The guide is a layer over the anchor: dimmed, with the highlighted view cut out and the
// page's relative guide laid out beside it. Show counts live in SharedPreferences "NewbieGuide".
package com.app.hubert.guide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

public class Controller {
    private final Builder builder;
    private ViewGroup parent;
    private FrameLayout layer;
    private boolean removed;

    Controller(Builder builder) {
        this.builder = builder;
    }

    void show() {
        SharedPreferences counts = builder.activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
        int shown = counts.getInt(builder.label, 0);
        if (!builder.alwaysShow && shown >= builder.showCounts) return;
        View anchor = builder.anchor;
        parent = anchor == null ? (ViewGroup) builder.activity.getWindow().getDecorView()
                : anchor instanceof ViewGroup ? (ViewGroup) anchor : (ViewGroup) anchor.getParent();
        // Posted so that the highlighted view has been laid out.
        parent.post(() -> {
            if (removed) return;
            // Only one page is shown, because this stub's Builder keeps just the last page added,
            // whereas NewbieGuide shows each added page in turn.
            layer = new GuideLayer(builder.activity, highlightRect(builder.page.highlightView), builder.page,
                    parent.getWidth(), parent.getHeight());
            if (builder.page.everywhereCancelable) layer.setOnClickListener(v -> remove());
            parent.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            counts.edit().putInt(builder.label, shown + 1).apply();
            if (builder.listener != null) builder.listener.onShowed(this);
        });
    }

    private RectF highlightRect(View view) {
        int[] target = new int[2];
        int[] origin = new int[2];
        view.getLocationInWindow(target);
        parent.getLocationInWindow(origin);
        float left = target[0] - origin[0];
        float top = target[1] - origin[1];
        return new RectF(left, top, left + view.getWidth(), top + view.getHeight());
    }

    public void remove() {
        removed = true;
        if (layer == null) return;
        parent.removeView(layer);
        layer = null;
        if (builder.listener != null) builder.listener.onRemoved(this);
    }

    private static class GuideLayer extends FrameLayout {
        private final RectF highlight;
        private final GuidePage page;
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

        GuideLayer(Context context, RectF highlight, GuidePage page, int width, int height) {
            super(context);
            this.highlight = highlight;
            this.page = page;
            setWillNotDraw(false);
            setClickable(true);
            // The cut-out needs an offscreen layer to clear to.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            if (page.options.relativeGuide != null) page.options.relativeGuide.addGuideView(this, highlight, width, height);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(0xB3000000);
            canvas.drawRect(highlight, clear);
            if (page.options.onHighlightDrewListener != null) page.options.onHighlightDrewListener.onHighlightDrew(canvas, highlight);
        }
    }
}
