/*
 * Shows one map's points, paths and task queues, and lets the user act on whichever item is
 * selected. The presenter, created in initViews, calls back through the PathManagementView
 * methods. Most of these callbacks clear the map, choose the action buttons through showTypeView
 * and write a CRLF-joined detail text built by getShowDetail. Button clicks go through doClick
 * back to the presenter. A StatusView hosts the task-type fragments. An RxBus map-change event
 * finishes this screen and opens a new one on the chosen map, and destoryActivity removes that
 * subscription and tears the presenter down. Onboarding guides appear in onResume and
 * showTypeView, depending on the deploy sub-id.
 */
package com.gs.gscontroler.home.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.app.hubert.guide.model.RelativeGuide;
import com.veldenia.commonutillib.rx.RxLife;
import com.veldenia.commonutillib.ui.dialog.CommonTextDropDownDialog;
import com.veldenia.commonutillib.util.DeployModePostman;
import com.veldenia.commonutillib.util.DhhKotlinKitKt;
import com.veldenia.commonutillib.util.ENUnitAdapterKt;
import com.veldenia.commonutillib.util.GsToastKt;
import com.veldenia.commonutillib.util.GuideUtilKt;
import com.veldenia.commonutillib.util.ScreenCompatKt;
import com.veldenia.gsservicesdkgenerate.AreaMaterialData;
import com.veldenia.gsservicesdkgenerate.OfflineAutoCover;
import com.veldenia.gsservicesdkgenerate.RealTimeAutoCover;
import com.veldenia.map.OfflineCoverPathView;
import com.veldenia.map.RecordLinePathView;
import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseActivity;
import com.gs.gscontroler.base.BaseFragment;
import com.gs.gscontroler.base.RxBusType;
import com.gs.gscontroler.bean.ExecuteQueueSaveBean;
import com.gs.gscontroler.bean.PathBean;
import com.gs.gscontroler.bean.PositionListBean;
import com.gs.gscontroler.bean.RouteMultiBean;
import com.gs.gscontroler.bean.RoutePathListBean;
import com.gs.gscontroler.commonInter.OnCommonReq;
import com.gs.gscontroler.home.presenter.PathManagementPresenter;
import com.gs.gscontroler.home.presenterimpl.PathManagementPresenterImpl;
import com.gs.gscontroler.home.view.PathManagementView;
import com.gs.gscontroler.util.DeployModeUtils;
import com.gs.gscontroler.util.KUtilsHelp;
import com.gs.gscontroler.util.LoginUtil;
import com.gs.gscontroler.util.RxBus;
import com.gs.gscontroler.view.CommonPopForCreatePathAndPoint;
import com.gs.gscontroler.view.CommonTitleBar;
import com.gs.gscontroler.view.DottedLineView;
import com.gs.gscontroler.view.GsButton;
import com.gs.gscontroler.view.GsImageView;
import com.gs.gscontroler.view.GsTextView;
import com.gs.gscontroler.view.StatusView;
import com.gs.gscontroler.view.dialog.StainsConfigDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import rx.Subscription;
import rx.functions.Action1;

@EActivity(R.layout.activity_path_management)
public class PathManagementActivity extends BaseActivity implements PathManagementView {
    /**
     * The map view whose layers (points, paths, route graph, dotted lines, auto-cover) every
     * setter below clears and refills.
     */
    @ViewById(R.id.iv_path_management_list_map)
    GsImageView iv_path_management_list_map;
    /**
     * Shown or hidden only by setCanInitFlag, as the presenter reports whether the item can be
     * edited.
     */
    @ViewById(R.id.ll_can_init_flag)
    LinearLayout ll_can_init_flag;
    @ViewById(R.id.ctb_title)
    CommonTitleBar ctb_title;
    @ViewById(R.id.ll_material)
    LinearLayout ll_material;
    /**
     * Panel holding tv_path_management_list_detail. It starts hidden and is shown by showTypeView
     * for every kind except POINT.
     */
    @ViewById(R.id.ll_path_management_list_info)
    LinearLayout ll_path_management_list_info;
    @ViewById(R.id.ll_path_management_list_edit)
    LinearLayout ll_path_management_list_edit;
    @ViewById(R.id.tv_path_management_list_detail)
    GsTextView tv_path_management_list_detail;
    @ViewById(R.id.tv_path_management_list_task_queue_area)
    GsTextView tv_path_management_list_task_queue_area;
    /**
     * Hosts the fragment map given by setFragmentList, switches fragments in transFragment, and is
     * cleared in destoryActivity.
     */
    @ViewById(R.id.sv_path_management_list)
    StatusView sv_path_management_list;
    @ViewById(R.id.btn_path_management_list_edit)
    GsButton btn_path_management_list_edit;
    /**
     * A GsButton from commonutillib rather than the local view package. showTypeView shows it only
     * for OFFLINE_AUTO_COVER in the editable branch.
     */
    @ViewById(R.id.btn_regenerate)
    com.veldenia.commonutillib.ui.view.GsButton btn_regenerate;

