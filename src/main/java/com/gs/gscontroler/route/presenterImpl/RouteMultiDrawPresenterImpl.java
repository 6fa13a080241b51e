/*
 * Drives a screen for drawing and saving multi-point route graphs on a named map, passing results
 * between a RouteMultiDrawView and the RouteService endpoints. Loading fetches the map's saved
 * graphs into a list adapter; picking one switches to edit mode, while a new graph first has its
 * name checked with the server. Points sent to or received from the server have their y mirrored
 * against the map height, so the view frame and the server frame differ only by that flip.
 * Finishing a graph either saves it as drawn or, when it has no paths, derives paths from its
 * directed lines and then offers to save one execute-task queue per path. Requests run on the io
 * scheduler and report back on the Android main thread.
 */
package com.gs.gscontroler.route.presenterImpl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.veldenia.commonutillib.util.GsToastKt;
import com.google.gson.JsonObject;
import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseSubscriber;
import com.gs.gscontroler.bean.CommonResponseBean;
import com.gs.gscontroler.bean.ExecuteQueueBean;
import com.gs.gscontroler.bean.ExecuteQueueSaveBean;
import com.gs.gscontroler.bean.GridPositionBean;
import com.gs.gscontroler.bean.RouteActionTypeBean;
import com.gs.gscontroler.bean.RouteMultiBean;
import com.gs.gscontroler.bean.RouteSpecialCheckBean;
import com.gs.gscontroler.commonInter.OnFaildListener;
import com.gs.gscontroler.http.HttpHelper;
import com.gs.gscontroler.route.presenter.RouteMultiDrawPresenter;
import com.gs.gscontroler.route.service.RouteService;
import com.gs.gscontroler.route.view.RouteMultiDrawView;
import com.gs.gscontroler.util.GraphUtil;
import com.gs.gscontroler.util.RxBus;
import com.gs.gscontroler.view.dialog.MaterialSelectDialog;
import com.gs.gscontroler.view.recyclerview.CommonAdapter;
import com.gs.gscontroler.view.recyclerview.GsViewHolder;
import com.gs.gscontroler.view.recyclerview.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Shared state serves both modes: viewType and routeName decide which name and which save endpoint
 * finish and validate use, and mapHeight must be cached by setData before any coordinate flip is
 * done.
 */
public class RouteMultiDrawPresenterImpl implements RouteMultiDrawPresenter {
    /**
     * Cached once in setData; each flip computes mapHeight minus y, so a stale or zero value
     * shifts every point.
     */
    private int mapHeight;
    RouteMultiDrawView mView;
    String mapName;
    private int viewType;//0:添加路线,1:编辑路线
    private String routeName;
    /**
     * Backing list handed to the adapter in initAdapter, so addData clears and refills this same
     * instance instead of replacing it.
     */
    private List<RouteMultiBean> mData = new ArrayList<>();
    private CommonAdapter<RouteMultiBean> mAdapter;
    RouteService mService;
    /**
     * Names of execute queues the server accepted, kept for the presenter's life so a retried task
     * dialog skips queues already saved.
     */
    private final List<String> savedQueueNames = new ArrayList<>();

    public RouteMultiDrawPresenterImpl(RouteMultiDrawView mView, int viewType) {
        this.mView = mView;
        // The service is created once per presenter and used for every request below.
        this.mService = HttpHelper.getInstance().createRobotService(RouteService.class);
        this.viewType = viewType;
    }

    @Override
    public void setData(String mapName, Subscriber subscriber) {
        // mapName and mapHeight are stored before the request because requestData, the flips and
        // every later save read them.
        this.mapName = mapName;
        mapHeight = mView.getMapHeight();
        requestData();
    }

