/*
 * Lets the user edit one map's overlays. The user picks an area type, then draws lines, polygons
 * or circles by pressing add at a fixed crosshair while panning the map, records paths, places
 * deceleration rectangles or adds named points. initViews wires the map view, the presenter and
 * the pop-ups; setType, a MapEditView callback, switches the button layout for the chosen drawing
 * style; onClick dispatches every button press. isEdit, selectModeType, graphType and roadNetEdit
 * are shared state read across these handlers and by the helper listener classes. Saving rewrites
 * the deceleration entry and hands the obstacle list to the presenter; syncCleanMapData and
 * receiveCheckMapResult then lead to the check and save dialogs.
 */
package com.gs.gscontroler.mapmange.activity;

import android.content.Intent;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SpinnerAdapter;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;

import com.app.hubert.guide.model.RelativeGuide;
import com.billy.cc.core.component.CC;
import com.veldenia.commonutillib.rx.RxBus;
import com.veldenia.commonutillib.ui.dialog.TipsDialog;
import com.veldenia.commonutillib.ui.view.ViewsKt;
import com.veldenia.commonutillib.util.DeployModePostman;
import com.veldenia.commonutillib.util.DhhKotlinKitKt;
import com.veldenia.commonutillib.util.GsToastKt;
import com.veldenia.commonutillib.util.GuideUtilKt;
import com.veldenia.commonutillib.util.ScreenCompatKt;
import com.veldenia.gsdatalib.GsSDK;
import com.veldenia.gsview.data.decelerations.DecelerationsIconItem;
import com.veldenia.gsview.data.decelerations.MarkView;
import com.veldenia.gsview.data.decelerations.Mode;
import com.veldenia.gsview.data.decelerations.VoType;
import com.veldenia.easy.mapedit.RoadNetHelper;
import com.veldenia.map.GroundLampView;
import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseActivity;
import com.gs.gscontroler.base.MainApplication;
import com.gs.gscontroler.bean.PositionListBean;
import com.gs.gscontroler.bean.RoadNetBean;
import com.veldenia.gsview.kt.SpinnerBean;
import com.gs.gscontroler.bean.VirtualObstacleBean;
import com.gs.gscontroler.commonInter.OnCommonReq;
import com.gs.gscontroler.home.GsRockerChangeListener;
import com.gs.gscontroler.mapmange.CustomArea;
import com.gs.gscontroler.mapmange.MapCheckResult;
import com.gs.gscontroler.mapmange.SourceData;
import com.gs.gscontroler.mapmange.groundlockmanager.ParkingLockManagerActivity;
import com.gs.gscontroler.mapmange.obstaclesmanager.ObstaclesManagerActivity;
import com.gs.gscontroler.mapmange.presenter.MapEditPresenter;
import com.gs.gscontroler.mapmange.presneterImpl.MapEditPresenterImpl;
import com.gs.gscontroler.mapmange.service.RecordPath;
import com.gs.gscontroler.mapmange.view.MapEditView;
import com.gs.gscontroler.util.BitmapManager;
import com.gs.gscontroler.util.CollectionIntermediaryKt;
import com.gs.gscontroler.util.DegreeUtil;
import com.gs.gscontroler.util.DeployModeUtils;
import com.gs.gscontroler.util.KUtilsHelp;
import com.gs.gscontroler.view.CommonAddPointPop;
import com.gs.gscontroler.view.CommonPop;
import com.gs.gscontroler.view.CommonTitleBar;
import com.gs.gscontroler.view.CoordinateView;
import com.gs.gscontroler.view.GsImageView;
import com.gs.gscontroler.view.GsTextView;
import com.gs.gscontroler.view.MapEditRecordView;
import com.gs.gscontroler.view.ParkingLockView;
import com.gs.gscontroler.view.RoadLineSettingPopView;
import com.gs.gscontroler.view.RoadNetHelpPopView;
import com.gs.gscontroler.view.RockerView;
import com.gs.gscontroler.view.SpecialAreaView;
import com.gs.gscontroler.view.VirtalTypePopView;
import com.gs.gscontroler.view.VirtualObstacleView;
import com.gs.gscontroler.view.dialog.DecelerationsSettingDialog;
import com.gs.gscontroler.view.dialog.MapCheckDialog;
import com.gs.gscontroler.view.dialog.MapCheckTipsStepOneDialog;
import com.gs.gscontroler.view.dialog.MaterialProgressDialog;
import com.gs.gscontroler.view.dialog.MaterialSelectDialog;
import com.gs.gscontroler.view.seekbar.GsSeekBarInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import rx.functions.Action1;