    @ViewById(R.id.btn_material)
    GsButton btn_material;
    @ViewById(R.id.btn_path_management_list_rename)
    GsButton btn_path_management_list_rename;
    @ViewById(R.id.btn_path_management_list_delete)
    GsButton btn_path_management_list_delete;
    @ViewById(R.id.btn_path_management_stains_config)
    GsButton btn_path_management_stains_config;
    @ViewById(R.id.btn_path_management_list_select)
    GsButton btn_path_management_list_select;
    @ViewById(R.id.tv_path_management_list_new_path)
    GsTextView tv_path_management_list_new_path;
    /**
     * Passed to the presenter, the title and the map view, and read by ChangeMapClickListener for
     * the map-change list.
     */
    @Extra
    String mapName;
    /**
     * Permission mode read by showTypeView: 0 is always editable, 1 is editable only with the
     * DATA_INPUT function, and any other value is read-only. The restart intent in
     * initSubscription carries only mapName, not this extra.
     */
    @Extra
    int type;

    /**
     * View kinds passed to showTypeView and beforeSelect, which choose the buttons to show. They
     * are compared by value in the switch statements, so the numbers must stay distinct.
     */
    public final static int POINT = 0;
    public final static int RECORD_PATH = 1;
    public final static int SKETCH_PATH = 2;
    public final static int COMBINE_PATH = 3;
    public final static int REAL_TIME_AUTO_COVER = 4;
    public final static int STAINS_TASK = 5;
    public final static int OFFLINE_AUTO_COVER = 6;


    /**
     * 切换地图
     */
    private Subscription changeMapSubscription;
    /**
     * Created in initViews and used by every click, lifecycle and fragment callback after that.
     */
    private PathManagementPresenter mPresenter;
    /**
     * Created lazily on the first showPop and reused after that; dismissPop tolerates it still
     * being null.
     */
    private CommonPopForCreatePathAndPoint pop;

    /**
     * The first onResume after initViews skips the clear-and-reload. Each later resume, such as
     * returning from an edit screen, clears the map and calls requestData.
     */
    private boolean isFirst = true;

    /**
     * Set in doOnSubscribe so that showTypeView subscribes the sticky guide listener only on its
     * first call. Later calls skip it.
     */
    private boolean subscribeRxBusForGuideFlag = false;

