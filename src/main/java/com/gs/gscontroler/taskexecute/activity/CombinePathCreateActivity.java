/*
 * Map screen for arranging a combined route before execution, where the activity mostly displays
 * and CombinePathCreatePresenterImpl, built from the executeQueueSave extra, decides. Setup loads
 * the map named by mapName, and only after loading succeeds does it pass the name and map id to
 * the presenter, which then drives the screen through the CombinePathCreateView methods below.
 * Every listed click, the drawer list's adapter and its drag callback all come from the presenter.
 * The shared state is selectType, stored by setSelectType, and connectPointF, which the touch
 * listener derives and getConnectPointF hands back to the presenter.
 */
package com.gs.gscontroler.taskexecute.activity;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.hubert.guide.model.RelativeGuide;
import com.veldenia.commonutillib.ui.dialog.CommonTextDropDownDialog;
import com.veldenia.commonutillib.ui.view.GsButton;
import com.veldenia.commonutillib.ui.view.SVGTextView;
import com.veldenia.commonutillib.ui.view.ViewsKt;
import com.veldenia.commonutillib.util.DeployModePostman;
import com.veldenia.commonutillib.util.DhhKotlinKitKt;
import com.veldenia.commonutillib.util.ENUnitAdapterKt;
import com.veldenia.commonutillib.util.GuideUtilKt;
import com.veldenia.commonutillib.util.ScreenCompatKt;
import com.veldenia.gsdatalib.util.StrReplaceUtilsKt;
import com.veldenia.gsservicesdkgenerate.OfflineAutoCover;
import com.veldenia.gsservicesdkgenerate.RealTimeAutoCover;
import com.veldenia.gsservicesdkgenerate.SubTaskCleanModel;
import com.veldenia.gsservicesdkgenerate.TaskCleanModel;
import com.veldenia.gsservicesdkgenerate.WorkModeInfoBean;
import com.veldenia.map.OfflineCoverPathView;
import com.veldenia.map.RecordLinePathView;
import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseActivity;
import com.gs.gscontroler.bean.ExecuteQueueBean;
import com.gs.gscontroler.bean.GridPositionBean;
import com.gs.gscontroler.bean.PathBean;
import com.gs.gscontroler.bean.PositionListBean;
import com.gs.gscontroler.bean.RouteMultiBean;
import com.gs.gscontroler.commonInter.OnCommonReq;
import com.gs.gscontroler.taskexecute.presenter.CombinePathCreatePresenter;
import com.gs.gscontroler.taskexecute.presenterimpl.CombinePathCreatePresenterImpl;
import com.gs.gscontroler.taskexecute.view.CombinePathCreateView;
import com.gs.gscontroler.util.DegreeUtil;
import com.gs.gscontroler.view.CommonTitleBar;
import com.gs.gscontroler.view.CoordinateView;
import com.gs.gscontroler.view.DottedLineView;
import com.gs.gscontroler.view.GsImageView;
import com.gs.gscontroler.view.recyclerview.DefaultItemTouchHelper;
import com.gs.gscontroler.view.recyclerview.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 路线组合前编辑页面
 */

@EActivity(R.layout.activity_combine_path_create)
public class CombinePathCreateActivity extends BaseActivity implements CombinePathCreateView {


    @ViewById
    CommonTitleBar ctb_title;
    @ViewById
    GsImageView iv_combine_path_create_map;
    @ViewById
    SVGTextView fab_combine_path_create_add_path, fab_combine_path_create_add_point, fab_combine_path_create_save, fab_combine_path_create_list;
    @ViewById
    DrawerLayout dl_combine_path_create_main;
    @ViewById
    RecyclerView rv_layout_combine_path_create_addlist;

    @ViewById
    LinearLayout ll_combine_path_create_select, ll_combine_path_create_edit;
    @ViewById
    GsButton btn_add_sub_task, btn_add_sub_task1;
    @ViewById
    RelativeLayout rl_no_data;
    @ViewById
    SVGTextView tv_combine_path_are, tv_combine_path_edit_connect;
    /**
     * These two use the project's own GsButton class, not the library GsButton imported for the
     * other buttons.
     */
    @ViewById
    com.gs.gscontroler.view.GsButton gc_global_clean_model_btn, gc_global_clean_model_sub_btn;
    @ViewById
    GsButton gc_global_clean_model_setting_btn;

