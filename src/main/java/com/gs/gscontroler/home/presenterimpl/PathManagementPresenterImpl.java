/*
 * Presents the paths, combined task queues, points and coverage tasks stored for one map as a set
 * of list fragments, and carries out edit, copy, rename, delete, selection and material updates on
 * whichever item is chosen. The constructor and requestData build an ExecuteQueueModelImpl for the
 * map; once its subscriber gets a non-null value, initData copies the model's lists into fields,
 * builds an adapter and fragment per enabled category, hands them to the view and reselects an
 * item posted earlier. The shared field selectBean holds the current item of any of six bean
 * types; RxBus events, list clicks and changeSelect set it, and the action methods branch on its
 * runtime type. Server actions run through HomeService or the SDK command API and then patch the
 * cached lists and notify the matching adapter in place.
 */
package com.gs.gscontroler.home.presenterimpl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.billy.cc.core.component.CC;
import com.veldenia.commonutillib.base.GsCommSDK;
import com.veldenia.commonutillib.http.GsCall;
import com.veldenia.commonutillib.http.GsResponseBean;
import com.veldenia.commonutillib.rx.RxLife;
import com.veldenia.commonutillib.util.DeployModePostman;
import com.veldenia.commonutillib.util.DhhKotlinKitKt;
import com.veldenia.commonutillib.util.GsToastKt;
import com.veldenia.gsdatalib.GsSDK;
import com.veldenia.gsdatalib.http.Api;
import com.veldenia.gsdatalib.util.KtDelegate;
import com.veldenia.gsservicesdkgenerate.AreaSupportAttrData;
import com.veldenia.gsservicesdkgenerate.OfflineAutoCover;
import com.veldenia.gsservicesdkgenerate.PathProperties;
import com.veldenia.gsservicesdkgenerate.RealTimeAutoCover;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseFragment;
import com.gs.gscontroler.base.BaseListFragment;
import com.gs.gscontroler.base.BaseListFragment_;
import com.gs.gscontroler.base.BaseSubscriber;
import com.gs.gscontroler.base.GsStaticR;
import com.gs.gscontroler.base.MainApplication;
import com.gs.gscontroler.base.RxBusType;
import com.gs.gscontroler.base.rxlifecycle.RxLifecycle;
import com.gs.gscontroler.bean.CommonResponseBean;
import com.gs.gscontroler.bean.ExecuteQueueBean;
import com.gs.gscontroler.bean.ExecuteQueueSaveBean;
import com.gs.gscontroler.bean.NewPathDataBean;
import com.gs.gscontroler.bean.PositionListBean;
import com.gs.gscontroler.bean.RouteMultiBean;
import com.gs.gscontroler.bean.RoutePathListBean;
import com.gs.gscontroler.bean.StainsConfigBean;
import com.gs.gscontroler.commonInter.OnSureClick;
import com.gs.gscontroler.home.PositionCheckViewAdapter;
import com.gs.gscontroler.home.presenter.PathManagementPresenter;
import com.gs.gscontroler.home.service.HomeService;
import com.gs.gscontroler.home.service.StainsConfig;
import com.gs.gscontroler.home.view.PathManagementView;
import com.gs.gscontroler.http.HttpHelper;
import com.gs.gscontroler.route.activity.RTAutoCoverCreateActivity_;
import com.gs.gscontroler.route.activity.RouteMultiDrawActivity_;
import com.gs.gscontroler.taskexecute.activity.CombinePathCreateActivity_;
import com.gs.gscontroler.taskexecute.modeImpl.ExecuteQueueModelImpl;
import com.gs.gscontroler.taskexecute.service.ExecuteQueueService;
import com.gs.gscontroler.util.DeployModeUtils;
import com.gs.gscontroler.util.GsonUtlis;
import com.gs.gscontroler.util.KUtilsHelp;
import com.gs.gscontroler.util.RxBus;
import com.gs.gscontroler.view.dialog.MaterialInputDialog;
import com.gs.gscontroler.view.dialog.MaterialSelectDialog;
import com.gs.gscontroler.view.expandablecheckrecyclerview.listeners.OnCheckChildClickListener;
import com.gs.gscontroler.view.expandablecheckrecyclerview.models.CheckedExpandableGroup;
import com.gs.gscontroler.view.expandablecheckrecyclerview.models.SingleCheckExpandableGroup;
import com.gs.gscontroler.view.expandablerecyclerview.listeners.GroupExpandCollapseListener;
import com.gs.gscontroler.view.expandablerecyclerview.models.ExpandableGroup;
import com.gs.gscontroler.view.recyclerview.CommonAdapter;
import com.gs.gscontroler.view.recyclerview.GsViewHolder;
import com.gs.gscontroler.view.recyclerview.OnItemClickListener;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 路径管理
 */
public class PathManagementPresenterImpl implements PathManagementPresenter {
    /**
     * View this presenter drives. It is also cast to Context for dialogs, adapters and intents,
     * and to LifecycleOwner for the RxLife bindings, so the view object has to be both. onDestory
     * sets it to null, and that null is what the checks in late callbacks test for.
     */
    PathManagementView mView;
    private HomeService mService;
    /**
     * Fragments keyed by the localized string that transFragment is later called with.
     * LinkedHashMap keeps the order in which initFragment adds them, and the whole map goes to
     * setFragmentList in one call.
     */
    private Map<String, BaseFragment> baseListFragments = new LinkedHashMap<>();
    private BaseListFragment routePathFragment;
    private BaseListFragment graphPathFragment;
    private BaseListFragment taskQueueFragment;
    private BaseListFragment pointFragment;
    private BaseListFragment realTimeAutoCoverFragment;
    private BaseListFragment inspectionFragment;
    private BaseListFragment offlineFragment;

    /**
     * Item lists copied from the model in initData. The adapters are constructed with these same
     * list objects, and the delete, rename and regenerate handlers change them in place before
     * calling notifyDataSetChanged.
     */
    private List<RoutePathListBean> routePathBeen;
    private List<RouteMultiBean> graphPathBeen;
    private List<ExecuteQueueSaveBean> executeQueueSaveBeen;
    private List<PositionListBean> positionBeen;
    private List<RealTimeAutoCover> realTimeAutoCovers;
    private List<RealTimeAutoCover> inspectionAutoCovers;
    private List<OfflineAutoCover> offlineAutoCovers;
    /**
     * Subscriber passed to the model in requestData; a non-null value leads to initData, a null
     * value to the retry dialog.
     */
    private Subscriber<String> mSubscriber;
    /**
     * Data source for the current map. requestData replaces it with a new instance each time, so
     * the next initData reads lists from the new model.
     */
    ExecuteQueueModelImpl model;

    private CommonAdapter<RoutePathListBean> routePathAdapter;
    private CommonAdapter<RouteMultiBean> graphPathAdapter;
    private CommonAdapter<ExecuteQueueSaveBean> executeQueueAdapter;
    private CommonAdapter<RealTimeAutoCover> realTimeAutoCoverAdapter;
    private CommonAdapter<RealTimeAutoCover> inspectionAdapter;
    private CommonAdapter<OfflineAutoCover> offlineAdapter;

    String mapName;
    /**
     *  来自他处
     * */
    Object selectBean;

    /**
     * Handles of the six RxBus listeners made in initSubscription, kept so onDestory can
     * unsubscribe them explicitly on top of the destroy binding.
     */
    private Subscription recordSaveSubscription;
    private Subscription combinePathAddSubscription;
    private Subscription sketchPathSubscription;
    private Subscription rtAutoCoverSubscription;
    private Subscription inspectionSubscription;
    private Subscription offlineSubscription;

    /**
     * Zero means plain management; any other value makes select post the chosen item over RxBus
     * and close the screen.
     */
    private int type;
    /**
     * mService and mTaskService are created first; requestData then shows the loading dialog and
     * builds the model for mapName, and initSubscription starts listening for items posted by the
     * create and edit screens.
     */
    public PathManagementPresenterImpl(PathManagementView view, String mapName, int type) {
        mView = view;
        this.mapName = mapName;
        this.type = type;
        mService = HttpHelper.getInstance().createRobotService(HomeService.class);
        mTaskService = HttpHelper.getInstance().createRobotService(ExecuteQueueService.class);
        mView.showLoadingDialog(false);
        requestData();
        initSubscription();
        // Starts with this map name, an empty path name and an empty property map; changeSelect
        // stores the selected item's material in it and updateMaterialToPath sets its path name
        // before posting it.
        postPathProperties = new PathProperties(mapName,"", new HashMap<String, Object>());
    }