@EActivity(R.layout.activity_map_edit)
public class MapEditActivity extends BaseActivity implements MapEditView {
    // normal virtual obstacle type
    public static final int ORDINARY_VIRTUALOBSTACLTYPE = 0;
    /**
     * Graph-type values, compared against graphType. They overlap the area-type values (LINE and
     * ORDINARY are 0, POLYGON and MARKSLOPETYPE are 1, RECT and CARPETS are 4), so a number's
     * meaning depends on which field it is compared with.
     */
    public static final int LINE = 0;
    public static final int POLYGON = 1;
    public static final int CIRCLE = 2;
    public static final int RECORD = 3;
    //    描点修坡度
    public static final int MARKSLOPETYPE = 1;
    //    原始地图
    public static final int RAWMAPTYPE = 2;
    /**
     * Shares the raw-map label with RAWMAPTYPE in setGraphicalText, but only RAWMAPTYPE opens the
     * fill pop-up on finish.
     */
    public static final int RAWMAPTYPEUNKNOWN = 3;
    public static final int RECT = 4;
    //    地毯
    public static final int CARPETS = 4;
    //    展示区域
    public static final int DISPLAYAREA = 5;
    //    减速区域
    public static final int DECELERATIONS = 6;
    //    高亮区域
    public static final int HIGHLIGHT = 7;
    //    电梯区域
    public static final int ELEVATOR = 8;
    public static final int ACCESSIBLE = 9;
    //    临时地毯
    public static final int TEMPCARPET = 10;
    //    哨音区域
    public static final int WHISTLE = 11;
    //    展览区域
    public static final int EXHIBITION = 12;
    //    门槛区域
    public static final int SILL = 13;
    //    闸机区域
    public static final int TURNSTILE = 14;
    //    玻璃门区域
    public static final int GLASS_DOOR = 15;
    //    边缘区域
    public static final int EDGES = 16;
    //    无法扫到的玻璃区域
    public static final int GLASS = 100;
    public static final int GROUNDLAMP = 101;
    //    special virtual obstacle type
    public static final int VIRTUALOBSTACLTYPE = 400;
    //    special obstacle type
    public static final int SPECIAL_VIRTUALOBSTACLTYPE = 401;
    /**
     * Road-net modes. A ROAD_EDIT menu entry is turned into RODA_SUB_LINE_EDIT by
     * setSelectVirtalData, and that sub-line mode snaps points through RoadNetHelper.
     */
    public static final int ROAD_EDIT = -11;
    public static final int RODA_SUB_LINE_EDIT = -12;
    public static final int RODA_SUB_CROSS_EDIT = -13;
    //    自定义区域
    public static final int CUSTOMAREA = 200;
    /**
     * Type of the obstacle entry that carries the deceleration rectangles; optimizationMapData and
     * checkMap refill it from mMarkView or append one.
     */
    public static final int RECTDECELERATIONS = 300;
    /**
     * Both a menu entry that opens the parking-lock manager and the type of the entry replaced by
     * addParkingLockData.
     */
    public static final int PARKINGLOCK = 402;
    /**
     * Heading preview shown while adding a point; null until showAddPointPop creates it, and read
     * by RobotModeCheckedListener.
     */
    CoordinateView coordinateView;
    /**
     * Offered on finish in raw-map mode; package-private because the fill and remove listeners
     * dismiss it.
     */
    CommonPop fillPop;
    @ViewById
    RelativeLayout rl_mapedit_container;
    @ViewById
    GsTextView tv_mapedit_select_graphical;
    @ViewById
    GsImageView iv_mapedit_map;
    @ViewById
    ImageView iv_mapedit_delete;
    @ViewById
    ImageView iv_obstacle_point_location;
    @ViewById
    RockerView rcv_mapedit_control;
    @ViewById
    ImageView iv_mapedit_restore;
    @ViewById
    MapEditRecordView ts_mrv_map_edit;
    @ViewById
    GsTextView fab_mapedit_add_point;
    @ViewById
    GsTextView fab_mapedit_finish;
    @ViewById
    GsTextView fab_mapedit_cancel;
    @ViewById
    GsTextView fab_mapedit_save;
    @ViewById
    GsTextView fab_mapedit_check_result;
    @ViewById
    RelativeLayout gc_rl_map_edit_select_mode;
    @ViewById
    ImageView gc_single_direction_help;
    @ViewById
    GsTextView gc_btn_decelerations_add;
    @ViewById
    AppCompatSpinner cs_mapedit_select_graphical;
    @ViewById
    AppCompatImageView gc_aiv_map_edit_custom_area_edit;
    @ViewById
    AppCompatSpinner cs_mapedit_select_mode;
    @ViewById
    GsTextView cs_mapedit_select_mode_title;
    @ViewById
    ImageView gc_edit_width;
    @ViewById
    CommonTitleBar ctb_title;
    /**
     * Add-point pop-up built in initAddPointPop; its seek bar turns coordinateView and its
     * checkbox drives RobotModeCheckedListener.
     */
    CommonAddPointPop mCommonAddPointPop;
    VirtalTypePopView virtalTypePopView;
    VirtualObstacleView mVirtualObstacleView;
    /**
     * Map being edited, taken from the intent extra; initViews also publishes it as the
     * application's editMapName, which destoryActivity clears.
     */
    @Extra
    String mapName = "";
    private ParkingLockView mParkingLockView;
    private SpecialAreaView mSpecialAreaView;
    private MarkView mMarkView;
    /**
     * Current area type from setType. Drawing start replaces VIRTUALOBSTACLTYPE with
     * ORDINARY_VIRTUALOBSTACLTYPE before passing it to setMarkMode.
     */
    private int selectModeType = LINE;
    /**
     * Drawing style from setType. It selects the branch in mViewAddPoint and updatePointLocation,
     * and the add-button text.
     */
    private int graphType = LINE;
    /**
     * True from the first add press until finish, cancel or a mode change; the listener classes
     * clear it too.
     */
    boolean isEdit = false;
    private DecelerationsSettingDialog decelerationsSettingDialog;
    private MapEditPresenter mPresenter;
    /**
     * Position marker last tapped; showDeleteDialog deletes it instead of a shape while it is set.
     */
    private CoordinateView clickCoordinateView;
    private boolean isCurrentMap;
    /**
     * Emitter from the layer view; setType calls it so the layer knows which overlay type may be
     * clicked.
     */
    private Action1<Integer> mSyncVirTypeEmit;
    /**
     * When true, road sub-line points snap to the center returned by RoadNetHelper; when false,
     * the raw crosshair point is used. Map movement, cancel and road-setting commits re-arm it; an
     * added point or a failed validity check clears it.
     */
    private boolean roadNetEdit = true;


    @AfterViews
    void initViews() {
        // The map being edited is the current map when its name equals GsSDK's current map name;
        // that flag feeds setLocation and the add-point pop-up.
        isCurrentMap = mapName.equals(GsSDK.INSTANCE.getCurrentMapName());
        // Created before setMap because the load callback and the listener setup below call into
        // the presenter.
        this.mPresenter = new MapEditPresenterImpl(this);
        MainApplication.getInstance().editMapName = mapName;
        rcv_mapedit_control.setRockerChangeListener(new GsRockerChangeListener());
        // On success the presenter loads its data and the parking-lock layer is taken from the map
        // view. onError does nothing, so mParkingLockView keeps its unset value after a failed
        // load.
        iv_mapedit_map.setMap(mapName, new OnCommonReq() {
            @Override
            public void onSuccess() {
                mPresenter.setData(mapName, null);
                mParkingLockView = iv_mapedit_map.getmParkingLockingView();
            }

            @Override
            public void onError() {

            }
        }, this);

        // Uses the mode bar's minimum height with the reference layer; lamp_mark_edit toggles this
        // layer later.
        iv_mapedit_map.setShowReferLayer(true, gc_rl_map_edit_select_mode.getMinimumHeight());
        mSyncVirTypeEmit = iv_mapedit_map.getmMapLayerView().syncVirType();
        iv_mapedit_map.setIsVirtualObstacle(true);
        iv_mapedit_map.setPointViewClickable(true);
        iv_mapedit_map.setPathView(true);
        iv_mapedit_map.getImageView().setCanFling(false);
        iv_mapedit_map.setLocation(isCurrentMap, true);
        iv_mapedit_map.setIsHaveRealtimeAutoCover(true);
        iv_mapedit_map.setIsHaveSpecialAreaView(true);

        mSpecialAreaView = iv_mapedit_map.getSpecialAreaView();


        mMarkView = iv_mapedit_map.getmMarkView();


        mVirtualObstacleView = iv_mapedit_map.getVirtualObstacleView();
        // When a custom area is finished, its params go as JSON to the component's parameter
        // screen. The listener registered with the presenter replaces the area's params in place
        // with the returned list.
        mVirtualObstacleView.setCustomAreaFinish((area) -> {
            String params = DhhKotlinKitKt.getGson().toJson(area.getParams());
            CC.obtainBuilder("PathAndPointManager")
                    .setActionName("CustomAreaParamsSettingActivity")
                    .addParam("params", params)
                    .build()
                    .call();
            mPresenter.setListener(list -> {
                area.getParams().clear();
                area.getParams().addAll(list);
            });
        });
        mVirtualObstacleView.setCanClick(true);

        // Tapping a position marker selects it and swaps its icon. Any later touch restores the
        // icon and clears the selection; interceptEvent returns false so the touch still reaches
        // the map.
        iv_mapedit_map.setGsImageViewListener(new GsImageView.GsImageViewListener() {
            @Override
            public void pointClick(CoordinateView view) {
                clickCoordinateView = view;
                clickCoordinateView.setMainImage(R.drawable.light_position);
                mVirtualObstacleView.resume(false);
            }

            @Override
            public boolean interceptEvent(MotionEvent ev) {

                if (clickCoordinateView != null) {
                    clickCoordinateView.resumeMainImage();
                    clickCoordinateView = null;
                }
                return false;
            }

            @Override
            public void pointNavigate(PointF point) {

            }
        });
        // Panning or zooming re-arms road snapping and, during drawing, drags the last shape point
        // along with the crosshair.
        iv_mapedit_map.getImageView().addOuterMatrixChangedListener((view) -> {
            roadNetEdit = true;
            if (isEdit) updatePointLocation();
        });
        cs_mapedit_select_graphical.setOnItemSelectedListener(mPresenter.initSelectGraphListener());
        // The selection is applied in order, with later steps overriding earlier ones: the first
        // menu entry by default, then the elevator entry if requested by the intent, then in
        // deploy mode the entry whose tag matches the current sub id.
        if (mPresenter.getVirtalData().size() > 0) {
            setSelectVirtalData(mPresenter.getVirtalData().get(0));
            checkFromSiteElevatorArea();

            //在部署模式下特殊处理
            if (DeployModePostman.INSTANCE.isDeployMode()) {
                List<SpinnerBean> beans = new ArrayList<>();
                beans.addAll(mPresenter.getVirtalData());
                beans.addAll(mPresenter.getSubVirtalData());
                String areaTag = DeployModeUtils.INSTANCE.mapToTag(DeployModePostman.INSTANCE.getCurrentSubId());

                for (int i = 0; i < beans.size(); i++) {
                    if (beans.get(i).getTag().equalsIgnoreCase(areaTag)) {
                        setSelectVirtalData(beans.get(i));
                        break;
                    }
                }
            }
        }
        // Must exist before showUpdate, update or dismissProgress are called. It has no cancel
        // button and cannot be dismissed by touch.
        materialProgressDialog = new MaterialProgressDialog(this);
        materialProgressDialog.setCancelable(false);
        materialProgressDialog.setCanceledOnTouchOutside(false);
        materialProgressDialog.setMyTitle(getString(R.string.updating_path));
        materialProgressDialog.setBtnCancelVisibility(false);
        // The record view reports start, stop with the recorded path, and offset changes; each
        // callback returns Unit because the listener takes Kotlin functions.
        ts_mrv_map_edit.setListener(() -> {
            startRecord();
            return Unit.INSTANCE;
        }, (RecordPath path) -> {
            stopRecord(path);
            return Unit.INSTANCE;
        }, (Integer offsetPosition) -> {
            mSpecialAreaView.ready(offsetPosition);
            return Unit.INSTANCE;
        });
        initFillPop();
        initAddPointPop();
        KUtilsHelp.INSTANCE.setLampMarkVisibility(this.findViewById(R.id.lamp_mark_edit));
        KUtilsHelp.INSTANCE.showVirtualWallConfig(this.findViewById(R.id.gc_tv_obstacles_manager));
    }

