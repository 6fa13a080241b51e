/*
 * Draws typed virtual obstacles, road-net lines and user-made custom areas over a map, and lets
 * the user select, draw and delete them. Stored map coordinates go to screen through one shared
 * Matrix. In normal mode each draw pass keeps only beans whose type is in mShowTypes, and a tap
 * searches the shapes in a fixed order, stores the hit in the click fields and reports its type
 * through setClickType. A new shape is built by setMarkMode, then add and move-last-point calls,
 * then finish, cancel or ondo, each of which returns markMode to -1. In isOnlyObstacles mode,
 * onlyObstacle splits type 0 and 401 shapes into toggleable VirData items, and convertVirData
 * writes them back.
 */
package com.gs.gscontroler.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.veldenia.commonutillib.base.GsAPP;
import com.veldenia.commonutillib.util.DhhKotlinKitKt;
import com.veldenia.gsservicesdkgenerate.ElevatorArea;
import com.gs.gscontroler.R;
import com.gs.gscontroler.base.MainApplication;
import com.gs.gscontroler.bean.GridPositionBean;
import com.gs.gscontroler.bean.RoadNetBean;
import com.gs.gscontroler.bean.RoadNetBean.RoadNetGonsBean;
import com.gs.gscontroler.bean.RoadNetBean.RoadNetLineBean;
import com.gs.gscontroler.bean.VirtualObstacleBean;
import com.gs.gscontroler.bean.VirtualObstacleBean.ObstaclesBean;
import com.gs.gscontroler.bean.VirtualObstacleBean.ObstaclesBean.CirclesBean;
import com.gs.gscontroler.mapmange.CustomArea;
import com.gs.gscontroler.mapmange.service.RecordPath;
import com.gs.gscontroler.util.CollectionIntermediaryKt;
import com.gs.gscontroler.util.DegreeUtil;
import com.gs.gscontroler.util.DensityUtil;
import com.gs.gscontroler.util.KUtilsHelp;
import com.veldenia.easy.mapedit.RoadNetHelper;
import com.gs.gscontroler.util.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Pair;
import kotlin.Unit;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * The only SweeperWidth4Path member here is setSweeperWidth, whose scale becomes the resolution
 * multiplier for road-net band widths in drawPolyline.
 */
public class VirtualObstacleView extends View implements SweeperWidth4Path {
    // 构造方法
    public VirtualObstacleView(Context context) {
        super(context);
        init();
    }

    public VirtualObstacleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VirtualObstacleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The runOnBack tasks in setData and onlyObstacle spin until some other caller sets this to
     * true. Until then, neither of them touches the obstacle list.
     */
    public AtomicBoolean isDataComplete = new AtomicBoolean(false);
    /**
     * Obstacle groups, each with one integer type. finish, addVirtualObstacleBean and every lookup
     * by type take the first bean of a matching type. setVirtualObstacleBeen replaces this
     * reference with the caller's own list.
     */
    private List<VirtualObstacleBean> mVirtualObstacleBeen; // 存储VirtualObstacleBean对象的列表
    /**
     * Free-form areas made with markMode 200 or from recorded paths. Each holds either a polygon
     * point list or a circle, and they are drawn and hit-tested apart from the obstacle beans.
     */
    private List<CustomArea> customAreas; // 存储CustomArea对象的列表
    /**
     * Maps stored coordinates to screen. setMatrix stores the caller's object, so later changes to
     * that matrix show up on the next redraw.
     */
    private Matrix mMatrix; // 变换矩阵
    /**
     * -1 means nothing is selected, 200 means a custom area, -12 a road-net line, and any other
     * value is the type of the bean owning the selected shape. It is changed only through
     * setClickType.
     */
    private int clickType = -1; // 选中类型
    /**
     * Switches both onDraw and onTouchEvent between the split VirData items and the full bean
     * lists.
     */
    public boolean isOnlyObstacles; // 是否只有障碍物
    /**
     * Reused for every road-net line in drawPolyline and reset before each one, so no allocation
     * happens per frame.
     */
    private Path linePath = new Path(); // 线路径

    // 定义模式常量
    public static final int MODE_POLYLINE = 1;
    public static final int MODE_CIRCLE = 2;
    public static final int MODE_POLYGON = 3;
    /**
     * -1 when no shape is being drawn; while it is not -1, taps go straight to super. Otherwise it
     * holds the type of the shape being drawn (200 for a custom area), which picks the preview
     * colours and the target bean in finish.
     */
    private int markMode = -1; // 标记模式

    /**
     * A copy-on-write list, so the runOnBack fill in onlyObstacle can add items while onDraw or
     * touch code iterates the list without a concurrent-modification failure.
     */
    private final List<VirData> mVirDatas = new CopyOnWriteArrayList<>();

    // 定义画笔
    private Paint linePaint; // 线画笔
    private Paint polygonPaint; // 多边形画笔
    private Paint circlePaint; // 圆画笔

    /**
     * The same object as the last entry of newPolyline. Moving it through
     * setLastPolygonlinePointLation moves the live end vertex of the preview.
     */
    private GridPositionBean lastPolylinesBean; // 上一个折线点位置
    /**
     * The same object as the last entry of newPolygon, so setLastPolygonPointLocation drags the
     * polygon's trailing vertex in place.
     */
    private GridPositionBean lastPolygonsBean; // 上一个多边形点位置

    // 定义新的多边形、折线和圆形列表
    private List<GridPositionBean> newPolygon;
    private List<GridPositionBean> newPolyline;
    private CirclesBean newCircle;
    /**
     * Current selection in normal mode. Drawing compares shapes to these with equals, so any list
     * with the same points as the selection is painted red.
     */
    private List<GridPositionBean> clickPolygon;
    private List<GridPositionBean> clickPolyline;
    private CirclesBean clickCircle;
    /**
     * Selected custom-area shapes. deleteClick and getSelectCustomArea match them by reference to
     * the area's own list or circle.
     */
    private CirclesBean mCustomAreaClickCircle;
    private List<GridPositionBean> mCustomAreaClickPolygon;
    /**
     * Receives the newly added area from finish(200) and addRecordPathCustomArea. It must be set
     * before either of them runs, because both call it without a null check.
     */
    private Action1<CustomArea> mOnCustomAreaFinish;
    // region = "单色代表障碍物"
    private final int virWidth = DensityUtil.dip2px(GsAPP.get(), 2);
    private final int virOrdinaryColor = Color.BLACK;
    private final int virSpecialColor = Color.parseColor("#FFD46B08");
    /**
     * Types the normal-mode draw methods and checkClick consider. mBaseTypes is the full default
     * set that resetVirType restores.
     */
    private final CopyOnWriteArrayList<Integer> mShowTypes = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<Integer> mBaseTypes = new CopyOnWriteArrayList<>();
    // endregion

    public List<CustomArea> getCustomAreas() {
        return customAreas;
    }

    public void setCustomAreas(List<CustomArea> customAreas) {
        this.customAreas = customAreas;
    }

    // 只显示普通障碍物(0)和特殊障碍物(401)，并拆分为可单独选中的图形
    public void onlyObstacle(List<VirtualObstacleBean> data) {
        mVirDatas.clear();
        DhhKotlinKitKt.runOnBack(() -> {
            while (!isDataComplete.get()) {
            }
            // Replaces the contents in place instead of reassigning the field, so the list object
            // other code holds stays the one drawn.
            mVirtualObstacleBeen.clear();
            mVirtualObstacleBeen.addAll(data);
            for (VirtualObstacleBean bean : data) {
                // Only types 0 and 401 are split. Beans of other types stay in the list untouched,
                // and convertVirData skips them.
                if (bean.getType() != 0 && bean.getType() != 401) {
                    continue;
                }
                for (List<GridPositionBean> polygon : bean.getObstacles().getPolygons()) {
                    mVirDatas.add(new VirData(bean.getType(), VirShape.POLYGON, polygon, new ArrayList<>(),
                            new CirclesBean(), false));
                }
                for (List<GridPositionBean> polyline : bean.getObstacles().getPolylines()) {
                    mVirDatas.add(new VirData(bean.getType(), VirShape.POLYLINE, new ArrayList<>(), polyline,
                            new CirclesBean(), false));
                }
                for (CirclesBean circle : bean.getObstacles().getCircles()) {
                    mVirDatas.add(new VirData(bean.getType(), VirShape.CIRCLE, new ArrayList<>(), new ArrayList<>(),
                            circle, false));
                }
            }
            // postInvalidate rather than invalidate, because this runs inside the runOnBack task.
            postInvalidate();
            return Unit.INSTANCE;
        });
    }