    /**
     * Each listener records the posted bean in selectBean and does not look it up yet;
     * changeSelect swaps it for the model's copy, found by name, after the next data load. Every
     * stream is tied to the view's destroy event through RxLifecycle as well as being unsubscribed
     * in onDestory.
     */
    private void initSubscription(){
        recordSaveSubscription = RxBus.getDefault().toObservable(RxBusType.route.ROUTE_RECORD_SAVE, RoutePathListBean.class)
                .compose(RxLifecycle.with(mView).bindOnDestroy())
                .subscribe(new Action1<RoutePathListBean>() {
                    @Override
                    public void call(RoutePathListBean bean) {
                        selectBean=bean;
                    }
                });
        // Besides recording the queue, this listener passes the queue's total area to the view
        // straight away, before any reload.
        combinePathAddSubscription = RxBus.getDefault().toObservable(RxBusType.route.COMBINE_PATH_ADD, ExecuteQueueSaveBean.class)
                .compose(RxLifecycle.with(mView).bindOnDestroy())
                .subscribe(new Action1<ExecuteQueueSaveBean>() {
                    @Override
                    public void call(ExecuteQueueSaveBean bean) {
                        selectBean=bean;
                        mView.setTaskQueueArea(((ExecuteQueueSaveBean) selectBean).getTotal_area());
                    }
                });

        sketchPathSubscription = RxBus.getDefault().toObservable(RxBusType.route.SKETCH_PATH_ADD, RouteMultiBean.class)
                .compose(RxLifecycle.with(mView).bindOnDestroy())
                .subscribe(new Action1<RouteMultiBean>() {
                    @Override
                    public void call(RouteMultiBean bean) {
                        selectBean=bean;
                    }
                });
        rtAutoCoverSubscription = RxBus.getDefault().toObservable(RxBusType.route.REAL_TIME_AUTO_COVER_ADD, RealTimeAutoCover.class)
                .compose(RxLifecycle.with(mView).bindOnDestroy())
                .subscribe(new Action1<RealTimeAutoCover>() {
                    @Override
                    public void call(RealTimeAutoCover bean) {
                        selectBean=bean;
                    }
                });
        inspectionSubscription = RxBus.getDefault().toObservable(RxBusType.route.REAL_TIME_INSPECTION_ADD, RealTimeAutoCover.class)
                .compose(RxLifecycle.with(mView).bindOnDestroy())
                .subscribe(new Action1<RealTimeAutoCover>() {
                    @Override
                    public void call(RealTimeAutoCover bean) {
                        selectBean=bean;
                    }
                });
        offlineSubscription = RxBus.getDefault().toObservable(RxBusType.route.REAL_TIME_OFFLINE_ADD, OfflineAutoCover.class)
                .compose(RxLifecycle.with(mView).bindOnDestroy())
                .subscribe(new Action1<OfflineAutoCover>() {
                    @Override
                    public void call(OfflineAutoCover bean) {
                        selectBean=bean;
                    }
                });
    }

