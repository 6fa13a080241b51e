/*
 * Lets the user build and edit a route of named points joined by lines, which a full-size
 * RouteSpecialLineView child draws from a converted copy of the model. The model (specialBean)
 * keeps grid coordinates and unscaled radii. After each change, changePointLocation rebuilds a
 * display bean: it passes every point through the current matrix, multiplies every radius by the
 * matrix scale, then adds the current-location line and the template items. sequencePoints records
 * points in the order they were chained, and its last entry starts the next line. editType picks
 * the edit mode and must be set through setMovePointsType or setMoveLinesType before the seek bars
 * or the save and remove methods act on movePointsIndex or moveLinesIndex.
 */
package com.gs.gscontroler.view.seekbar;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldenia.commonutillib.util.ScreenCompatKt;
import com.gs.gscontroler.R;
import com.gs.gscontroler.base.MainApplication;
import com.gs.gscontroler.bean.GridPositionBean;
import com.gs.gscontroler.bean.RouteMultiBean;
import com.gs.gscontroler.bean.RouteSpecialCheckBean;
import com.gs.gscontroler.bean.WorldPoseBean;
import com.gs.gscontroler.util.DegreeUtil;
import com.gs.gscontroler.util.DensityUtil;
import com.gs.gscontroler.view.wheelview.OnItemSelectedListener;
import com.gs.gscontroler.view.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

public class GsRouteMultiLayout extends RelativeLayout {
    /**
     * Name of the line from the last chained point to the current location; changePointLocation
     * adds it only to the display bean, never to specialBean.
     */
    public static final String NOWLOCATION_LINE = "nowlocation_line";
    /**
     * Name given to the current-location point in the display bean and used as the end of
     * NOWLOCATION_LINE.
     */
    public static final String NOWLOCATION_POINT = "";
    /**
     * Ids are set on the two bars so the title views can anchor to them with RelativeLayout rules:
     * the angle bar gets 2 and the radius wheel gets 1.
     */
    public static final int gsHorId = 2;
    public static final int gsVerId = 1;

    private GsSeekBar angleSeekBar;
    private WheelView radiusSeekBar;
    private TextView tvHorTitle, tvVerTitle;

    /**
     * Route model in grid coordinates with unscaled radii; it stays null until addPoint or
     * setRouteGraphBean, and changePointLocation draws nothing while it or its point list is null.
     */
    private RouteMultiBean specialBean;
    /**
     * Points in the order they were chained; getStartName reads the last one as the begin of the
     * next line, and removeLastPoint pops from the end.
     */
    private List<RouteMultiBean.PointsBean> sequencePoints;
    private RouteSpecialLineView routeSpecialLineView;
    private Context mContext;


    /**
     * Highlighted lines in model units; they are rescaled by the matrix on every redraw.
     */
    private List<RouteMultiBean.LinesBean> selectLines;
    private boolean isShowNowLocationLine = false;
    private int mode = 0;

    //正在编辑的点或者线（编辑迹线的情况）
    private int editType = 0;//2单个点移动,3单个线移动
    /**
     * Last wheel value in display units; setRadiusBarWeight resets it to 0, and
     * changePointLocation reapplies it after each redraw.
     */
    private float lastRadius;
    private int moveLinesIndex;
    private int movePointsIndex;
    /**
     * Point whose heading the angle bar edits; angle bar changes are ignored while it is null.
     */
    private RouteMultiBean.PointsBean changePointBean = null;

    /**
     * Grid-to-view transform; it starts as an identity matrix until setMatrix replaces it.
     */
    private Matrix matrix;

    /**
     * Held in view coordinates; it is converted back to grid coordinates with changeRelativePoint
     * only when read out or saved.
     */
    private PointF editPointF;//点移动的时候用
    /**
     * Already in view coordinates: changePointLocation puts it in the display bean without passing
     * it through the matrix.
     */
    private PointF nowLocationPoint;
    private boolean isShowTempNowLocationLine = false;

    //模板
    private List<RouteMultiBean.PointsBean> tempPointsList;
    private List<RouteMultiBean.LinesBean> tempLinesList;


    public GsRouteMultiLayout(Context context) {
        super(context);
        initViews();
    }

