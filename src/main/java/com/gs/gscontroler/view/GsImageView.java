/*
 * Shows a pannable, zoomable robot map and keeps a stack of overlay views (laser points, routes,
 * paths, virtual obstacles, point markers, the robot icon, cover layers, a ruler) aligned with it.
 * A map is loaded through setMap and asyncGetTileDrawable, and setTileDrawable installs the tile,
 * records the map size and starts the obstacle, road-net, elevator and custom-area fetch. Whenever
 * the PinchImageView's matrix changes, changePoint pushes the current image matrix into every
 * enabled overlay and moves the point markers and robot icon to their new screen positions. Each
 * overlay has a boolean flag whose setter attaches or detaches its child view, and changePoint
 * only updates overlays whose flag is set. Map y values from the service are flipped with
 * mapHeight minus y before drawing, and the laser timer, location stream, camera polling and bus
 * listener must be stopped through stopTimer and onDestory.
 */
package com.gs.gscontroler.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.veldenia.commonutillib.base.GsCommSDK;
import com.veldenia.commonutillib.rx.RxBus;
import com.veldenia.commonutillib.ui.view.ViewsKt;
import com.veldenia.commonutillib.util.DhhKotlinKitKt;
import com.veldenia.commonutillib.util.ScreenCompatKt;
import com.veldenia.gsservicesdkgenerate.ElevatorArea;
import com.veldenia.gsservicesdkgenerate.RealTimeAutoCover;
import com.veldenia.gsview.base.GsMap;
import com.veldenia.gsview.data.decelerations.MarkView;
import com.veldenia.map.GlideMapDrawable;
import com.veldenia.map.GroundLampView;
import com.veldenia.map.LayerLayout;
import com.veldenia.map.MapType;
import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseSubscriber;
import com.gs.gscontroler.base.BaseView;
import com.gs.gscontroler.base.MainApplication;
import com.gs.gscontroler.base.rxlifecycle.RxLifecycle;
import com.gs.gscontroler.bean.CommonResponseBean;
import com.gs.gscontroler.bean.GridPositionBean;
import com.gs.gscontroler.bean.LaserPointBean;
import com.gs.gscontroler.bean.MapListBean;
import com.gs.gscontroler.bean.PathBean;
import com.gs.gscontroler.bean.PositionListBean;
import com.gs.gscontroler.bean.RoadNetBean;
import com.gs.gscontroler.bean.RouteMultiBean;
import com.gs.gscontroler.bean.VirtualObstacleBean;
import com.gs.gscontroler.commonInter.CommonService;
import com.gs.gscontroler.commonInter.OnCommonReq;
import com.gs.gscontroler.http.GsUrl;
import com.gs.gscontroler.http.HttpHelper;
import com.gs.gscontroler.mapmange.CustomArea;
import com.gs.gscontroler.mapmange.CustomAreaNetBean;
import com.gs.gscontroler.mapmange.service.RecordPath;
import com.gs.gscontroler.util.BitmapManager;
import com.gs.gscontroler.util.ColorUtils;
import com.gs.gscontroler.util.Debug;
import com.gs.gscontroler.util.DegreeUtil;
import com.gs.gscontroler.util.FileUtil;
import com.gs.gscontroler.util.GsTimer;
import com.gs.gscontroler.util.KUtilsHelp;
import com.veldenia.easy.mapedit.RoadNetHelper;
import com.gs.gscontroler.util.TimerUtil;
import com.veldenia.gsview.huge.PinchImageView;
import com.veldenia.gsview.huge.TileDrawable;
import com.gs.gscontroler.view.seekbar.GsRouteMultiLayout;
import com.gs.gsmap.bean.MapInfoBean;
import com.gs.gsmap.bean.path.PathDataBean;
import com.gs.gsmap.bean.path.PathDetailsBean;
import com.gs.gsmap.view.PathView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import kotlin.Triple;
import kotlin.Unit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * Implements SweeperWidth4Path so that one setSweeperWidth call can be fanned out to every direct
 * child that also implements it.
 */
public class GsImageView extends FrameLayout implements SweeperWidth4Path {
    private PinchImageView imageView;//地图
    private LaserView laserView;//激光点
    private GsRouteMultiLayout gsRouteMultiLayout;//多路线形式的layout,可以用于显示路线或者调整路线
    private VirtualObstacleView virtualObstacleView;//虚拟墙和虚拟点
    private SpecialAreaView mSpecialAreaView;//特殊区域
    private MarkView mMarkView;//标注（标注点+虚拟墙）
    private MapCheckView mMapCheckView;//建图校验
    private CostMapAreaView costMapAreaView; //代价地图
    private PointsView pointsView;//点list
    private CoordinateView coordinateView;//当前坐标点
    private DottedLineView dottedLineView;//虚线
    private GsRouteGraphShowView gsRouteGraphShowView;//绘制路径
    private PathView pathView;//路径
    private RealTimeAutoCoverView realTimeAutoCoverView;//自动更新路线
    private CoverLayerView coverLayer;//覆盖层（栅格地图）
    private MapLayerView mMapLayerView;//地图图层（机器人，未到达点）
    private LayerLayout layerLayout; //图层
    private AppCompatImageView locationView;//定位图标
    private ParkingLockView mParkingLockingView;//锁托，顶升，避障，停车模式

    private ImageView referLayerButton;// 参考图层
    private GsTimer laserTimer;//激光点时间轮询
    GsImageViewListener gsImageViewListener;
    private String mapName;//地图名
    private String mapId;
    /**
     * Side of the square robot icon in pt units, converted with pt2pxInt; half of the converted
     * size is subtracted wherever the icon is placed so its centre sits on the robot position.
     */
    private int locationViewSize = 60;
    /**
     * Last location fix in image coordinates, already y-flipped; scanAddPoint drops a marker here.
     */
    private float nowImageViewLocationX = 0;
    private float nowImageViewLocationY = 0;
    /**
     * Robot position in image coordinates, stored by setLocation and turned back into screen
     * coordinates by changePoint and setRobotViewMode after every pan or zoom.
     */
    private float locationImageViewX = 0;//当前定位点
    private float locationImageviewY = 0;
    /**
     * Gates both the realtime location stream and the icon placement in changePoint; defaults to
     * true, so location handling is on unless switched off.
     */
    private boolean isHasLocation = true;
    /**
     * Read only when a marker is created, so switching it later does not change markers that
     * already exist.
     */
    private boolean pointViewClickable = false;//题点可点击
    private boolean pointNavigate = false;//点跳转功能
    /**
     * When true, onInterceptTouchEvent claims every touch, so the map, overlays and markers get no
     * touch events.
     */
    private boolean isStaticMap;//静态地图
    private boolean isLaser = false;
    /**
     * Each of these flags mirrors whether its overlay is currently a child and gates that
     * overlay's matrix update in changePoint; isVirtualObstacle and isParkingLockingView start
     * true because initView already adds their views.
     */
    private boolean isMultiRoute = false;
    private boolean isVirtualObstacle = true;
    private boolean isCostMapArea = false;
    private boolean isShowNaviPointView = true;
    private boolean isRobotViewMode = false;
    private boolean isPointView = false;
    private boolean isDottedLineView = false;
    private boolean isGsRouteGraphShowView = false;
    private boolean isPathView = false;
    private boolean isRealtimeAutoCover = false;
    private boolean isSpecialArea = false;
    private boolean isNewLayerLayout = false;
    private boolean isMapCheckView = false;
    private boolean isParkingLockBatchView = false;
    private boolean isParkingLockingView = true;

    /**
     * When set, the path view and the reference layer route view also follow the map matrix in
     * changePoint.
     */
    private boolean isShowReferLayer = false;//当前是否显示参考图层
    private boolean isShowCameraLayer = false;//定时更新相机数据
    /**
     * When true, the lane list fetched with the virtual obstacles is passed to
     * RoadNetHelper.resetRoadNetList.
     */
    public boolean restRoadNet = true;//是否重置路网
    private boolean referLayerButtonSwitcher = false;//是否显示参考图层的开关按钮
    /**
     * Extra top offset in px added to the reference layer button and panel; it is read only when
     * those views are created.
     */
    private int moreMarginTop = 0;//布局中头部的控件往下移动

    /**
     * Enables the custom routing in dispatchTouchEvent that stops the parent from intercepting and
     * forwards multi-finger gestures to the map.
     */
    public boolean nestedTouch = false;//是否处理嵌套Touch事件
    /**
     * Set when forwarding is armed from outside, so that the next single-pointer event is preceded
     * by a synthetic ACTION_DOWN to the map.
     */
    private boolean firstFrameDispatchTouchEvent2Map = false;
    private boolean dispatchTouchEvent2Map = false;
    private ReferPathView referPathView;//参考图层路径
    private GsRouteGraphShowView referGsRouteGraphShowView;
    /**
     * Size of the loaded tile drawable in map pixels, taken from its intrinsic size; mapHeight is
     * the base for every y flip in this view.
     */
    private int mapHeight, mapWidth;//地图原始数据
    /**
     * In the shown code these are always set equal to mapWidth and mapHeight in setTileDrawable;
     * several overlays read them instead of the originals.
     */
    private int currentMapWidth, currentMapHeight;//可能采样过的数据
    /**
     * Negated orientation from the last location fix; the icon's rotation is this plus the map's
     * own rotation.
     */
    private float robotAngle = 0; // 机器人朝向

    /**
     * Checked by the camera polling chain's takeUntil, so that polling completes after onDestory.
     */
    private boolean isDestroy;//判断是否已经销毁
    /**
     * Metres per grid cell from the map info request, or 0.05 when that request fails.
     */
    public float mapOriginalResolution;//地图原始分辨率
    /**
     * Grid cells per metre as last passed to setSweeperWidth.
     */
    private float mapResolution;//地图当前分辨率
    private CommonService mService;//接口，获取数据类
    /**
     * Marker views in insertion order; each marker keeps its image coordinates so changePoint can
     * reposition it.
     */
    private List<CoordinateView> pointList;//添加点
    /**
     * Rotation of the current map matrix, added to the robot heading and handed to the arrow
     * marker so both turn with the map.
     */
    float matrixRotateAngle;//根据图片缩放移动的增加的角度
    private RulerView rulerView;
    /**
     * In-flight obstacle fetch; it is cancelled before a new fetch starts so results for an old
     * map cannot land on a new one.
     */
    Subscription virtualObstacleSubscription;
    /**
     * Subscription to the layer panel's visibility events on RxBus, disposed in onDestory.
     */
    private Disposable mapReferenceDispose;
    /**
     * Realtime location stream; at most one is kept, because locationInfo disposes the previous
     * one first.
     */
    private Disposable locationInfoDisposable;
    /**
     * Time of the last accepted syncMapData refresh, used as a 1000 ms throttle; data loaders
     * reset it to 0 so the next throttled refresh is not dropped.
     */
    private long lastSyncTime;

