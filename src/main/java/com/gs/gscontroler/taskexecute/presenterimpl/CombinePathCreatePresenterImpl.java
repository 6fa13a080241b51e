/*
 * Builds and edits a combined task queue for one map. Tasks arrive as RxBus events from picker
 * screens, or are created on the map as a new navigation point or a new graph path, and each one
 * is appended to the task list of executeQueueSaveBean, which is the master copy. After each
 * change, changeView copies that list into dataList, which both adapters display, sums the
 * coverage areas, and caches the model's split of the tasks that tap hit-testing reads later. Map
 * edits run in a fixed order: doClick sets mode, markPath or connect choose points, isCanAdd and
 * checkGraphPath ask the robot service, and selectPosition picks where the new task goes. Rows are
 * flipped against the map height before points are sent to the service, and requestSave sends the
 * queue to one of two endpoints depending on cleanCategory.
 */
package com.gs.gscontroler.taskexecute.presenterimpl;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.veldenia.commonutillib.util.DhhKotlinKitKt;
import com.veldenia.gsservicesdkgenerate.RealTimeAutoCover;
import com.veldenia.gsservicesdkgenerate.SubTaskCleanModel;
import com.veldenia.gsservicesdkgenerate.TaskCleanModel;
import com.veldenia.gsservicesdkgenerate.WorkModeInfoBean;
import com.google.gson.JsonObject;
import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseSubscriber;
import com.gs.gscontroler.bean.CommonResponseBean;
import com.gs.gscontroler.bean.ExecuteQueueBean;
import com.gs.gscontroler.bean.ExecuteQueueSaveBean;
import com.gs.gscontroler.bean.GridPositionBean;
import com.gs.gscontroler.bean.PathBean;
import com.gs.gscontroler.bean.PositionListBean;
import com.gs.gscontroler.bean.RouteMultiBean;
import com.gs.gscontroler.bean.RoutePathListBean;
import com.gs.gscontroler.bean.RouteSpecialCheckBean;
import com.gs.gscontroler.home.service.HomeService;
import com.gs.gscontroler.http.HttpHelper;
import com.gs.gscontroler.route.service.RouteService;
import com.gs.gscontroler.taskexecute.activity.ExecuteQueueHorListActivity_;
import com.gs.gscontroler.taskexecute.modeImpl.ExecuteQueueModelImpl;
import com.gs.gscontroler.taskexecute.model.ExecuteQueueModel;
import com.gs.gscontroler.taskexecute.presenter.CombinePathCreatePresenter;
import com.gs.gscontroler.taskexecute.service.ExecuteQueueService;
import com.gs.gscontroler.taskexecute.view.CombinePathCreateView;
import com.gs.gscontroler.util.CollectionIntermediaryKt;
import com.gs.gscontroler.util.Debug;
import com.gs.gscontroler.util.DegreeUtil;
import com.gs.gscontroler.util.DensityUtil;
import com.gs.gscontroler.util.RxBus;
import com.gs.gscontroler.util.ToastUtil;
import com.gs.gscontroler.view.CommonAddPointPop;
import com.gs.gscontroler.view.dialog.MaterialInputDialog;
import com.gs.gscontroler.view.dialog.MaterialListDialog;
import com.gs.gscontroler.view.dialog.MaterialSelectDialog;
import com.gs.gscontroler.view.recyclerview.CommonAdapter;
import com.gs.gscontroler.view.recyclerview.DefaultItemTouchHelpCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Holds all editing state for a single queue. setData must run before bus events or map actions
 * are used, because the bus handlers and nearly every map action go through model, which setData
 * creates.
 */
public class CombinePathCreatePresenterImpl implements CombinePathCreatePresenter {
    /**
     * Values that mode takes: 0 idle, 1 adding a graph path (set by the add-path button and tested
     * as CONNECTLINE in dectorIntercept), 3 adding a navigation point; mode is never assigned 2 in
     * this class.
     */
    public static final int WAIT = 0;
    public static final int CONNECTLINE = 1;
    public static final int ADDPOINT = 3;

    private MaterialInputDialog inputDialog;
    private CommonAddPointPop mAddPointPop;
    private PositionListBean connectPositionBean;
    /**
     * Replaced by each changeView split and scanned by dectorIntercept for navigation points that
     * can be tapped.
     */
    private List<PositionListBean> positionListBeen;
    /**
     * Assigned only in initData; its size feeds the default graph name built in
     * showInputGraphPathName.
     */
    private List<RouteMultiBean> routeMultiBeen;
    private List<PathBean> routePathBeen;
    private List<RealTimeAutoCover> realTimeAutoCover;
    private List<RealTimeAutoCover> inspections;
    /**
     * The point being placed in mode 3: created by addTempPoint, named and typed from the pop,
     * then cloned and sent by requestAddPoint, which replaces it with an empty bean afterwards.
     */
    private PositionListBean tempPoint;//本地点位
    /**
     * Clean mode chosen for the whole queue, where null means none; refreshDataList copies it onto
     * every non-navigation task.
     */
    private TaskCleanModel globalCleanModel;
    private Subscription navigateSubscription;
    private Subscription routeGraphPathSubscription;//创建图路径成功回调
    private Subscription routePathSubscription;
    private Subscription executeQueueEditSaveSubscription;
    private MaterialInputDialog materialInputDialog;
    /**
     * A value of 1 sends saves to the stains endpoint with queue type 3 and requires at least one
     * non-navigation task.
     */
    private int cleanCategory = 0;
    private Subscription taskQueueSubscription;
    private String executeName;
    /**
     * Sum of all tasks' coverage areas, recomputed from zero in each changeView and turned into
     * the queue's total area after a successful save.
     */
    double tmpArea=0;

    private Subscription realTimeAutoCoverSubscription;
    CommonAdapter<ExecuteQueueBean> mAdapter;
    private int mode = 0;
    CombinePathCreateView mView;
    private ExecuteQueueService mService;
    private HomeService mHomeService;
    private RouteService mRouteService;
    /**
     * The queue being edited. Its task list is the master copy: additions, reorders and
     * replacements happen here, and dataList is rebuilt from it.
     */
    ExecuteQueueSaveBean executeQueueSaveBean;
    /**
     * Display copy shared by mAdapter and mListAdapter. It holds the same ExecuteQueueBean objects
     * as the master list, so edits to an item such as work_mode reach the saved queue.
     * selectPosition may append one provisional item, which the next changeView drops.
     */
    List<ExecuteQueueBean> dataList;
    private String mapId;
    /**
     * Tells selectPosition what to insert: 0 the point in tempPoint, 1 the graph in
     * mRouteMultiBean.
     */
    int selectType = 0;
    ExecuteQueueModel model;
    private String mapName;
    MaterialListDialog materialListDialog;
    String mPointName;   //选中的点名字
    /**
     * Set by checkGraphPath once the name is accepted, and cleared after addRouteGraph succeeds.
     */
    private RouteMultiBean mRouteMultiBean;   //选中路径
    /**
     * Graph part of the latest changeView split; its points are the first tap targets checked in
     * dectorIntercept.
     */
    private RouteMultiBean routeMultiBean;
    private int addPointType = 0;  //0为添加，1为连接
    private boolean isConnect = false;//默认连接为false;
    /**
     * Tap targets set by dectorIntercept. connect and isCanAdd check them in the order
     * connectPointsBean, connectPositionBean, connectRoutePathBean, and use the first one that is
     * non-null.
     */
    private RouteMultiBean.PointsBean connectPointsBean;
    private RouteMultiBean.PointsBean connectRoutePathBean;
    CommonAdapter<ExecuteQueueBean> mListAdapter;
    /**
     * Index in dataList of the provisional item appended by selectPosition, which is the last
     * index at that moment.
     */
    int selectPosition = -1;