    @ViewById
    ImageView iv_combine_path_edit_location;
    /**
     * Name of the map to load; it is also passed with the map id to the presenter once loading
     * succeeds.
     */
    @Extra
    String mapName;
    /**
     * Handed unchanged to the presenter's constructor in initViews.
     */
    @Extra
    String executeQueueSave;

    /**
     * Created in initViews, so any callback arriving before views are bound would find it null.
     */
    CombinePathCreatePresenter mPresenter;
    /**
     * Holds one of NORMAL_MODE, ADD_POINT_MODE or ADD_PATH_MODE; the touch listener only reacts
     * when it equals 2, which is ADD_PATH_MODE.
     */
    private int selectType;
    /**
     * Map-absolute coordinates of the route's last point when the location marker sits on it,
     * otherwise null; recomputed on each finger-up in path mode.
     */
    private PointF connectPointF;

    @AfterViews
    void initViews() {
        // The area label starts at zero and is replaced later through setTaskPathArea.
        tv_combine_path_are.setText(getString(R.string.gc_str_taskqueue_area) + "：" + ENUnitAdapterKt.m2Unit("0㎡"));
        // A missing cleanCategory extra reads as 0.
        int cleanCategory = getIntent().getIntExtra("cleanCategory", 0);
        // The presenter must exist before the adapter, touch callback and map-load callback below
        // use it.
        mPresenter = new CombinePathCreatePresenterImpl(this, executeQueueSave);
        mPresenter.setCleanCategory(cleanCategory);
        // Enables the map layers this screen draws: multi-route graph, points, dotted lines and
        // paths; the angle and radius bars are hidden.
        iv_combine_path_create_map.setIsMultiRoute(true);
        iv_combine_path_create_map.setPointView(true);
        iv_combine_path_create_map.setDottedLineView(true);
        iv_combine_path_create_map.setPathView(true);
        iv_combine_path_create_map.getGsRouteMultiLayout().setAngleSeekBarVisibility(View.GONE);
        iv_combine_path_create_map.getGsRouteMultiLayout().setRadiusBarVisibility(View.GONE);
        iv_combine_path_create_map.setGsRouteGraphShowView(true);
        iv_combine_path_create_map.setGsImageViewListener(createListener());
        iv_combine_path_create_map.setIsHaveRealtimeAutoCover(true);
        // The drawer slides over the map with a push-and-zoom effect, and its open and close
        // events refresh the list and the map.
        dl_combine_path_create_main.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                View content = dl_combine_path_create_main.getChildAt(0);
                // Content shifts left by two-thirds of the drawer's visible share; for a 600-px
                // drawer at slideOffset 0.5 the offset is 600 × 0.5 × 2 / 3 = 200, so the map
                // moves to -200.
                int offset = (int) (drawerView.getWidth() * slideOffset * 2.0f / 3);
                content.setTranslationX(-offset);
                // Scale runs from 0.5 when closed to 1.0 when fully open; at slideOffset 0.5 it is
                // 0.75.
                drawerView.setScaleX(0.5f + slideOffset / 2);
                drawerView.setScaleY(0.5f + slideOffset / 2);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // The list is redrawn 200 ms after the drawer opens, using the adapter set later
                // in initViews.
                rv_layout_combine_path_create_addlist.postDelayed(() -> {
                    rv_layout_combine_path_create_addlist.getAdapter().notifyDataSetChanged();
                }, 200);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Closing the drawer lets the presenter refresh the map, for example after the
                // list was reordered.
                mPresenter.changeView();
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        // The map id only exists after loading, so presenter data is set inside onSuccess; on
        // error nothing happens and the presenter never receives map data.
        iv_combine_path_create_map.setMap(mapName, new OnCommonReq() {
            @Override
            public void onSuccess() {
                mPresenter.setData(mapName, iv_combine_path_create_map.getMapId());
            }

            @Override
            public void onError() {

            }
        }, this);
        // A one-shot pre-draw listener runs once the marker has been laid out, so its getX and
        // getWidth are real when its tip is handed to the route layout.
        iv_combine_path_edit_location.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing itself first keeps this from running on every frame.
                iv_combine_path_edit_location.getViewTreeObserver().removeOnPreDrawListener(this);
                iv_combine_path_create_map.getGsRouteMultiLayout().setShowNowLocationLine(true, getLocationImage());
                // The marker and the connect button stay hidden until setSelectType or the touch
                // listener shows them.
                iv_combine_path_edit_location.setVisibility(View.GONE);
                tv_combine_path_edit_connect.setVisibility(View.GONE);
                return true;
            }
        });

        // Vertical list of added routes in the drawer, with its adapter from the presenter.
        rv_layout_combine_path_create_addlist.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rv_layout_combine_path_create_addlist.setAdapter(mPresenter.initAdapter());
        rv_layout_combine_path_create_addlist.addItemDecoration(new DividerItemDecoration(this, RecyclerView.VERTICAL));
        // Items can be reordered by dragging, which the presenter's callback handles; swiping is
        // disabled so items can't be swiped away.
        DefaultItemTouchHelper touchHelper = new DefaultItemTouchHelper(mPresenter.getTouchCallBackListener());
        touchHelper.attachToRecyclerView(rv_layout_combine_path_create_addlist);
        touchHelper.setDragEnable(true);
        touchHelper.setSwipeEnable(false);

        // Both branches hide the add-point and add-path buttons, so they stay hidden for any
        // cleanCategory.
        if (cleanCategory == 0) {
            fab_combine_path_create_add_point.setVisibility(View.GONE);
            fab_combine_path_create_add_path.setVisibility(View.GONE);
        } else {
            fab_combine_path_create_add_point.setVisibility(View.GONE);
            fab_combine_path_create_add_path.setVisibility(View.GONE);
        }

        //绑定清洁配置引导
        if (DeployModePostman.INSTANCE.getCurrentSubId().equals("bind_clean_config")) {
            CombinePathCreateActivity that = this;
            View view = findViewById(R.id.fab_combine_path_create_list);
            RelativeGuide.MarginInfo msg = new RelativeGuide.MarginInfo();
            // Guide offsets are given in pt and converted to px for the current screen.
            msg.rightMargin = ScreenCompatKt.pt2pxInt(72);
            msg.topMargin = -ScreenCompatKt.pt2pxInt(148);
            // The guide is anchored to the route-list button and only shown when that button is
            // visible, 200 ms later so layout has settled.
            if (view.getVisibility() == View.VISIBLE) {
                view.postDelayed(() -> GuideUtilKt.showGuide(that, new String[]{getStr(R.string.guide_tips_dust_push_step2)},
                        new String[]{"GUIDE_LABEL_BIND_CLEAN_CONFIG_STEP4"}, new Integer[]{3}, new RelativeGuide.MarginInfo[]{msg},
                        new View[]{view}), 200);
            }
        }
    }

    /**
     * Only interceptEvent acts; point clicks and navigation requests are ignored on this screen.
     */
    private GsImageView.GsImageViewListener createListener() {
        return new GsImageView.GsImageViewListener() {
            @Override
            public void pointClick(CoordinateView pointBean) {

            }


            @Override
            public void pointNavigate(PointF pointF) {
            }

            @Override
            public boolean interceptEvent(MotionEvent event) {
                // On finger-up in path mode, the marker tip is converted from screen to
                // map-relative coordinates with the current image matrix and checked against the
                // route's last point.
                if (event.getAction() == MotionEvent.ACTION_UP && selectType == 2) {
                    PointF locationPoint = DegreeUtil.changeRelativePoint(getLocationImage().x, getLocationImage().y, iv_combine_path_create_map.getCurrentImageMatrix());
                    // A non-null result is the matched last point, converted back to absolute
                    // coordinates and kept for the connect action; no match clears it and hides
                    // the connect button.
                    PointF pointF = iv_combine_path_create_map.isLastPoint(locationPoint.x, locationPoint.y);
                    if (pointF != null) {
                        connectPointF = DegreeUtil.changeAbslutePoint(pointF.x, pointF.y, iv_combine_path_create_map.getCurrentImageMatrix());
                        showConnectView();
                    } else {
                        connectPointF = null;
                        goneConnectView();

                    }
                    // The listener returns false in every case, after path-mode handling or not.
                    return false;
                }
                return false;
            }
        };
    }

    /**
     * 点击事件
     */
    @Click({R.id.fab_combine_path_create_list, R.id.fab_combine_path_create_add_path,
            R.id.fab_combine_path_create_add_point, R.id.fab_combine_path_create_save,
            R.id.fab_combine_path_create_map, R.id.fab_combine_path_create_back,
            R.id.fab_combine_path_create_recenter, R.id.fab_combine_path_create_look,
            R.id.btn_add_sub_task,
            R.id.iv_combine_path_edit_location,
            R.id.tv_combine_path_edit_connect,
            R.id.btn_add_sub_task1,
            R.id.gc_global_clean_model_btn,
            R.id.gc_global_clean_model_sub_btn,
            R.id.gc_global_clean_model_setting_btn
    })
    void doClick(View view) {
        // Every id in the @Click list ends up here, and the presenter receives the clicked view.
        mPresenter.doClick(view);
    }


    /**
     * Shows the empty-state layout when nothing has been added.
     */
    @Override
    public void showNoData(boolean isShow) {
        if (isShow) {
            rl_no_data.setVisibility(View.VISIBLE);
        } else {
            rl_no_data.setVisibility(View.GONE);
        }
    }

    /**
     * Cleanup is delegated to the presenter's onDestory.
     */
    @Override
    public void destoryActivity() {
        mPresenter.onDestory();
    }

    @Override
    public void setExecuteQueueBean(List<PositionListBean> positionListBeans, List<PathBean> pathBeans,
                                    RouteMultiBean routeMultiBean, List<DottedLineView.DottedLineBean> dottedList,
                                    List<RealTimeAutoCover> realtimeAutoCover, List<RealTimeAutoCover> laserDataList,
                                    List<OfflineAutoCover> offlineCover) {
        // The map is cleared first so the new points, paths and overlays replace the old ones
        // instead of stacking.
        iv_combine_path_create_map.clear();
        iv_combine_path_create_map.setPointListBean(positionListBeans);
        iv_combine_path_create_map.setPathViewData(pathBeans);
        iv_combine_path_create_map.setLaserViewPathData(pathBeans);
        iv_combine_path_create_map.setGsRouteGraphData(routeMultiBean);
        iv_combine_path_create_map.setDottedList(dottedList);
        iv_combine_path_create_map.setRealTimeAutoCover(realtimeAutoCover);
        // Recorded laser data and offline cover data go to their own map layers, looked up by
        // layer class.
        iv_combine_path_create_map.getLayerLayout().getLayer(RecordLinePathView.class).setRealTimeDataList(laserDataList);
        iv_combine_path_create_map.getLayerLayout().getLayer(OfflineCoverPathView.class).setOfflineCoverList(offlineCover);
    }

    /**
     * Shows or hides the select bar, edit bar, save button and location marker according to the
     * mode.
     */
    @Override
    public void setSelectType(int type) {
        selectType = type;
        // Normal mode shows the select bar and hides the edit bar and marker, but leaves the save
        // button as it was.
        if (selectType == NORMAL_MODE) {
            ll_combine_path_create_select.setVisibility(View.VISIBLE);
            ll_combine_path_create_edit.setVisibility(View.GONE);
            iv_combine_path_edit_location.setVisibility(View.GONE);
        } else if (selectType == ADD_PATH_MODE) {
            ll_combine_path_create_select.setVisibility(View.GONE);
            ll_combine_path_create_edit.setVisibility(View.VISIBLE);
            fab_combine_path_create_save.setVisibility(View.VISIBLE);
            iv_combine_path_edit_location.setVisibility(View.VISIBLE);
        } else {
            ll_combine_path_create_select.setVisibility(View.GONE);
            ll_combine_path_create_edit.setVisibility(View.VISIBLE);
            fab_combine_path_create_save.setVisibility(View.GONE);
            iv_combine_path_edit_location.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void operateDl(boolean isOpen) {
        if (isOpen) {
            dl_combine_path_create_main.openDrawer(Gravity.END);
        } else {
            dl_combine_path_create_main.closeDrawer(Gravity.END);
        }

    }

    /**
     * Returns the marker image's bottom-center, the tip of the pin, in its parent's coordinates.
     */
    @Override
    public PointF getLocationImage() {
        PointF pointF = new PointF();
        // width / 2 is integer division; with x 100 and width 41 the tip x is 100 + 20 = 120.
        pointF.x = iv_combine_path_edit_location.getX() + iv_combine_path_edit_location.getWidth() / 2;
        // With y 200 and height 60 the tip y is 260.
        pointF.y = iv_combine_path_edit_location.getY() + iv_combine_path_edit_location.getHeight();
        return pointF;
    }

    @Override
    public Matrix getMatrix() {
        return iv_combine_path_create_map.getImageMatrix();
    }

    /**
     * The temporary point is placed at the bean's grid coordinates and labelled with its name.
     */
    @Override
    public void addTempPoint(PositionListBean positionListBean) {
        iv_combine_path_create_map.addPoint(positionListBean.getGridX(), positionListBean.getGridY(), positionListBean.getName());
    }

    @Override
    public double getAngle() {
        return iv_combine_path_create_map.getAngle();
    }

    @Override
    public float getMapHeight() {
        return iv_combine_path_create_map.getMapHeight();
    }

    @Override
    public View getTb_title() {
        return ctb_title;
    }

    @Override
    public void setTb_title(String title) {
        ctb_title.setCenterTvTitle(title);
    }

    /**
     * With num 3 the button reads the "already added" label followed by "(3)".
     */
    @Override
    public void setAlreadyAddNum(int num) {
        fab_combine_path_create_list.setText(getString(R.string.already_add_path) + "(" + num + ")");
    }

    @Override
    public GsImageView getIv_execute_queue_edit_map() {
        return iv_combine_path_create_map;
    }

    @Override
    public RouteMultiBean getGraphBean() {
        return iv_combine_path_create_map.getGsRouteMultiLayout().getSpecialBean();
    }

    @Override
    public void addPoint(float x, float y, String name, boolean isClockWise) {
        iv_combine_path_create_map.getGsRouteMultiLayout().addPoint(x, y, name, isClockWise);
    }

    @Override
    public void clearGraphData() {
        iv_combine_path_create_map.getGsRouteMultiLayout().clearAll();
    }

    @Override
    public PointF getConnectPointF() {
        return connectPointF;
    }

    /**
     * Offers a none entry plus the available work modes, except the first one named
     * custom_cleaning, and on confirm passes the chosen model and queue bean to the presenter.
     */
    @Override
    public void updateCleanModelPopView(TaskCleanModel currentTaskCleanModel, SubTaskCleanModel subTaskCleanModel, ExecuteQueueBean executeQueueBean) {
        // The none entry has id "-1" and sits at index 0, so the display list and cleanModels
        // share indices.
        TaskCleanModel noneModel = new TaskCleanModel("-1", getString(R.string.gc_none_text), -1, "");
        List<TaskCleanModel> cleanModels = new ArrayList<>();
        cleanModels.add(0, noneModel);
        cleanModels.addAll(subTaskCleanModel.getAvailableWorkModes());
        List<String> list = new ArrayList<>(cleanModels.size());
        // Only the first custom_cleaning entry is removed; this runs before the display names are
        // built so the indices still line up. With available modes [A, custom_cleaning, B],
        // cleanModels becomes [none, A, B] and picking index 2 gives B.
        for(int i = 0; i < cleanModels.size(); i++){
            if(cleanModels.get(i).getName().equals("custom_cleaning")){
                cleanModels.remove(cleanModels.get(i));
                break;
            }
        }
        for (TaskCleanModel taskCleanModel : cleanModels) {
            list.add(taskCleanModel.getShowName());
        }
        String stringNone = noneModel.getShowName();
        // A null current model or one with an empty show name preselects the none entry.
        String stringCurrent = currentTaskCleanModel == null || TextUtils.isEmpty(currentTaskCleanModel.getShowName()) ? stringNone : currentTaskCleanModel.getShowName();
        new CommonTextDropDownDialog(this).setDropMapNameList(stringCurrent, list).onConfirmButtonClicked((self, commonTextDropDownDialog) -> {
            int index = commonTextDropDownDialog.getCurItemIndex();
            // When nothing is selected the index falls back to 0, the none entry.
            if (index < 0) {
                index = 0;
            }
            mPresenter.updateCleanModel(cleanModels.get(index), executeQueueBean);
            commonTextDropDownDialog.dismiss();
            return Unit.INSTANCE;
        }).show();
    }

    @Override
    public void updateSubCleanModelPopView(TaskCleanModel taskCleanModel, ExecuteQueueBean executeQueueBean, WorkModeInfoBean infoBean) {
        // Lists the strengths the work mode allows, under their display names, and on confirm
        // writes the chosen strength into taskCleanModel before passing it to the presenter.
        List<String> strengths = infoBean.getAvailableStrength();
        List<String> list = new ArrayList<>(strengths.size());
        if (strengths.size() <= 1) {
            // 只存在一个清洁等级时不弹窗
            return;
        }
        for (int i = 0; i < strengths.size(); i++) {
            list.add(StrReplaceUtilsKt.getSubShowName(strengths.get(i)));
        }
        new CommonTextDropDownDialog(this).setDropMapNameList(taskCleanModel.getSubShowName(), list).onConfirmButtonClicked((self, commonTextDropDownDialog) -> {
            // The selected index is used directly, since the display list was built in the same
            // order as strengths.
            taskCleanModel.setStrength(strengths.get(commonTextDropDownDialog.getCurItemIndex()));
            mPresenter.updateCleanModel(taskCleanModel, executeQueueBean);
            commonTextDropDownDialog.dismiss();
            return Unit.INSTANCE;
        }).show();
    }

    @Override
    public DrawerLayout getDrawer() {
        return dl_combine_path_create_main;
    }

    /**
     * Shows the global clean mode and its strength on two buttons, falling back to the none text.
     */
    @Override
    public void updateGlobalCleanModelView(TaskCleanModel currentTaskCleanModel) {
        // A null model, or one with an empty name, shows the none text.
        String showDeviceStatusName = currentTaskCleanModel == null || TextUtils.isEmpty(currentTaskCleanModel.getName()) ? getString(R.string.gc_none_text) : currentTaskCleanModel.getShowName();
        gc_global_clean_model_btn.setText(showDeviceStatusName);

        // The strength button shows the none text when the model is null or has no strength.
        String subName = currentTaskCleanModel == null || TextUtils.isEmpty(currentTaskCleanModel.getStrength()) ? getString(R.string.gc_none_text) : currentTaskCleanModel.getSubShowName();
        gc_global_clean_model_sub_btn.setText(subName);
        // The strength button is enabled and visible only for a model with a non-empty id.
        gc_global_clean_model_sub_btn.setEnabled(currentTaskCleanModel != null && !TextUtils.isEmpty(currentTaskCleanModel.getId()));

        ViewsKt.show(currentTaskCleanModel != null && !TextUtils.isEmpty(currentTaskCleanModel.getId()), gc_global_clean_model_sub_btn);
    }

    @Override
    public GridPositionBean getStartPoint() {
        return iv_combine_path_create_map.getGsRouteMultiLayout().getStartPoint();
    }

    @Override
    public float getLastRadius() {
        return iv_combine_path_create_map.getGsRouteMultiLayout().getLastRadius();
    }

    @Override
    public void showConnectView() {
        tv_combine_path_edit_connect.setVisibility(View.VISIBLE);
    }

    @Override
    public void goneConnectView() {
        tv_combine_path_edit_connect.setVisibility(View.GONE);

    }


    /**
     * Back first closes an open drawer; otherwise it shows the save dialog titled with the edit
     * text, and this override never calls super.
     */
    @Override
    public void onBackPressed() {
        if (dl_combine_path_create_main.isDrawerOpen(Gravity.RIGHT)) {
            dl_combine_path_create_main.closeDrawer(Gravity.RIGHT);
        } else {
            showSaveDialog(getString(R.string.edit));
        }
    }

    /**
     * 更新路径组规划面积
     */
    @Override
    public void setTaskPathArea(Double area) {
        // The area goes through getSub2, gets "㎡" appended, and is then converted by m2Unit for
        // display.
        tv_combine_path_are.setText(getString(R.string.gc_str_taskqueue_area) + "：" + ENUnitAdapterKt.m2Unit(DhhKotlinKitKt.getSub2(area) + "㎡"));
    }

    /**
     * Mode values stored in selectType; interceptEvent compares against the literal 2, which
     * equals ADD_PATH_MODE.
     */
    public static final int NORMAL_MODE = 0;
    public static final int ADD_POINT_MODE = 1;
    public static final int ADD_PATH_MODE = 2;

}