    /**
     * The one-argument and three-argument constructors always build the overlay stack, even in an
     * editor preview.
     */
    public GsImageView(Context context) {
        super(context);
        initView();
    }

    /**
     * Skips initView in edit mode, so every overlay field stays null there; onSizeChanged checks
     * isInEditMode for the same reason.
     */
    public GsImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {
            return;
        }
        initView();
    }

    public GsImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public ParkingLockBatchView getmParkingLockBatchView() {
        return mParkingLockBatchView;
    }

    public ParkingLockView getmParkingLockingView() {
        return mParkingLockingView;
    }


    /**
     * Created in initView but only attached once setIsHaveParkingLockBatchView(true) is called.
     */
    private ParkingLockBatchView mParkingLockBatchView;

    public MapLayerView getmMapLayerView() {
        return mMapLayerView;
    }

    public CostMapAreaView getCostMapAreaView() {
        return costMapAreaView;
    }

    /**
     * Builds every overlay up front but attaches only the map, reference path, virtual obstacle,
     * parking lock, mark, layer and ruler views; the other overlays stay detached until their
     * setters add them. Child order is drawing order, so the map image is added first and sits at
     * the bottom. All full-size overlays share one MATCH_PARENT LayoutParams instance.
     */
    private void initView() {

        pointList = new ArrayList<>();
        imageView = new PinchImageView(getContext());
        // Placeholder picture shown until a tile drawable replaces it in setTileDrawable.
        imageView.setImageResource(R.drawable.gaussian_maplist_default);
        locationView = new AppCompatImageView(getContext());
        mService = HttpHelper.getInstance().createService(CommonService.class, GsUrl.ROBOT_HTTP_URL, 30);
        // Must run before any setLaser call that registers laserTimer with TimerUtil.
        initTimer();
        Glide.with(this).load(R.drawable.gaussian_main_robot_aio).into(locationView);
        FrameLayout.LayoutParams params02 = new FrameLayout.LayoutParams(
                ScreenCompatKt.pt2pxInt(locationViewSize), ScreenCompatKt.pt2pxInt(locationViewSize));
        params02.gravity = Gravity.CENTER;
        locationView.setLayoutParams(params02);
        // Kept invisible and not yet a child until the first valid location fix; setLocation adds
        // it on demand.
        locationView.setVisibility(View.INVISIBLE);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        // Forwards the tapped position, as PinchImageView reports it in touchX and touchY, to the
        // listener's pointNavigate.
        imageView.setOnlyClickListener(new PinchImageView.OnlyClickListener() {
            Region region;

            @Override
            public void onClick(PinchImageView pinchImageView, int touchX, int touchY,
                                float firstX, float firstY) {
                if (region == null) {
                    region = new Region(0, 0, mapWidth, mapHeight);
                }
                if (gsImageViewListener != null) {
                    gsImageViewListener.pointNavigate(new PointF(touchX, touchY));
                }

            }
        });
        // A double tap leaves robot view mode, so the user can pan freely again.
        imageView.setOnDoubleTapListener(new PinchImageView.OnDoubleTapListener() {
            @Override
            public void onDoubleTap(PinchImageView view, int imageX, int imageY, float viewX, float viewY) {
                setRobotViewMode(false);
            }
        });
        // Every pan, zoom or rotate of the map re-aligns all overlays and markers through
        // changePoint.
        imageView.addOuterMatrixChangedListener(new PinchImageView.OuterMatrixChangedListener() {
            @Override
            public void onOuterMatrixChanged(PinchImageView view) {
                changePoint(view);
            }
        });
        addView(imageView);


        laserView = new LaserView(getContext());
        laserView.setLayoutParams(params);

        gsRouteMultiLayout = new GsRouteMultiLayout(getContext());
        gsRouteMultiLayout.setLayoutParams(params);


        virtualObstacleView = new VirtualObstacleView(getContext());
        virtualObstacleView.setLayoutParams(params);

        costMapAreaView = new CostMapAreaView(getContext());
        costMapAreaView.setLayoutParams(params);

        pointsView = new PointsView(getContext());
        pointsView.setLayoutParams(params);

        dottedLineView = new DottedLineView(getContext());
        dottedLineView.setLayoutParams(params);

        gsRouteGraphShowView = new GsRouteGraphShowView(getContext());
        gsRouteGraphShowView.setLayoutParams(params);

        pathView = new PathView(getContext());
        pathView.setLayoutParams(params);

        realTimeAutoCoverView = new RealTimeAutoCoverView(getContext());
        realTimeAutoCoverView.setLayoutParams(params);

        mSpecialAreaView = new SpecialAreaView(getContext());
        mSpecialAreaView.setLayoutParams(params);

        mMapCheckView = new MapCheckView(getContext());
        mMapCheckView.setLayoutParams(params);

        mParkingLockBatchView = new ParkingLockBatchView(getContext());
        mParkingLockBatchView.setLayoutParams(params);

        mParkingLockingView = new ParkingLockView(getContext());
        mParkingLockingView.setLayoutParams(params);


        referPathView = new ReferPathView(getContext());
        referPathView.setLayoutParams(params);

        mMarkView = new MarkView(getContext());
        mMarkView.setLayoutParams(params);

        layerLayout = new LayerLayout(getContext());
        layerLayout.setLayoutParams(params);


        addView(referPathView);
        addView(virtualObstacleView);
        addView(mParkingLockingView);
        addView(mMarkView);
        addView(layerLayout);

        // The cover layer view is not added as a child here; attatchMap gives it this view as its
        // host.
        coverLayer = new CoverLayerView(getContext());
        coverLayer.attatchMap(this);

        // Added last and re-raised by onViewAdded, so overlays attached later never hide the
        // ruler.
        rulerView = new RulerView(getContext());
        rulerView.setLayoutParams(params);
        addView(rulerView);
    }


    /**
     * Creates the reference layer toggle button, 60 pt square, 50 pt from the left and 50 pt plus
     * moreMarginTop from the top; a click opens or closes the layer panel.
     */
    private void initReferLayerButton() {
        referLayerButton = new ImageView(getContext());
        referLayerButton.setImageResource(R.drawable.gaussian_main_refer_layer);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams
                (ScreenCompatKt.pt2pxInt(60), ScreenCompatKt.pt2pxInt(60));
        layoutParams.leftMargin = ScreenCompatKt.pt2pxInt(50);
        layoutParams.topMargin = ScreenCompatKt.pt2pxInt(50) + moreMarginTop;
        referLayerButton.setLayoutParams(layoutParams);
        referLayerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleReferLayer();
            }
        });
        GsImageView gsImageView = this;
        // Listens on RxBus under the hash of MapLayerViewIsShow. The button is hidden while the
        // event value is true and shown when it is false. Events pass the filter only when the
        // button switch is on or the button or panel is already showing. Errors are swallowed so
        // the listener survives a bad event.
        mapReferenceDispose = RxBus.toListener("MapLayerViewIsShow".hashCode(), Boolean.class).filter(aBoolean -> referLayerButtonSwitcher || gsImageView.referLayerButton.isShown() || gsImageView.mMapLayerView.isShown()).subscribe(aBoolean -> {
            ViewsKt.visibleGoneViews(!aBoolean, gsImageView.referLayerButton);
        }, throwable -> {
        });
        addView(referLayerButton);
    }

    /**
     * Runs once, because mMapLayerView doubles as the created flag; the button is only built if
     * the switch was already on during that first run, so setting the switch later does not create
     * it.
     */
    private void initMapReferLayer() {
        if (mMapLayerView != null) {
            return;
        }
        if (referLayerButtonSwitcher) {
            initReferLayerButton();
        }
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams
                (FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        referGsRouteGraphShowView = new GsRouteGraphShowView(getContext());
        referGsRouteGraphShowView.setLayoutParams(layoutParams2);
        addView(referGsRouteGraphShowView);

        // The layer panel is 512 by 772 pt, 16 pt from the left and 12 pt plus moreMarginTop from
        // the top; it starts GONE and setShowReferLayer decides when it shows.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams
                (ScreenCompatKt.pt2pxInt(512), ScreenCompatKt.pt2pxInt(772));
        layoutParams.topMargin = ScreenCompatKt.pt2pxInt(12) + moreMarginTop;
        layoutParams.leftMargin = ScreenCompatKt.pt2pxInt(16);
        mMapLayerView = new MapLayerView(getContext());
        mMapLayerView.setLayoutParams(layoutParams);
        mMapLayerView.setVisibility(View.GONE);
        mMapLayerView.bindGsMap(GsImageView.this);
        addView(mMapLayerView);
    }

    /**
     * 将MapLayerView 加入 图层中
     */
    public static void addMapLayerView2GsMap(GsMap gsMap, String mapName) {
        gsMap.setObstacleAutoAdd(false);
        final GsImageView imageView = new GsImageView(gsMap.getContext());
        imageView.mapName = mapName;
        gsMap.addView(imageView, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView.getImageView().setReferLayer2GsMap(true);
        imageView.setShowReferLayer(true, 0);
        imageView.setIsVirtualObstacle(true);
        imageView.setPointViewClickable(true);
        imageView.setPathView(true);
        imageView.removeView(imageView.mMapLayerView);
        gsMap.addView(imageView.mMapLayerView);
        imageView.setIsHaveRealtimeAutoCover(true);
        com.veldenia.gsview.huge.PinchImageView outPinchImageView = null;
        imageView.setMap(mapName, null).subscribe(new BaseSubscriber<String>() {
            @Override
            public void onNext(String s) {
                imageView.getImageView().setBackgroundColor(Color.TRANSPARENT);
            }
        });
        for (int i = 0; i < gsMap.getChildCount(); i++) {
            View childAt = gsMap.getChildAt(i);
            if (childAt instanceof com.veldenia.gsview.huge.PinchImageView) {
                outPinchImageView = (com.veldenia.gsview.huge.PinchImageView) childAt;
                break;
            }
        }
        if (outPinchImageView != null) {
            outPinchImageView.addOuterMatrixChangedListener(new com.veldenia.gsview.huge.PinchImageView.OuterMatrixChangedListener() {
                @Override
                public void onOuterMatrixChanged(com.veldenia.gsview.huge.PinchImageView view) {
                    //同步外部地图的矩阵
                    imageView.getImageView().outerMatrixTo(view.getOuterMatrix(null), 0L);
                }
            });
        }
    }

    /**
     * Same setup as addMapLayerView2GsMap, with an extra setIsHaveRealtimeAutoCover(true) call
     * before the panel move, but it returns the created view so the caller can keep driving it,
     * for example to add data or call onDestory.
     */
    public static GsImageView addMapLayerView2GsMapAndGetGSView(GsMap gsMap, String mapName) {
        gsMap.setObstacleAutoAdd(false);
        final GsImageView imageView = new GsImageView(gsMap.getContext());
        imageView.mapName = mapName;
        gsMap.addView(imageView, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView.getImageView().setReferLayer2GsMap(true);
        imageView.setShowReferLayer(true, 0);
        imageView.setIsVirtualObstacle(true);
        imageView.setPointViewClickable(true);
        imageView.setPathView(true);
        imageView.setIsHaveRealtimeAutoCover(true);
        imageView.removeView(imageView.mMapLayerView);
        gsMap.addView(imageView.mMapLayerView);
        imageView.setIsHaveRealtimeAutoCover(true);
        com.veldenia.gsview.huge.PinchImageView outPinchImageView = null;
        imageView.setMap(mapName, null).subscribe(new BaseSubscriber<String>() {
            @Override
            public void onNext(String s) {
                imageView.getImageView().setBackgroundColor(Color.TRANSPARENT);
            }
        });
        for (int i = 0; i < gsMap.getChildCount(); i++) {
            View childAt = gsMap.getChildAt(i);
            if (childAt instanceof com.veldenia.gsview.huge.PinchImageView) {
                outPinchImageView = (com.veldenia.gsview.huge.PinchImageView) childAt;
                break;
            }
        }
        if (outPinchImageView != null) {
            outPinchImageView.addOuterMatrixChangedListener(new com.veldenia.gsview.huge.PinchImageView.OuterMatrixChangedListener() {
                @Override
                public void onOuterMatrixChanged(com.veldenia.gsview.huge.PinchImageView view) {
                    //同步外部地图的矩阵
                    imageView.getImageView().outerMatrixTo(view.getOuterMatrix(null), 0L);
                }
            });
        }
        return imageView;
    }


    /**
     * Runs after every child is added and brings the ruler, then the layer panel, then the
     * reference button to the front, so the button ends on top and overlays attached later stay
     * beneath all three.
     */
    @Override
    public void onViewAdded(View child) {
        if (rulerView != null) {
            rulerView.bringToFront();
        }
        if (mMapLayerView != null) {
            mMapLayerView.bringToFront();
        }
        if (referLayerButton != null) {
            referLayerButton.bringToFront();
        }
    }

    /**
     * 激光点定时器
     */
    private void initTimer() {
        laserTimer = new GsTimer(new GsTimer.GsTimerTask() {
            @Override
            public void timerTask() {
                laserTimer.stop();

                mService.getLaserPoint().subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<LaserPointBean>() {
                            @Override
                            public void onNext(LaserPointBean laserPointBean) {
                                laserTimer.start();
                                setLaserBean(laserPointBean);
                            }

                            @Override
                            public void onError(Throwable e) {
                                laserTimer.start();
                            }
                        });

            }
        });
    }


    /**
     * Restarts the realtime location stream for the current map name. Each update carries a
     * validity flag and an (x, y, angle) triple, and y is flipped into image space: with mapHeight
     * 800, a y of 300 becomes 500. Invalid fixes, or a false isHasLocation, hide the icon, and
     * disposing the stream hides it as well through doOnDispose.
     */
    private void locationInfo() {
        disposeLocationInfo();
        GsImageView gsImageView = this;
        locationInfoDisposable = KUtilsHelp.INSTANCE.realtimeLocationInfo(this.mapName)
                .doOnDispose(() -> {
                    gsImageView.locationView.setVisibility(View.INVISIBLE);
                    gsImageView.locationView.invalidate();
                })
                .subscribe(pair -> {
                    if (pair.component1() && gsImageView.isHasLocation) {
                        Triple<Float, Float, Float> locationData = pair.component2();
                        gsImageView.setLocation(locationData.component1(), gsImageView.mapHeight - locationData.component2(), locationData.component3().doubleValue());
                    } else {
                        gsImageView.locationView.setVisibility(View.INVISIBLE);
                        gsImageView.locationView.invalidate();
                    }
                });
    }

    private void disposeLocationInfo() {
        if (locationInfoDisposable != null && (!locationInfoDisposable.isDisposed())) {
            locationInfoDisposable.dispose();
        }
    }

    /**
     * Screen positions depend on the view size, so markers and overlays are re-aligned after a
     * resize.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (isInEditMode()) {
            return;
        }
        changePoint(imageView);
    }

    /**
     * Delays the refresh by 200 ms and lets it through only if more than 1000 ms have passed since
     * the last accepted one, checked at the time the delayed value arrives. Calls whose delayed
     * values arrive at 0 ms and 500 ms give one refresh; the second is dropped and not retried.
     * Use syncMapDataImmediately when the change must show at once.
     */
    public void syncMapData() {
        //延迟200ms刷新，1000ms内只刷新一次
        HttpHelper.initThread(Observable.just(1).delay(200, TimeUnit.MILLISECONDS)
                .filter(new Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer num) {
                        final boolean next = System.currentTimeMillis() - lastSyncTime > 1000;
                        if (next) {
                            lastSyncTime = System.currentTimeMillis();
                        }
                        return next;
                    }
                }))
                .subscribe(new BaseSubscriber<Integer>() {
                    @Override
                    public void onNext(Integer num) {
                        changePoint(imageView);
                    }
                });
    }

    public void syncMapDataImmediately() {//立马立刻马上
        changePoint(imageView);
    }

    /**
     * Pushes the current image matrix into every enabled overlay. Markers are placed from their
     * stored image coordinates. The robot icon is offset by half its size so its centre sits on
     * the robot, and it is left alone in robot view mode because there the map moves under a fixed
     * icon. The reference path view is updated whatever its flag. Virtual obstacle, mark and layer
     * views are only touched once the image reports ready. The cost map overlay gets mapHeight,
     * the parking lock view gets mapWidth and mapHeight, and most other overlays get
     * currentMapHeight.
     */
    private void changePoint(PinchImageView child) {
        Matrix mapMatrix = child.getCurrentImageMatrix();
        if (pointList != null) {
            // 列表不为空就计算新的位置
            for (CoordinateView pointView : pointList) {
                PointF point = DegreeUtil.changeAbslutePoint(pointView.imageViewX, pointView.imageViewY, mapMatrix);
                pointView.setPositionViewX(point.x);
                pointView.setPositionViewY(point.y);
            }
        }
        if (isHasLocation) {
            if (!isRobotViewMode) {//robotview模式下定位点固定在中心
                PointF point = DegreeUtil.changeAbslutePoint(locationImageViewX, locationImageviewY, mapMatrix);
                int size = ScreenCompatKt.pt2pxInt(locationViewSize) / 2;
                locationView.setX(point.x - size);
                locationView.setY(point.y - size);
            }
        }
        if (isLaser) {
            laserView.setCanvasMatrix(mapMatrix);
        }

        // 地图变化参考图层路径
        referPathView.setMatrix(mapMatrix);
        referPathView.setMatrix(child);


        if (isMultiRoute) {
            gsRouteMultiLayout.setMatrix(mapMatrix);
        }
        // The map's rotation is recomputed on every change so the robot icon and the arrow marker
        // turn with the map.
        matrixRotateAngle = DegreeUtil.getMatrixRotateAngle(mapMatrix);
        locationView.setRotation(robotAngle + matrixRotateAngle);
        if (coordinateView != null) {
            coordinateView.setMatrixRotateAngle(matrixRotateAngle);
        }
        if (isVirtualObstacle && getImageView().isReady()) {
            virtualObstacleView.setMatrix(mapMatrix);
            mMarkView.setMatrix(mapMatrix, currentMapWidth, currentMapHeight);
        }
        if (isCostMapArea) {
            costMapAreaView.setMatrix(mapMatrix, mapHeight);
        }
        if (isPointView) {
            pointsView.setMatrix(mapMatrix);
        }
        if (isDottedLineView) {
            dottedLineView.setMatrix(mapMatrix, child.baseMatrix, currentMapWidth, currentMapHeight);
        }
        if (isGsRouteGraphShowView) {
            gsRouteGraphShowView.setMatrix(mapMatrix);
        }
        if (isPathView || isShowReferLayer) {
            pathView.setMatrix(mapMatrix);
            pathView.setMapInfo(new MapInfoBean(mapHeight, mapWidth));//这个好像不用每次都生成
        }
        if (isShowReferLayer) {
            referGsRouteGraphShowView.setMatrix(mapMatrix);
        }
        if (isRealtimeAutoCover) {
            realTimeAutoCoverView.setMatrix(mapMatrix, currentMapHeight);
        }
        if (isSpecialArea) {
            mSpecialAreaView.setMatrix(mapMatrix, currentMapHeight);
        }
        if (isMapCheckView) {
            mMapCheckView.setMatrix(mapMatrix, currentMapHeight);
        }
        if (isParkingLockBatchView) {
            mParkingLockBatchView.setMatrix(mapMatrix, currentMapHeight);
        }
        if (isParkingLockingView) {
            mParkingLockingView.setMatrix(mapMatrix, mapWidth, mapHeight);
        }

        // 地图矩阵，用来显示机器人和未达目标点的
        if (getImageView().isReady()) {
            layerLayout.setMapMatrix(mapMatrix);
        }
        rulerView.setMapMatrix(mapMatrix);
    }

    /**
     * Creates a marker from a service point. Any marker with the same name is removed first, so
     * names stay unique in pointList. A name of NO_GOAL or a single space shows an arrow, and that
     * marker becomes the one read by getAngle and setAngle. gridY is flipped into image space:
     * with mapHeight 800, a gridY of 120 becomes 680. The index is the list size before insertion,
     * so the third marker gets 2. A click listener is attached only if clickable markers are on at
     * creation time.
     */
    public CoordinateView addPoint(PositionListBean bean) {
        if (getPositionView(bean.getName()) != null) {
            removePositionView(bean.getName());
        }
        int color = ColorUtils.getPointColor(bean.getType());
        CoordinateView view = new CoordinateView(getContext(), color);

        view.setShowArrow("NO_GOAL".equals(bean.getName()) || " ".equals(bean.getName()));
        if (view.isShowArrow()) {
            //最后一个增加为图片显示
            coordinateView = view;
        }

        view.setMatrixRotateAngle(matrixRotateAngle);

        LayoutParams imageViewParam = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(imageViewParam);

        view.setPositionName(bean.getName());

        PointF relativePoint = new PointF();
        relativePoint.x = bean.getGridX();
        relativePoint.y = getMapHeight() - bean.getGridY();
        PointF point = DegreeUtil.changeAbslutePoint(relativePoint.x, relativePoint.y,
                imageView.getCurrentImageMatrix());
        view.setAngle((float) bean.getAngle());

        view.setCanInit(bean.isCanInit());
        view.setType(bean.getType());

        view.setPointFunction(bean.getPointFunction());//根据这个值判断显示文字说明

        view.setLocationX(point.x);
        view.setLocationY(point.y);
        view.imageViewX = relativePoint.x;
        view.imageViewY = relativePoint.y;

        //关联任务点
        view.bindTaskName = bean.getBindingTaskName();
        view.bindTaskId = bean.getBindingTaskId();

        if (pointViewClickable) {//导航点可点击
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (gsImageViewListener != null) {
                        gsImageViewListener.pointClick(view);
                    }
                }
            });
        }
        view.setIndex(pointList.size());
        pointList.add(view);
        addView(view);
        syncMapDataImmediately();
        return view;
    }

    /**
     * Same as the bean variant, but the coordinates are already in image space and are stored
     * without a y flip.
     */
    public CoordinateView addPoint(float imageViewX, float imageViewY, String pointName, int color) {
        if (getPositionView(pointName) != null) {
            removePositionView(pointName);
        }
        CoordinateView view = new CoordinateView(getContext(), color);

        view.setShowArrow("NO_GOAL".equals(pointName) || " ".equals(pointName));
        if (view.isShowArrow()) {
            //最后一个增加为图片显示
            coordinateView = view;
        }
        view.setMatrixRotateAngle(matrixRotateAngle);
        LayoutParams imageViewParam = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(imageViewParam);
        view.setPositionName(pointName);
        PointF point = DegreeUtil.changeAbslutePoint(imageViewX, imageViewY,
                imageView.getCurrentImageMatrix());
        view.setLocationX(point.x);
        view.setLocationY(point.y);
        view.imageViewX = imageViewX;
        view.imageViewY = imageViewY;

        if (pointViewClickable) {//导航点可点击
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (gsImageViewListener != null) {
                        gsImageViewListener.pointClick(view);
                    }
                }
            });
        }
        view.setIndex(pointList.size());
        pointList.add(view);
        addView(view);
        syncMapDataImmediately();
        return view;
    }

    /**
     * Passes R.drawable.green_position as the color argument of the float variant.
     */
    public void addPoint(int imageVidewX, int imageViewY, String name) {
        addPoint(imageVidewX, imageViewY, name, R.drawable.green_position);

    }

    /**
     * 仅仅用来显示范围选中的几个点
     */
    public void addPoint(float imageVidewX, float imageViewY, int id, int type) {

        final String name = "clickpoint_" + pointList.size();
        addPoint(imageVidewX, imageViewY, name, R.drawable.green_position);
    }

    /**
     * Detaches every marker view and empties pointList; coordinateView keeps its reference.
     */
    public void removePoint() {
        Observable.from(pointList).subscribe(new Action1<CoordinateView>() {
            @Override
            public void call(CoordinateView coordinateView) {
                removeView(coordinateView);
            }
        });
        pointList.clear();
        invalidate();
    }

    /**
     * Returns the first marker whose name equals pointName, or null when none matches.
     */
    public CoordinateView getPositionView(String pointName) {
        for (CoordinateView pointView : pointList) {
            if (pointView.getPositionName().equals(pointName)) {
                return pointView;
            }
        }
        return null;
    }

    public List<CoordinateView> getPointList() {
        return pointList;
    }

    /**
     * Stops right after the first match, because removing from the list while continuing the
     * for-each loop would throw ConcurrentModificationException.
     */
    public void removePositionView(String pointName) {
        for (CoordinateView pointView : pointList) {
            if (pointView.getPositionName().equals(pointName)) {
                removeView(pointView);
                pointList.remove(pointView);
                break;
            }
        }
    }

    /**
     * Turns hardware mode on in both path views on ACTION_DOWN and off on ACTION_UP or
     * ACTION_CANCEL, comparing the unmasked action, so secondary-pointer events fall to the
     * default case. Interception then goes to the static map flag first, then to the listener if
     * one is set, and only then to FrameLayout's default.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (pathView != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pathView.openHardWare();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    pathView.closeHardWare();
                    break;
                default:
                    break;
            }
        }

        if (referPathView != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    referPathView.openHardWare();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    referPathView.closeHardWare();
                    break;
                default:
                    break;
            }
        }
        if (isStaticMap) {
            return true;
        }
        if (gsImageViewListener != null) {
            return gsImageViewListener.interceptEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Arming forwarding also sets the first-frame flag, so dispatchTouchEvent opens the forwarded
     * stream with a synthetic ACTION_DOWN.
     */
    public void setDispatchTouchEvent2Map(boolean dispatchTouchEvent2Map) {
        this.dispatchTouchEvent2Map = dispatchTouchEvent2Map;
        if (dispatchTouchEvent2Map) {
            firstFrameDispatchTouchEvent2Map = true;
        }
    }

    /**
     * With nestedTouch on, the parent is told not to intercept, and any event with two or more
     * pointers goes straight to the map and turns on forwarding. While forwarding is on,
     * single-pointer events also go to the map until ACTION_UP or ACTION_CANCEL ends it. On the
     * first forwarded frame a copy of the event relabelled as ACTION_DOWN is sent first so the map
     * starts a fresh gesture; the copy is recycled right after. Without nestedTouch, or when not
     * forwarding, normal dispatch runs.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (nestedTouch) {
            getParent().requestDisallowInterceptTouchEvent(true);
            if (ev.getPointerCount() > 1) {
                dispatchTouchEvent2Map = true;
                return imageView.dispatchTouchEvent(ev);
            } else {
                if(dispatchTouchEvent2Map) {
                    if (firstFrameDispatchTouchEvent2Map) {
                        firstFrameDispatchTouchEvent2Map = false;
                        MotionEvent obtain = MotionEvent.obtain(ev);
                        obtain.setAction(MotionEvent.ACTION_DOWN);
                        imageView.dispatchTouchEvent(obtain);
                        obtain.recycle();
                    }
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                        dispatchTouchEvent2Map = false;
                    }
                    return imageView.dispatchTouchEvent(ev);
                } else {
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                        dispatchTouchEvent2Map = false;
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public boolean isRobotViewMode() {
        return isRobotViewMode;
    }

    /**
     * Does nothing if the mode is unchanged. Entering the mode pins the icon to the view centre
     * and scrolls the map so the robot's image position lands under it: in a 1000 by 600 view the
     * icon's left edge goes to 500 minus half its pixel size. Leaving the mode moves nothing;
     * changePoint resumes placing the icon on the next matrix change.
     */
    public void setRobotViewMode(boolean robotViewMode) {
        if (isRobotViewMode == robotViewMode) {
            return;
        }
        isRobotViewMode = robotViewMode;
        imageView.setRobotViewMode(isRobotViewMode);
        if (isRobotViewMode) {
            locationView.setX(getWidth() / 2 - ScreenCompatKt.pt2pxInt(locationViewSize) / 2);
            locationView.setY(getHeight() / 2 - ScreenCompatKt.pt2pxInt(locationViewSize) / 2);

            PointF currentMapPoint = DegreeUtil.changeAbslutePoint(locationImageViewX,
                    locationImageviewY, imageView.getCurrentImageMatrix());
            imageView.scrollBy(getWidth() / 2 - currentMapPoint.x, getHeight() / 2 - currentMapPoint.y);
        }
    }

    /**
     * Maps an image point to screen coordinates and scrolls by its distance from the view centre,
     * so the point ends up in the middle.
     */
    public void movePointToCenter(PointF point) {
        PointF point1 = DegreeUtil.changeAbslutePoint(point.x, point.y, imageView.getCurrentImageMatrix());
        imageView.scrollBy(getWidth() / 2 - point1.x, getHeight() / 2 - point1.y);
    }

    public void movePoint2CenterF(PointF point) {
        PointF point1 = DegreeUtil.changeAbslutePointF(point.x, point.y, imageView.getCurrentImageMatrix());
        imageView.scrollBy(getWidth() / 2 - point1.x, getHeight() / 2 - point1.y);
    }

    /**
     * Adds the icon as a child on the first fix. In robot view mode the icon stays fixed and the
     * map is scrolled so the robot's screen position lands under the icon's centre; the heading is
     * not updated in that branch. Otherwise the icon moves to the point and turns to the negated
     * orientation plus the map rotation. The image coordinates are stored in both pairs of fields
     * for changePoint and scanAddPoint.
     */
    private void setLocation(float imageViewX, float imageViewY, double orientation) {
        // 定位数据一般都是在x.y小数
        if (indexOfChild(locationView) < 0) {
            addView(locationView);
        }

        locationView.setVisibility(View.VISIBLE);
        PointF point = DegreeUtil.changeAbslutePoint(imageViewX, imageViewY,
                imageView.getCurrentImageMatrix());
        if (isRobotViewMode) {
            imageView.scrollBy((locationView.getX() + ScreenCompatKt.pt2pxInt(locationViewSize) / 2) - point.x,
                    (locationView.getY() + ScreenCompatKt.pt2pxInt(locationViewSize) / 2) - point.y);

        } else {
            locationView.setX(point.x - ScreenCompatKt.pt2pxInt(locationViewSize) / 2);
            locationView.setY(point.y - ScreenCompatKt.pt2pxInt(locationViewSize) / 2);

            robotAngle = (float) -orientation;
            locationView.setRotation(robotAngle + matrixRotateAngle);
        }
        locationImageViewX = imageViewX;
        locationImageviewY = imageViewY;
        nowImageViewLocationX = imageViewX;
        nowImageViewLocationY = imageViewY;
        locationView.invalidate();
    }

    /**
     * Drops a marker at the last location fix, using coordinates already flipped into image space.
     */
    public void scanAddPoint(String pointName, int color) {
        addPoint(nowImageViewLocationX, nowImageViewLocationY, pointName, color);
    }

    /**
     * Changes only markers that already exist; markers added later start visible whatever this
     * flag says.
     */
    public void setIsShowPointView(boolean isShow) {
        if (isShowNaviPointView == isShow) {
            return;
        }
        isShowNaviPointView = isShow;
        for (CoordinateView pointView : pointList) {
            pointView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        syncMapData();
    }

    /**
     * Detaches and forgets all markers and clears the laser points, leaving the other overlays
     * untouched.
     */
    public void removeAllView() {
        for (CoordinateView pointView : pointList) {
            removeView(pointView);
        }
        laserView.setLaserBean(null);
        pointList.clear();
        invalidate();
    }

    public PointF isLastPoint(float imageViewX, float imageViewY) {
        return pathView.isLastPoint(imageViewX, imageViewY);
    }

    /**
     * Returns PinchImageView's total matrix, while getImageMatrix returns its current image
     * matrix; which one a caller needs depends on PinchImageView.
     */
    public Matrix getCurrentImageMatrix() {
        return imageView.getTotalMatrix();
    }

    public Matrix getBaseMatrix() {
        return imageView.baseMatrix;
    }

    public String getMapName() {
        return mapName;
    }

    public void setImageView(int resource) {
        imageView.setImageResource(resource);
    }

    /**
     * Order matters here. Old virtual obstacles, the base matrix and the OBSTACLE cover layer are
     * cleared, and the view is reset unless the map is named scan_map_name____temp, so repeated
     * loads under that name keep the current pan and zoom. The map size comes from the drawable,
     * and a sample factor from BitmapManager other than 1 becomes a uniform base scale, for
     * example 2 gives a scale of 2 on both axes. Overlays are re-aligned, obstacle data is fetched
     * (skipped for the temp name), and the reference layer is built when it is enabled.
     */
    public void setTileDrawable(Drawable tileDrawable) {
        System.gc();
        extractMapColor(tileDrawable);
        // 虚拟墙直接清掉
        virtualObstacleView.clearData();
        // 先把matrix清掉
        imageView.baseMatrix = null;
        coverLayer.removeCoverLayer(MapType.OBSTACLE);
        if (!Objects.equals(mapName, "scan_map_name____temp")) {
            imageView.reset();
        }
        mapWidth = tileDrawable.getIntrinsicWidth();
        mapHeight = tileDrawable.getIntrinsicHeight();

        int inSampleSize = BitmapManager.getInSampleSize(mapWidth, mapHeight);
        if (inSampleSize != 1) {
            Matrix matrix = new Matrix();
            matrix.setScale(inSampleSize, inSampleSize);
            imageView.baseMatrix = matrix;
        }
        currentMapHeight = mapHeight;
        currentMapWidth = mapWidth;
        Debug.d("GsImageView", "inSampleSize:" + inSampleSize);
        Debug.d("GsImageView", "set mapHeight:" + mapHeight);
        Debug.d("GsImageView", "set mapWidth:" + mapWidth);
        Debug.d("GsImageView", "currentMapHeight:" + currentMapHeight);
        Debug.d("GsImageView", "currentMapWidth:" + currentMapWidth);
        syncMapDataImmediately();
        if (!Objects.equals(mapName, "scan_map_name____temp")) {
            getVirtualObstacleData();
        }
        if (isShowReferLayer) {
            initMapReferLayer();
        }
        //去除PinchImageView的内存引用
        final Drawable drawable = imageView.getDrawable();
        DhhKotlinKitKt.runOnBack(() -> {
            if (drawable instanceof TileDrawable) {
                ((TileDrawable) drawable).recycle();
            } else {
                if (drawable instanceof com.veldenia.gsview.huge.TileDrawable) {
                    ((com.veldenia.gsview.huge.TileDrawable) drawable).recycle();
                }
            }
            return Unit.INSTANCE;
        });
        imageView.setImageDrawable(tileDrawable);
    }

    /**
     * Ignores the drawable and always sets the same fixed light background behind the map.
     */
    private void extractMapColor(Drawable tileDrawable) {
        //默认背景不用取图片中值
        imageView.setBackgroundColor(Color.parseColor("#FFDEEBFF"));
    }

    /**
     * Each cover layer toggle adds or removes one MapType layer for the current mapName, so
     * mapName must be set before a layer is shown.
     */
    public void setShowLatentVirtual(boolean isShow) {
        if (isShow) {
            coverLayer.addCoverLayer(mapName, MapType.OBSTACLE);
        } else {
            coverLayer.removeCoverLayer(MapType.OBSTACLE);
        }
    }

    public void setShowReflectivityMap(boolean isShow) {
        if (isShow) {
            coverLayer.addCoverLayer(mapName, MapType.INTENSITY);
        } else {
            coverLayer.removeCoverLayer(MapType.INTENSITY);
        }
    }

    public void setShowSemanticMap(boolean isShow) {
        if (isShow) {
            coverLayer.addCoverLayer(mapName, MapType.SEMANTIC);
        } else {
            coverLayer.removeCoverLayer(MapType.SEMANTIC);
        }
    }

    public void isShowRecommendSafeArea(boolean isShow) {
        if (isShow) {
            coverLayer.addCoverLayer(mapName, MapType.HEATMAP);
        } else {
            coverLayer.removeCoverLayer(MapType.HEATMAP);
        }
    }

    public void isShowBeautifyMap(boolean isShow) {
        if (isShow) {
            coverLayer.addCoverLayer(mapName, MapType.BEAUTIFY);
        } else {
            coverLayer.removeCoverLayer(MapType.BEAUTIFY);
        }
    }

    /**
     * Stores the margin before the reference views are created, because their layout params read
     * moreMarginTop only once.
     */
    public void setShowReferLayer(boolean isShow, int moreMarginTop) {
        this.moreMarginTop = moreMarginTop;
        referLayerButtonSwitcher = isShow;
        setShowReferLayer(isShow);
    }

    public void setShowReferLayer(boolean isShow, boolean isShowReferButton) {
        referLayerButtonSwitcher = isShowReferButton;
        setShowReferLayer(isShow);
    }

    /**
     * Creates the reference views on first use. Showing the layer also forces the path and
     * auto-cover overlays on, and hiding it leaves them attached. The button follows the switch,
     * the panel follows isShow.
     */
    private void setShowReferLayer(boolean isShow) {
        isShowReferLayer = isShow;
        initMapReferLayer();
        //参考图层需要加载路径
        if (isShowReferLayer) {
            this.setPathView(true);
            this.setIsHaveRealtimeAutoCover(true);
        }
        if (referLayerButton != null) {
            referLayerButton.setVisibility(referLayerButtonSwitcher ? VISIBLE : GONE);
        }
        if (mMapLayerView != null) {
            mMapLayerView.setVisibility(isShowReferLayer ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Makes sure the panel exists and is visible, then hands the open or close decision to
     * MapLayerView.toggle.
     */
    public void toggleReferLayer() {
        if (!isShowReferLayer) {
            setShowReferLayer(true);
        }
        mMapLayerView.toggle();

    }


    public void setPointNavigate(boolean pointNavigate) {
        this.pointNavigate = pointNavigate;
    }

    /**
     * Attaches or detaches the laser overlay without touching the polling timer; use the
     * two-argument variant to start or stop polling as well.
     */
    public void setLaser(boolean isShow) {
        if (isLaser == isShow) {
            return;
        }
        isLaser = isShow;
        if (isShow) {
            addView(laserView);
        } else {
            removeView(laserView);
        }
    }

    /**
     * Redraws the laser points with the current image matrix so they line up with the map straight
     * away, without waiting for a pan or zoom.
     */
    private void setLaserBean(LaserPointBean laserBean) {
        laserView.setLaserBean(laserBean);
        laserView.setCanvasMatrix(imageView.getCurrentImageMatrix());
    }

    public void setPointViewClickable(boolean clickable) {
        this.pointViewClickable = clickable;
    }

    public void setGsImageViewListener(GsImageViewListener gsImageViewListener) {
        this.gsImageViewListener = gsImageViewListener;
    }

    public PinchImageView getImageView() {
        return imageView;
    }

    public Matrix getImageMatrix() {
        return imageView.getCurrentImageMatrix();
    }

    public void resetImageView() {
        imageView.reset();
    }

    /**
     * These overlay setters return early when nothing changes, since adding a view that already
     * has a parent throws IllegalStateException; a view added later is drawn above earlier ones.
     */
    public void setIsHaveRealtimeAutoCover(boolean isHaveRealtimeAutoCover) {
        if (isHaveRealtimeAutoCover == isRealtimeAutoCover) {
            return;
        }
        if (isHaveRealtimeAutoCover) {
            addView(realTimeAutoCoverView);
        } else {
            removeView(realTimeAutoCoverView);
        }
        isRealtimeAutoCover = isHaveRealtimeAutoCover;
    }

    public void setIsHaveSpecialAreaView(boolean isHaveSpecialAreaView) {
        if (isSpecialArea == isHaveSpecialAreaView) {
            return;
        }
        if (isHaveSpecialAreaView) {
            addView(mSpecialAreaView);
        } else {
            removeView(mSpecialAreaView);
        }
        isSpecialArea = isHaveSpecialAreaView;
    }

    public void setIsHaveCheckMapView(boolean isMapCheckView) {
        if (this.isMapCheckView == isMapCheckView) {
            return;
        }
        if (isMapCheckView) {
            addView(mMapCheckView);
        } else {
            removeView(mMapCheckView);
        }
        this.isMapCheckView = isMapCheckView;
    }

    public void setIsHaveParkingLockBatchView(boolean isParkingLockBatchView) {
        if (this.isParkingLockBatchView == isParkingLockBatchView) {
            return;
        }
        if (isParkingLockBatchView) {
            addView(mParkingLockBatchView);
        } else {
            removeView(mParkingLockBatchView);
        }
        this.isParkingLockBatchView = isParkingLockBatchView;
    }

    public void setIsHaveParkingLockView(boolean isParkingLock) {
        if (this.isParkingLockingView == isParkingLock) {
            return;
        }
        if (isParkingLock) {
            addView(mParkingLockingView);
        } else {
            removeView(mParkingLockingView);
        }
        this.isParkingLockingView = isParkingLock;
    }

    /**
     * Hands the auto-cover list to the overlay and re-aligns at once so the new data is drawn in
     * place.
     */
    public void setRealTimeAutoCover(List<RealTimeAutoCover> realTimeAutoCovers) {
        realTimeAutoCoverView.setData(realTimeAutoCovers);
        syncMapDataImmediately();
    }

    public void addRealTimeAutoCover(List<RealTimeAutoCover> realTimeAutoCovers) {
        realTimeAutoCoverView.addData(realTimeAutoCovers);
        syncMapDataImmediately();
    }

    /**
     * Returns 0 when no arrow marker exists; otherwise returns the arrow marker's angle.
     */
    public float getAngle() {
        if (coordinateView == null) {
            return 0;
        }
        return coordinateView.getAngle();
    }

    public void setAngle(float angle) {
        if (coordinateView == null) {
            return;
        }
        coordinateView.setAngle(angle);
    }

    public void setIsMultiRoute(boolean isMultiRoute) {
        if (this.isMultiRoute == isMultiRoute) {
            return;
        }
        this.isMultiRoute = isMultiRoute;
        if (isMultiRoute) {
            addView(gsRouteMultiLayout);
        } else {
            removeView(gsRouteMultiLayout);
        }
    }

    public GsRouteMultiLayout getGsRouteMultiLayout() {
        return gsRouteMultiLayout;
    }

    /**
     * The virtual obstacle view stays attached and only its visibility changes; its matrix is
     * pushed first so it is correct when it reappears. Enabling also removes and re-adds the mark
     * and parking lock views to raise them to the top, and disabling detaches both.
     */
    public void setIsVirtualObstacle(boolean isVirtualObstacle) {
        if (this.isVirtualObstacle == isVirtualObstacle) {
            return;
        }
        this.isVirtualObstacle = isVirtualObstacle;
        virtualObstacleView.setMatrix(imageView.getCurrentImageMatrix());
        virtualObstacleView.setVisibility(isVirtualObstacle ? View.VISIBLE : View.GONE);
        if (isVirtualObstacle) {
            //一键建图完成后，topView的位置不对 先remove之后在添加
            removeView(mMarkView);
            addView(mMarkView);

            removeView(mParkingLockingView);
            addView(mParkingLockingView);
        } else {
            removeView(mMarkView);
            removeView(mParkingLockingView);
        }

    }

    /**
     * Removing and re-adding raises the mark view above every other child; removing a view that is
     * not a child has no effect.
     */
    public void setIsMarkView(boolean isMarkView) {
        if (isMarkView) {
            //先移除再放上，会放置到最上层
            removeView(mMarkView);
            addView(mMarkView);
        } else {
            removeView(mMarkView);
        }
    }


    /**
     * Falls back to the application's map name when none is set, then adds the recorded path using
     * mapHeight for its y flip and redraws at once.
     */
    public void syncVirtualData(RecordPath recordPath) {
        if (mapName == null) {
            mapName = MainApplication.getInstance().getMapName();
        }
        virtualObstacleView.addRecordPath(recordPath, mapHeight);

        // 添加一个点的时候立马刷新界面
        syncMapDataImmediately();
    }

    /**
     * 自定义区域的绘制
     */
    public void syncVirtualDataCustomArea(RecordPath recordPath) {
        if (mapName == null) {
            mapName = MainApplication.getInstance().getMapName();
        }
        virtualObstacleView.addRecordPathCustomArea(recordPath, mapHeight);
        // 添加一个点的时候立马刷新界面
        syncMapDataImmediately();
    }

    public boolean getIsCostMapArea() {
        return isCostMapArea;
    }

    public void setIsCostMapArea(boolean isCostMapArea) {
        if (this.isCostMapArea == isCostMapArea) {
            return;
        }
        this.isCostMapArea = isCostMapArea;
        if (isCostMapArea) {
            addView(costMapAreaView);
        } else {
            removeView(costMapAreaView);
        }
    }

    /**
     * Skipped when the obstacle overlay is off; any earlier fetch is cancelled first. Obstacle
     * data and the road net are zipped, with road net errors replaced by an empty successful
     * response so the zip still emits. Next the elevator areas are fetched (errors give an empty
     * list), then the custom areas. onErrorReturn catches a failure anywhere upstream and
     * substitutes an empty custom area list, so the overlay is still marked complete.
     */
    private void getVirtualObstacleData() {
        if (!isVirtualObstacle) {
            return;
        }
        if (mapName == null) {
            mapName = MainApplication.getInstance().getMapName();
        }
        if (virtualObstacleSubscription != null) {
            virtualObstacleSubscription.unsubscribe();
        }
        mMarkView.initVirtualObstacles(mapName);
        final GsImageView gsImageView = this;
        virtualObstacleSubscription =
                Observable.zip(
                        mService.getVirtualObstacleData(mapName),
                        mService.getRoadNetPath(mapName).onErrorReturn(new Func1<Throwable, CommonResponseBean<RoadNetBean>>() {
                            @Override
                            public CommonResponseBean<RoadNetBean> call(Throwable throwable) {
                                return new CommonResponseBean<>(true, "", "", new RoadNetBean());
                            }
                        }), new Func2<CommonResponseBean<VirtualObstacleBean>, CommonResponseBean<RoadNetBean>, android.util.Pair<CommonResponseBean<VirtualObstacleBean>, CommonResponseBean<RoadNetBean>>>() {
                            @Override
                            public android.util.Pair<CommonResponseBean<VirtualObstacleBean>, CommonResponseBean<RoadNetBean>> call(CommonResponseBean<VirtualObstacleBean> virtualObstacleBeanCommonResponseBean, CommonResponseBean<RoadNetBean> roadNetBeanCommonResponseBean) {
                                return new android.util.Pair<>(virtualObstacleBeanCommonResponseBean, roadNetBeanCommonResponseBean);
                            }
                        }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(result -> {

                            // The parking lock view receives the raw payload, even when the
                            // response reports failure.
                            mParkingLockingView.setVirData(result.first.getData());
                            virtualObstacleSubscription = null;
                            if (result.first.isSuccessed()) {
                                VirtualObstacleBean data = result.first.getData();
                                if (data != null) {
                                    // After the y flip the full bean is added with type 0, and
                                    // then one clone per category is added, each with its
                                    // obstacles replaced by that category's list and tagged with
                                    // its own type code.
                                    data.fixY(mapHeight);

                                    data.setType(0);
                                    virtualObstacleView.addVirtualObstacleBean(data);

                                    //虚拟种类拆分
                                    VirtualObstacleBean cloneVD = data.clone();
                                    cloneVD.setObstacles(cloneVD.getSpecialObstacles());
                                    cloneVD.fixY(mapHeight);
                                    cloneVD.setType(401);
                                    virtualObstacleView.addVirtualObstacleBean(cloneVD);

                                    cloneVD = data.clone();
                                    cloneVD.setObstacles(cloneVD.getCarpets());
                                    cloneVD.fixY(mapHeight);
                                    cloneVD.setType(4);
                                    virtualObstacleView.addVirtualObstacleBean(cloneVD);

                                    cloneVD = data.clone();
                                    cloneVD.setObstacles(cloneVD.getEdges());
                                    cloneVD.fixY(mapHeight);
                                    cloneVD.setType(16);
                                    virtualObstacleView.addVirtualObstacleBean(cloneVD);

                                    cloneVD = data.clone();
                                    cloneVD.setObstacles(cloneVD.getDecelerations());
                                    cloneVD.fixY(mapHeight);
                                    cloneVD.setType(6);
                                    virtualObstacleView.addVirtualObstacleBean(cloneVD);

                                    cloneVD = data.clone();
                                    cloneVD.setObstacles(cloneVD.getDisplays());
                                    cloneVD.fixY(mapHeight);
                                    cloneVD.setType(5);
                                    virtualObstacleView.addVirtualObstacleBean(cloneVD);

                                    cloneVD = data.clone();
                                    cloneVD.setObstacles(cloneVD.getSlopes());
                                    cloneVD.fixY(mapHeight);
                                    cloneVD.setType(1);
                                    virtualObstacleView.addVirtualObstacleBean(cloneVD);


                                    cloneVD = data.clone();
                                    cloneVD.setObstacles(cloneVD.getHighlight());
                                    cloneVD.fixY(mapHeight);
                                    cloneVD.setType(7);
                                    virtualObstacleView.addVirtualObstacleBean(cloneVD);

                                    cloneVD = data.clone();
                                    cloneVD.setObstacles(cloneVD.getWhistle());
                                    cloneVD.fixY(mapHeight);
                                    cloneVD.setType(11);
                                    virtualObstacleView.addVirtualObstacleBean(cloneVD);

                                    cloneVD = data.clone();
                                    cloneVD.setObstacles(cloneVD.getAccessible());
                                    cloneVD.fixY(mapHeight);
                                    cloneVD.setType(9);
                                    virtualObstacleView.addVirtualObstacleBean(cloneVD);

                                    cloneVD = data.clone();
                                    cloneVD.setObstacles(cloneVD.getTempCarpet());
                                    cloneVD.fixY(mapHeight);
                                    cloneVD.setType(10);
                                    virtualObstacleView.addVirtualObstacleBean(cloneVD);

                                    cloneVD = data.clone();
                                    // Ground lamp circles are not added to the obstacle view; they
                                    // go to the GroundLampView layer of the layer layout.
                                    getLayerLayout().getLayer(GroundLampView.class).addMarkPointList(cloneVD.groundlamp.getCircles());

                                    //地灯


                                    cloneVD = data.clone();
                                    cloneVD.setObstacles(cloneVD.getExhibition());
                                    cloneVD.fixY(mapHeight);
                                    cloneVD.setType(12);
                                    virtualObstacleView.addVirtualObstacleBean(cloneVD);

                                    cloneVD = data.clone();
                                    cloneVD.setObstacles(cloneVD.getGlass());
                                    cloneVD.fixY(mapHeight);
                                    cloneVD.setType(100);
                                    virtualObstacleView.addVirtualObstacleBean(cloneVD);

                                    //窗户井道坎
                                    VirtualObstacleBean sillsVD = data.clone();
                                    sillsVD.setObstacles(cloneVD.getSills());
                                    sillsVD.fixY(mapHeight);
                                    sillsVD.setType(13);
                                    virtualObstacleView.addVirtualObstacleBean(sillsVD);


                                    // Lanes and junctions from the road net each become their own
                                    // obstacle bean with types -12 and -13.
                                    if (result.second.isSuccessed() && result.second.getData() != null) {
                                        VirtualObstacleBean roadNetVirtualObstacle = VirtualObstacleBean.create();
                                        roadNetVirtualObstacle.getObstacles().getRoadNetLineList().addAll(result.second.getData().getLane());
                                        roadNetVirtualObstacle.fixY(mapHeight);
                                        roadNetVirtualObstacle.setType(-12);
                                        virtualObstacleView.addVirtualObstacleBean(roadNetVirtualObstacle);
                                        if (restRoadNet) {
                                            RoadNetHelper.resetRoadNetList(roadNetVirtualObstacle.getObstacles().getRoadNetLineList());
                                        }

                                        roadNetVirtualObstacle = VirtualObstacleBean.create();
                                        roadNetVirtualObstacle.getObstacles().setRoadGSon(result.second.getData().getJunction());
                                        roadNetVirtualObstacle.fixY(mapHeight);
                                        roadNetVirtualObstacle.setType(-13);
                                        virtualObstacleView.addVirtualObstacleBean(roadNetVirtualObstacle);

                                    }
                                }
                            }
                        }).map(pair -> pair.first)
                        .flatMap(result -> {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("mapName", gsImageView.mapName);
                            return gsImageView.mService.fetchElevatorArea(map).map(bean -> bean.getData())
                                    .onErrorReturn(throwable -> new ArrayList<>());
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext((List<ElevatorArea> elevatorAreas) ->
                                gsImageView.virtualObstacleView.addElevatorAreas(elevatorAreas, gsImageView.mapHeight))
                        .subscribeOn(Schedulers.io())
                        .flatMap(new Func1<List<ElevatorArea>, Observable<CommonResponseBean<CustomAreaNetBean>>>() {
                            @Override
                            public Observable<CommonResponseBean<CustomAreaNetBean>> call(List<ElevatorArea> elevatorAreas) {
                                return mService.getCustomAreas(mapName);
                            }
                        })
                        .onErrorReturn(new Func1<Throwable, CommonResponseBean<CustomAreaNetBean>>() {
                            @Override
                            public CommonResponseBean<CustomAreaNetBean> call(Throwable throwable) {
                                return new CommonResponseBean<>(true, "", "", new CustomAreaNetBean(mapName, new ArrayList<>()));
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<CommonResponseBean<CustomAreaNetBean>>() {
                            @Override
                            public void onNext(CommonResponseBean<CustomAreaNetBean> customAreaNetBeanCommonResponseBean) {
                                // Custom area polygon points are flipped into image space in
                                // place: with mapHeight 800, a y of 150 becomes 650. An
                                // unsuccessful or empty response leaves an empty list, which
                                // clears the areas.
                                List<CustomArea> list = new ArrayList<>();
                                if (customAreaNetBeanCommonResponseBean.isSuccessed() && customAreaNetBeanCommonResponseBean.getData() != null && customAreaNetBeanCommonResponseBean.getData().getCustomAreas() != null) {
                                    list = customAreaNetBeanCommonResponseBean.getData().getCustomAreas();
                                    for (CustomArea customArea : list) {
                                        for (GridPositionBean gridPositionBean : customArea.getPolygons()) {
                                            gridPositionBean.setY(mapHeight - gridPositionBean.getY());
                                        }
                                    }
                                }

                                virtualObstacleView.setCustomAreas(list);
                                lastSyncTime = 0;
                                syncMapDataImmediately();
                            }

                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                                // compareAndSet only turns the completion flag from false to true,
                                // whether the chain completes or fails.
                                virtualObstacleView.isDataComplete.compareAndSet(false, true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                virtualObstacleView.isDataComplete.compareAndSet(false, true);
                            }
                        });


    }

    public VirtualObstacleView getVirtualObstacleView() {
        return virtualObstacleView;
    }

    public SpecialAreaView getSpecialAreaView() {
        return mSpecialAreaView;
    }

    public MarkView getmMarkView() {
        return mMarkView;
    }

    public MapCheckView getMapCheckView() {
        return mMapCheckView;
    }

    /**
     * Fetches slope marks and adds them with type 1; only a successful response triggers the
     * redraw.
     */
    public void getMarkSlopeData() {
        if (!isVirtualObstacle) {
            return;
        }
        if (mapName == null) {
            mapName = MainApplication.getInstance().getMapName();
        }

        mService.getMarkSlopeData(mapName).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResponseBean<VirtualObstacleBean>>() {
                    @Override
                    public void onNext(CommonResponseBean<VirtualObstacleBean> virtualObstacleBeanCommonResponseBean) {
                        if (virtualObstacleBeanCommonResponseBean.isSuccessed()) {
                            VirtualObstacleBean data = virtualObstacleBeanCommonResponseBean.getData();
                            if (data != null) {
                                data.fixY(mapHeight);
                                data.setType(1);
                                virtualObstacleView.addVirtualObstacleBean(data);  //坡度
                            }
                            lastSyncTime = 0;
                            syncMapDataImmediately();
                        }
                    }
                });
    }

    /**
     * Uses the application's current map name.
     */
    @Deprecated
    public void setMap(OnCommonReq onCommonReq, BaseView baseView) {
        setMap(MainApplication.getInstance().getMapName(), onCommonReq, baseView);
    }

    /**
     * 地图设置
     *
     * @param baseView    弹出BaseView 控制loading显示的
     */
    public Observable<String> setMap(String mapName, BaseView baseView) {
        this.mapName = mapName;
        if (baseView != null) {
            baseView.showLoadingDialog(false);
        }
        GsImageView gsImageView = this;
        return asyncGetTileDrawable(mapName).map(tileDrawable -> {
            gsImageView.setTileDrawable(tileDrawable);
            return "success";
        });
    }

    /**
     * Hides the robot icon, loads the tile, installs it, restarts the location stream, reports
     * success and dismisses the dialog, then unsubscribes after the first tile. On error the
     * callback and dialog are handled and the map is left as it was.
     */
    public void setMap(String mapName, OnCommonReq onCommonReq, BaseView baseView) {
        this.mapName = mapName;
        if (baseView != null) {
            baseView.showLoadingDialog(false);
        }
        locationView.setVisibility(View.INVISIBLE);
        asyncGetTileDrawable(mapName)
                .subscribe(new BaseSubscriber<TileDrawable>() {
                    @Override
                    public void onNext(TileDrawable tileDrawable) {
                        setTileDrawable(tileDrawable);
                        locationInfo();
                        if (onCommonReq != null) {
                            onCommonReq.onSuccess();
                        }
                        if (baseView != null) {
                            baseView.dismissDialog();
                        }
                        unsubscribe();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (onCommonReq != null) {
                            onCommonReq.onError();
                        }
                        if (baseView != null) {
                            baseView.dismissDialog();
                        }
                    }
                });
    }


    /**
     * Tells the layer layout the map name. For maps other than scan_map_name____temp, a separate
     * map info request runs alongside the returned tile load and sets mapId and the resolution,
     * with 0.05 on error. For the temp name, a cached file named after the md5 of the map name is
     * used when it exists.
     */
    public Observable<TileDrawable> asyncGetTileDrawable(String mapName) {
        layerLayout.setMap(mapName);
        if (!"scan_map_name____temp".equalsIgnoreCase(mapName)) {
            //获取地图分辨率
            final GsImageView gsImageView = this;
            mService.mapInfo(mapName, "")
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(mapListBeanCommonResponseBean -> gsImageView.mapId = mapListBeanCommonResponseBean.getData().getId())
                    .map(mapListBeanCommonResponseBean -> {
                        MapListBean data = mapListBeanCommonResponseBean.getData();
                        return data.getMapInfo().getResolution();
                    }).onErrorReturn(error -> {
                return 0.05;
            })
                    .doOnNext(resolution -> {
                        gsImageView.mapOriginalResolution = Float.parseFloat(String.valueOf(resolution));
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<Double>() {
                        @Override
                        public void onNext(Double resolution) {
                            // Turns metres per cell into whole cells per metre for the ruler and
                            // sweeper width: 0.05 gives 5, then 100 divided by 5 gives 20; 0.03
                            // gives 3, then 33 after truncation. The SDK's sweeper width is
                            // multiplied by that count.
                            int ddmm = (int) (resolution * 100); // 向下取整
                            ddmm = (int) (100.0F / ddmm); // 每米对应的栅格数
                            rulerView.setMapResolution(ddmm);
                            setSweeperWidth(GsCommSDK.INSTANCE.getSweeperWidth() * ddmm, ddmm);
                        }
                    });
            return getMapTileDrawable(mapName);
        } else {
            String bitmapCachePath = BitmapManager.GS_MAP_CACHE_PATH + DhhKotlinKitKt.md5(mapName);
            if (!FileUtil.isFileExistByPath(bitmapCachePath)) {
                return getMapTileDrawable(mapName);
            }
            return TileDrawable.asyncNewInstance(bitmapCachePath);
        }
    }

    /**
     * Resolves the map file path on an io thread, blocking on the first file GlideMapDrawable
     * emits, then builds the tile drawable from that path after switching to the main thread.
     */
    private Observable<TileDrawable> getMapTileDrawable(String mapName) {
        return Observable.fromCallable(() -> GlideMapDrawable.getFile(mapName, MapType.MAP).blockingFirst().getAbsolutePath())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(TileDrawable::asyncNewInstance);
    }


    /**
     * Only direct children implementing the interface receive the width, so overlays attached
     * afterwards do not get it until the next call.
     */
    @Override
    public void setSweeperWidth(float width, float resolution) {
        mapResolution = resolution;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof SweeperWidth4Path) {
                ((SweeperWidth4Path) view).setSweeperWidth(width, resolution);
            }
        }
    }

    /**
     * Besides attaching or detaching the overlay, registers the laser timer with TimerUtil at 1000
     * on show when openLaserTiemr is true, and always removes it on hide.
     */
    public void setLaser(boolean isShow, boolean openLaserTiemr) {
        if (isLaser == isShow) {
            return;
        }
        if (isShow) {
            addView(laserView);
            if (openLaserTiemr) {
                TimerUtil.getInstance().addTask(1000, laserTimer);
            }
        } else {
            removeView(laserView);
            TimerUtil.getInstance().removeTask(laserTimer);

        }
        isLaser = isShow;
    }

    public void setLocation(boolean isHasLocation) {
        setLocation(isHasLocation, true);
    }

    public View getLocationView() {
        return locationView;
    }

    // 设置地图之后设置定位
    public void setLocation(boolean isHasLocation, boolean isSyncMap) {
        if (this.isHasLocation == isHasLocation) {
            return;
        }
        this.isHasLocation = isHasLocation;
        if (isHasLocation) {
            locationInfo();
        } else {
            disposeLocationInfo();
        }
    }

    /**
     * Enabling starts polling camera points every second. Failed requests become empty beans,
     * which the filter drops because they have no grid hits. The chain completes after onDestory
     * sets isDestroy and is also bound to the view lifecycle. Turning the flag off ends the
     * subscription on its next emitted value.
     */
    public void setShowCameraLayer(boolean showCameraLayer) {
        if (isShowCameraLayer == showCameraLayer) return;
        isShowCameraLayer = showCameraLayer;
        Observable.interval(1, TimeUnit.SECONDS)
                .flatMap(new Func1<Long, Observable<LaserPointBean>>() {
                    @Override
                    public Observable<LaserPointBean> call(Long aLong) {
                        return mService.getCameraPoint()
                                .onErrorReturn(new Func1<Throwable, LaserPointBean>() {
                                    @Override
                                    public LaserPointBean call(Throwable throwable) {
                                        return new LaserPointBean();
                                    }
                                });
                    }
                }).filter(new Func1<LaserPointBean, Boolean>() {
            @Override
            public Boolean call(LaserPointBean cameraBean) {
                return cameraBean.getGridPhits() != null;
            }
        }).takeUntil(new Func1<LaserPointBean, Boolean>() {
            @Override
            public Boolean call(LaserPointBean aBoolean) {
                return isDestroy;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycle.with(this).<LaserPointBean>bindOnDestroy())
                .subscribe(new BaseSubscriber<LaserPointBean>() {
                    @Override
                    public void onNext(LaserPointBean cameraBean) {
                        if (isShowCameraLayer) {
                            laserView.setCameraBean(cameraBean);
                            laserView.invalidate();
                        } else {
                            unsubscribe();
                        }
                    }
                });
    }

    /**
     * Uses the throttled refresh, so the newly attached path view may wait for the next accepted
     * sync to get its matrix.
     */
    public void setPathView(boolean isPathView) {
        if (this.isPathView == isPathView) {
            return;
        }
        this.isPathView = isPathView;
        if (isPathView) {
            addView(pathView);
        } else {
            removeView(pathView);
        }
        syncMapData();
    }

    /**
     * Wraps each PathBean in one PathDataBean holding a single detail with that path's points, its
     * name and the current map size, then replaces the path view's data.
     */
    public void setPathViewData(List<PathBean> beans) {
        List<PathDataBean> datas = new ArrayList<>();
        for (PathBean pathBean : beans) {
            PathDataBean dataBean = new PathDataBean();
            datas.add(dataBean);

            List<PathDetailsBean> detailsBeen = new ArrayList<>();
            PathDetailsBean detailsBean = new PathDetailsBean();
            detailsBeen.add(detailsBean);
            detailsBean.setGridPosition(pathBean.getPointFList());
            dataBean.setData(detailsBeen);
            dataBean.setPathName(pathBean.getPathName());
            dataBean.setMapInfo(new MapInfoBean(mapHeight, mapWidth));
        }
        pathView.setPathDatas(datas);
        syncMapDataImmediately();
    }

    public void setMainPathViewData(List<PathDataBean> beans) {
        pathView.setPathDatas(beans);
        syncMapDataImmediately();
    }

    public void setLaserViewPathData(List<PathBean> beans) {
        laserView.setPathBeen(beans);
    }

    public void setReferLayerPathViewData(List<PathBean> beans) {
        referPathView.setReferPathData(beans);
    }

    public void addPathViewPoint(PointF bean) {
        pathView.addPoint(bean);
    }

    /**
     * Stops laser polling and the location stream; camera polling is ended separately through
     * onDestory.
     */
    public void stopTimer() {
        Debug.d("GsImageView", "stopTimer");
        TimerUtil.getInstance().removeTask(laserTimer);
        disposeLocationInfo();
    }

    /**
     * Only the location stream is tied to detachment; timers keep running until stopTimer or
     * onDestory.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        disposeLocationInfo();
    }

    /**
     * Showing the points overlay aligns it straight away, then syncs again so every other overlay
     * updates too.
     */
    public void setPointView(boolean isShow) {
        if (isPointView == isShow) {
            return;
        }
        isPointView = isShow;
        if (isShow) {
            addView(pointsView);
            changePoint(imageView);
        } else {
            removeView(pointsView);
        }
        syncMapDataImmediately();
    }

    /**
     * The matrix is pushed again 50 ms later, posted through pathView, so the dots are placed
     * after the points overlay has taken the new list.
     */
    public void setPointListBean(List<PositionListBean> bean) {
        pointsView.setPointListBean(bean, mapHeight);

        pathView.postDelayed(new Runnable() {
            @Override
            public void run() {
                //重新设置下矩阵，为了矫正圆点的位置
                pointsView.setMatrix(imageView.getCurrentImageMatrix());
            }
        }, 50);
    }

    public void addPointListBean(List<PositionListBean> bean) {
        pointsView.addPointListBean(bean, mapHeight);
        syncMapDataImmediately();
    }

    public int getMapHeight() {
        return mapHeight;
    }

    public int getMapWidth() {
        return mapWidth;
    }

    public boolean isShowNaviPointView() {
        return isShowNaviPointView;
    }

    public void setDottedLineView(boolean isShow) {
        if (isDottedLineView == isShow) {
            return;
        }
        isDottedLineView = isShow;
        if (isShow) {
            addView(dottedLineView);
        } else {
            removeView(dottedLineView);
        }
        syncMapData();
    }

    public void setDottedList(List<DottedLineView.DottedLineBean> dottedList) {
        dottedLineView.setDottedLinePoints(dottedList);
        syncMapDataImmediately();
    }

    public void setGsRouteGraphShowView(boolean isShow) {
        if (isGsRouteGraphShowView == isShow) {
            return;
        }
        isGsRouteGraphShowView = isShow;
        if (isShow) {
            addView(gsRouteGraphShowView);
        } else {
            removeView(gsRouteGraphShowView);
        }
        syncMapData();
    }

    public void setGsRouteGraphData(RouteMultiBean bean) {
        gsRouteGraphShowView.setRouteGraphBean(bean);
        syncMapDataImmediately();
    }

    public void setReferLayerGsRouteGraphData(RouteMultiBean bean) {
        referGsRouteGraphShowView.setRouteGraphBean(bean);
        syncMapDataImmediately();
    }

    public void setStaticMap(boolean isStaticMap) {
        this.isStaticMap = isStaticMap;
    }

    public LayerLayout getLayerLayout() {
        return layerLayout;
    }

    public CoverLayerView getCoverLayer() {
        return coverLayer;
    }

    public RulerView getRulerView() {
        return rulerView;
    }

    /**
     * 清除导航点
     */
    public void clearPointList() {
        if (pointList != null) {
            for (int i = pointList.size() - 1; i >= 0; i--) {
                CoordinateView pointView = pointList.get(i);
                if (pointView.getType() != 3) {
                    removeView(pointView);
                    pointList.remove(pointView);
                }
            }
        }
    }

    //点云数据校验复位地图
    public void mapCheck(RectF mapCheckRect) {
        imageView.reset();
        PointF pointf = new PointF(mapCheckRect.centerX(), mapCheckRect.centerY());
        float width = mapCheckRect.width();
        float height = mapCheckRect.height();
        PointF point2 = DegreeUtil.changeRelativePointF(0, 0, getCurrentImageMatrix());
        PointF point3 = DegreeUtil.changeRelativePointF(getWidth(), getHeight(), getCurrentImageMatrix());
        float fWidth = (point3.x - point2.x) / 2 / width;
        float fHeight = (point3.y - point2.y) / 2 / height;
        float scale = Math.min(fWidth, fHeight);
        imageView.scale((point3.x - point2.x) / 2, mapHeight - (point3.y - point2.y) / 2, scale);//缩放给中心点
        movePointToCenter(pointf);
    }

    /**
     * Clears data only in overlays that are currently attached, keeps type 3 markers, drops the
     * arrow marker reference and clears the layer layout and cover layers; virtual obstacles are
     * left in place.
     */
    public void clear() {
        if (pointList != null) {
            for (int i = pointList.size() - 1; i >= 0; i--) {
                CoordinateView pointView = pointList.get(i);
                if (pointView.getType() != 3) {
                    removeView(pointView);
                    pointList.remove(pointView);
                }

            }

        }

        if (isLaser) {
            laserView.setLaserBean(null);
            laserView.clearWalkedPath();
        }
        if (isMultiRoute) {
            gsRouteMultiLayout.setRouteGraphBean(new RouteMultiBean());
        }
        if (coordinateView != null) {
            coordinateView = null;
        }

        if (isPointView) {
            pointsView.setPointListBean(null, mapHeight);
        }

        if (isDottedLineView) {
            dottedLineView.setDottedLinePoints(new ArrayList<>());
        }
        if (isGsRouteGraphShowView) {
            gsRouteGraphShowView.setRouteGraphBean(new RouteMultiBean());
        }
        if (isPathView) {
            pathView.clear();
        }
        if (isRealtimeAutoCover) {
            realTimeAutoCoverView.clear();
            realTimeAutoCoverView.clearAdded();
        }
        if (isSpecialArea) {
            mSpecialAreaView.clear();
        }
        layerLayout.clear();
        coverLayer.clearCoverLayer();
    }

    /**
     * Needs the layer panel, which exists only after the reference layer has been enabled at least
     * once.
     */
    public boolean isShowPosition() {
        return mMapLayerView.isShowPosition();
    }

    public List<PositionListBean> getPositionListBeen() {
        return mMapLayerView.getPositionListBeen();
    }

    /**
     * Empty until the map info request in asyncGetTileDrawable has delivered an id.
     */
    public String getMapId() {
        return mapId == null ? "" : mapId;
    }

    /**
     * These lifecycle hooks only log.
     */
    public void onStart() {
        Debug.d("GsImageView", "onStart");
    }

    public void onResume() {
        Debug.d("GsImageView", "onResume");
    }

    public void onPause() {
        Debug.d("GsImageView", "onPause");
    }

    /**
     * Stops the laser timer and location stream, clears the camera flag so the camera poller
     * unsubscribes on its next value, destroys the laser view and sets isDestroy for the polling
     * takeUntil. Then it recycles the current drawable when it is the TileDrawable class imported
     * here, and disposes the RxBus listener.
     */
    public void onDestory() {
        stopTimer();
        Debug.d("GsImageView", "onDestory");
        isShowCameraLayer = false;
        laserView.onDestroy();
        isDestroy = true;
        //去除PinchImageView的内存引用
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof TileDrawable) {
            ((TileDrawable) drawable).recycle();
        }
        System.gc();
        if (mapReferenceDispose!=null && !mapReferenceDispose.isDisposed()){
            mapReferenceDispose.dispose();
        }
    }

    /**
     * Callbacks to the host: a map tap with the position PinchImageView reports, a tap on a
     * clickable marker, and the decision whether to intercept touch when the map is not static.
     */
    public interface GsImageViewListener {
        public void pointNavigate(PointF imagePointF);

        public void pointClick(CoordinateView bean);

        public boolean interceptEvent(MotionEvent ev);
    }

}