    /**
     * 如果是从站点电梯区域进入这里，需要选到电梯区域
     */
    private void checkFromSiteElevatorArea() {
        // The intent extra fromSiteElevatorArea defaults to false, so without it the selection is
        // left unchanged; with it, the first ELEVATOR entry wins.
        Intent intent = getIntent();
        boolean fromSiteElevatorArea = intent.getBooleanExtra("fromSiteElevatorArea", false);
        if (fromSiteElevatorArea) {
            for (int i = 0; i < mPresenter.getVirtalData().size(); i++) {
                SpinnerBean bean = mPresenter.getVirtalData().get(i);
                if (bean.getType() == ELEVATOR) {
                    setSelectVirtalData(bean);
                    break;
                }
            }
        }
    }

    @Override
    public boolean isCurrentMap() {
        return this.isCurrentMap;
    }

    /**
     * Both options share fillPop; the two listeners differ only in the argument passed to finish.
     */
    private void initFillPop() {
        Map<String, View.OnClickListener> popData = new HashMap<>();
        popData.put(getString(R.string.fill_area), new FillAreaClickListener(this));
        popData.put(getString(R.string.remove_area), new RemoveAreaClickListener(this));
        fillPop = new CommonPop(this, popData);
    }

    /**
     * 编辑中地图移动时，同步最后一个图形点的坐标
     */
    private void updatePointLocation() {
        // The crosshair position is computed once. Only LINE, POLYGON and CIRCLE move anything;
        // other graph types ignore map movement.
        PointF pointLocaction = getPointLocation();
        switch (graphType) {
            case LINE:
                // Road sub-lines use the float conversion, matching the points added through
                // mViewAddPoint.
                if (selectModeType == RODA_SUB_LINE_EDIT) {
                    PointF pointLocationF = getPointLocationF();
                    mVirtualObstacleView.setLastPolygonlinePointLation(pointLocationF.x, pointLocationF.y);
                } else {
                    mVirtualObstacleView.setLastPolygonlinePointLation(pointLocaction.x, pointLocaction.y);
                }
                break;
            case POLYGON:
                mVirtualObstacleView.setLastPolygonPointLocation(pointLocaction.x, pointLocaction.y);
                break;
            case CIRCLE:
                // For a circle, the crosshair sets the radius from the stored center rather than
                // moving a point.
                mVirtualObstacleView.setLastCircleRadius(pointLocaction.x, pointLocaction.y);
                break;
        }
    }

    @Override
    protected void onPause() {
        // Bitmap caches are dropped whenever the screen leaves the foreground.
        BitmapManager.getInstance().clearAllCache();
        super.onPause();
    }


    @Override
    public void onBackPressed() {
        // Back does not leave at once; only the sure button clears the road-net list and lets the
        // presenter run necessaryAction.
        MaterialSelectDialog materialSelectDialog = new MaterialSelectDialog(this);
        materialSelectDialog.show();
        materialSelectDialog.setTvTitle(getString(R.string.warn));
        materialSelectDialog.setTvContent(String.format(this.getString(R.string.After_you_exit_your_edit_will_not_be_saved), getString(R.string.edit)));
        materialSelectDialog.setSelectClick(new MaterialSelectDialog.SelectDialogClick() {
            @Override
            public void sureClick() {
                RoadNetHelper.resetRoadNetList(new ArrayList<>());
                mPresenter.necessaryAction();
            }

            @Override
            public void cancelClick() {

            }
        });
    }

    @Override
    public void cancelFinish() {
        finishActivity();
    }

    @Override
    public void showReloadMapDialog() {
        MaterialSelectDialog materialSelectDialog = new MaterialSelectDialog(this);
        // The dialog cannot be cancelled, so the user must either reinitialize or leave the
        // screen; cancel calls finish, which notifies the presenter first.
        materialSelectDialog.setCancelable(false);
        materialSelectDialog.show();
        materialSelectDialog.setTvTitle(getString(R.string.prompt));
        materialSelectDialog.setTvContent(getString(R.string.map_edit_reload_map));
        materialSelectDialog.setSelectClick(new MaterialSelectDialog.SelectDialogClick() {
            @Override
            public void sureClick() {
                mPresenter.initializeDirectly();
            }

            @Override
            public void cancelClick() {
                finish();
            }
        });
    }