    public GsRouteMultiLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GsRouteMultiLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GsRouteMultiLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Builds the wheel, angle bar, line view and two titles. Children added later draw on top, so
     * the full-size line view covers both bars and the titles cover the line view.
     */
    private void initViews() {
        mContext = getContext();
        selectLines = new ArrayList<>();
        sequencePoints = new ArrayList<>();
        tvHorTitle = new TextView(getContext());
        tvVerTitle = new TextView(getContext());
        final RelativeLayout.LayoutParams tvVerTitleLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final RelativeLayout.LayoutParams tvHorTitleLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvHorTitle.setText(R.string.point_angle);
        tvVerTitle.setText(R.string.central_angle);
        radiusSeekBar = new WheelView(mContext);
        // The wheel offers -20 to 20 in steps of 1 without wrapping and starts at its centre
        // position, the same position setRadiusBarWeight returns it to.
        radiusSeekBar.setInterval(-20, 20, 1);
        radiusSeekBar.setNotLoop();
        radiusSeekBar.setInitPosition(radiusSeekBar.getCenterPosition());
        // In line-edit mode (3), the value bends the edited line and the single selected line at
        // index 0. Otherwise it bends the current-location line, but only after a chain has
        // started and that line is shown. The value stays in display units here; save methods
        // divide by the matrix scale.
        radiusSeekBar.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (editType == 3) {
                    routeSpecialLineView.setLineRadius(moveLinesIndex, radiusSeekBar.getCurrentSelectedVaule());
                    routeSpecialLineView.setSelectRadius(0, radiusSeekBar.getCurrentSelectedVaule());
                    lastRadius = radiusSeekBar.getCurrentSelectedVaule();
                } else {
                    if (sequencePoints != null && sequencePoints.size() > 0 && isShowNowLocationLine) {
                        lastRadius = radiusSeekBar.getCurrentSelectedVaule();
                        routeSpecialLineView.setLastRadius(radiusSeekBar.getCurrentSelectedVaule());
                    }
                }
            }
        });
        final RelativeLayout.LayoutParams radiusSeekBarLp = new RelativeLayout.LayoutParams(
                DensityUtil.getDimen(R.dimen.x150), DensityUtil.getDimen(R.dimen.x500));
        radiusSeekBarLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        radiusSeekBarLp.addRule(RelativeLayout.CENTER_VERTICAL);
        radiusSeekBarLp.setMargins(0, DensityUtil.dip2px(getContext(), 15), 0, 0);
        // Ids are set before the title layout rules use them as anchors.
        radiusSeekBar.setId(gsVerId);
        radiusSeekBar.setLayoutParams(radiusSeekBarLp);

        // Angle changes go to the model point that has the same name and to changePointBean
        // itself, so the heading is kept even when changePointBean is a separate object, and then
        // the route is redrawn.
        angleSeekBar = new GsSeekBar(getContext(), 1);
        angleSeekBar.setGsSeekBarInterface(new GsSeekBarInterface() {
            @Override
            public void changePosition(float data) {
                if (changePointBean != null) {
                    getPointByName(changePointBean.getName()).setAngle(data);
                    changePointBean.setAngle(data);
                    changePointLocation();
                }
            }
        });
        // Range is 0 to 360 in steps of 10.
        angleSeekBar.setInterval(0, 360);
        angleSeekBar.setSteps(10f);
        final RelativeLayout.LayoutParams angleSeekBarLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        angleSeekBarLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        angleSeekBarLp.addRule(RelativeLayout.CENTER_VERTICAL);
        angleSeekBarLp.setMargins(0, 0, 0, 0);
        angleSeekBar.setId(gsHorId);
        angleSeekBar.setLayoutParams(angleSeekBarLp);


        routeSpecialLineView = new RouteSpecialLineView(getContext());
        // Arrows are off by default; setShowArrow turns them on.
        routeSpecialLineView.setShowArrow(false);
        final RelativeLayout.LayoutParams routeSpecialLineViewLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        routeSpecialLineView.setLayoutParams(routeSpecialLineViewLp);

        // A new Matrix is identity, so redraws before setMatrix use grid coordinates unchanged.
        matrix = new Matrix();
        tvVerTitleLp.setMargins(0, 0, DensityUtil.dip2px(getContext(), 5), 0);
        tvVerTitleLp.addRule(RelativeLayout.ABOVE, gsVerId);
        tvVerTitleLp.addRule(RelativeLayout.ALIGN_RIGHT, gsVerId);
        tvVerTitleLp.setMargins(0, 0, DensityUtil.dip2px(getContext(), 5), 0);
        tvHorTitleLp.addRule(RelativeLayout.LEFT_OF, gsHorId);
        tvHorTitleLp.addRule(RelativeLayout.CENTER_VERTICAL);
        tvHorTitle.setTextSize(DensityUtil.sp2px(getContext(), 5));
        tvVerTitle.setTextSize(ScreenCompatKt.pt2px(13));
        tvHorTitle.setMaxEms(1);
        tvVerTitle.setLayoutParams(tvVerTitleLp);
        tvHorTitle.setLayoutParams(tvHorTitleLp);

        // Add order sets drawing order, as noted in initViews.
        addView(radiusSeekBar);
        addView(angleSeekBar);
        addView(routeSpecialLineView);
        addView(tvHorTitle);
        addView(tvVerTitle);
    }


    /**
     * 变换点坐标框架组
     */
    private void changePointLocation() {

        // A new display bean is built on each call, so converted points and scaled lines are new
        // objects and the model keeps its own coordinates and radii.
        final RouteMultiBean absoluteBean = new RouteMultiBean();
        if (specialBean == null || specialBean.getPoints() == null) return;

        // Each radius is multiplied by the matrix scale; for example, radius 2 at scale 1.5 is
        // drawn as 3.
        absultLines(absoluteBean.getLines(), specialBean.getLines());//设置轨迹线

        // Selected lines are rescaled on every redraw so the highlight follows zoom; an empty
        // selection leaves the view's highlight as it is.
        if (selectLines.size() > 0) {
            final List<RouteMultiBean.LinesBean> selectLinesBeans = new ArrayList<>();
            absultLines(selectLinesBeans, selectLines);
            routeSpecialLineView.setSelectLine(selectLinesBeans);
        }

        // Point-move mode: the moved point is drawn at editPointF, which is already in view
        // coordinates, and the others are converted. Paths are not added in this mode.
        if (editType == 2) {
            for (int i = 0; i < specialBean.getPoints().size(); i++) {

                final RouteMultiBean.PointsBean point = specialBean.getPoints().get(i);
                RouteMultiBean.PointsBean gridPointsBean = new RouteMultiBean.PointsBean();

                if (i == movePointsIndex) {
                    gridPointsBean.setGridPosition(new GridPositionBean(editPointF.x, editPointF.y));
                    // This changes the model's lines, not the display copies, so every line
                    // touching the moved point stays straight after the move.
                    Observable.from(specialBean.getLines()).subscribe(new Action1<RouteMultiBean.LinesBean>() {
                        @Override
                        public void call(RouteMultiBean.LinesBean linesBean) {//移动点的时候，将所有相关的直线半径都变为0
                            if (linesBean.getBegin().equals(point.getName()) || linesBean.getEnd().equals(point.getName())) {
                                linesBean.setRadius(0);
                            }
                        }
                    });

                } else {
                    final PointF pointF = DegreeUtil.changeAbslutePoint(point.getGridPosition().getX(), point.getGridPosition().getY(), matrix);
                    gridPointsBean.setGridPosition(new GridPositionBean(editPointF.x, editPointF.y));
                    gridPointsBean.setGridPosition(new GridPositionBean(pointF.x, pointF.y));
                }
                gridPointsBean.setName(point.getName());
                gridPointsBean.setAngle(point.getAngle());
                absoluteBean.getPoints().add(gridPointsBean);
            }
        } else {
            // Outside point-move mode, all points and all paths are converted from grid to view
            // coordinates.
            addAbsultPoints(absoluteBean, specialBean.getPoints());//设置所有的点
            addAbsultPaths(absoluteBean, specialBean.getPaths());
        }

        //设置现在的线路
        if (isShowNowLocationLine && sequencePoints.size() != 0) {
            final RouteMultiBean.PointsBean nowPoint = new RouteMultiBean.PointsBean();
            nowPoint.setGridPosition(new GridPositionBean(nowLocationPoint.x, nowLocationPoint.y));
            nowPoint.setName(NOWLOCATION_POINT);
            absoluteBean.getPoints().add(nowPoint);
            if (absoluteBean.getPoints().size() <= 2) {
                absoluteBean.getLines().add(createLine(NOWLOCATION_LINE, absoluteBean.getPoints().get(0).getName(), NOWLOCATION_POINT, 0));
            } else {
                absoluteBean.getLines().add(createLine(NOWLOCATION_LINE, getStartName(), NOWLOCATION_POINT, 0));
            }
        }

        //设置temple模板
        if (tempPointsList != null) {
            addAbsultPoints(absoluteBean, tempPointsList);
        }

        if (tempLinesList != null) {
            absultLines(absoluteBean.getLines(),tempLinesList);
        }

        routeSpecialLineView.setRouteSpecialBean(absoluteBean);

        // The new current-location line was created with radius 0, so the wheel's bend is applied
        // again after the bean is set. Edit modes skip this step.
        if (isShowNowLocationLine && sequencePoints.size() != 0 && editType != 2 && editType != 3) {
            routeSpecialLineView.setLastRadius(lastRadius);
        }

        // In line-edit mode, the pending bend is applied again to the edited line and its
        // highlight so it survives the redraw until it is saved.
        if (editType == 3) {
            routeSpecialLineView.setLineRadius(moveLinesIndex, lastRadius);
            routeSpecialLineView.setSelectRadius(0, lastRadius);
        }
    }

    /**
     * 流式编程
     */
    private void addAbsultPaths(final RouteMultiBean absoluteBean, ArrayList<RouteMultiBean.PathsBean> src) {


        // Each path becomes a new PathsBean that reuses the source's line-name list. combineLatest
        // pairs the single new path with every source point, and each converted point, keeping
        // name, actions and angle, is appended to that path. The inner function returns null
        // because it works only by side effect. Without schedulers RxJava runs this synchronously,
        // so each path is filled before it is added to absoluteBean.
        Observable.from(src)
                .flatMap(new Func1<RouteMultiBean.PathsBean, Observable<RouteMultiBean.PathsBean>>() {//轨迹组
                    @Override
                    public Observable<RouteMultiBean.PathsBean> call(final RouteMultiBean.PathsBean pathGraphsBean) {
                        final RouteMultiBean.PathsBean pathGraphsBean1 = new RouteMultiBean.PathsBean();
                        pathGraphsBean1.setLines(pathGraphsBean.getLines());
                        Observable<RouteMultiBean.PathsBean> o1 = Observable.just(pathGraphsBean1);
                        Observable<RouteMultiBean.PointsBean> o2 = Observable.from(pathGraphsBean.getPoints());
                        Observable.combineLatest(o1, o2, new Func2<RouteMultiBean.PathsBean, RouteMultiBean.PointsBean, RouteMultiBean.PointsBean>() {//轨迹线组里面的点
                            @Override
                            public RouteMultiBean.PointsBean call(RouteMultiBean.PathsBean pathsBean, RouteMultiBean.PointsBean pointsBean) {
                                RouteMultiBean.PointsBean gridPointsBean = new RouteMultiBean.PointsBean();
                                final PointF abslutePoint = DegreeUtil.changeAbslutePoint(pointsBean.getGridPosition().getX(), pointsBean.getGridPosition().getY(), matrix);
                                gridPointsBean.setGridPosition(new GridPositionBean(abslutePoint.x, abslutePoint.y));
                                gridPointsBean.setName(pointsBean.getName());
                                gridPointsBean.setActionList(pointsBean.getActionList());
                                gridPointsBean.setAngle(pointsBean.getAngle());
                                pathsBean.getPoints().add(gridPointsBean);
                                return null;
                            }
                        }).subscribe();
                        return Observable.just(pathGraphsBean1);
                    }
                }).subscribe(new Action1<RouteMultiBean.PathsBean>() {
            @Override
            public void call(RouteMultiBean.PathsBean pathGraphsBean) {
                absoluteBean.getPaths().add(pathGraphsBean);
            }
        });
    }

    /**
     * Copies name, angle and the converted position of each point; world pose and actions are not
     * carried over.
     */
    private void addAbsultPoints(RouteMultiBean absoluteBean, List<RouteMultiBean.PointsBean> src) {
        for (RouteMultiBean.PointsBean pointsBean : src) {
            RouteMultiBean.PointsBean pointsBean1 = new RouteMultiBean.PointsBean();
            PointF pointF = DegreeUtil.changeAbslutePoint(pointsBean.getGridPosition().getX(), pointsBean.getGridPosition().getY(), matrix);
            pointsBean1.setGridPosition(new GridPositionBean(pointF.x, pointF.y));
            pointsBean1.setName(pointsBean.getName());
            pointsBean1.setAngle(pointsBean.getAngle());
            absoluteBean.getPoints().add(pointsBean1);
        }
    }


    /**
     * Appends to src a copy of every line in creat with its radius multiplied by the matrix scale;
     * names and endpoints are copied unchanged.
     */
    private void absultLines(List<RouteMultiBean.LinesBean> src, List<RouteMultiBean.LinesBean> creat) {
        for (RouteMultiBean.LinesBean linesBean : creat) {
            RouteMultiBean.LinesBean linesBean1 = new RouteMultiBean.LinesBean();
            linesBean1.setEnd(linesBean.getEnd());
            linesBean1.setName(linesBean.getName());
            linesBean1.setBegin(linesBean.getBegin());
            linesBean1.setRadius(linesBean.getRadius() * DegreeUtil.getScale(matrix));
            src.add(linesBean1);
        }
    }

    /**
     * 创建节点
     */
    private RouteMultiBean.PointsBean createPoint(float x, float y, String name, float angle, WorldPoseBean worldPose) {
        RouteMultiBean.PointsBean pointsBean = new RouteMultiBean.PointsBean();
        pointsBean.setGridPosition(new GridPositionBean(x, y));
        pointsBean.setName(name);
        pointsBean.setAngle(angle);
        pointsBean.setWorldPose(worldPose);
        return pointsBean;
    }

    /**
     * 创建一条线
     */
    private RouteMultiBean.LinesBean createLine(String lineName, String beginName, String endName, float radius) {
        // The radius is stored as given, so callers must pass model units.
        RouteMultiBean.LinesBean linesBean = new RouteMultiBean.LinesBean();
        linesBean.setName(lineName);
        linesBean.setRadius(radius);
        linesBean.setBegin(beginName);
        linesBean.setEnd(endName);
        return linesBean;
    }

    /**
     * Linear search that returns the first point with this name, or null if none matches. It needs
     * specialBean to be set.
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
     * 添加一个点
     */
    public void addPoint(float x, float y, String name) {
        // The shorter overloads draw a line, use -1 as the angle and pass a null world pose.
        addPoint(x, y, name, true);
    }

    public void addPoint(float x, float y, String name, boolean isDrawLine) {
        addPoint(x, y, name, isDrawLine, -1);
    }

    public void addPoint(float x, float y, String name, boolean isDrawLine, float angle) {
        addPoint(x, y, name, isDrawLine, angle, null);
    }

    /**
     * Resets the wheel, creates the model if needed, then either starts a chain or links the new
     * point from the current start point. Example: a view last-line radius of 30 at scale 1.5 is
     * stored as 20. The line is named begin_name.
     */
    public void addPoint(float x, float y, String name, boolean isDrawLine, float angle, WorldPoseBean worldPose) {

        RouteMultiBean.PointsBean pointsBean = createPoint(x, y, name, angle, worldPose);
        setRadiusBarWeight(0);

        if (specialBean == null) {
            specialBean = new RouteMultiBean();
        }
        // First point: the list is replaced with a new one and only the chain is started, with no
        // line.
        if (specialBean.getPoints() == null || specialBean.getPoints().size() == 0) {//起点
            specialBean.setPoints(new ArrayList<RouteMultiBean.PointsBean>());
            specialBean.getPoints().add(pointsBean);
            sequencePoints.add(pointsBean);
        } else if (specialBean.getPoints().size() == 1) {//在起点基础上添加第二个点
            // Second point: when isDrawLine is false, the point is added and becomes the chain
            // end, with no line.
            if (isDrawLine) {
                String beginName = getStartName();//上一条线的终点
                final RouteMultiBean.LinesBean linesBean = createLine(beginName + "_" + pointsBean.getName(), beginName, pointsBean.getName(), routeSpecialLineView.getLastLineRadius() / DegreeUtil.getScale(matrix));
                specialBean.getLines().add(linesBean);
            }
            specialBean.getPoints().add(pointsBean);
            sequencePoints.add(pointsBean);
        } else {//第三个点或以上
            // Third and later points follow the same rule as the second.
            if (isDrawLine) {
                String beginName = getStartName();//上一条线的终点
                final RouteMultiBean.LinesBean linesBean = createLine(beginName + "_" + pointsBean.getName(), beginName, pointsBean.getName(), routeSpecialLineView.getLastLineRadius() / DegreeUtil.getScale(matrix));
                specialBean.getLines().add(linesBean);
            }
            specialBean.getPoints().add(pointsBean);
            sequencePoints.add(pointsBean);
        }
        // The wheel is reset again before the redraw so the new last line starts straight.
        setRadiusBarWeight(0);
        changePointLocation();
    }

    /**
     * 删除一个点
     */
    public void removeLastPoint() {

        // The wheel is reset first so no bend is carried into the shortened route.
        setRadiusBarWeight(0);
        if (sequencePoints != null && sequencePoints.size() != 0) {
            // A lone start point with no lines is removed from both the model and the chain.
            if (sequencePoints.size() == 1 && (specialBean.getLines() == null || specialBean.getLines().size() == 0)) {//起点
                specialBean.getPoints().remove(getPointByName(sequencePoints.get(sequencePoints.size() - 1).getName()));
                sequencePoints.remove(sequencePoints.size() - 1);
                changePointLocation();
            } else if (sequencePoints.size() == 1 && specialBean.getLines().size() != 0) {//除了起点，在第一条末端添加第二条
                for (RouteMultiBean.LinesBean linesBean : specialBean.getLines()) {
                    if (linesBean.getBegin().equals(sequencePoints.get(0).getName())) {
                        sequencePoints.remove(0);
                        changePointLocation();
                        return;
                    }
                    if (linesBean.getEnd().equals(sequencePoints.get(0).getName())) {
                        sequencePoints.remove(0);
                        changePointLocation();
                        return;
                    }
                }
                specialBean.getPoints().remove(sequencePoints.get(sequencePoints.size() - 1));
                sequencePoints.remove(sequencePoints.size() - 1);
                changePointLocation();
            } else {//正常多线多点情况
                // This branch runs only with two or more chained points; with no lines, it returns
                // without redrawing.
                if (specialBean.getLines().size() == 0) {
                    return;
                }
                // The last model line is removed only if it runs exactly from the second-to-last
                // to the last chained point, so a point added without a line keeps the lines
                // before it.
                String beginName = sequencePoints.get(sequencePoints.size() - 2).getName();
                String endName = sequencePoints.get(sequencePoints.size() - 1).getName();
                RouteMultiBean.LinesBean linesBean = specialBean.getLines().get(specialBean.getLines().size() - 1);
                if (beginName.equals(linesBean.getBegin()) && endName.equals(linesBean.getEnd())) {
                    specialBean.getLines().remove(linesBean);
                }
                // If another line still uses the end point, only the chain is shortened. Example:
                // chain A,B,C with lines A_B and B_C removes B_C, and since C is then unused, C
                // leaves the model too and the chain becomes A,B.
                for (RouteMultiBean.LinesBean linesBean1 : specialBean.getLines()) {
                    if (linesBean1.getBegin().equals(endName) || linesBean1.getEnd().equals(endName)) {
                        sequencePoints.remove(sequencePoints.size() - 1);
                        changePointLocation();
                        return;
                    }
                }
                for (RouteMultiBean.PointsBean pointsBean : specialBean.getPoints()) {
                    if (endName.equals(pointsBean.getName())) {
                        specialBean.getPoints().remove(pointsBean);
                        break;
                    }
                }
                sequencePoints.remove(sequencePoints.size() - 1);
                changePointLocation();
            }
        }
    }

    /**
     * An exception thrown while children draw is printed instead of propagating out of the draw
     * pass.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A non-zero radius smaller than half the chord cannot give an arc through both points, so it
     * is raised to just over half the chord with its sign kept. Zero means straight and is kept.
     * Example: points 4 apart with r=1 gives 2.00001, r=-1 gives -2.00001, and r=3 is unchanged.
     */
    private double getmRadius(double r, RouteMultiBean.PointsBean start, RouteMultiBean.PointsBean end) {
        double length = Math.abs(DegreeUtil.distance(start.getGridPosition().getX(), start.getGridPosition().getY(),
                end.getGridPosition().getX(), end.getGridPosition().getY()));
        if (Math.abs(r) < length / 2 && r != 0) {
            if (r < 0)
                r = -length / 2 - 0.00001;
            else
                r = length / 2 + 0.00001;
        }
        return r;
    }

    /**
     * Replaces the model by reference and redraws; sequencePoints is left as it is.
     */
    public void setRouteGraphBean(RouteMultiBean routeBean) {
        specialBean = routeBean;
        changePointLocation();
    }

    /**
     * 编辑点
     */
    public void setMovePointsType(int movePointsIndex) {
        // Captures the point's current view position in editPointF; the index must be valid for
        // specialBean's points.
        editType = 2;
        this.movePointsIndex = movePointsIndex;
        RouteMultiBean.PointsBean pointsBean = specialBean.getPoints().get(movePointsIndex);
        editPointF = DegreeUtil.changeAbslutePoint(pointsBean.getGridPosition().getX(), pointsBean.getGridPosition().getY(), matrix);
    }

    /**
     * Only records the line; its radius is read back from the line view when saved.
     */
    public void setMoveLinesType(int moveLinesIndex) {
        editType = 3;
        this.moveLinesIndex = moveLinesIndex;
    }

    /**
     * Clears the stored list itself, which may be the caller's list passed to setSelectLine.
     */
    public void clearSelectLine() {
        selectLines.clear();
        routeSpecialLineView.clearSelectLine();
    }

    /**
     * Keeps the caller's list itself, so clearSelectLine or clearAll later empties that list too.
     * A non-empty selection is shown as scaled copies.
     */
    public void setSelectLine(List<RouteMultiBean.LinesBean> linesBeanList) {
        this.selectLines = linesBeanList;

        if (this.selectLines.size() > 0) {
            List<RouteMultiBean.LinesBean> linesBeanList1 = new ArrayList<>();
            absultLines(linesBeanList1, selectLines);
            routeSpecialLineView.setSelectLine(linesBeanList1);
        } else {
            routeSpecialLineView.setSelectLine(linesBeanList);
        }
    }

    public void setSelectLine(RouteMultiBean.LinesBean linesBean) {
        List<RouteMultiBean.LinesBean> linesBeanList = new ArrayList<>();
        linesBeanList.add(linesBean);
        setSelectLine(linesBeanList);
    }

    /**
     * Applies the pending edit to specialBean.clone() rather than to specialBean. A line radius is
     * divided by the scale back to model units without the clamp getmRadius applies, and a point
     * is converted back to grid coordinates.
     */
    public RouteMultiBean getChangeSpecialBean() {
        RouteMultiBean routeMultiBean = specialBean.clone();
        if (editType == 3) {
            routeMultiBean.getLines().get(moveLinesIndex).setRadius(
                    routeSpecialLineView.getLineRadius(moveLinesIndex) / DegreeUtil.getScale(matrix));
        } else if (editType == 2) {
            PointF pointF = DegreeUtil.changeRelativePoint(editPointF.x, editPointF.y, matrix);
            routeMultiBean.getPoints().get(movePointsIndex).setGridPosition(new GridPositionBean(pointF.x, pointF.y));
        } else {
            routeMultiBean = null;
        }
        return routeMultiBean;
    }


    /**
     * Describes the edited line by the grid positions of its end points, the clamped radius and
     * the current map name from MainApplication.
     */
    public RouteSpecialCheckBean getChangeCheckBean() {
        RouteSpecialCheckBean checkBean = new RouteSpecialCheckBean();
        RouteMultiBean.LinesBean lineGraphsBean = specialBean.getLines().get(moveLinesIndex);
        RouteMultiBean.PointsBean begin = getPointByName(lineGraphsBean.getBegin());
        RouteMultiBean.PointsBean end = getPointByName(lineGraphsBean.getEnd());
        checkBean.setMapName(MainApplication.getInstance().getMapName());
        checkBean.setBegin(begin.getGridPosition());
        checkBean.setEnd(end.getGridPosition());
        checkBean.setRadius(getChangeLineRadius());
        return checkBean;
    }

    /**
     * Example: a view radius of 3 at scale 1.5 gives 2, which getmRadius then clamps against the
     * chord length in grid units.
     */
    public float getChangeLineRadius() {
        double rimLength = routeSpecialLineView.getLineRadius(moveLinesIndex) / DegreeUtil.getScale(matrix);
        RouteMultiBean.LinesBean lineGraphsBean = specialBean.getLines().get(moveLinesIndex);
        return (float) getmRadius(rimLength,
                getPointByName(lineGraphsBean.getBegin()), getPointByName(lineGraphsBean.getEnd()));
    }

    /**
     * Writes the clamped, unscaled radius into the model line, then leaves edit mode and recentres
     * the wheel.
     */
    public void saveChangeLine() {
        RouteMultiBean.LinesBean lineGraphsBean = specialBean.getLines().get(moveLinesIndex);
        specialBean.getLines().get(moveLinesIndex).setRadius((float) getmRadius(
                routeSpecialLineView.getLineRadius(moveLinesIndex) / DegreeUtil.getScale(matrix), getPointByName(lineGraphsBean.getBegin()), getPointByName(lineGraphsBean.getEnd())));
        editType = 0;
        moveLinesIndex = 0;
        setRadiusBarWeight(0);
    }

    /**
     * Paths keep their own point objects, matched by name, so the new grid position is written
     * both to the model point and to every path point with the same name.
     */
    public void saveChangePoint() {
        final PointF pointF = DegreeUtil.changeRelativePoint(editPointF.x, editPointF.y, matrix);
        final RouteMultiBean.PointsBean pointsBean = specialBean.getPoints().get(movePointsIndex);
        pointsBean.setGridPosition(new GridPositionBean(pointF.x, pointF.y));
        Observable.from(specialBean.getPaths())
                .flatMap(new Func1<RouteMultiBean.PathsBean, Observable<RouteMultiBean.PointsBean>>() {
                    @Override
                    public Observable<RouteMultiBean.PointsBean> call(RouteMultiBean.PathsBean pathsBean) {
                        return Observable.from(pathsBean.getPoints());
                    }
                }).subscribe(new Action1<RouteMultiBean.PointsBean>() {
            @Override
            public void call(RouteMultiBean.PointsBean pointsBean1) {
                if (pointsBean.getName().equals(pointsBean1.getName())) {
                    pointsBean1.setGridPosition(new GridPositionBean(pointF.x, pointF.y));
                }
            }
        });
        editType = 0;
        setRadiusBarWeight(0);
    }

    /**
     * Every mode change also resets the wheel so a previous bend is not carried over.
     */
    public void setEditType(int type) {
        editType = type;
        setRadiusBarWeight(0);
    }

    /**
     * Zeroes lastRadius and recentres the wheel.
     */
    public void setRadiusBarWeight(float weight) {
        lastRadius = 0;
        radiusSeekBar.moveToCenterPosition();
    }

    /**
     * The point must be in view coordinates; the line appears only once sequencePoints is
     * non-empty.
     */
    public void setShowNowLocationLine(boolean isShow, PointF nowLocationPoint) {
        this.nowLocationPoint = nowLocationPoint;
        isShowNowLocationLine = isShow;
        changePointLocation();
    }

    /**
     * Keeps the caller's Matrix object, passes its rotation to the line view and redraws. Later
     * changes to that matrix show at the next redraw.
     */
    public void setMatrix(Matrix matrix) {
        this.matrix = matrix;
        routeSpecialLineView.setMatrixAngle(DegreeUtil.getMatrixRotateAngle(matrix));
        changePointLocation();
    }

    /**
     * Returns the number of model points, or 0 when there is no model or point list.
     */
    public int getSpecialPointsIndex() {
        if (specialBean != null && specialBean.getPoints() != null) {
            return specialBean.getPoints().size();
        }
        return 0;
    }

    public RouteMultiBean getSpecialBean() {
        return specialBean;
    }

    /**
     * Appends an existing point to the chain so the next line starts from it; the model's points
     * are not changed.
     */
    public void startNewLineByPoint(RouteMultiBean.PointsBean pointsBean) {
        sequencePoints.add(pointsBean);
        changePointLocation();
    }

    /**
     * Refuses to connect the last chained point to itself. Otherwise it names the line start_end
     * and uses the view's last-line radius, which is in display units.
     */
    public void connectLine(String endName) {
        if (getStartName().equals(endName)) {
            MainApplication.showToast(getContext().getString(R.string.donot_connect_myself));
        } else {
            connectLine(getStartName() + "_" + endName, getStartName(), endName, routeSpecialLineView.getLastLineRadius());
        }
    }

    /**
     * Adds a line, with the radius divided by the scale into model units, for each model point
     * named endName, and appends that point to the chain. If nothing matches, it only redraws.
     */
    public void connectLine(String linePathName, String beginName, String endName, float length) {

        for (RouteMultiBean.PointsBean pointsBean : specialBean.getPoints()) {
            if (endName.equals(pointsBean.getName())) {
                final RouteMultiBean.LinesBean linesBean = createLine(linePathName, beginName, endName, length / DegreeUtil.getScale(matrix));
                specialBean.getLines().add(linesBean);
                sequencePoints.add(pointsBean);
            }
        }
        changePointLocation();
    }

    /**
     * Returns null when no point has been chained yet.
     */
    public String getStartName() {
        if (sequencePoints != null && sequencePoints.size() > 0) {
            return sequencePoints.get(sequencePoints.size() - 1).getName();
        }
        return null;
    }

    /**
     * Returns the grid position of the model point named like the chain end. It returns null when
     * there is no chain end or a null point is met first, and it needs specialBean to be set.
     */
    public GridPositionBean getStartPoint() {
        String startName = getStartName();
        for (RouteMultiBean.PointsBean pointsBean : specialBean.getPoints()) {
            if (pointsBean == null || startName == null) {
                return null;
            }
            if (startName.equals(pointsBean.getName())) {
                return pointsBean.getGridPosition();
            }
        }
        return null;
    }

    /**
     * Returns the line view's radius in display units, not divided by the scale.
     */
    public float getLastRadius() {
        return routeSpecialLineView.getLastLineRadius();
    }

    /**
     * Each bar's visibility is paired with its title's.
     */
    public void setRadiusBarVisibility(int visible) {
        tvVerTitle.setVisibility(visible);
        radiusSeekBar.setVisibility(visible);
    }

    public void setAngleSeekBarVisibility(int visible) {
        tvHorTitle.setVisibility(visible);
        angleSeekBar.setVisibility(visible);
    }

    public void setShowArrow(boolean showArrow) {
        routeSpecialLineView.setShowArrow(showArrow);
    }

    /**
     * Sets the point the angle bar edits and resets the bar through setSeekBarWeightXY(0) before
     * redrawing.
     */
    public void setChangePointBean(RouteMultiBean.PointsBean changePointBean) {
        this.changePointBean = changePointBean;
        angleSeekBar.setSeekBarWeightXY(0);
        changePointLocation();
    }

    /**
     * Returns the chain length; 0 means no point has been chained.
     */
    public int getIsInit() {
        return sequencePoints.size();
    }

    /**
     * Cascading delete: every line touching the point goes, with every path naming such a line and
     * every path group listing that path. The point is then purged from the chain, at every
     * position, and from the model. Iterator removal allows deleting while traversing, and each
     * inner for-each loop breaks right after its removal.
     */
    public void removeChangePoint() {
        RouteMultiBean.PointsBean pointsBean = specialBean.getPoints().get(movePointsIndex);//需要删除的点
        Iterator<RouteMultiBean.LinesBean> linesIterator = specialBean.getLines().iterator();
        while (linesIterator.hasNext()) {
            final RouteMultiBean.LinesBean linesBean = linesIterator.next();
            if (linesBean.getEnd().equals(pointsBean.getName()) || linesBean.getBegin().equals(pointsBean.getName())) {
                //需要删除的线
                Iterator<RouteMultiBean.PathsBean> iterator = specialBean.getPaths().iterator();
                while (iterator.hasNext()) {
                    final RouteMultiBean.PathsBean pathGraphsBean = iterator.next();
                    for (RouteMultiBean.NameBean nameBean : pathGraphsBean.getLines()) {
                        if (nameBean.getName().equals(linesBean.getName())) {
                            for (Iterator<RouteMultiBean.GroupPathBean> iterator1 = specialBean.getPathGroups().iterator(); iterator1.hasNext(); ) {
                                RouteMultiBean.GroupPathBean groupPathsBean = iterator1.next();
                                for (RouteMultiBean.NameBean pathsGroupName : groupPathsBean.getPaths()) {
                                    if (pathGraphsBean.getName().equals(pathsGroupName.getName())) {
                                        iterator1.remove();
                                        break;
                                    }
                                }
                            }
                            iterator.remove();
                            break;
                        }
                    }
                }
                linesIterator.remove();
            }
        }
        // The chain may hold the point more than once, so the whole chain is scanned instead of
        // stopping at the first match.
        Iterator<RouteMultiBean.PointsBean> iterator1 = sequencePoints.iterator();//删除正在连续添加的点（多余点）
        while (iterator1.hasNext()) {
            if (iterator1.next().getName().equals(pointsBean.getName())) {
                iterator1.remove();
            }
        }
        // Breaking right after the removal keeps the for-each loop from stepping through the
        // changed list.
        for (RouteMultiBean.PointsBean pointsBean1 : specialBean.getPoints()) {//删除现有的点
            if (pointsBean1.getName().equals(pointsBean.getName())) {
                specialBean.getPoints().remove(pointsBean1);
                break;
            }
        }
        changePointLocation();
    }

    /**
     * The line named end_begin is treated as the same connection. Paths naming either line are
     * deleted with their groups, and both lines are removed. Example: removing A_B also removes
     * B_A.
     */
    public void removeChangeLine() {
        Iterator<RouteMultiBean.PathsBean> iterator = specialBean.getPaths().iterator();
        RouteMultiBean.LinesBean lineGraphsBean = specialBean.getLines().get(moveLinesIndex);
        while (iterator.hasNext()) {
            final RouteMultiBean.PathsBean pathGraphsBean = iterator.next();
            for (RouteMultiBean.NameBean nameBean : pathGraphsBean.getLines()) {
                if (nameBean.getName().equals(lineGraphsBean.getName()) ||
                        nameBean.getName().equals(lineGraphsBean.getEnd() + "_" + lineGraphsBean.getBegin())) {
                    for (Iterator<RouteMultiBean.GroupPathBean> iterator1 = specialBean.getPathGroups().iterator(); iterator1.hasNext(); ) {
                        RouteMultiBean.GroupPathBean groupPathsBean = iterator1.next();
                        for (RouteMultiBean.NameBean pathsGroupName : groupPathsBean.getPaths()) {
                            if (pathGraphsBean.getName().equals(pathsGroupName.getName())) {
                                iterator1.remove();
                                break;
                            }
                        }
                    }
                    iterator.remove();
                    break;
                }
            }
        }

        // Breaking after the removal keeps the for-each loop from stepping through the changed
        // list.
        for (RouteMultiBean.LinesBean linesBean : specialBean.getLines()) {
            if (linesBean.getName().equals(lineGraphsBean.getEnd() + "_" + lineGraphsBean.getBegin())) {
                specialBean.getLines().remove(linesBean);
                break;
            }
        }
        specialBean.getLines().remove(lineGraphsBean);
        changePointLocation();
    }

    /**
     * Redraws at once; the template lines setter does not, so new template lines show at the next
     * redraw.
     */
    public void setTempPointsList(List<RouteMultiBean.PointsBean> tempPointsList) {
        this.tempPointsList = tempPointsList;
        changePointLocation();
    }

    public List<RouteMultiBean.PointsBean> getTempPointsList() {
        return tempPointsList;
    }

    public List<RouteMultiBean.LinesBean> getTempLinesList() {
        return tempLinesList;
    }

    public void setTempLinesList(List<RouteMultiBean.LinesBean> tempLinesList) {
        this.tempLinesList = tempLinesList;
    }

    public boolean isShowTempNowLocationLine() {
        return isShowTempNowLocationLine;
    }

    public void setShowTempNowLocationLine(boolean showTempNowLocationLine) {
        isShowTempNowLocationLine = showTempNowLocationLine;
    }

    /**
     * Passes path indices straight to the line view.
     */
    public void setSelectPathList(List<Integer> selectList) {
        routeSpecialLineView.setSelectPath(selectList);
    }

    /**
     * Resets all edit state and replaces the model with a new empty bean. Template lists are
     * cleared in place, so the caller's lists are emptied too, before the redraw.
     */
    public void clearAll() {
        mode = 0;
        specialBean = new RouteMultiBean();
        sequencePoints.clear();
        editType = 0;
        moveLinesIndex = 0;
        movePointsIndex = 0;
        if (selectLines != null) {
            selectLines.clear();
        }
        changePointBean = null;
        if (tempPointsList != null) tempPointsList.clear();
        if (tempLinesList != null) tempLinesList.clear();
        changePointLocation();
        invalidate();
    }

    /**
     * Returns the live chain list, so changes to it alter where the next line begins.
     */
    public List<RouteMultiBean.PointsBean> getSequencePoints() {
        return sequencePoints;
    }
}
