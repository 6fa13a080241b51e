/*
 * Drives a route-drawing screen. It loads the map's existing fixed-point routes into a list
 * adapter, checks route names and point-to-point links with the robot service, and saves the drawn
 * route. Points loaded from the service are flipped with mapHeight - y for display, and the copies
 * sent back are flipped again. Saving a route that has no paths builds one default path, asks the
 * service to generate its area, and polls progress every 500 ms. It then attaches device actions
 * to the generated points and offers to create an execution task. viewType 0 means a new route
 * named through setRouteName; any other value means editing an existing route, which tapping a
 * list item switches to.
 */
package com.gs.gscontroler.route.presenterImpl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseSubscriber;
import com.gs.gscontroler.bean.CommonResponseBean;
import com.gs.gscontroler.bean.ExecuteQueueBean;
import com.gs.gscontroler.bean.ExecuteQueueSaveBean;
import com.gs.gscontroler.bean.GridPositionBean;
import com.gs.gscontroler.bean.NewPathDataBean;
import com.gs.gscontroler.bean.RouteActionTypeBean;
import com.gs.gscontroler.bean.RouteActionUpdateBean;
import com.gs.gscontroler.bean.RouteMultiBean;
import com.gs.gscontroler.bean.RouteSpecialCheckBean;
import com.gs.gscontroler.commonInter.OnFaildListener;
import com.gs.gscontroler.http.HttpHelper;
import com.gs.gscontroler.route.presenter.RouteMultiDrawPresenter;
import com.gs.gscontroler.route.service.RouteService;
import com.gs.gscontroler.route.view.RouteMultiDrawAutoView;
import com.gs.gscontroler.util.GraphUtil;
import com.gs.gscontroler.util.RxBus;
import com.gs.gscontroler.util.ToastUtil;
import com.gs.gscontroler.view.dialog.MaterialSelectDialog;
import com.gs.gscontroler.view.recyclerview.CommonAdapter;
import com.gs.gscontroler.view.recyclerview.GsViewHolder;
import com.gs.gscontroler.view.recyclerview.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RouteMultiDrawAutoPresenterImpl implements RouteMultiDrawPresenter {
    private RouteService mService;
    private RouteMultiDrawAutoView mView;
    /**
     * Backing list shared with the adapter built in initAdapter. addData clears and refills this
     * same instance instead of replacing it, so the adapter keeps seeing the current contents.
     */
    private List<RouteMultiBean> mData = new ArrayList<>();
    private CommonAdapter<RouteMultiBean> mAdapter;

    /**
     * 0 for a new route and any other value for editing an existing one. It picks which name is
     * sent and whether existing paths go to genPathByPoints or updateFixPointPath.
     */
    private int viewType;
    /**
     * Map height read from the view in setData; every Y flip uses it. Example: with height 400, a
     * server y of 100 becomes 300 on screen, and 300 maps back to 100.
     */
    private int mapHeight;
    private String mapName;
    /**
     * Name of the route being saved. It is set by setRouteName once the service accepts it, or by
     * showChangeDialog in edit mode. It is used for the default path name and for area generation.
     */
    private String routeName;
    /**
     * Polling subscription from startSave. It is cleared when generation finishes or fails, and in
     * onDestory.
     */
    private Subscription isSaveTimer;
    /**
     * True while a progress request is in flight, so a 500 ms tick sends no second request before
     * the previous answer or error has arrived.
     */
    private boolean isSave;

    /**
     * The view is also cast to Context for the adapter and the dialogs, so the view implementation
     * must be a Context.
     */
    public RouteMultiDrawAutoPresenterImpl(RouteMultiDrawAutoView view, int viewType) {
        mView = view;
        mService = HttpHelper.getInstance().createRobotService(RouteService.class);
        this.viewType = viewType;
    }

    /**
     * Records the map and reads its height at this moment, so the view must be able to report the
     * height before this call. initAdapter must also have run, because addData notifies mAdapter.
     */
    @Override
    public void setData(String mapName, Subscriber subscriber) {
        this.mapName = mapName;
        mapHeight = mView.getMapHeight();
        requestData();
    }

    /**
     * Loads the map's fixed-point routes. A failed response and a transport error both show a
     * dialog whose retry calls this method again, so the user can retry as often as needed.
     */
    private void requestData() {
        mView.showLoadingDialog(false);
        mService.fixPointPath(mapName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResponseBean<List<RouteMultiBean>>>(mView) {
                    @Override
                    public void onNext(CommonResponseBean<List<RouteMultiBean>> response) {
                        if (response.isSuccessed()) {
                            // Only a successful load switches the view: new-route mode first asks
                            // for a name, and edit mode loads its special data.
                            if (viewType == 0) {
                                //显示第一个view
                                mView.showInputPathNameView();
                            } else {
                                mView.setSpecialData();
                            }
                            addData(response.getData());
                        } else {
                            mView.showToast(response.getMsg());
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
     * Flips each point's Y in place, from server to screen direction, across all routes, then
     * refills the shared list. The flattening runs synchronously with no scheduler, so every point
     * is flipped before addAll runs. Because the points are changed in place, flipping the same
     * objects a second time would restore their server values.
     */
    private void addData(List<RouteMultiBean> data) {
        mData.clear();
        Observable.from(data)
                .flatMap(new Func1<RouteMultiBean, Observable<RouteMultiBean.PointsBean>>() {
                    @Override
                    public Observable<RouteMultiBean.PointsBean> call(RouteMultiBean multiBean) {
                        return Observable.from(multiBean.getPoints());
                    }
                })
                .subscribe(new Action1<RouteMultiBean.PointsBean>() {
                    @Override
                    public void call(RouteMultiBean.PointsBean pointsBean) {
                        // Example: mapHeight 400 and server y 120 give screen y 280.
                        pointsBean.getGridPosition().setY(mapHeight - pointsBean.getGridPosition().getY());
                    }
                });
        mData.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestory() {
        // The view reference is dropped and area polling is stopped here. Other requests that are
        // still pending are not unsubscribed.
        if (isSaveTimer != null) {
            isSaveTimer.unsubscribe();
            isSaveTimer = null;
        }
        mView = null;
    }

    @Override
    public void tGraphAdd() {

    }

    @Override
    public void tGraphClear() {

    }

    /**
     * Asks the service whether the name is acceptable for this map, and stores routeName only on
     * success. A rejection or a transport error reopens the name input, so the user must enter a
     * name again.
     */
    @Override
    public void setRouteName(final String name) {
        mView.showLoadingDialog(false);
        mService.checkFixPointPath(name, mapName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResponseBean<String>>(mView) {
                    @Override
                    public void onNext(CommonResponseBean<String> response) {
                        if (response.isSuccessed()) {
                            routeName = name;
                        } else {
                            mView.showInputPathNameView();
                            mView.showToast(response.getMsg());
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
     * Checks with the service whether a link between begin and end is allowed. The bean's begin
     * and end are replaced with new objects holding server-direction Y, so this call changes the
     * caller's bean. type picks the follow-up: 0 asks for a point name, 1 connects a line and
     * reports success, and any other value connects a position line.
     */
    @Override
    public void isCanAdd(RouteSpecialCheckBean bean, final int type) {
        mView.showLoadingDialog();
        GridPositionBean gridPositionBean = new GridPositionBean();
        gridPositionBean.setX(bean.getBegin().getX());
        gridPositionBean.setY(mapHeight - bean.getBegin().getY());
        bean.setBegin(gridPositionBean);

        GridPositionBean gridPositionBean2 = new GridPositionBean();
        gridPositionBean2.setX(bean.getEnd().getX());
        gridPositionBean2.setY(mapHeight - bean.getEnd().getY());
        bean.setEnd(gridPositionBean2);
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
                            // A refused check only shows the service message; nothing is
                            // connected.
                            mView.showToast(response.getMsg());
                        }
                    }
                });
    }

    /**
     * Sends a Y-flipped copy of the drawing for validation and passes the outcome to action1 as
     * true or false. The map step comes after observeOn, so it touches the view on the main
     * thread. On a transport error action1 is not called; only the loading dialog is dismissed.
     */
    @Override
    public void validate(RouteMultiBean bean, final Action1<Boolean> action1) {
        mView.showLoadingDialog();
        //数据要修改成数据库值
        final RouteMultiBean beanTemp = bean.clone();
        // Only the clone's points are flipped, so the drawn bean stays in screen direction.
        for (RouteMultiBean.PointsBean pointsBean : beanTemp.getPoints()) {
            pointsBean.getGridPosition().setY(mapHeight - pointsBean.getGridPosition().getY());
        }
        beanTemp.setMapName(mapName);
        // A new route uses the name confirmed by setRouteName, and an edit keeps the bean's own
        // name.
        if (viewType == 0) {
            beanTemp.setName(routeName);
        } else {
            beanTemp.setName(bean.getName());
        }
        mService.validateFixPointPath(beanTemp)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<CommonResponseBean<String>, Boolean>() {
                    @Override
                    public Boolean call(CommonResponseBean<String> response) {
                        mView.dismissDialog();
                        if (response.isSuccessed()) {
                            return true;
                        }
                        mView.showToast(response.getMsg());
                        return false;
                    }
                })
                .subscribe(action1, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        mView.dismissDialog();
                    }
                });
    }

    /**
     * Saves the drawing. If paths exist, the flipped copy is generated (new route) or updated
     * (edit), and doFinish closes the screen on success. If there are no paths, the drawing needs
     * at least two points and one line. A default path is then built, and area generation follows:
     * asynchronously with progress polling for a new route, or in one chained call for an edit.
     */
    @Override
    public void finish(RouteMultiBean bean) {
        if (bean == null) {
            // 没有Point 返回
            mView.showToast(mView.getStr(R.string.graph_must_have_two_point));
            return;
        }
        //数据要修改成数据库值
        final RouteMultiBean beanTemp = bean.clone();
        for (RouteMultiBean.PointsBean pointsBean : beanTemp.getPoints()) {
            pointsBean.getGridPosition().setY(mapHeight - pointsBean.getGridPosition().getY());
        }
        //设置mapname
        beanTemp.setMapName(mapName);
        if (viewType == 0) {
            beanTemp.setName(routeName);
        } else {
            beanTemp.setName(bean.getName());
        }
        //执行更新操作
        if (bean.getPaths().size() != 0) {
            mView.showLoadingDialog();
            if (viewType == 0) {
                mService.genPathByPoints(beanTemp)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<CommonResponseBean<java.lang.String>>(mView) {
                            @Override
                            public void onNext(CommonResponseBean<String> response) {
                                doFinish(response, beanTemp);
                            }
                        });
            } else {
                mService.updateFixPointPath(beanTemp)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<CommonResponseBean<java.lang.String>>(mView) {
                            @Override
                            public void onNext(CommonResponseBean<String> response) {
                                doFinish(response, beanTemp);
                            }
                        });
            }
        } else {
            if (beanTemp.getPoints().size() >= 2 && beanTemp.getLines().size() >= 1) {
                // The point sequence comes from the view, not from beanTemp, so the view's order
                // sets the order of the path's points.
                final RouteMultiBean.PathsBean path = createDefaultAutoPath(beanTemp, mView.getSequencePointsBean());
                //需要动态给paths里增加路径
                beanTemp.getPaths().add(path);
                mView.showLoadingDialog();
                if (viewType == 0) {
                    mService.genPathByPoints(beanTemp)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseSubscriber<CommonResponseBean<java.lang.String>>(mView) {
                                @Override
                                public void onNext(CommonResponseBean<String> response) {
                                    if (response.isSuccessed()) {
                                        // Success here only starts generation. The screen stays
                                        // open until polling, the device actions and the task step
                                        // have run.
                                        asyncGenerateArea(mapName, routeName, path.getName(), beanTemp);
                                    } else {
                                        mView.showToast(response.getMsg());
                                        mView.finishActivity();
                                    }
                                }
                            });
                } else {
                    mService.updateFixPointPath(beanTemp)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .flatMap(new Func1<CommonResponseBean<String>, Observable<CommonResponseBean<String>>>() {
                                @Override
                                public Observable<CommonResponseBean<String>> call(CommonResponseBean<String> response) {
                                    if (response.isSuccessed()) {
                                        return mService.generateGraphAreaPath(mapName, routeName, path.getName())
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread());
                                    } else {
                                        mView.showToast(response.getMsg());
                                        return Observable.just(new CommonResponseBean(response.isSuccessed(), response.getErrorCode(), response.getMsg()));
                                    }
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseSubscriber<CommonResponseBean<java.lang.String>>(mView) {
                                @Override
                                public void onNext(CommonResponseBean<String> response) {
                                    doFinish(response, beanTemp);
                                }
                            });
                }
            } else {
                mView.showToast(mView.getStr(R.string.graph_must_have_two_point));
            }
        }
    }

    /**
     * Shows progress and starts a 500 ms interval. Each tick sends one status request unless the
     * previous one is still unanswered. The interval runs until requestIsSaveSuccess or onDestory
     * unsubscribes it.
     */
    private void startSave(final String pathName, final RouteMultiBean beanTemp) {
        mView.showProgress();
        isSaveTimer = Observable.interval(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                if (!isSave) {
                    isSave = true;
                    requestIsSaveSuccess(pathName, beanTemp);
                }
            }
        });
    }

    /**
     * Reads the generation status. Data "true" stops polling and moves on to executeStop, and any
     * other successful data is read as a percentage. A failed response stops polling and closes
     * the screen.
     */
    private void requestIsSaveSuccess(final String pathName, final RouteMultiBean beanTemp) {
        mService.isGenerateGraphAreaPathFinished()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResponseBean<String>>() {
                    @Override
                    public void onNext(CommonResponseBean<String> bean) {
                        if (bean.isSuccessed()) {
                            if (bean.getData().equals("true")) {
                                isSaveTimer.unsubscribe();
                                isSaveTimer = null;
                                mView.updateProgress(100, true);
                                executeStop(pathName, beanTemp);
                            } else {
                                // Example: "42" shows 42 as not finished. "100" shows the bar as
                                // complete, but polling continues until "true" arrives.
                                int progress = Integer.valueOf(bean.getData());
                                mView.updateProgress(progress, progress == 100);
                            }
                            // Cleared only after the answer is handled, which lets the next tick
                            // send a new request.
                            isSave = false;
                        } else {
                            isSaveTimer.unsubscribe();
                            isSaveTimer = null;
                            mView.updateProgress(100, true);
                            mView.showToast(bean.getMsg());
                            mView.finishActivity();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A transport error only clears the flag, so the next tick retries the
                        // status request.
                        isSave = false;
                    }
                });
    }

    /**
     * Fetches the generated path's details by map and path name. A failed response or null data
     * closes the screen; otherwise the points receive their device actions.
     */
    private void executeStop(String pathName, final RouteMultiBean bean) {
        mService.pathDataList(mapName, pathName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResponseBean<NewPathDataBean>>(mView) {
                    @Override
                    public void onNext(CommonResponseBean<NewPathDataBean> response) {
                        if (response.isSuccessed()) {
                            NewPathDataBean data = response.getData();
                            if (response.getData() == null) {
                                mView.showToast(mView.getStr(R.string.data_is_null));
                                mView.finishActivity();
                            } else {
                                addAllAction(data, pathName, bean);
                            }
                        } else {
                            mView.showToast(response.getMsg());
                            mView.finishActivity();
                        }
                    }
                });
    }

    /**
     * Starts area generation on the service without waiting for it to finish. Success begins
     * progress polling, and failure closes the screen.
     */
    private void asyncGenerateArea(String mapName, String name, String pathName, final RouteMultiBean beanTemp) {
        mService.asyncGenerateGraphAreaPath(mapName, name, pathName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResponseBean<java.lang.String>>() {
                    @Override
                    public void onNext(CommonResponseBean<String> response) {
                        if (response.isSuccessed()) {
                            startSave(pathName, beanTemp);
                        } else {
                            mView.showToast(response.getMsg());
                            mView.finishActivity();
                        }
                    }
                });
    }


    /**
     * Collects every named point of every path detail, in order, and gives each one nine
     * OperateDevice actions switched on. The flattening runs synchronously, so the list is
     * complete before the size check below.
     */
    private void addAllAction(final NewPathDataBean response, String pathName, final RouteMultiBean beanTemp) {
        final List<RouteMultiBean.PointsBean> pointsBeanList = new ArrayList<>();
        Observable.from(response.getData())
                .flatMap(new Func1<NewPathDataBean.PathDetailBean, Observable<RouteMultiBean.PointsBean>>() {
                    @Override
                    public Observable<RouteMultiBean.PointsBean> call(NewPathDataBean.PathDetailBean pathDetailBean) {
                        return Observable.from(pathDetailBean.getNamedPoints());
                    }
                })
                .subscribe(new BaseSubscriber<RouteMultiBean.PointsBean>() {
                    @Override
                    public void onNext(RouteMultiBean.PointsBean pointsBean) {
                        List<RouteActionTypeBean> actionTypeBeans = new ArrayList<>();
                        actionTypeBeans.add(createOperationTypeBean("squeegee_motor", "bool", "true"));
                        actionTypeBeans.add(createOperationTypeBean("squeegee_down", "bool", "true"));
                        actionTypeBeans.add(createOperationTypeBean("left_spread", "bool", "true"));
                        actionTypeBeans.add(createOperationTypeBean("right_spread", "bool", "true"));
                        actionTypeBeans.add(createOperationTypeBean("brush_down", "bool", "true"));
                        actionTypeBeans.add(createOperationTypeBean("spray_motor", "bool", "true"));
                        actionTypeBeans.add(createOperationTypeBean("brush_motor", "bool", "true"));
                        actionTypeBeans.add(createOperationTypeBean("left_fan", "bool", "true"));
                        actionTypeBeans.add(createOperationTypeBean("right_fan", "bool", "true"));
                        pointsBean.setActionList(actionTypeBeans);
                        pointsBeanList.add(pointsBean);
                    }
                });

        // With more than one point, the last point's list is replaced by the same nine actions
        // switched off. Example: three points give on, on, off, while a single point keeps its
        // actions on.
        if (pointsBeanList.size() > 1) {
            RouteMultiBean.PointsBean pointsBean = pointsBeanList.get(pointsBeanList.size() - 1);
            List<RouteActionTypeBean> actionTypeBeanList = new ArrayList<>();
            actionTypeBeanList.add(createOperationTypeBean("squeegee_motor", "bool", "false"));
            actionTypeBeanList.add(createOperationTypeBean("squeegee_down", "bool", "false"));
            actionTypeBeanList.add(createOperationTypeBean("left_spread", "bool", "false"));
            actionTypeBeanList.add(createOperationTypeBean("right_spread", "bool", "false"));
            actionTypeBeanList.add(createOperationTypeBean("brush_down", "bool", "false"));
            actionTypeBeanList.add(createOperationTypeBean("spray_motor", "bool", "false"));
            actionTypeBeanList.add(createOperationTypeBean("brush_motor", "bool", "false"));
            actionTypeBeanList.add(createOperationTypeBean("left_fan", "bool", "false"));
            actionTypeBeanList.add(createOperationTypeBean("right_fan", "bool", "false"));
            pointsBean.setActionList(actionTypeBeanList);
        }
        // When the path details are empty, nothing is sent; the view only shows a message and
        // stays open.
        if (response.getData() != null && response.getData().size() != 0) {
            mService.updateRouteAction(new RouteActionUpdateBean(mapName, pathName, pointsBeanList))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<CommonResponseBean<String>>() {
                        @Override
                        public void onNext(CommonResponseBean<String> response) {
                            if (response.isSuccessed()) {
                                mView.showToast(mView.getStr(R.string.add_path_success));
                                // Posts event code 1 with "WAIT" on RxBus before the task step
                                // starts.
                                RxBus.getDefault().post(1, "WAIT");
                                //自动生成的路径直接就去生成任务了
                                showCreateExecuteTaskDialog(pathName, beanTemp);
                            } else {
                                ToastUtil.showToast(response.getMsg());
                                mView.finishActivity();
                            }
                        }
                    });
        } else {
            mView.showToast(mView.getStr(R.string.action_point_is_null));
        }
    }

    /**
     * Stain mode creates the task at once. Otherwise the user confirms; cancelling closes the
     * screen with the route and actions saved but no task created.
     */
    private void showCreateExecuteTaskDialog(final String pathName, final RouteMultiBean beanTemp) {
        if (mView.isStains()) {
            generateStainsTask(pathName, beanTemp);
        } else {
            MaterialSelectDialog dialog = new MaterialSelectDialog((Context) mView);
            dialog.show();
            dialog.setTvTitle(mView.getStr(R.string.tips));
            dialog.setTvContent(mView.getStr(R.string.is_create_task));
            dialog.setSelectClick(new MaterialSelectDialog.SelectDialogClick() {
                @Override
                public void sureClick() {
                    generateTaskQueues(pathName, beanTemp);
                }

                @Override
                public void cancelClick() {
                    mView.finishActivity();
                }
            });
        }
    }

    /**
     * Builds a queue named "execute_task_" plus the path name, holding one PlayAreaPathTask with
     * map_name and path_name. Example: path "hall_path0" gives "execute_task_hall_path0". A failed
     * save reopens the confirm dialog, so the user can retry or cancel.
     */
    private void generateTaskQueues(final String pathName, final RouteMultiBean beanTemp) {
        ExecuteQueueSaveBean bean = new ExecuteQueueSaveBean();
        bean.setMap_name(mapName);
        bean.setName("execute_task_" + pathName);
        bean.setTasks(new ArrayList<>());

        JsonObject jsonObject = getSaveJsonObject("PlayAreaPathTask",
                pathName,
                "");
        bean.getTasks().add(createExecuteTaskBean(jsonObject, "PlayAreaPathTask"));

        mView.showLoadingDialog(false);
        mService.saveTaskQueue(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResponseBean<java.lang.String>>(mView) {
                    @Override
                    public void onNext(CommonResponseBean<java.lang.String> response) {
                        if (response.isSuccessed()) {
                            mView.showToast(mView.getStr(R.string.save_success));
                            doFinish(response, beanTemp);
                        } else {
                            mView.showToast(response.getMsg());
                            showCreateExecuteTaskDialog(pathName, beanTemp);
                        }
                    }
                });
    }

    /**
     * Builds the same kind of single-task queue, but sends it to the stain-task endpoint.
     */
    private void generateStainsTask(final String pathName, final RouteMultiBean beanTemp) {
        ExecuteQueueSaveBean bean = new ExecuteQueueSaveBean();
        bean.setMap_name(mapName);
        bean.setName("execute_task_" + pathName);
        bean.setTasks(new ArrayList<>());
        bean.type = 3; // 标记添加方式，3 为除渍
        // The parameters are built with the PlayAreaPathTask keys, map_name and path_name. Only
        // the task's type field below says PlayOilPathTask.
        JsonObject jsonObject = getSaveJsonObject("PlayAreaPathTask",
                pathName,
                "");
        bean.getTasks().add(createExecuteTaskBean(jsonObject, "PlayOilPathTask"));

        mView.showLoadingDialog(false);
        mService.saveStainsTask(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResponseBean<java.lang.String>>(mView) {
                    @Override
                    public void onNext(CommonResponseBean<java.lang.String> response) {
                        if (response.isSuccessed()) {
                            mView.showToast(mView.getStr(R.string.save_success));
                            doFinish(response, beanTemp);
                        } else {
                            mView.showToast(response.getMsg());
                            // The route and its actions are already saved, so the screen is closed.
                            mView.finishActivity();
                        }
                    }
                });
    }

    /**
     * Pairs one set of task parameters with its type string as a single queue entry.
     */
    private ExecuteQueueBean createExecuteTaskBean(JsonObject jsonObject, String type) {
        ExecuteQueueBean bean = new ExecuteQueueBean();
        bean.setType(type);
        bean.setJsonObject(jsonObject);
        return bean;
    }

    /**
     * Builds task parameters by task type. name is a position, path or graph name depending on the
     * type, and name2 is read only by the two graph types. Every listed type also gets map_name
     * from the field; an unlisted type returns an empty object.
     */
    private JsonObject getSaveJsonObject(String TASK_TYPE, String name, String name2) {
        JsonObject object = new JsonObject();
        switch (TASK_TYPE) {
            case "NavigationTask": // NavigationTask 位置名称 地图名称
                object.addProperty("position_name", name);
                object.addProperty("map_name", mapName);
                break;
            case "PlayAreaPathTask":
            case "PlayPathTask": // PlayAreaPathTask 地图名称 路径名称
                object.addProperty("map_name", mapName);
                object.addProperty("path_name", name);
                break;
            case "PlayGraphPathTask": // PlayGraphPathTask 地图名称 图编辑路径名称
                object.addProperty("map_name", mapName);
                object.addProperty("graph_name", name);
                object.addProperty("graph_path_name", name2);
                break;
            case "PlayGraphPathGroupTask": // PlayGraphPathGroupTask 地图名称 图编辑区域名称
                object.addProperty("map_name", mapName);
                object.addProperty("graph_name", name);
                object.addProperty("graph_path_group_name", name2);
                break;
            case "PlayDynamicPathTask": // PlayDynamicPathTask 地图名称 路径名称
                object.addProperty("map_name", mapName);
                object.addProperty("path_name", name);
                break;
        }
        return object;
    }

    /**
     * Builds one OperateDevice action holding a single field with the given name, type and value,
     * plus an empty nested field list. Example: ("brush_motor", "bool", "true") yields
     * OperateDevice with one field brush_motor = true.
     */
    private RouteActionTypeBean createOperationTypeBean(String name, String type, String value) {
        RouteActionTypeBean bean = new RouteActionTypeBean();
        bean.setName("OperateDevice");
        RouteActionTypeBean.FieldsBean bean1 = new RouteActionTypeBean.FieldsBean();
        bean1.setName(name);
        bean1.setType(type);
        bean1.setValue(value);
        bean1.setFields(new ArrayList<>());
        ArrayList<RouteActionTypeBean.FieldsBean> bean2 = new ArrayList<>();
        bean2.add(bean1);
        bean.setFields(bean2);
        return bean;
    }

    /**
     * Builds the one default path, named routeName + "_path0". Its points are clones of the given
     * points with Y flipped to server direction, so the view's point objects stay unchanged. It
     * also holds one name entry per line of bean, in line order. Both conversions finish
     * synchronously through toBlocking.
     */
    private RouteMultiBean.PathsBean createDefaultAutoPath(RouteMultiBean bean, List<RouteMultiBean.PointsBean> pointsBeans) {
        RouteMultiBean.PathsBean pathsBean = new RouteMultiBean.PathsBean();
        pathsBean.setName(routeName + "_" + "path" + "0");
        ArrayList<RouteMultiBean.PointsBean> pointsBeanList = (ArrayList<RouteMultiBean.PointsBean>) Observable.from(pointsBeans)
                .map(new Func1<RouteMultiBean.PointsBean, RouteMultiBean.PointsBean>() {
                    @Override
                    public RouteMultiBean.PointsBean call(RouteMultiBean.PointsBean pointsBean) {
                        RouteMultiBean.PointsBean bean = pointsBean.clone();
                        //自动生成的路径就恢复回服务器的Y轴方向
                        bean.setGridPosition(new GridPositionBean(bean.getGridPosition().getX(), mapHeight - bean.getGridPosition().getY()));
                        return bean;
                    }
                })
                .toList()
                .toBlocking()
                .firstOrDefault(new ArrayList<RouteMultiBean.PointsBean>());
        pathsBean.setPoints(pointsBeanList);

        List<RouteMultiBean.NameBean> lines = Observable.from(bean.getLines())
                .map(new Func1<RouteMultiBean.LinesBean, RouteMultiBean.NameBean>() {
                    @Override
                    public RouteMultiBean.NameBean call(RouteMultiBean.LinesBean linesBean) {
                        return new RouteMultiBean.NameBean(linesBean.getName());
                    }
                })
                .toList()
                .toBlocking()
                .firstOrDefault(new ArrayList<RouteMultiBean.NameBean>());
        pathsBean.setLines(lines);
        return pathsBean;
    }

    /**
     * Builds one path per index list that GraphUtil.createPathList returns for a directed
     * adjacency matrix, where adj[begin][end] is 1 for each line. Consecutive indices become a
     * line named from the two point names joined by "_". Example: indices 0, 2, 1 over points A,
     * B, C give points A, C, B and lines A_C, C_B.
     */
    private List<RouteMultiBean.PathsBean> createDefaultPath(final RouteMultiBean routeMultiBeanTemp) {
        final int[][] adj = new int[routeMultiBeanTemp.getPoints().size()][routeMultiBeanTemp.getPoints().size()];
        Observable.from(routeMultiBeanTemp.getLines()).subscribe(new Action1<RouteMultiBean.LinesBean>() {
            @Override
            public void call(RouteMultiBean.LinesBean line) {
                int begin = indexInPoint(line.getBegin(), routeMultiBeanTemp.getPoints());
                int end = indexInPoint(line.getEnd(), routeMultiBeanTemp.getPoints());
                adj[begin][end] = 1;
            }
        });
        List<List<Integer>> passGraphList = GraphUtil.createPathList(adj);
        List<RouteMultiBean.PathsBean> pathsBeanList = new ArrayList<>();
        for (int i = 0; i < passGraphList.size(); i++) {
            List<Integer> routerPath = passGraphList.get(i);
            // This is a break, not a continue: the first list with fewer than two indices ends the
            // loop, and any lists after it are dropped.
            if (routerPath.size() < 2) {
                break;
            }
            RouteMultiBean.PathsBean pathsBean = new RouteMultiBean.PathsBean();
            pathsBean.setName(routeName + "_" + "path" + i);
            for (int j = 0; j < routerPath.size() - 1; j++) {
                int a = routerPath.get(j);
                int b = routerPath.get(j + 1);
                RouteMultiBean.PointsBean pointA = routeMultiBeanTemp.getPoints().get(a);
                RouteMultiBean.PointsBean pointB = routeMultiBeanTemp.getPoints().get(b);
                RouteMultiBean.NameBean line = new RouteMultiBean.NameBean(pointA.getName() + "_" + pointB.getName());
                if (j == 0) {
                    // Points added here are the bean's own objects, with no Y flip applied.
                    pathsBean.getPoints().add(pointA);
                }
                pathsBean.getPoints().add(pointB);
                pathsBean.getLines().add(line);
            }
            pathsBeanList.add(pathsBean);
        }
        return pathsBeanList;
    }

    /**
     * Returns the list index of the point whose name equals beginName; with duplicate names the
     * first match wins. The blocking first() throws when no point has that name, so every line
     * endpoint must name an existing point.
     */
    private int indexInPoint(String beginName, final List<RouteMultiBean.PointsBean> points) {
        return Observable.from(points)
                .filter(new Func1<RouteMultiBean.PointsBean, Boolean>() {
                    @Override
                    public Boolean call(RouteMultiBean.PointsBean pointsBean) {
                        if (beginName.equals(pointsBean.getName())) {
                            return true;
                        }
                        return false;
                    }
                })
                .map(new Func1<RouteMultiBean.PointsBean, Integer>() {
                    @Override
                    public Integer call(RouteMultiBean.PointsBean pointsBean) {
                        return points.indexOf(pointsBean);
                    }
                })
                .toBlocking()
                .first();
    }

    @Override
    public void setViewType(int type) {
        this.viewType = type;
    }

    /**
     * On success, posts event 106 with the saved copy, whose Y values are in server direction, and
     * closes the screen. On failure it only shows the message, so the screen stays open for
     * another try.
     */
    private void doFinish(CommonResponseBean<String> response, RouteMultiBean beanTemp) {
        if (response.isSuccessed()) {
            RxBus.getDefault().post(106, beanTemp);
            mView.showToast(mView.getStr(R.string.save_graph_success));
            mView.finishActivity();
        } else {
            mView.showToast(response.getMsg());
        }
    }

    /**
     * Creates the list adapter over mData and keeps it in mAdapter. It must run before data
     * arrives, because addData notifies it. Rows show route names; a tap asks before switching to
     * edit that route, and a long press is not consumed.
     */
    @Override
    public RecyclerView.Adapter initAdapter() {
        mAdapter = new CommonAdapter<RouteMultiBean>((Context) mView, R.layout.item_routemulti_addlist, mData) {
            @Override
            public void convert(GsViewHolder holder, RouteMultiBean bean) {
                holder.setText(R.id.tv_item_routemulti_addlist_name, bean.getName());
            }
        };
        mAdapter.setOnItemClickListener(new OnItemClickListener<RouteMultiBean>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, RouteMultiBean bean, int position) {
                showChangeDialog(bean);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, RouteMultiBean bean, int position) {
                return false;
            }
        });
        return mAdapter;
    }

    /**
     * Warns that the current sketch will be lost, and the dialog can only be closed with its
     * buttons. Confirming clears the drawing, switches to edit mode and loads the tapped route;
     * cancelling changes nothing.
     */
    private void showChangeDialog(final RouteMultiBean bean) {
        MaterialSelectDialog dialog = new MaterialSelectDialog((Context) mView);
        dialog.setCancelable(false);
        dialog.show();
        dialog.setTvTitle(mView.getStr(R.string.warn));
        dialog.setTvContent(mView.getStr(R.string.if_you_change_sketch_path_you_will_lose_your_change));
        dialog.setSelectClick(new MaterialSelectDialog.SelectDialogClick() {
            @Override
            public void sureClick() {
                mView.clearView();
                viewType = 1;
                mView.setRouteMultiBean(bean, viewType);
                // No service name check runs here: the existing route's name is used as it is for
                // later saves.
                routeName = bean.getName();
            }

            @Override
            public void cancelClick() {

            }
        });
    }
}