    private void initAddPointPop() {
        // Built after isCurrentMap and mapName are set in initViews, since both are passed in.
        mCommonAddPointPop = new CommonAddPointPop(this, this.isCurrentMap, this.mapName);
        mCommonAddPointPop.getSeekbar().setGsSeekBarInterface(new GsSeekBarInterface() {
            @Override
            public void changePosition(float progress) {
                // Seek-bar progress is used directly as the heading angle of the preview.
                coordinateView.setAngle(progress);
            }
        });
        mCommonAddPointPop.getCheckBox().setOnCheckedChangeListener(new RobotModeCheckedListener(this));
        mCommonAddPointPop.setOnSureBtnClickListener(new CommonAddPointPop.OnSureBtnClickListener() {
            @Override
            public void onSureBtnClick(int mTypePosition, boolean checked, String positionName) {
                // The point is taken at the crosshair tip with the preview's current angle. gridX
                // is truncated to int and gridY is flipped against the map height.
                PointF pointLocation = getPointLocation();
                PositionListBean positionListBean = new PositionListBean();
                positionListBean.setAngle(coordinateView.getAngle());
                positionListBean.setGridX((int) pointLocation.x);
                // Flips the vertical axis: with a map height of 500 and a crosshair y of 120.7,
                // gridY is 500 - 120 = 380.
                positionListBean.setGridY(iv_mapedit_map.getMapHeight() - (int) pointLocation.y);
                positionListBean.setMapName(mapName);
                positionListBean.setName(positionName);
                positionListBean.setType(mTypePosition);
                positionListBean.setLoraAddress(mCommonAddPointPop.getLoraAddress());
                //点类型
                if (mTypePosition == 0) {
                    if (checked)
                        mPresenter.addInitCurrentPosition(positionListBean);
                    else
                        mPresenter.addInitPoint(positionListBean);
                    //导航点
                } else {
                    if (checked)
                        mPresenter.addCurrentPosition(positionListBean);
                    else
                        mPresenter.addNaviPoint(positionListBean);
                }
            }
        });

        mCommonAddPointPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Resetting the angle on dismiss means the next point starts facing 0 again.
                coordinateView.setAngle(0);
                coordinateView.setVisibility(View.INVISIBLE);
            }
        });
    }


    public void showAddPointPop() {
        // The same action opens and closes the pop-up.
        if (mCommonAddPointPop.isShowing()) {
            mCommonAddPointPop.dismiss();
        } else {
            // The heading preview is created once, at the crosshair's tip where the point is taken.
            if (coordinateView == null) {
                coordinateView = new CoordinateView(this, R.drawable.green_position);
                // The preview is placed at the crosshair tip, the horizontal middle of the bottom
                // edge, which is where getPointLocation samples.
                coordinateView.setLocationX(iv_obstacle_point_location.getX() + iv_obstacle_point_location.getWidth() / 2);
                coordinateView.setLocationY(iv_obstacle_point_location.getY() + iv_obstacle_point_location.getHeight());
                coordinateView.setShowArrow(true);
                rl_mapedit_container.addView(coordinateView);
            }
            coordinateView.setVisibility(View.VISIBLE);
            // Rotates the preview by the map's current rotation so the heading matches the
            // displayed map.
            coordinateView.setMatrixRotateAngle(DegreeUtil.getMatrixRotateAngle(iv_mapedit_map.getImageMatrix()));
            mCommonAddPointPop.showAsDropDown(ctb_title);
        }
    }

    @Click({R.id.fab_mapedit_add_point,
            R.id.fab_mapedit_save,
            R.id.fab_mapedit_cancel,
            R.id.fab_mapedit_finish,
            R.id.cs_mapedit_select_mode_title,
            R.id.iv_mapedit_delete,
            R.id.iv_mapedit_restore,
            R.id.gc_tv_obstacles_manager,
            R.id.gc_single_direction_help,
            R.id.gc_aiv_map_edit_custom_area_edit,
            R.id.gc_btn_decelerations_add,
            R.id.gc_edit_width,
            R.id.fab_mapedit_check_result,
            R.id.lamp_mark_edit
    })
    void onClick(View view) {
        // Computed for every button even though only add uses it directly.
        PointF pointLocation = getPointLocation();
        switch (view.getId()) {
            //添加新点
            case R.id.fab_mapedit_add_point:
                // RectF.contains includes the left and top edges but not the right and bottom, and
                // is false for a zero-size map. On a 400 by 300 map, x 400 is rejected while x 0
                // is accepted.
                if (!new RectF(0, 0, iv_mapedit_map.getMapWidth(), iv_mapedit_map.getMapHeight()).contains(pointLocation.x, pointLocation.y)) {
                    GsToastKt.infoToast(getString(R.string.gc_str_map_edit_add_out_map));
                    return;
                }
                if (!isEdit) {
                    isEdit = true;
                    // The generic virtual-obstacle entry is drawn as the ordinary type, and the
                    // field keeps that value afterwards.
                    if (selectModeType == VIRTUALOBSTACLTYPE) {
                        selectModeType = ORDINARY_VIRTUALOBSTACLTYPE;
                    }
                    mVirtualObstacleView.setMarkMode(selectModeType);
                    showOndoAndFinish();
                    mViewAddPoint(pointLocation, true);
                } else {
                    //圆只用第一个点确定位置，第二个点确定半径
                    if (graphType == CIRCLE) {
                        mVirtualObstacleView.finish(selectModeType);
                        isEdit = false;
                        hideOndoAndFinish();
                    } else {
                        mViewAddPoint(pointLocation, false);
                    }
                }
                break;
            //保存数据
            case R.id.fab_mapedit_save:
                optimizationMapData();
                break;
            //取消添加操作
            case R.id.fab_mapedit_cancel:
                // When ondo returns false, drawing ends; otherwise the shape stays open with the
                // add and cancel buttons visible.
                if (!mVirtualObstacleView.ondo()) {
                    isEdit = false;
                    hideOndoAndFinish();
                }
                roadNetEdit = true;
                break;

            case R.id.fab_mapedit_finish:
                //完成操作
                if (selectModeType == RAWMAPTYPE) {
                    fillPop.showPop(ctb_title);
                } else if (selectModeType == RODA_SUB_LINE_EDIT) {
                    PointF pointLocationF = getPointLocationF();
                    // Snapping runs on the io scheduler and the result is handled on the main
                    // thread, so the shape closes asynchronously after the press.
                    RoadNetHelper.INSTANCE.getMapCenterPoint(pointLocationF).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .filter((PointF center) -> new RectF(0, 0, iv_mapedit_map.getMapWidth(), iv_mapedit_map.getMapHeight()).contains(center.x, center.y))
                            .map((PointF newPoint) -> {
                                        // roadNetEdit is read when the result arrives, not when
                                        // the button was pressed.
                                        if (roadNetEdit) {
                                            return newPoint;
                                        }
                                        return pointLocationF;
                                    }
                            )
                            .subscribe((PointF newPointF) -> {
                                // When the point was snapped, the map is recentred on it so the
                                // crosshair sits on the point used.
                                if (!newPointF.equals(pointLocationF)) {
                                    iv_mapedit_map.movePoint2CenterF(newPointF);
                                }
                                // A rejected final point leaves the line open and switches the
                                // next attempt to the raw crosshair point.
                                if (!mVirtualObstacleView.checkNewPolylineValid(newPointF, false, true, roadNetEdit)) {
                                    roadNetEdit = false;
                                    return;
                                }
                                mVirtualObstacleView.setLastPolygonlinePointLation(newPointF.x, newPointF.y);
                                mVirtualObstacleView.finish(selectModeType);
                                // After closing, the settings dialog opens only when the view
                                // reports the sub-line type as selected and has a selected road
                                // line.
                                if (mVirtualObstacleView.checkSelect(RODA_SUB_LINE_EDIT)) {
                                    if (mVirtualObstacleView.getSelectRoadLine() != null)
                                        showRoadSettingDialog();
                                }
                                isEdit = false;
                                hideOndoAndFinish();
                            });
                } else {
                    mVirtualObstacleView.finish(selectModeType);
                    isEdit = false;
                    hideOndoAndFinish();
                }
                break;
            //删除点或虚拟障碍物
            case R.id.iv_mapedit_delete:
                // A tapped marker takes precedence over a selected shape in the delete dialog.
                if (clickCoordinateView != null || mVirtualObstacleView.isSelect()) {
                    showDeleteDialog();
                } else {
                    showSeletDialog(getString(R.string.please_select_a_graph_by_clicking_or_draggi_the_map));
                }
                break;
            case R.id.iv_mapedit_restore:
                mPresenter.restore();
                break;
            case R.id.lamp_mark_edit:
                // Toggles the reference layer, then opens the lamp-mark editor in another
                // component with the map name in a bundle.
                iv_mapedit_map.toggleReferLayer();
                Bundle bundle = new Bundle();
                bundle.putString("mapname", mapName);
                CC.obtainBuilder("polishercomponent")
                        .setContext(this)
                        .setActionName("polishermapeditactivity")
                        .addParam("bundle", bundle)
                        .build()
                        .call();
                break;
            case R.id.cs_mapedit_select_mode_title:
                // A new pop-up is built on each press and filled with the top-level entries.
                virtalTypePopView = new VirtalTypePopView(this);
                virtalTypePopView.setData(mPresenter.getVirtalData());
                virtalTypePopView.setOnItemClickListener(new VirtalTypePopView.OnItemClickListener() {
                    @Override
                    public void itemClick(SpinnerBean bean, int[] location, int position) {
                        List<SpinnerBean> subData = new ArrayList<>();
                        // Virtual-obstacle and road entries open a sub list; parking lock leaves
                        // the screen for its manager; other entries get an empty sub list.
                        if (bean.getType() == VIRTUALOBSTACLTYPE) {
                            subData = mPresenter.getVirTypeData();
                        } else if (bean.getType() == ROAD_EDIT) {
                            subData = mPresenter.getSubVirtalData();
                        } else if (bean.getType() == PARKINGLOCK) {
                            // Posts the current obstacle list paired with the parking-lock data
                            // under the key virData, then starts the manager and closes the menu
                            // without changing the mode.
                            Intent intent = new Intent(MapEditActivity.this, ParkingLockManagerActivity.class);
                            intent.putExtra("mapName", mapName);
                            RxBus.INSTANCE.postStick("virData", new Pair<>(mVirtualObstacleView.getVirtualObstacleBeen(), mParkingLockView.getParkingLockData()));
                            startActivity(intent);
                            virtalTypePopView.dismiss();
                            return;
                        }
                        int visibility = View.INVISIBLE;
                        // The sub list is visible for road editing, and for virtual obstacles only
                        // when KUtilsHelp reports a 75 robot.
                        if (ROAD_EDIT == bean.getType() || (bean.getType() == VIRTUALOBSTACLTYPE && KUtilsHelp.INSTANCE.isRobot75()))
                            visibility = View.VISIBLE;
                        virtalTypePopView.setSubData(subData, visibility, location, position);
                        if (ROAD_EDIT != bean.getType() || bean.getType() != VIRTUALOBSTACLTYPE)
                            setSelectVirtalData(bean);
                        // The width button shows only for road sub-lines and decelerations; its
                        // resulting visibility also drives the custom-area edit button, and the
                        // help icon shows for road sub-lines and crossings.
                        gc_edit_width.setVisibility(RODA_SUB_LINE_EDIT != bean.getType() && DECELERATIONS != bean.getType() ? View.GONE : View.VISIBLE);
                        ViewsKt.visibleGoneViews(gc_edit_width.getVisibility() == View.GONE,
                                new AppCompatImageView[]{gc_aiv_map_edit_custom_area_edit});
                        gc_single_direction_help.setVisibility(RODA_SUB_LINE_EDIT == bean.getType() || RODA_SUB_CROSS_EDIT == bean.getType() ? View.VISIBLE : View.INVISIBLE);
                    }
                });
                virtalTypePopView.showAsDropDown(cs_mapedit_select_mode_title, 0, -100);
                break;
            case R.id.gc_edit_width:
                // In deceleration mode the button sizes the current deceleration mark. An idle or
                // missing mark only shows a tip.
                if (selectModeType == DECELERATIONS) {
                    if (mMarkView.getCurrentMarkItem() != null && mMarkView.getCurrentMarkItem() instanceof DecelerationsIconItem) {
                        if (mMarkView.getCurrentMarkItem().getMode() == Mode.idle) {
                            TipsDialog.Companion.create(this).twoButton(false).content(getString(R.string.gc_str_map_edit_decelerations_tips)).show();
                            return;
                        }
                        // The settings dialog is created once and reused; its callback applies the
                        // size using the map's original resolution.
                        if (decelerationsSettingDialog == null) {
                            decelerationsSettingDialog = new DecelerationsSettingDialog(this, (widthPt, heightPt) -> {
                                mMarkView.setDecelerationsSize(widthPt, heightPt, iv_mapedit_map.mapOriginalResolution);
                                return Unit.INSTANCE;
                            });
                        }
                        decelerationsSettingDialog.show();
                    } else {
                        TipsDialog.Companion.create(this).twoButton(false).content(getString(R.string.gc_str_map_edit_decelerations_tips)).show();
                    }
                } else {
                    // Outside deceleration mode the button edits the selected road line, and needs
                    // one to be selected.
                    if (mVirtualObstacleView.getSelectRoadLine() == null) {
                        showSeletDialog(getString(R.string.gc_check_road_tips));
                    } else {
                        showRoadSettingDialog();
                    }
                }
                break;
            case R.id.fab_mapedit_check_result:
                //为MapCheck事件
                receiveCheckMapResult(mPresenter.getSaveData(), true);
                break;
            case R.id.gc_single_direction_help:
                RoadNetHelpPopView roadNetHelpPopView = new RoadNetHelpPopView(this);
                roadNetHelpPopView.showAtLocation(gc_single_direction_help, Gravity.CENTER, 0, 0);
                break;
            case R.id.gc_btn_decelerations_add:
                // Adds a new deceleration mark with its icon item to the mark view.
                mMarkView.addMarkItem(VoType.decelerations, new DecelerationsIconItem());
                break;
            case R.id.gc_tv_obstacles_manager:
                Intent intent = new Intent(MapEditActivity.this, ObstaclesManagerActivity.class);
                intent.putExtra("mapName", mapName);
                // The obstacle list is posted under virData before the manager screen starts.
                RxBus.INSTANCE.postStick("virData",
                        mVirtualObstacleView.getVirtualObstacleBeen());
                startActivity(intent);
                break;
            case R.id.gc_aiv_map_edit_custom_area_edit:
                // Without a selected custom area only a warning is shown. Otherwise the same
                // parameter round trip as in initViews is started.
                CustomArea customArea = mVirtualObstacleView.getSelectCustomArea();
                if (customArea == null) {
                    showCustomAreaSelectDialog();
                } else {
                    String params = DhhKotlinKitKt.getGson().toJson(customArea.getParams());
                    CC.obtainBuilder("PathAndPointManager")
                            .setActionName("CustomAreaParamsSettingActivity")
                            .addParam("params", params)
                            .build()
                            .call();
                    mPresenter.setListener((listener -> {
                        customArea.getParams().clear();
                        customArea.getParams().addAll(listener);
                    }));

                }
                break;
        }
    }

    @Override
    public void receiveCheckMapResult(MapCheckResult mapCheckResult, boolean onlyCheckMapResult) {
        // A null result or null list is ignored.
        if (mapCheckResult == null || mapCheckResult.getCheckResult() == null)
            return;
        // Any finding opens the check dialog, whose action saves all obstacles and custom areas. A
        // clean result, unless only checking, asks for confirmation in a dialog that cannot be
        // dismissed and saves on sure.
        if (mapCheckResult.getCheckResult().size() > 0) {
            MapCheckDialog mapCheckDialog = new MapCheckDialog(this,
                    this.mapName, mapCheckResult,
                    () -> mPresenter.saveAll(mVirtualObstacleView.getVirtualObstacleBeen(), mVirtualObstacleView.getCustomAreas()));
            mapCheckDialog.show();
        } else {
            if (!onlyCheckMapResult) {
                TipsDialog dialog = TipsDialog.Companion.create(this).content(getString(R.string.gc_str_map_check_no_abnormal))
                        .twoButton(false).setSureClickListener(sureDialog -> {
                            mPresenter.saveAll(mVirtualObstacleView.getVirtualObstacleBeen(),
                                    mVirtualObstacleView.getCustomAreas());
                            return Unit.INSTANCE;
                        });
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }
    }

    private void showCustomAreaSelectDialog() {
        MaterialSelectDialog materialSelectDialog = new MaterialSelectDialog(this);
        materialSelectDialog.show();
        materialSelectDialog.setTvTitle(getString(R.string.warn));
        materialSelectDialog.setBtnCancelVisiable(View.GONE);
        materialSelectDialog.setTvContent(getString(R.string.gc_str_map_edit_custom_params_tips));
    }


    private void optimizationMapData() {
        // Before optimizing, every RECTDECELERATIONS entry gets fresh rectangles from the mark
        // view. If none exists, one is appended so the marks are always sent.
        List<VirtualObstacleBean> virtualObstacleBeans = mVirtualObstacleView.getVirtualObstacleBeen();
        boolean needChange = false;
        for (VirtualObstacleBean virtualObstacleBean : virtualObstacleBeans) {
            if (virtualObstacleBean.getType() == RECTDECELERATIONS) {
                needChange = true;
                break;
            }
        }
        if (needChange) {
            for (VirtualObstacleBean virtualObstacleBean : virtualObstacleBeans) {
                if (virtualObstacleBean.getType() == RECTDECELERATIONS) {
                    VirtualObstacleBean.ObstaclesBean obstaclesBean = new VirtualObstacleBean.ObstaclesBean();
                    obstaclesBean.setRectanglesWithIcon(mMarkView.getMarkNetData());
                    virtualObstacleBean.setObstacles(obstaclesBean);
                }
            }
        } else {
            VirtualObstacleBean virtualObstacleBean = new VirtualObstacleBean();
            virtualObstacleBean.setType(RECTDECELERATIONS);
            VirtualObstacleBean.ObstaclesBean obstaclesBean = new VirtualObstacleBean.ObstaclesBean();
            obstaclesBean.setRectanglesWithIcon(mMarkView.getMarkNetData());
            virtualObstacleBean.setObstacles(obstaclesBean);
            virtualObstacleBeans.add(virtualObstacleBean);
        }

        // The list goes through the presenter's preprocessing before optimization.
        mPresenter.optimizationMapData(mPresenter.preprocessing(virtualObstacleBeans));
    }

    private void checkMap() {
        List<VirtualObstacleBean> virtualObstacleBeans = mVirtualObstacleView.getVirtualObstacleBeen();
        boolean needChange = false;
        for (VirtualObstacleBean virtualObstacleBean : virtualObstacleBeans) {
            if (virtualObstacleBean.getType() == RECTDECELERATIONS) {
                needChange = true;
                break;
            }
        }
        if (needChange) {
            for (VirtualObstacleBean virtualObstacleBean : virtualObstacleBeans) {
                if (virtualObstacleBean.getType() == RECTDECELERATIONS) {
                    VirtualObstacleBean.ObstaclesBean obstaclesBean = new VirtualObstacleBean.ObstaclesBean();
                    // Same refresh as in optimizationMapData, but the rectangles pass through
                    // relativelyCenterToLT first.
                    obstaclesBean.setRectanglesWithIcon(mMarkView.relativelyCenterToLT(mMarkView.getMarkNetData()));
                    virtualObstacleBean.setObstacles(obstaclesBean);
                }
            }
        } else {
            VirtualObstacleBean virtualObstacleBean = new VirtualObstacleBean();
            virtualObstacleBean.setType(RECTDECELERATIONS);
            VirtualObstacleBean.ObstaclesBean obstaclesBean = new VirtualObstacleBean.ObstaclesBean();
            obstaclesBean.setRectanglesWithIcon(mMarkView.relativelyCenterToLT(mMarkView.getMarkNetData()));
            virtualObstacleBean.setObstacles(obstaclesBean);
            virtualObstacleBeans.add(virtualObstacleBean);
        }
        // The first check dialog offers two paths: run the map check on the preprocessed list, or
        // save everything without checking.
        new MapCheckTipsStepOneDialog(this, () -> {
            MapEditActivity.this.mPresenter.checkMap(MapEditActivity.this.mPresenter.preprocessing(MapEditActivity.this.mVirtualObstacleView.getVirtualObstacleBeen()),
                    MapEditActivity.this.mVirtualObstacleView.getVirtualObstacleBeen(),
                    MapEditActivity.this.mVirtualObstacleView.getCustomAreas());
        }, () -> {
            MapEditActivity.this.mPresenter.saveAll(MapEditActivity.this.mVirtualObstacleView.getVirtualObstacleBeen(),
                    MapEditActivity.this.mVirtualObstacleView.getCustomAreas());
        }).show();

    }

    public void showRoadSettingDialog() {
        // Callers check that a road line is selected; the dialog opens prefilled with its width,
        // edge distance and direction.
        RoadNetBean.RoadNetLineBean line = mVirtualObstacleView.getSelectRoadLine();
        RoadLineSettingPopView roadLineSettingPopView = new RoadLineSettingPopView(this);
        roadLineSettingPopView.setData(line.width, line.edge_dis, line.bidirectional);
        roadLineSettingPopView.setOnCommitListener(new RoadLineSettingPopView.OnCommitListener() {
            @Override
            public void onCommitClick(double width, double edge_dis, boolean isBidirectional) {
                // The committed values are stored in RoadNetHelper's static fields as well as
                // applied to the selected line, and road snapping is re-armed.
                RoadNetHelper.ROAD_NET_WIDTH = width;
                RoadNetHelper.ROAD_NET_EDGEDIS = edge_dis;
                RoadNetHelper.ROAD_NET_DIRECTION = isBidirectional;
                mVirtualObstacleView.editLine(width, edge_dis, isBidirectional);
                roadNetEdit = true;
            }
        });
        roadLineSettingPopView.showAtLocation(gc_edit_width, Gravity.CENTER, 0, 0);
    }

    private void setSelectVirtalData(SpinnerBean bean) {
        // The road menu entry is mapped to the sub-line mode before it reaches the presenter and
        // the graphical adapter.
        int type = bean.getType() == ROAD_EDIT ? RODA_SUB_LINE_EDIT : bean.getType();
        mPresenter.setType(type);
        cs_mapedit_select_mode_title.setText(bean.getStrResouceId());
        setGraphicalAdapter(mPresenter.initGraphicalAdapter(type));

        // In the other_area sub mode, a guide points at the mode title with margins converted from
        // pt to px.
        if (DeployModePostman.INSTANCE.getCurrentSubId().equals("other_area")) {
            RelativeGuide.MarginInfo margin = new RelativeGuide.MarginInfo();
            margin.topMargin = ScreenCompatKt.pt2pxInt(96);
            margin.leftMargin = ScreenCompatKt.pt2pxInt(40);
            GuideUtilKt.showGuide(this,
                    new String[]{getStr(R.string.choose_map_area)},
                    new String[]{"GUIDE_LABEL_OTHER_AREA_STEP1"},
                    new Integer[]{5},
                    new RelativeGuide.MarginInfo[]{margin},
                    new View[]{cs_mapedit_select_mode_title});
        }
    }

    /**
     * 元数据清洗完成回调
     */
    @Override
    public void syncCleanMapData(SourceData sourceData) {
        // Copies the obstacles of the first RODA_SUB_LINE_EDIT entry in the cleaned data into the
        // first such entry on screen. The labelled break leaves both loops after one copy, so
        // later road entries are untouched.
        setValitLine: {
            for (VirtualObstacleBean bean : mVirtualObstacleView.getVirtualObstacleBeen()) {
                if (bean.getType() == RODA_SUB_LINE_EDIT) {
                    for (VirtualObstacleBean innerBean : sourceData.getObstacles()) {
                        if (innerBean.getType() == RODA_SUB_LINE_EDIT) {
                            bean.setObstacles(innerBean.getObstacles());
                            break setValitLine;
                        }
                    }
                }
            }
        }
        // Redraws with the cleaned road lines, then starts the check flow.
        mVirtualObstacleView.invalidate();
        checkMap();
    }

    @Override
    public void syncCheckStatus() {
        // The check-result button is hidden when there is no saved data, no result list or an
        // empty one.
        if (mPresenter.getSaveData() == null || mPresenter.getSaveData().getCheckResult() == null || mPresenter.getSaveData().getCheckResult().size() == 0) {
            fab_mapedit_check_result.setVisibility(View.GONE);
        } else {
            fab_mapedit_check_result.setVisibility(View.VISIBLE);
        }
    }


    private void showSeletDialog(String content) {
        final MaterialSelectDialog materialSelectDialog = new MaterialSelectDialog(this);
        materialSelectDialog.show();
        materialSelectDialog.setTvTitle(getString(R.string.warn));
        materialSelectDialog.setBtnCancelVisiable(View.GONE);
        materialSelectDialog.setTvContent(content);
    }

    private void showDeleteDialog() {

        final MaterialSelectDialog materialSelectDialog = new MaterialSelectDialog(this);
        materialSelectDialog.show();
        materialSelectDialog.setTvTitle(getString(R.string.warn));
        materialSelectDialog.setTvContent(getString(R.string.sure_delete_it));
        materialSelectDialog.setSelectClick(new MaterialSelectDialog.SelectDialogClick() {
            @Override
            public void sureClick() {
                // Deletes the tapped marker by its name if one is selected, otherwise the selected
                // shape.
                if (clickCoordinateView != null) {
                    mPresenter.deletePoint(clickCoordinateView.getPositionName());
                } else {
                    mVirtualObstacleView.deleteClick();
                }
                showToast(getString(R.string.delete_success));
            }

            @Override
            public void cancelClick() {

            }
        });

    }


    private void mViewAddPoint(PointF localaction, boolean isFisrst) {
        switch (graphType) {
            case LINE:
                // Road sub-lines snap asynchronously like finish does; other lines add the
                // crosshair point at once.
                if (selectModeType == RODA_SUB_LINE_EDIT) {
                    PointF pointLocationF = getPointLocationF();
                    RoadNetHelper.INSTANCE.getMapCenterPoint(pointLocationF).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .filter((PointF center) -> new RectF(0, 0, iv_mapedit_map.getMapWidth(), iv_mapedit_map.getMapHeight()).contains(center.x, center.y))
                            .map((PointF newPoint) -> {
                                        if (roadNetEdit) {
                                            return newPoint;
                                        }
                                        return pointLocationF;
                                    }
                            )
                            .subscribe((PointF newPointF) -> {
                                if (!newPointF.equals(pointLocationF)) {
                                    iv_mapedit_map.movePoint2CenterF(newPointF);
                                }
                                // isFisrst is true only for the press that starts the shape; a
                                // rejected point changes neither the label nor the line.
                                if (!mVirtualObstacleView.checkNewPolylineValid(newPointF, isFisrst, false, roadNetEdit)) {
                                    roadNetEdit = false;
                                    return;
                                }
                                fab_mapedit_add_point.setText(MapEditActivity.this.getString(R.string.next_point_to));
                                mVirtualObstacleView.addPolylinePoint(newPointF.x, newPointF.y);
                                // After a point is added, snapping stays off until the map moves
                                // or the line is cancelled.
                                roadNetEdit = false;
                            });
                } else {
                    mVirtualObstacleView.addPolylinePoint(localaction.x, localaction.y);
                    fab_mapedit_add_point.setText(getString(R.string.next_point_to));
                }
                break;
            case POLYGON:
                mVirtualObstacleView.addPolygonPoint(localaction.x, localaction.y);
                fab_mapedit_add_point.setText(getString(R.string.next_point_to));
                break;
            case CIRCLE:
                // The first circle press places only the center, so the button text changes to
                // finish.
                mVirtualObstacleView.addCircle(localaction.x, localaction.y);
                fab_mapedit_add_point.setText(getString(R.string.finish));
                break;
        }
    }

    private PointF getPointLocation() {
        PointF myPointF = new PointF();
        // Crosshair tip in screen pixels, with integer division on the width: at x 100, width 41,
        // y 200, height 60 it is (120, 260). The converted result is treated as a map position,
        // tested against map size and stored as grid coordinates.
        myPointF.x = iv_obstacle_point_location.getX() + iv_obstacle_point_location.getWidth() / 2;
        myPointF.y = iv_obstacle_point_location.getY() + iv_obstacle_point_location.getHeight();
        return DegreeUtil.changeRelativePoint(myPointF.x, myPointF.y, iv_mapedit_map.getImageView().getCurrentImageMatrix());
    }

    private PointF getPointLocationF() {
        PointF myPointF = new PointF();
        myPointF.x = iv_obstacle_point_location.getX() + iv_obstacle_point_location.getWidth() / 2;
        myPointF.y = iv_obstacle_point_location.getY() + iv_obstacle_point_location.getHeight();
        // Same crosshair tip as getPointLocation, converted with changeRelativePointF; road
        // sub-line drawing and snapping use this variant.
        return DegreeUtil.changeRelativePointF(myPointF.x, myPointF.y, iv_mapedit_map.getImageView().getCurrentImageMatrix());
    }

    @Override
    public void addPoint(int x, int y, String name, int type) {
        iv_mapedit_map.addPoint(x, y, name, type);
        iv_mapedit_map.syncMapData();
    }

    @Override
    public void removeNaviPoint(String name) {
        iv_mapedit_map.removePositionView(name);
    }

    @Override
    public void destoryActivity() {
        mPresenter.onDestory();
        BitmapManager.getInstance().clearAllCache();
        MainApplication.getInstance().editMapName = "";
        mSpecialAreaView.clear();
        iv_mapedit_map.setIsHaveSpecialAreaView(false);
    }

    @Override
    public void setGraphicalAdapter(SpinnerAdapter adapter) {
        cs_mapedit_select_graphical.setAdapter(adapter);
        // Resets the graphical spinner to its first entry whenever a new adapter is set.
        cs_mapedit_select_graphical.setSelection(0, true);
    }

    @Override
    public void recordReadyFail() {
        cs_mapedit_select_graphical.setSelection(0, true);
    }

    public void showOndoAndFinish() {
        fab_mapedit_cancel.setVisibility(View.VISIBLE);
        fab_mapedit_finish.setVisibility(View.VISIBLE);
        // The add label is reset to the style's starting text when drawing starts or stops.
        setAddText(graphType);
    }

    public void hideOndoAndFinish() {
        fab_mapedit_cancel.setVisibility(View.GONE);
        fab_mapedit_finish.setVisibility(View.GONE);
        setAddText(graphType);
    }


    @Override
    public void setType(int selectModeType, int graphType) {
        // Every mode-specific control is hidden first; then the record, rectangle or point layout
        // turns its own controls back on.
        fab_mapedit_add_point.setVisibility(View.GONE);
        fab_mapedit_cancel.setVisibility(View.GONE);
        fab_mapedit_finish.setVisibility(View.GONE);
        gc_btn_decelerations_add.setVisibility(View.GONE);
        iv_obstacle_point_location.setVisibility(View.GONE);
        iv_mapedit_restore.setVisibility(View.INVISIBLE);
        mMarkView.setEditMode(false);
        // These run before the fields below are updated, so code inside them that reads
        // selectModeType sees the previous mode.
        if (graphType == RECORD) {
            startRecordMode(selectModeType);
        } else if (graphType == RECT) {
            selectRectDecelerations();
        } else {
            resetStatus();
        }
        this.selectModeType = selectModeType;
        this.graphType = graphType;
        setAddText(graphType);
        setGraphicalText(selectModeType);
        if (selectModeType == CIRCLE || selectModeType == RECORD) {
            iv_mapedit_restore.setVisibility(View.VISIBLE);
        }
        // A mode change discards any unfinished shape and leaves edit mode.
        mVirtualObstacleView.cancel();
        isEdit = false;
        //用于显示该图层是否可以被点击
        mSyncVirTypeEmit.call(selectModeType);
    }

    private void setGraphicalText(int type) {
        // Modes not listed here keep the label from before.
        switch (type) {
            case MARKSLOPETYPE:
                tv_mapedit_select_graphical.setText(getString(R.string.mark_slope_graphical));
                break;

            case RAWMAPTYPE:
            case RAWMAPTYPEUNKNOWN:
                tv_mapedit_select_graphical.setText(getString(R.string.original_map_edit_graphical));
                break;
            case DISPLAYAREA:
                tv_mapedit_select_graphical.setText(getString(R.string.display_area_graphical));
                break;
            case DECELERATIONS:
                tv_mapedit_select_graphical.setText(getString(R.string.deceleration_graphical));
                break;
            case HIGHLIGHT:
                tv_mapedit_select_graphical.setText(getString(R.string.high_light_area_graphical));
                break;
            case ELEVATOR:
                tv_mapedit_select_graphical.setText(getString(R.string.elevator_area));
                break;
            case VIRTUALOBSTACLTYPE:
                tv_mapedit_select_graphical.setText(getString(R.string.virtual_obstacle_graphical));
                break;
        }
    }


    @Override
    public float getMapHeight() {
        return iv_mapedit_map.getMapHeight();
    }

    @Override
    public void setMap() {
        // Clears the obstacle data before reloading, and passes no load callback here.
        mVirtualObstacleView.clearData();
        iv_mapedit_map.setMap(mapName, null, this);

    }

    private MaterialProgressDialog materialProgressDialog;

    @Override
    public void showUpdate() {
        materialProgressDialog.show();
    }

    @Override
    public void update(final int progress, final boolean updateFinish) {
        // Progress updates go through runOnUiThread, so they may come from any thread; the final
        // call just dismisses the dialog.
        if (!updateFinish) {
            MapEditActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    materialProgressDialog.setProgress(progress);
                }
            });

        } else {
            materialProgressDialog.dismiss();
        }
    }

    @Override
    public void dismissProgress() {
        materialProgressDialog.dismiss();
    }

    @Override
    public void updateMark(List allData) {
        // Marks go to the ground-lamp layer found by class in the map's layer layout.
        iv_mapedit_map.getLayerLayout().getLayer(GroundLampView.class).addMarkPointList(allData);
    }

    private void setAddText(int graphtye) {
        // Circles hide the finish button because the second add press closes them.
        if (graphtye == CIRCLE) {
            fab_mapedit_finish.setVisibility(View.GONE);
            fab_mapedit_add_point.setText(getString(R.string.select_start_point));
        } else {
            fab_mapedit_add_point.setText(getString(R.string.add_new_point));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Relies on initViews having created mPresenter.
        this.mPresenter.onResume();
        mVirtualObstacleView.resume(true);
    }


    public void startRecordMode(int selectModeType) {
        ts_mrv_map_edit.setVisibility(View.VISIBLE);
        fab_mapedit_add_point.setVisibility(View.GONE);
        fab_mapedit_cancel.setVisibility(View.GONE);
        fab_mapedit_finish.setVisibility(View.GONE);
        gc_btn_decelerations_add.setVisibility(View.GONE);
        iv_obstacle_point_location.setVisibility(View.GONE);
        iv_mapedit_restore.setVisibility(View.INVISIBLE);
        // The record view receives the text key for the given mode; unlisted modes give an empty
        // key.
        ts_mrv_map_edit.setSelectMode(getGraphicalText(selectModeType));
        mSpecialAreaView.ready(ts_mrv_map_edit.getOffsetPosition());
    }


    public void resetStatus() {
        ts_mrv_map_edit.setVisibility(View.GONE);
        fab_mapedit_add_point.setVisibility(View.VISIBLE);
        fab_mapedit_cancel.setVisibility(View.GONE);
        fab_mapedit_finish.setVisibility(View.GONE);
        gc_btn_decelerations_add.setVisibility(View.GONE);
        iv_obstacle_point_location.setVisibility(View.VISIBLE);
        iv_mapedit_restore.setVisibility(View.INVISIBLE);
        iv_mapedit_delete.setVisibility(View.VISIBLE);
        // The check-result button follows whether the presenter holds a check result.
        if (mPresenter.hasMapCheckResult()) {
            fab_mapedit_check_result.setVisibility(View.VISIBLE);
        } else {
            fab_mapedit_check_result.setVisibility(View.GONE);
        }
        mSpecialAreaView.clear();
    }


    public void startRecord() {
        // While recording, mode switching, saving and the check result are hidden; stopRecord
        // restores them.
        gc_rl_map_edit_select_mode.setVisibility(View.GONE);
        fab_mapedit_save.setVisibility(View.GONE);
        fab_mapedit_check_result.setVisibility(View.GONE);
        mSpecialAreaView.startRecord();
    }

    public void stopRecord(RecordPath recordPath) {
        gc_rl_map_edit_select_mode.setVisibility(View.VISIBLE);
        fab_mapedit_save.setVisibility(View.VISIBLE);
        if (mPresenter.hasMapCheckResult()) {
            fab_mapedit_check_result.setVisibility(View.VISIBLE);
        } else {
            fab_mapedit_check_result.setVisibility(View.GONE);
        }
        // The recorded path is merged into the map, then the area view is reset and made ready
        // again at the record view's current offset.
        iv_mapedit_map.syncVirtualData(recordPath);
        mSpecialAreaView.reset();
        mSpecialAreaView.ready(ts_mrv_map_edit.getOffsetPosition());
    }

    public void selectRectDecelerations() {
        ts_mrv_map_edit.setVisibility(View.GONE);
        gc_btn_decelerations_add.setVisibility(View.VISIBLE);
        fab_mapedit_add_point.setVisibility(View.GONE);
        iv_obstacle_point_location.setVisibility(View.GONE);
        fab_mapedit_cancel.setVisibility(View.GONE);
        fab_mapedit_finish.setVisibility(View.GONE);
        ts_mrv_map_edit.setSelectMode(getGraphicalText(selectModeType));
        iv_mapedit_delete.setVisibility(View.GONE);
        // Only this layout turns on mark editing; setType turns it off for every other style.
        mMarkView.setEditMode(true);
    }


    @Override
    public void finishActivity() {
        // Road-net helper state is reset before the activity closes.
        RoadNetHelper.INSTANCE.reset();
        super.finishActivity();
    }

    @Override
    public void addParkingLockData(VirtualObstacleBean.ObstaclesBean parkingLockData) {
        // Any parking-lock entry is dropped via listRemove before the new one is appended; the
        // parking-lock layer is then refreshed from the whole list.
        CollectionIntermediaryKt.listRemove(mVirtualObstacleView.getVirtualObstacleBeen(), (VirtualObstacleBean item) -> {
            return item.getType() == PARKINGLOCK;
        });
        VirtualObstacleBean virtualObstacleBean = new VirtualObstacleBean();
        virtualObstacleBean.setObstacles(parkingLockData);
        virtualObstacleBean.setType(PARKINGLOCK);
        mVirtualObstacleView.getVirtualObstacleBeen().add(virtualObstacleBean);
        mParkingLockView.setVirData(mVirtualObstacleView.getVirtualObstacleBeen());
    }

    @Override
    public void finish() {
        // The presenter is notified before the activity finishes, on every path that calls finish.
        mPresenter.triggerEditFinished();
        super.finish();
    }

    private String getGraphicalText(int selectModeType) {
        // Maps an area type to the text key for the record view. LINE and ORDINARY share 0, so
        // both give obstacles, like VIRTUALOBSTACLTYPE; unknown types give an empty string.
        switch (selectModeType) {
            case MARKSLOPETYPE:
                return "slopes";
            case LINE:
                return "obstacles";
            case CARPETS:
                return "carpets";
            case DISPLAYAREA:
                return "displays";
            case DECELERATIONS:
                return "decelerations";
            case HIGHLIGHT:
                return "highlight";
            case ELEVATOR:
                return "elevators";
            case ACCESSIBLE:
                return "accessible";
            case TEMPCARPET:
                return "tempCarpet";
            case WHISTLE:
                return "whistle";
            case GLASS:
                return "glass";
            case EXHIBITION:
                return "exhibition";
            case SILL:
                return "sills";
            case CUSTOMAREA:
                return "customArea";
            case SPECIAL_VIRTUALOBSTACLTYPE:
                return "specialObstacles";
            case VIRTUALOBSTACLTYPE:
                return "obstacles";
            default:
                return "";
        }
    }
}