    public boolean hasSelect() {
        for (VirData data : mVirDatas) {
            if (data.isSelect()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each selected item takes type 0 and is deselected, since toggling true gives false. The
     * beans only change later, when convertVirData runs.
     */
    public void setToOrdinary() {
        for (VirData data : mVirDatas) {
            if (data.isSelect()) {
                data.setType(0);
                data.setSelect(!data.isSelect());
            }
        }
        invalidate();
    }

    /**
     * Same as setToOrdinary, but selected items take type 401.
     */
    public void setToSpecial() {
        for (VirData data : mVirDatas) {
            if (data.isSelect()) {
                data.setType(401);
                data.setSelect(!data.isSelect());
            }
        }
        invalidate();
    }

    // 将拆分后的图形写回普通障碍物和特殊障碍物数据
    public void convertVirData() {
        VirtualObstacleBean ordinaryBean = null;
        VirtualObstacleBean specialBean = null;
        for (VirtualObstacleBean bean : mVirtualObstacleBeen) {
            if (bean.getType() == 0 || bean.getType() == 401) {
                // The shape lists are emptied before the refill. VirData items hold the very same
                // list and circle objects, so without this every shape would appear twice.
                bean.getObstacles().getCircles().clear();
                bean.getObstacles().getPolylines().clear();
                bean.getObstacles().getPolygons().clear();
            }
            // If several beans share type 0 or 401, all of them are emptied, but only the last one
            // found receives the shapes.
            if (bean.getType() == 0) {
                ordinaryBean = bean;
            } else if (bean.getType() == 401) {
                specialBean = bean;
            }
        }
        for (VirData data : mVirDatas) {
            VirtualObstacleBean target;
            if (data.getType() == 0) {
                if (ordinaryBean == null) {
                    ordinaryBean = newTypeBean(0);
                }
                target = ordinaryBean;
            } else if (data.getType() == 401) {
                if (specialBean == null) {
                    specialBean = newTypeBean(401);
                }
                target = specialBean;
            } else {
                continue;
            }
            switch (data.getShape()) {
                case CIRCLE:
                    target.getObstacles().getCircles().add(data.getDataCircles());
                    break;
                case POLYGON:
                    target.getObstacles().getPolygons().add(data.getDataPolygons());
                    break;
                case POLYLINE:
                    target.getObstacles().getPolylines().add(data.getDataPolyline());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Appends the new bean to mVirtualObstacleBeen, so later lookups by type in this loop and
     * elsewhere find it.
     */
    private VirtualObstacleBean newTypeBean(int type) {
        VirtualObstacleBean bean = VirtualObstacleBean.create();
        bean.setType(type);
        mVirtualObstacleBeen.add(bean);
        return bean;
    }

    /**
     * Circle stroke is 5dp. isPointInCircle uses half of it as its hit tolerance, so changing this
     * width also changes how easy circles are to tap.
     */
    private void init() {
        mVirtualObstacleBeen = new ArrayList<>();
        customAreas = new ArrayList<>();
        mMatrix = new Matrix();
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.BLACK);
        linePaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 2));
        polygonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        polygonPaint.setStyle(Paint.Style.FILL);
        polygonPaint.setColor(Color.GRAY);
        polygonPaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 2));
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 5));
        circlePaint.setColor(Color.GRAY);
        circlePaint.setStyle(Paint.Style.STROKE);
        // Renders this view through a software layer instead of hardware acceleration.
        setLayerType(LAYER_TYPE_SOFTWARE,null);
        // region = "单色代表障碍物"
        mBaseTypes.clear();
        mBaseTypes.add(400);
        mBaseTypes.add(0);
        mBaseTypes.add(1);
        mBaseTypes.add(2);
        mBaseTypes.add(3);
        mBaseTypes.add(4);
        mBaseTypes.add(16);
        mBaseTypes.add(5);
        mBaseTypes.add(6);
        mBaseTypes.add(7);
        mBaseTypes.add(8);
        mBaseTypes.add(11);
        mBaseTypes.add(12);
        mBaseTypes.add(-12);
        mBaseTypes.add(-13);
        mBaseTypes.add(401);
        mBaseTypes.add(9);
        mBaseTypes.add(10);
        mBaseTypes.add(100);
        mBaseTypes.add(13);
        mShowTypes.clear();
        mShowTypes.addAll(mBaseTypes);
        // endregion
    }
    /**
     * Reused by both redraw overrides to receive the global visible rectangle.
     */
    Rect viewSize = new Rect();
    @Override
    public void invalidate() {
        getGlobalVisibleRect(viewSize);
        Rect rec = DegreeUtil.getVisibleRect(mMatrix,viewSize);
        invalidate(rec);
    }
    // region = "单色代表障碍物"
    public void addShowType(int type) {
        if (CollectionIntermediaryKt.listFind(mShowTypes,integer -> type == integer)) {
            return;
        }
        mShowTypes.add(type);
        invalidate();
    }
    /**
     * Removes the entries of mShowTypes that match the type through listRemove, then redraws.
     */
    public void removeShowType(int type) {
        CollectionIntermediaryKt.listRemove(mShowTypes,integer -> type == integer);
        invalidate();
    }
    /**
     * Keeps only the given type plus 2, 3, -12 and -13, which stay visible whatever is passed. For
     * example, clearShowType(4) leaves [4, 2, 3, -12, -13], and clearShowType(-1) leaves [2, 3,
     * -12, -13].
     */
    public void clearShowType(int type) {
        mShowTypes.clear();
        if (type != -1) {
            mShowTypes.add(type);
        }
        mShowTypes.add(2);
        mShowTypes.add(3);
        mShowTypes.add(-12);
        mShowTypes.add(-13);
        invalidate();
    }
    public void resetVirType() {
        mShowTypes.clear();
        mShowTypes.addAll(mBaseTypes);
        invalidate();
    }
    // endregion

    @Override
    public void postInvalidate() {
        getGlobalVisibleRect(viewSize);
        Rect rec = DegreeUtil.getVisibleRect(mMatrix,viewSize);
        postInvalidate(rec.left,rec.top,rec.right,rec.bottom);
    }

    /**
     * Untransformed paths, built once per point list. After that, each frame only applies mMatrix
     * instead of re-adding every vertex.
     */
    private Map<List<GridPositionBean>,Path> polyCache = new ConcurrentHashMap<>();
    /**
     * Shared output of transformPath. The caller must draw the returned path before the next
     * transformPath call overwrites it.
     */
    private Path dstTemp = new Path();
    /**
     * andClose only matters the first time a list is seen, because later calls return the cached
     * path whatever flag is passed.
     */
    private Path transformPath(List<GridPositionBean> polyline, boolean andClose) {
        Path path = polyCache.get(polyline);
        if (path == null) {
            path = new Path();
            polyCache.put(polyline,path);
            // Needs at least one point. The custom-area caller filters out empty polygons before
            // calling.
            path.moveTo(polyline.get(0).getX(), polyline.get(0).getY());
            for (int i = 1; i < polyline.size(); i++) {
                GridPositionBean polylineBean = polyline.get(i);
                path.lineTo(polylineBean.getX(), polylineBean.getY());
            }
            if (andClose) {
                path.close();
            }
        }
        // Writes the matrix-mapped copy into dstTemp and leaves the cached source path in map
        // coordinates.
        path.transform(mMatrix,dstTemp);
        return dstTemp;
    }

    // 绘制方法
    @Override
    protected void onDraw(Canvas canvas) {

        if (isOnlyObstacles){
            drawPolygonsOnlyVir(canvas);
            drawCirclesOnlyVir(canvas);
            drawPolylineVir(canvas);
        }else{
            // 调用drawPolygons方法，绘制多边形
            drawPolygons(canvas);
            // 绘制圆形
            darwCircles(canvas);
            // 绘制折线
            drawPolyline(canvas);
        }

    }
    /**
     * Multiplier applied to road-net widths when the translucent band is drawn. It starts at 20
     * until setSweeperWidth sets it.
     */
    private int resolution = 20 ;

    @Override
    public void setSweeperWidth(float width, float scale) {
        resolution = (int) scale;
        invalidate();
    }

    /**
     * Each polyline is drawn segment by segment with its own colour. Selected items are red, type
     * 0 uses virOrdinaryColor and type 401 uses virSpecialColor.
     */
    private void drawPolylineVir(Canvas canvas) {
        linePaint.setStrokeWidth(virWidth);
        linePaint.setColor(virOrdinaryColor);
        Observable.from(mVirDatas)
                .filter(data -> data.getShape() == VirShape.POLYLINE)
                .subscribe(data -> {
                    if (data.isSelect()) {
                        linePaint.setColor(Color.RED);
                    } else if (data.getType() == 0) {
                        linePaint.setColor(virOrdinaryColor);
                    } else if (data.getType() == 401) {
                        linePaint.setColor(virSpecialColor);
                    }
                    // size minus 1 segments, so a one-point polyline draws nothing.
                    for (int i = 0; i < data.getDataPolyline().size() - 1; i++) {
                        GridPositionBean startPoint = data.getDataPolyline().get(i);
                        GridPositionBean endPoint = data.getDataPolyline().get(i + 1);
                        PointF pointF1 = DegreeUtil.changeAbslutePointF(startPoint.getX(), startPoint.getY(), mMatrix);
                        PointF pointF2 = DegreeUtil.changeAbslutePointF(endPoint.getX(), endPoint.getY(), mMatrix);
                        canvas.drawLine(pointF1.x, pointF1.y, pointF2.x, pointF2.y, linePaint);
                    }
                });

    }

    /**
     * Circles of radius 0 are skipped. mapRadius scales the stored radius by the matrix so the
     * circle grows and shrinks with zoom.
     */
    private void drawCirclesOnlyVir(Canvas canvas) {
        circlePaint.setColor(virOrdinaryColor);
        Observable.from(mVirDatas)
                .filter(data -> data.getShape() == VirShape.CIRCLE)
                .subscribe(data -> {
                    if (data.isSelect()) {
                        circlePaint.setColor(Color.RED);
                    } else if (data.getType() == 0) {
                        circlePaint.setColor(virOrdinaryColor);
                    } else if (data.getType() == 401) {
                        circlePaint.setColor(virSpecialColor);
                    }
                    if (data.getDataCircles().getRadius() == 0) {
                        return;
                    }
                    GridPositionBean bean = data.getDataCircles().getCenter();
                    PointF pointF = DegreeUtil.changeAbslutePoint(bean.getX(), bean.getY(), mMatrix);
                    canvas.drawCircle(pointF.x, pointF.y, mMatrix.mapRadius((float) data.getDataCircles().getRadius()), circlePaint);
                });
    }


    /**
     * Each polygon is filled with a fresh path. Selected items are red, and type 0 or 401 take
     * their own colours.
     */
    private void drawPolygonsOnlyVir(Canvas canvas) {
        Observable.from(mVirDatas)
                .filter(data -> data.getShape() == VirShape.POLYGON)
                .subscribe(data -> {
                    if (data.isSelect()) {
                        polygonPaint.setColor(Color.RED);
                    } else if (data.getType() == 0) {
                        polygonPaint.setColor(virOrdinaryColor);
                    } else if (data.getType() == 401) {
                        polygonPaint.setColor(virSpecialColor);
                    }
                    // 创建一个新的Path实例
                    Path polygonPath = new Path();
                    // 遍历多边形的每个顶点，绘制多边形，将点设置为Path点
                    for (int i = 0; i < data.getDataPolygons().size(); i++) {
                        GridPositionBean bean = data.getDataPolygons().get(i);
                        PointF pointF = DegreeUtil.changeAbslutePoint(bean.getX(), bean.getY(), mMatrix);
                        if (i == 0) {
                            polygonPath.moveTo(pointF.x, pointF.y);
                        } else {
                            polygonPath.lineTo(pointF.x, pointF.y);
                        }
                    }
                    // 将Path实例关闭，形成一个闭合区域
                    polygonPath.close();
                    // 绘制Path
                    canvas.drawPath(polygonPath, polygonPaint);
                    // A closed two-point path encloses no area, so the segment is also drawn as a
                    // line to keep such a polygon visible.
                    if (data.getDataPolygons().size() < 3) {
                        for (int i = 0; i < data.getDataPolygons().size() - 1; i++) {
                            GridPositionBean bean = data.getDataPolygons().get(i);
                            GridPositionBean clickBean2 = data.getDataPolygons().get(i + 1);
                            PointF pointF = DegreeUtil.changeAbslutePoint(bean.getX(), bean.getY(), mMatrix);
                            PointF pointF2 = DegreeUtil.changeAbslutePoint(clickBean2.getX(), clickBean2.getY(), mMatrix);
                            canvas.drawLine(pointF.x, pointF.y, pointF2.x, pointF2.y, polygonPaint);
                        }
                    }
                });
    }

    /**
     * Draws three things. First the in-progress polyline, coloured by markMode. Then bean
     * polylines whose type is shown, coloured by type. Last, every road-net line, with an optional
     * wide band under a thin 2dp line.
     */
    private void drawPolyline(Canvas canvas) {
        linePaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 2));
        // 遍历折线的每个顶点，绘制折线
        if (newPolyline != null) {
            if (markMode == 1) {
                linePaint.setColor(Color.BLUE);
            } else {
                if (markMode == 5) {
                    linePaint.setColor(Color.YELLOW);
                }else if (markMode == -12) {
                    linePaint.setColor(Color.parseColor("#3936A8"));
                }  else if (markMode == 100) {
                    linePaint.setColor(Color.parseColor("#3a3131"));
                }else {
                    linePaint.setColor(Color.BLACK);
                }
            }
            for (int i = 0; i < newPolyline.size() - 1; i++) {
                GridPositionBean bean = newPolyline.get(i);
                GridPositionBean clickBean2 = newPolyline.get(i + 1);
                PointF pointF = DegreeUtil.changeAbslutePointF(bean.getX(), bean.getY(), mMatrix);
                PointF pointF2 = DegreeUtil.changeAbslutePointF(clickBean2.getX(), clickBean2.getY(), mMatrix);
                canvas.drawLine(pointF.x, pointF.y, pointF2.x, pointF2.y, linePaint);
            }
        }
        // The Func2 selector runs for each polyline just before it is emitted, and Observable.from
        // emits one item at a time. So the colour set there is in place when the subscriber draws
        // that same polyline.
        Observable.from(mVirtualObstacleBeen)
                .filter(bean -> CollectionIntermediaryKt.listFind(mShowTypes,integer -> integer == bean.getType()))
                .flatMapIterable(new Func1<VirtualObstacleBean, Iterable<List<GridPositionBean>>>() {
                    @Override
                    public Iterable<List<GridPositionBean>> call(VirtualObstacleBean bean) {
                        return bean.getObstacles().getPolylines();
                    }
                }, new Func2<VirtualObstacleBean, List<GridPositionBean>, List<GridPositionBean>>() {
                    @Override
                    public List<GridPositionBean> call(VirtualObstacleBean bean, List<GridPositionBean> polyline) {
                        // equals on lists compares points, so the clicked polyline is found even
                        // if a different list object holds the same points.
                        if (polyline.equals(clickPolyline)) {
                            linePaint.setColor(Color.RED);
                        } else {
                            if (bean.getType() == 1) {
                                // 爬坡
                                linePaint.setColor(Color.BLUE);
                            } else if ((bean.getType()) == 16) {
                                // 边缘
                                linePaint.setColor(Color.parseColor("#28A745"));
                            } else if (bean.getType() == 4 || bean.getType() == 10) {
                                // 地毯
                                linePaint.setColor(Color.GREEN);
                            } else if (bean.getType() == 6) {
                                // 减速线
                                linePaint.setColor(getContext().getResources().getColor(R.color.virtual_obstacle_brown));
                            } else if (bean.getType() == 5) {
                                // 广告
                                linePaint.setColor(Color.YELLOW);
                            } else if (bean.getType() == 100) {
                                // 玻璃线
                                linePaint.setColor(Color.parseColor("#3a3131"));
                            }else if (bean.getType() == 0) {
                                linePaint.setColor(virOrdinaryColor);
                            } else if (bean.getType() == 401) {
                                linePaint.setColor(virSpecialColor);
                            } else {
                                linePaint.setColor(Color.BLACK);
                            }
                        }
                        return polyline;
                    }
                })
                .subscribe(new Action1<List<GridPositionBean>>() {
                    @Override
                    public void call(List<GridPositionBean> polyline) {
                        Path path = transformPath(polyline, false);
                        canvas.drawPath(path, linePaint);
                    }
                });
        // Road-net lines are not filtered by mShowTypes, so they are drawn for every bean in the
        // list.
        Observable.from(mVirtualObstacleBeen)
                .flatMap(new Func1<VirtualObstacleBean, Observable<RoadNetLineBean>>() {
                    @Override
                    public Observable<RoadNetLineBean> call(VirtualObstacleBean virtualObstacleBean) {
                        return Observable.from(virtualObstacleBean.getObstacles().getRoadNetLineList());
                    }
                })
                .subscribe(new Action1<RoadNetLineBean>() {
                    @Override
                    public void call(RoadNetLineBean polyline) {
                        linePath.reset();
                        linePaint.setPathEffect(null);
                        for (int i = 0; i < polyline.getPolylines().size(); i++) {
                            GridPositionBean bean = polyline.getPolylines().get(i);
                            PointF pointF = DegreeUtil.changeAbslutePoint(bean.getX(), bean.getY(), mMatrix);
                            if (i == 0) {
                                linePath.moveTo(pointF.x, pointF.y);
                            } else {
                                linePath.lineTo(pointF.x, pointF.y);
                            }
                        }
                        // A width of 0 skips the band. For example, width 0.5 with resolution 20
                        // and a matrix scale of 2 gives a stroke of 20 px.
                        if (polyline.width != 0.0) {

                            linePaint.setColor(Color.parseColor("#99D8E0FF"));
                            linePaint.setStrokeWidth((float) (polyline.width * resolution * DegreeUtil.getScale(mMatrix)));
                            canvas.drawPath(linePath, linePaint);
                        }

                        // The stroke goes back to 2dp after any band, so the centre line and the
                        // next item start from the default width.
                        linePaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 2));
                        linePaint.setColor(Color.parseColor("#3936A8"));
                        if (polyline.getPolylines().equals(clickPolyline)) {
                            linePaint.setColor(Color.RED);
                        }
                        canvas.drawPath(linePath, linePaint);
                    }
                });
    }

    /**
     * Draws the in-progress circle in its markMode colour, then custom-area circles (red when
     * selected), then circles of shown bean types (red when equal to clickCircle).
     */
    private void darwCircles(Canvas canvas) {
        if (newCircle != null) {
            if (markMode == 1) {
                circlePaint.setColor(Color.BLUE);
            } else {
                if (markMode == 16) {
                    circlePaint.setColor(Color.parseColor("#28A745"));
                }
                else if (markMode == 4 || markMode == 10) {
                    circlePaint.setColor(Color.GREEN);
                } else {
                    if (markMode == 6) {
                        circlePaint.setColor(getContext().getResources().getColor(R.color.virtual_obstacle_brown));
                    }
                    else if (markMode == 5) {
                        circlePaint.setColor(Color.YELLOW);
                    }
                    else if (markMode == 7) {
                        circlePaint.setColor(Color.CYAN);
                    }
                    else if (markMode == 8) {
                        circlePaint.setColor(Color.MAGENTA);
                    }
                    else if (markMode == 11) {
                        circlePaint.setColor(Color.parseColor("#FF8C8538"));
                    }
                    else if (markMode == 9) {
                        circlePaint.setColor(Color.parseColor("#FF367B9B"));
                    }

                    else if (markMode == 0 || markMode == 400) {
                        circlePaint.setColor(virOrdinaryColor);
                    } else if (markMode == 401) {
                        circlePaint.setColor(virSpecialColor);
                    }else if (markMode == 200) {
                        polygonPaint.setColor(Color.parseColor("#FF2D99CB"));
                        polygonPaint.setStyle(Paint.Style.FILL);
                    } else {
                        circlePaint.setColor(Color.BLACK);
                    }
                }
            }
            GridPositionBean bean = newCircle.getCenter();
            PointF pointF = DegreeUtil.changeAbslutePoint(bean.getX(), bean.getY(), mMatrix);
            // The preview is drawn as soon as addCircle sets a centre, with radius 0 until
            // setLastCircleRadius sets one.
            canvas.drawCircle(pointF.x, pointF.y, mMatrix.mapRadius((float) newCircle.getRadius()), circlePaint);
        }
        // 遍历圆形的每个中心点和半径，绘制圆形
        Observable.from(customAreas)
                .filter(area -> area.getCircle() != null)
                .doOnNext(area -> {
                    if (area.getCircle().equals(mCustomAreaClickCircle)) {
                        circlePaint.setColor(Color.RED);
                    } else {
                        circlePaint.setColor(Color.parseColor("#FF2D99CB"));
                    }
                })
                .subscribe(area -> {
                    if (area.getCircle().getRadius() == 0) {
                        return;
                    }

                    GridPositionBean bean = area.getCircle().getCenter();
                    PointF pointF = DegreeUtil.changeAbslutePoint(bean.getX(), bean.getY(), mMatrix);
                    canvas.drawCircle(pointF.x, pointF.y, mMatrix.mapRadius((float) area.getCircle().getRadius()), circlePaint);
                });
        // Same per-item pattern as the polylines: the Func2 picks the colour, and the subscriber
        // skips zero radius and draws.
        Observable.from(mVirtualObstacleBeen)
                .filter(bean -> CollectionIntermediaryKt.listFind(mShowTypes,integer -> integer == bean.getType()))
                .flatMapIterable(new Func1<VirtualObstacleBean, Iterable<CirclesBean>>() {
                    @Override
                    public Iterable<CirclesBean> call(VirtualObstacleBean bean) {
                        return bean.getObstacles().getCircles();
                    }
                }, new Func2<VirtualObstacleBean, CirclesBean, CirclesBean>() {
                    @Override
                    public CirclesBean call(VirtualObstacleBean bean, CirclesBean circle) {
                        if (circle.equals(clickCircle)) {
                            circlePaint.setColor(Color.RED);
                        } else {
                            if (bean.getType() == 1) {
                                // 爬坡
                                circlePaint.setColor(Color.BLUE);
                            } else if ((bean.getType()) == 16) {
                                // 边缘
                                circlePaint.setColor(Color.parseColor("#28A745"));
                            } else if (bean.getType() == 4 || bean.getType() == 10) {
                                // 地毯
                                circlePaint.setColor(Color.GREEN);
                            } else if (bean.getType() == 6) {
                                // 减速带
                                circlePaint.setColor(getContext().getResources().getColor(R.color.virtual_obstacle_brown));
                            } else if (bean.getType() == 5) {
                                // 广告
                                circlePaint.setColor(Color.YELLOW);
                            } else if (bean.getType() == 7) {
                                // 高光线
                                circlePaint.setColor(Color.CYAN);
                            } else if (bean.getType() == 8) {
                                // 电梯
                                circlePaint.setColor(Color.MAGENTA);
                            } else if (bean.getType() == 11) {
                                // 鸣笛
                                circlePaint.setColor(Color.parseColor("#FF8C8538"));
                            }
                            else if (bean.getType() == 9) {
                                // 无障碍
                                circlePaint.setColor(Color.parseColor("#FF367B9B"));
                            }
                            else if (bean.getType() == 0) {
                                circlePaint.setColor(virOrdinaryColor);
                            } else if (bean.getType() == 401) {
                                circlePaint.setColor(virSpecialColor);
                            } else {
                                circlePaint.setColor(Color.BLACK);
                            }
                        }
                        return circle;
                    }
                })
                .subscribe(new Action1<CirclesBean>() {
                    @Override
                    public void call(CirclesBean circle) {
                        if (circle.getRadius() == 0) {
                            return;
                        }
                        GridPositionBean bean = circle.getCenter();
                        PointF pointF = DegreeUtil.changeAbslutePoint(bean.getX(), bean.getY(), mMatrix);
                        canvas.drawCircle(pointF.x, pointF.y, mMatrix.mapRadius((float) circle.getRadius()), circlePaint);
                    }
                });
    }

    /**
     * Draws the in-progress polygon styled by markMode, then filled custom-area polygons, then
     * polygons of shown bean types. Slope-like types are outlined and obstacle-like types are
     * filled.
     */
    private void drawPolygons(Canvas canvas) {
        if (newPolygon != null) {
            // Reset to 2dp first, because the -13 branch and the bean loop can leave the stroke at
            // 3dp.
            polygonPaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 2));
            // 设置画笔
            if (markMode == 1) {
                polygonPaint.setColor(Color.BLUE);
                polygonPaint.setStyle(Paint.Style.STROKE);
            } else {
                if (markMode == 16) {
                    polygonPaint.setColor(Color.parseColor("#28A745"));
                    polygonPaint.setStyle(Paint.Style.STROKE);
                } else if (markMode == 0 || markMode == 400) {
                    polygonPaint.setColor(virOrdinaryColor);
                    polygonPaint.setStyle(Paint.Style.FILL);
                } else if (markMode == 401) {
                    polygonPaint.setColor(virSpecialColor);
                    polygonPaint.setStyle(Paint.Style.FILL);
                } else if (markMode == 2) {
                    polygonPaint.setColor(Color.parseColor("#888888"));
                    polygonPaint.setStyle(Paint.Style.FILL);
                }else if (markMode == 3) {
                    polygonPaint.setColor(Color.parseColor("#888888"));
                    polygonPaint.setStyle(Paint.Style.FILL);
                } else if (markMode == 4 || markMode == 10) {
                    polygonPaint.setColor(Color.GREEN);
                    polygonPaint.setStyle(Paint.Style.STROKE);
                } else {
                    if (markMode == 6) {
                        polygonPaint.setColor(getContext().getResources().getColor(R.color.virtual_obstacle_brown));
                        polygonPaint.setStyle(Paint.Style.STROKE);
                    }
                    else if (markMode == 5) {
                        polygonPaint.setColor(Color.YELLOW);
                        polygonPaint.setStyle(Paint.Style.STROKE);
                    }
                    else if (markMode == 7) {
                        polygonPaint.setColor(Color.CYAN);
                        polygonPaint.setStyle(Paint.Style.STROKE);
                    }
                    else if (markMode == 8) {
                        polygonPaint.setColor(Color.MAGENTA);
                        polygonPaint.setStyle(Paint.Style.STROKE);
                    }
                    else if (markMode == 11) {
                        polygonPaint.setColor(Color.parseColor("#FF8C8538"));
                        polygonPaint.setStyle(Paint.Style.STROKE);
                    }
                    else if (markMode == 9) {
                        polygonPaint.setColor(Color.parseColor("#FF367B9B"));
                        polygonPaint.setStyle(Paint.Style.STROKE);
                    }
                    else if (markMode == 12) {
                        polygonPaint.setColor(Color.GRAY);
                        polygonPaint.setStyle(Paint.Style.FILL);
                    } else if (markMode == -13) {
                        polygonPaint.setColor(Color.parseColor("#00386D"));
                        polygonPaint.setStyle(Paint.Style.STROKE);
                        polygonPaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 3));
                    }
                    else if (markMode == 200) {
                        polygonPaint.setColor(Color.parseColor("#FF2D99CB"));
                        polygonPaint.setStyle(Paint.Style.FILL);
                    }
                    else if (markMode == 13) {
                        polygonPaint.setColor(Color.parseColor("#FF0387FE"));
                        polygonPaint.setStyle(Paint.Style.FILL);
                    }
                }
            }
            // 创建一个新的Path实例
            Path polygonPath = new Path();
            // 遍历多边形的每个顶点，绘制多边形
            for (int i = 0; i < newPolygon.size(); i++) {
                GridPositionBean bean = newPolygon.get(i);
                PointF pointF = DegreeUtil.changeAbslutePoint(bean.getX(), bean.getY(), mMatrix);
                // 将顶点绘制为Path点
                if (i == 0) {
                    polygonPath.moveTo(pointF.x, pointF.y);
                } else {
                    polygonPath.lineTo(pointF.x, pointF.y);
                }
            }
            // 将Path实例关闭，形成一个闭合区域
            polygonPath.close();
            // 绘制Path
            canvas.drawPath(polygonPath, polygonPaint);
            // For three or fewer points, the edges between consecutive points are also drawn. This
            // keeps a freshly started polygon, which begins with two identical points, visible.
            if (newPolygon.size() <= 3) {
                for (int i = 0; i < newPolygon.size() - 1; i++) {
                    GridPositionBean bean = newPolygon.get(i);
                    GridPositionBean clickBean2 = newPolygon.get(i + 1);
                    PointF pointF = DegreeUtil.changeAbslutePoint(bean.getX(), bean.getY(), mMatrix);
                    PointF pointF2 = DegreeUtil.changeAbslutePoint(clickBean2.getX(), clickBean2.getY(), mMatrix);
                    canvas.drawLine(pointF.x, pointF.y, pointF2.x, pointF2.y, polygonPaint);
                }
            }
        }

        // 遍历所有的拖动多边形，并进行绘制
        Observable.from(customAreas)
                .filter(area -> area.getPolygons().size() > 0
                )
                .doOnNext(area -> {
                    if (area.getPolygons().equals(mCustomAreaClickPolygon)) {
                        polygonPaint.setColor(Color.RED);
                    } else {
                        polygonPaint.setColor(Color.parseColor("#FF2D99CB"));
                    }
                    polygonPaint.setStyle(Paint.Style.FILL);
                })
                .subscribe(area -> {
                    Path path = transformPath(area.getPolygons(), true);
                    canvas.drawPath(path, polygonPaint);
                    if (area.getPolygons().size() <= 3) {
                        for (int i = 0; i < area.getPolygons().size() - 1; i++) {
                            GridPositionBean bean = area.getPolygons().get(i);
                            GridPositionBean clickBean2 = area.getPolygons().get(i + 1);
                            PointF pointF = DegreeUtil.changeAbslutePoint(bean.getX(), bean.getY(), mMatrix);
                            PointF pointF2 = DegreeUtil.changeAbslutePoint(clickBean2.getX(), clickBean2.getY(), mMatrix);
                            canvas.drawLine(pointF.x, pointF.y, pointF2.x, pointF2.y, polygonPaint);
                        }
                    }
                });
        // For each shown bean polygon, the Func2 sets stroke width, colour and fill or outline for
        // its type before the subscriber draws it.
        Observable.from(mVirtualObstacleBeen)
                .filter(bean -> CollectionIntermediaryKt.listFind(mShowTypes,integer -> integer == bean.getType()))
                .flatMapIterable(new Func1<VirtualObstacleBean, Iterable<List<GridPositionBean>>>() {
                    @Override
                    public Iterable<List<GridPositionBean>> call(VirtualObstacleBean virtualObstacleBeen) {
                        return virtualObstacleBeen.getObstacles().getPolygons();
                    }
                }, new Func2<VirtualObstacleBean, List<GridPositionBean>, List<GridPositionBean>>() {
                    @Override
                    public List<GridPositionBean> call(VirtualObstacleBean virtualObstacleBeen, List<GridPositionBean> clickBean) {
                        polygonPaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 2));
                        if (virtualObstacleBeen.getType() == 1) {
                            // 爬坡
                            polygonPaint.setColor(Color.BLUE);
                            polygonPaint.setStyle(Paint.Style.STROKE);
                        } else if ((virtualObstacleBeen.getType()) == 16) {
                            // 边缘
                            polygonPaint.setColor(Color.parseColor("#28A745"));
                            polygonPaint.setStyle(Paint.Style.STROKE);
                        } else if (virtualObstacleBeen.getType() == 0 || virtualObstacleBeen.getType() == 400) {
                            polygonPaint.setColor(virOrdinaryColor);
                            polygonPaint.setStyle(Paint.Style.FILL);
                        } else if (virtualObstacleBeen.getType() == 401) {
                            polygonPaint.setColor(virSpecialColor);
                            polygonPaint.setStyle(Paint.Style.FILL);
                        } else if (virtualObstacleBeen.getType() == 2) {
                            polygonPaint.setColor(Color.WHITE);
                            polygonPaint.setStyle(Paint.Style.FILL);
                        } else if (virtualObstacleBeen.getType() == 3) {
                            polygonPaint.setColor(Color.parseColor("#DEEBFF"));
                            polygonPaint.setStyle(Paint.Style.FILL);
                        } else if (virtualObstacleBeen.getType() == 4 || virtualObstacleBeen.getType() == 10) {
                            // 地毯
                            polygonPaint.setColor(Color.GREEN);
                            polygonPaint.setStyle(Paint.Style.STROKE);
                        } else if (virtualObstacleBeen.getType() == 6) {
                            // 减速带
                            polygonPaint.setColor(getContext().getResources().getColor(R.color.virtual_obstacle_brown));
                            polygonPaint.setStyle(Paint.Style.STROKE);
                        } else if (virtualObstacleBeen.getType() == 5) {
                            // 广告
                            polygonPaint.setColor(Color.YELLOW);
                            polygonPaint.setStyle(Paint.Style.STROKE);
                        } else if (virtualObstacleBeen.getType() == 7) {
                            // 高光线
                            polygonPaint.setColor(Color.CYAN);
                            polygonPaint.setStyle(Paint.Style.STROKE);
                        } else if (virtualObstacleBeen.getType() == 8) {
                            // 电梯
                            polygonPaint.setColor(Color.MAGENTA);
                            polygonPaint.setStyle(Paint.Style.STROKE);
                        } else if (virtualObstacleBeen.getType() == 11) {
                            // 鸣笛
                            polygonPaint.setColor(Color.parseColor("#FF8C8538"));
                            polygonPaint.setStyle(Paint.Style.STROKE);
                        } else if (virtualObstacleBeen.getType() == 9) {
                            // 无障碍
                            polygonPaint.setColor(Color.parseColor("#FF367B9B"));
                            polygonPaint.setStyle(Paint.Style.STROKE);
                        } else if (virtualObstacleBeen.getType() == 12) {
                            // 展会区域
                            polygonPaint.setColor(Color.GRAY);
                            polygonPaint.setStyle(Paint.Style.FILL);
                        } else if (virtualObstacleBeen.getType() == -13) {
                            // 路网区域
                            polygonPaint.setColor(Color.parseColor("#00386D"));
                            polygonPaint.setStyle(Paint.Style.STROKE);
                            // The road-net area outline is 3dp, one dp wider than the 2dp reset at
                            // the top of this selector.
                            polygonPaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 3));
                        } else if (virtualObstacleBeen.getType() == 13) {
                            // 门槛
                            polygonPaint.setColor(Color.parseColor("#FF0387FE"));
                            polygonPaint.setStyle(Paint.Style.FILL);
                        }
                        return clickBean;
                    }
                })
                .subscribe(new Action1<List<GridPositionBean>>() {
                    @Override
                    public void call(List<GridPositionBean> polygons) {
                        // The red selection colour is applied after the type styling so it wins.
                        // The style chosen for the type is kept.
                        if (polygons.equals(clickPolygon)) {
                            polygonPaint.setColor(Color.RED);
                        }
                        Path path = transformPath(polygons, true);
                        canvas.drawPath(path, polygonPaint);
                        if (polygons.size() <= 3) {
                            for (int i = 0; i < polygons.size() - 1; i++) {
                                GridPositionBean bean = polygons.get(i);
                                GridPositionBean bean2 = polygons.get(i + 1);
                                PointF pointF = DegreeUtil.changeAbslutePoint(bean.getX(), bean.getY(), mMatrix);
                                PointF pointF2 = DegreeUtil.changeAbslutePoint(bean2.getX(), bean2.getY(), mMatrix);
                                canvas.drawLine(pointF.x, pointF.y, pointF2.x, pointF2.y, polygonPaint);
                            }
                        }
                    }
                });
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (markMode != -1) {
            return super.onTouchEvent(event);
        }
        if (!canClick) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            resume(false);
            PointF pointF = DegreeUtil.changeRelativePoint(event.getX(), event.getY(), mMatrix);
            float x = pointF.x;
            float y = pointF.y;
            if (isOnlyObstacles) {
                // checkClickOnlyVir returns false in every case, so in this mode the event always
                // reaches super after the toggles.
                if (checkClickOnlyVir(event, x, y)) {
                    return true;
                }
            } else {
                // A hit returns false, so this view does not consume the gesture. A miss falls
                // through to super.
                if (checkClick(event, x, y)) {
                    return false;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Toggles every VirData the point hits, not just the first one. Selections build up across
     * taps, because resume does not touch VirData flags.
     */
    public boolean checkClickOnlyVir(MotionEvent event, float x, float y) {
        for (VirData bean : mVirDatas) {
            switch (bean.getShape()) {
                case CIRCLE:
                    if (isPointInCircle(bean.getDataCircles(), new PointF(x, y))) {
                        bean.setSelect(!bean.isSelect());
                        invalidate();
                    }
                    break;
                case POLYGON:
                    if (isPointInPolygon(new PointF(x, y), bean.getDataPolygons())) {
                        bean.setSelect(!bean.isSelect());
                        invalidate();
                    }
                    for (int i = 0; i < bean.getDataPolygons().size() - 1; i++) {
                        if (DegreeUtil.checkPointToLine(bean.getDataPolygons().get(i).getX(), bean.getDataPolygons().get(i).getY(), bean.getDataPolygons().get(i + 1).getX(), bean.getDataPolygons().get(i + 1).getY(), x, y, DensityUtil.dip2px(getContext(), 3))) {
                            bean.setSelect(!bean.isSelect());
                            invalidate();
                        }
                    }
                    break;
                case POLYLINE:
                    for (int i = 0; i < bean.getDataPolyline().size() - 1; i++) {
                        if (DegreeUtil.checkPointToLine(bean.getDataPolyline().get(i).getX(), bean.getDataPolyline().get(i).getY(), bean.getDataPolyline().get(i + 1).getX(), bean.getDataPolyline().get(i + 1).getY(), x, y, DensityUtil.dip2px(getContext(), 3))) {
                            bean.setSelect(!bean.isSelect());
                            invalidate();
                        }
                    }
                    break;
            }

        }
        return false;
    }

    /**
     * Searches in priority order: bean polylines, road-net lines (a hit here overrides the
     * polyline), custom-area circles, bean circles, custom-area polygons, then bean polygons
     * through KUtilsHelp. It stops at the first kind that hits. Returns true when something was
     * selected.
     */
    public boolean checkClick(MotionEvent event, float x, float y) {
        Observable<CustomArea> customObservable = Observable.from(customAreas);
        Observable<VirtualObstacleBean> observable = Observable.from(mVirtualObstacleBeen)
                .filter(bean -> CollectionIntermediaryKt.listFind(mShowTypes,integer -> integer == bean.getType()));
        clickPolyline = observable.flatMap(new Func1<VirtualObstacleBean, Observable<List<GridPositionBean>>>() {
                    @Override
                    public Observable<List<GridPositionBean>> call(VirtualObstacleBean obstacleBean) {
                        // setClickType is called for each bean as flatMap reaches it. Emission
                        // stops at the first match, so the last type set belongs to the bean that
                        // owns the hit. The listener can still receive intermediate types during
                        // one tap.
                        setClickType(obstacleBean.getType());
                        return Observable.from(obstacleBean.getObstacles().getPolylines());
                    }
                }).filter(new Func1<List<GridPositionBean>, Boolean>() {
                    @Override
                    public Boolean call(List<GridPositionBean> polyline) {
                        for (int i = 0; i < polyline.size() - 1; i++) {
                            if (DegreeUtil.checkPointToLine(polyline.get(i).getX(), polyline.get(i).getY(),
                                    polyline.get(i + 1).getX(), polyline.get(i + 1).getY(), x, y, DensityUtil.dip2px(getContext(), 3))) {
                                return true;
                            }
                        }
                        return false;
                    }
                }).toBlocking()
                .firstOrDefault(null);
        // 道路网络线
        RoadNetLineBean netLineBean = observable.flatMap(new Func1<VirtualObstacleBean, Observable<RoadNetLineBean>>() {
                    @Override
                    public Observable<RoadNetLineBean> call(VirtualObstacleBean virtualObstacleBean) {
                        return Observable.from(virtualObstacleBean.getObstacles().getRoadNetLineList());
                    }
                })
                .filter(new Func1<RoadNetLineBean, Boolean>() {
                    @Override
                    public Boolean call(RoadNetLineBean polyline) {
                        for (int i = 0; i < polyline.getPolylines().size() - 1; i++) {
                            if (DegreeUtil.checkPointToLine(polyline.getPolylines().get(i).getX(), polyline.getPolylines().get(i).getY(),
                                    polyline.getPolylines().get(i + 1).getX(), polyline.getPolylines().get(i + 1).getY(), x, y, DensityUtil.dip2px(getContext(), 3))) {
                                setClickType(-12);
                                return true;
                            }
                        }
                        return false;
                    }
                }).toBlocking().firstOrDefault(null);
        // A road-net hit replaces clickPolyline with that line's own point list. clickType was
        // already set to -12 inside the filter.
        if (netLineBean != null) {
            clickPolyline = netLineBean.getPolylines();
        }
        if (clickPolyline != null) {
            invalidate();
            return true;
        }
        mCustomAreaClickCircle = customObservable
                .filter((Func1<CustomArea, Boolean>) area -> area.getCircle() != null)
                //用户区域 circle
                .filter(area -> isPointInCircle(Objects.requireNonNull(area.getCircle()), new PointF(x, y)))
                .map(CustomArea::getCircle)
                .doOnNext(bean -> setClickType(200))
                .toBlocking().firstOrDefault(null);
        // Bean circles are checked only when no custom-area circle was hit. isPointInCircle tests
        // the ring near the circumference, not the whole disk.
        if (mCustomAreaClickCircle == null) {
            clickCircle = observable.flatMap(new Func1<VirtualObstacleBean, Observable<CirclesBean>>() {
                        @Override
                        public Observable<CirclesBean> call(VirtualObstacleBean obstacleBean) {
                            setClickType(obstacleBean.getType());
                            return Observable.from(obstacleBean.getObstacles().getCircles());
                        }
                    }).filter(new Func1<CirclesBean, Boolean>() {
                        @Override
                        public Boolean call(CirclesBean circle) {
                            // 判断点是否在圆周上
                            if (isPointInCircle(circle, new PointF(x, y))) {
                                return true;
                            }
                            return false;
                        }
                    }).toBlocking()
                    .firstOrDefault(null);
        }
        if (clickCircle == null && mCustomAreaClickCircle == null) {
            mCustomAreaClickPolygon = customObservable
                    .filter((Func1<CustomArea, Boolean>) area -> area.getPolygons().size() > 0)
                    .filter(area -> {
                        if (isPointInPolygon(new PointF(x, y), area.getPolygons())) {
                            return true;
                        }
                        for (int i = 0; i < area.getPolygons().size() - 1; i++) {
                            if (DegreeUtil.checkPointToLine(area.getPolygons().get(i).getX(), area.getPolygons().get(i).getY(),
                                    area.getPolygons().get(i + 1).getX(), area.getPolygons().get(i + 1).getY(), x, y, DensityUtil.dip2px(getContext(), 3))) {
                                return true;
                            }
                        }
                        return false;
                    })
                    .map(CustomArea::getPolygons)
                    .doOnNext(list -> setClickType(200))
                    .toBlocking().firstOrDefault(null);

            if(mCustomAreaClickPolygon == null){
                // checkPolygonAreaClicked returns the owning type and the polygon list, or null
                // when no bean polygon contains the point.
                Pair<Integer,List<GridPositionBean>> candRet = KUtilsHelp.INSTANCE.checkPolygonAreaClicked(getContext(),mVirtualObstacleBeen,x,y);
                if (candRet != null) {
                    clickPolygon = candRet.getSecond();
                }
                if (clickPolygon != null) {
                    setClickType(candRet.getFirst());
                }
            }
            // With nothing found, clickType falls back to -1, so earlier intermediate types from
            // the circle search do not remain set.
            if (clickPolygon == null && mCustomAreaClickPolygon == null) {
                setClickType(-1);
                return false;
            }

            invalidate();
            return true;
        }
        invalidate();
        return true;
    }

    /**
     * Clears every selection field and notifies -1. It only does so if something is selected or
     * isMust is true, so a forced call always notifies. VirData selection flags are not touched.
     */
    public void resume(boolean isMust) {
        if (clickPolyline != null || clickPolygon != null || clickCircle != null ||
                mCustomAreaClickCircle != null || mCustomAreaClickPolygon != null || isMust) {
            clickPolygon = null;
            clickPolyline = null;
            clickCircle = null;
            mCustomAreaClickCircle = null;
            mCustomAreaClickPolygon = null;
            setClickType(-1);
            invalidate();
        }
    }

    /**
     * Ray casting: counts polygon edges crossed by a ray from the point toward +x, and an odd
     * count means inside. For the square (0,0),(10,0),(10,10),(0,10), the point (5,5) crosses only
     * x=10, giving a count of 1 and a result of inside, while (15,5) crosses none. An empty list
     * returns false.
     */
    public static boolean isPointInPolygon(PointF point, List<GridPositionBean> polygon) {
        int count = 0;
        for (int i = 0; i < polygon.size(); i++) {
            GridPositionBean current = polygon.get(i);
            GridPositionBean next = polygon.get((i + 1) % polygon.size());

            // Horizontal edges are skipped. They cannot cross a horizontal ray at one point, and
            // dividing by their zero height would fail.
            if (current.getY() == next.getY()) {
                continue;
            }

            // The y range is half-open [min, max), so a vertex shared by two edges is counted once
            // and not twice.
            if (point.y < Math.min(current.getY(), next.getY())) {
                continue;
            }

            if (point.y >= Math.max(current.getY(), next.getY())) {
                continue;
            }

            // Linear interpolation along the edge gives the x where it meets the ray's y.
            double intersectionX = (double) (point.y - current.getY()) * (next.getX() - current.getX()) / (next.getY() - current.getY()) + current.getX();

            if (intersectionX > point.x) {
                count++;
            }
        }

        return (count % 2 == 1);
    }

    /**
     * 判断指定点是否落在圆周上（以圆画笔宽度的一半为容差）
     *
     * @param circle 圆
     * @param point  指定点坐标
     * @return true表示点在圆周附近，false表示不在
     */
    private boolean isPointInCircle(CirclesBean circle, PointF point) {
        GridPositionBean center = circle.getCenter();
        float centerX = center.getX();
        float centerY = center.getY();
        double radius = circle.getRadius();
        // 计算指定点到圆心的距离
        double distance = DegreeUtil.distance(centerX, centerY, point.x, point.y);

        // 判断距离是否在圆周的容差范围内
        final double width = circlePaint.getStrokeWidth() / 2;
        // For example, radius 50 and a 10 px stroke give a tolerance of 5, so distances from 45 to
        // 55 count as a hit. A tap at the centre misses unless the radius is within the tolerance.
        return distance >= (radius - width) && distance <= (radius + width);
    }


    /**
     * Returns the live list, so changes made through it show on the next redraw.
     */
    public List<VirtualObstacleBean> getVirtualObstacleBeen() {
        return mVirtualObstacleBeen;
    }

    /**
     * The caller's list becomes the view's list, so later add and clear calls here change that
     * list too. postInvalidate lets setData call this from its runOnBack task.
     */
    public void setVirtualObstacleBeen(List<VirtualObstacleBean> virtualObstacleBeen) {
        this.mVirtualObstacleBeen = virtualObstacleBeen;
        postInvalidate();
    }

    /**
     * Merges into the first bean of the same type by appending six shape lists; road-net lists are
     * not merged. For example, an existing type 4 bean with one polygon plus an incoming type 4
     * bean with two polygons ends with three, and the incoming bean itself is not stored.
     */
    public void addVirtualObstacleBean(VirtualObstacleBean virtualObstacleBean) {
        VirtualObstacleBean temp = Observable.from(mVirtualObstacleBeen)
                .filter(new Func1<VirtualObstacleBean, Boolean>() {
                    @Override
                    public Boolean call(VirtualObstacleBean virtualObstacleBean1) {
                        return virtualObstacleBean1.getType() == virtualObstacleBean.getType();
                    }
                }).toBlocking()
                .firstOrDefault(null);
        if (temp != null) {
            temp.getObstacles().getPolylines().addAll(virtualObstacleBean.getObstacles().getPolylines());
            temp.getObstacles().getPolygons().addAll(virtualObstacleBean.getObstacles().getPolygons());
            temp.getObstacles().getCircles().addAll(virtualObstacleBean.getObstacles().getCircles());
            temp.getObstacles().getRectangles().addAll(virtualObstacleBean.getObstacles().getRectangles());
            temp.getObstacles().getLines().addAll(virtualObstacleBean.getObstacles().getLines());
            temp.getObstacles().getRectanglesWithIcon().addAll(virtualObstacleBean.getObstacles().getRectanglesWithIcon());
        } else {
            mVirtualObstacleBeen.add(virtualObstacleBean);
        }
    }

    /**
     * Defers the list swap to a runOnBack task that first waits for isDataComplete.
     */
    public void setData(List<VirtualObstacleBean> data) {
        DhhKotlinKitKt.runOnBack(() -> {
            while (!isDataComplete.get()) {
            }
            setVirtualObstacleBeen(data);
            return Unit.INSTANCE;
        });
    }


    /**
     * The callback runs in the same runOnBack task, right after the list swap and redraw request.
     */
    public void setData(List<VirtualObstacleBean> data, Action0 callback) {
        DhhKotlinKitKt.runOnBack(() -> {
            while (!isDataComplete.get()) {
            }
            setVirtualObstacleBeen(data);
            callback.call();
            return Unit.INSTANCE;
        });
    }

    /**
     * Stores the reference and redraws. All drawing and hit testing map points through this
     * matrix.
     */
    public void setMatrix(Matrix matrix) {
        mMatrix = matrix;
        invalidate();
    }

    /**
     * The first call adds two points at (x,y): a fixed start and the movable last point. For
     * example, calls at (1,1) then (5,1) give [(1,1),(1,1)] and then [(1,1),(1,1),(5,1)].
     */
    public void addPolygonPoint(float x, float y) {
        lastPolygonsBean = new GridPositionBean(x, y);
        if (newPolygon == null) {
            newPolygon = new ArrayList<>();
            GridPositionBean bean = new GridPositionBean(x, y);
            newPolygon.add(bean);
        }
        newPolygon.add(lastPolygonsBean);
        invalidate();
    }

    /**
     * Requires an earlier addPolygonPoint, because it writes through lastPolygonsBean, which is
     * the live trailing vertex.
     */
    public void setLastPolygonPointLocation(float x, float y) {
        lastPolygonsBean.setX(x);
        lastPolygonsBean.setY(y);
        invalidate();
    }

    /**
     * Same two-point start as addPolygonPoint, so ondo and checkNewPolylineValid can treat the
     * second-last entry as the last fixed vertex.
     */
    public void addPolylinePoint(float x, float y) {
        lastPolylinesBean = new GridPositionBean(x, y);
        if (newPolyline == null) {
            newPolyline = new ArrayList<>();
            GridPositionBean bean = new GridPositionBean(x, y);
            newPolyline.add(bean);
        }
        newPolyline.add(lastPolylinesBean);
        invalidate();
    }
    /**
     * If no point exists yet, a detached point is created. It is not in newPolyline, so moving it
     * changes nothing on screen until addPolylinePoint adds a point.
     */
    public void setLastPolygonlinePointLation(float x, float y) {
        if (lastPolylinesBean == null) {
            lastPolylinesBean = new GridPositionBean(x, y);
        }
        lastPolylinesBean.setX(x);
        lastPolylinesBean.setY(y);
        invalidate();
    }

    /**
     * Sets the centre and resets the radius to 0 without redrawing. The preview appears once
     * setLastCircleRadius runs.
     */
    public void addCircle(float x, float y) {
        if (newCircle == null) {
            newCircle = new CirclesBean();
        }
        newCircle.setCenter(new GridPositionBean(x, y));
        newCircle.setRadius(0);
    }

    /**
     * The radius is the distance from the centre to (x,y). For example, centre (0,0) and point
     * (3,4) give 5. Requires an earlier addCircle.
     */
    public void setLastCircleRadius(float x, float y) {
        double dis = DegreeUtil.distance(newCircle.getCenter().getX(), newCircle.getCenter().getY(), x, y);
        newCircle.setRadius(dis);
        invalidate();
    }

    /**
     * Undo step. It removes the second-last point and keeps the moving last one. For example,
     * [(1,1),(1,1),(5,1)] becomes [(1,1),(5,1)] and the method returns true. When the result is
     * false, all drawing state and markMode are reset. An in-progress circle is always dropped.
     */
    public boolean ondo() {
        boolean flag = false;
        if (newCircle != null) {
            newCircle = null;
        }
        if (newPolygon != null) {
            newPolygon.remove(newPolygon.size() - 2);
            if (newPolygon.size() > 1) {
                flag = true;
            }
        }
        if (newPolyline != null) {
            newPolyline.remove(newPolyline.size() - 2);
            // When a polyline exists, its result replaces the polygon's flag.
            flag = newPolyline.size() > 1;
        }
        if (!flag) {
            newPolygon = null;
            newPolyline = null;
            newCircle = null;
            newElevatorArea = null;
            markMode = -1;
        }
        invalidate();
        return flag;
    }

    /**
     * Rejects a point within 2 units on both axes of the last fixed vertex. For example, (11,10.5)
     * against (10,10) is rejected. A road line still accepts such a point once it has more than 2
     * points. Non-road lines also fail when roadSelectRet is false. Rejection shows a toast, and
     * isFirst skips every check.
     */
    public boolean checkNewPolylineValid(PointF pointF,boolean isFirst,boolean isRoadLine,boolean roadSelectRet) {
        if (isFirst) {
            return true;
        }
        boolean ret = !(Math.abs(newPolyline.get(newPolyline.size()-2).getX() - pointF.x) < 2 &&
                Math.abs(newPolyline.get(newPolyline.size()-2).getY() - pointF.y) < 2);
        if (isRoadLine && !ret) {
            ret = newPolyline.size() > 2;
        }
        if ((isRoadLine && newPolyline.size() <= 2 && !ret) || (!isRoadLine && !roadSelectRet) || (!isRoadLine && !ret)) {
            ToastUtil.showToast(DhhKotlinKitKt.getString(R.string.connect_error)+":"+DhhKotlinKitKt.getString(R.string.gc_road_net_error_tips));
            ret = false;
        }
        return ret;
    }

    /**
     * Commits the preview. With 200, a custom area is made, the circle winning if both shapes
     * exist, and the callback is called. Otherwise the shape goes into the first bean of that
     * type, created if missing. After both paths, all drawing state is cleared and the field
     * markMode returns to -1.
     */
    public void finish(int markMode) {
        if (markMode == 200) {
            // 拖动多边形生成的区域
            CustomArea customArea = null;
            if (newPolygon != null) {
                customArea = new CustomArea(newPolygon, null, new ArrayList<>());
            }
            if (newCircle != null) {
                customArea = new CustomArea(new ArrayList<>(), newCircle, new ArrayList<>());
            }
            customAreas.add(customArea);
            mOnCustomAreaFinish.call(customAreas.get(customAreas.size() - 1));
        } else {
            VirtualObstacleBean temp = Observable.from(mVirtualObstacleBeen)
                    .filter(new Func1<VirtualObstacleBean, Boolean>() {
                        @Override
                        public Boolean call(VirtualObstacleBean virtualObstacleBean) {
                            return virtualObstacleBean.getType() == markMode;
                        }
                    })
                    .toBlocking()
                    .firstOrDefault(null);
            if (temp == null) {
                temp = VirtualObstacleBean.create();
                temp.setType(markMode);
                mVirtualObstacleBeen.add(temp);
            }
            if (newPolygon != null) {
                temp.getObstacles().getPolygons().add(newPolygon);
                // Records an elevator mapping only when setNewElevatorArea supplied a pending area
                // beforehand.
                addAElevatorArea(newPolygon);
                // Road-net areas (-13) are also stored as a RoadNetGonsBean sharing the same point
                // list.
                if (temp.getType() == -13) {
                    RoadNetGonsBean gonsBean = new RoadNetBean().createRoadNetGonsBean();
                    gonsBean.setPolygons(newPolygon);
                    temp.getObstacles().getRoadNetGonsBeanList().add(gonsBean);
                }
            }
            if (newPolyline != null) {
                if (temp.getType() == -12) {
                    RoadNetLineBean netLineBean = new RoadNetBean().createRoadNetLineBean();
                    // New road-net lines take default width, edge distance and direction from
                    // RoadNetHelper. editLine can change them later.
                    netLineBean.width = RoadNetHelper.ROAD_NET_WIDTH;
                    netLineBean.edge_dis = RoadNetHelper.ROAD_NET_EDGEDIS;
                    netLineBean.bidirectional = RoadNetHelper.ROAD_NET_DIRECTION;
                    // 去除相邻的重复点
                    if (newPolyline.size() > 2) {
                        for (int i = 1; i < newPolyline.size() - 1; i++) {
                            if (Math.abs(newPolyline.get(i).getX() - newPolyline.get(i + 1).getX()) < 0.5
                             && Math.abs(newPolyline.get(i).getY() - newPolyline.get(i + 1).getY()) < 0.5) {
                                newPolyline.remove(i);
                                i--;
                                if (newPolyline.size() <= 2) {
                                    break;
                                }
                            }
                        }
                    }
                    netLineBean.setPolylines(newPolyline);
                    temp.getObstacles().getRoadNetLineList().add(netLineBean);
                    // The new road-net line becomes the selection, so its properties can be edited
                    // straight away through editLine or getSelectRoadLine.
                    setClickType(temp.getType());
                    clickPolyline = newPolyline;
                    // Called with the whole road-net list after the new line is added.
                    RoadNetHelper.resetRoadNetList(temp.getObstacles().getRoadNetLineList());
                } else {
                    temp.getObstacles().getPolylines().add(newPolyline);
                }
            }
            if (newCircle != null) {
                temp.getObstacles().getCircles().add(newCircle);
            }
        }
        newPolygon = null;
        newPolyline = null;
        newCircle = null;
        this.markMode = -1;
        lastPolylinesBean = null;
        newElevatorArea = null;
        invalidate();
    }

    /**
     * Discards the preview without storing it and leaves drawing mode.
     */
    public void cancel() {
        newPolygon = null;
        newPolyline = null;
        newCircle = null;
        newElevatorArea = null;
        markMode = -1;
        invalidate();
    }

    public boolean isSelect() {
        return clickType != -1;
    }

    /**
     * True only when something is selected and its recorded type equals the given one.
     */
    public boolean checkSelect(int type) {
        return clickType != -1 && clickType == type;
    }

    /**
     * Deletes the current selection. Custom areas are matched by reference. Other shapes are
     * removed from the first bean whose type equals clickType, together with any road-net and
     * elevator entries for the same list. Shows a toast when nothing matched, always clears the
     * selection, and returns whether something was removed.
     */
    public boolean deleteClick() {
        boolean isFind = false;
        if (clickType != -1) {
            if (clickType == 200) {
                Iterator<CustomArea> it = customAreas.iterator();
                while (it.hasNext()) {
                    CustomArea area = it.next();
                    // Reference comparison removes only the area that owns the selected list
                    // object, even if another area has the same points.
                    if (mCustomAreaClickPolygon != null && area.getPolygons() == mCustomAreaClickPolygon) {
                        it.remove();
                        isFind = true;
                        break;
                    }
                    if (mCustomAreaClickCircle != null && area.getCircle() == mCustomAreaClickCircle) {
                        it.remove();
                        isFind = true;
                        break;
                    }
                }
            } else {
                VirtualObstacleBean temp = Observable.from(mVirtualObstacleBeen)
                        .filter(new Func1<VirtualObstacleBean, Boolean>() {
                            @Override
                            public Boolean call(VirtualObstacleBean virtualObstacleBean) {
                                return virtualObstacleBean.getType() == clickType;
                            }
                        })
                        .toBlocking()
                        .firstOrDefault(null);
                if (temp != null) {
                    if (clickPolygon != null) {
                        // List.remove(Object) uses equals, so it removes the first polygon with
                        // the same points.
                        temp.getObstacles().getPolygons().remove(clickPolygon);
                        removeItem(temp.getObstacles().getRoadNetGonsBeanList(), clickPolygon);
                        elevatorAreaHashMap.remove(clickPolygon);
                        isFind = true;
                    }
                    if (clickCircle != null) {
                        temp.getObstacles().getCircles().remove(clickCircle);
                        isFind = true;
                    }
                    if (clickPolyline != null) {
                        temp.getObstacles().getPolylines().remove(clickPolyline);
                        removeItem(temp.getObstacles().getRoadNetLineList(), clickPolyline);
                        isFind = true;
                    }
                }
            }
            if (!isFind) {
                MainApplication.showToast(getContext().getString(R.string.delete_type_is_error));
            }
        }
        clickPolyline = null;
        clickPolygon = null;
        clickCircle = null;
        setClickType(-1);
        invalidate();
        return isFind;
    }

    private OnSelectedChangeListener onSelectedChangeListener;
    /**
     * The only place clickType changes. The listener is notified on every call, including repeated
     * -1 values.
     */
    private void setClickType(int type) {
        clickType = type;
        if (onSelectedChangeListener != null) {
            onSelectedChangeListener.onSelected(type);
        }
    }
    public void setOnSelectedChangeListener(OnSelectedChangeListener listener) {
        onSelectedChangeListener = listener;
    }
    public interface OnSelectedChangeListener {
        void onSelected(int markType);
    }

    /**
     * Applies width, edge distance and direction to every road-net line in the selected-type bean
     * whose points equal clickPolyline. This only has an effect after a road-net line was
     * selected, with clickType at -12.
     */
    public void editLine(double width, double edge_dis, boolean bidirectional) {
        if (clickType != -1) {
            VirtualObstacleBean temp = Observable.from(mVirtualObstacleBeen)
                    .filter(new Func1<VirtualObstacleBean, Boolean>() {
                        @Override
                        public Boolean call(VirtualObstacleBean virtualObstacleBean) {
                            return virtualObstacleBean.getType() == clickType;
                        }
                    })
                    .toBlocking()
                    .firstOrDefault(null);
            if (temp != null) {
                if (clickPolyline != null) {
                    for (int i = 0; i < temp.getObstacles().getRoadNetLineList().size(); i++) {
                        if (temp.getObstacles().getRoadNetLineList().get(i).getPolylines().equals(clickPolyline)) {
                            temp.getObstacles().getRoadNetLineList().get(i).width = width;
                            temp.getObstacles().getRoadNetLineList().get(i).edge_dis = edge_dis;
                            temp.getObstacles().getRoadNetLineList().get(i).bidirectional = bidirectional;
                        }
                    }
                }
            }
            invalidate();
        }
    }

    /**
     * Returns the live road-net line matching the selection, so changes to it apply directly.
     * Returns null when nothing or a non-road shape is selected.
     */
    public RoadNetLineBean getSelectRoadLine() {
        if (clickType != -1) {
            VirtualObstacleBean temp = Observable.from(mVirtualObstacleBeen)
                    .filter(new Func1<VirtualObstacleBean, Boolean>() {
                        @Override
                        public Boolean call(VirtualObstacleBean virtualObstacleBean) {
                            return virtualObstacleBean.getType() == clickType;
                        }
                    })
                    .toBlocking()
                    .firstOrDefault(null);
            if (temp != null) {
                if (clickPolyline != null) {
                    for (int i = 0; i < temp.getObstacles().getRoadNetLineList().size(); i++) {
                        if (temp.getObstacles().getRoadNetLineList().get(i).getPolylines().equals(clickPolyline)) {
                            return temp.getObstacles().getRoadNetLineList().get(i);
                        }
                    }
                }
            }
        }
        return null;
    }

    public VirtualObstacleBean getDataByType(int type) {
        VirtualObstacleBean temp = Observable.from(mVirtualObstacleBeen)
                .filter(new Func1<VirtualObstacleBean, Boolean>() {
                    @Override
                    public Boolean call(VirtualObstacleBean virtualObstacleBean) {
                        return virtualObstacleBean.getType() == type;
                    }
                })
                .toBlocking()
                .firstOrDefault(null);
        return temp;
    }

    public int getMarkMode() {
        return markMode;
    }

    /**
     * Does not redraw. It must be set before the add calls so preview colours and the touch bypass
     * apply, and finish, cancel and a failing ondo reset it.
     */
    public void setMarkMode(int markMode) {
        this.markMode = markMode;
    }

    /**
     * Starts false, so taps select nothing until setCanClick(true).
     */
    private boolean canClick;

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    /**
     * Empties the list in place without redrawing or clearing the selection fields.
     */
    public void clearData() {
        mVirtualObstacleBeen.clear();
    }

    /**
     * Maps the recorded path's name to a bean type, for example "slopes" to 1 and "sills" to 13.
     * Shape "polylines" adds the points as a polyline, and any other shape adds them as a polygon.
     * fixY(mHeight) runs before the bean is merged by type.
     */
    public void addRecordPath(RecordPath path, int mHeight) {
        VirtualObstacleBean bean = VirtualObstacleBean.create();
        bean.setObstacles(new ObstaclesBean());
        switch (path.getName()) {
            case "obstacles":
                bean.setType(0);
                break;
            case "specialObstacles":
                bean.setType(401);
                break;
            case "edges":
                bean.setType(16);
                break;
            case "carpets":
                bean.setType(4);
                break;
            case "decelerations":
                bean.setType(6);
                break;
            case "displays":
                bean.setType(5);
                break;
            case "slopes":
                bean.setType(1);
                break;
            case "highlight":
                bean.setType(7);
                break;
            case "elevators":
                bean.setType(8);
                break;
            case "whistle":
                bean.setType(11);
                break;
            case "glass":
                bean.setType(100);
                break;
            case "tempCarpet":
                bean.setType(10);
                break;
            case "exhibition":
                bean.setType(12);
                break;
            case "accessible":
                bean.setType(9);
                break;
            case "sills":
                bean.setType(13);
                break;
        }
        if (path.getShape().equals("polylines")) {
            bean.getObstacles().getPolylines().add(path.getShapeData());
        } else {
            bean.getObstacles().getPolygons().add(path.getShapeData());
        }
        bean.fixY(mHeight);
        addVirtualObstacleBean(bean);
    }

    /**
     * Flips each point's y in place against mHeight, so height 100 turns y 30 into 70. The path's
     * own list becomes the new area's polygon, and the callback receives the area.
     */
    public void addRecordPathCustomArea(RecordPath path, int mHeight) {
        for (GridPositionBean gridPositionBean : path.getShapeData()) {
            gridPositionBean.setY(mHeight - gridPositionBean.getY());
        }
        customAreas.add(new CustomArea(path.getShapeData(), null, new ArrayList<>()));
        mOnCustomAreaFinish.call(customAreas.get(customAreas.size() - 1));
    }

    public void setCustomAreaFinish(Action1<CustomArea> action1) {
        mOnCustomAreaFinish = action1;
    }

    /**
     * Matches the selected polygon list or circle by reference, and returns null when nothing is
     * selected.
     */
    public CustomArea getSelectCustomArea() {
        if (clickType == -1) {
            return null;
        }
        for (int i = 0; i < customAreas.size(); i++) {
            if (mCustomAreaClickPolygon != null && mCustomAreaClickPolygon == customAreas.get(i).getPolygons()) {
                return customAreas.get(i);
            }
            if (mCustomAreaClickCircle != null && mCustomAreaClickCircle == customAreas.get(i).getCircle()) {
                return customAreas.get(i);
            }
        }
        return null;
    }

    /**
     * Replaces the whole elevator map with the one elevator2VirBean builds while filling a new
     * bean. That bean is then merged as type 8 into any existing elevator bean.
     */
    public void addElevatorAreas(List<ElevatorArea> areas, int mapHeight) {
        VirtualObstacleBean elevatorBean = new VirtualObstacleBean();
        this.elevatorAreaHashMap = KUtilsHelp.INSTANCE.elevator2VirBean(areas, elevatorBean, mapHeight);
        elevatorBean.setType(8);
        addVirtualObstacleBean(elevatorBean);
    }

    /**
     * With no pending area this does nothing. Otherwise the polygon is converted with the pending
     * area's map height, and the area is stored under the polygon's list.
     */
    public void addAElevatorArea(List<GridPositionBean> areaPolygon) {
        if (newElevatorArea == null) {
            return;
        }
        newElevatorArea.setPolygon(KUtilsHelp.INSTANCE.vir2Area(areaPolygon, newElevatorArea.getMapHeight()));
        this.elevatorAreaHashMap.put(areaPolygon, newElevatorArea);
    }

    /**
     * A pending new elevator area comes before the selection. Otherwise the selected polygon is
     * looked up in the elevator map.
     */
    public ElevatorArea getSelectElevatorArea() {
        if (newElevatorArea != null) {
            return newElevatorArea;
        }
        if (clickPolygon == null) {
            return null;
        }
        return elevatorAreaHashMap.get(clickPolygon);
    }

    public void setNewElevatorArea(ElevatorArea newElevatorArea) {
        this.newElevatorArea = newElevatorArea;
    }

    public List<ElevatorArea> getElevatorAreas() {
        return KUtilsHelp.INSTANCE.getElevatorAreas(elevatorAreaHashMap);
    }

    /**
     * Removes every element equal to the object. The iterator's own remove avoids the failure that
     * list.remove would cause inside the loop.
     */
    public void removeItem(List<?> list, Object object) {
        Iterator<?> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().equals(object)) {
                iterator.remove();
            }
        }
    }

    /**
     * Keyed by polygon point list. Lookups use the list's content-based equals and hashCode.
     */
    private ConcurrentHashMap<List<GridPositionBean>, ElevatorArea> elevatorAreaHashMap = new ConcurrentHashMap<>();
    private ElevatorArea newElevatorArea;


}
