// Stand-in for BGAQRCode 1.3's scan box, which no registry here serves: a square frame in the middle.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

public class ScanBoxView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean onlyDecodeScanBoxArea;

    public ScanBoxView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setOnlyDecodeScanBoxArea(boolean onlyDecodeScanBoxArea) {
        this.onlyDecodeScanBoxArea = onlyDecodeScanBoxArea;
    }

    public boolean isOnlyDecodeScanBoxArea() {
        return onlyDecodeScanBoxArea;
    }

    private int boxSide() {
        return (int) (Math.min(getWidth(), getHeight()) * 0.6f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int side = boxSide();
        int left = (getWidth() - side) / 2;
        int top = (getHeight() - side) / 2;
        canvas.drawRect(left, top, left + side, top + side, paint);
    }

    /** The box's share of a camera frame of this size (frames may be turned against the view); null before layout. */
    Rect frameIn(int frameWidth, int frameHeight) {
        if (getWidth() == 0 || getHeight() == 0) return null;
        boolean turned = (frameWidth > frameHeight) != (getWidth() > getHeight());
        float side = boxSide();
        int width = (int) (frameWidth * side / (turned ? getHeight() : getWidth()));
        int height = (int) (frameHeight * side / (turned ? getWidth() : getHeight()));
        int left = (frameWidth - width) / 2;
        int top = (frameHeight - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }
}
