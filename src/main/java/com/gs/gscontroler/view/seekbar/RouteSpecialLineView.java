/*
 * Draws an editable route as named points joined by lines on a transparent view, with every edit
 * method changing the shared route model and most of them calling invalidate. A line is drawn
 * straight when its radius is 0 and otherwise as an arc through both ends, with the arc centre
 * from DegreeUtil.getCenterPoint and the sign of the radius choosing the bend. Line ends are found
 * by point name, so the points a line names must exist before it is drawn. Each frame draws base
 * lines first, then selected lines over them, then point dots and labels, then rotate arrows for
 * selected paths, and last the route name above the first point.
 */
package com.gs.gscontroler.view.seekbar;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.veldenia.commonutillib.util.ScreenCompatKt;
import com.gs.gscontroler.R;
import com.gs.gscontroler.base.MainApplication;
import com.gs.gscontroler.bean.GridPositionBean;
import com.gs.gscontroler.bean.RouteActionTypeBean;
import com.gs.gscontroler.bean.RouteMultiBean;
import com.gs.gscontroler.util.DegreeUtil;
import com.gs.gscontroler.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class RouteSpecialLineView extends View {

    private Paint linePaint;
    private Paint circlePaint;
    private TextPaint textPaint;
    private Paint selectPaint;
    /**
     * Added to each arrow's own rotation in selectPathArrow, so every arrow turns by the same
     * extra amount.
     */
    private float matrixAngle;
    /**
     * Indexes into the model's path list; only these paths get rotate arrows.
     */
    private List<Integer> selectPath;

    private RouteMultiBean specialBean;
    /**
     * Drawn after the base lines with the wider yellow paint, so a selected line covers its base
     * line.
     */
    private List<RouteMultiBean.LinesBean> selectLine;
    private final Paint namePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private boolean isShowArrow = true;

    public RouteSpecialLineView(Context context) {
        super(context);
        initView();
    }

    public RouteSpecialLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RouteSpecialLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RouteSpecialLineView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public void setShowArrow(boolean showArrow) {
        isShowArrow = showArrow;
    }

    private int circleRadius;
    /**
     * Lifts the route name 18dp above the first point, higher than the 8dp used for point labels.
     */
    private int nameOffsetY = DensityUtil.dip2px(getContext(), 18);

    private void initView() {
        selectLine = new ArrayList<>();
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.BLUE);
        linePaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 1));
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        circlePaint.setColor(Color.RED);
        circleRadius = DensityUtil.dip2px(getContext(), 5);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(ScreenCompatKt.pt2px(30));
        selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectPaint.setStyle(Paint.Style.STROKE);
        selectPaint.setColor(Color.YELLOW);
        selectPaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 3));
        namePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        namePaint.setColor(Color.RED);
        namePaint.setTextSize(ScreenCompatKt.pt2px(30));
    }

    /**
     * Acts only on the newest line; a rotate of 0 makes it straight, and any other value goes
     * through angle2Radius.
     */
    public void setLastRadius(float rotate) {
        if (specialBean == null || specialBean.getLines() == null || specialBean.getLines().size() <= 0) {
            return;
        }
        if (rotate == 0) {
            specialBean.getLines().get(specialBean.getLines().size() - 1).setRadius(0);
        } else {
            angle2Radius(rotate, specialBean.getLines().size() - 1);
        }
        invalidate();
    }

    private void angle2Radius(float rotate, int i) {
        angle2Radius(rotate, specialBean.getLines().get(i));
    }

    // Maps a rotate value to an arc radius; the sign of the radius selects the bend direction
    private void angle2Radius(float rotate, RouteMultiBean.LinesBean linesBean) {
        RouteMultiBean.PointsBean startPoint = getPointByName(linesBean.getBegin());
        RouteMultiBean.PointsBean endPoint = getPointByName(linesBean.getEnd());
        float distance = (float) DegreeUtil.distance(startPoint.getGridPosition().getX(), startPoint.getGridPosition().getY(),
                endPoint.getGridPosition().getX(), endPoint.getGridPosition().getY());
        if (rotate < 0) {
            linesBean.setRadius(-distance / 2 - (rotate + 20) * (rotate + 20) * (distance / 100));
        } else {
            if (rotate == 0) {
                linesBean.setRadius(0);
            } else {
                linesBean.setRadius(distance / 2 + (20 - rotate) * (20 - rotate) * (distance / 100));
            }
        }
    }

    /**
     * Linear search that returns the first point with this name, so with duplicate names the
     * earlier point wins; returns null when no point matches.
     */
    private RouteMultiBean.PointsBean getPointByName(String name) {
        for (RouteMultiBean.PointsBean pointsBean : specialBean.getPoints()) {
            if (pointsBean.getName().equals(name)) {
                return pointsBean;
            }
        }
        return null;
    }

    /**
     * Creates the model on first use, so the first point can be added to an empty view.
     */
    public void addPoint(float x, float y, String name) {
        if (specialBean == null) {
            specialBean = new RouteMultiBean();
        }
        RouteMultiBean.PointsBean pointsBean = new RouteMultiBean.PointsBean();
        pointsBean.setGridPosition(new GridPositionBean(x, y));
        pointsBean.setName(name);
        specialBean.getPoints().add(pointsBean);
        invalidate();
    }

    /**
     * Needs a model already set by addPoint or setRouteSpecialBean. It does not call invalidate,
     * so the line appears at the next redraw.
     */
    public void addLine(String name, String beginPoint, String endPoint, float radius) {
        if (specialBean.getLines() == null) {
            specialBean.setLines(new ArrayList<RouteMultiBean.LinesBean>());
        }
        specialBean.getLines().add(createLine(name, beginPoint, endPoint, radius));
    }

    /**
     * Moves the newest point to a new position; the point list must not be empty.
     */
    public void changeLastPoint(float x, float y) {
        if (specialBean == null) {
            return;
        }
        specialBean.getPoints().get(specialBean.getPoints().size() - 1).setGridPosition(new GridPositionBean(x, y));
        invalidate();
    }

    @NonNull
    private RouteMultiBean.LinesBean createLine(String name, String beginPoint, String endPoint, float radius) {
        RouteMultiBean.LinesBean linesBean = new RouteMultiBean.LinesBean();
        linesBean.setName(name);
        linesBean.setRadius(radius);
        linesBean.setBegin(beginPoint);
        linesBean.setEnd(endPoint);
        return linesBean;
    }

    /**
     * One rectangle is reused for every arc drawn in a frame and is reset at the start of onDraw.
     */
    RectF oval = new RectF();

    /**
     * Decoded once when the view is built and shared by every arrow drawn.
     */
    final Bitmap arrow = BitmapFactory.decodeResource(getResources(), R.drawable.gaussian_route_arrow);

    @Override
    protected void onDraw(Canvas canvas) {
        oval.setEmpty();
        canvas.drawColor(Color.TRANSPARENT);
        if (specialBean == null) {
            return;
        }
        // A line with an unknown end point stops the whole frame here, so nothing after it is
        // drawn.
        for (int i = 0; i < specialBean.getLines().size(); i++) {
            if (drawLine(canvas, oval, i, specialBean.getLines(), linePaint)) {
                return;
            }
        }
        for (int i = 0; i < selectLine.size(); i++) {
            if (drawLine(canvas, oval, i, selectLine, selectPaint)) {
                return;
            }
        }
        // Each label is centred over its dot by subtracting half its measured width, and sits 8dp
        // above the dot.
        for (int i = 0; i < specialBean.getPoints().size(); i++) {
            RouteMultiBean.PointsBean pointsBean = specialBean.getPoints().get(i);
            canvas.drawCircle(pointsBean.getGridPosition().getX(), pointsBean.getGridPosition().getY(), circleRadius, circlePaint);
            canvas.drawText(pointsBean.getName(), pointsBean.getGridPosition().getX() - textPaint.measureText(pointsBean.getName()) / 2, pointsBean.getGridPosition().getY() - DensityUtil.dip2px(getContext(), 8), textPaint);
        }
        if (selectPath != null && selectPath.size() != 0 && specialBean.getPaths() != null && specialBean.getPaths().size() != 0) {
            selectPathArrow(canvas);
        }
        // The name is centred with textPaint's width but drawn with namePaint; both use the same
        // text size, so the centring holds. Exceptions here are swallowed, and since this is the
        // last step the frame is already drawn.
        try {
            if (specialBean.getPoints() != null && specialBean.getPoints().size() != 0) {
                RouteMultiBean.PointsBean startPoint = specialBean.getPoints().get(0);
                if (startPoint.getName() != null) {
                    canvas.drawText(specialBean.getName(), startPoint.getGridPosition().getX() - textPaint.measureText(specialBean.getName()) / 2,
                            startPoint.getGridPosition().getY() - nameOffsetY, namePaint);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Runs synchronously, because no scheduler is set, so all drawing ends before onDraw returns.
     * Each selected path index expands to that path's points. Each point is paired with each of
     * its actions, because combineLatest joins the single point with every action in turn. Only
     * actions whose name contains "Rotate" draw an arrow.
     */
    private void selectPathArrow(final Canvas canvas) {
        canvas.save();
        Observable.from(selectPath).flatMap(new Func1<Integer, Observable<RouteMultiBean.PointsBean>>() {
            @Override
            public Observable<RouteMultiBean.PointsBean> call(Integer integer) {
                return Observable.from(specialBean.getPaths().get(integer).getPoints());
            }
        }).flatMap(new Func1<RouteMultiBean.PointsBean, Observable<?>>() {
            @Override
            public Observable<?> call(RouteMultiBean.PointsBean pointsBean) {
                return Observable.combineLatest(Observable.just(pointsBean),
                        Observable.from(pointsBean.getActionList()),
                        new Func2<RouteMultiBean.PointsBean, RouteActionTypeBean, Object>() {
                            @Override
                            public Object call(RouteMultiBean.PointsBean pointsBean, RouteActionTypeBean routeActionTypeBean) {
                                if (routeActionTypeBean.getName().contains("Rotate")) {
                                    canvas.save();
                                    // The first field of the action is parsed as the rotation
                                    // angle, and matrixAngle is added to it. The canvas turns
                                    // about the point itself.
                                    canvas.rotate(Float.valueOf(routeActionTypeBean.getFields().get(0).getValue()) + RouteSpecialLineView.this.matrixAngle, pointsBean.getGridPosition().getX(),
                                            pointsBean.getGridPosition().getY());
                                    // Places the arrow's left edge on the point and centres it
                                    // vertically, so after rotation it points away from the point.
                                    canvas.drawBitmap(arrow, pointsBean.getGridPosition().getX(), pointsBean.getGridPosition().getY()
                                            - arrow.getHeight() / 2, linePaint);
                                    // Paired with the save above, so each arrow's rotation does
                                    // not carry over to the next arrow.
                                    canvas.restore();
                                }
                                return null;
                            }
                        });
            }
        }).subscribe();
        canvas.restore();
    }

    /**
     * Returns true when the begin or end point name is not among the points; onDraw then stops the whole
     * frame, so later lines, points and labels are not drawn.
     */
    private boolean drawLine(Canvas canvas, RectF oval, int i, List<RouteMultiBean.LinesBean> linesBeanList, Paint paint) {
        RouteMultiBean.LinesBean linesBean = linesBeanList.get(i);
        RouteMultiBean.PointsBean endPoint = getPointByName(linesBean.getEnd());
        RouteMultiBean.PointsBean startPoint = getPointByName(linesBean.getBegin());
        if (endPoint == null || startPoint == null) {
            MainApplication.showToast(getContext().getString(R.string.route_is_wrong));
            return true;
        }
        float endX = endPoint.getGridPosition().getX();
        float endY = endPoint.getGridPosition().getY();
        float radius = linesBean.getRadius();
        // An exact 0 radius is the straight-line case that angle2Radius and setLastRadius set.
        if (radius == 0) {
            canvas.drawLine(startPoint.getGridPosition().getX(), startPoint.getGridPosition().getY(),
                    endX, endY, paint);
        } else {
            PointF centerPoint = DegreeUtil.getCenterPoint(startPoint.getGridPosition().getX(),
                    startPoint.getGridPosition().getY(), endX, endY, linesBean.getRadius());
            // Marks the arc centre with a 1px dot.
            canvas.drawCircle(centerPoint.x, centerPoint.y, 1, circlePaint);
            // The bounding square uses the absolute radius, because negative radii only encode
            // direction.
            oval.left = centerPoint.x - Math.abs(radius);
            oval.top = centerPoint.y - Math.abs(radius);
            oval.right = centerPoint.x + Math.abs(radius);
            oval.bottom = centerPoint.y + Math.abs(radius);
            // angle2 is the start point's angle about the centre and angle is the end point's; the
            // casts to int drop any fraction of a degree.
            int angle2 = (int) DegreeUtil.calcAngle2(centerPoint.x, centerPoint.y,
                    startPoint.getGridPosition().getX(), startPoint.getGridPosition().getY());
            int angle = (int) DegreeUtil.calcAngle2(centerPoint.x, centerPoint.y, endX, endY);
            Log.d("radius", "" + angle2);
            Log.d("angle", "" + angle);
            // A negative radius sweeps clockwise from the end point's angle to the start point's.
            // If the end angle is larger, 360 is added first. Example: angle 300 and angle2 30
            // become 390, giving a 90 degree sweep.
            if (radius < 0) {
                if (angle > angle2) {
                    angle2 += 360;
                    canvas.drawArc(oval, angle, angle2 - angle, false, paint);
                } else {
                    canvas.drawArc(oval, angle, angle2 - angle, false, paint);
                }
            } else {
                // A positive radius sweeps from the start point's angle to the end point's. When
                // that would wrap past 0 it goes the long way round: angle2 300 and angle 30 give
                // 360 - 300 + 30 = 90.
                if (angle > angle2) {
                    canvas.drawArc(oval, angle2, angle - angle2, false, paint);
                } else {
                    canvas.drawArc(oval, angle2, 360 - angle2 + angle, false, paint);
                }
            }

        }
        return false;
    }

    /**
     * Sets the angle of the newest point only, and does nothing if there is no model or no point.
     */
    public void setAngle(float angle) {
        if (specialBean == null) {
            return;
        }

        if (specialBean.getPoints() == null || specialBean.getPoints().size() == 0) {
            return;
        }

        specialBean.getPoints().get(specialBean.getPoints().size() - 1).setAngle(angle);
        invalidate();
    }

    /**
     * Unknown names are ignored, and no redraw is triggered for them.
     */
    public void setAngle(String pointName, float angle) {
        RouteMultiBean.PointsBean pointsBean = getPointByName(pointName);
        if (pointsBean != null) {
            pointsBean.setAngle(angle);
            invalidate();
        }
    }

    /**
     * Requires a model with at least one point.
     */
    public float getLastPointAngle() {
        return specialBean.getPoints().get(specialBean.getPoints().size() - 1).getAngle();
    }

    /**
     * Requires at least one line.
     */
    public float getLastLineRadius() {
        return getLineRadius(specialBean.getLines().size() - 1);
    }

    public float getLineRadius(int i) {
        return specialBean.getLines().get(i).getRadius();
    }

    /**
     * progress is the rotate value for angle2Radius, so 0 straightens line i.
     */
    public void setLineRadius(int i, float progress) {
        angle2Radius(progress, i);
        invalidate();
    }

    public void setRouteSpecialBean(RouteMultiBean routeSpecialBean) {
        this.specialBean = routeSpecialBean;
        invalidate();
    }

    public RouteMultiBean getSpecialBean() {
        return specialBean;
    }

    public void clearSelectLine() {
        selectLine.clear();
        invalidate();
    }

    /**
     * Keeps the caller's list itself, so clearSelectLine later empties that same list.
     */
    public void setSelectLine(List<RouteMultiBean.LinesBean> linesBeanList) {
        this.selectLine = linesBeanList;
        invalidate();
    }

    /**
     * The guard checks only that the list is not empty, so i must still be a valid index.
     */
    public void setSelectRadius(int i, float progress) {
        if (selectLine.size() > 0) {
            angle2Radius(progress, selectLine.get(i));
            invalidate();
        }
    }

    /**
     * Does not redraw; the new selection shows at the next invalidate.
     */
    public void setSelectPath(List<Integer> positionList) {
        this.selectPath = positionList;
    }

    /**
     * Like setSelectPath, this takes effect only on the next redraw.
     */
    public void setMatrixAngle(float angle) {
        this.matrixAngle = angle;
    }
}
