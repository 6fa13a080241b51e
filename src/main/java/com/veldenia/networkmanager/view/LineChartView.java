/*
 * Draws a line chart of long values against string labels, with the newest value at the right edge
 * of the plot and older values stepping left, filled below with a vertical gradient. setValues
 * copies the data and resets the scale and scroll state, and onSizeChanged derives the margins and
 * spacing from the view size. Each onDraw first rebuilds the shared dataPoint list from
 * firstPointX, then draws grid, line, labels, marker line, circles and an info bubble in that
 * order. Horizontal drags move firstPointX within startX..endX. A tap selects the point nearest in
 * x, shows its value scaled by 1024 with a K, M or G suffix, and reports its label to an
 * OnClickFlowListener. aver and endX are computed in both onSizeChanged and reset, so they end up
 * with whatever the later of the two computes.
 */
package com.veldenia.networkmanager.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.veldenia.networkmanager.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class LineChartView extends View {

    //颜色
    private int xTextColor;
    private int yTextColor;
    private int xLineColor;
    private int yLineColor;
    private int brokenLineColor;
    private int circleColor;
    private int circleInColor;
    private int infoBackGroundColor;
    private int gradientStartColor;
    private int gradientEndColor;
    private int xLineColorOther;

    //尺寸

    private int yTextSize;
    private int xTextSize;
    private int xTextPaddingTop;
    private int yTextPaddingLeft;
    private int xLineWidth;
    private int yLineWidth;
    private int brokenLineWidth;
    private int circleR;
    private int circleWidth;
    private int infoWidth;
    private int infoHeight;
    private int infoMarginBottom;
    private int infoRadius;
    private int infoTextSize;
    private int infoColor;
    private int infoPaddingTop;
    private int infoPaddingBottom;
    private int infoPaddingLeft;
    private int infoPaddingRight;

    //绘制

    private int xLabelCount;
    private int yLabelCount;
    private Paint paintXLine;
    private Paint paintYLine;
    private Paint paintText;
    private Paint paintBrokenLine;
    private Paint paintGradient;
    private Path path;
    private Paint paintCircle;
    private Paint paintInfo;

    /**
     * Upper bound for firstPointX while scrolling: originX plus one intervalX per point beyond
     * xLabelCount, so at this bound the oldest point sits xLabelCount - 1 intervals left of
     * originX.
     */
    private int endX;
    /**
     * Horizontal spacing between neighbouring points: the plot width split into yLabelCount - 1
     * steps.
     */
    private int intervalX;
    /**
     * Height of one horizontal grid band: the height above the bottom margin divided by
     * xLabelCount. extraTop reuses one band as the top margin.
     */
    private int intervalY;
    /**
     * Largest value scaled by 1.2 for headroom. minValueY is never above 0 because both bounds
     * start at 0.
     */
    private float maxValueY;
    private float minValueY;
    /**
     * originX and originY are the bottom-right corner of the plot area, not the left. The y labels
     * are drawn to the right of originX.
     */
    private int originY;
    private int originX;
    private int mWidth;
    private int mHeight;
    private int extraLeft;
    private int extraRight;
    private int extraBottom;
    private int extraTop;

    /**
     * Value covered by one grid band: maxValueY / (yLabelCount - 1), floored at 0.1.
     */
    private float unitValue;
    /**
     * Pixels per unit of value, intervalY / unitValue. A value v is drawn at (plot bottom) - (v -
     * minValueY) * aver.
     */
    private float aver;
    /**
     * Length of the tick marks drawn upward from the x axis at each visible point.
     */
    private int scaleHeight;


    private List<String> xValues = new ArrayList<>();
    private List<Long> yValues = new ArrayList<>();
    /**
     * Screen positions of the points, with index 0 holding the last y value. The PointF objects
     * are updated in place on each draw, so references to them follow scrolling.
     */
    private List<PointF> dataPoint;
    private GestureDetector gestureDetector;
    /**
     * x of the newest point. Scrolling changes only this value, and each earlier value is placed
     * one intervalX further left.
     */
    private int firstPointX;
    /**
     * Currently selected point. Once a point is selected, its pointF is the same object as an
     * entry of dataPoint, so the marker moves with the data.
     */
    private PointInfo pointInfo;
    /**
     * Lower bound for firstPointX, equal to originX, where the newest point sits on the right edge
     * of the plot.
     */
    private int startX;
    /**
     * Set by reset so the next recalculatePoint selects the newest point once the points exist.
     */
    private boolean resetValue = false;

    public void setOnClickFlowListener(OnClickFlowListener onClickFlowListener) {
        this.onClickFlowListener = onClickFlowListener;
    }

    private OnClickFlowListener onClickFlowListener;

    /**
     * Selected point's screen position and its raw value, read by the marker line and the info
     * bubble.
     */
    class PointInfo {
        PointF pointF;
        long data;

        public PointInfo() {
            this.pointF = new PointF();
        }
    }

    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public LineChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout editor preview gets three sample points so the chart has something to draw.
        if (isInEditMode()) {
            xValues = Arrays.asList("1", "2", "3");
            yValues = Arrays.asList(10L, 6L, 20L);
        }
        dataPoint = new ArrayList<>();
        // Attributes are read before initPaint because the paints take their colors and widths
        // from them.
        init(attrs);
        initPaint();
        // onTouchEvent passes every event to this detector, whose listener handles taps and drags.
        gestureDetector = new GestureDetector(context, new MyOnGestureListener());
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        paintXLine = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintXLine.setColor(xLineColor);
        paintXLine.setStrokeWidth(xLineWidth);
        paintXLine.setStyle(Paint.Style.STROKE);
        paintBrokenLine = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintBrokenLine.setColor(brokenLineColor);
        paintBrokenLine.setStrokeWidth(brokenLineWidth);
        paintBrokenLine.setStyle(Paint.Style.STROKE);
        paintInfo = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintInfo.setColor(infoBackGroundColor);
        paintInfo.setStyle(Paint.Style.FILL);
        // paintText's size and color are reassigned by drawXGraduate and drawYGraduate on every
        // draw, so its state at any moment is whatever the last of those set.
        paintText = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintText.setColor(Color.WHITE);
        paintText.setTextSize(xTextSize);
        paintGradient = new Paint();
        paintGradient.setStrokeWidth(2);
        paintGradient.setAntiAlias(true);
        paintYLine = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintYLine.setStrokeWidth(yLineWidth);
        paintYLine.setColor(yLineColor);
        paintYLine.setStyle(Paint.Style.FILL);
        paintCircle = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintCircle.setColor(circleInColor);
        paintCircle.setStyle(Paint.Style.FILL);
        path = new Path();
    }

    /**
     * 读取初始化值
     */
    private void init(AttributeSet attrs) {
        // Each attribute falls back to the given default, with dp and sp defaults converted to
        // pixels by the current display metrics. The array is recycled after the last read, as
        // TypedArray requires.
        TypedArray array = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.LineChartView, 0, 0);
        this.xLabelCount = array.getInt(R.styleable.LineChartView_xLabelCount, 6);
        this.yLabelCount = array.getInt(R.styleable.LineChartView_yLabelCount, 6);
        this.xTextSize = array.getDimensionPixelSize(R.styleable.LineChartView_xTextSize, sp2px(getContext(), 10));
        this.yTextSize = array.getDimensionPixelSize(R.styleable.LineChartView_yTextSize, sp2px(getContext(), 9));
        this.xTextColor = array.getColor(R.styleable.LineChartView_xTextColor, Color.parseColor("#575658"));
        this.yTextColor = array.getColor(R.styleable.LineChartView_yTextColor, Color.parseColor("#A5A4A9"));
        this.xTextPaddingTop = array.getDimensionPixelSize(R.styleable.LineChartView_xTextPaddingTop, dp2px(getContext(), 15));
        this.yTextPaddingLeft = array.getDimensionPixelSize(R.styleable.LineChartView_yTextPaddingLeft, dp2px(getContext(), 11));
        this.xLineColor = array.getColor(R.styleable.LineChartView_xLineColor, Color.parseColor("#505359"));
        this.xLineColorOther = array.getColor(R.styleable.LineChartView_xLineColorOther, Color.parseColor("#2D2F34"));
        this.yLineColor = array.getColor(R.styleable.LineChartView_yLineColor, Color.parseColor("#2D2F34"));

        this.xLineWidth = array.getDimensionPixelSize(R.styleable.LineChartView_xLineWidth, dp2px(getContext(), 1));
        this.yLineWidth = array.getDimensionPixelSize(R.styleable.LineChartView_yLineWidth, dp2px(getContext(), 2));
        this.brokenLineColor = array.getColor(R.styleable.LineChartView_brokenLineColor, Color.parseColor("#0387FE"));
        this.brokenLineWidth = array.getDimensionPixelSize(R.styleable.LineChartView_brokenLineWidth, dp2px(getContext(), 2));
        this.circleR = array.getDimensionPixelSize(R.styleable.LineChartView_circleR, dp2px(getContext(), 3));
        this.circleWidth = array.getDimensionPixelSize(R.styleable.LineChartView_circleR, dp2px(getContext(), 2));
        this.circleColor = array.getColor(R.styleable.LineChartView_brokenLineColor, Color.parseColor("#0387FE"));
        this.circleInColor = array.getColor(R.styleable.LineChartView_circleInColor, Color.parseColor("#18191C"));
        this.infoWidth = array.getDimensionPixelSize(R.styleable.LineChartView_infoWidth, dp2px(getContext(), 44));
        this.infoHeight = array.getDimensionPixelSize(R.styleable.LineChartView_infoHeight, dp2px(getContext(), 20));
        this.infoMarginBottom = array.getDimensionPixelSize(R.styleable.LineChartView_infoMarginBottom, dp2px(getContext(), 10));
        this.infoBackGroundColor = array.getColor(R.styleable.LineChartView_infoBackGroundColor, Color.parseColor("#0387FE"));
        this.infoRadius = array.getDimensionPixelSize(R.styleable.LineChartView_infoRadius, dp2px(getContext(), 4));
        this.infoTextSize = array.getDimensionPixelSize(R.styleable.LineChartView_infoTextSize, sp2px(getContext(), 10));
        this.gradientStartColor = array.getColor(R.styleable.LineChartView_infoBackGroundColor, Color.parseColor("#FF0387FE"));
        this.gradientEndColor = array.getColor(R.styleable.LineChartView_gradientEndColor, Color.parseColor("#000387FE"));
        this.infoColor = array.getColor(R.styleable.LineChartView_infoColor, Color.WHITE);
        this.infoPaddingTop = array.getDimensionPixelOffset(R.styleable.LineChartView_infoPaddingTop, dp2px(getContext(), 2));
        this.infoPaddingBottom = array.getDimensionPixelOffset(R.styleable.LineChartView_infoPaddingBottom, dp2px(getContext(), 2));
        this.infoPaddingLeft = array.getDimensionPixelOffset(R.styleable.LineChartView_infoPaddingLeft, dp2px(getContext(), 4));
        this.infoPaddingRight = array.getDimensionPixelOffset(R.styleable.LineChartView_infoPaddingRight, dp2px(getContext(), 4));

        array.recycle();

        scaleHeight = dp2px(getContext(), dp2px(getContext(), 4));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = getWidth();
        mHeight = getHeight();
        // Margins are sized from the text "1024" at paintText's current size. The bottom margin
        // holds two text heights plus the x label padding.
        extraBottom = xTextPaddingTop + getTextHeight(paintText, "1024") * 2;
        int queryY = (int) getTextWidth(paintText, "1024");
        if (queryY > circleR) {
            extraLeft = queryY;
        } else {
            extraLeft = queryY;
        }
        // The right margin holds the y labels drawn right of originX: a four-digit value with one
        // decimal, its left padding, and a circle radius.
        extraRight = (int) (yTextPaddingLeft + circleR + getTextWidth(paintText, "1024.1"));
        originX = mWidth - extraRight;
        originY = mHeight - extraBottom;
        // A size change puts the newest point back on the right edge and drops any scroll offset.
        firstPointX = originX;
        startX = firstPointX;
        intervalY = (mHeight - extraBottom) / xLabelCount;
        extraTop = intervalY;
        // Example: width 1000, extraLeft 40, extraRight 80 and yLabelCount 6 give points (1000 -
        // 40 - 80) / 5 = 176 pixels apart.
        intervalX = (mWidth - extraLeft - extraRight) / (yLabelCount - 1);
        aver = intervalY / unitValue;
        // Example: 10 points with xLabelCount 6 give endX = originX + 4 * intervalX.
        endX = originX + intervalX * (xValues.size() - xLabelCount);
    }


    /**
     * 计算最大的值
     */
    private void calculateMaxValueY() {
        // Both bounds start at 0, so the range always includes zero. Values 10, 6 and 20 give min
        // 0 and max 20 * 1.2 = 24.
        minValueY = 0;
        maxValueY = 0;
        for (int iy = 0; iy < yValues.size(); iy++) {
            if (yValues.get(iy) > maxValueY) {
                maxValueY = yValues.get(iy);
            }
            if (yValues.get(iy) < minValueY) {
                minValueY = yValues.get(iy);
            }
        }
        maxValueY *= 1.2;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until both lists hold data.
        if (xValues.isEmpty() || yValues.isEmpty()) {
            return;
        }
        // Points are rebuilt first so every later step sees the current scroll position. The draw
        // order puts the grid under the line, and the circles and bubble on top.
        recalculatePoint();
        drawX(canvas);
        drawBrokenLine(canvas);
        drawXGraduate(canvas);
        drawYGraduate(canvas);
        drawVerticalLine(canvas);
        drawCircle(canvas);//在折线上的点画小圆圈

        drawInfo(canvas);
    }


    private void recalculatePoint() {
        PointF tmPoint;
        int top = mHeight - extraBottom;
        // iy walks yValues from the end while ix counts up, so dataPoint[ix] belongs to
        // yValues[size - 1 - ix]. The two lists are expected to have equal length.
        for (int iy = yValues.size() - 1, ix = 0; iy >= 0; iy--, ix++) {
            // After reset the list is empty and grows by one point per step until it matches the
            // label count. From then on the existing PointF objects are reused.
            if (dataPoint.size() != xValues.size()) {
                tmPoint = new PointF();
                // Example: with unitValue 4.8 (max 24, six labels), the value 20 lands 20 / 4.8 ≈
                // 4.17 bands above the plot bottom.
                tmPoint.set(firstPointX - intervalX * ix, top - yValues.get(iy) * aver + minValueY * aver);
                dataPoint.add(tmPoint);
            } else {
                tmPoint = dataPoint.get(ix);
                tmPoint.set(firstPointX - intervalX * ix, top - yValues.get(iy) * aver + minValueY * aver);
            }
        }
        // pointInfo.pointF is set to the dataPoint object itself, not a copy, so the selection
        // tracks later scrolls.
        if (resetValue) {
            resetValue = false;
            if (!dataPoint.isEmpty() && !yValues.isEmpty()) {
                if (pointInfo == null) {
                    pointInfo = new PointInfo();
                }
                pointInfo.pointF = dataPoint.get(0);
                pointInfo.data = yValues.get(yValues.size() - 1);
            }

        }
    }

    /**
     * 绘制纵向拖动线
     *
     * @param canvas
     */
    private void drawVerticalLine(Canvas canvas) {
        if (pointInfo == null) {
            return;
        }
        // Points scrolled out of the plot's x range get no marker line.
        if (!existIn(pointInfo.pointF.x)) {
            return;
        }
        canvas.drawLine(pointInfo.pointF.x, extraTop, pointInfo.pointF.x, mHeight - extraBottom, paintYLine);

    }

    /**
     * 绘制信息框
     *
     * @param canvas
     */
    private void drawInfo(Canvas canvas) {

        if (pointInfo == null) {
            return;
        }
        final PointF tmpPointer = pointInfo.pointF;
        if (!existIn(tmpPointer.x)) {
            return;
        }
        String info = formatPointData(pointInfo.data);
        float textWidth = getTextWidth(paintText, info);
        // The box size fields only grow: once a wider or taller value has been shown, later boxes
        // keep at least that size. Text is measured with paintText at whatever size the last draw
        // left it.
        if (textWidth > infoWidth) {
            infoWidth = (int) textWidth;
        }
        float textHeight = getTextHeight(paintText, info);
        if (textHeight > infoHeight) {
            infoHeight = (int) textHeight;
        }
        int withInfoPaddingLeft = infoWidth + infoPaddingLeft + infoPaddingRight;
        int withInfoPaddingTop = infoHeight + infoPaddingTop + infoPaddingBottom;
        // dx shifts the bubble by half its width to keep it inside the plot. Example: a total
        // width of 52 with the point 10 px left of originX gives x + 26 > originX, so dx = -26 and
        // the bubble ends at the point.
        float dx = 0;
        if (tmpPointer.x + withInfoPaddingLeft / 2 > originX) {
            dx = 0 - withInfoPaddingLeft / 2;
        } else if (tmpPointer.x - extraLeft - withInfoPaddingLeft / 2 < 0) {
            dx = 0 + withInfoPaddingLeft / 2;
        }
        // The bubble's bottom edge sits infoMarginBottom above the point.
        RectF rectf = new RectF(tmpPointer.x - withInfoPaddingLeft / 2f + dx, tmpPointer.y - infoMarginBottom - withInfoPaddingTop, tmpPointer.x + withInfoPaddingLeft / 2f + dx, tmpPointer.y - infoMarginBottom);
        paintInfo.setColor(infoBackGroundColor);
        canvas.drawRoundRect(rectf, infoRadius, infoRadius, paintInfo);
        paintInfo.setColor(infoColor);
        paintInfo.setTextSize(infoTextSize);
        // Text is centered on the point plus dx, using paintInfo's width. Its baseline is half a
        // text height below the bubble's vertical middle.
        canvas.drawText(info, tmpPointer.x - getTextWidth(paintInfo, info) / 2 + dx, tmpPointer.y - infoMarginBottom - withInfoPaddingTop / 2f + textHeight / 2, paintInfo);
    }

    private boolean existIn(float x) {
        // Inclusive x range of the plot, used by every drawing step that skips off-plot points.
        return x <= originX && x >= (extraLeft );
    }

    /**
     * 画X轴
     *
     * @param canvas
     */
    private void drawX(Canvas canvas) {
        // path is a shared field also used by drawBrokenLine, so it is reset before each new
        // shape.
        path.reset();
        path.moveTo(originX, originY);
        path.lineTo(extraLeft, originY);
        paintXLine.setColor(xLineColor);
        canvas.drawPath(path, paintXLine);
        path.reset();
        paintXLine.setColor(xLineColorOther);
        // Grid lines start at band 1 because band 0 is the axis already drawn, which leaves
        // xLabelCount - 1 lines above it.
        for (int i = 1; i < xLabelCount; i++) {
            path.moveTo(originX, mHeight - extraBottom - intervalY * i);
            path.lineTo(extraLeft, mHeight - extraBottom - intervalY * i);
        }
        canvas.drawPath(path, paintXLine);
    }

    /**
     * 绘制X轴刻度值
     *
     * @param canvas
     */
    private void drawXGraduate(Canvas canvas) {
        canvas.save();
        paintText.setTextSize(xTextSize);
        paintText.setColor(xTextColor);
        float x;
        // Uses the same index mapping as recalculatePoint, but recomputes x from firstPointX
        // instead of reading dataPoint.
        for (int i = xValues.size() - 1, iy = 0; i >= 0; i--, iy++) {
            x = firstPointX - intervalX * iy;
            if (!existIn(x)) {
                continue;
            }
            paintXLine.setColor(xLineColor);
            canvas.drawLine(x, originY, x, originY - scaleHeight, paintXLine);
            // The label is centered under its tick, with its baseline one text height below the x
            // padding.
            canvas.drawText(xValues.get(i), x - getTextWidth(paintText, xValues.get(i)) / 2, originY + xTextPaddingTop + getTextHeight(paintText, xValues.get(i)), paintText);
        }
        canvas.restore();
    }

    /**
     * 画折线和渐变
     *
     * @param canvas
     */
    private void drawBrokenLine(Canvas canvas) {
        canvas.save();
        path.reset();

        // Clipping to the plot rectangle hides the parts of the line and fill scrolled past either
        // edge.
        path.moveTo(extraLeft, extraTop);
        path.lineTo(extraLeft, mHeight - extraBottom);

        path.lineTo(mWidth - extraRight, mHeight - extraBottom);
        path.lineTo(mWidth - extraRight, extraTop);
        path.close();
        canvas.clipPath(path);
        path.reset();

        PointF tmpPoint;
        // The path starts at the newest point and runs leftwards through older ones.
        for (int iy = yValues.size() - 1, ix = 0; iy >= 0; iy--, ix++) {
            tmpPoint = dataPoint.get(ix);
            if (iy == yValues.size() - 1) {
                path.moveTo(tmpPoint.x, tmpPoint.y);
            } else {
                path.lineTo(tmpPoint.x, tmpPoint.y);
            }
        }
        canvas.drawPath(path, paintBrokenLine);

        int x = extraLeft;
        // After stroking, the same path is extended down from the oldest point to the axis and on
        // to originX. Closing it back to the newest point forms the filled area.
        if (dataPoint.size() >= 1) {
            x = (int) dataPoint.get(dataPoint.size() - 1).x;
        }
        path.lineTo(x, mHeight - extraBottom);
        path.lineTo(originX, originY);
        path.close();

        // The gradient spans from the height of maxValueY down to the axis. CLAMP keeps the end
        // colors beyond that span.
        LinearGradient gradient = new LinearGradient(0, mHeight - extraBottom - maxValueY * aver, 0, mHeight - extraBottom, new int[]{gradientStartColor, gradientEndColor}, null, Shader.TileMode.CLAMP);
        paintGradient.setShader(gradient);
        canvas.drawPath(path, paintGradient);
        canvas.restore();
    }

    private void drawCircle(Canvas canvas) {
        canvas.save();
        PointF tmpPoint;
        for (int iy = yValues.size() - 1, ix = 0; iy >= 0; iy--, ix++) {
            tmpPoint = dataPoint.get(ix);
            if (!existIn(tmpPoint.x)) {
                continue;
            }
            // Each visible point gets a filled disc in circleInColor, then a ring stroked over it
            // in circleColor. Style is set every time because one paint switches between the two.
            paintCircle.setStyle(Paint.Style.FILL);
            paintCircle.setColor(circleInColor);
            canvas.drawCircle(tmpPoint.x, tmpPoint.y, circleR, paintCircle);
            paintCircle.setStyle(Paint.Style.STROKE);
            paintCircle.setStrokeWidth(circleWidth);
            paintCircle.setColor(circleColor);
            canvas.drawCircle(tmpPoint.x, tmpPoint.y, circleR, paintCircle);
        }
        canvas.restore();
    }

    /**
     * 绘制Y轴刻度值
     *
     * @param canvas
     */
    private void drawYGraduate(Canvas canvas) {
        canvas.save();
        paintText.setTextSize(yTextSize);
        paintText.setColor(yTextColor);
        // Half the text height is added to each baseline so the labels sit vertically centered on
        // their grid lines.
        int textHeight = getTextHeight(paintText, "0") / 2;
        int x = originX + yTextPaddingLeft;
        float queryY = maxValueY;
        // Divides by 1024 until the value is at most 1024. Example: 3,000,000 becomes about
        // 2929.7, then about 2.86, printed as "2.9".
        while (queryY > (1024)) {
            queryY /= (1024);
        }
        // Only two labels are drawn: "0" at the axis, and the scaled maximum on the top grid line
        // yLabelCount - 1 bands up.
        canvas.drawText("0", x, originY + textHeight, paintText);

        //这个queryY没有用到统计单位

        canvas.drawText(String.format(Locale.getDefault(), "%.1f", queryY), x, originY - (yLabelCount - 1) * intervalY + textHeight, paintText);

        canvas.restore();
    }

    private String formatPointData(long value) {
        // Integer divisions truncate. Example: 5,000,000 gives 4882 K, which is at least 1024, so
        // 4882 / 1024 = 4 and the result is "4M". Values under 1024 give "0K".
        long result = value / 1024;
        String unit;
        if (result < 1024) {
            unit = "K";
        } else if (result < 1024 * 1024) {
            result = result / 1024;
            unit = "M";
        } else {
            result = result / (1024 * 1024);
            unit = "G";
        }
        return result + unit;
    }

    /**
     * Tap and drag handling. The return values are not used, because onTouchEvent returns true
     * regardless.
     */
    class MyOnGestureListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (yValues.isEmpty()) {
                return false;
            }
            if (pointInfo == null) {
                pointInfo = new PointInfo();
            }
            // The nearest point is chosen by horizontal distance only. It may lie outside the
            // plot, in which case drawInfo and drawVerticalLine skip it.
            float touchX = e.getX();
            float touchY = e.getY();
            int index=0;
            float min=Float.MAX_VALUE;
            float value;
            // With strict <, the first equal distance found wins. The loop runs from the highest
            // index, so ties go to the older point.
            for (int i = dataPoint.size() - 1; i >= 0; i--) {
                value = Math.abs(dataPoint.get(i).x - touchX);
                if (value<min) {
                    min=value;
                    pointInfo.pointF = dataPoint.get(i);
                    index=i;
                }
            }
            // index maps back to the data as in recalculatePoint: dataPoint[index] belongs to
            // yValues[size - 1 - index] and xValues[size - 1 - index].
            pointInfo.data = yValues.get(yValues.size() -1- index );
            if (onClickFlowListener != null) {
                onClickFlowListener.onClickFlowListener(xValues.get(xValues.size() - 1 - index));
            }
            invalidate();
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // With no more points than xLabelCount, endX would not exceed startX, so there is
            // nothing to scroll.
            if (dataPoint.size() <= xLabelCount) {
                return false;
            }
            // A drag counts only if it began inside the plot area.
            if (e1.getX() >= originX || e1.getX() >= mWidth - extraRight || e1.getY() <= extraTop || e1.getY() >= mHeight - extraBottom) {
                return false;
            }
            // GestureDetector reports the previous x minus the current x, so the sign is flipped.
            // Dragging right then moves the points right and brings older ones into view.
            distanceX = -distanceX;
            // Clamped to startX..endX. Example: 10 points with both label counts 6 allow an offset
            // of 4 intervals, putting the oldest point about 5 intervals left of originX, at
            // extraLeft.
            if (firstPointX + distanceX < startX) {
                firstPointX = startX;

            } else if (firstPointX + distanceX > endX) {
                firstPointX = endX;
            } else {
                firstPointX += distanceX;
            }
            Log.i("distanceX", distanceX + "   " + firstPointX);
            invalidate();
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event, ACTION_DOWN included, keeps later moves and ups coming
        // to this view so the detector can recognise taps and drags.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Receives the x label of the tapped point.
     */
    public interface OnClickFlowListener {
        public void onClickFlowListener(String time);
    }

    /**
     * Elements are copied into this view's own lists, so later adds or removals on the caller's
     * lists are not seen.
     */
    public void setValues(List<String> xValues, List<Long> yValues) {
        this.xValues.clear();
        this.yValues.clear();
        this.xValues.addAll(xValues);
        this.yValues.addAll(yValues);
        // reset must run after the copy because it computes the scale from the new values.
        reset();
        invalidate();
    }

    private void reset() {
        resetValue = true;
        // A fresh PointInfo clears the previous selection. recalculatePoint replaces its pointF
        // with the newest point on the next draw.
        pointInfo = new PointInfo();
        // when refresh should clear first
        dataPoint.clear();
        // New data puts the view back at the newest point with no scroll offset.
        firstPointX = originX;
        startX = firstPointX;
        calculateMaxValueY();
        unitValue = calculateGraduate(maxValueY);
        // aver and endX depend on intervalY, intervalX and originX from onSizeChanged. If data
        // arrives before layout, onSizeChanged computes them again.
        aver = intervalY / unitValue;
        endX = originX + intervalX * (xValues.size() - xLabelCount);
    }


    private float getTextWidth(Paint paint, String str) {
        return paint.measureText(str);
    }

    /**
     * Height of the actual glyph bounds, so it varies with the characters measured.
     */
    private int getTextHeight(Paint paint, String text) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.height();
    }

    /**
     * 根据最大值计算y轴刻度值
     *
     * @param res
     * @return
     */
    private float calculateGraduate(float res) {
        // The floor keeps unitValue above zero when every value is 0, so aver stays finite.
        // Example: max 24 with yLabelCount 6 gives 4.8 per band.
        if (res < 0.1f) {
            return 0.1f;
        }

        return res / (yLabelCount - 1);
    }

    /**
     * The pixel result is truncated to an int.
     */
    private static int dp2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    private static int sp2px(Context context, float spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
    }
}
