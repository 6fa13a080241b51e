/*
 * Drives the screen for creating and editing real-time auto-cover (dynamic) paths, sending
 * requests through the SDK's command and data delegates on an IO thread and delivering results to
 * the view on the main thread. getRTACList loads a map's paths into a local cache and records the
 * map name, which isUsed reads and saveTask later puts into the task queue, so it should run
 * before generate is called with saving requested. generate asks the robot to build a path and, on
 * success, tells the view, broadcasts the cover over RxBus and optionally saves a one-task execute
 * queue through the HTTP route service. update edits an existing path, and getRealTimeCoverBean
 * fetches a single path by name for display.
 */
package com.gs.gscontroler.route.presenterImpl;

import com.veldenia.commonutillib.http.GsResponseBean;
import com.veldenia.commonutillib.util.DhhKotlinKitKt;
import com.veldenia.gsdatalib.GsSDK;
import com.veldenia.gsservicesdkgenerate.CmdDelegate;
import com.veldenia.gsservicesdkgenerate.DataDelegate;
import com.veldenia.gsservicesdkgenerate.RealTimeAutoCover;
import com.google.gson.JsonObject;
import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseSubscriber;
import com.gs.gscontroler.bean.CommonResponseBean;
import com.gs.gscontroler.bean.ExecuteQueueBean;
import com.gs.gscontroler.bean.ExecuteQueueSaveBean;
import com.gs.gscontroler.bean.RouteMultiBean;
import com.gs.gscontroler.http.HttpHelper;
import com.gs.gscontroler.route.presenter.RTAutoCoverCreatePresenter;
import com.gs.gscontroler.route.service.RouteService;
import com.gs.gscontroler.route.view.RTAutoCoverView;
import com.gs.gscontroler.util.RxBus;
import com.gs.gscontroler.view.dialog.MaterialSelectDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.Subscriber;

public class RTAutoCoverPresenterImpl implements RTAutoCoverCreatePresenter {
    private RTAutoCoverView mView;
    private CmdDelegate cmdDelegate;
    private DataDelegate dataDelegate;
    /**
     * Map name recorded by getRTACList; saveTask and getSaveJsonObject read it, so it stays null
     * until that call has run.
     */
    private String mapName;

    /**
     * Cache of the paths returned by the last successful getRTACList, replaced wholesale each
     * time; isUsed searches it.
     */
    private List<RealTimeAutoCover> mData;
    public RTAutoCoverPresenterImpl(RTAutoCoverView view) {
        // The delegates are taken from GsSDK once here and reused by every request this presenter
        // makes.
        cmdDelegate = GsSDK.getCmdApi();
        dataDelegate = GsSDK.getDataApi();
        mView=view;
        mData=new ArrayList<>();
    }