    @AfterViews
    void initViews() {
        // Built after the views are injected, because its callbacks touch the fields above.
        mPresenter = new PathManagementPresenterImpl(this, mapName, type);
        initSubscription();
        // In deploy mode the title's center button loses its background and drawables.
        // ChangeMapClickListener also returns early in deploy mode, so the title no longer acts as
        // a map switcher.
        if (DeployModePostman.INSTANCE.isDeployMode()) {
        GsTextView textView = ctb_title.getTvTitleCenterBtn();
            textView.setBackground(null);
            textView.setCompoundDrawables(null, null, null, null);
        }
        ctb_title.setCenterBtnTitle(mapName);
        ctb_title.setCenterBtnOnClickListener(new ChangeMapClickListener(this));
        // Both action panels stay hidden until the presenter reports a selection through one of
        // the setters.
        ll_path_management_list_info.setVisibility(View.GONE);
        ll_path_management_list_edit.setVisibility(View.GONE);
        iv_path_management_list_map.setDottedLineView(true);
        iv_path_management_list_map.setIsMultiRoute(false);
        iv_path_management_list_map.setGsRouteGraphShowView(true);
        iv_path_management_list_map.setPointView(true);
        iv_path_management_list_map.setPathView(true);
        iv_path_management_list_map.setIsHaveRealtimeAutoCover(true);
        // Both callbacks are empty, so the outcome of this first map load is not acted on here.
        iv_path_management_list_map.setMap(mapName, new OnCommonReq() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {

            }
        }, null);
        tv_path_management_list_new_path.setText(getString(R.string.new_path_or_point));
        // When a task type name is configured, the label reads "create". doClick then skips the
        // popup and calls the matching create listener directly.
        if (!DeployModeUtils.getTaskTypeName().isEmpty()) {
            tv_path_management_list_new_path.setText(R.string.create);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the map image on every resume, with no callbacks, before deciding whether to
        // reload the data.
        iv_path_management_list_map.setMap(mapName, null, null);
        if (isFirst == false) {
            iv_path_management_list_map.clear();
            mPresenter.requestData();
        } else isFirst = false;

        // The add-path guide is shown only for these three sub-ids; any other sub-id shows no
        // guide here.
        if (DeployModePostman.INSTANCE.getCurrentSubId().equals("real_time_auto_cover")
                || DeployModePostman.INSTANCE.getCurrentSubId().equals("auto_cover")
                || DeployModePostman.INSTANCE.getCurrentSubId().equals("combined_task")) {

            // Both "real_time_auto_cover" and "auto_cover" use the real-time step-one label. Only
            // "combined_task" gets the combine-task label.
            String guideLabel = DeployModePostman.INSTANCE.getCurrentSubId().equals("real_time_auto_cover") ? "GUIDE_LABEL_REAL_TIME_AUTO_COVER_STEP1" :
                    DeployModePostman.INSTANCE.getCurrentSubId().equals("auto_cover") ? "GUIDE_LABEL_REAL_TIME_AUTO_COVER_STEP1" : "GUIDE_LABEL_COMBINE_TASK_STEP1";
            RelativeGuide.MarginInfo marginInfo = new RelativeGuide.MarginInfo();
            // The negative top margin lifts the bubble 144 pt, converted to pixels, above the
            // new-path button, and the left margin shifts it 48 pt right.
            marginInfo.topMargin = -ScreenCompatKt.pt2pxInt(144);
            marginInfo.leftMargin = ScreenCompatKt.pt2pxInt(48);

            GuideUtilKt.showGuide(this, new String[]{getStr(R.string.tips_add_path)},
                    new String[]{guideLabel},
                    new Integer[]{Gravity.RIGHT},
                    new RelativeGuide.MarginInfo[]{marginInfo},
                    new View[]{tv_path_management_list_new_path});
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Lets the presenter record deploy progress each time the screen leaves the foreground.
        mPresenter.updateDeployStatus();
    }


    /**
     * Appends one "label:value" line ending in CRLF. For example, getShowDetail("", "Name", "A")
     * gives "Name:A\r\n", and chaining adds further lines. Callers call trim() to drop the final
     * CRLF.
     */
    private String getShowDetail(String source, String formart, String append) {
        return source + formart + ":" + append + "\r\n";
    }


    @Override
    public void destoryActivity() {
        // Unsubscribing first means a map-change event arriving during teardown can no longer
        // finish this screen and start a new one.
        RxBus.getDefault().unSubscribed(changeMapSubscription);
        sv_path_management_list.clearFragment();
        mPresenter.onDestory();
    }

    @Override
    public void setPathBean(List<PathBean> pathBeen, RoutePathListBean routePathDetailBean) {
        // Clears the map before showTypeView and the new path data, so an earlier selection's
        // layers don't remain.
        iv_path_management_list_map.clear();
        showTypeView(RECORD_PATH);
        String detail = getShowDetail("", getString(R.string.create_time), routePathDetailBean.getCreatedAt());
        detail = getShowDetail(detail, getString(R.string.task_name_no), routePathDetailBean.getName());
        detail = getShowDetail(detail, getString(R.string.path_length), String.valueOf(routePathDetailBean.getLength()));
        tv_path_management_list_detail.setText(detail.trim());
        // The same path list feeds both the path layer and the laser path layer.
        iv_path_management_list_map.setPathViewData(pathBeen);
        iv_path_management_list_map.setLaserViewPathData(pathBeen);
    }

    /**
     * After the normal layout, isDownload false hides the edit row and the rename, delete and
     * regenerate buttons. beforeSelect passes executeQueueSaveBean.type != 1, so a queue of type 1
     * always ends up read-only.
     */
    private void showTypeView(int typeView, boolean isDownload) {
        showTypeView(typeView);
        if (!isDownload) {
            ll_path_management_list_edit.setVisibility(View.GONE);
            btn_path_management_list_rename.setVisibility(View.GONE);
            btn_path_management_list_delete.setVisibility(View.GONE);
            btn_regenerate.setVisibility(View.GONE);
        }
    }

    @SuppressLint("CheckResult")
    private void showTypeView(int typeView) {
        // goneView resets the shared buttons, so each case turns on only what it needs. goneView
        // does not touch ll_material or the stains-config button, so their visibility carries over
        // from earlier calls unless a case sets it.
        goneView();
        // Example: type 1 without DATA_INPUT takes the read-only branch, and type 0 always takes
        // this editable branch.
        if ((type == 1 && LoginUtil.hasFunction("DATA_INPUT")) || type == 0) {
            switch (typeView) {
                case POINT:
                    ll_path_management_list_edit.setVisibility(View.VISIBLE);
                    btn_path_management_list_edit.setVisibility(View.VISIBLE);
                    btn_path_management_list_edit.setText(getString(R.string.edit));
                    ll_material.setVisibility(View.GONE);
                    btn_path_management_stains_config.setVisibility(View.GONE);
                    tv_path_management_list_task_queue_area.setVisibility(View.GONE);
                    break;
                case RECORD_PATH:
                    ll_path_management_list_info.setVisibility(View.VISIBLE);
                    ll_path_management_list_edit.setVisibility(View.VISIBLE);
                    btn_path_management_list_edit.setVisibility(View.VISIBLE);
                    // For recorded paths the edit button is labelled "copy path"; presenter.edit()
                    // handles the click either way.
                    btn_path_management_list_edit.setText(getString(R.string.copy_path));
                    btn_path_management_list_rename.setVisibility(View.VISIBLE);
                    btn_path_management_list_delete.setVisibility(View.VISIBLE);
                    btn_path_management_stains_config.setVisibility(View.GONE);
                    break;
                case SKETCH_PATH:
                case REAL_TIME_AUTO_COVER:
                    ll_path_management_list_info.setVisibility(View.VISIBLE);
                    ll_path_management_list_edit.setVisibility(View.VISIBLE);
                    btn_path_management_list_delete.setVisibility(View.VISIBLE);
                    btn_path_management_list_edit.setText(getString(R.string.edit));
                    btn_path_management_list_edit.setVisibility(View.VISIBLE);
                    btn_path_management_list_rename.setVisibility(View.VISIBLE);
                    btn_path_management_stains_config.setVisibility(View.GONE);
                    tv_path_management_list_task_queue_area.setVisibility(View.GONE);
                    break;
                case OFFLINE_AUTO_COVER:
                    ll_path_management_list_info.setVisibility(View.VISIBLE);
                    ll_path_management_list_edit.setVisibility(View.VISIBLE);
                    btn_path_management_list_delete.setVisibility(View.VISIBLE);
                    btn_path_management_list_edit.setText(getString(R.string.edit));
                    btn_path_management_list_edit.setVisibility(View.VISIBLE);
                    btn_path_management_list_rename.setVisibility(View.VISIBLE);
                    // OFFLINE_AUTO_COVER is the only kind that shows the regenerate button.
                    btn_regenerate.setVisibility(View.VISIBLE);
                    btn_path_management_stains_config.setVisibility(View.GONE);
                    tv_path_management_list_task_queue_area.setVisibility(View.GONE);
                    break;
                case COMBINE_PATH:
                    ll_path_management_list_info.setVisibility(View.VISIBLE);
                    ll_path_management_list_edit.setVisibility(View.VISIBLE);
                    btn_path_management_list_edit.setVisibility(View.VISIBLE);
                    btn_path_management_list_edit.setText(getString(R.string.edit));
                    btn_path_management_list_rename.setVisibility(View.VISIBLE);
                    btn_path_management_stains_config.setVisibility(View.GONE);
                    btn_path_management_list_delete.setVisibility(View.VISIBLE);
                    ll_material.setVisibility(View.GONE);
                    // COMBINE_PATH is the only kind that shows the task-queue area, whose text
                    // comes from setTaskQueueArea.
                    tv_path_management_list_task_queue_area.setVisibility(View.VISIBLE);
                    break;
                case STAINS_TASK:
                    ll_path_management_list_info.setVisibility(View.VISIBLE);
                    ll_path_management_list_edit.setVisibility(View.VISIBLE);
                    // The stains task hides the edit button and shows the stains-config button
                    // instead.
                    btn_path_management_list_edit.setVisibility(View.GONE);
                    btn_path_management_list_edit.setText(getString(R.string.edit));
                    btn_path_management_list_rename.setVisibility(View.VISIBLE);
                    btn_path_management_stains_config.setVisibility(View.VISIBLE);
                    btn_path_management_list_delete.setVisibility(View.VISIBLE);
                    tv_path_management_list_task_queue_area.setVisibility(View.GONE);
                    break;

            }
        } else {
            // Read-only branch: edit, rename, regenerate and delete stay hidden by goneView,
            // except in the REAL_TIME_AUTO_COVER and STAINS_TASK cases. OFFLINE_AUTO_COVER has no
            // case, so only the goneView state remains.
            switch (typeView) {
                case POINT: {
                    ll_path_management_list_edit.setVisibility(View.VISIBLE);
                    ll_path_management_list_edit.setVisibility(View.VISIBLE);
                    tv_path_management_list_task_queue_area.setVisibility(View.GONE);
                    break;
                }
                case RECORD_PATH: {
                    ll_path_management_list_info.setVisibility(View.VISIBLE);
                    ll_path_management_list_edit.setVisibility(View.VISIBLE);
                    tv_path_management_list_task_queue_area.setVisibility(View.GONE);
                    break;
                }
                case SKETCH_PATH: {
                    ll_path_management_list_info.setVisibility(View.VISIBLE);
                    ll_path_management_list_edit.setVisibility(View.VISIBLE);
                    tv_path_management_list_task_queue_area.setVisibility(View.GONE);
                    break;
                }
                case COMBINE_PATH: {
                    ll_path_management_list_info.setVisibility(View.VISIBLE);
                    ll_path_management_list_edit.setVisibility(View.VISIBLE);
                    tv_path_management_list_task_queue_area.setVisibility(View.VISIBLE);
                    break;
                }
                // With no break, this case continues into STAINS_TASK, which shows rename, stains
                // config and delete.
                case REAL_TIME_AUTO_COVER: {
                    ll_path_management_list_info.setVisibility(View.VISIBLE);
                    ll_path_management_list_edit.setVisibility(View.VISIBLE);
                    tv_path_management_list_task_queue_area.setVisibility(View.GONE);
                    // falls through
                }
                case STAINS_TASK: {
                    ll_path_management_list_info.setVisibility(View.VISIBLE);
                    ll_path_management_list_edit.setVisibility(View.VISIBLE);
                    btn_path_management_list_rename.setVisibility(View.VISIBLE);
                    btn_path_management_stains_config.setVisibility(View.VISIBLE);
                    btn_path_management_list_delete.setVisibility(View.VISIBLE);
                    tv_path_management_list_task_queue_area.setVisibility(View.GONE);
                    break;
                }
                default:
                    break;
            }
        }

        if (!subscribeRxBusForGuideFlag) {
            PathManagementActivity activity = this;
            // Listens on a sticky RxBus channel keyed by the hashCode of the label string. filter
            // keeps only false values, take(1) ends the stream after the first one, and the stream
            // is disposed on destroy.
            com.veldenia.commonutillib.rx.RxBus.toListenerStick("RX_BUS_KEY_PREFIX_GUIDE_SHOW_AND_HIDE_GUIDE_LABEL_BIND_CLEAN_CONFIG_STEP1".hashCode(),Boolean.class)
                    .filter(val-> !val)
                    .take(1)
                    .compose(RxLife.with(this).bindOnDestroy())
                    .doOnSubscribe(disposable -> {
                        // Setting the flag at subscribe time, before any value arrives, is what
                        // keeps repeated showTypeView calls from adding more listeners.
                        subscribeRxBusForGuideFlag = true;
                    }).subscribe(val -> {
                // typeView is the one captured from the showTypeView call that subscribed. The
                // two-step guide appears only if that call was COMBINE_PATH and the sub-id is
                // "bind_clean_config".
                if (typeView == COMBINE_PATH&&DeployModePostman.INSTANCE.getCurrentSubId().equals("bind_clean_config")) {
                    RelativeGuide.MarginInfo marginInfo1 = new RelativeGuide.MarginInfo();
                    RelativeGuide.MarginInfo marginInfo2 = new RelativeGuide.MarginInfo();
                    marginInfo1.rightMargin = ScreenCompatKt.pt2pxInt(56);
                    marginInfo1.topMargin = ScreenCompatKt.pt2pxInt(80);

                    marginInfo2.rightMargin = ScreenCompatKt.pt2pxInt(56);
                    // The negative top margin places the second bubble 200 pt above the edit
                    // button, while the first sits 80 pt below the material button.
                    marginInfo2.topMargin = -ScreenCompatKt.pt2pxInt(200);

                    // The 200 ms delay posted on btn_material lets the layout changes made above
                    // settle before the guide measures its target views.
                    btn_material.postDelayed(()->GuideUtilKt.showGuide(activity, new String[]{getStr(R.string.guide_tips_dust_push_step1),getStr(R.string.guide_tips_dust_push_step2)},
                            new String[]{"GUIDE_LABEL_BIND_CLEAN_CONFIG_STEP2","GUIDE_LABEL_BIND_CLEAN_CONFIG_STEP3"},
                            new Integer[]{Gravity.LEFT,Gravity.LEFT},
                            new RelativeGuide.MarginInfo[]{marginInfo1, marginInfo2}
                            , new View[]{btn_material,btn_path_management_list_edit}),200);
                }

            });
        }

        // 无触屏不显示
        if(!KUtilsHelp.INSTANCE.isTouchScreen()){
            ll_material.setVisibility(View.GONE);
        }
    }

    @Override
    public void setGraphPathBean(RouteMultiBean routePathDetailBean) {
        iv_path_management_list_map.clear();
        showTypeView(SKETCH_PATH);

        String detail = getShowDetail("", getString(R.string.graph_name), routePathDetailBean.getName());
        // Takes the name of the first path, so the bean must hold at least one path; an empty list
        // throws IndexOutOfBoundsException.
        detail = getShowDetail(detail, getString(R.string.task_name_no), routePathDetailBean.getPaths().get(0).getName());
        RouteMultiBean routePathDetailBean1 = routePathDetailBean.clone();
        tv_path_management_list_detail.setText(detail.trim());
        // The map receives the result of clone(), not the object the presenter passed in.
        iv_path_management_list_map.setGsRouteGraphData(routePathDetailBean1);
    }

    @Override
    public void setRealAutoCover(RealTimeAutoCover realTimeAutoCover) {
        iv_path_management_list_map.clear();
        showTypeView(REAL_TIME_AUTO_COVER);
        // The map layer accepts a list, so the single cover is wrapped in a one-element list.
        List<RealTimeAutoCover> list = new ArrayList<>();
        list.add(realTimeAutoCover);
        String detail = getShowDetail("", getString(R.string.graph_name), realTimeAutoCover.getName());
        tv_path_management_list_detail.setText(detail.trim());

        iv_path_management_list_map.setRealTimeAutoCover(list);
    }

    @Override
    public void setOfflineCover(OfflineAutoCover offlineAutoCover){
        iv_path_management_list_map.clear();
        showTypeView(OFFLINE_AUTO_COVER);
        List<OfflineAutoCover> list = new ArrayList<>();
        list.add(offlineAutoCover);
        String detail = getShowDetail("", getStr( R.string.gc_offline_cover_title), offlineAutoCover.getName());
        tv_path_management_list_detail.setText(detail.trim());

        // Offline covers are drawn through the OfflineCoverPathView layer looked up by class, not
        // through a setter on the map view.
        OfflineCoverPathView offlineCoverPathView = iv_path_management_list_map.getLayerLayout().getLayer(OfflineCoverPathView.class);
        offlineCoverPathView.setOfflineCoverList(list);
    }

    @Override
    public void setTaskQueue(List<PositionListBean> positionListBeens, List<PathBean> pathBeen, RouteMultiBean routePathDetailBean,
                             ExecuteQueueSaveBean executeQueueSaveBean, List<DottedLineView.DottedLineBean> dottedLines, List<RealTimeAutoCover> realtimeList,
                             List<RealTimeAutoCover> analyzeRealDataList, List<OfflineAutoCover> offlineAutoCoverList) {
        // beforeSelect clears the map, so it must run before the layers below are filled;
        // otherwise the new data would be wiped.
        if (executeQueueSaveBean.isStainsTask()) {
            beforeSelect(executeQueueSaveBean, STAINS_TASK);
        } else {
            beforeSelect(executeQueueSaveBean, COMBINE_PATH);
        }
        iv_path_management_list_map.setPointListBean(positionListBeens);
        iv_path_management_list_map.setPathViewData(pathBeen);
        iv_path_management_list_map.setLaserViewPathData(pathBeen);
        iv_path_management_list_map.setGsRouteGraphData(routePathDetailBean);
        iv_path_management_list_map.setDottedList(dottedLines);
        iv_path_management_list_map.setRealTimeAutoCover(realtimeList);
        // Analysed real-time data goes to the RecordLinePathView layer, separate from the
        // realtimeList drawn by setRealTimeAutoCover.
        iv_path_management_list_map.getLayerLayout().getLayer(RecordLinePathView.class).setRealTimeDataList(analyzeRealDataList);
        iv_path_management_list_map.getLayerLayout().getLayer(OfflineCoverPathView.class).setOfflineCoverList(offlineAutoCoverList);
    }

    @Override
    public void beforeSelect(ExecuteQueueSaveBean executeQueueSaveBean, int type) {
        iv_path_management_list_map.clear();
        // The parameter type shadows the field. Here it picks the view kind, while showTypeView
        // still reads the field type for the permission check.
        showTypeView(type, executeQueueSaveBean.type != 1);
        String detail = getShowDetail("", getString(R.string.task_name_no), executeQueueSaveBean.getName());
        tv_path_management_list_detail.setText(detail.trim());
    }

    @Override
    public void setCurrentMaterial(String id) {
        // Without a touch screen, ll_material is hidden by showTypeView, so the label is not
        // updated.
        if(!KUtilsHelp.INSTANCE.isTouchScreen()) {
            return;
        }
        if (id == null) {
            return;
        }
        AreaMaterialData data = null;
        // Looks up the material by id with a linear search. materialData must already be set by
        // setMaterialData. An unknown id leaves the button text unchanged.
        for (AreaMaterialData d : materialData) {
            if (d.getId().equals(id)) {
                data = d;
                break;
            }

        }
        if (data == null) {
            return;
        }
        btn_material.setText(data.getDisplay());
    }

    /**
     * Order matters: showMaterialBindDialog maps the selected dropdown index back to this list.
     */
    private List<AreaMaterialData> materialData;

    @Override
    public void setMaterialData(List<AreaMaterialData> list) {
        this.materialData = list;
        // The material button becomes enabled only after the presenter has delivered the list.
        btn_material.setEnabled(true);
    }

    private void showMaterialBindDialog() {
        if (materialData != null && materialData.size() > 0) {
            CommonTextDropDownDialog dialog = new CommonTextDropDownDialog(this);
            // Display names are added in materialData order, so index i in the dropdown is
            // materialData.get(i). For example, choosing the second entry sends
            // materialData.get(1).getId() to the presenter.
            List<String> strList = new ArrayList<>();
            for (com.veldenia.gsservicesdkgenerate.AreaMaterialData data : materialData) {
                strList.add(data.getDisplay());
            }
            // Preselects the entry whose text matches the button's current label.
            dialog.setDropMapNameList(btn_material.getText().toString(), strList);
            dialog.onConfirmButtonClicked((self, dialog1) -> {
                mPresenter.updateMaterialToPath(materialData.get(dialog1.getCurItemIndex()).getId());
                dialog1.dismiss();
                return Unit.INSTANCE;
            });
            dialog.show();
        } else {
            // A null or empty list shows a warning toast instead of the dialog.
            GsToastKt.warnToast("data can not be empty");
        }

    }

    @Override
    public void setInspectionTask(RealTimeAutoCover realTimeAutoCover) {
        iv_path_management_list_map.clear();
        showTypeView(REAL_TIME_AUTO_COVER);
        List<RealTimeAutoCover> list = new ArrayList<>();
        list.add(realTimeAutoCover);
        String detail = getShowDetail("", getString(R.string.graph_name), realTimeAutoCover.getName());
        tv_path_management_list_detail.setText(detail.trim());
        RecordLinePathView rect = iv_path_management_list_map.getLayerLayout().getLayer(RecordLinePathView.class);
        // Unlike setRealAutoCover, the cover is drawn on the RecordLinePathView layer, with true
        // and a callback that returns null.
        rect.setRealTimeData(realTimeAutoCover,true,it-> null);
    }


    @Override
    public void setPositionListBeen(List<PositionListBean> positionListBeen, boolean isClearTask) {
        iv_path_management_list_map.clear();
        // true shows the POINT buttons; false hides every action button. The points are drawn in
        // both cases.
        if (isClearTask) {
            showTypeView(POINT);
        } else {
            goneView();
        }
        iv_path_management_list_map.setPointListBean(positionListBeen);
    }

    @Override
    public void transFragment(String fragmentTag) {
        // With a task type name configured, the title also shows the task name derived from the
        // fragment tag before the fragment is switched.
        if (!DeployModeUtils.getTaskTypeName().isEmpty()) {
            String title = DeployModeUtils.getTaskNameInfo(fragmentTag);
            ctb_title.setCenterTvTitle(title);
            ctb_title.setCenterTvVisiable(View.VISIBLE);

        }
        sv_path_management_list.transFg(fragmentTag);
    }

    @Override
    public String currentFragmentName() {
        return sv_path_management_list.getShowFragment().fragmentName;
    }

    @Override
    public float getMapHeight() {
        return iv_path_management_list_map.getMapHeight();
    }

    @Override
    public void clearAll() {
        goneView();
        iv_path_management_list_map.clear();
    }

    @Override
    public void dismissPop() {
        // pop stays null until the first showPop, hence the check.
        if (pop != null) pop.dismiss();
    }

    /**
     * Hides every action button that showTypeView may turn on, except ll_material and the
     * stains-config button.
     */
    private void goneView() {
        ll_path_management_list_info.setVisibility(View.GONE);
        ll_path_management_list_edit.setVisibility(View.GONE);
        btn_path_management_list_edit.setVisibility(View.GONE);
        btn_path_management_list_rename.setVisibility(View.GONE);
        btn_regenerate.setVisibility(View.GONE);
        btn_path_management_list_delete.setVisibility(View.GONE);
        btn_path_management_list_select.setVisibility(View.GONE);
        tv_path_management_list_task_queue_area.setVisibility(View.GONE);
    }

    @Override
    public void setFragmentList(Map<String, BaseFragment> fragmentList) {
        sv_path_management_list.setFragmentMap(fragmentList);
        sv_path_management_list.setTitle(getString(R.string.select_task_type));
        sv_path_management_list.setBackCheckListener(new StatusView.BackCheckListener() {
            @Override
            public void backClick() {
                // Going back in the StatusView clears the action buttons, but the map stays as it
                // is.
                goneView();
            }

            @Override
            public void checkPointSelect() {
                // The POINT buttons are shown only when the presenter's selection is a
                // PositionListBean. Otherwise, including when there is no selection, the position
                // check is reset and the buttons are hidden.
                if (mPresenter.getSelectData() == null || !(mPresenter.getSelectData() instanceof PositionListBean)) {
                    mPresenter.resetPositionCheck();
                    goneView();
                } else {
                    showTypeView(POINT);
                }
            }
        });
    }

    @Click({R.id.btn_path_management_list_edit,
            R.id.btn_regenerate,
            R.id.btn_path_management_list_rename,
            R.id.tv_path_management_list_new_path,
            R.id.btn_path_management_list_delete,
            R.id.btn_path_management_list_select,
            R.id.btn_path_management_stains_config,
            R.id.btn_material

    })
    void doClick(View view) {
        switch (view.getId()) {

            case R.id.btn_material:
                showMaterialBindDialog();
                break;

            case R.id.btn_path_management_list_edit:
                mPresenter.edit();
                break;
            case R.id.btn_regenerate:
                mPresenter.regenerate();
                break;
            case R.id.btn_path_management_list_rename:
                mPresenter.rename();
                break;
            case R.id.btn_path_management_list_delete:
                mPresenter.delete();
                break;
            case R.id.tv_path_management_list_new_path:
                // With no task type name, the user picks from the popup. Otherwise the presenter's
                // pop map must contain the getCreateTaskTypeName key, and that listener is called
                // directly with this view.
                if (DeployModeUtils.getTaskTypeName().isEmpty()) {
                    showPop();
                } else {
                    mPresenter.getPopMap().get(DeployModeUtils.getCreateTaskTypeName()).onClick(view);
                }

                break;
            case R.id.btn_path_management_list_select:
                mPresenter.select();
                break;
            case R.id.btn_path_management_stains_config:
                // The dialog's callback sends the chosen config to the presenter and returns Unit,
                // as the Kotlin lambda type requires.
                StainsConfigDialog stainsConfigDialog = new StainsConfigDialog(this, stainsConfigBean -> {
                    mPresenter.configStains(stainsConfigBean);
                    return Unit.INSTANCE;
                });
                // This cast assumes the presenter's selected bean is an ExecuteQueueSaveBean.
                stainsConfigDialog.setData((ExecuteQueueSaveBean) mPresenter.getSelectBean());
                stainsConfigDialog.show();
                break;
        }
    }

    private void showPop() {
        if (pop == null) {
            // Built once from the presenter's pop map; later calls only show it again, anchored to
            // the title bar.
            pop = new CommonPopForCreatePathAndPoint(this, mPresenter.getPopMap());
        }
        pop.showPop(ctb_title);
    }

    private void initSubscription() {
        changeMapSubscription = RxBus.getDefault().toObservable(RxBusType.home.PATH_MANAGEMENT_CHANGE_MAP, String.class)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String map) {
                        // Finishes this instance and starts a fresh PathManagementActivity_
                        // carrying only the new mapName, so that screen builds its own presenter
                        // for that map.
                        finish();
                        Intent intent = new Intent(PathManagementActivity.this, PathManagementActivity_.class);
                        intent.putExtra("mapName", map);
                        startOtherActivity(intent);
                    }
                });
    }

    @Override
    public void setCanInitFlag(boolean isEdit) {
        if (isEdit) {
            ll_can_init_flag.setVisibility(View.VISIBLE);
        } else {
            ll_can_init_flag.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTaskQueueArea(Double result) {
        // The label is followed by a full-width colon, then the value from getSub2(result) with
        // "㎡" appended, which is passed through m2Unit.
        tv_path_management_list_task_queue_area.setText(getString(R.string.gc_str_taskqueue_area) + "："+ ENUnitAdapterKt.m2Unit(DhhKotlinKitKt.getSub2(result) + "㎡"));
    }
}