    /**
     * Shows the loading dialog, then builds a new subscriber and a new model for mapName; a
     * non-null value makes initData rebuild the lists and fragments, which is why copyPath and
     * setData call this method to refresh the screen. onCompleted and onNext dismiss the dialog;
     * onError checks mView for null, which onDestory sets.
     */
    @Override
    public void requestData() {
        //每次进来都刷新数据文件
        mView.showLoadingDialog(false);
        mSubscriber = new BaseSubscriber<String>() {

            @Override
            public void onCompleted() {
                mView.dismissDialog();

            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mView!=null) {
                    mView.dismissDialog();
                }
            }
            @Override
            public void onNext(String aVoid) {
                mView.dismissDialog();
                // A null value is treated as a failed load; the retry dialog is given this same
                // subscriber, so a successful retry still reaches initData.
                if(aVoid==null) {
                    showAgainUpdate(this);
                }else {
                    initData();
                }
            }
        };
        model=new ExecuteQueueModelImpl(mapName,mSubscriber);
        // Supported materials are loaded only on touch-screen devices.
        if (KUtilsHelp.INSTANCE.isTouchScreen()){
            getSupportAttrs();
        }
    }


    /**
     * Non-cancelable prompt after a failed load: confirming asks the current model to load again
     * into the given subscriber, cancelling finishes the activity, so the screen is not left open
     * without data.
     */
    private void showAgainUpdate(Subscriber<String> subscriber) {
        MaterialSelectDialog dialog = new MaterialSelectDialog((Context) mView);
        dialog.setCancelable(false);
        dialog.show();
        dialog.setTvTitle(mView.getStr(R.string.warn));
        dialog.setTvContent(mView.getStr(R.string.get_data_error_please_try_again));
        dialog.setSelectClick(new MaterialSelectDialog.SelectDialogClick() {
            @Override
            public void sureClick() {
                model.updateModel(subscriber);
            }

            @Override
            public void cancelClick() {
                mView.finishActivity();
            }
        });
    }

    /**
     * Order matters: the lists are read before initFragment because the adapters are built from
     * them, and changeSelect runs last so the fragments the view switches to already exist.
     */
    private void initData() {
        // graphPathBeen ends up with grouped paths first and the standalone path groups after
        // them, because addAll appends to the list returned by getPathListAndGroup.
        routePathBeen = model.getRoutePathListBeen();
        //路径组和子路径
        graphPathBeen = model.getPathListAndGroup();
        //合并其他的子路径
        graphPathBeen.addAll(model.getPathGroupListOnly());
        executeQueueSaveBeen = model.getExecuteQueueSaveBeen();
        positionBeen = model.getPositionListBeen();
        realTimeAutoCovers =model.getRealTimeAutoCover();
        inspectionAutoCovers =model.getInspectionTask();
        offlineAutoCovers =model.getOfflineAutoCover();
        initFragment();
        //检查是否选择得到新内容
        changeSelect();
    }

    /**
     *  判断传进来的不同类型，进行转换
     * */
    private void changeSelect() {
        // A task type name from DeployModeUtils switches the fragment first; when an item is also
        // pending, the branch below switches again to that item's list.
        if(!DeployModeUtils.getTaskTypeName().isEmpty()){
            mView.transFragment(DeployModeUtils.getTaskTypeName());
        }
        if(selectBean!=null){
            // Each branch swaps the posted bean for the model's entry with the same name, so the
            // rest of the screen works with the model's current data rather than the object that
            // was posted.
            if (selectBean instanceof RoutePathListBean){
                mView.transFragment(mView.getStr(R.string.recorded_path));
                // The recorded path's data is fetched by name and drawn; the instanceof check
                // inside onNext keeps it from drawing if the selection has changed to another type
                // before the reply.
                selectBean = model.getRoutePathListBean(((RoutePathListBean) selectBean).getName());
                model.getNewPathDataBean(((RoutePathListBean) selectBean).getName())
                        .subscribe(new BaseSubscriber<NewPathDataBean>(mView) {
                            @Override
                            public void onNext(NewPathDataBean newPathDataBean) {
                                if (newPathDataBean!=null){
                                    if (selectBean instanceof RoutePathListBean)
                                        mView.setPathBean(model.getDrawRecordPath(newPathDataBean), (RoutePathListBean) selectBean);
                                }
                            }
                        });
            }else if (selectBean instanceof RouteMultiBean){
                // Linear scan by name that does not stop at a hit, so when several entries share
                // the name the last one wins; with no match the posted bean stays selected.
                Observable.from(graphPathBeen)
                        .subscribe(multiBean -> {
                            if (multiBean.getName().equals(((RouteMultiBean) selectBean).getName())){
                                selectBean=multiBean;
                            }
                        });
                mView.transFragment(mView.getStr(R.string.sketch_path));
                mView.setGraphPathBean((RouteMultiBean) selectBean);
            }else if (selectBean instanceof ExecuteQueueSaveBean){
                // The segmentation callback may fire after onDestory, so it returns once mView is
                // null and checks that selectBean is still a queue before passing the results to
                // the view.
                mView.dismissDialog();
                selectBean = model.getExecuteQueueSaveByName(((ExecuteQueueSaveBean) selectBean).getName());
                mView.transFragment(mView.getStr(R.string.combined_path));
                model.segmentationExecuteQueueList(((ExecuteQueueSaveBean) selectBean).getTasks(), 
                        (align, dispatch, area, executeQueueSaveBean, cycles, cycleBeen, fType, fTypes)
                        -> {
                    if (mView==null){
                       return;
                    }
                    if (mView!=null && selectBean instanceof ExecuteQueueSaveBean){
                        mView.setTaskQueue(align, area, dispatch, (ExecuteQueueSaveBean) selectBean, cycles, cycleBeen, fType, fTypes);
                    }
                });

            }
            else if (selectBean instanceof PositionListBean){
                selectBean = model.getPositionListBeanByName(((PositionListBean) selectBean).getName());
                mView.transFragment(mView.getStr(R.string.way_point));
            }
            else if (selectBean instanceof RealTimeAutoCover){
                // getType 6 is the value this class routes to the inspection list and inspection
                // endpoints throughout; such an item is looked up among inspection tasks, and the
                // early return skips the material lookup below.
                if (((RealTimeAutoCover) selectBean).getType()==6){
                    selectBean = model.getInspectionTaskByName(((RealTimeAutoCover) selectBean).getName());
                    mView.transFragment(mView.getStr(R.string.gc_inspection_task));
                    mView.setInspectionTask((RealTimeAutoCover) selectBean);
                    return;
                }
                selectBean = model.getRealTimeAutoCoverByName(((RealTimeAutoCover) selectBean).getName());
                mView.transFragment(mView.getStr(R.string.real_time_auto_cover));
                mView.setRealAutoCover((RealTimeAutoCover) selectBean);
            }
            else if (selectBean instanceof OfflineAutoCover){
                selectBean = model.getOfflineTaskByName(((OfflineAutoCover) selectBean).getName());
                mView.transFragment(DhhKotlinKitKt.getStr(R.string.gc_offline_cover_title));
                mView.setOfflineCover((OfflineAutoCover) selectBean);
            }
            else {
                mView.showToast(mView.getStr(R.string.status_error));
            }
            // Reads a field literally named material by reflection and casts it to String.
            // getDeclaredField sees only fields declared on the bean's own class, not inherited
            // ones; a class without it throws NoSuchFieldException, which is swallowed so no
            // material is shown.
            try {
                Field declaredField = selectBean.getClass().getDeclaredField("material");
                declaredField.setAccessible(true);
                postPathProperties.getProperties().put("material", (String) declaredField.get(selectBean));
                mView.setCurrentMaterial((String) postPathProperties.getProperties().get("material"));
            } catch (NoSuchFieldException ignored) {
            } catch (IllegalAccessException ignored) {
            }

        }else if (mView.currentFragmentName()!=null && mView.getStr(R.string.self_navigation).equals(mView.currentFragmentName())){
            // With nothing pending, a screen still on the self-navigation title is moved to the
            // way-point key, which is where pointFragment is stored.
            mView.transFragment(mView.getStr(R.string.way_point));
        }
    }

    /**
     * Fragment names set here are not always the map keys: the record, point and inspection lists
     * are stored under the recorded_path, way_point and gc_inspection_task strings, and
     * transFragment is called with those keys. The record, sketch and point lists are added
     * unconditionally; the other four depend on KUtilsHelp switches, whose order here also fixes
     * their order in the map.
     */
    private void initFragment() {
        routePathFragment = new BaseListFragment_();
        routePathFragment.setFragmentName(mView.getStr(R.string.record_path));
        graphPathFragment = new BaseListFragment_();
        graphPathFragment.setFragmentName(mView.getStr(R.string.sketch_path));
        taskQueueFragment = new BaseListFragment_();
        taskQueueFragment.setFragmentName(mView.getStr(R.string.combined_path));
        pointFragment = new BaseListFragment_();
        pointFragment.setFragmentName(mView.getStr(R.string.self_navigation));
        realTimeAutoCoverFragment = new BaseListFragment_();
        realTimeAutoCoverFragment.setFragmentName(mView.getStr(R.string.real_time_auto_cover));
        // inspectionFragment stays null when inspect mode is off; initInspectionFragment checks
        // the same flag before using it.
        if (GsCommSDK.INSTANCE.isSupportWorkModeOfInspectEnable()){
            inspectionFragment = new BaseListFragment_();
            inspectionFragment.setFragmentName(mView.getStr(R.string.gc_inspection_title));
        }
        offlineFragment = new BaseListFragment_();
        offlineFragment.setFragmentName(DhhKotlinKitKt.getStr(R.string.gc_offline_cover_title));

        SparseBooleanArray array = new SparseBooleanArray();
        array.put(1,true);
        array.put(2,true);
        array.put(3,true);
        array.put(8,true);
        initPlayPathFragment();
        initGraphPathFragment();
        initPointFragment();
        if (KUtilsHelp.INSTANCE.showTaskQueue()){
            initTaskQueueFragment();
        }
        if (KUtilsHelp.INSTANCE.showInspection()){
            initInspectionFragment();
        }
        if (KUtilsHelp.INSTANCE.showOfflineAutoCover()){
            initOfflineAutoCoverFragment();
        }
        if (KUtilsHelp.INSTANCE.showRealTimeAutoCover()){
            initRealTimeAutoCoverFragment();
        }
        mView.setFragmentList(baseListFragments);
    }

    /**
     * Point categories currently expanded, stored as type numbers in expansion order; duplicates
     * can occur because addPointList appends without checking.
     */
    private List<Integer> addPositionType = new ArrayList<>();
    /**
     * Points shown one by one on the map: the checked child from addPoint, which createByList
     * places after the expanded categories.
     */
    private List<PositionListBean> addPositionList = new ArrayList<>();
    /**
     * Category lists rebuilt by initPointFragment from positionBeen; createByList copies from them
     * while their group is expanded.
     */
    private List<PositionListBean> waypositionList=new ArrayList<>();


    private List<PositionListBean> chargeList=new ArrayList<>();
    private List<PositionListBean> rfidPositionList=new ArrayList<>();
    private List<PositionListBean> landmarkPositionList=new ArrayList<>();

    /**
     * Created in initPointFragment, so resetPositionCheck needs data to have loaded first.
     */
    private PositionCheckViewAdapter positionAdapter;
    /**
     * Splits positionBeen by type into charge, RFID and landmark lists, while way points come
     * separately from filterCommonPoints. The lists are cleared first because initData can run
     * again after copyPath or setData and would otherwise append duplicates.
     */
    private void initPointFragment() {

        List groupBeanList = new ArrayList<>();
        waypositionList.clear();
        rfidPositionList.clear();
        chargeList.clear();
        landmarkPositionList.clear();
        // Types outside the three cases are dropped here; way points are taken from
        // filterCommonPoints rather than from this switch.
        Observable.from(positionBeen)
                .subscribe(new Action1<PositionListBean>() {
                    @Override
                    public void call(PositionListBean positionListBean) {
                        switch (positionListBean.getType()){
                            case GsStaticR.navigate.CHARGEPOSITION:
                                //充电点
                                chargeList.add(positionListBean);
                                break;
                            case GsStaticR.navigate.RFID_POSITION:
                                //RFID点
                                rfidPositionList.add(positionListBean);
                                break;
                            case GsStaticR.navigate.LANDMARK_POSITION:
                                //landmark点
                                landmarkPositionList.add(positionListBean);
                                break;
                        }
                    }
                });
        waypositionList = KUtilsHelp.INSTANCE.filterCommonPoints(positionBeen);
        SingleCheckExpandableGroup group = new SingleCheckExpandableGroup(mView.getStr(R.string.way_point), waypositionList);
        SingleCheckExpandableGroup chargeGroup = new SingleCheckExpandableGroup(mView.getStr(R.string.charge_point), chargeList);
        SingleCheckExpandableGroup rfidGoup = new SingleCheckExpandableGroup(mView.getStr(R.string.rfid_point), rfidPositionList);
        SingleCheckExpandableGroup landmarkGoup = new SingleCheckExpandableGroup(mView.getStr(R.string.landmark_point), landmarkPositionList);
        // S and SW robots get the way-point group alone; others get way, charge, RFID and landmark
        // groups in that order, and that order is the group index checkChild uses below.
        if (KUtilsHelp.INSTANCE.isRobotS() || KUtilsHelp.INSTANCE.isRobotSW()) {
            groupBeanList.add(group);
        } else {
            groupBeanList.add(group);
            groupBeanList.add(chargeGroup);
            groupBeanList.add(rfidGoup);
            groupBeanList.add(landmarkGoup);
        }
        positionAdapter = new PositionCheckViewAdapter(groupBeanList);
        // Groups are matched by their title string. Expanding adds the whole category to the map,
        // collapsing takes it away; the numbers passed are type codes that removePositionByType
        // compares with getType and createByList resolves through GsStaticR.navigate cases.
        positionAdapter.setOnGroupExpandCollapseListener(new GroupExpandCollapseListener() {
            @Override
            public void onGroupExpanded(ExpandableGroup group) {
                if (group.getTitle().equals(mView.getStr(R.string.way_point))){
                    //点击了途径点
                    addPointList(2);
                }else if (group.getTitle().equals(mView.getStr(R.string.charge_point))){
                    //点击了充电点
                    addPointList(1);
                }else if (group.getTitle().equals(mView.getStr(R.string.rfid_point))){
                    //点击了RFID点
                    addPointList(3);
                }else if (group.getTitle().equals(mView.getStr(R.string.landmark_point))){
                    //点击了landmark点
                    addPointList(10);
                }
            }

            @Override
            public void onGroupCollapsed(ExpandableGroup group) {
                if (group.getTitle().equals(mView.getStr(R.string.way_point))){
                    //点击了途径点
                    removePointList(2);
                }else if (group.getTitle().equals(mView.getStr(R.string.charge_point))){
                    //点击了充电点
                    removePointList(1);
                }else if (group.getTitle().equals(mView.getStr(R.string.rfid_point))){
                    //点击了RFID点
                    removePointList(3);
                }else if (group.getTitle().equals(mView.getStr(R.string.landmark_point))){
                    //点击了landmark点
                    removePointList(10);
                }
            }
        });
        // Each child tap updates the can-init flag for that point; a checked child then replaces
        // addPositionList with that one point and makes it the selection, while unchecking leaves
        // the selection as it was.
        positionAdapter.setChildClickListener(new OnCheckChildClickListener() {
            @Override
            public void onCheckChildCLick(View v, boolean isChecked, CheckedExpandableGroup group, int childIndex) {
                PositionListBean bean = (PositionListBean) group.getItems().get(childIndex);
                showCanInitFlag(bean);
                if (isChecked) {
                    if (childIndex < 0 || childIndex >= group.getItems().size()) return;
                    addPoint(bean, true);
                }
            }
        });
        pointFragment.setAdapter(positionAdapter);
        baseListFragments.put(mView.getStr(R.string.way_point), pointFragment);
        // Preselection runs only when nothing is pending or the pending item is a point; another
        // type returns here and is handled by changeSelect.
        if (selectBean !=null && !(selectBean instanceof PositionListBean)){
            return;
        }

        // Searches the way, charge and RFID lists in that order and checks the first hit as group
        // 0, 1 or 2 of the four-group layout. Landmark points are not searched, and indexOf
        // matches by PositionListBean equals.
        int pos = waypositionList.indexOf(selectBean);
        if (pos>-1){
            positionAdapter.checkChild(true, 0, pos);
            return;
        }
        pos = chargeList.indexOf(selectBean);
        if (pos>-1){
            positionAdapter.checkChild(true, 1, pos);
            return;
        }
        pos = rfidPositionList.indexOf(selectBean);
        if (pos>-1){
            positionAdapter.checkChild(true, 2, pos);
            return;
        }

        // Without a match, a screen on the self-navigation title shows every loaded point; isAdd
        // is true only when a point is pending.
        if (mView.currentFragmentName()!=null && mView.currentFragmentName().equals(mView.getStr(R.string.self_navigation))) {
            setPositionList(positionBeen, selectBean != null && selectBean instanceof PositionListBean);
        }
    }


    /**
     * Takes one point out of addPositionList and redraws what remains with isAdd false.
     */
    private void removePoint(PositionListBean bean){
        addPositionList.remove(bean);
        setPositionList(addPositionList, false);
    }
    /**
     * Individual points of this type are dropped before the type is recorded, so they are not
     * drawn twice once the whole category is added; createByList then rebuilds the full list for
     * the view.
     */
    private void addPointList(int type){
        removePositionByType(type);
        addPositionType.add(type);
        setPositionList(createByList(), selectBean!=null && selectBean instanceof PositionListBean);
    }

    /**
     * Iterates a copy so removals from addPositionType do not disturb the walk. integer is an
     * Integer, so the remove(Object) overload deletes the first equal element rather than an
     * index; since the copy is walked in full, every stored occurrence of the type is removed.
     */
    private void removePointList(int type){
        removePositionByType(type);
        List<Integer> tList = new ArrayList<>();
        tList.addAll(addPositionType);
        Observable.from(tList)
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        if (integer == type){
                            addPositionType.remove(integer);
                        }
                    }
                });

        setPositionList(createByList(), selectBean!=null && selectBean instanceof PositionListBean);
    }

    /**
     * Drops from addPositionList every point whose getType equals type, iterating a copy for the
     * same reason as removePointList.
     */
    private void removePositionByType(int type){
        List<PositionListBean> tList = new ArrayList<>();
        tList.addAll(addPositionList);
        Observable.from(tList)
                .subscribe(new Action1<PositionListBean>() {
                    @Override
                    public void call(PositionListBean bean) {
                        if (bean.getType() == type){
                            addPositionList.remove(bean);
                        }
                    }
                });
        tList.clear();
    }

    /**
     * Builds the map list from the expanded categories in expansion order and appends the
     * individually added points. Example: addPositionType holding CHARGEPOSITION then
     * RFID_POSITION gives chargeList, then rfidPositionList, then addPositionList. INITPOSITION,
     * NAVIGATEPOSITION, QRCODE_POSITION, WORKSTATION_POSITION and MAINTENANCE_POSITION all map to
     * the way-point list; a number matching no case adds nothing.
     */
    private List<PositionListBean> createByList(){
        List<PositionListBean> tList = new ArrayList<>();

        Observable.from(addPositionType)
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer type) {
                        switch (type){
                            case GsStaticR.navigate.INITPOSITION:
                                tList.addAll(waypositionList);
                                break;
                            case GsStaticR.navigate.CHARGEPOSITION:
                                tList.addAll(chargeList);
                                break;
                            case GsStaticR.navigate.NAVIGATEPOSITION:
                                tList.addAll(waypositionList);
                                break;
                            case GsStaticR.navigate.RFID_POSITION:
                                tList.addAll(rfidPositionList);
                                break;
                            case GsStaticR.navigate.LANDMARK_POSITION:
                                tList.addAll(landmarkPositionList);
                                break;
                            case GsStaticR.navigate.QRCODE_POSITION:
                            case GsStaticR.navigate.WORKSTATION_POSITION:
                            case GsStaticR.navigate.MAINTENANCE_POSITION:
                                tList.addAll(waypositionList);
                                break;
                        }
                    }
                });

        tList.addAll(addPositionList);
        return tList;
    }

    /**
     * The parameter shadows the field, hence this.selectBean; addPositionList is reduced to this
     * single point before it is sent to the view.
     */
    private void addPoint(PositionListBean selectBean, boolean isAdd){
        addPositionList.clear();
        addPositionList.add(selectBean);
        this.selectBean = selectBean;
        setPositionList(addPositionList, isAdd);
    }

    /**
     * The parameter shadows the field of the same name, so the list given here, not necessarily
     * the field, is what reaches the view.
     */
    private void setPositionList(List<PositionListBean> addPositionList,boolean isAdd){
        mView.setPositionListBeen(addPositionList,isAdd);
    }

    private void showCanInitFlag(PositionListBean selectBean) {
        mView.setCanInitFlag(selectBean.isCanInit());
    }

    /**
     * Clicking a queue makes it the selection and has the model split its task list; the callback
     * passes the split results and the clicked queue to setTaskQueue, along with the queue's
     * material.
     */
    private void initTaskQueueFragment() {

        executeQueueAdapter = new CommonAdapter<ExecuteQueueSaveBean>((Context) mView, R.layout.item_execute_queue_list_hor,executeQueueSaveBeen ) {
            @Override
            public void convert(GsViewHolder holder, ExecuteQueueSaveBean executeQueueSaveBean) {
                holder.setImageResource(R.id.iv_item_execute_list_hor_icon,R.drawable.gaussian_task_queue);
                holder.setText(R.id.tv_item_execute_list_hor_name,executeQueueSaveBean.getName());
            }
        };
        executeQueueAdapter.setOnItemClickListener(new OnItemClickListener<ExecuteQueueSaveBean>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, ExecuteQueueSaveBean bean, int position) {
                selectBean = bean;
                model.segmentationExecuteQueueList(bean.getTasks(),
                        (align, dispatch, area, executeQueueSaveBean, cycles, cycleBeen, fType, fTypes)
                                -> {
                    mView.setTaskQueue(align, area, dispatch, bean, cycles, cycleBeen, fType, fTypes);
                    mView.setCurrentMaterial(bean.getMaterial());
                    if (selectBean instanceof ExecuteQueueSaveBean){
                        mView.setTaskQueue(align, area, dispatch, (ExecuteQueueSaveBean) selectBean, cycles, cycleBeen, fType, fTypes);
                    }
                });

            }


            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, ExecuteQueueSaveBean o, int position) {
                return false;
            }
        });
        taskQueueFragment.setAdapter(executeQueueAdapter);
        baseListFragments.put(mView.getStr(R.string.combined_path),taskQueueFragment);
    }


    /**
     * Row labels read name:first group name, else name:first path name, else empty; a bean named A
     * whose first group is g1 shows A:g1. A click selects the bean and shows it with its material
     * without a server call.
     */
    private void initGraphPathFragment() {

        graphPathAdapter = new CommonAdapter<RouteMultiBean>((Context) mView, R.layout.item_execute_queue_list_hor,graphPathBeen ) {
            @Override
            public void convert(GsViewHolder holder, RouteMultiBean graphPathBean) {
                holder.setImageResource(R.id.iv_item_execute_list_hor_icon,R.drawable.gaussian_graph_path);
                if (graphPathBean.getPathGroups()!=null && graphPathBean.getPathGroups().size()!=0)
                    holder.setText(R.id.tv_item_execute_list_hor_name,graphPathBean.getName()+":"+graphPathBean.getPathGroups().get(0).getName());
                else if(graphPathBean.getPaths()!=null && !graphPathBean.getPaths().isEmpty() && graphPathBean.getPaths().get(0)!=null){
                    holder.setText(R.id.tv_item_execute_list_hor_name,graphPathBean.getName()+":"+graphPathBean.getPaths().get(0).getName());
                }else {
                    holder.setText(R.id.tv_item_execute_list_hor_name,"");
                }

            }
        };
        graphPathAdapter.setOnItemClickListener(new OnItemClickListener<RouteMultiBean>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, RouteMultiBean bean, int position) {
                selectBean=bean;
                mView.setGraphPathBean(bean);
                mView.setCurrentMaterial(bean.getMaterial());
            }


            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, RouteMultiBean o, int position) {
                return false;
            }
        });
        graphPathFragment.setAdapter(graphPathAdapter);
        baseListFragments.put(mView.getStr(R.string.sketch_path),graphPathFragment);
    }

    /**
     * A click selects the path, shows the loading dialog and fetches its recorded data by name
     * before drawing. The reply uses the clicked bean captured by the closure, so it draws the row
     * that was tapped even if the selection has changed meanwhile.
     */
    private void initPlayPathFragment() {


        routePathAdapter = new CommonAdapter<RoutePathListBean>((Context) mView, R.layout.item_execute_queue_list_hor,routePathBeen ) {
            @Override
            public void convert(GsViewHolder holder, RoutePathListBean s) {
                holder.setImageResource(R.id.iv_item_execute_list_hor_icon,R.drawable.gaussian_follow_path);
                holder.setText(R.id.tv_item_execute_list_hor_name,s.getName());
            }
        };
        routePathAdapter.setOnItemClickListener(new OnItemClickListener<RoutePathListBean>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, RoutePathListBean routePathListBean, int position) {
                mView.showLoadingDialog(false);
                selectBean = routePathListBean;
                model.getNewPathDataBean(routePathListBean.getName())
                        .subscribe(new BaseSubscriber<NewPathDataBean>(mView) {

                            @Override
                            public void onNext(NewPathDataBean newPathDataBean) {
                                if (newPathDataBean!=null){
                                    mView.setPathBean(model.getDrawRecordPath(newPathDataBean), routePathListBean);
                                    mView.setCurrentMaterial(routePathListBean.getMaterial());
                                }

                            }
                        });


            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, RoutePathListBean o, int position) {
                return false;
            }
        });
        routePathFragment.setAdapter(routePathAdapter);
        baseListFragments.put(mView.getStr(R.string.recorded_path),routePathFragment);
    }

    /**
     * Selecting a real-time cover shows it and its material straight from the cached bean.
     */
    private void initRealTimeAutoCoverFragment() {

        realTimeAutoCoverAdapter = new CommonAdapter<RealTimeAutoCover>((Context) mView, R.layout.item_execute_queue_list_hor,
                realTimeAutoCovers ) {
            @Override
            public void convert(GsViewHolder holder, RealTimeAutoCover rtAutoCover) {
                holder.setImageResource(R.id.iv_item_execute_list_hor_icon,R.drawable.gaussian_follow_path);
                holder.setText(R.id.tv_item_execute_list_hor_name,rtAutoCover.getName());
            }
        };
        realTimeAutoCoverAdapter.setOnItemClickListener(new OnItemClickListener<RealTimeAutoCover>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, RealTimeAutoCover routePathListBean, int position) {
                selectBean = routePathListBean;
                mView.setRealAutoCover(routePathListBean);
                mView.setCurrentMaterial(routePathListBean.getMaterial());
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, RealTimeAutoCover o, int position) {
                return false;
            }
        });
        realTimeAutoCoverFragment.setAdapter(realTimeAutoCoverAdapter);
        baseListFragments.put(mView.getStr(R.string.real_time_auto_cover),realTimeAutoCoverFragment);
    }

    /**
     * Inspection tasks use the RealTimeAutoCover class and the same row layout. The fragment is
     * registered only when inspect mode is supported, but the adapter is built either way, and
     * renameRealTimeAutoCover and deleteRealTimeAutoCover notify it for type 6 items.
     */
    private void initInspectionFragment() {

        inspectionAdapter = new CommonAdapter<RealTimeAutoCover>((Context) mView, R.layout.item_execute_queue_list_hor,
                inspectionAutoCovers ) {
            @Override
            public void convert(GsViewHolder holder, RealTimeAutoCover rtAutoCover) {
                holder.setImageResource(R.id.iv_item_execute_list_hor_icon,R.drawable.gaussian_follow_path);
                holder.setText(R.id.tv_item_execute_list_hor_name,rtAutoCover.getName());
            }
        };
        inspectionAdapter.setOnItemClickListener(new OnItemClickListener<RealTimeAutoCover>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, RealTimeAutoCover inspectionTask, int position) {
                selectBean = inspectionTask;
                mView.setInspectionTask(inspectionTask);
                mView.setCurrentMaterial(inspectionTask.getMaterial());
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, RealTimeAutoCover o, int position) {
                return false;
            }
        });
        if (GsCommSDK.INSTANCE.isSupportWorkModeOfInspectEnable()) {
            inspectionFragment.setAdapter(inspectionAdapter);
            baseListFragments.put(mView.getStr(R.string.gc_inspection_task),inspectionFragment);
        }
    }

    /**
     * Switches to another map name and reloads through requestData, which builds a new model for
     * that name.
     */
    @Override
    public void setData(String mapName, Subscriber subscriber) {
        this.mapName = mapName;
        requestData();
    }

    /**
     * Selecting an offline cover shows it without passing a material to the view, unlike the other
     * lists.
     */
    private void initOfflineAutoCoverFragment() {

        offlineAdapter = new CommonAdapter<OfflineAutoCover>((Context) mView, R.layout.item_execute_queue_list_hor,
                offlineAutoCovers ) {
            @Override
            public void convert(GsViewHolder holder, OfflineAutoCover offlineAutoCover) {
                holder.setImageResource(R.id.iv_item_execute_list_hor_icon,R.drawable.gaussian_follow_path);
                holder.setText(R.id.tv_item_execute_list_hor_name,offlineAutoCover.getName());
            }
        };
        offlineAdapter.setOnItemClickListener(new OnItemClickListener<OfflineAutoCover>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, OfflineAutoCover offlineAutoCover, int position) {
                selectBean = offlineAutoCover;
                mView.setOfflineCover(offlineAutoCover);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, OfflineAutoCover o, int position) {
                return false;
            }
        });
        offlineFragment.setAdapter(offlineAdapter);
        baseListFragments.put(DhhKotlinKitKt.getStr(R.string.gc_offline_cover_title),offlineFragment);
    }

    /**
     * RxBus listeners are dropped first, then the fragment references and the view are cleared, so
     * callbacks that test mView for null stop touching the UI; the model is destroyed last.
     */
    @Override
    public void onDestory() {
        RxBus.getDefault().unSubscribed(recordSaveSubscription);
        RxBus.getDefault().unSubscribed(combinePathAddSubscription);
        RxBus.getDefault().unSubscribed(sketchPathSubscription);
        RxBus.getDefault().unSubscribed(rtAutoCoverSubscription);
        RxBus.getDefault().unSubscribed(inspectionSubscription);
        RxBus.getDefault().unSubscribed(offlineSubscription);
        routePathFragment=null;
        graphPathFragment=null;
        taskQueueFragment=null;
        pointFragment=null;
        realTimeAutoCoverFragment=null;
        inspectionFragment=null;
        offlineFragment=null;
        mView=null;
        model.onDestroy();
    }

    /**
     * Opens the editor for the selected type and does nothing when no item is selected. A recorded
     * path is not edited in place: the dialog asks for a name and copyPath creates a copy under
     * it. Sketch paths and queues open their create screens with the stored item, while points,
     * inspection tasks and offline covers open through CC component calls.
     */
    @Override
    public void edit() {
        if (selectBean!=null){
            if (selectBean instanceof RoutePathListBean){
                final MaterialInputDialog dialog = new MaterialInputDialog((Context)mView);
                dialog.show();
                dialog.setTvTitle(mView.getStr(R.string.please_input_new_path_name));
                dialog.setInputContent("");
                dialog.setSureClick(new OnSureClick() {
                    @Override
                    public void sureClick(String inputString) {
                        copyPath(((RoutePathListBean) selectBean).getName(),inputString);
                    }
                });
            }else if (selectBean instanceof RouteMultiBean){
                Intent intent = new Intent((Context) mView, RouteMultiDrawActivity_.class);
                intent.putExtra("routeMultiBean",model.getRouteMultiBeanByName(((RouteMultiBean) selectBean).getName()));
                intent.putExtra("mapName",mapName);
                mView.startOtherActivity(intent);
            }else if (selectBean instanceof ExecuteQueueSaveBean){
                Intent intent = new Intent((Context) mView, CombinePathCreateActivity_.class);
                intent.putExtra("executeQueueSave",((ExecuteQueueSaveBean) selectBean).getName());
                intent.putExtra("mapName",mapName);
                mView.startOtherActivity(intent);
            }
            else if (selectBean instanceof PositionListBean){
                Bundle bundle = new Bundle();
                bundle.putString("mapName",mapName);
                // The point editor gets only the map name in its bundle, not the selected point.
                CC.obtainBuilder("Easy")
                        .setContext((Context)mView)
                        .setActionName("PointEdit")
                        .addParam("bundle",bundle)
                        .build()
                        .call();
            }
            else if (selectBean instanceof RealTimeAutoCover){
                RealTimeAutoCover cover = (RealTimeAutoCover) selectBean;
                if (cover.getType() == 6){
                    // These component calls read lowercase mapname and pathname keys, unlike the
                    // mapName extra put on the activity intents.
                    Bundle bundle = new Bundle();
                    bundle.putString("mapname", mapName);
                    bundle.putString("pathname", cover.getName());
                    CC.obtainBuilder("managermodule")
                            .setContext((Context) mView)
                            .setActionName("inspectiontaskactivity")
                            .addParam("bundle", bundle)
                            .build()
                            .call();
                    return;
                }

                Intent intent = new Intent((Context)mView, RTAutoCoverCreateActivity_.class);
                intent.putExtra("realTimeName",((RealTimeAutoCover) selectBean).getName());
                intent.putExtra("mapName",mapName);
                mView.startOtherActivity(intent);
            }
            else if (selectBean instanceof OfflineAutoCover){
                Bundle bundle = new Bundle();
                bundle.putString("mapname", mapName);
                bundle.putString("pathname", ((OfflineAutoCover) selectBean).getName());
                CC.obtainBuilder("Easy")
                        .setContext((Context) mView)
                        .setActionName("ManualCoverActivity")
                        .addParam("bundle", bundle)
                        .build()
                        .call();
            }
            else {
                mView.showToast(mView.getStr(R.string.status_error));
            }
        }
    }

    /**
     * Asks the server to copy originName as newName on this map; success reloads through
     * requestData so the copy appears in the rebuilt lists, failure shows the server message.
     */
    private void copyPath(String originName, String newName) {
        mView.showLoadingDialog(false);
        mService.copyPath(mapName, originName, newName ,"copy")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResponseBean<String>>(mView) {
                    @Override
                    public void onNext(CommonResponseBean<String> commonResponseBean) {
                        if (commonResponseBean.isSuccessed()){
                            requestData();
                        }else {
                            mView.showToast(commonResponseBean.getMsg());
                        }
                    }
                });

    }

    /**
     * Applies only when an offline cover is selected. On success the result is posted on
     * REAL_TIME_OFFLINE_ADD, the channel offlineSubscription listens on; a returned cover is
     * appended to the list and shown, otherwise the current selection is shown again. The lambda
     * returns Unit.INSTANCE because the callback is a Kotlin function type.
     */
    @Override
    public void regenerate() {
        if (selectBean != null && selectBean instanceof OfflineAutoCover) {
            KtDelegate.INSTANCE.handleOffLinePath((OfflineAutoCover) selectBean, (isSuccess, cover) -> {
                if (isSuccess) {
                    RxBus.getDefault().post(RxBusType.route.REAL_TIME_OFFLINE_ADD, cover);
                    if (cover != null) {
                        offlineAutoCovers.add(cover);
                        mView.setOfflineCover(cover);
                    } else {
                        mView.setOfflineCover((OfflineAutoCover) selectBean);
                    }
                    offlineAdapter.notifyDataSetChanged();
                }
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Each type gets an input dialog whose confirm passes the typed text to its rename method,
     * reading selectBean at confirm time. Points have no branch and get the status error toast,
     * and an empty selection gets the select-is-null toast.
     */
    @Override
    public void rename() {
        if (selectBean!=null){
            if (selectBean instanceof RoutePathListBean){
                final MaterialInputDialog dialog = new MaterialInputDialog((Context)mView);
                dialog.show();
                dialog.setTvTitle(mView.getStr(R.string.please_input_new_path_name));
                dialog.setInputContent("");
                dialog.setSureClick(new OnSureClick() {
                    @Override
                    public void sureClick(String inputString) {
                        renamePath((RoutePathListBean) selectBean,inputString);
                    }
                });
            }else if (selectBean instanceof RouteMultiBean){
                final MaterialInputDialog dialog = new MaterialInputDialog((Context)mView);
                dialog.show();
                dialog.setTvTitle(mView.getStr(R.string.please_input_new_path_name));
                dialog.setInputContent("");
                dialog.setSureClick(new OnSureClick() {
                    @Override
                    public void sureClick(String inputString) {
                        renameGraph((RouteMultiBean) selectBean,inputString);
                    }
                });
            }else if (selectBean instanceof ExecuteQueueSaveBean){
                final MaterialInputDialog dialog = new MaterialInputDialog((Context)mView);
                dialog.show();
                dialog.setTvTitle(mView.getStr(R.string.please_input_new_task_queue_name));
                dialog.setInputContent("");
                dialog.setSureClick(new OnSureClick() {
                    @Override
                    public void sureClick(String inputString) {
                        renameTaskQueue((ExecuteQueueSaveBean) selectBean,inputString);
                    }
                });
            }else if (selectBean instanceof RealTimeAutoCover){
                final MaterialInputDialog dialog = new MaterialInputDialog((Context)mView);
                dialog.show();
                dialog.setTvTitle(mView.getStr(R.string.please_input_new_task_queue_name));
                dialog.setInputContent("");
                dialog.setSureClick(new OnSureClick() {
                    @Override
                    public void sureClick(String inputString) {
                        renameRealTimeAutoCover((RealTimeAutoCover) selectBean, inputString);
                    }
                });
            }
            else if (selectBean instanceof OfflineAutoCover){
                final MaterialInputDialog dialog = new MaterialInputDialog((Context)mView);
                dialog.show();
                dialog.setTvTitle(mView.getStr(R.string.please_input_new_task_queue_name));
                dialog.setInputContent("");
                dialog.setSureClick(new OnSureClick() {
                    @Override
                    public void sureClick(String inputString) {
                        renameOfflineCover((OfflineAutoCover) selectBean, inputString);
                    }
                });
            }
            else {
                mView.showToast(mView.getStr(R.string.status_error));
            }
        }else {
            mView.showToast(mView.getStr(R.string.select_is_null));
        }
    }

    /**
     * On success the bean is renamed in place, so the queue list shows the new name without a
     * reload.
     */
    private void renameTaskQueue(ExecuteQueueSaveBean taskQueue, String newName){
        mView.showLoadingDialog(false);
        mService.renameTaskQueue(mapName,taskQueue.getName(),newName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResponseBean<String>>(mView) {
                    @Override
                    public void onNext(CommonResponseBean<String> commonResponseBean) {
                        if (commonResponseBean.isSuccessed()){
                            taskQueue.setName(newName);
                            executeQueueAdapter.notifyDataSetChanged();
                        }else {
                            mView.showToast(commonResponseBean.getMsg());
                        }
                    }
                });
    }

    /**
     * On success the sketch bean is renamed in place and its adapter notified; failure shows the
     * server message.
     */
    private void renameGraph(RouteMultiBean routePathListBean, String newName){
        mView.showLoadingDialog(false);
        mService.renameFixPointPath(mapName,routePathListBean.getName(),newName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResponseBean<String>>(mView) {
                    @Override
                    public void onNext(CommonResponseBean<String> commonResponseBean) {
                        if (commonResponseBean.isSuccessed()){
                            routePathListBean.setName(newName);
                            graphPathAdapter.notifyDataSetChanged();
                        }else {
                            mView.showToast(commonResponseBean.getMsg());
                        }
                    }
                });
    }

    /**
     * On success three copies of the name are kept in step: the application's running path name if
     * it matched, the model's cached NewPathDataBean found by path_name, and the list bean itself.
     */
    private void renamePath(RoutePathListBean routePathListBean, String newName){
        mView.showLoadingDialog(false);
        mService.renamePath(mapName,routePathListBean.getName(),newName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResponseBean<String>>(mView) {
                    @Override
                    public void onNext(CommonResponseBean<String> stringCommonResponseBean) {
                        if (stringCommonResponseBean.isSuccessed()){
                            if ((MainApplication.getInstance().getPathName()!=null) && MainApplication.getInstance().getPathName().equals(routePathListBean.getName())){
                                MainApplication.getInstance().setPathName(newName);
                            }

                            //重命名成功
                            NewPathDataBean newPathDataBean = CollectionsKt.firstOrNull(model.getNewPathDataBeen(),
                                    newPathDataBean1 -> Objects.equals(routePathListBean.getName(), newPathDataBean1.getPath_name()));
                            if (newPathDataBean!=null) {
                                newPathDataBean.setPath_name(newName);
                            }
                            mView.showToast(mView.getStr(R.string.rename_success));
                            routePathListBean.setName(newName);
                            routePathAdapter.notifyDataSetChanged();
                        }else {
                            mView.showToast(stringCommonResponseBean.getMsg());
                        }
                    }
                });

    }

    /**
     * Type 6 items go to the inspection rename endpoint, others to the real-time one. After
     * success rtCover already carries newName, so the filter over the matching list finds entries
     * named newName, sets the name on them and notifies the adapter for that type.
     */
    private void renameRealTimeAutoCover(RealTimeAutoCover rtCover, String newName){
        mView.showLoadingDialog(false);
        Observable<CommonResponseBean<String>> observableRename = mService.renameRealTimePath(mapName, rtCover.getName(), newName);
        if (rtCover.getType() == 6) {
            observableRename = mService.renameInspectionTask(mapName, rtCover.getName(), newName);
        }
        observableRename.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResponseBean<String>>(mView) {
                    @Override
                    public void onNext(CommonResponseBean<String> stringCommonResponseBean) {
                        if (stringCommonResponseBean.isSuccessed()){
                            //统一名称
                            rtCover.setName(newName);
                            List<RealTimeAutoCover> refreshData = realTimeAutoCovers;
                            if (rtCover.getType() == 6) {
                                refreshData = inspectionAutoCovers;
                            }
                            io.reactivex.Observable.fromIterable(refreshData)
                                    .filter(rts -> rts.getName().equals(rtCover.getName()))
                                    .subscribe(new Observer<RealTimeAutoCover>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {

                                        }

                                        @Override
                                        public void onNext(RealTimeAutoCover cover) {
                                            cover.setName(newName);
                                            if (rtCover.getType() == 6) {
                                                inspectionAdapter.notifyDataSetChanged();
                                            } else {
                                                realTimeAutoCoverAdapter.notifyDataSetChanged();
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });
                        }else {
                            mView.showToast(stringCommonResponseBean.getMsg());
                        }
                    }
                });

    }

    /**
     * Uses the cover's own map name rather than this presenter's mapName; success renames the bean
     * in place and shows the cover again.
     */
    private void renameOfflineCover(OfflineAutoCover rtCover, String newName){
        mView.showLoadingDialog(false);
        mService.renameOfflineTask(rtCover.getMapName(), rtCover.getName(), newName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResponseBean<String>>(mView) {
                    @Override
                    public void onNext(CommonResponseBean<String> stringCommonResponseBean) {
                        if (stringCommonResponseBean.isSuccessed()){
                            mView.showToast(mView.getStr(R.string.rename_success));
                            //统一名称
                            rtCover.setName(newName);
                            offlineAdapter.notifyDataSetChanged();
                            mView.setOfflineCover(rtCover);
                        }else {
                            mView.showToast(stringCommonResponseBean.getMsg());
                        }
                    }
                });

    }

    /**
     * Asks for confirmation and dispatches on selectBean's type at confirm time; points have no
     * delete branch and get the status error toast, and cancel does nothing.
     */
    @Override
    public void delete() {
        if (selectBean!=null){
            //询问是否删除
            MaterialSelectDialog dialog = new MaterialSelectDialog((Context)mView);
            dialog.show();
            dialog.setTvTitle(mView.getStr(R.string.warn));
            dialog.setTvContent(mView.getStr(R.string.sure_delete));
            dialog.setSelectClick(new MaterialSelectDialog.SelectDialogClick() {
                @Override
                public void sureClick() {
                    if (selectBean instanceof RoutePathListBean){
                        deletePath((RoutePathListBean) selectBean);
                    }else if (selectBean instanceof RouteMultiBean){
                        deleteGraph((RouteMultiBean) selectBean);
                    }
                    else if (selectBean instanceof ExecuteQueueSaveBean){
                        deleteExecuteQueue((ExecuteQueueSaveBean)selectBean);
                    }
                    else if (selectBean instanceof RealTimeAutoCover){
                        deleteRealTimeAutoCover((RealTimeAutoCover)selectBean);
                    }
                    else if (selectBean instanceof OfflineAutoCover){
                        deleteOffline((OfflineAutoCover)selectBean);
                    }
                    else {
                        mView.showToast(mView.getStr(R.string.status_error));
                    }
                }

                @Override
                public void cancelClick() {

                }
            });
        }
    }

    /**
     * Uses the inspection delete call for type 6 and the dynamic path call otherwise, running it
     * on RxJava 2 schedulers through rx(). Success clears the application's running path name if
     * it names this item, removes the item from its list, clears the map drawing and reloads the
     * queue list; errors dismiss the dialog and toast the message.
     */
    private void deleteRealTimeAutoCover(RealTimeAutoCover selectBean) {
        mView.showLoadingDialog(false);
        GsCall<GsResponseBean<String>> rsCall1 = GsSDK.getCmdApi().deleteDynamicPath(mapName, selectBean.getName());
        GsCall<GsResponseBean<String>> rsCall = selectBean.getType() == 6
                ? GsSDK.getCmdApi().deleteInspectionTask(mapName, selectBean.getName()) : rsCall1;
        rsCall.rx().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(stringCommonResponseBean -> {
                    mView.dismissDialog();
                    if (stringCommonResponseBean.getSuccessed()){
                        //需要判断是否删除的是正在执行的路径，清理掉全局

                        if (selectBean.getName().equals(MainApplication.getInstance().getPathName())){
                            MainApplication.getInstance().setPathName("");
                        }
                        mView.showToast(mView.getStr(R.string.delete_success));
                        if (selectBean.getType() == 6) {
                            inspectionAutoCovers.remove(selectBean);
                            inspectionAdapter.notifyDataSetChanged();
                        } else {
                            realTimeAutoCovers.remove(selectBean);
                            realTimeAutoCoverAdapter.notifyDataSetChanged();
                        }
                        mView.clearAll();
                        updateTaskQueues();
                    }else {
                        mView.showToast(stringCommonResponseBean.getMsg());
                    }
        }, e -> {
            e.printStackTrace();
            mView.dismissDialog();
            mView.showToast(e.getMessage());
        });
    }
    /**
     * On success the cover leaves the offline list and the drawing is cleared; the queue list is
     * not reloaded here.
     */
    private void deleteOffline(OfflineAutoCover selectBean) {
        mService.deleteOfflineCoverPath(mapName, selectBean.getName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResponseBean<String>>() {
                    @Override
                    public void onNext(CommonResponseBean<String> stringCommonResponseBean) {
                        if (stringCommonResponseBean.isSuccessed()){
                            offlineAutoCovers.remove(selectBean);
                            offlineAdapter.notifyDataSetChanged();
                            mView.clearAll();
                        }else {
                            mView.showToast(stringCommonResponseBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Acts only in chooser mode, when type is not zero: points, recorded paths, sketch paths and
     * queues are posted on their EXECUTE_QUEUE channels and the activity finishes. Other types
     * toast a status error and still finish; in management mode nothing follows the
     * empty-selection check.
     */
    @Override
    public void select() {
        if (selectBean == null) {
            mView.showToast(mView.getStr(R.string.please_select_a_object));
            return;
        }
        if(type !=0){
            if (selectBean instanceof PositionListBean){
                RxBus.getDefault().post(RxBusType.execute.EXECUTE_QUEUE_SELECT_SINGLE_NAVIGATION,selectBean);
            }else if (selectBean instanceof RoutePathListBean){
                //抛出选中的路径数据
                RxBus.getDefault().post(RxBusType.execute.EXECUTE_QUEUE_SELECT_SINGLE_PLAYPATH,selectBean);
            }
            else if (selectBean instanceof RouteMultiBean){
                // The clone is what gets posted, not the bean in graphPathBeen; a sketch with at
                // least one path group goes on the group channel, otherwise on the single-graph
                // channel.
                RouteMultiBean cloneRoutePath = ((RouteMultiBean) selectBean).clone();
                if (((RouteMultiBean) selectBean).getPathGroups().size()>0) {
                    RxBus.getDefault().post(RxBusType.execute.EXECUTE_QUEUE_SELECT_SINGLE_PLAYGRAPHGROUP, cloneRoutePath);
                }else {
                    RxBus.getDefault().post(RxBusType.execute.EXECUTE_QUEUE_SELECT_SINGLE_PLAYGRAPH,cloneRoutePath);
                }
            }else if (selectBean instanceof ExecuteQueueSaveBean){
                RxBus.getDefault().post(RxBusType.execute.EXECUTE_QUEUE_SELECT_LIST_ACTION,selectBean);
            }
            else {
                mView.showToast(mView.getStr(R.string.status_error));
            }
            mView.finishActivity();
        }
    }

    /**
     * Menu label to action, kept in insertion order. The record, sketch and point entries are
     * added unconditionally; the combined path, real-time cover and inspection entries depend on
     * the same switches as their fragments.
     */
    @Override
    public Map<String, View.OnClickListener> getPopMap() {
        Map<String, View.OnClickListener> map =new LinkedHashMap<>();
        map.put(mView.getStr(R.string.record_new_path), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CC.obtainBuilder("Home")
                        .setContext((Context)mView)
                        .setActionName("RTNewPathActivity")
                        .build()
                        .call();
            }
        });
        map.put(mView.getStr(R.string.sketch_new_path),new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent((Context)mView, RouteMultiDrawActivity_.class);
                intent.putExtra("mapName",mapName);
                mView.startOtherActivity(intent);
            }
        });
        if (KUtilsHelp.INSTANCE.showTaskQueue()){
            map.put(mView.getStr(R.string.combine_new_path), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent((Context)mView, CombinePathCreateActivity_.class);
                    intent.putExtra("mapName",mapName);
                    mView.startOtherActivity(intent);
                }
            });
        }
        map.put(mView.getStr(R.string.create_new_point), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("mapName",mapName);
                CC.obtainBuilder("Home")
                        .setContext((Context)mView)
                        .setActionName("add_point")
                        .addParam("bundle",bundle)
                        .build()
                        .call();
            }
        });
        if (KUtilsHelp.INSTANCE.showRealTimeAutoCover()){
            map.put(mView.getStr(R.string.real_time_auto_cover), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent((Context)mView, RTAutoCoverCreateActivity_.class);
                    intent.putExtra("mapName",mapName);
                    mView.startOtherActivity(intent);
                }
            });
        }
        if (GsCommSDK.INSTANCE.isSupportWorkModeOfInspectEnable()) {
            map.put(mView.getStr(R.string.gc_inspection_task), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("mapname", mapName);
                    CC.obtainBuilder("managermodule")
                            .setContext((Context) mView)
                            .setActionName("inspectiontaskactivity")
                            .addParam("bundle", bundle)
                            .build()
                            .call();
                }
            });
        }
        return map;
    }

    /**
     * Success clears the application's running path name when it names this path, removes the bean
     * from routePathBeen, clears the drawing and reloads the queue list from the server.
     */
    private void deletePath(RoutePathListBean routePathListBean){
        mView.showLoadingDialog(false);
        mService.deletePath(mapName, routePathListBean.getName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResponseBean<String>>(mView) {
                    @Override
                    public void onNext(CommonResponseBean<String> stringCommonResponseBean) {
                        if (stringCommonResponseBean.isSuccessed()){
                            //需要判断是否删除的是正在执行的路径，清理掉全局
                            if (routePathListBean.getName().equals(MainApplication.getInstance().getPathName())){
                                MainApplication.getInstance().setPathName("");
                            }
                            mView.showToast(mView.getStr(R.string.delete_success));
                            routePathBeen.remove(routePathListBean);
                            routePathAdapter.notifyDataSetChanged();
                            mView.clearAll();
                            updateTaskQueues();
                        }else {
                            mView.showToast(stringCommonResponseBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Success removes the sketch from graphPathBeen, clears the drawing and reloads the queue
     * list.
     */
    private void deleteGraph(RouteMultiBean selectPath){
        mService.deleteFixPointPath(mapName, selectPath.getName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResponseBean<String>>() {
                    @Override
                    public void onNext(CommonResponseBean<String> stringCommonResponseBean) {
                        if (stringCommonResponseBean.isSuccessed()){
                            graphPathBeen.remove(selectPath);
                            graphPathAdapter.notifyDataSetChanged();
                            mView.clearAll();
                            updateTaskQueues();
                        }else {
                            mView.showToast(stringCommonResponseBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Success removes the queue from executeQueueSaveBeen and clears the drawing.
     */
    private void deleteExecuteQueue(ExecuteQueueSaveBean bean){
        mService.deleteTaskQueue(mapName, bean.getName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResponseBean<String>>() {
                    @Override
                    public void onNext(CommonResponseBean<String> stringCommonResponseBean) {
                        if (stringCommonResponseBean.isSuccessed()){
                            executeQueueSaveBeen.remove(bean);
                            executeQueueAdapter.notifyDataSetChanged();
                            mView.clearAll();
                        }else {
                            mView.showToast(stringCommonResponseBean.getMsg());
                        }
                    }
                });
    }

    private ExecuteQueueService mTaskService;
    /**
     * Replaces executeQueueSaveBeen's contents in place so the adapter built over it sees the new
     * queues. A successful reply with null data leaves the list cleared without notifying the
     * adapter, and a failed reply leaves it as it was. The adapter check covers the case where the
     * queue fragment is disabled.
     */
    private void updateTaskQueues() {
        mService.taskQueues(mapName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResponseBean<List<ExecuteQueueSaveBean>>>(){
                    @Override
                    public void onNext(CommonResponseBean<List<ExecuteQueueSaveBean>> bean) {
                        if (bean.isSuccessed()) {
                            executeQueueSaveBeen.clear();
                            List<ExecuteQueueSaveBean> newData = bean.getData();
                            if (newData != null) {
                                executeQueueSaveBeen.addAll(newData);
                                if (executeQueueAdapter != null) {
                                    executeQueueAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                });

    }

    /**
     * Keeps the checked child while a point is selected; otherwise clears the point list's checks.
     */
    @Override
    public void resetPositionCheck() {
        if (selectBean != null && selectBean instanceof PositionListBean) {
            return;
        }
            positionAdapter.clearChoices();
    }
    /**
     * Two chained requests: the map's details give its scene, and that scene's area attributes
     * give the supported materials passed to the view on success. The chain is bound to the view's
     * destroy, shows the loading dialog on subscribe and dismisses it when it ends; errors are
     * ignored.
     */
    @Override
    public void getSupportAttrs() {
        Api.INSTANCE.map(mapName, "", null)
                .rx()
                .map(it -> it.getData().getMapScene())
                .flatMap(Api.INSTANCE::getAreaSupportAttr)
                .compose(RxLife.with((LifecycleOwner) mView).bindOnDestroy())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> mView.showLoadingDialog())
                .doFinally(() -> mView.dismissDialog())
                .subscribe(new Observer<GsResponseBean<AreaSupportAttrData>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }
                    @Override
                    public void onNext(@NonNull GsResponseBean<AreaSupportAttrData> gsResponseArea) {
                        if (gsResponseArea.getSuccessed()) {
                            mView.setMaterialData(gsResponseArea.getData().getSupportedMaterials());
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private PathProperties postPathProperties;
    /**
     * The path name comes from a field literally named name, read by reflection; if the selected
     * class lacks one, the earlier value stays. The request goes out only when both path and map
     * names are non-empty, otherwise a warning toast appears. On a reply the selected bean's
     * material field is set to id by reflection and the view shows it.
     */
    @Override
    public void updateMaterialToPath(String id) {
        try {
            Field declaredField = selectBean.getClass().getDeclaredField("name");
            declaredField.setAccessible(true);
            postPathProperties.setPathName((String) declaredField.get(selectBean));
        } catch (NoSuchFieldException ignored) {
        } catch (IllegalAccessException ignored) {
        }

        if (!postPathProperties.getPathName().isEmpty() && !postPathProperties.getMapName().isEmpty()) {
            postPathProperties.getProperties().put("material", id);
            Api.INSTANCE.updatePathProperties(postPathProperties)
                    .compose(RxLife.with((LifecycleOwner) mView).bindOnDestroy())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .doOnSubscribe(d -> mView.showLoadingDialog())
                    .doFinally(() -> mView.dismissDialog())
                    .subscribe(new Observer<GsResponseBean<JsonElement>>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@NonNull GsResponseBean<JsonElement> rs) {
                            try {
                                Field declaredField = selectBean.getClass().getDeclaredField("material");
                                declaredField.setAccessible(true);
                                declaredField.set(selectBean, id);
                                mView.setCurrentMaterial(id);
                            } catch (NoSuchFieldException ignored) {
                            } catch (IllegalAccessException ignored) {
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }else {
            GsToastKt.warnToast("data can not be empty");
        }
    }

    @Override
    public Object getSelectData() {
        return selectBean;
    }

    /**
     * Expects an ExecuteQueueSaveBean selection. The nine settings go to the server as name, int
     * type and string value triples for this queue's map and name. On success the same args JSON
     * replaces start_param args in each task not named NavigationTask; for tasks NavigationTask,
     * A, B only A and B change.
     */
    @Override
    public void configStains(StainsConfigBean stainsConfigBean) {
        mView.showLoadingDialog(false);
        ExecuteQueueSaveBean saveBean = (ExecuteQueueSaveBean) selectBean;
        String map_name = saveBean.getMap_name();
        String taskName = saveBean.getName();
        ArrayList<StainsConfig> stainsConfigList = new ArrayList<>();
        stainsConfigList.add(new StainsConfig("detergent_wait_time", "int",String.valueOf(stainsConfigBean.getReactionTime())));
        stainsConfigList.add(new StainsConfig("scrub_num","int",String.valueOf(stainsConfigBean.getScrubFrequency())));
        stainsConfigList.add(new StainsConfig("foam_num","int",String.valueOf(stainsConfigBean.getFoamFrequency())));
        stainsConfigList.add(new StainsConfig("wash_num","int",String.valueOf(stainsConfigBean.getWashFrequency())));
        stainsConfigList.add(new StainsConfig("spray_water_detergent_rate_level","int",String.valueOf(stainsConfigBean.getDetergentRate())));
        stainsConfigList.add(new StainsConfig("spray_water_value","int",String.valueOf(stainsConfigBean.getSprayWaterValue())));
        stainsConfigList.add(new StainsConfig("scrub_water_value","int",String.valueOf(stainsConfigBean.getScrubWaterValue())));
        stainsConfigList.add(new StainsConfig("wash_water_value","int",String.valueOf(stainsConfigBean.getWashWaterValue())));
        stainsConfigList.add(new StainsConfig("speed_level","int",String.valueOf(stainsConfigBean.getCleaningSpeedLevel())));

        mService.updateOilArgs(map_name, taskName, stainsConfigList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResponseBean<String>>(mView) {
                    @Override
                    public void onNext(CommonResponseBean<String> stainsConfigBeanCommonResponseBean) {
                        if (stainsConfigBeanCommonResponseBean.isSuccessed()) {
                            // toJsonTree yields one JsonElement, and that single instance is added
                            // to each changed task's start_param.
                            JsonElement element = GsonUtlis.GSON.toJsonTree(stainsConfigList);
                            List<ExecuteQueueBean> beans = ((ExecuteQueueSaveBean) selectBean).getTasks();
                            for (int i = 0, size = beans.size(); i < size; i++) {
                                if (!"NavigationTask".equals(beans.get(i).getName())) {
                                    JsonObject startParam = ((ExecuteQueueSaveBean) selectBean).getTasks().get(i).getStart_param();
                                    startParam.remove("args");
                                    startParam.add("args", element);
                                }
                            }
                            executeQueueAdapter.notifyDataSetChanged();
                        } else {
                            mView.showToast(stainsConfigBeanCommonResponseBean.getMsg());
                        }
                    }
                });
    }

    @Override
    public Object getSelectBean() {
        return selectBean;
    }

    /**
     * Posts deploy-mode flags from the cached lists. path_management and other_path need a path
     * beyond the main one: when hasMainPath is true, sumSize 1 gives false and 2 gives true; when
     * it is false, 1 already gives true. auto_cover needs an offline cover or hasCoveredPath on
     * the recorded paths, real_time_auto_cover needs a real-time cover, and both queue flags need
     * at least one queue.
     */
    @Override
    public void updateDeployStatus() {
        int sumSize = DeployModeUtils.INSTANCE.sumSize(routePathBeen, graphPathBeen, executeQueueSaveBeen,
                realTimeAutoCovers, inspectionAutoCovers, offlineAutoCovers);
        boolean hasMainPath = DeployModeUtils.INSTANCE.hasMainPath(routePathBeen);
        DeployModePostman.INSTANCE.post("path_management", (!hasMainPath && sumSize > 0) || (hasMainPath && sumSize > 1));
        boolean hasCoveredPath = DeployModeUtils.INSTANCE.hasCoveredPath(routePathBeen);
        DeployModePostman.INSTANCE.post("auto_cover", (offlineAutoCovers != null && offlineAutoCovers.size() > 0) || hasCoveredPath);
        DeployModePostman.INSTANCE.post("real_time_auto_cover", (realTimeAutoCovers != null && realTimeAutoCovers.size() > 0));
        DeployModePostman.INSTANCE.post("other_path", (!hasMainPath && sumSize > 0) || (hasMainPath && sumSize > 1));
        DeployModePostman.INSTANCE.post("combined_task", (executeQueueSaveBeen != null && executeQueueSaveBeen.size() > 0));
        DeployModePostman.INSTANCE.post("bind_clean_config", (executeQueueSaveBeen != null && executeQueueSaveBeen.size() > 0));
    }

}