    @Override
    public void getRealTimeCoverBean(String mapName , String pathName) {
        mView.showLoadingDialog(false);
        // The mapName parameter is used for this request only and does not change the field.
        Observable<GsResponseBean<List<RealTimeAutoCover>>> respond = dataDelegate.dynamicPaths(mapName).rx();

        respond.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<GsResponseBean<List<RealTimeAutoCover>>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(GsResponseBean<List<RealTimeAutoCover>> gsResponseBean) {
                // Takes the first path whose name equals pathName; when none matches, the view's
                // setMap is never called and only the dialog is dismissed.
                if (gsResponseBean.getData().size()>0){
                    for (int i = 0; i < gsResponseBean.getData().size(); i++) {
                        if (gsResponseBean.getData().get(i).getName().equals(pathName)){
                            mView.setMap(gsResponseBean.getData().get(i));
                            break;
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                mView.showToast(e.getMessage());
                mView.dismissDialog();
            }

            @Override
            public void onComplete() {
                // The loading dialog is closed here on success and in onError on failure, so it
                // closes whichever way the stream ends.
                mView.dismissDialog();
            }
        });
    }

    @Override
    public void generate(RealTimeAutoCover cover, boolean isSave) {
        mView.showLoadingDialog(false);
        cmdDelegate.generateDynamicPath(cover)
                .rx()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(gsResponseBean -> {
                    if (gsResponseBean.getSuccessed()) {
                        mView.addRealTimeData(cover);
                        // The same cover is posted on RxBus under codes 111 and 108 for other
                        // listeners.
                        RxBus.getDefault().post(111, cover);
                        RxBus.getDefault().post(108, cover);
                        // When saving, the loading dialog stays open and saveTask dismisses it
                        // once the queue request answers; otherwise the view is reset straight
                        // away.
                        if (isSave) {
                            saveTask(cover);
                        } else {
                            mView.showToast(mView.getStr(R.string.add_path_success));
                            mView.dismissDialog();
                            mView.reset();
                        }
                    } else if ("PATH_NAME_ALREADY_IN_USED".equals(gsResponseBean.getErrorCode())) {
                        mView.dismissDialog();
                        mView.showToast(mView.getStr(R.string.path_name_already_exist));
                    } else {
                        mView.dismissDialog();
                        mView.showToast(mView.getStr(R.string.invalid_generation_area));
                    }
                })
                .subscribe(new Observer<GsResponseBean<String>>() {
                    @Override
                    public void onSubscribe(@NotNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NotNull GsResponseBean<String> gsResponseBean) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mView.showToast(e.getMessage());
                        mView.dismissDialog();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 保存rac任务
     *
     * @param cover
     */
    private void saveTask(RealTimeAutoCover cover) {
        // Builds a queue holding one PlayDynamicPathTask; for a cover named lobby on map F1 this
        // gives the queue name execute_task_lobby and task parameters map_name F1 and path_name
        // lobby.
        final ExecuteQueueSaveBean mExecuteQueueSaveBean = new ExecuteQueueSaveBean();
        mExecuteQueueSaveBean.setMap_name(mapName);
        mExecuteQueueSaveBean.setName("execute_task_" + cover.getName());
        mExecuteQueueSaveBean.setTasks(new ArrayList<>());
        JsonObject saveJsonObjects = getSaveJsonObject("PlayDynamicPathTask", cover.getName(), "");
        mExecuteQueueSaveBean.getTasks().add(createExecuteSaveBean(saveJsonObjects, "PlayDynamicPathTask"));
        mView.showLoadingDialog(false);
        // This call is scheduled with the RxJava 1 schedulers from the rx package, unlike the
        // io.reactivex ones used for the SDK calls.
        HttpHelper.getInstance().createRobotService(RouteService.class).saveTaskQueue(mExecuteQueueSaveBean).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<CommonResponseBean<String>>(mView) {
            @Override
            public void onNext(CommonResponseBean<String> stringCommonResponseBean) {
                mView.dismissDialog();
                // On failure the server's message is shown and the view is not reset.
                if (stringCommonResponseBean.isSuccessed()) {
                    mView.showToast(mView.getStr(R.string.add_path_success));
                    mView.reset();
                } else {
                    mView.showToast(stringCommonResponseBean.getMsg());
                }
            }
        });
    }

    /**
     * Posts routeBean under code 106 and closes the screen on success; otherwise it only shows the
     * server message.
     */
    private void doFinish(CommonResponseBean<String> bean, RouteMultiBean routeBean) {
        if (bean.isSuccessed()) {
            RxBus.getDefault().post(106, routeBean);
            mView.showToast(mView.getStr(R.string.save_graph_success));
            mView.finishActivity();
        } else {
            mView.showToast(bean.getMsg());
        }
    }

    /**
     * 按任务类型生成任务参数的jsonObject
     *
     * @param type
     * @param name
     * @param subName
     * @return
     */
    private JsonObject getSaveJsonObject(String type, String name, String subName) {
        JsonObject jsonObject = new JsonObject();
        // Each task type gets its own parameter keys; subName is used only by the two graph types,
        // and an unknown type returns an empty object.
        switch (type) {
            case "NavigationTask":
                jsonObject.addProperty("position_name", name);
                jsonObject.addProperty("map_name", mapName);
                break;
            case "PlayGraphPathTask":
                jsonObject.addProperty("map_name", mapName);
                jsonObject.addProperty("graph_name", name);
                jsonObject.addProperty("graph_path_name", subName);
                break;
            // PlayPathTask falls through to share the PlayAreaPathTask keys.
            case "PlayPathTask":
            case "PlayAreaPathTask":
                jsonObject.addProperty("map_name", mapName);
                jsonObject.addProperty("path_name", name);
                break;
            case "PlayGraphPathGroupTask":
                jsonObject.addProperty("map_name", mapName);
                jsonObject.addProperty("graph_name", name);
                jsonObject.addProperty("graph_path_group_name", subName);
                break;
            case "PlayDynamicPathTask":
                jsonObject.addProperty("map_name", mapName);
                jsonObject.addProperty("path_name", name);
                break;
            default:
                break;
        }
        return jsonObject;
    }


    private ExecuteQueueBean createExecuteSaveBean(JsonObject saveObjs, String type) {
        // Wraps the parameters together with their task type, the form in which the execute queue
        // holds each task.
        ExecuteQueueBean mExecuteBean = new ExecuteQueueBean();
        mExecuteBean.setType(type);
        mExecuteBean.setJsonObject(saveObjs);
        return mExecuteBean;
    }


    @Override
    public void update(RealTimeAutoCover realTimeAutoCover) {
        mView.showLoadingDialog(false);
        cmdDelegate.updateDynamicPath(realTimeAutoCover)
                .rx()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GsResponseBean<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(GsResponseBean<String> gsResponseBean) {
                        // Unlike generate, the result is handled in onNext, and success closes the
                        // screen instead of resetting it; every failure code shows the invalid
                        // generation area message.
                        mView.dismissDialog();
                        if (gsResponseBean.getSuccessed()) {
                            // Only code 108 is posted here, not 111.
                            RxBus.getDefault().post(108, realTimeAutoCover);
                            mView.showToast(mView.getStr(R.string.add_path_success));
                            mView.finishActivity();
                        } else {
                            mView.showToast(mView.getStr(R.string.invalid_generation_area));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mView.showToast(e.getMessage());
                        mView.dismissDialog();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public boolean isUsed(String pathName) {
        // Returns true when no cached path has this name and false when one does; the result
        // depends on getRTACList having filled mData.
        return !DhhKotlinKitKt.exist(mData,realTimeAutoCover -> realTimeAutoCover.getName().equals(pathName));
    }

    @Override
    public void getRTACList(String mapName) {
        // Stored before the request, so later saves use this map even if the load fails.
        this.mapName=mapName;
        Observable<GsResponseBean<List<RealTimeAutoCover>>> respond = dataDelegate.dynamicPaths(mapName).rx();
        respond.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GsResponseBean<List<RealTimeAutoCover>>>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(GsResponseBean<List<RealTimeAutoCover>> bean) {
                    // Closes any loading dialog still open, including the one the retry below
                    // opens after resubscribing; that order works because the result is delivered
                    // later on the main thread.
                    mView.dismissDialog();
                    if (bean.getSuccessed()){
                        // Clearing first keeps mData from holding duplicates after a retry or a
                        // repeated load.
                        mData.clear();
                        mData.addAll(bean.getData());
                    }else {
                        // On failure the user may retry, which repeats this load with the same
                        // map, or cancel, which closes the screen.
                        mView.showFaild(bean.getMsg(), new MaterialSelectDialog.SelectDialogClick() {
                            @Override
                            public void sureClick() {
                                getRTACList(mapName);
                                mView.showLoadingDialog(false);
                            }

                            @Override
                            public void cancelClick() {
                                mView.finishActivity();
                            }
                        },1);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    mView.showToast(e.getMessage());
                    // A transport error closes the screen outright, with no retry offered.
                    mView.finishActivity();
                }

                @Override
                public void onComplete() {
                }
            });
    }

    @Override
    public void onDestory() {

    }

    @Override
    public void setData(String mapName, Subscriber subscriber) {

    }

}