    /**
     * Starts with an empty queue whose task list exists at once, so bus handlers and changeView
     * can append to it and read it before any saved queue is loaded.
     */
    public CombinePathCreatePresenterImpl(CombinePathCreateView view, String executeName) {
        this.mView = view;
        executeQueueSaveBean = new ExecuteQueueSaveBean();
        executeQueueSaveBean.setTasks(new ArrayList<>());
        dataList = new ArrayList<>();
        mService = HttpHelper.getInstance().createRobotService(ExecuteQueueService.class);
        mHomeService = HttpHelper.getInstance().createRobotService(HomeService.class);
        mRouteService = HttpHelper.getInstance().createRobotService(RouteService.class);
        this.executeName = executeName;
    }

    @Override
    public void setCleanCategory(int cleanCategory) {
        this.cleanCategory = cleanCategory;
    }

    @Override
    public void setData(String name, String mapId) {
        // Shown through the main-thread scheduler so the call works from any thread; the model
        // subscriber's onNext or changeView's split callback dismisses it.
        AndroidSchedulers.mainThread().createWorker().schedule(() -> mView.showLoadingDialog());
        this.mapName = name;
        this.mapId = mapId;

        // The model loads the data for mapName and reports through this subscriber; a null id in
        // onNext means the load failed.
        model = new ExecuteQueueModelImpl(mapName, new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Retrying re-runs setData, which builds a fresh model and a fresh subscriber.
                mView.showFialdDialog(e.getMessage(), () -> setData(mapName, CombinePathCreatePresenterImpl.this.mapId));
            }

            @Override
            public void onNext(String mapId) {
                mView.dismissDialog();
                // The retry dialog calls model.updateModel with this same subscriber, so a later
                // success lands back here.
                if (mapId == null) {
                    showFaildDialog(this, mView.getStr(R.string.get_data_error_please_try_again));
                } else {
                    // A given name opens an existing queue for editing; otherwise the user must
                    // first name a new queue.
                    if (executeName != null) {
                        setEditData(executeName);
                    } else {
                        showInputNameDialog();
                    }
                }
            }
        });

        // These run right away, without waiting for the model's result. The bus subscriptions
        // are created once and read the current model when an event arrives.
        if (navigateSubscription == null) initSubscription();
        // Recreated on every setData call, always wrapping the same dataList as mAdapter.
        initEditAdapter();
    }

    /**
     * Each bus code turns one picked item into a task, appends it to the master list and
     * refreshes. Code 200 carries a navigation point, 201 a path (type 1 becomes an area path),
     * 202 a graph, 214 a batch of tasks and 215 a dynamic cover path, while 203 replaces the whole
     * queue.
     */
    private void initSubscription() {
        navigateSubscription = RxBus.getDefault().toObservable(200, PositionListBean.class).subscribe(s -> {
            JsonObject jsonObject = model.getSaveJsonObject("NavigationTask", s.getName(), "");
            executeQueueSaveBean.getTasks().add(createExecuteSaveBean(jsonObject, "NavigationTask", 0));
            changeView();
        });

        routeGraphPathSubscription = RxBus.getDefault().toObservable(202, RouteMultiBean.class).subscribe(s -> {
            // Only the graph's first path is recorded, so a graph with several paths is queued by
            // path zero, and an empty path list makes get(0) throw.
            JsonObject jsonObject = model.getSaveJsonObject("PlayGraphPathTask", s.getName(), s.getPaths().get(0).getName());
            executeQueueSaveBean.getTasks().add(createExecuteSaveBean(jsonObject, "PlayGraphPathTask", s.getCoverageArea()));
            changeView();
        });
        routePathSubscription = RxBus.getDefault().toObservable(201, RoutePathListBean.class).subscribe(s -> {
            if (s.getType() == 1) {
                JsonObject jsonObject = model.getSaveJsonObject("PlayAreaPathTask", s.getName(), "");
                executeQueueSaveBean.getTasks().add(createExecuteSaveBean(jsonObject, "PlayAreaPathTask", s.getCoverageArea()));
            } else {
                JsonObject jsonObject = model.getSaveJsonObject("PlayPathTask", s.getName(), "");
                executeQueueSaveBean.getTasks().add(createExecuteSaveBean(jsonObject, "PlayPathTask", s.getCoverageArea()));
            }
            changeView();
        });

        executeQueueEditSaveSubscription = RxBus.getDefault().toObservable(203, ExecuteQueueSaveBean.class).subscribe(s -> {
            // The received bean replaces the queue outright, name included; the model is refreshed
            // before changeView so the split works on current data.
            executeQueueSaveBean = s;
            model.updateModel(new Subscriber<String>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(String mapId) {
                    if (mapId == null) {
                        showFaildDialog(this, mView.getStr(R.string.get_data_error_please_try_again));
                    } else {
                        changeView();
                    }
                }
            });
        });
        taskQueueSubscription = RxBus.getDefault().toObservable(214, ExecuteQueueSaveBean.class).subscribe(s -> {
            // Tasks are appended in the order received; duplicates of tasks already queued are not
            // filtered out.
            executeQueueSaveBean.getTasks().addAll(s.getTasks());
            changeView();
        });
        realTimeAutoCoverSubscription = RxBus.getDefault().toObservable(215, RealTimeAutoCover.class).subscribe(s -> {
            JsonObject jsonObject = model.getSaveJsonObject("PlayDynamicPathTask", s.getName(), "");
            executeQueueSaveBean.getTasks().add(createExecuteSaveBean(jsonObject, "PlayDynamicPathTask", s.getCoverageArea()));
            changeView();
        });
    }

    /**
     * Navigation tasks keep whatever coverage area ExecuteQueueBean starts with; every other type
     * takes the value passed in, for example 12.5 for a path that reports 12.5.
     */
    private ExecuteQueueBean createExecuteSaveBean(JsonObject jsonObject, String type, double coverageArea) {
        ExecuteQueueBean bean = new ExecuteQueueBean();
        bean.setType(type);
        bean.setJsonObject(jsonObject);
        if (!type.equals("NavigationTask"))
            bean.setCoverageArea(coverageArea);
        return bean;
    }

    /**
     * Asks for a name for a new queue and repeats until the model has no saved queue under that
     * name, because a taken name opens a fresh dialog. Outside touches cannot dismiss it, and
     * cancelling closes the activity rather than leaving an unnamed queue.
     */
    private void showInputNameDialog() {
        materialInputDialog = new MaterialInputDialog((Context) mView);
        materialInputDialog.show();
        materialInputDialog.setCanceledOnTouchOutside(false);
        materialInputDialog.setTvTitle(mView.getStr(R.string.input_combine_task_name));
        materialInputDialog.setSureClick(name -> {
            if (model.getExecuteQueueSaveByName(name) != null) {
                mView.showToast(mView.getStr(R.string.path_name_already_exist));
                showInputNameDialog();
            } else {
                executeQueueSaveBean.setName(name);
                // The queue records the map it belongs to alongside its name, and the toolbar
                // title then shows that name.
                executeQueueSaveBean.setMap_name(mapName);
                mView.operateDl(true);
                mView.setTb_title(name);
            }
        });
        materialInputDialog.setCancelClick(() -> {
            mView.finishActivity();
        });
    }

    /**
     * Unsubscribes all six bus handlers before dropping the view, so later events no longer append
     * tasks. mView is nulled last, and changeView skips its view updates when mView is null.
     */
    @Override
    public void onDestory() {
        RxBus.getDefault().unSubscribed(navigateSubscription);
        RxBus.getDefault().unSubscribed(routePathSubscription);
        RxBus.getDefault().unSubscribed(routeGraphPathSubscription);
        RxBus.getDefault().unSubscribed(executeQueueEditSaveSubscription);
        RxBus.getDefault().unSubscribed(taskQueueSubscription);
        RxBus.getDefault().unSubscribed(realTimeAutoCoverSubscription);
        model.onDestroy();
        mView = null;
    }

    @Override
    public RecyclerView.Adapter initAdapter() {
        mAdapter = new TaskListAdapter(this, (Context) mView, R.layout.item_combine_path_create_addlist, dataList);
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                mView.showNoData(mAdapter.getItemCount() == 0);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                mView.showNoData(mAdapter.getItemCount() == 0);
            }
        });
        return mAdapter;
    }

    /**
     * Loads a saved queue by name and refills each task's coverage area from the model's current
     * paths, found by the names in the task's start parameters. Each lookup is wrapped in
     * tryCatch, so a missing path or parameter leaves that task's loaded area in place instead of
     * ending the loop. Navigation tasks and unknown types are left as they are.
     */
    public void setEditData(String name) {
        executeQueueSaveBean = model.getExecuteQueueSaveByName(name);
        for (ExecuteQueueBean bean : executeQueueSaveBean.getTasks()) {
            // getName() holds the task type string here, the same value that other methods compare
            // against "NavigationTask".
            switch (bean.getName()) {
                case "PlayPathTask":
                case "PlayAreaPathTask":
                    DhhKotlinKitKt.tryCatch(() -> {
                        bean.setCoverageArea(model.getRoutePathListBeanForName(bean.getStart_param().get("path_name").getAsString()).getCoverageArea());
                        return Unit.INSTANCE;
                    });
                    break;
                case "PlayOfflinePathTask":
                    DhhKotlinKitKt.tryCatch(() -> {
                        bean.setCoverageArea(model.getOfflineAutoCoverForName(bean.getStart_param().get("path_name").getAsString()).getCoverageArea());
                        return Unit.INSTANCE;
                    });
                    break;
                case "PlayDynamicPathTask":
                    DhhKotlinKitKt.tryCatch(() -> {
                        bean.setCoverageArea(model.getRealTimeAutoAutoCoverForName(bean.getStart_param().get("path_name").getAsString()).getCoverageArea());
                        return Unit.INSTANCE;
                    });
                    break;
                case "PlayInspectPathTask":
                    DhhKotlinKitKt.tryCatch(() -> {
                        bean.setCoverageArea(model.getInspectionTaskForName(bean.getStart_param().get("path_name").getAsString()).getCoverageArea());
                        return Unit.INSTANCE;
                    });
                    break;
                // Graph tasks store the graph name and the path name separately. The matching
                // path's area is taken, and if several paths share that name the last one wins.
                case "PlayGraphPathTask":
                    DhhKotlinKitKt.tryCatch(() -> {
                        for (RouteMultiBean.PathsBean pathBean : model.getRouteMultiBeanByName(bean.getStart_param().get("graph_name").getAsString()).getPaths()) {
                            if (pathBean.getName().equals(bean.getStart_param().get("graph_path_name").getAsString())) {
                                bean.setCoverageArea(pathBean.getCoverageArea());
                            }
                        }
                        return Unit.INSTANCE;
                    });
                    break;
                // A path group is looked up among the graph's paths by its group name.
                case "PlayGraphPathGroupTask":
                    DhhKotlinKitKt.tryCatch(() -> {
                        for (RouteMultiBean.PathsBean pathBean : model.getRouteMultiBeanByName(bean.getStart_param().get("graph_name").getAsString()).getPaths()) {
                            if (pathBean.getName().equals(bean.getStart_param().get("graph_path_group_name").getAsString())) {
                                bean.setCoverageArea(pathBean.getCoverageArea());
                            }
                        }
                        return Unit.INSTANCE;
                    });
                    break;
                case "NavigationTask":
                    break;
                default:
            }
        }
        changeView();
    }

    @Override
    public void changeView() {
        // Rebuilds the display from the master list: reset the sum, copy the tasks into dataList,
        // then add up each coverage area. Example: a navigation task carrying 0 plus paths of 12.5
        // and 7.5 gives 20.0.
        tmpArea=0;
        dataList.clear();
        dataList.addAll(executeQueueSaveBean.getTasks());
        CollectionIntermediaryKt.listForEach(dataList,p->{
            tmpArea += p.getCoverageArea();
            return Unit.INSTANCE;
        });
        // View updates are skipped after onDestory, but the model split below still runs, so the
        // cached lists stay current.
        if (mView != null) {
            mView.setTaskPathArea(tmpArea);
            if (!TextUtils.isEmpty(executeQueueSaveBean.getName())) {
                mView.setTb_title(executeQueueSaveBean.getName());
            }
            mView.setAlreadyAddNum(executeQueueSaveBean.getTasks().size());
        }
        // The model splits the tasks by kind. The local, graph, point, dynamic and inspection
        // parts are cached before the mView check, so hit-testing data stays current even when no
        // view is left to update.
        model.segmentationExecuteQueueList(executeQueueSaveBean.getTasks(), (local, graph, point, gridProgressBarList, cleanModelList, realTimeAutoCoverList, inspectionList, coverageAreaList) -> {

            positionListBeen = local;
            routeMultiBean = graph;
            routePathBeen = point;
            realTimeAutoCover = realTimeAutoCoverList;
            inspections = inspectionList;
            if (mView == null)
                return;
            mView.setExecuteQueueBean(local, point, graph, cleanModelList, realTimeAutoCoverList, inspectionList, coverageAreaList);
            mAdapter.notifyDataSetChanged();
            mView.dismissDialog();
        });
    }

    /**
     * The retry repeats the model update with the caller's subscriber, so the same onNext handles
     * the second attempt.
     */
    private void showFaildDialog(Subscriber<String> subscriber, String str) {
        mView.showFialdDialog(str, () -> {
            model.updateModel(subscriber);
        });
    }

    @Override
    public DefaultItemTouchHelpCallback.OnItemTouchCallbackListener getTouchCallBackListener() {
        return new DefaultItemTouchHelpCallback.OnItemTouchCallbackListener() {
            @Override
            public void onSwiped(int adapterPosition) {
                Debug.w("zyx", "onSwiped");
            }

            @Override
            public boolean onMove(int srcPosition, int targetPosition) {
                if (dataList != null) {
                    Collections.swap(dataList, srcPosition, targetPosition);
                    Collections.swap(executeQueueSaveBean.getTasks(), srcPosition, targetPosition);
                    mAdapter.notifyItemMoved(srcPosition, targetPosition);
                    return true;
                }
                return false;
            }
        };
    }

    /**
     * For cleanCategory 1, a queue that is empty or holds only navigation tasks is refused with a
     * toast before any request is made.
     */
    private void requestSave() {
        if (cleanCategory == 1) {
            boolean isHasLine = CollectionsKt.any(executeQueueSaveBean.getTasks(), p -> !"NavigationTask".equals(p.getName()));
            if (!isHasLine) {
                ToastUtil.showToast(DhhKotlinKitKt.getString(R.string.gc_str_combinepath_tips_can_not_create));
                return;
            }
        }
        mView.showLoadingDialog();
        // defer builds the request when it is subscribed on the io thread, so the queue type is
        // set and the bean is read at that moment rather than when the chain is assembled.
        Observable.defer(() -> {
            if (cleanCategory == 1) {
                executeQueueSaveBean.setTask_queue_type(3);
                return mRouteService.saveStainsTask(executeQueueSaveBean);
            } else {
                return mService.saveTaskQueue(executeQueueSaveBean);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResponseBean<String>>(mView) {
                    @Override
                    public void onNext(CommonResponseBean<String> s) {
                        if (s.isSuccessed()) {
                            // The total area, the value getSub2 derives from tmpArea, is written
                            // only after the server accepts the save, so it travels with bus event
                            // 105 rather than in the saved request body.
                            executeQueueSaveBean.setTotal_area(DhhKotlinKitKt.getSub2(tmpArea));
                            RxBus.getDefault().post(105, executeQueueSaveBean);
                            mView.showToast(mView.getStr(R.string.save_success));
                            mView.finishActivity();
                        } else {
                            mView.showToast(s.getMsg());
                        }
                    }
                });
    }

    /**
     * Confirming overwrites the clean mode of every non-navigation task with the global mode;
     * cancelling changes nothing.
     */
    public void showRefreshCleanModelDialog() {
        MaterialSelectDialog dialog = new MaterialSelectDialog((Context) mView);
        dialog.show();
        dialog.setTvTitle(mView.getStr(R.string.tips));
        dialog.setTvContent(mView.getStr(R.string.gc_settting_global_clean_model_tip));
        dialog.setSelectClick(new MaterialSelectDialog.SelectDialogClick() {
            @Override
            public void sureClick() {
                refreshDataList();
            }

            @Override
            public void cancelClick() {

            }
        });
    }

    @Override
    public void doClick(View v) {
        Intent intent = new Intent();
        int id = v.getId();
        if (id == R.id.fab_combine_path_save_all) {
            requestSave();
        } else if (id == R.id.iv_layout_combine_path_create_addqueue
                || id == R.id.fab_combine_path_create_addqueue
                || id == R.id.btn_add_sub_task
                || id == R.id.btn_add_sub_task1) {
            intent.setClass((Context) mView, ExecuteQueueHorListActivity_.class);
            intent.putExtra("mapName", mapName);
            intent.putExtra("type", "executelist_add");
            // The picker is given the presenter class to use as a class object, along with mapName
            // and cleanCategory as extras.
            intent.putExtra("classZ", CombinePathSelectHorListPresenterImpl.class);
            intent.putExtra("cleanCategory", cleanCategory);
            mView.startOtherActivity(intent);
            mView.operateDl(false);
        } else if (id == R.id.fab_combine_path_create_list) {
            mView.operateDl(true);
        } else if (id == R.id.fab_combine_path_create_add_path) {
            mode = 1;
            mView.setSelectType(2);
        } else if (id == R.id.fab_combine_path_create_add_point) {
            mode = 3;
            mView.setSelectType(1);
        } else if (id == R.id.fab_combine_path_create_add) {
            // In mode 1 the marker position starts or extends the graph; in mode 3 a temporary
            // point is dropped there and the naming pop opens; in mode 0 nothing happens.
            switch (mode) {
                case 1:
                    markPath(mView.getLocationImage().x, mView.getLocationImage().y);//标记路径点
                    break;
                case 3:
                    addTempPoint();
                    showInputNamePop();
                    break;
            }
        } else if (id == R.id.fab_combine_path_create_save) {
            // A single point cannot form a path, so only graphs with two or more points go on to
            // naming.
            if (mView.getGraphBean() != null && mView.getGraphBean().getPoints().size() > 1) {
                showInputGraphPathName();
            } else if (mView.getGraphBean() != null && mView.getGraphBean().getPoints().size() == 1) {
                mView.showToast(mView.getStr(R.string.graph_must_have_two_point));
            } else {
                mView.showToast(mView.getStr(R.string.please_add_a_point));
            }
        } else if (id == R.id.fab_combine_path_create_cancel) {
            mode = 0;
            mView.clearGraphData();
            mView.setSelectType(0);
        } else if (id == R.id.tv_combine_path_edit_connect) {
            // Connecting extends the graph from the point the view reports; without such a point,
            // the type-error toast is shown.
            if (mView.getConnectPointF() != null) {
                markPath(mView.getConnectPointF().x, mView.getConnectPointF().y);
            } else {
                mView.showToast(mView.getStr(R.string.type_error));
            }
        } else if (id == R.id.gc_global_clean_model_btn) {
            // The first button lists the modes available for the map; the second loads the details
            // of the current global mode.
            getCleanModels(globalCleanModel, null, false);
        } else if (id == R.id.gc_global_clean_model_sub_btn) {
            getCleanModels(globalCleanModel, null, true);
        } else if (id == R.id.gc_global_clean_model_setting_btn) {
            showRefreshCleanModelDialog();
        }
    }

    /**
     * Resets the cached split lists, takes over a queue supplied from outside, builds a fresh task
     * adapter and refreshes the display.
     */
    public void initData(ExecuteQueueSaveBean executeQueueSaveBean) {
        positionListBeen = new ArrayList<>();
        routeMultiBeen = new ArrayList<>();
        routePathBeen = new ArrayList<>();
        routeMultiBean = new RouteMultiBean();
        this.executeQueueSaveBean = executeQueueSaveBean;
        initAdapter();
        changeView();
    }

    private void initEditAdapter() {
        // Adapter for the order picker shown by selectPosition; it reads the same dataList,
        // provisional item included.
        mListAdapter = new QueueOrderAdapter(this, (Context) mView, R.layout.item_execute_queue_edit_select, dataList);
    }

    /**
     * Converts the on-screen location marker to map grid cells with the view matrix and truncates
     * to whole cells, so a converted (120.7, 45.2) becomes (120, 45). The single-space name marks
     * the preview, which the pop's dismiss listener removes by that name.
     */
    private void addTempPoint() {
        PointF pointF = mView.getLocationImage();
        PointF pf = DegreeUtil.changeRelativePoint(pointF.x, pointF.y, mView.getMatrix());
        tempPoint = new PositionListBean();
        tempPoint.setGridX((int) pf.x);
        tempPoint.setGridY((int) pf.y);
        tempPoint.setMapName(mapName);
        tempPoint.setName(" ");
        tempPoint.setType(2);
        mView.addTempPoint(tempPoint);
    }

    /**
     * Creates the naming pop once and reuses it, so later calls only reset the seekbar and show it
     * again. Confirming copies the map's current angle, the name and the chosen type onto
     * tempPoint, then moves on to choosing the insert position.
     */
    private void showInputNamePop() {
        if (materialListDialog != null) {
            materialListDialog.dismiss();
        }
        if (mAddPointPop == null) {
            mAddPointPop = new CommonAddPointPop((Context) mView, false, mapName);
            mAddPointPop.setOnSureBtnClickListener((type, flag, name) -> {
                this.mPointName = name;
                tempPoint.setAngle(mView.getIv_execute_queue_edit_map().getAngle());
                tempPoint.setName(name);
                tempPoint.setType(type);
                reSelectPosition();
            });
            // The seekbar rotates the preview on the map as it moves.
            mAddPointPop.getSeekbar().setGsSeekBarInterface(angle -> mView.getIv_execute_queue_edit_map().setAngle(angle));
            mAddPointPop.setOnDismissListener(() -> mView.getIv_execute_queue_edit_map().removePositionView(" "));
        }
        if (mAddPointPop.isShowing()) {
            mAddPointPop.dismiss();
        }
        // The angle seekbar appears only while a point is being placed (mode 3).
        mAddPointPop.getSeekbar().setVisibility(mode == 3 ? View.VISIBLE : View.GONE);
        mAddPointPop.showAsDropDown(mView.getTb_title());
    }

    /**
     * selectType 0 makes selectPosition insert the point held in tempPoint.
     */
    private void reSelectPosition() {
        selectType = 0;
        selectPosition();
    }

    /**
     * When tasks are already queued, shows the order picker. A provisional item for the new task
     * is appended to dataList only, not to the master list, its index is kept in selectPosition,
     * and ConfirmClickListener finishes the insert. With an empty queue there is nothing to
     * choose, so the task is added at index 0 directly.
     */
    private void selectPosition() {
        if (dataList.size() != 0) {
            materialListDialog = new MaterialListDialog((Context) mView);
            materialListDialog.setTitle(mView.getStr(R.string.please_select_point_location));
            materialListDialog.setAdatper(mListAdapter);
            materialListDialog.setSelectVisiable(View.VISIBLE);
            ExecuteQueueBean bean=new ExecuteQueueBean();
            if (selectType == 0) {
                tempPoint.setGridY(tempPoint.getGridY());
                // The angle is read from the view at this moment, replacing the one copied in the
                // pop's confirm handler.
                tempPoint.setAngle(mView.getAngle());
                tempPoint.setMapName(mapName);
                tempPoint.setName(mPointName);
                bean.setType("NavigationTask");
                bean.setJsonObject(model.getSaveJsonObject("NavigationTask",tempPoint.getName(),""));
            } else {
                bean.setType("PlayGraphPathTask");
                // This line queues the graph by its first path, which checkGraphPath built as the
                // graph's only path.
                bean.setJsonObject(model.getSaveJsonObject("PlayGraphPathTask",mRouteMultiBean.getName(),mRouteMultiBean.getPaths().get(0).getName()));
            }
            dataList.add(bean);
            selectPosition = dataList.size() - 1;
            materialListDialog.setSureClickListener(new ConfirmClickListener(this));
            materialListDialog.show();
        } else {
            if (selectType == 0) {
                addPoint(mPointName, 0);
            } else {
                addRouteGraph(0);
            }
        }
    }

    final void addPoint(String name, int position) {
        requestAddPoint(position);
    }

    /**
     * Sends a copy of tempPoint with its row flipped against the map height: a height of 400 and a
     * gridY of 150 sends 250, and tempPoint itself stays unflipped. On success the point is added
     * to the model, posted on bus code 212 and queued as a navigation task, and tempPoint is
     * replaced by an empty bean.
     */
    private void requestAddPoint(int position) {
        if (tempPoint == null) {
            mView.showToast(mView.getStr(R.string.please_add_a_point));
            return;
        }
        PositionListBean tBean = tempPoint.clone();
        tBean.setGridY((int) (mView.getMapHeight() - tempPoint.getGridY()));
        mView.showLoadingDialog(false);
        mService.addNaviPoint(tBean).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResponseBean<String>>(mView) {
                    @Override
                    public void onNext(CommonResponseBean<String> s) {
                        if (s.isSuccessed()) {
                            RxBus.getDefault().post(212, tBean);
                            ExecuteQueueBean bean = new ExecuteQueueBean();
                            bean.setType("NavigationTask");
                            bean.setJsonObject(model.getSaveJsonObject("NavigationTask", tBean.getName(), ""));
                            model.addPositionListBean(tBean);
                            // The task is appended when the queue is empty or the chosen index is
                            // the last one, and inserted otherwise. With three tasks, index 2
                            // appends after the last task, while index 1 inserts before the
                            // current second task.
                            if (executeQueueSaveBean.getTasks().size() == 0 || position == executeQueueSaveBean.getTasks().size() - 1) {
                                executeQueueSaveBean.getTasks().add(bean);
                            } else {
                                executeQueueSaveBean.getTasks().add(position, bean);
                            }
                            changeView();
                            tempPoint = new PositionListBean();
                            mView.setSelectType(0);
                        } else {
                            mView.showToast(s.getMsg());
                        }
                    }
                });
    }

    /**
     * Builds the graph task, then flips every point's row in a clone of the graph before sending
     * it. On success the clone is stored in the model, drawing state returns to mode 0, and the
     * clone is posted on bus code 211. Any open order picker is closed first.
     */
    final void addRouteGraph(int position) {
        if (materialListDialog != null) {
            materialListDialog.dismiss();
        }

        mView.showLoadingDialog(false);
        ExecuteQueueBean tExecuteQueueBean = new ExecuteQueueBean();
        tExecuteQueueBean.setType("PlayGraphPathTask");
        tExecuteQueueBean.setJsonObject(model.getSaveJsonObject("PlayGraphPathTask", mRouteMultiBean.getName(), mRouteMultiBean.getPaths().get(0).getName()));
        final RouteMultiBean tRouteMultiBean = mRouteMultiBean.clone();
        Observable.from(tRouteMultiBean.getPoints()).subscribe(new Action1<RouteMultiBean.PointsBean>() {
            @Override
            public void call(RouteMultiBean.PointsBean bean) {
                bean.getGridPosition().setY(mView.getMapHeight() - bean.getGridPosition().getY());
            }
        });
        mService.genPathByPoints(tRouteMultiBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResponseBean<String>>(mView) {
                    @Override
                    public void onNext(CommonResponseBean<String> s) {
                        if (s.isSuccessed()) {
                            model.addGraphPath(tRouteMultiBean);
                            // The index is passed to add in every case, so choosing the last index
                            // inserts the graph before that task.
                            executeQueueSaveBean.getTasks().add(position, tExecuteQueueBean);
                            changeView();
                            mRouteMultiBean = null;
                            mode = 0;
                            mView.setSelectType(0);
                            mView.clearGraphData();
                            RxBus.getDefault().post(211, tRouteMultiBean);
                        } else
                            mView.showToast(s.getMsg());
                    }
                });
    }

    /**
     * Empty input gets a generated name made of the map name, the queue name, "_graph", the size
     * of routeMultiBeen and a trailing "1", so map m, queue q and an empty list give
     * "m_q_graph01".
     */
    private void showInputGraphPathName() {
        inputDialog = new MaterialInputDialog((Context) mView);
        inputDialog.show();
        inputDialog.setTvTitle(mView.getStr(R.string.please_input_new_path_name));
        inputDialog.setSureClick(name -> {
            if (name == null || "".equals(name)) {
                name = mapName + "_" + executeName + "_graph" + routeMultiBeen.size() + "1";
            }
            checkGraphPath(name);
        });
    }

    /**
     * Asks the service whether the name can be used on this map. If so, the drawn graph is named
     * and given one path called the name plus "_path", which runs through all its points and
     * refers to each line by name, and then goes to selectPosition as a graph insert. A refusal or
     * an error opens the name dialog again.
     */
    private void checkGraphPath(String inputString) {
        mView.showLoadingDialog(false);
        mService.checkFixPointPath(inputString, mapName).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResponseBean<String>>(mView) {
                    @Override
                    public void onNext(CommonResponseBean<String> s) {
                        if (s.isSuccessed()) {
                            RouteMultiBean graphBean = mView.getGraphBean();
                            graphBean.setName(inputString);
                            graphBean.setMapName(mapName);
                            final RouteMultiBean.PathsBean tPathBean = new RouteMultiBean.PathsBean();
                            tPathBean.setName(inputString + "_path");
                            tPathBean.setPoints(graphBean.getPoints());
                            Observable.from(graphBean.getLines()).subscribe(new Action1<RouteMultiBean.LinesBean>() {
                                @Override
                                public void call(RouteMultiBean.LinesBean bean) {
                                    tPathBean.getLines().add(new RouteMultiBean.NameBean(bean.getName()));
                                }
                            });
                            ArrayList<RouteMultiBean.PathsBean> tList = new ArrayList<>();
                            tList.add(tPathBean);
                            graphBean.setPaths(tList);
                            mRouteMultiBean = graphBean;
                            selectType = 1;
                            selectPosition();
                        } else {
                            showInputGraphPathName();
                            mView.showToast(s.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showInputGraphPathName();
                    }
                });
    }

    /**
     * Joins the tapped target to the graph being drawn, using the first non-null candidate in the
     * order graph point, navigation point, path endpoint. With no graph points yet, the target
     * becomes the first point. Otherwise the segment from the view's start point is checked by
     * isCanAdd with addPointType 1, so success adds the target instead of asking for a name.
     */
    public void connect(float x, float y) {
        if (connectPointsBean != null) {
            if (mView.getGraphBean()==null || mView.getGraphBean().getPoints().size() == 0) {
                mView.addPoint(connectPointsBean.getGridPosition().getX(), connectPointsBean.getGridPosition().getY(), connectPointsBean.getName(), true);
            } else {
                RouteSpecialCheckBean routeSpecialCheckBean = getGraphBean(new GridPositionBean(connectPointsBean.getGridPosition().getX(), connectPointsBean.getGridPosition().getY()));
                addPointType = 1;
                isCanAdd(routeSpecialCheckBean, x, y);
            }
        } else if (connectPositionBean != null) {
            if (mView.getGraphBean()==null || mView.getGraphBean().getPoints().size() == 0) {
                mView.addPoint(connectPositionBean.getGridX(), connectPositionBean.getGridY(), connectPositionBean.getName(), true);
            } else {
                RouteSpecialCheckBean routeSpecialCheckBean = getGraphBean(new GridPositionBean(connectPositionBean.getGridX(), connectPositionBean.getGridY()));
                addPointType = 1;
                isCanAdd(routeSpecialCheckBean, x, y);
            }
        } else if (connectRoutePathBean != null) {
            if (mView.getGraphBean()==null||mView.getGraphBean().getPoints().size() == 0) {
                mView.addPoint(connectRoutePathBean.getGridPosition().getX(), connectRoutePathBean.getGridPosition().getY(), connectRoutePathBean.getName(), true);
            } else {
                RouteSpecialCheckBean routeSpecialCheckBean = getGraphBean(new GridPositionBean(connectRoutePathBean.getGridPosition().getX(), connectRoutePathBean.getGridPosition().getY()));
                addPointType = 1;
                isCanAdd(routeSpecialCheckBean, x, y);
            }
        }

    }

    /**
     * Builds the segment check from the view's start point to end. The view's last radius is in
     * screen units, so dividing by the matrix scale gives map units. An arc through two points
     * needs a radius of at least half their distance, so a non-zero radius below that is raised to
     * just over half the distance, keeping its sign, while zero is left unchanged. Example: a
     * radius of 30 at scale 2 gives 15, points 40 apart need 20, so 20.00001 is used.
     */
    private RouteSpecialCheckBean getGraphBean(GridPositionBean end) {
        RouteSpecialCheckBean graphBean = new RouteSpecialCheckBean();
        graphBean.setEnd(end);
        graphBean.setBegin(mView.getStartPoint());
        graphBean.setMapName(mapName);
        double r = (double) (mView.getLastRadius() / DegreeUtil.getScale(mView.getMatrix()));
        double l = Math.abs(DegreeUtil.distance(mView.getStartPoint().getX(), mView.getStartPoint().getY(), end.getX(), end.getY()));
        if (Math.abs(r) < l / 2 && r != 0) {
            if (r < 0) {
                r = -l / 2-0.00001;
            } else {
                r = l / 2+0.00001;
            }
        }
        graphBean.setRadius((float) r);
        return graphBean;
    }

    /**
     * Starts a graph by naming its first point. Once points exist, checks the segment from the
     * start point to the tapped position, using the same radius clamp as getGraphBean and
     * addPointType 0, so success asks for the new point's name.
     */
    private void markPath(float x, float y) {
        if (mView.getGraphBean() == null || mView.getGraphBean().getPoints().size() == 0) {
            showInputPointNameView(x, y);
        } else {
            PointF pf = DegreeUtil.changeRelativePoint(x, y, mView.getMatrix());
            GridPositionBean end = new GridPositionBean(pf.x, pf.y);
            RouteSpecialCheckBean graphBean = new RouteSpecialCheckBean();
            graphBean.setEnd(end);
            graphBean.setBegin(mView.getStartPoint());
            graphBean.setMapName(mapName);
            double r = (double) (mView.getLastRadius() / DegreeUtil.getScale(mView.getMatrix()));
            double l = Math.abs(DegreeUtil.distance(mView.getStartPoint().getX(), mView.getStartPoint().getY(), pf.x, pf.y));
            if (Math.abs(r) < l / 2 && r != 0) {
                if (r < 0) {
                    r = -l / 2-0.00001;
                } else {
                    r = l / 2+0.00001;
                }
            }
            graphBean.setRadius((float) r);
            addPointType = 0;
            isCanAdd(graphBean, x, y);
        }

    }

    /**
     * Converts the position with the view matrix at the moment the user confirms. Empty input is
     * named after the current point count, "3" when three points exist or "0" without a graph, and
     * a name already used in the graph shows a toast and adds nothing.
     */
    public void showInputPointNameView(float pointX, float pointY) {
        inputDialog = new MaterialInputDialog((Context) mView);
        inputDialog.show();
        inputDialog.setTvTitle(mView.getStr(R.string.please_input_point_name));
        inputDialog.setInputContent("");
        inputDialog.setSureClick(pointName -> {
            PointF pf = DegreeUtil.changeRelativePoint(pointX, pointY, mView.getMatrix());
            if (pointName == null || "".equals(pointName)) {
                if (mView.getGraphBean() == null) {
                    pointName = "0";
                } else {
                    pointName = String.valueOf(mView.getGraphBean().getPoints().size());
                }
            }
            if (mView.getGraphBean() != null && mView.getGraphBean().getPoints() != null) {
                for (RouteMultiBean.PointsBean bean : mView.getGraphBean().getPoints()) {
                    if (bean.getName().equals(pointName)) {
                        mView.showToast(mView.getStr(R.string.point_name_has_existed));
                        return;
                    }
                }
            }
            mView.addPoint(pf.x, pf.y, pointName, true);
        });
        inputDialog.setCancelClick(null);
    }

    /**
     * Replaces begin and end on the passed bean with new beans whose rows are flipped against the
     * map height, matching the rows sent by requestAddPoint and addRouteGraph. x and y are used
     * only when addPointType is 0, to ask for the new point's name.
     */
    public void isCanAdd(RouteSpecialCheckBean graphBean, final float x, final float y) {
        mView.showLoadingDialog(false);
        GridPositionBean posit = new GridPositionBean();
        posit.setX(graphBean.getBegin().getX());
        posit.setY(mView.getMapHeight() - graphBean.getBegin().getY());
        graphBean.setBegin(posit);
        GridPositionBean posit1 = new GridPositionBean();
        posit1.setX(graphBean.getEnd().getX());
        posit1.setY(mView.getMapHeight() - graphBean.getEnd().getY());
        graphBean.setEnd(posit1);
        mService.checkTwoPointPath(graphBean)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResponseBean<String>>(mView) {
                    @Override
                    public void onNext(CommonResponseBean<String> s) {
                        if (s.isSuccessed()) {
                            if (addPointType == 0) {
                                showInputPointNameView(x, y);
                            } else if (connectPointsBean != null) {
                                mView.addPoint(connectPointsBean.getGridPosition().getX(), mView.getMapHeight() - connectPointsBean.getGridPosition().getY(), connectPointsBean.getName(), true);
                            } else if (connectPositionBean != null) {
                                mView.addPoint(connectPositionBean.getGridX(), mView.getMapHeight() - connectPositionBean.getGridY(), connectPositionBean.getName(), true);
                            } else if (connectRoutePathBean != null) {
                                mView.addPoint(connectRoutePathBean.getGridPosition().getX(), mView.getMapHeight() - connectRoutePathBean.getGridPosition().getY(), connectRoutePathBean.getName(), true);
                            }
                        } else {
                            mView.showToast(s.getMsg());
                        }
                    }
                });

    }

    @Override
    public void updateCleanModel(TaskCleanModel work_mode, ExecuteQueueBean executeQueueBean) {
        if ("-1".equals(work_mode.getId())) {
            work_mode = null;
        }
        if (executeQueueBean == null) {
            globalCleanModel = work_mode;
            mView.updateGlobalCleanModelView(this.globalCleanModel);
        } else {
            executeQueueBean.work_mode = work_mode;
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * With isSub, the details of work_mode are loaded, so a mode must be given. Otherwise the
     * map's sub-task modes are loaded and shown only on a successful response. executeQueueBean is
     * passed through so the pop targets one task, or the global mode when it is null.
     */
    final void getCleanModels(TaskCleanModel work_mode, final ExecuteQueueBean executeQueueBean, boolean isSub) {
        if (isSub) {
            mHomeService.getWorkModeInfo(work_mode.getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<CommonResponseBean<WorkModeInfoBean>>(mView) {
                        @Override
                        public void onNext(CommonResponseBean<WorkModeInfoBean> workModeInfoBeanCommonResponseBean) {
                            mView.updateSubCleanModelPopView(work_mode, executeQueueBean, workModeInfoBeanCommonResponseBean.getData());
                        }
                    });
        } else {
            mHomeService.getSubTaskWorkModes(mapId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<CommonResponseBean<SubTaskCleanModel>>(mView) {
                        @Override
                        public void onNext(CommonResponseBean<SubTaskCleanModel> response) {
                            if (response.isSuccessed()) {
                                mView.updateCleanModelPopView(work_mode, response.getData(), executeQueueBean);
                            }
                        }
                    });
        }
    }

    /**
     * Gives each non-navigation task its own new TaskCleanModel copied from the global mode, so
     * later edits to one task's mode leave the others alone. With no global mode, these tasks are
     * cleared to null, and because the items are shared with the master list the change is saved
     * too.
     */
    public void refreshDataList() {
        for (int i = 0; i < dataList.size(); i++) {
            if (!dataList.get(i).getName().equals("NavigationTask")) {
                TaskCleanModel tModefModel = null;
                if (globalCleanModel != null) {
                    tModefModel = new TaskCleanModel(globalCleanModel.getId(), globalCleanModel.getName(), globalCleanModel.getType(), globalCleanModel.getStrength());
                }
                dataList.get(i).work_mode = tModefModel;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * On a finger lift in mode 1, hit-tests the location marker against graph points, then
     * navigation points, then path endpoints, each inside a square reaching 5 dp on every side.
     * The first group with a hit sets its connect field and shows the connect view; a miss in
     * every group clears all three fields. Every lift in mode 1 is consumed, and other events or
     * modes return false.
     */
    public boolean dectorIntercept(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (mode == CONNECTLINE) {
                // isConnect is reset on each lift. Within a group, each match overwrites the
                // field, so the last matching item is kept.
                isConnect = false;
                Observable.from(routeMultiBean.getPoints())
                        .filter(pointsBean -> {
                            // Graph points are converted to the screen as stored, while navigation
                            // points and path endpoints have their rows flipped first. If
                            // dip2px(5) returns 10, a point drawn at (100, 200) accepts taps from
                            // 90 to 110 across and from 190 to 210 down.
                            PointF pf = DegreeUtil.changeAbslutePoint(pointsBean.getGridPosition().getX(), pointsBean.getGridPosition().getY(), mView.getMatrix());
                            return pf.x - DensityUtil.dip2px((Context) mView, 5) <= mView.getLocationImage().x && mView.getLocationImage().x <=
                                    pf.x + DensityUtil.dip2px((Context) mView, 5)
                                    && pf.y - DensityUtil.dip2px((Context) mView, 5) <= mView.getLocationImage().y && mView.getLocationImage().y <=
                                    pf.y + DensityUtil.dip2px((Context) mView, 5);
                        })
                        .subscribe(new Action1<RouteMultiBean.PointsBean>() {
                            @Override
                            public void call(RouteMultiBean.PointsBean pointsBean) {
                                isConnect = true;
                                connectPointsBean = pointsBean;
                            }
                        });
                if (isConnect) {
                    mView.showConnectView();
                    return true;
                }

                Observable.from(positionListBeen)
                        .filter(positionListBean -> {
                            PointF pf = DegreeUtil.changeAbslutePoint(positionListBean.getGridX(), mView.getMapHeight() - positionListBean.getGridY(), mView.getMatrix());
                            return pf.x - DensityUtil.dip2px((Context) mView, 5) <= mView.getLocationImage().x && mView.getLocationImage().x <=
                                    pf.x + DensityUtil.dip2px((Context) mView, 5)
                                    && pf.y - DensityUtil.dip2px((Context) mView, 5) <= mView.getLocationImage().y && mView.getLocationImage().y <=
                                    pf.y + DensityUtil.dip2px((Context) mView, 5);
                        })
                        .subscribe(new Action1<PositionListBean>() {
                            @Override
                            public void call(PositionListBean positionListBean) {
                                isConnect = true;
                                connectPositionBean = positionListBean;
                            }
                        });
                if (isConnect) {
                    mView.showConnectView();
                    return true;
                }
                // path start and end points become connectable points
                Observable.from(routePathBeen)
                        .flatMap(new Func1<PathBean, Observable<RouteMultiBean.PointsBean>>() {
                            @Override
                            public Observable<RouteMultiBean.PointsBean> call(PathBean pathBean) {
                                // Each path contributes the first and last entries of its point
                                // list, named with the suffixes "_start" and "_end".
                                RouteMultiBean.PointsBean bean1 = new RouteMultiBean.PointsBean();
                                bean1.setGridPosition(new GridPositionBean(pathBean.getPointFList().get(0).x, pathBean.getPointFList().get(0).y));
                                bean1.setName(pathBean.getPathName() + "_start");
                                RouteMultiBean.PointsBean bean2 = new RouteMultiBean.PointsBean();
                                bean2.setGridPosition(new GridPositionBean(pathBean.getPointFList().get(pathBean.getPointFList().size() - 1).x, pathBean.getPointFList().get(pathBean.getPointFList().size() - 1).y));
                                bean2.setName(pathBean.getPathName() + "_end");
                                return Observable.just(bean1, bean2);
                            }
                        })
                        .filter(pointsBean -> {
                            if (pointsBean != null) {
                                PointF pf = DegreeUtil.changeAbslutePoint(pointsBean.getGridPosition().getX(), mView.getMapHeight() - pointsBean.getGridPosition().getY(), mView.getMatrix());
                                return pf.x - DensityUtil.dip2px((Context) mView, 5) <= mView.getLocationImage().x && mView.getLocationImage().x <=
                                        pf.x + DensityUtil.dip2px((Context) mView, 5)
                                        && pf.y - DensityUtil.dip2px((Context) mView, 5) <= mView.getLocationImage().y && mView.getLocationImage().y <=
                                        pf.y + DensityUtil.dip2px((Context) mView, 5);
                            }
                            return false;
                        })
                        .subscribe(new Action1<RouteMultiBean.PointsBean>() {
                            @Override
                            public void call(RouteMultiBean.PointsBean pointsBean) {
                                isConnect = true;
                                connectRoutePathBean = pointsBean;
                            }
                        });
                if (isConnect) {
                    mView.showConnectView();
                    return true;
                }
                // No group matched, so old targets are cleared and a later connect call does
                // nothing.
                connectPositionBean = null;
                connectPointsBean = null;
                connectRoutePathBean = null;
                mView.goneConnectView();
                return true;
            }
        }
        return false;
    }

    /**
     * This overload from the interface does nothing in this class.
     */
    @Override
    public void setData(String mapName, Subscriber mSubScrition) {

    }
}