    /**
     * Shows a loading dialog and fetches all saved graphs of the map; any failure, reported or
     * thrown, opens a retry dialog whose callback calls this method again, so the user can retry
     * as often as needed.
     */
    private void requestData() {
        mView.showLoadingDialog(false);
        mService.fixPointPath(mapName).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResponseBean<List<RouteMultiBean>>>(mView) {

                    @Override
                    public void onNext(CommonResponseBean<List<RouteMultiBean>> listCommonResponseBean) {
                        if (listCommonResponseBean.isSuccessed()) {
                            // In add mode the user is asked for a new route name; in edit mode the
                            // view fills in its own data for the graph being edited.
                            if (viewType == 0) {
                                mView.showInputPathNameView();
                            } else {
                                mView.setSpecialData();
                            }
                            addData(listCommonResponseBean.getData());
                        } else {
                            mView.showToast(listCommonResponseBean.getMsg());
                            mView.showFialdDialog(mView.getStr(R.string.get_data_error_please_try_again), new OnFaildListener() {
                                @Override
                                public void faild() {
                                    requestData();
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base subscriber handles the error first; the retry dialog is shown
                        // afterwards.
                        super.onError(e);
                        mView.showFialdDialog(mView.getStr(R.string.get_data_error_please_try_again), new OnFaildListener() {
                            @Override
                            public void faild() {
                                requestData();
                            }
                        });
                    }
                });
    }

    /**
     * Converts the fetched graphs into the view frame and publishes them to the adapter;
     * initAdapter must have run before a response arrives, since mAdapter is dereferenced here.
     */
    private void addData(List<RouteMultiBean> beanList) {
        mData.clear();
        //高度一进一出
        Observable.from(beanList)
                .flatMap(new Func1<RouteMultiBean, Observable<RouteMultiBean.PointsBean>>() {
                    @Override
                    public Observable<RouteMultiBean.PointsBean> call(RouteMultiBean routeMultiBean) {
                        return Observable.from(routeMultiBean.getPoints());
                    }
                }).subscribe(new Action1<RouteMultiBean.PointsBean>() {
            @Override
            public void call(RouteMultiBean.PointsBean pointsBean) {
                // Flips each point in place, for example with mapHeight 600 a server y of 150
                // becomes 450; the beans themselves are changed, so the flip must run only once
                // per fetch.
                pointsBean.getGridPosition().setY(mapHeight - pointsBean.getGridPosition().getY());
            }
        });
        mData.addAll(beanList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestory() {
        mView = null;
    }

    /**
     * Asks the server whether the name may be used on this map; routeName is stored only on
     * success, otherwise the name input is shown again so the user must pick another.
     */
    @Override
    public void setRouteName(String name) {
        mView.showLoadingDialog(false);
        mService.checkFixPointPath(name, mapName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResponseBean<String>>(mView) {
                    @Override
                    public void onNext(CommonResponseBean<String> stringCommonResponseBean) {
                        if (stringCommonResponseBean.isSuccessed()) {
                            // Keeping the name only here means finish and createDefaultPath in add
                            // mode use a server-approved name.
                            routeName = name;
                        } else {
                            mView.showInputPathNameView();
                            mView.showToast(stringCommonResponseBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.showInputPathNameView();
                    }
                });
    }

    /**
     * Checks on the server whether a path can run between two points, converting both ends to the
     * server frame first. type chooses the follow-up: 0 asks for a point name, 1 connects a line
     * and confirms with a toast, any other value connects a position line.
     */
    @Override
    public void isCanAdd(RouteSpecialCheckBean bean, int type) {
        mView.showLoadingDialog();
        // New GridPositionBean objects replace begin and end on the passed bean, so that bean ends
        // up holding server-frame values while the old position objects keep their view-frame
        // ones.
        GridPositionBean gridPositionBean = new GridPositionBean();
        gridPositionBean.setX(bean.getBegin().getX());
        gridPositionBean.setY(mapHeight - bean.getBegin().getY());
        bean.setBegin(gridPositionBean);
        GridPositionBean end = new GridPositionBean();
        end.setX(bean.getEnd().getX());
        end.setY(mapHeight - bean.getEnd().getY());
        bean.setEnd(end);
        mService.checkTwoPointPath(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResponseBean<String>>(mView) {
                    @Override
                    public void onNext(CommonResponseBean<String> response) {
                        if (response.isSuccessed()) {
                            if (type == 0) {
                                mView.showInputPointNameView();
                            } else if (type == 1) {
                                mView.connectLine();
                                mView.showToast(mView.getStr(R.string.connect_success));
                            } else {
                                mView.connectPositionLine();
                            }
                        } else {
                            // Rejections are only toasted; none of the name or connect callbacks
                            // on the view run.
                            GsToastKt.normalToast(response.getMsg());
                        }
                    }
                });
    }

    /**
     * Sends a server-frame version of the graph for validation and reports the outcome to action1
     * as true or false; a thrown error also reports false after closing the dialog.
     */
    @Override
    public void validate(RouteMultiBean routeMultiBeanCopy, Action1<Boolean> action1) {
        mView.showLoadingDialog();
        // Map name and route name are set on the clone rather than on the caller's bean.
        RouteMultiBean routeMultiBean = routeMultiBeanCopy.clone();
        for (RouteMultiBean.PointsBean bean : routeMultiBean.getPoints()) {
            bean.getGridPosition().setY(mapHeight - bean.getGridPosition().getY());
        }
        routeMultiBean.setMapName(mapName);
        // In add mode the name comes from the approved routeName; in edit mode the graph keeps its
        // own name.
        if (viewType == 0) {
            routeMultiBean.setName(routeName);
        } else {
            routeMultiBean.setName(routeMultiBeanCopy.getName());
        }
        mService.validateFixPointPath(routeMultiBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<CommonResponseBean<String>, Boolean>() {
                    @Override
                    public Boolean call(CommonResponseBean<String> stringCommonResponseBean) {
                        mView.dismissDialog();
                        if (stringCommonResponseBean.isSuccessed()) {
                            return true;
                        } else {
                            mView.showToast(stringCommonResponseBean.getMsg());
                            return false;
                        }
                    }
                })
                .subscribe(action1, throwable -> {
                    mView.dismissDialog();
                    action1.call(false);
                });
    }

    /**
     * Saves the drawn graph. A graph that already has paths is saved as is and the screen closes;
     * a graph without paths needs at least two points, gets default paths built from its lines,
     * and after saving offers to create execute tasks. Add mode calls genPathByPoints and edit
     * mode calls updateFixPointPath.
     */
    @Override
    public void finish(RouteMultiBean routeMultiBeanCopy) {
        if (routeMultiBeanCopy == null) {
            mView.showToast(mView.getStr(R.string.graph_must_have_two_point));
            return;
        }
        RouteMultiBean routeMultiBean = routeMultiBeanCopy.clone();
        for (RouteMultiBean.PointsBean bean : routeMultiBean.getPoints()) {
            bean.getGridPosition().setY(mapHeight - bean.getGridPosition().getY());
        }
        routeMultiBean.setMapName(mapName);
        if (viewType == 0) {
            routeMultiBean.setName(routeName);
        } else {
            routeMultiBean.setName(routeMultiBeanCopy.getName());
        }
        // Falls back to the graph's own name so createDefaultPath below has a prefix for path
        // names; this runs after the clone was named, so it does not change routeMultiBean's name.
        if (routeName == null) {
            routeName = routeMultiBeanCopy.getName();
        }
        if (routeMultiBeanCopy.getPaths().size() != 0) {
            mView.showLoadingDialog();
            if (viewType == 0) {
                mService.genPathByPoints(routeMultiBean)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<CommonResponseBean<String>>(mView) {

                            @Override
                            public void onNext(CommonResponseBean<String> stringCommonResponseBean) {
                                doFinish(stringCommonResponseBean, routeMultiBean, false);
                            }
                        });
            } else {
                mService.updateFixPointPath(routeMultiBean)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<CommonResponseBean<String>>(mView) {

                            @Override
                            public void onNext(CommonResponseBean<String> stringCommonResponseBean) {
                                doFinish(stringCommonResponseBean, routeMultiBean, false);
                            }
                        });
            }
        } else {
            // A null bean and a bean with fewer than two points give the same toast.
            if (routeMultiBean.getPoints().size() < 2) {
                mView.showToast(mView.getStr(R.string.graph_must_have_two_point));
            } else {
                List<RouteMultiBean.PathsBean> pathsBeanList = createDefaultPath(routeMultiBean);
                // An empty result, as when no index sequence of two or more points comes back,
                // means nothing is saved.
                if (pathsBeanList.size() > 0) {
                    // Generated paths are appended to the clone, and doFinish gets createExe true
                    // so the task dialog follows a successful save.
                    routeMultiBean.getPaths().addAll(pathsBeanList);
                    if (viewType == 0) {
                        mService.genPathByPoints(routeMultiBean)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new BaseSubscriber<CommonResponseBean<String>>(mView) {

                                    @Override
                                    public void onNext(CommonResponseBean<String> stringCommonResponseBean) {
                                        doFinish(stringCommonResponseBean, routeMultiBean, true);
                                    }
                                });
                    } else {
                        mService.updateFixPointPath(routeMultiBean)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new BaseSubscriber<CommonResponseBean<String>>(mView) {

                                    @Override
                                    public void onNext(CommonResponseBean<String> stringCommonResponseBean) {
                                        doFinish(stringCommonResponseBean, routeMultiBean, true);
                                    }
                                });
                    }
                } else {
                    mView.showToast(mView.getStr(R.string.you_input_graph_canot_generate_one_path));
                }
            }
        }
    }

    /**
     * Builds default paths from the graph's directed lines. An n by n adjacency matrix marks
     * adj[begin][end] = 1 for each line, where indices are positions in the points list;
     * GraphUtil.createPathList turns it into index sequences, and each kept sequence becomes one
     * PathsBean.
     */
    private List<RouteMultiBean.PathsBean> createDefaultPath(RouteMultiBean routeMultiBeanCopy) {
        int[][] adj = new int[routeMultiBeanCopy.getPoints().size()][routeMultiBeanCopy.getPoints().size()];
        Observable.from(routeMultiBeanCopy.getLines())
                .subscribe(new Action1<RouteMultiBean.LinesBean>() {
                    @Override
                    public void call(RouteMultiBean.LinesBean linesBean) {
                        // Both endpoints must name an existing point: indexInPoint throws when no
                        // name matches, and this subscribe has no error handler, so the exception
                        // escapes createDefaultPath.
                        int begin = indexInPoint(linesBean.getBegin(), routeMultiBeanCopy.getPoints());
                        int end = indexInPoint(linesBean.getEnd(), routeMultiBeanCopy.getPoints());
                        // Only the begin-to-end cell is set, so a line is one-way; a duplicate
                        // line just sets the same cell again.
                        adj[begin][end] = 1;
                    }
                });
        List<List<Integer>> lists = GraphUtil.createPathList(adj);
        List<RouteMultiBean.PathsBean> pathsBeanList = new ArrayList<>();
        for (int i = 0; i < lists.size(); i++) {
            List<Integer> list = lists.get(i);
            // The loop stops at the first sequence shorter than two, so it and every sequence
            // after it are dropped rather than skipped singly.
            if (list.size() < 2) {
                break;
            }
            RouteMultiBean.PathsBean pathsBean = new RouteMultiBean.PathsBean();
            // Paths are named from routeName and the sequence index, for example route "A" gives
            // "A_path0", then "A_path1".
            pathsBean.setName(routeName + "_path" + i);
            // Walks consecutive index pairs: the first point is added only on the first pair, then
            // each pair adds its second point and a line named after both points. For points P, Q,
            // R and sequence [0, 2, 1] the path gets points P, R, Q and lines "P_R" and "R_Q".
            for (int item = 0; item < list.size() - 1; item++) {
                int begin = list.get(item);
                int end = list.get(item + 1);
                RouteMultiBean.PointsBean pointsBean = routeMultiBeanCopy.getPoints().get(begin);
                RouteMultiBean.PointsBean pointsBean1 = routeMultiBeanCopy.getPoints().get(end);
                RouteMultiBean.NameBean nameBean = new RouteMultiBean.NameBean(pointsBean.getName() + "_" + pointsBean1.getName());
                if (item == 0) {
                    // An angle of -1 means no rotation; any other angle attaches a single
                    // RotateTo2d action. The point objects come straight from the graph's list, so
                    // the action also lands on the graph's own points.
                    if (pointsBean.getAngle() != -1) {
                        pointsBean.setActionList(getRotateToFunction(pointsBean.getAngle()));
                    }
                    pathsBean.getPoints().add(pointsBean);
                }
                if (pointsBean1.getAngle() != -1) {
                    pointsBean1.setActionList(getRotateToFunction(pointsBean1.getAngle()));
                }
                pathsBean.getPoints().add(pointsBean1);
                pathsBean.getLines().add(nameBean);
            }
            pathsBeanList.add(pathsBean);
        }

        return pathsBeanList;
    }

    /**
     * Returns a one-element action list for RotateTo2d with one double field named rotation, whose
     * value is the angle as text, for example 90.0f becomes "90.0".
     */
    private List<RouteActionTypeBean> getRotateToFunction(float angle) {
        List<RouteActionTypeBean> typeBeanList = new ArrayList<>();
        RouteActionTypeBean typeBean = new RouteActionTypeBean();
        typeBean.setName("RotateTo2d");
        RouteActionTypeBean.FieldsBean rotationField = new RouteActionTypeBean.FieldsBean();
        rotationField.setName("rotation");
        rotationField.setType("double");
        rotationField.setValue(String.valueOf(angle));
        rotationField.setFields(new ArrayList<>());
        List<RouteActionTypeBean.FieldsBean> fieldsBeanList = new ArrayList<>();
        fieldsBeanList.add(rotationField);
        typeBean.setFields(fieldsBeanList);
        typeBeanList.add(typeBean);
        return typeBeanList;
    }

    /**
     * Returns the list index of the first point whose name equals name, computed synchronously
     * through toBlocking; first() throws NoSuchElementException when no point matches, and a null
     * name throws on equals.
     */
    private int indexInPoint(final String name, final List<RouteMultiBean.PointsBean> pointsBeen) {
        return Observable.from(pointsBeen)
                .filter(new Func1<RouteMultiBean.PointsBean, Boolean>() {
                    @Override
                    public Boolean call(RouteMultiBean.PointsBean pointsBean) {
                        if (name.equals(pointsBean.getName())) {
                            return true;
                        }
                        return false;
                    }
                })
                .map(new Func1<RouteMultiBean.PointsBean, Integer>() {
                    @Override
                    public Integer call(RouteMultiBean.PointsBean pointsBean) {
                        // indexOf finds the first element equal to the match, so with duplicate
                        // names the lowest matching index is returned.
                        return pointsBeen.indexOf(pointsBean);
                    }
                })
                .toBlocking()
                .first();

    }

    /**
     * Overrides the mode chosen in the constructor; later calls to finish, validate and
     * requestData read the new value.
     */
    @Override
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public void tGraphAdd() {

    }

    @Override
    public void tGraphClear() {

    }

    /**
     * Handles a save response: on success posts the saved server-frame graph on RxBus under code
     * 106 and toasts, then either offers task creation or closes the screen; on failure only the
     * message is toasted and the screen stays open.
     */
    private void doFinish(CommonResponseBean<String> stringCommonResponseBean, RouteMultiBean routeMultiBean, boolean createExe) {
        if (stringCommonResponseBean.isSuccessed()) {
            RxBus.getDefault().post(106, routeMultiBean);
            mView.showToast(mView.getStr(R.string.save_graph_success));
            if(createExe) {
                showCreateExecuteTaskDialog(routeMultiBean);
            } else {
                mView.finishActivity();
            }
        } else {
            mView.showToast(stringCommonResponseBean.getMsg());
        }
    }
    /**
     * Asks whether to create execute tasks for the saved graph. Confirming builds one queue per
     * path and saves them one after another; cancelling closes the screen without saving any.
     */
    final void showCreateExecuteTaskDialog(RouteMultiBean bean) {
        MaterialSelectDialog materialSelectDialog = new MaterialSelectDialog((Context) mView);
        materialSelectDialog.show();
        materialSelectDialog.setTvTitle(mView.getStr(R.string.tips));
        materialSelectDialog.setTvContent(mView.getStr(R.string.is_create_task));
        materialSelectDialog.setSelectClick(new MaterialSelectDialog.SelectDialogClick() {
            @Override
            public void sureClick() {
                mView.showLoadingDialog(false);
                Observable.just(bean)
                        .flatMapIterable(RouteMultiBean::getPaths, (graph, path) -> {
                            ExecuteQueueSaveBean queueSaveBean = new ExecuteQueueSaveBean();
                            queueSaveBean.setMap_name(mapName);
                            queueSaveBean.setName("execute_task_" + bean.getName() + "_" + path.getName());
                            queueSaveBean.setTasks(new ArrayList<>());
                            JsonObject task_queue = getSaveJsonObject("PlayGraphPathTask", graph.getName(), path.getName());
                            queueSaveBean.getTasks().add(createExecuteSaveBean(task_queue, "PlayGraphPathTask"));
                            return queueSaveBean;
                        })
                        .filter(queueSaveBean -> !savedQueueNames.contains(queueSaveBean.getName()))
                        .concatMap(queueSaveBean -> {
                            return mService.saveTaskQueue(queueSaveBean)
                                    .doOnNext(response -> {
                                        if (response.isSuccessed()) {
                                            savedQueueNames.add(queueSaveBean.getName());
                                        }
                                    });
                        })
                        .takeUntil(response -> !response.isSuccessed())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<CommonResponseBean<String>>(mView) {
                            // Set by the first failed response so onCompleted, which still runs
                            // after takeUntil stops, neither reports success nor closes the
                            // screen.
                            private boolean failed;

                            @Override
                            public void onNext(CommonResponseBean<String> padInfoBeanCommonResponseBean) {
                                // Saving stops at the first failure, which reopens the dialog;
                                // confirming again resends only the queues not yet saved.
                                if (!padInfoBeanCommonResponseBean.isSuccessed()) {
                                    failed = true;
                                    mView.showToast(padInfoBeanCommonResponseBean.getMsg());
                                    showCreateExecuteTaskDialog(bean);
                                }
                            }

                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                                if (!failed) {
                                    mView.showToast(mView.getStr(R.string.save_success));
                                    mView.finishActivity();
                                }
                            }
                        });
            }

            @Override
            public void cancelClick() {
                mView.finishActivity();
            }
        });
    }
    /**
     * Builds the task parameters for a task type; name is the position, path or graph name, and
     * name1 is read only for the two graph types. An unknown type returns an empty object.
     */
    final JsonObject getSaveJsonObject(String task_type, String name, String name1) {
        JsonObject task_queue = new JsonObject();
        switch (task_type) {
            case "NavigationTask":
                task_queue.addProperty("position_name", name);
                task_queue.addProperty("map_name", mapName);
                break;
            case "PlayPathTask":
            case "PlayAreaPathTask":
                task_queue.addProperty("map_name", mapName);
                task_queue.addProperty("path_name", name);
                break;
            case "PlayDynamicPathTask":
                task_queue.addProperty("map_name", mapName);
                task_queue.addProperty("path_name", name);
                break;
            case "PlayGraphPathTask":
                task_queue.addProperty("map_name", mapName);
                task_queue.addProperty("graph_name", name);
                task_queue.addProperty("graph_path_name", name1);
                break;
            case "PlayGraphPathGroupTask":
                task_queue.addProperty("map_name", mapName);
                task_queue.addProperty("graph_name", name);
                task_queue.addProperty("graph_path_group_name", name1);
                break;
            default:
                break;
        }
        return task_queue;
    }

    /**
     * Wraps the parameters with their task type as one entry of a queue's task list.
     */
    final ExecuteQueueBean createExecuteSaveBean(JsonObject task_queue, String task_type) {
        ExecuteQueueBean queueBean = new ExecuteQueueBean();
        queueBean.setType(task_type);
        queueBean.setJsonObject(task_queue);
        return queueBean;
    }

    /**
     * Creates the adapter over mData, showing each graph by name; tapping a row asks before
     * loading that graph for editing, and long presses return false.
     */
    @Override
    public RecyclerView.Adapter initAdapter() {
        mAdapter = new CommonAdapter<RouteMultiBean>((Context) mView, R.layout.item_routemulti_addlist, mData) {

            @Override
            public void convert(GsViewHolder holder, RouteMultiBean data) {
                holder.setText(R.id.tv_item_routemulti_addlist_name, data.getName());
            }
        };
        mAdapter.setOnItemClickListener(new OnItemClickListener<RouteMultiBean>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, RouteMultiBean data, int position) {
                showChangeDialog(data);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, RouteMultiBean data, int position) {
                return false;
            }
        });
        return mAdapter;
    }

    /**
     * Warns in a non-cancelable dialog that the current drawing will be lost. Confirming clears
     * the view, switches to edit mode, loads the graph and sets routeName so later finishes and
     * default path names use its name; cancelling leaves everything as it was.
     */
    private void showChangeDialog(RouteMultiBean routeMultiBean) {
        MaterialSelectDialog materialSelectDialog = new MaterialSelectDialog((Context) mView);
        materialSelectDialog.setCancelable(false);
        materialSelectDialog.show();
        materialSelectDialog.setTvTitle(mView.getStr(R.string.warn));
        materialSelectDialog.setTvContent(mView.getStr(R.string.if_you_change_sketch_path_you_will_lose_your_change));
        materialSelectDialog.setSelectClick(new MaterialSelectDialog.SelectDialogClick() {
            @Override
            public void sureClick() {
                mView.clearView();
                viewType = 1;
                mView.setRouteMultiBean(routeMultiBean, viewType);
                routeName = routeMultiBean.getName();
            }

            @Override
            public void cancelClick() {

            }
        });
    }
}
