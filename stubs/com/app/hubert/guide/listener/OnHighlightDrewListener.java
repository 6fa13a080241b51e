// Stand-in for NewbieGuide 2.4's highlight drawing hook, which no registry here serves.
package com.app.hubert.guide.listener;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface OnHighlightDrewListener {
    /** Called after the highlight is cut out, with its rectangle in guide-layer coordinates. */
    void onHighlightDrew(Canvas canvas, RectF rectF);
}
