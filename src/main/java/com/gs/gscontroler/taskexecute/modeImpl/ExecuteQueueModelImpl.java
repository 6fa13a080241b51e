/*
 * Loads one map's navigation data from the robot service into in-memory lists, then turns
 * execute-queue tasks into drawing data for the map view. initData chains the requests one after
 * another and fills positions, recorded path names, graphs, saved queues, dynamic, inspection and
 * offline tasks, map height, sweeper widths and image layers. Most lookups and builders read those
 * lists, so they give empty or null results until loading has finished.
 * segmentationExecuteQueueList and resumeWalkedTask sort tasks into per-type buckets with addList,
 * fetch point data through two caches (newPathDataBeen and graphPathDataBeen), and hand the
 * collected lists to a callback. Grid Y values are mirrored against mapHeight for drawing, and
 * every stream composed with bindOnDestroy ends when onDestroy emits DESTROY.
 */
package com.gs.gscontroler.taskexecute.modeImpl;

import android.graphics.Point;
import android.graphics.PointF;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.veldenia.commonutillib.util.AppLog;
import com.veldenia.gsservicesdkgenerate.OfflineAutoCover;
import com.veldenia.gsservicesdkgenerate.RealTimeAutoCover;
import com.veldenia.map.MapType;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseSubscriber;
import com.gs.gscontroler.base.GsException;
import com.gs.gscontroler.base.MainApplication;
import com.gs.gscontroler.bean.CommBean;
import com.gs.gscontroler.bean.CommonResponseBean;
import com.gs.gscontroler.bean.CurrentWorkStatusBean;
import com.gs.gscontroler.bean.ExecuteQueueBean;
import com.gs.gscontroler.bean.ExecuteQueueContinueBean;
import com.gs.gscontroler.bean.ExecuteQueueSaveBean;
import com.gs.gscontroler.bean.GridPositionBean;
import com.gs.gscontroler.bean.MapListBean;
import com.gs.gscontroler.bean.NewPathDataBean;
import com.gs.gscontroler.bean.PathBean;
import com.gs.gscontroler.bean.PositionListBean;
import com.gs.gscontroler.bean.RouteActionTypeBean;
import com.gs.gscontroler.bean.RouteMultiBean;
import com.gs.gscontroler.bean.RoutePathBean;
import com.gs.gscontroler.bean.RoutePathListBean;
import com.gs.gscontroler.bean.SetConfigBean;
import com.gs.gscontroler.bean.StrStrBean;
import com.gs.gscontroler.http.HttpHelper;
import com.gs.gscontroler.mapmange.PngLayer;
import com.gs.gscontroler.mapmange.QueryPngLayerBody;
import com.gs.gscontroler.mapmange.service.MapEditService;
import com.gs.gscontroler.taskexecute.model.ExecuteQueueModel;
import com.gs.gscontroler.taskexecute.service.ExecuteQueueService;
import com.gs.gscontroler.util.CollectionIntermediaryKt;
import com.gs.gscontroler.util.Debug;
import com.gs.gscontroler.view.DottedLineView;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.collections.CollectionsKt;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Action5;
import rx.functions.Action8;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func3;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

/**
 * Implements ExecuteQueueModel for the single map name fixed at construction. The getters return
 * the live mutable lists, so anything a caller adds through them shows up in every later lookup.
 */
public class ExecuteQueueModelImpl implements ExecuteQueueModel {

  /**
   * Drives bindOnDestroy, and only onDestroy pushes a value into it. Because it is a
   * BehaviorSubject, it replays DESTROY to streams bound after that, so those streams end at once.
   */
  private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();
  private Gson gson;
  /**
   * Every request, save body and cache key in this model is scoped to this map name, which is set
   * once in the constructor.
   */
  private String mapName;
  /**
   * Filled by initData. Each entry of type 11 also carries the binding task name and id written
   * onto it during loading.
   */
  private List<PositionListBean> positionListBeen;
  /**
   * Graphs with their points, lines, paths and path groups. Coordinates are stored as received,
   * except for graphs added through checkAndAddSketchPath, which mirrors Y first.
   */
  private List<RouteMultiBean> routeMultiBeen;
  /**
   * Recorded path names. addList and isHasPathData need a name to be present here before any point
   * data for it is used.
   */
  private List<RoutePathListBean> routePathListBeen;
  /**
   * Cache of single recorded-path details, filled lazily by getRoutePathBeanByName. initData never
   * touches it.
   */
  private List<RoutePathBean> routePathBeen;
  private List<ExecuteQueueSaveBean> executeQueueSaveBeen;
  /**
   * Cache of recorded-path point data, appended by getPathData and getNewPathDataBean and emptied
   * only by clearNewPathDataBean. Lookups return the first bean whose path_name matches.
   */
  private List<NewPathDataBean> newPathDataBeen;
  /**
   * Drawable paths from the last getPathData run, replaced as a whole each time.
   */
  private List<CommBean<List<PathBean>>> pathBeanList;
  /**
   * Robot parameter entries, read by analysisSweeperWidth right after they load.
   */
  private List<SetConfigBean> setConfigBeen;
  /**
   * Cache of graph-path point data, appended by getGraphPathNewPathData and never cleared.
   */
  private List<NewPathDataBean> graphPathDataBeen;
  /**
   * Dynamic coverage tasks, resolved for PlayDynamicPathTask entries in addList.
   */
  private List<RealTimeAutoCover> realTimeAutoCoverList;

  private List<RealTimeAutoCover> inspectionList;

  private List<OfflineAutoCover> offlineAutoCoverList;

  /**
   * Grid height of the map, taken from the map list. Y values are mirrored as mapHeight - y; with
   * a height of 400, a grid y of 100 draws at 300. It stays 0 until initData reaches the map list
   * step.
   */
  private int mapHeight;

  /**
   * Brush and spread widths in grid units. analysisSweeperWidth divides the configured values by
   * the map resolution; until then these defaults apply.
   */
  private double sweeperWidth = 1.0;
  private double sweeperLeftSpreadWidth = 0.0;
  private double sweeperRightSpreadWidth = 0.0;

  private MapListBean mapListBean;

  /**
   * Image layers of the map, cleared and refilled during initData on its worker thread. The
   * copy-on-write list lets hasIntensity iterate without a ConcurrentModificationException while
   * that happens.
   */
  public List<PngLayer> pngLayers = new CopyOnWriteArrayList<>();


  /**
   * Holds the latest segmentationExecuteQueueList run, so cancelCalculate can stop it before its
   * callback fires.
   */
  private Subscription calculateSubscription = null;
  private ExecuteQueueService mService;
  private MapEditService mapEditService;

  /**
   * Passes the failure message from the request step of getUnfillPath to its subscriber, which
   * shows it when a null item arrives.
   */
  String errorMsg;


  /**
   * Creates both services and starts loading immediately. The subscriber receives a single empty
   * string once the whole chain succeeds, or the error once the retries run out.
   */
  public ExecuteQueueModelImpl(String mapName, Subscriber<String> subscriber) {
    this.gson = new Gson();
    this.mapName = mapName;
    this.positionListBeen = new ArrayList<>();
    this.routeMultiBeen = new ArrayList<>();
    this.routePathListBeen = new ArrayList<>();
    this.routePathBeen = new ArrayList<>();
    this.executeQueueSaveBeen = new ArrayList<>();
    this.newPathDataBeen = new ArrayList<>();
    this.pathBeanList = new ArrayList<>();
    this.setConfigBeen = new ArrayList<>();
    this.graphPathDataBeen = new ArrayList<>();
    this.realTimeAutoCoverList = new ArrayList<>();
    this.inspectionList = new ArrayList<>();
    this.offlineAutoCoverList = new ArrayList<>();
    this.mapListBean = new MapListBean();
    mService = HttpHelper.getInstance().createRobotService(ExecuteQueueService.class);
    mapEditService = HttpHelper.getInstance().createRobotService(MapEditService.class);
    initData(subscriber);
  }

  /**
   * Runs the loading steps strictly in sequence: each flatMap starts the next request only after
   * the previous response is stored, so later steps can rely on earlier fields. For example,
   * analysisSweeperWidth needs mapListBean. A failed response for positions, bindings, paths,
   * graphs, queues or the map list throws GsException, which ends the chain. Each step clears its
   * list before adding, so a retried or repeated run replaces the data instead of appending to it.
   */
  private void initData(Subscriber<String> subscriber) {


    mService.getPositionList(mapName)
            .flatMap(bean -> {

      if (bean.isSuccessed()) {

        positionListBeen.clear();
        positionListBeen.addAll(bean.getData());

        // Every position of type 11 gets its own binding request, and the returned name and id are
        // written onto that same position object; a null binding leaves it as it was. toList waits
        // for all of them, so paths are requested only after every binding lookup has finished.
        // With no such positions, toList emits an empty list and the chain goes on.
        return Observable.from(positionListBeen)
                .filter(bean1 -> bean1.getType() == 11)
                .flatMap(bean2 -> mapEditService.getBindingInfo(bean2.getName(), mapName)
                        .map(bindingRelationCommonResponseBean -> {
                          if (bindingRelationCommonResponseBean.getSuccessed()) {
                            return bindingRelationCommonResponseBean.getData();
                          } else {
                            // A failed binding lookup fails the whole load, not just this one
                            // position.
                            throw new GsException(bindingRelationCommonResponseBean.getMsg());
                          }
                        })
                        .doOnNext(bindingRelation -> {
                          if (bindingRelation != null) {
                            bean2.setBindingTaskName(bindingRelation.getName());
                            bean2.setBindingTaskId(bindingRelation.getTask_queue_id());
                          }
                        }))
                .toList()
                .flatMap(bindingRelations -> mService.getPaths(mapName));

      } else {
        throw new GsException(bean.getMsg());
      }

    }).flatMap(new Func1<CommonResponseBean<List<RoutePathListBean>>, Observable<CommonResponseBean<List<RouteMultiBean>>>>() {
      @Override
      public Observable<CommonResponseBean<List<RouteMultiBean>>> call(CommonResponseBean<List<RoutePathListBean>> commonResponseBean) {
        if (commonResponseBean.isSuccessed()) {
          routePathListBeen.clear();
          routePathListBeen.addAll(commonResponseBean.getData());
          return mService.graphPaths(mapName);
        } else {
          throw new GsException(commonResponseBean.getMsg());
        }
      }
    }).flatMap(new Func1<CommonResponseBean<List<RouteMultiBean>>, Observable<CommonResponseBean<List<ExecuteQueueSaveBean>>>>() {
      @Override
      public Observable<CommonResponseBean<List<ExecuteQueueSaveBean>>> call(CommonResponseBean<List<RouteMultiBean>> commonResponseBean) {
        if (commonResponseBean.isSuccessed()) {
          routeMultiBeen.clear();
          routeMultiBeen.addAll(commonResponseBean.getData());
          return mService.taskQueues(mapName);
        } else {
          throw new GsException(commonResponseBean.getMsg());
        }
      }
    }).flatMap(new Func1<CommonResponseBean<List<ExecuteQueueSaveBean>>,
            Observable<CommonResponseBean<List<RealTimeAutoCover>>>>() {
      @Override
      public Observable<CommonResponseBean<List<RealTimeAutoCover>>>
      call(CommonResponseBean<List<ExecuteQueueSaveBean>> commonResponseBean) {
        if (commonResponseBean.isSuccessed()) {
          executeQueueSaveBeen.clear();
          executeQueueSaveBeen.addAll(commonResponseBean.getData());
          return mService.dynamicPaths(mapName);
        } else {
          throw new GsException(commonResponseBean.getMsg());
        }
      }
    }).flatMap(new Func1<CommonResponseBean<List<RealTimeAutoCover>>, Observable<CommonResponseBean<List<RealTimeAutoCover>>>>() {
      @Override
      public Observable<CommonResponseBean<List<RealTimeAutoCover>>> call(CommonResponseBean<List<RealTimeAutoCover>> listCommonResponseBean) {

        // Stores dynamic coverage tasks, later found by name through getRealTimeAutoCoverByName.
        realTimeAutoCoverList.clear();
        realTimeAutoCoverList.addAll(listCommonResponseBean.getData());
        return mService.getInspectionTasks(mapName);
      }
    }).flatMap(new Func1<CommonResponseBean<List<RealTimeAutoCover>>, Observable<CommonResponseBean<List<OfflineAutoCover>>>>() {
      @Override
      public Observable<CommonResponseBean<List<OfflineAutoCover>>> call(CommonResponseBean<List<RealTimeAutoCover>> listCommonResponseBean) {

        // Inspection tasks, later resolved for PlayInspectPathTask entries.
        inspectionList.clear();
        inspectionList.addAll(listCommonResponseBean.getData());
        return mService.getOfflineCoverList(mapName);
      }
    }).flatMap(new Func1<CommonResponseBean<List<OfflineAutoCover>>, Observable<? extends CommonResponseBean<List<MapListBean>>>>() {
      @Override
      public Observable<? extends CommonResponseBean<List<MapListBean>>> call(CommonResponseBean<List<OfflineAutoCover>> listCommonResponseBean) {
        // Offline coverage tasks, later resolved for PlayOfflinePathTask entries.
        offlineAutoCoverList.clear();
        offlineAutoCoverList.addAll(listCommonResponseBean.getData());
        return mService.getMapList();
      }
    }).map(new Func1<CommonResponseBean<List<MapListBean>>, String>() {
      @Override
      public String call(CommonResponseBean<List<MapListBean>> commonResponseBean) {
        if (commonResponseBean.isSuccessed()) {
          // Picks the first map whose name equals mapName, or a new empty MapListBean when none
          // matches. mapHeight is read from that bean, and analysisSweeperWidth later takes the
          // resolution from the same bean.
          mapListBean = Observable.from(commonResponseBean.getData())
                  .filter(new Func1<MapListBean, Boolean>() {
                    @Override
                    public Boolean call(MapListBean mapListBean1) {
                      return mapListBean1.getName().equals(mapName);
                    }
                  }).toBlocking().firstOrDefault(new MapListBean());

          mapHeight = mapListBean.getMapInfo().getGridHeight();
          // The empty string is only a token to move on; the next step checks it against null.
          return "";
        } else {
          throw new GsException(commonResponseBean.getMsg());
        }
      }
    }).flatMap(new Func1<String, Observable<CommonResponseBean<List<SetConfigBean>>>>() {
      @Override
      public Observable<CommonResponseBean<List<SetConfigBean>>> call(String s) {
        if (s != null) {
          // Robot parameters are requested only after mapListBean is set, because
          // analysisSweeperWidth divides by that map's resolution.
          return mService.robotParamList();
        }
        return null;
      }
    }).flatMap(new Func1<CommonResponseBean<List<SetConfigBean>>, Observable<String>>() {
      @Override
      public Observable<String> call(CommonResponseBean<List<SetConfigBean>> listCommonResponseBean) {
        if (listCommonResponseBean != null) {
          if (listCommonResponseBean.isSuccessed()) {
            setConfigBeen.clear();
            setConfigBeen.addAll(listCommonResponseBean.getData());
            analysisSweeperWidth();
            return Observable.just("");
          } else {
            // A failed parameter request only shows a toast; loading continues and the sweeper
            // widths keep their previous values.
            MainApplication.showToast(listCommonResponseBean.getMsg());
            return Observable.just("");
          }
        }
        return null;
      }
    })
            .flatMap(s ->
                    mapEditService.queryPngLayer(QueryPngLayerBody.create(mapName, 4))
                            .doOnNext(pngLayerCommonResponseBean -> {

                              if (pngLayerCommonResponseBean.isSuccessed()) {

                                pngLayers.clear();
                                pngLayers.addAll(pngLayerCommonResponseBean.getData());
                              }
                            }).map(pngLayerCommonResponseBean -> "")
                            .onErrorReturn(s2 -> "")
            )
            .compose(bindOnDestroy())
            .last()
    .subscribeOn(Schedulers.newThread())
            .retry(3)
    .observeOn(AndroidSchedulers.mainThread())
    .subscribe(subscriber);


  }


  /**
   * Fetches point data for every recorded path name, one request at a time in list order because
   * of concatMap, and drops unsuccessful responses. Each successful bean is converted with
   * getDrawRecordPath and appended to newPathDataBeen, so later getNewPathDataBean calls hit the
   * cache. Calling this twice appends the same names again, and lookups keep returning the first
   * match. pathBeanList is replaced just before the subscriber receives the result on the main
   * thread.
   */
  public void getPathData(Subscriber<List<CommBean<List<PathBean>>>> subscriber) {
    Observable.from(routePathListBeen)
            .concatMap(new Func1<RoutePathListBean, Observable<CommonResponseBean<NewPathDataBean>>>() {
              @Override
              public Observable<CommonResponseBean<NewPathDataBean>> call(RoutePathListBean routePathListBean) {
                return mService.pathDataList(mapName, routePathListBean.getName());
              }
            })
            .filter(new Func1<CommonResponseBean<NewPathDataBean>, Boolean>() {
              @Override
              public Boolean call(CommonResponseBean<NewPathDataBean> newPathDataBeanCommonResponseBean) {
                return newPathDataBeanCommonResponseBean.isSuccessed();
              }
            })
            .map(new Func1<CommonResponseBean<NewPathDataBean>, CommBean<List<PathBean>>>() {
              @Override
              public CommBean<List<PathBean>> call(CommonResponseBean<NewPathDataBean> newPathDataBeanCommonResponseBean) {
                NewPathDataBean newPathDataBean = newPathDataBeanCommonResponseBean.getData();
                newPathDataBeen.add(newPathDataBean);
                return new CommBean<>(newPathDataBean.getPath_name(), getDrawRecordPath(newPathDataBean));
              }
            })
            .toList()
            .doOnNext(new Action1<List<CommBean<List<PathBean>>>>() {
              @Override
              public void call(List<CommBean<List<PathBean>>> commBeen) {
                pathBeanList.clear();
                pathBeanList.addAll(commBeen);
              }
            }).compose(bindOnDestroy()).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber);
  }

  /**
   * Converts one path, taking the bean from the cache in getNewPathDataBean or fetching it there,
   * and emits the drawable segments on the main thread.
   */
  public Observable<List<PathBean>> asyncGetPathData(String name) {

    return getNewPathDataBean(name)
            .map(new Func1<NewPathDataBean, List<PathBean>>() {
              @Override
              public List<PathBean> call(NewPathDataBean newPathDataBeanCommonResponseBean) {
                return getDrawRecordPath(newPathDataBeanCommonResponseBean);
              }
            })
            .compose(bindOnDestroy()).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Converts the configured widths into grid units by dividing by the map resolution; a value of
   * 0.5 with resolution 0.05 gives 10.0. Unknown namespaces are ignored, and a width without an
   * entry keeps its current value. A non-numeric value makes Double.valueOf throw. With no error
   * handler on this subscribe, the exception propagates out and fails the load step that called
   * this method.
   */
  private void analysisSweeperWidth() {
    Observable.from(setConfigBeen)
            .subscribe(new Action1<SetConfigBean>() {
              @Override
              public void call(SetConfigBean setConfigBean) {
                switch (setConfigBean.getNamespace()) {
                  case "/device/scrubber/width":
                    // This is double division, so a zero resolution yields infinity rather than an
                    // exception; getPointMessageByPointsBean later casts these widths to int.
                    sweeperWidth = Double.valueOf(setConfigBean.getValue())
                            / mapListBean.getMapInfo().getResolution();
                    break;
                  case "/device/scrubber/left_spread_width":
                    sweeperLeftSpreadWidth = Double.valueOf(setConfigBean.getValue())
                            / mapListBean.getMapInfo().getResolution();

                    break;
                  case "/device/scrubber/right_spread_width":
                    sweeperRightSpreadWidth = Double.valueOf(setConfigBean.getValue())
                            / mapListBean.getMapInfo().getResolution();

                    break;
                }
              }
            });
  }

  /**
   * Linear scan returning the first position with that name, or null. A stored position with a
   * null name makes equals throw.
   */
  @Override
  public PositionListBean getPositionListBeanByName(String positionName) {
    return Observable.from(positionListBeen)
            .filter(new Func1<PositionListBean, Boolean>() {
              @Override
              public Boolean call(PositionListBean positionListBean) {
                return positionListBean.getName().equals(positionName) ? true : false;
              }
            }).toBlocking().firstOrDefault(null);

  }

  /**
   * Returns the first graph with that name, or null.
   */
  @Override
  public RouteMultiBean getRouteMultiBeanByName(String routeMultiName) {
    return Observable.from(routeMultiBeen)
            .filter(new Func1<RouteMultiBean, Boolean>() {
              @Override
              public Boolean call(RouteMultiBean routeMultiBean) {
                return routeMultiBean.getName().equals(routeMultiName) ? true : false;
              }
            }).toBlocking().firstOrDefault(null);
  }

  /**
   * Calls equals on the argument, so stored entries with null names are tolerated, but a null
   * routePathName throws.
   */
  public RoutePathListBean getRoutePathListBeanByName(String routePathName) {

    return Observable.from(routePathListBeen).filter(new Func1<RoutePathListBean, Boolean>() {
      @Override
      public Boolean call(RoutePathListBean routePathListBean) {
        return routePathName.equals(routePathListBean.getName()) ? true : false;
      }
    }).toBlocking().firstOrDefault(null);

  }

  /**
   * Returns the first dynamic task with that name, or null; the inspection and offline lookups
   * below scan the same way.
   */
  public RealTimeAutoCover getRealTimeAutoCoverByName(String name) {
    return Observable.from(realTimeAutoCoverList)
            .filter(realTimeAutoCover ->
                    realTimeAutoCover.getName().equals(name)
            ).toBlocking().firstOrDefault(null);
  }

  public RealTimeAutoCover getInspectionTaskByName(String name) {

    return Observable.from(inspectionList)
            .filter(inspectionTask -> inspectionTask.getName().equals(name))
            .toBlocking().firstOrDefault(null);
  }

  public OfflineAutoCover getOfflineTaskByName(String name) {

    return Observable.from(offlineAutoCoverList)
            .filter(task -> task.getName().equals(name))
            .toBlocking().firstOrDefault(null);
  }

  /**
   * Flattens the paths of every graph into one list, graph by graph in list order. toBlocking runs
   * synchronously over in-memory lists.
   */
  @Override
  public List<RouteMultiBean.PathsBean> getGraphPathsList() {
    return Observable.from(routeMultiBeen).flatMap(new Func1<RouteMultiBean, Observable<RouteMultiBean.PathsBean>>() {
      @Override
      public Observable<RouteMultiBean.PathsBean> call(RouteMultiBean routeMultiBean) {
        return Observable.from(routeMultiBean.getPaths());
      }
    }).toList().toBlocking().first();
  }

  /**
   * Flattens the path groups of all graphs in the same way.
   */
  @Override
  public List<RouteMultiBean.GroupPathBean> getGraphGroupBeen() {
    return Observable.from(routeMultiBeen).flatMap(new Func1<RouteMultiBean, Observable<RouteMultiBean.GroupPathBean>>() {
      @Override
      public Observable<RouteMultiBean.GroupPathBean> call(RouteMultiBean routeMultiBean) {
        return Observable.from(routeMultiBean.getPathGroups());
      }
    }).toList().toBlocking().first();
  }

  /**
   * Delegates the first-match search by name to CollectionIntermediaryKt.getListFind.
   */
  @Override
  public RoutePathListBean getRoutePathListBeanForName(String name) {
    return CollectionIntermediaryKt.getListFind(routePathListBeen, routePathListBean ->
            routePathListBean.getName().equals(name));
  }

  /**
   * Returns a cached RoutePathBean at once. Otherwise it requests the bean, caches a successful
   * result in routePathBeen and emits it on the main thread. A failed response shows a toast and
   * emits null, so subscribers must handle a null item.
   */
  @Override
  public Observable<RoutePathBean> getRoutePathBeanByName(String pathName) {
    RoutePathBean routePathBean = Observable.from(routePathBeen).filter(new Func1<RoutePathBean, Boolean>() {
      @Override
      public Boolean call(RoutePathBean routePathBean) {
        return routePathBean.getPath_name().equals(pathName);
      }
    }).toBlocking().firstOrDefault(null);

    if (routePathBean != null) {
      return Observable.just(routePathBean);
    }
    return mService.requestPathData(mapName, pathName)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap(new Func1<CommonResponseBean<RoutePathBean>, Observable<RoutePathBean>>() {
              @Override
              public Observable<RoutePathBean> call(CommonResponseBean<RoutePathBean> routePathBeanCommonResponseBean) {
                if (routePathBeanCommonResponseBean.isSuccessed()) {
                  routePathBeen.add(routePathBeanCommonResponseBean.getData());
                  return Observable.just(routePathBeanCommonResponseBean.getData());
                } else {
                  MainApplication.showToast(routePathBeanCommonResponseBean.getMsg());
                  return Observable.just(null);
                }
              }
            }).compose(bindOnDestroy());
  }

  /**
   * This getter and those below hand out the live fields, so callers changing the returned lists
   * change what later lookups find.
   */
  @Override
  public List<PositionListBean> getPositionListBeen() {
    return positionListBeen;
  }

  @Override
  public List<RouteMultiBean> getRouteMultiBeen() {
    return routeMultiBeen;
  }

  @Override
  public List<RoutePathListBean> getRoutePathListBeen() {
    return routePathListBeen;
  }

  @Override
  public List<RoutePathBean> getRoutePathBeen() {
    return routePathBeen;
  }

  @Override
  public List<ExecuteQueueSaveBean> getExecuteQueueSaveBeen() {
    return executeQueueSaveBeen;
  }

  public List<CommBean<List<PathBean>>> getPathBeanList() {
    return pathBeanList;
  }

  public List<NewPathDataBean> getNewPathDataBeen() {
    return newPathDataBeen;
  }

  /**
   * Subscribes to positions, recorded paths and graphs of the given map through zip, which
   * combines one response from each. The mapName parameter, not the field, selects the map. If any
   * response failed, the first failing one in that order shows a toast and null is emitted.
   * Otherwise changeComposeBean rebuilds the saved queue into tasks whose JSON carries full
   * objects.
   */
  @Override
  public Observable<List<ExecuteQueueBean>> requestExecuteQueueComposeBean(
          String mapName, ExecuteQueueSaveBean executeQueueSaveBean) {
    return Observable.zip(mService.getPositionList(mapName)
            , mService.getPaths(mapName)
            , mService.graphPaths(mapName)
            , new Func3<CommonResponseBean<List<PositionListBean>>, CommonResponseBean<List<RoutePathListBean>>
                    , CommonResponseBean<List<RouteMultiBean>>, List<ExecuteQueueBean>>() {
              @Override
              public List<ExecuteQueueBean> call(CommonResponseBean<List<PositionListBean>> listCommonResponseBean
                      , CommonResponseBean<List<RoutePathListBean>> listCommonResponseBean1
                      , CommonResponseBean<List<RouteMultiBean>> listCommonResponseBean2) {
                if (!listCommonResponseBean.isSuccessed()) {
                  MainApplication.showToast(listCommonResponseBean.getMsg());
                } else if (!listCommonResponseBean1.isSuccessed()) {
                  MainApplication.showToast(listCommonResponseBean1.getMsg());
                } else if (!listCommonResponseBean2.isSuccessed()) {
                  MainApplication.showToast(listCommonResponseBean2.getMsg());
                } else {
                  return changeComposeBean(executeQueueSaveBean
                          , changePositionMap(listCommonResponseBean.getData())
                          , changeRouteMultiMap(listCommonResponseBean2.getData()), mapName);
                }

                return null;
              }
            }).subscribeOn(Schedulers.newThread()).compose(bindOnDestroy());
  }

  /**
   * Builds one new ExecuteQueueBean per saved task, in order, copying the type and replacing the
   * JSON. NavigationTask gets the named position serialized, and path tasks get the fetched
   * RoutePathBean. PlayGraphPathTask gets a graph reduced to the named path, while
   * PlayGraphPathGroupTask and any other type keep no JSON. Gson turns each bean into a JsonObject
   * by round-tripping it through a string.
   */
  public List<ExecuteQueueBean> changeComposeBean(ExecuteQueueSaveBean executeQueueSaveBean
          , Map<String, PositionListBean> stringPositionListBeanMap
          , Map<String, RouteMultiBean> stringRouteMultiBeanMap, String mapName) {
    List<ExecuteQueueBean> useExecuteQueueBeen = new ArrayList<>();
    Observable.from(executeQueueSaveBean.getTasks()).subscribe(new Action1<ExecuteQueueBean>() {
      @Override
      public void call(ExecuteQueueBean executeQueueBean) {
        ExecuteQueueBean tBean = new ExecuteQueueBean();
        tBean.setType(executeQueueBean.getType());
        switch (executeQueueBean.getType()) {
          case "NavigationTask":
            PositionListBean positionListBean = stringPositionListBeanMap.get(
                    executeQueueBean.getJsonObject().get("position_name").getAsString());
            tBean.setJsonObject(gson.fromJson(gson.toJson(positionListBean),
                    JsonObject.class));
            break;
          case "PlayPathTask":
          case "PlayAreaPathTask":
            String pathName = executeQueueBean.getJsonObject().get("path_name").getAsString();
            // The path JSON is set inside this callback, so it is in the returned list only if
            // requestPathData emits before the list is returned. A failed response leaves the JSON
            // unset and shows a toast.
            requestPathBean(pathName, mapName).subscribe(new Action1<CommonResponseBean<RoutePathBean>>() {
              @Override
              public void call(CommonResponseBean<RoutePathBean> routePathBeanCommonResponseBean) {
                if (routePathBeanCommonResponseBean.isSuccessed()) {
                  tBean.setJsonObject(gson.fromJson(gson.toJson(routePathBeanCommonResponseBean.getData()),
                          JsonObject.class));
                } else {
                  MainApplication.showToast(routePathBeanCommonResponseBean.getMsg());
                }

              }
            });
            break;
          case "PlayGraphPathTask":
            RouteMultiBean routeMultiBean = stringRouteMultiBeanMap.get(executeQueueBean.getJsonObject().get("graph_name").getAsString());
            String graphPathName = executeQueueBean.getJsonObject().get("graph_path_name").getAsString();
            // tempRouteMultiBean starts empty; fromPathToAdd fills it with the matching path, all
            // of the graph's points and the lines that path names.
            RouteMultiBean tempRouteMultiBean = new RouteMultiBean();
            fromPathToAdd(routeMultiBean, graphPathName, tempRouteMultiBean);
            tBean.setJsonObject(gson.fromJson(gson.toJson(tempRouteMultiBean),
                    JsonObject.class));
            break;
          case "PlayGraphPathGroupTask":

            break;
        }
        useExecuteQueueBeen.add(tBean);
      }
    });


    return useExecuteQueueBeen;
  }

  /**
   * For each path of the graph named graphPathName, adds that path, every point of the graph and
   * the graph lines named by the path to tempRouteMultiBean. Points are copied unfiltered, so the
   * result holds all of the graph's points, and two paths with the same name would add them twice.
   * tempRouteMultiBean must come with non-null lists, as from new RouteMultiBean().
   */
  private void fromPathToAdd(RouteMultiBean dataRouteMultiBean
          , String graphPathName, RouteMultiBean tempRouteMultiBean) {
    Observable.from(dataRouteMultiBean.getPaths())
            .compose(bindOnDestroy())
            .subscribe(new Action1<RouteMultiBean.PathsBean>() {
              @Override
              public void call(RouteMultiBean.PathsBean pathsBean) {
                if (graphPathName.equals(pathsBean.getName())) {
                  tempRouteMultiBean.getPaths().add(pathsBean);
                  Observable.from(dataRouteMultiBean.getPoints()).subscribe(new Action1<RouteMultiBean.PointsBean>() {
                    @Override
                    public void call(RouteMultiBean.PointsBean pointsBean) {
                      tempRouteMultiBean.getPoints().add(pointsBean);
                    }
                  });
                  Observable.from(dataRouteMultiBean.getLines())
                          .filter(new Func1<RouteMultiBean.LinesBean, Boolean>() {
                            @Override
                            public Boolean call(RouteMultiBean.LinesBean linesBean) {
                              // contains emits synchronously on this thread, so the one-element
                              // array already holds the answer when it is returned. The array
                              // exists because a lambda cannot assign a local variable.
                              final Boolean[] isAdd = new Boolean[1];
                              Observable.from(pathsBean.getLines()).map(nameBean -> nameBean.getName()).contains(linesBean.getName())
                                      .subscribe(new Action1<Boolean>() {
                                        @Override
                                        public void call(Boolean aBoolean) {
                                          isAdd[0] = aBoolean;

                                        }
                                      });
                              return isAdd[0];
                            }
                          }).subscribe(new Action1<RouteMultiBean.LinesBean>() {
                    @Override
                    public void call(RouteMultiBean.LinesBean linesBean) {
                      tempRouteMultiBean.getLines().add(linesBean);
                    }
                  });
                }
              }
            });

  }

  /**
   * Raw path detail request with no caching, thread switching or toast; callers decide how to
   * handle failure.
   */
  public Observable<CommonResponseBean<RoutePathBean>> requestPathBean(String pathName, String mapName) {
    return mService.requestPathData(mapName, pathName)
            .compose(bindOnDestroy());
  }

  /**
   * Indexes positions by name, with a later duplicate name overwriting an earlier one. The
   * recorded-path and graph maps below follow the same pattern.
   */
  public Map<String, PositionListBean> changePositionMap(List<PositionListBean> positionListBeen) {
    final Map tMap = new HashMap();
    Observable.from(positionListBeen).subscribe(new Action1<PositionListBean>() {
      @Override
      public void call(PositionListBean positionListBean) {
        tMap.put(positionListBean.getName(), positionListBean);
      }
    });
    return tMap;
  }

  public Map<String, RoutePathListBean> changeRoutePathListMap(List<RoutePathListBean> routePathListBeen) {
    final Map tMap = new HashMap();
    Observable.from(routePathListBeen).subscribe(new Action1<RoutePathListBean>() {
      @Override
      public void call(RoutePathListBean routePathListBean) {
        tMap.put(routePathListBean.getName(), routePathListBean);
      }
    });
    return tMap;
  }

  public Map<String, RouteMultiBean> changeRouteMultiMap(List<RouteMultiBean> routeMultiBeen) {
    final Map tMap = new HashMap();
    Observable.from(routeMultiBeen).subscribe(new Action1<RouteMultiBean>() {
      @Override
      public void call(RouteMultiBean routeMultiBean) {
        tMap.put(routeMultiBean.getName(), routeMultiBean);
      }
    });
    return tMap;
  }

  /**
   * Keys are path names alone, so equal path names in different graphs collapse to the last one
   * seen.
   */
  public Map<String, RouteMultiBean.PathsBean> changeRouteMultiPathMap(List<RouteMultiBean> routeMultiBeen) {
    final Map tMap = new HashMap();
    Observable.from(routeMultiBeen)
            .flatMap(new Func1<RouteMultiBean, Observable<RouteMultiBean.PathsBean>>() {
              @Override
              public Observable<RouteMultiBean.PathsBean> call(RouteMultiBean routeMultiBean) {
                return Observable.from(routeMultiBean.getPaths());
              }
            }).subscribe(new Action1<RouteMultiBean.PathsBean>() {
      @Override
      public void call(RouteMultiBean.PathsBean pathsBean) {
        tMap.put(pathsBean.getName(), pathsBean);
      }
    });
    return tMap;
  }

  /**
   * Expands every graph into one bean per path, each built by createNewRouteMultiBeanByPath; a
   * graph with three paths gives three entries, in path order.
   */
  @Override
  public List<RouteMultiBean> getPathListAndGroup() {
    return Observable.from(routeMultiBeen)
            .flatMapIterable(new Func1<RouteMultiBean, Iterable<RouteMultiBean.PathsBean>>() {
              @Override
              public Iterable<RouteMultiBean.PathsBean> call(RouteMultiBean routeMultiBean) {
                return routeMultiBean.getPaths();
              }
            }, new Func2<RouteMultiBean, RouteMultiBean.PathsBean, RouteMultiBean>() {
              @Override
              public RouteMultiBean call(RouteMultiBean routeMultiBean, RouteMultiBean.PathsBean pathsBean) {
                return createNewRouteMultiBeanByPath(routeMultiBean, pathsBean);
              }
            }).toList().toBlocking().firstOrDefault(new ArrayList<>());
  }

  /**
   * Clones the graph, then keeps just this path. Points become copies of the graph's points named
   * in the path, in path order, with Y mirrored against mapHeight; a height of 400 and a y of 150
   * give 250. Lines become the graph lines named by the path, and path groups are emptied. Callers
   * such as addStartPoint therefore read coordinates that are already mirrored.
   */
  public RouteMultiBean createNewRouteMultiBeanByPath(
          final RouteMultiBean routeMultiBean
          , RouteMultiBean.PathsBean pathsBean) {
    RouteMultiBean tempRouteMultiBean = routeMultiBean.clone();
    ArrayList<RouteMultiBean.PathsBean> pathsBeen = new ArrayList<>();

    pathsBeen.add(pathsBean);
    tempRouteMultiBean.setPoints((ArrayList<RouteMultiBean.PointsBean>) Observable.from(pathsBean.getPoints())
            .flatMap(new Func1<RouteMultiBean.PointsBean, Observable<RouteMultiBean.PointsBean>>() {
              @Override
              public Observable<RouteMultiBean.PointsBean> call(RouteMultiBean.PointsBean pointsBean) {

                RouteMultiBean.PointsBean temp = getRouteMultiPointByName(routeMultiBean, pointsBean.getName()).clone();
                if (temp != null) {
                  temp.getGridPosition().setY(mapHeight - temp.getGridPosition().getY());
                  return Observable.just(temp);
                }
                return Observable.just(pointsBean);
              }
            }).toList().toBlocking().first());
    tempRouteMultiBean.setPaths(pathsBeen);
    tempRouteMultiBean.setLines(changeLinesByPath(routeMultiBean, pathsBean));
    tempRouteMultiBean.setPathGroups(new ArrayList<>());


    return tempRouteMultiBean;
  }

  /**
   * Returns the first point of the graph with that name, or null.
   */
  private RouteMultiBean.PointsBean getRouteMultiPointByName(RouteMultiBean routeMultiBean, String name) {

    return Observable.from(routeMultiBean.getPoints()).filter(new Func1<RouteMultiBean.PointsBean, Boolean>() {
      @Override
      public Boolean call(RouteMultiBean.PointsBean pointsBean1) {
        if (pointsBean1.getName().equals(name)) {
          return true;
        } else {
          return false;
        }
      }
    }).toBlocking().firstOrDefault(null);

  }

  /**
   * Resolves each line name of the path against the graph's lines, keeping path order. A name
   * matching several lines adds all of them, and a name with no match adds nothing.
   */
  private ArrayList<RouteMultiBean.LinesBean> changeLinesByPath(
          final RouteMultiBean routeMultiBean, RouteMultiBean.PathsBean pathsBean) {
    return (ArrayList<RouteMultiBean.LinesBean>) Observable.from(pathsBean.getLines())
            .flatMap(new Func1<RouteMultiBean.NameBean, Observable<RouteMultiBean.LinesBean>>() {
              @Override
              public Observable<RouteMultiBean.LinesBean> call(final RouteMultiBean.NameBean
                                                                       nameBean) {
                return Observable.from(routeMultiBean.getLines()).filter(
                        new Func1<RouteMultiBean.LinesBean, Boolean>() {
                          @Override
                          public Boolean call(RouteMultiBean.LinesBean linesBean) {
                            if (linesBean.getName().equals(nameBean.getName())) {
                              return true;
                            } else {
                              return false;
                            }
                          }
                        });
              }
            }).toList().toBlocking().firstOrDefault(new ArrayList<>());
  }

  /**
   * Expands every graph into one bean per path group, each built by
   * createNewRouteMultiBeanByPathGroup.
   */
  @Override
  public List<RouteMultiBean> getPathGroupListOnly() {
    return Observable.from(routeMultiBeen)
            .flatMapIterable(new Func1<RouteMultiBean, Iterable<RouteMultiBean.GroupPathBean>>() {
              @Override
              public Iterable<RouteMultiBean.GroupPathBean> call(RouteMultiBean routeMultiBean) {
                return routeMultiBean.getPathGroups();
              }
            }, new Func2<RouteMultiBean, RouteMultiBean.GroupPathBean, RouteMultiBean>() {
              @Override
              public RouteMultiBean call(RouteMultiBean routeMultiBean, RouteMultiBean.GroupPathBean groupPathBean) {
                return createNewRouteMultiBeanByPathGroup(routeMultiBean, groupPathBean);
              }

            }).toList().toBlocking().firstOrDefault(new ArrayList<>());
  }

  @Override
  public List<RealTimeAutoCover> getRealTimeAutoCover() {
    return realTimeAutoCoverList;
  }

  /**
   * Name lookups through the Kotlin helper over the lists filled by initData.
   */
  @Override
  public RealTimeAutoCover getRealTimeAutoAutoCoverForName(String name) {
    return CollectionIntermediaryKt.getListFind(realTimeAutoCoverList, realTimeAutoCover ->
            realTimeAutoCover.getName().equals(name));
  }

  @Override
  public List<RealTimeAutoCover> getInspectionTask() {
    return inspectionList;
  }

  @Override
  public RealTimeAutoCover getInspectionTaskForName(String name) {
    return CollectionIntermediaryKt.getListFind(inspectionList, inspectionTask ->
            inspectionTask.getName().equals(name));
  }

  @Override
  public List<OfflineAutoCover> getOfflineAutoCover() {
    return offlineAutoCoverList;
  }

  @Override
  public OfflineAutoCover getOfflineAutoCoverForName(String name) {
    return CollectionIntermediaryKt.getListFind(offlineAutoCoverList, offlineAutoCover ->
            offlineAutoCover.getName().equals(name));
  }

  /**
   * Clones the graph and keeps only what one group uses: the group itself, the graph paths it
   * names, their points deduplicated by name with Y mirrored, and the lines they name.
   */
  @NonNull
  private RouteMultiBean createNewRouteMultiBeanByPathGroup(final RouteMultiBean routeMultiBean
          , RouteMultiBean.GroupPathBean groupPathBeen) {
    RouteMultiBean tempRouteMultiBean = routeMultiBean.clone();

    ArrayList<RouteMultiBean.GroupPathBean> groupPathBeen1 = new ArrayList<>();
    ArrayList<RouteMultiBean.LinesBean> linesBeen = new ArrayList<>();
    ArrayList<RouteMultiBean.PointsBean> pointsBeen = new ArrayList<>();
    ArrayList<RouteMultiBean.PathsBean> pathsBeen = new ArrayList<>();

    groupPathBeen1.add(groupPathBeen);

    changeBeenByPathGroup(routeMultiBean, groupPathBeen, linesBeen, pointsBeen, pathsBeen);


    tempRouteMultiBean.setPoints(pointsBeen);
    tempRouteMultiBean.setLines(linesBeen);
    tempRouteMultiBean.setPaths(pathsBeen);
    tempRouteMultiBean.setPathGroups(groupPathBeen1);
    return tempRouteMultiBean;
  }

  /**
   * Fills the three output lists for one group. Group path names are resolved to graph paths in
   * group order, and the filter appends each match to pathsBeen as it passes. Points are then
   * taken path by path: a point whose name is already in pointsBeen is skipped, so a point shared
   * by two paths appears once. For each new point, the graph's own point with that name is cloned
   * and mirrored in Y. Lines are resolved by name and added only when linesBeen does not already
   * contain them according to equals.
   */
  private void changeBeenByPathGroup(final RouteMultiBean routeMultiBean
          , RouteMultiBean.GroupPathBean groupPathBeen, final ArrayList<RouteMultiBean.LinesBean> linesBeen
          , final ArrayList<RouteMultiBean.PointsBean> pointsBeen
          , final ArrayList<RouteMultiBean.PathsBean> pathsBeen) {
    Observable<RouteMultiBean.PathsBean> pathsBeanObservable = Observable.from(groupPathBeen.getPaths())
            .flatMap(new Func1<RouteMultiBean.NameBean, Observable<RouteMultiBean.PathsBean>>() {
              @Override
              public Observable<RouteMultiBean.PathsBean> call(final RouteMultiBean.NameBean nameBean) {
                return Observable.from(routeMultiBean.getPaths()).filter(new Func1<RouteMultiBean.PathsBean, Boolean>() {
                  @Override
                  public Boolean call(RouteMultiBean.PathsBean pathsBean) {
                    if (pathsBean.getName().equals(nameBean.getName())) {
                      pathsBeen.add(pathsBean);
                      return true;
                    } else {
                      return false;
                    }
                  }
                });
              }
            });


    pathsBeanObservable.flatMap(new Func1<RouteMultiBean.PathsBean, Observable<RouteMultiBean.PointsBean>>() {
      @Override
      public Observable<RouteMultiBean.PointsBean> call(RouteMultiBean.PathsBean pathsBean) {
        return Observable.from(pathsBean.getPoints());
      }
    }).filter(new Func1<RouteMultiBean.PointsBean, Boolean>() {
      @Override
      public Boolean call(RouteMultiBean.PointsBean pointsBean) {
        // This membership test reads pointsBeen while the subscriber below is still adding to it.
        // Because the chain is synchronous, a point added for an earlier path is already visible
        // here.
        RouteMultiBean.PointsBean temp = Observable.from(pointsBeen).filter(new Func1<RouteMultiBean.PointsBean, Boolean>() {
          @Override
          public Boolean call(RouteMultiBean.PointsBean pointsBean1) {
            if (pointsBean.getName().equals(pointsBean1.getName())) {
              return true;
            } else {
              return false;
            }
          }
        }).toBlocking().firstOrDefault(null);
        if (temp == null) {
          return true;
        } else {
          return false;
        }
      }
    }).map(new Func1<RouteMultiBean.PointsBean, RouteMultiBean.PointsBean>() {
      @Override
      public RouteMultiBean.PointsBean call(final RouteMultiBean.PointsBean pointsBean) {
        return Observable.from(routeMultiBean.getPoints()).filter(new Func1<RouteMultiBean.PointsBean, Boolean>() {
          @Override
          public Boolean call(RouteMultiBean.PointsBean pointsBean1) {
            if (pointsBean == null) {
              return false;
            } else if (pointsBean1.getName().equals(pointsBean.getName())) {
              return true;
            } else {
              return false;
            }
          }
        }).toBlocking().firstOrDefault(null);
      }
    }).subscribe(new Action1<RouteMultiBean.PointsBean>() {
      @Override
      public void call(RouteMultiBean.PointsBean tempPoints) {
        if (tempPoints != null) {
          RouteMultiBean.PointsBean newPoints = tempPoints.clone();
          newPoints.getGridPosition().setY(mapHeight - newPoints.getGridPosition().getY());
          pointsBeen.add(newPoints);
        }
      }
    });

    pathsBeanObservable.flatMap(new Func1<RouteMultiBean.PathsBean, Observable<RouteMultiBean.NameBean>>() {
      @Override
      public Observable<RouteMultiBean.NameBean> call(RouteMultiBean.PathsBean pathsBean) {
        return Observable.from(pathsBean.getLines());
      }
    }).flatMap(new Func1<RouteMultiBean.NameBean, Observable<RouteMultiBean.LinesBean>>() {
      @Override
      public Observable<RouteMultiBean.LinesBean> call(final RouteMultiBean.NameBean nameBean) {
        // Wraps a blocking search so that an unknown line name becomes a null item, which the next
        // filter removes.
        return Observable.just(Observable.from(routeMultiBean.getLines()).filter(new Func1<RouteMultiBean.LinesBean, Boolean>() {
          @Override
          public Boolean call(RouteMultiBean.LinesBean linesBean) {
            if (linesBean.getName().equals(nameBean.getName())) {
              return true;
            } else {
              return false;
            }
          }
        }).toBlocking().firstOrDefault(null));
      }
    }).filter(new Func1<RouteMultiBean.LinesBean, Boolean>() {
      @Override
      public Boolean call(RouteMultiBean.LinesBean linesBean) {

        if (linesBean != null)
          return !Observable.from(linesBeen).contains(linesBean).toBlocking().first();
        return false;
      }
    }).subscribe(new Action1<RouteMultiBean.LinesBean>() {
      @Override
      public void call(RouteMultiBean.LinesBean linesBean) {
        linesBeen.add(linesBean);
      }
    });
  }

  /**
   * Chooses the flow by the first task: a queue starting with PlayUnfilledPathTask goes through
   * getUnfillPath, and any other queue, including an empty one, goes through
   * segmentationExecuteQueueList. Both end in action82 with the same eight slots, and unused slots
   * get new empty lists. In the normal flow the third slot receives every walked path, the fourth
   * only paths whose data type is not 2, and the sixth, the point lists, stays empty. Inspection
   * tasks are not passed to action82 in either flow.
   */
  @Override
  public void segmentationExecuteQueueRunList(List<ExecuteQueueBean> executeQueueBeen, Action8<List<PositionListBean>
          , RouteMultiBean, List<PathBean>, List<PathBean>, List<DottedLineView.DottedLineBean>
          , List<List<Point>>, List<RealTimeAutoCover>, List<OfflineAutoCover>> action82) {

    if (executeQueueBeen.size() > 0 && executeQueueBeen.get(0).getType().equals("PlayUnfilledPathTask")) {
      getUnfillPath(executeQueueBeen, (unPointsBeen, unRoutePathBeen, useRoutePathBeen, routeMultiBean, realTimePathBeen) -> {
        action82.call(new ArrayList<>(), routeMultiBean, unRoutePathBeen, useRoutePathBeen, new ArrayList<>(),
                unPointsBeen, realTimePathBeen, new ArrayList<>());
      });
    } else {
      segmentationExecuteQueueList(executeQueueBeen, (positionListBeen
              , routeMultiBean
              , runRoutePathBeen
              , realPathBeen
              , drawDottedLine
              , realTimeAutoCoverBeen
              , inspectionBeen
              , offlineAutoCoverList) -> {
        action82.call(positionListBeen
                , routeMultiBean, realPathBeen, runRoutePathBeen,
                drawDottedLine, new ArrayList<>(), realTimeAutoCoverBeen, offlineAutoCoverList);
      });
    }
  }

  /**
   * Same first-task test as segmentationExecuteQueueRunList; an empty list gives false.
   */
  @Override
  public boolean isRunUnFilledPath(List<ExecuteQueueBean> executeQueueBeen) {

    return executeQueueBeen.size() > 0 && executeQueueBeen.get(0).getType().equals("PlayUnfilledPathTask");
  }

  /**
   * Unsubscribing before the run completes means its pending action4 callback never fires.
   */
  @Override
  public void cancelCalculate() {
    if (calculateSubscription != null && !calculateSubscription.isUnsubscribed()) {
      calculateSubscription.unsubscribe();
    }
  }

  /**
   * Cancels any earlier run, sorts the tasks into per-type buckets with addList, then fetches
   * point data for the recorded paths and for each graph bucket. The two fetch streams are merged:
   * each keeps list order through concatMap, but their items may interleave. Every data bean goes
   * to walkPathBeen, and beans whose type is not 2 also go to runRoutePathBeen. Whether the
   * fetches complete or fail, the dotted connectors are built and action4 receives everything
   * collected so far.
   */
  @Override
  public void segmentationExecuteQueueList(final List<ExecuteQueueBean> executeQueueList
          , final Action8<List<PositionListBean>
          , RouteMultiBean, List<PathBean>, List<PathBean>, List<DottedLineView.DottedLineBean>, List<RealTimeAutoCover>,
          List<RealTimeAutoCover>, List<OfflineAutoCover>> action4) {
    cancelCalculate();
    final List<PositionListBean> runPositionListBeen = new ArrayList<>();
    final List<RouteMultiBean> runGraphPathsBeen = new ArrayList<>();

    final List<RoutePathListBean> usePathListBeen = new ArrayList<>();
    final List<RealTimeAutoCover> useRealTimePathBeen = new ArrayList<>();
    final List<RealTimeAutoCover> inspectionTask = new ArrayList<>();
    final List<OfflineAutoCover> offlineAutoCoverList = new ArrayList<>();
    final List<DottedLineView.DottedLineBean> dottedLineList = new ArrayList<>();
    final List<PathBean> runRoutePathBeen = new ArrayList<>();
    final List<PathBean> walkPathBeen = new ArrayList<>();
    Debug.d("exeClick", "2");
    // addList runs synchronously here, so all buckets are filled before the fetches below start.
    Observable<ExecuteQueueBean> executeQueueBeanObservable = Observable.from(executeQueueList);
    executeQueueBeanObservable.subscribe(new Action1<ExecuteQueueBean>() {
      @Override
      public void call(ExecuteQueueBean executeQueueBean) {

        addList(executeQueueBean, runPositionListBeen
                , runGraphPathsBeen, usePathListBeen, useRealTimePathBeen,
                inspectionTask, offlineAutoCoverList);
      }
    });
    Debug.d("exeClick", "3");
    List<ExecuteQueueBean> copyExecuteQueueList = new ArrayList<>();

    copyExecuteQueueList.addAll(executeQueueList);

    // Repeat the last task so that zipping with skip(1) pairs every task with its successor
    if (executeQueueList.size() > 0) {
      copyExecuteQueueList.add(executeQueueList.get(executeQueueList.size() - 1));
    }


    Debug.d("exeClick", "4");

    // subscribeOn(mainThread) posts the start to the main looper, so even when every bean is
    // cached, action4 runs after this method has returned.
    calculateSubscription = Observable.merge(Observable.from(usePathListBeen)
            .subscribeOn(AndroidSchedulers.mainThread())
            .concatMap(routePathListBean -> {
              Debug.d("exeClick", "4.5");
              return getNewPathDataBean(routePathListBean.getName());
            }), Observable.from(runGraphPathsBeen)
            .subscribeOn(AndroidSchedulers.mainThread())
            .concatMap(routeMultiBean -> getGraphPathNewPathData(routeMultiBean.getName(), routeMultiBean.getPaths().get(0).getName())))
            .subscribe(new Subscriber<NewPathDataBean>() {
              @Override
              public void onCompleted() {

                // Connectors are built only at this point because addStartPoint and addEnd need
                // the recorded-path points that the fetches above have just put into
                // newPathDataBeen.
                addDotline(executeQueueList, dottedLineList, copyExecuteQueueList);
                action4.call(runPositionListBeen, createRouteMultiBean(runGraphPathsBeen), runRoutePathBeen
                        , walkPathBeen, dottedLineList, useRealTimePathBeen, inspectionTask, offlineAutoCoverList);
              }

              @Override
              public void onError(Throwable e) {
                addDotline(executeQueueList, dottedLineList, copyExecuteQueueList);
                action4.call(runPositionListBeen, createRouteMultiBean(runGraphPathsBeen), runRoutePathBeen
                        , walkPathBeen, dottedLineList, useRealTimePathBeen, inspectionTask, offlineAutoCoverList);
              }

              @Override
              public void onNext(NewPathDataBean newPathDataBean) {

                // A null bean comes from a failed fetch that has already shown a toast; skipping
                // it lets the run still complete.
                if (newPathDataBean == null) {
                  return;
                }
                if (newPathDataBean.getType() != 2) {
                  runRoutePathBeen.addAll(getDrawRecordPath(newPathDataBean));
                }
                walkPathBeen.addAll(getDrawRecordPath(newPathDataBean));
              }
            });
    Debug.d("exeClick", "6");

  }

  /**
   * Looks in graphPathDataBeen for a bean whose path_name is graphName_pathName; graph g1 with
   * path p2 looks for g1_p2, so the cache only hits when a stored bean carries that joined name.
   * On a miss, it posts {map_name, graph_name, paths:[{path_name}]} to graphData. Each returned
   * bean is cached and emitted, while a failed response shows a toast and emits null.
   */
  @Override
  public Observable<NewPathDataBean> getGraphPathNewPathData(final String graphName, final String pathName) {

    final String graphPathName = graphName + "_" + pathName;
    final NewPathDataBean tempPathDataBeen = Observable.from(graphPathDataBeen).filter(new Func1<NewPathDataBean, Boolean>() {
      @Override
      public Boolean call(NewPathDataBean newPathDataBean) {
        return graphPathName.equals(newPathDataBean.getPath_name());
      }
    }).toBlocking().firstOrDefault(null);

    if (tempPathDataBeen != null) {
      return Observable.just(tempPathDataBeen);
    }
    final JsonObject jsonObject = new JsonObject();
    jsonObject.addProperty("map_name", mapName);
    jsonObject.addProperty("graph_name", graphName);
    JsonArray jsonArray = new JsonArray();
    JsonObject jsonObject1 = new JsonObject();
    jsonObject1.addProperty("path_name", pathName);
    jsonArray.add(jsonObject1);
    jsonObject.add("paths", jsonArray);

    return mService.graphData(jsonObject)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap(new Func1<CommonResponseBean<List<NewPathDataBean>>, Observable<NewPathDataBean>>() {
              @Override
              public Observable<NewPathDataBean> call(CommonResponseBean<List<NewPathDataBean>> listCommonResponseBean) {
                if (listCommonResponseBean.isSuccessed()) {
                  return Observable.from(listCommonResponseBean.getData());
                } else {
                  MainApplication.showToast(listCommonResponseBean.getMsg());
                }
                return Observable.just(null);
              }
            }).flatMap(new Func1<NewPathDataBean, Observable<NewPathDataBean>>() {
              @Override
              public Observable<NewPathDataBean> call(NewPathDataBean newPathDataBean) {
                if (newPathDataBean == null) {
                  return Observable.just(null);

                }
                graphPathDataBeen.add(newPathDataBean);
                return Observable.just(newPathDataBean);
              }
            }).compose(bindOnDestroy());
  }

  /**
   * Same request body as getGraphPathNewPathData, but returns the raw response without caching or
   * toasts.
   */
  @Override
  public Observable<CommonResponseBean<List<NewPathDataBean>>> getGraphData(String graphName, String pathName) {
    JsonObject jsonObject = new JsonObject();
    jsonObject.addProperty("map_name", mapName);
    jsonObject.addProperty("graph_name", graphName);
    JsonArray jsonArray = new JsonArray();
    JsonObject jsonObject1 = new JsonObject();
    jsonObject1.addProperty("path_name", pathName);
    jsonArray.add(jsonObject1);
    jsonObject.add("paths", jsonArray);

    return mService.graphData(jsonObject)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).compose(bindOnDestroy());
  }

  /**
   * Gives each selected task an index equal to the map's size at insertion. Keys are the path
   * name, graph_name plus the graph path name, or, for a group, graph_name plus each member path
   * name. Only tasks whose type equals one of the two given strings are counted, and only the
   * listed case labels add entries. A repeated key is overwritten with the current size: paths A,
   * B, A map to A=2 and B=1, leaving index 0 unused.
   */
  @Override
  public Map<String, Integer> getTypeInPosition(List<ExecuteQueueBean> executeQueueBeens
          , String typePathMess, String typeGraphPathMess) {
    final Map<String, Integer> typePosition = new HashMap<>();
    Observable.from(executeQueueBeens).subscribe(new Action1<ExecuteQueueBean>() {
      @Override
      public void call(ExecuteQueueBean executeQueueBean) {

        if (executeQueueBean.getType().equals(typePathMess) || executeQueueBean.getType().equals(typeGraphPathMess)) {
          switch (executeQueueBean.getType()) {
            case "PlayAreaPathTask":
            case "PlayPathTask":
              String pathName = executeQueueBean.getJsonObject().get("path_name").getAsString();
              typePosition.put(pathName, typePosition.size());


              break;
            case "PlayGraphPathTask":
              String graphName = executeQueueBean.getJsonObject().get("graph_name").getAsString();
              String graphPathName = executeQueueBean.getJsonObject().get("graph_path_name").getAsString();
              typePosition.put(graphName + "_" + graphPathName, typePosition.size());

              break;
            case "PlayGraphPathGroupTask":
              final String graphGroupName = executeQueueBean.getJsonObject().get("graph_name").getAsString();
              String pathGroupName = executeQueueBean.getJsonObject().get("graph_path_group_name").getAsString();
              RouteMultiBean tempRouteMultiBean = getMultiByGraphNameAndGroupName(graphGroupName, pathGroupName);
              // getPathGroups().get(0) is the requested group, because the bean built by
              // getMultiByGraphNameAndGroupName keeps only that group.
              Observable.from(tempRouteMultiBean.getPathGroups().get(0).getPaths()).subscribe(new
                                                                                                      Action1<RouteMultiBean.NameBean>() {
                                                                                                        @Override
                                                                                                        public void call(RouteMultiBean.NameBean nameBean) {
                                                                                                          typePosition.put(graphGroupName + "_" + nameBean.getName(), typePosition.size());
                                                                                                        }
                                                                                                      });
              break;
          }

        }
      }
    });
    return typePosition;
  }

  /**
   * Pairs each task with its successor by zipping the queue with the padded copy shifted by one.
   * Tasks [A, B, C] with copy [A, B, C, C] give the pairs (A,B), (B,C) and (C,C). The last pair
   * holds the same object, fails the reference check and adds nothing, so n tasks give at most n-1
   * lines, each running from where one task ends to where the next begins. Two adjacent entries
   * that are the same object are skipped the same way.
   */
  private void addDotline(List<ExecuteQueueBean> runSketchPathBeen
          , final List<DottedLineView.DottedLineBean> dottedLineList, final List<ExecuteQueueBean> copyExecuteQueueList) {
    if (runSketchPathBeen.size() == 0) {
      return;
    }
    Observable.zip(Observable.from(runSketchPathBeen), Observable.from(copyExecuteQueueList).skip(1), new Func2<ExecuteQueueBean, ExecuteQueueBean, Object>() {
      @Override
      public Object call(ExecuteQueueBean executeQueueBean, ExecuteQueueBean executeQueueBean1) {
        DottedLineView.DottedLineBean dottedLineBean = new DottedLineView.DottedLineBean();
        // For task types that addStartPoint or addEnd do not handle, the point stays at (0,0).
        PointF startPoint = new PointF();
        PointF endPoint = new PointF();
        addStartPoint(startPoint, executeQueueBean);
        if (executeQueueBean != executeQueueBean1) {
          addEnd(executeQueueBean1, endPoint);
          dottedLineBean.setStartPoint(startPoint);
          dottedLineBean.setEndPoint(endPoint);
          dottedLineList.add(dottedLineBean);
        }
        return null;
      }
    }).subscribe();
  }

  /**
   * Writes where a task finishes into startPoint, which becomes the beginning of the connector to
   * the next task.
   */
  private void addStartPoint(PointF startPoint, ExecuteQueueBean executeQueueBean) {
    switch (executeQueueBean.getType()) {

      case "PlayGraphPathTask":

        RouteMultiBean tempRouteMultiBean = getMultiByGraphNameAndPathName(executeQueueBean
                .getJsonObject().get("graph_name").getAsString(), executeQueueBean.getJsonObject().get("graph_path_name").getAsString());
        if (tempRouteMultiBean == null) {
          return;
        }
        // Takes the last point name of the path and looks it up in the reduced bean. Its
        // coordinates were already mirrored by createNewRouteMultiBeanByPath, so no mapHeight is
        // applied here.
        RouteMultiBean.PointsBean endPoint = getRouteMultiPointByName(tempRouteMultiBean,
                tempRouteMultiBean.getPaths().get(0).getPoints().get(tempRouteMultiBean.getPaths().get(0).getPoints().size() - 1).getName());
        startPoint.x = endPoint.getGridPosition().getX();
        startPoint.y = endPoint.getGridPosition().getY();
        break;
      case "PlayAreaPathTask":
      case "PlayPathTask":
        String pathName = executeQueueBean.getJsonObject().get("path_name").getAsString();
        if (!isHasPathData(pathName)) {
          return;
        }
        // Uses the bean cached by the earlier fetch in segmentationExecuteQueueList; without it the
        // point stays at (0,0).
        NewPathDataBean newPathDataBeen = getCachedNewPathDataBean(pathName);
        if (newPathDataBeen == null || newPathDataBeen.getData().size() == 0) {
          return;
        }
        // Uses the last grid position of the last detail segment, mirrored against mapHeight
        // because cached path data holds raw grid values.
        startPoint.x = newPathDataBeen.getData()
                .get(newPathDataBeen.getData().size() - 1)
                .getGridPosition()
                .get(newPathDataBeen.getData().get(newPathDataBeen.getData().size() - 1).getGridPosition().size() - 1).getX();
        startPoint.y = mapHeight - newPathDataBeen.getData()
                .get(newPathDataBeen.getData().size() - 1)
                .getGridPosition()
                .get(newPathDataBeen.getData().get(newPathDataBeen.getData().size() - 1).getGridPosition().size() - 1).getY();
        break;
      case "PlayGraphPathGroupTask":
        RouteMultiBean routeMultiBean = getMultiByGraphNameAndGroupName(executeQueueBean
                .getJsonObject().get("graph_name").getAsString(), executeQueueBean.getJsonObject().get("graph_path_group_name").getAsString());
        if (routeMultiBean == null) {
          return;
        }
        // For a group, the finish is the last point of the group's last path, found by name among
        // the reduced bean's paths and points.
        final RouteMultiBean.NameBean tempName = routeMultiBean.getPathGroups().get(0).getPaths().get(routeMultiBean.getPathGroups().get(0).getPaths().size() - 1);

        Observable.from(routeMultiBean.getPaths()).filter(new Func1<RouteMultiBean.PathsBean, Boolean>() {
          @Override
          public Boolean call(RouteMultiBean.PathsBean pathsBean) {
            if (tempName.getName().equals(pathsBean.getName())) {
              return true;
            } else {
              return false;
            }
          }
        }).subscribe(new Action1<RouteMultiBean.PathsBean>() {
          @Override
          public void call(RouteMultiBean.PathsBean pathsBean) {
            RouteMultiBean.PointsBean tempPointsBean = getRouteMultiPointByName(routeMultiBean
                    , pathsBean.getPoints().get(pathsBean.getPoints().size() - 1)
                            .getName());
            startPoint.x = tempPointsBean.getGridPosition().getX();
            startPoint.y = tempPointsBean.getGridPosition().getY();
          }
        });
        break;
      case "NavigationTask":
        PositionListBean result;
        // A navigation task either names a stored position or carries an explicit destination; an
        // unknown name gives null and leaves the point unset.
        if (executeQueueBean.getJsonObject().get("position_name") != null) {
          String positionName = executeQueueBean.getJsonObject().get("position_name").getAsString();
          result = getPositionListBeanByName(positionName);
        } else {
          result = new PositionListBean();
          JsonObject destination = executeQueueBean.getJsonObject().get("destination").getAsJsonObject();
          JsonObject gridPosition = destination.get("gridPosition").getAsJsonObject();
          int x = gridPosition.get("x").getAsInt();
          int y = gridPosition.get("y").getAsInt();
          int angle = destination.get("angle").getAsInt();
          result.setName("NO_GOAL");
          result.setGridX(x);
          result.setGridY(y);
          result.setAngle(angle);
        }
        if (result != null) {
          startPoint.x = result.getGridX();
          startPoint.y = mapHeight - result.getGridY();
        }
        break;
      case "PlayDynamicPathTask":
        getRealTimeAutoCoverByName(executeQueueBean.getJsonObject().get("path_name").getAsString());


        break;

    }
  }


  /**
   * Sorts one task into the bucket for its type, resolving names against the lists loaded by
   * initData; unknown names and unlisted types add nothing. Graph and group tasks both land in
   * addGraphPathsBeen as reduced RouteMultiBeans, and PlayOilPathTask is treated like a recorded
   * path.
   */
  private void addList(ExecuteQueueBean executeQueueBean, List<PositionListBean> addPositionListBeen
          , List<RouteMultiBean> addGraphPathsBeen, List<RoutePathListBean> addRoutePathListBeen
          , List<RealTimeAutoCover> addRealTimePathBeen, List<RealTimeAutoCover> addInspectionTask
          , List<OfflineAutoCover> addOffinePathBeen) {
    switch (executeQueueBean.getType()) {

      case "PlayGraphPathTask":

        RouteMultiBean tempGraphPathsBeen = getMultiByGraphNameAndPathName(executeQueueBean
                .getJsonObject().get("graph_name").getAsString(), executeQueueBean.getJsonObject().get("graph_path_name").getAsString());

        if (tempGraphPathsBeen != null) {
          addGraphPathsBeen.add(tempGraphPathsBeen);
        }
        break;

      case "PlayAreaPathTask":
      case "PlayOilPathTask":
      case "PlayPathTask":
        // path_name is optional here, so a task without it is skipped instead of throwing.
        JsonElement pathNameElement = executeQueueBean.getJsonObject().get("path_name");
        if (pathNameElement != null) {
          String useRoutePathName = pathNameElement.getAsString();
          RoutePathListBean routePathListBean = getRoutePathListBeanByName(useRoutePathName);
          if (routePathListBean != null) {
            addRoutePathListBeen.add(routePathListBean);
          }
        }

        break;
      case "PlayGraphPathGroupTask":

        RouteMultiBean tempRouteMultiBean = getMultiByGraphNameAndGroupName(executeQueueBean
                .getJsonObject().get("graph_name").getAsString(), executeQueueBean.getJsonObject().get("graph_path_group_name").getAsString());
        if (tempRouteMultiBean != null) {
          addGraphPathsBeen.add(tempRouteMultiBean);
        }
        break;
      case "NavigationTask":
        PositionListBean result;
        if (executeQueueBean.getJsonObject().get("position_name") != null) {
          String positionName = executeQueueBean.getJsonObject().get("position_name").getAsString();
          result = getPositionListBeanByName(positionName);
        } else {
          // A destination-only task gets a synthetic position named NO_GOAL with the given grid x,
          // y and angle.
          result = new PositionListBean();
          JsonObject destination = executeQueueBean.getJsonObject().get("destination").getAsJsonObject();
          JsonObject gridPosition = destination.get("gridPosition").getAsJsonObject();
          int x = gridPosition.get("x").getAsInt();
          int y = gridPosition.get("y").getAsInt();
          int angle = destination.get("angle").getAsInt();
          result.setName("NO_GOAL");
          result.setGridX(x);
          result.setGridY(y);
          result.setAngle(angle);
        }
        if (result != null) {
          addPositionListBeen.add(result);
        }
        break;
      case "PlayDynamicPathTask":
        // For the dynamic, inspection and offline types, path_name must be present: JsonObject.get
        // returns null for a missing key and getAsString then throws.
        RealTimeAutoCover realTimeAutoCover = getRealTimeAutoCoverByName(executeQueueBean.getJsonObject().get("path_name").getAsString());
        if (realTimeAutoCover != null) {
          addRealTimePathBeen.add(realTimeAutoCover);
        }

        break;

      case "PlayInspectPathTask":
        RealTimeAutoCover inspection = getInspectionTaskByName(executeQueueBean.getJsonObject().get("path_name").getAsString());
        if (inspection != null) {
          addInspectionTask.add(inspection);
        }
        break;

      case "PlayOfflinePathTask":
        OfflineAutoCover offline = getOfflineTaskByName(executeQueueBean.getJsonObject().get("path_name").getAsString());
        if (offline != null) {
          addOffinePathBeen.add(offline);
        }

        break;

    }
  }

  @Override
  public RouteMultiBean getMultiByGraphNameAndPathName(final String graphName, final String graphPathName) {

    // Builds the reduced bean for the first path named graphPathName inside graphs named
    // graphName, or returns null when either name is unknown. The Func2 returns null for
    // non-matching paths, and the next filter drops those.
    return Observable.from(routeMultiBeen).filter(new Func1<RouteMultiBean, Boolean>() {
      @Override
      public Boolean call(RouteMultiBean routeMultiBean) {
        return graphName.equals(routeMultiBean.getName()) ? true : false;
      }
    }).flatMapIterable(new Func1<RouteMultiBean, Iterable<RouteMultiBean.PathsBean>>() {
      @Override
      public Iterable<RouteMultiBean.PathsBean> call(RouteMultiBean routeMultiBean) {
        return routeMultiBean.getPaths();
      }
    }, new Func2<RouteMultiBean, RouteMultiBean.PathsBean, RouteMultiBean>() {
      @Override
      public RouteMultiBean call(RouteMultiBean routeMultiBean, RouteMultiBean.PathsBean pathsBean) {
        if (pathsBean.getName().equals(graphPathName)) {
          return createNewRouteMultiBeanByPath(routeMultiBean, pathsBean);
        }
        return null;
      }
    }).filter(new Func1<RouteMultiBean, Boolean>() {
      @Override
      public Boolean call(RouteMultiBean routeMultiBean) {
        if (routeMultiBean == null) {
          return false;
        } else {
          return true;
        }
      }
    }).toBlocking().firstOrDefault(null);

  }

  @Override
  public RouteMultiBean getMultiByGraphNameAndGroupName(final String graphName, final String graphPathGroupName) {

    // Same search for a path group, reduced through createNewRouteMultiBeanByPathGroup.
    return Observable.from(routeMultiBeen).filter(new Func1<RouteMultiBean, Boolean>() {
      @Override
      public Boolean call(RouteMultiBean routeMultiBean) {
        return graphName.equals(routeMultiBean.getName()) ? true : false;
      }
    }).flatMapIterable(new Func1<RouteMultiBean, Iterable<RouteMultiBean.GroupPathBean>>() {
      @Override
      public Iterable<RouteMultiBean.GroupPathBean> call(RouteMultiBean routeMultiBean) {
        return routeMultiBean.getPathGroups();
      }
    }, new Func2<RouteMultiBean, RouteMultiBean.GroupPathBean, RouteMultiBean>() {
      @Override
      public RouteMultiBean call(RouteMultiBean routeMultiBean, RouteMultiBean.GroupPathBean groupPathBeen) {
        if (groupPathBeen.getName().equals(graphPathGroupName)) {
          return createNewRouteMultiBeanByPathGroup(routeMultiBean, groupPathBeen);
        }
        return null;
      }
    }).filter(new Func1<RouteMultiBean, Boolean>() {
      @Override
      public Boolean call(RouteMultiBean routeMultiBean) {
        if (routeMultiBean == null) {
          return false;
        } else {
          return true;
        }


      }
    }).toBlocking().firstOrDefault(null);

  }

  /**
   * Mirror of addStartPoint: writes where the task begins into endPoint, using first points
   * instead of last ones. Navigation tasks are resolved as in addStartPoint.
   */
  private void addEnd(ExecuteQueueBean executeQueueBean, PointF endPoint) {
    switch (executeQueueBean.getType()) {
      case "PlayGraphPathTask":
        RouteMultiBean tempRouteMultiBean = getMultiByGraphNameAndPathName(executeQueueBean
                .getJsonObject().get("graph_name").getAsString(), executeQueueBean.getJsonObject().get("graph_path_name").getAsString());
        if (tempRouteMultiBean == null) {
          return;
        }
        // First point of the first path, already mirrored as in addStartPoint.
        RouteMultiBean.PointsBean startPoint = getRouteMultiPointByName(tempRouteMultiBean,
                tempRouteMultiBean.getPaths().get(0).getPoints().get(0).getName());
        endPoint.x = startPoint.getGridPosition().getX();
        endPoint.y = startPoint.getGridPosition().getY();

        break;

      case "PlayAreaPathTask":
      case "PlayPathTask":
        String pathName = executeQueueBean.getJsonObject().get("path_name").getAsString();
        if (!isHasPathData(pathName)) {
          return;
        }
        NewPathDataBean newPathDataBeen = getCachedNewPathDataBean(pathName);
        if (newPathDataBeen == null || newPathDataBeen.getData().size() == 0) {
          return;
        }
        // Uses the first grid position of the first segment, mirrored like the finish in
        // addStartPoint.
        endPoint.x = newPathDataBeen.getData()
                .get(0)
                .getGridPosition()
                .get(0).getX();
        endPoint.y = mapHeight - newPathDataBeen.getData()
                .get(0)
                .getGridPosition()
                .get(0).getY();
        break;
      case "PlayGraphPathGroupTask":
        RouteMultiBean routeMultiBean = getMultiByGraphNameAndGroupName(executeQueueBean
                .getJsonObject().get("graph_name").getAsString(), executeQueueBean.getJsonObject().get("graph_path_group_name").getAsString());
        if (routeMultiBean == null) {
          return;
        }
        // The group's first path name drives the filter below. The point itself is read from the
        // first path of the reduced bean, whose paths follow group order.
        RouteMultiBean.NameBean tempName = routeMultiBean.getPathGroups().get(0).getPaths().get(0);

        Observable.from(routeMultiBean.getPaths()).filter(new Func1<RouteMultiBean.PathsBean, Boolean>() {
          @Override
          public Boolean call(RouteMultiBean.PathsBean pathsBean) {
            if (tempName.getName().equals(pathsBean.getName())) {
              return true;
            } else {
              return false;
            }
          }
        }).subscribe(new Action1<RouteMultiBean.PathsBean>() {
          @Override
          public void call(RouteMultiBean.PathsBean pathsBean) {
            RouteMultiBean.PointsBean tempPointsBean = getRouteMultiPointByName(routeMultiBean
                    , routeMultiBean.getPaths().get(0).getPoints().get(0)
                            .getName());
            endPoint.x = tempPointsBean.getGridPosition().getX();
            endPoint.y = tempPointsBean.getGridPosition().getY();
          }
        });

        break;
      case "NavigationTask":
        PositionListBean result;
        if (executeQueueBean.getJsonObject().get("position_name") != null) {
          result = getPositionListBeanByName(executeQueueBean.getJsonObject().get("position_name").getAsString());
        } else {
          // Only x and y are read from the destination, because an end point needs no name or
          // angle.
          result = new PositionListBean();
          JsonObject gridPosition = executeQueueBean.getJsonObject().get("destination").getAsJsonObject()
                  .get("gridPosition").getAsJsonObject();
          result.setGridX(gridPosition.get("x").getAsInt());
          result.setGridY(gridPosition.get("y").getAsInt());
        }
        if (result != null) {
          endPoint.x = result.getGridX();
          endPoint.y = mapHeight - result.getGridY();
        }
        break;
      case "PlayDynamicPathTask":
        getRealTimeAutoCoverByName(executeQueueBean.getJsonObject().get("path_name").getAsString());
        break;


    }
  }

  /**
   * True when pathListName is a loaded recorded path. addStartPoint and addEnd read point data
   * only for such names.
   */
  private boolean isHasPathData(final String pathListName) {
    return Observable.from(routePathListBeen).filter(new Func1<RoutePathListBean, Boolean>() {
      @Override
      public Boolean call(RoutePathListBean routePathListBean) {
        return pathListName.equals(routePathListBean.getName()) ? true : false;
      }
    }).toBlocking().firstOrDefault(null) != null ? true : false;
  }

  /**
   * Merges several reduced graphs into one bean named temp_graph_bean for drawing. Point names,
   * line ends and path point names are prefixed with the source graph's name so entries from
   * different graphs can't clash; point p1 of graph g1 becomes g1_p1. The map name and bean name
   * are set inside the loop, so an empty input returns a bean without them.
   */
  @Override
  public RouteMultiBean createRouteMultiBean(List<RouteMultiBean> routeMultiBeen) {
    RouteMultiBean routeMultiBean = new RouteMultiBean();

    for (RouteMultiBean temp : routeMultiBeen) {
      routeMultiBean.setMapName(mapName);
      routeMultiBean.setName("temp_graph_bean");
      changeName(temp, routeMultiBean);
    }
    return routeMultiBean;
  }

  /**
   * Appends renamed clones of the source's points, lines and paths to the target. Each element is
   * cloned before its names change, and line names and path names themselves are not prefixed.
   */
  private void changeName(final RouteMultiBean sourceRouteMultiBean, final RouteMultiBean targetRouteMultiBean) {

    final List<RouteMultiBean.PointsBean> pointsBeen = Observable.from(sourceRouteMultiBean.getPoints())
            .map(new Func1<RouteMultiBean.PointsBean, RouteMultiBean.PointsBean>() {
              @Override
              public RouteMultiBean.PointsBean call(RouteMultiBean.PointsBean pointsBean) {
                RouteMultiBean.PointsBean tempPoint = pointsBean.clone();
                tempPoint.setName(sourceRouteMultiBean.getName() + "_" + tempPoint.getName());
                return tempPoint;
              }
            }).toList().toBlocking().firstOrDefault(new ArrayList<>());
    final List<RouteMultiBean.LinesBean> linsBeen = Observable.from(sourceRouteMultiBean.getLines())
            .map(new Func1<RouteMultiBean.LinesBean, RouteMultiBean.LinesBean>() {
              @Override
              public RouteMultiBean.LinesBean call(RouteMultiBean.LinesBean linesBean) {
                RouteMultiBean.LinesBean tempLine = linesBean.clone();
                tempLine.setEnd(sourceRouteMultiBean.getName() + "_" + tempLine.getEnd());
                tempLine.setBegin(sourceRouteMultiBean.getName() + "_" + tempLine.getBegin());
                return tempLine;
              }
            }).toList().toBlocking().firstOrDefault(new ArrayList<>());

    final List<RouteMultiBean.PathsBean> pathsBeen = Observable.from(sourceRouteMultiBean.getPaths())
            .map(new Func1<RouteMultiBean.PathsBean, RouteMultiBean.PathsBean>() {
              @Override
              public RouteMultiBean.PathsBean call(RouteMultiBean.PathsBean pathsBean) {
                List<RouteMultiBean.PointsBean> pathList = Observable.from(pathsBean.getPoints())
                        .map(new Func1<RouteMultiBean.PointsBean, RouteMultiBean.PointsBean>() {
                          @Override
                          public RouteMultiBean.PointsBean call(RouteMultiBean.PointsBean pointsBean) {
                            RouteMultiBean.PointsBean tempPoint = pointsBean.clone();
                            tempPoint.setName(sourceRouteMultiBean.getName() + "_" + tempPoint.getName());
                            return tempPoint;
                          }
                        }).toList().toBlocking().firstOrDefault(new ArrayList<>());

                RouteMultiBean.PathsBean newPathBean = pathsBean.clone();
                newPathBean.setPoints((ArrayList<RouteMultiBean.PointsBean>) pathList);
                return newPathBean;
              }
            }).toList().toBlocking().firstOrDefault(new ArrayList<>());

    targetRouteMultiBean.getPoints().addAll(pointsBeen);
    targetRouteMultiBean.getLines().addAll(linsBeen);
    targetRouteMultiBean.getPaths().addAll(pathsBeen);

  }

  /**
   * Builds the start-parameter JSON for a new task. startName becomes path_name, position_name or
   * graph_name depending on the type, and endName is used only as the graph path or path group
   * name. Every listed type gets map_name, and an unknown type returns an empty object.
   */
  @Override
  public JsonObject getSaveJsonObject(String type, String startName, String endName) {
    JsonObject jsonObject = new JsonObject();
    switch (type) {
      case "PlayAreaPathTask":
      case "PlayPathTask":
        jsonObject.addProperty("map_name", mapName);
        jsonObject.addProperty("path_name", startName);
        break;
      case "NavigationTask":

        jsonObject.addProperty("position_name", startName);

        jsonObject.addProperty("map_name", mapName);

        break;
      case "PlayGraphPathTask":

        jsonObject.addProperty("map_name", mapName);
        jsonObject.addProperty("graph_name", startName);
        jsonObject.addProperty("graph_path_name", endName);

        break;
      case "PlayGraphPathGroupTask":
        jsonObject.addProperty("map_name", mapName);
        jsonObject.addProperty("graph_name", startName);
        jsonObject.addProperty("graph_path_group_name", endName);

        break;
      case "PlayDynamicPathTask":
        jsonObject.addProperty("map_name", mapName);
        jsonObject.addProperty("path_name", startName);
        break;
      case "PlayInspectPathTask":
        jsonObject.addProperty("map_name", mapName);
        jsonObject.addProperty("path_name", startName);
        break;
      case "PlayOfflinePathTask":
        jsonObject.addProperty("map_name", mapName);
        jsonObject.addProperty("path_name", startName);
        break;


    }
    return jsonObject;
  }

  /**
   * Repeats the full load. Because every step clears its list first, data is refreshed rather than
   * duplicated, while caches such as newPathDataBeen are kept.
   */
  @Override
  public void updateModel(Subscriber<String> subscriber) {
    initData(subscriber);
  }

  /**
   * Builds a task's display name from its start JSON: a path or position name, or graph_name
   * joined to the path or group name with an underscore. Unknown types give an empty string, and a
   * missing key makes getAsString throw on the null that get returns.
   */
  @Override
  public String getTaskName(ExecuteQueueBean executeQueueBean) {
    JsonObject jsonObject = executeQueueBean.getJsonObject();
    String taskName = "";
    switch (executeQueueBean.getType()) {
      case "PlayPathTask":
      case "PlayAreaPathTask":
      case "PlayDynamicPathTask":
      case "PlayInspectPathTask":
      case "PlayOfflinePathTask":
        taskName = jsonObject.get("path_name").getAsString();
        break;
      case "NavigationTask":

        taskName = jsonObject.get("position_name").getAsString();

        break;
      case "PlayGraphPathTask":
        taskName = jsonObject.get("graph_name").getAsString()
                + "_" + jsonObject.get("graph_path_name").getAsString();
        break;
      case "PlayGraphPathGroupTask":
        taskName = jsonObject.get("graph_name").getAsString()
                + "_" + jsonObject.get("graph_path_group_name").getAsString();
        break;
    }
    return taskName;
  }

  @Override
  public ExecuteQueueSaveBean getExecuteQueueSaveByName(final String name) {

    // Returns the first saved queue with that name, or null.
    return Observable.from(executeQueueSaveBeen)
            .filter(executeQueueSaveBean -> {

              if (executeQueueSaveBean.getName().equals(name)) {
                return true;
              } else {
                return false;
              }
            }).toBlocking().firstOrDefault(null);

  }

  /**
   * Appends without a name check; checkAndAddSketchPath is the deduplicating variant and also
   * mirrors Y.
   */
  @Override
  public void addGraphPath(RouteMultiBean routeMultiBean) {
    routeMultiBeen.add(routeMultiBean);

  }

  @Override
  public void addPositionListBean(PositionListBean positionListBean) {
    // Appends without a name check; checkAndAddPosition is the deduplicating variant.
    positionListBeen.add(positionListBean);
  }

  @Override
  public int getMapHeight() {
    return mapHeight;
  }

  /**
   * Fetches the map's unfilled path and collects it twice: as drawable paths with Y mirrored, and
   * as raw integer point lists per segment without mirroring. It then runs
   * segmentationExecuteQueueList on the whole queue and passes the unfilled data, the run paths,
   * the merged graph and the dynamic tasks to action. A failed response stores its message in
   * errorMsg and sends a null item through, which the subscriber shows as a toast.
   */
  @Override
  public void getUnfillPath(List<ExecuteQueueBean> executeQueueBeen, Action5<List<List<Point>>
          , List<PathBean>, List<PathBean>, RouteMultiBean, List<RealTimeAutoCover>> action) {

    final List<PathBean> unRoutePathBeen = new ArrayList<>();
    final List<List<Point>> unPointsBeen = new ArrayList<>();

    mService.unfilledNewPathData(mapName)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap(new Func1<CommonResponseBean<NewPathDataBean>, Observable<NewPathDataBean>>() {
              @Override
              public Observable<NewPathDataBean> call(CommonResponseBean<NewPathDataBean> newPathDataBeanCommonResponseBean) {
                if (newPathDataBeanCommonResponseBean.isSuccessed()) {
                  return Observable.just(newPathDataBeanCommonResponseBean.getData())
                          .observeOn(AndroidSchedulers.mainThread());
                } else {
                  errorMsg = newPathDataBeanCommonResponseBean.getMsg();
                  return Observable.just(null);
                }
              }
            }).flatMap(new Func1<NewPathDataBean, Observable<NewPathDataBean.PathDetailBean>>() {

              @Override
              public Observable<NewPathDataBean.PathDetailBean> call(NewPathDataBean newPathDataBean) {
                if (newPathDataBean != null) {
                  List<PathBean> pathBeen = getDrawRecordPath(newPathDataBean);
                  unRoutePathBeen.addAll(pathBeen);
                  return Observable.from(newPathDataBean.getData());
                } else {
                  return Observable.just(null);
                }
              }
            }).subscribe(new BaseSubscriber<NewPathDataBean.PathDetailBean>() {
      @Override
      public void onNext(NewPathDataBean.PathDetailBean pathDetailBean) {
        if (pathDetailBean != null) {
          List<Point> pointList = Observable.from(pathDetailBean.getGridPosition())
                  .map(new Func1<GridPositionBean, Point>() {
                    @Override
                    public Point call(GridPositionBean gridPositionBean) {
                      // Casting to int truncates fractional grid values, so 12.7 becomes 12.
                      return new Point((int) gridPositionBean.getX(), (int) gridPositionBean.getY());
                    }
                  })
                  .toList()
                  .toBlocking()
                  .firstOrDefault(new ArrayList<>());
          unPointsBeen.add(pointList);
        } else {
          MainApplication.showToast(errorMsg);
        }
      }

      @Override
      public void onCompleted() {
        super.onCompleted();
        // Runs only after every segment has arrived, so action sees complete unfilled lists.
        segmentationExecuteQueueList(executeQueueBeen, (positionListBeen, routeMultiBean, runPathBeen, walkPathBeen, dottedLineBeen, realTimeAutoCoverList, inspectionTaskList, offlineAutoCoverList) ->
                action.call(unPointsBeen, unRoutePathBeen, runPathBeen,
                        routeMultiBean, realTimeAutoCoverList));
      }
    });

  }

  /**
   * True when some entry has both the same data name and the same data value.
   */
  private boolean checkIsHaveGraph(List<StrStrBean> strStrBeanList, final StrStrBean sourceBean) {
    return Observable.from(strStrBeanList).exists(new Func1<StrStrBean, Boolean>() {
      @Override
      public Boolean call(StrStrBean strStrBean) {
        if (sourceBean.getDataName().equals(strStrBean.getDataName())
                && sourceBean.getDataValue().equals(strStrBean.getDataValue())) {
          return true;
        }
        return false;
      }
    }).toBlocking().first();
  }

  /**
   * True when the list holds a string equal to name.
   */
  private boolean checkIsHavePath(List<String> pathBeenList, String name) {
    return Observable.from(pathBeenList).contains(name).toBlocking().first();
  }

  @Override
  public RoutePathListBean getRoutePathListBean(String pathName) {

    // Same first-match lookup as getRoutePathListBeanByName.
    return Observable.from(routePathListBeen).filter(new Func1<RoutePathListBean, Boolean>() {
      @Override
      public Boolean call(RoutePathListBean routePathListBean) {

        if (pathName.equals(routePathListBean.getName())) {
          return true;
        } else {
          return false;
        }
      }
    }).toBlocking().firstOrDefault(null);


  }

  @Override
  public RoutePathBean getRoutePathBean(String pathName) {
    // Cache-only counterpart of getRoutePathBeanByName; it never issues a request.
    return Observable.from(routePathBeen).filter(new Func1<RoutePathBean, Boolean>() {
      @Override
      public Boolean call(RoutePathBean routePathBean) {
        if (pathName.equals(routePathBean.getPath_name())) {
          return true;
        } else
          return false;
      }
    }).toBlocking().firstOrDefault(null);
  }

  /**
   * Checks the cache first and requests on a miss. A successful response is cached and emitted on
   * the main thread, while a failed one shows a toast and emits null. Objects.equals compares
   * beans with a null path_name without throwing, and every cache scan writes each compared name
   * to AppLog.
   */
  @Override
  public Observable<NewPathDataBean> getNewPathDataBean(String pathName) {
    NewPathDataBean newPathDataBean = Observable.from(newPathDataBeen).filter(new Func1<NewPathDataBean, Boolean>() {
      @Override
      public Boolean call(NewPathDataBean newPathDataBean) {
        AppLog.collect("call::" + newPathDataBean.getPath_name());
        return Objects.equals(newPathDataBean.getPath_name(), pathName);
      }
    }).toBlocking().firstOrDefault(null);
    if (newPathDataBean != null) {
      return Observable.just(newPathDataBean);
    } else {

      return mService.pathDataList(mapName, pathName)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .flatMap(newPathDataBeanCommonResponseBean -> {
                AppLog.collect("ENTER" + newPathDataBeanCommonResponseBean.toString());
                if (newPathDataBeanCommonResponseBean.isSuccessed()) {
                  AppLog.collect("SECOND");

                  newPathDataBeen.add(newPathDataBeanCommonResponseBean.getData());
                  return Observable.just(newPathDataBeanCommonResponseBean.getData());
                } else {
                  AppLog.collect("FIRST");

                  MainApplication.showToast(newPathDataBeanCommonResponseBean.getMsg());
                }
                return Observable.just(null);
              })
              .doOnError(throwable ->
                      AppLog.collect("ERROR:" + throwable.toString())

              )
              .compose(bindOnDestroy());

    }
  }

  /**
   * Empties the recorded-path cache, so the next getNewPathDataBean requests fresh data and
   * addStartPoint and addEnd find nothing until then.
   */
  @Override
  public void clearNewPathDataBean() {
    newPathDataBeen.clear();

  }

  /**
   * Cache-only lookup used by addStartPoint and addEnd; it never triggers a request.
   */
  private NewPathDataBean getCachedNewPathDataBean(String pathName) {
    return Observable.from(newPathDataBeen)
            .filter(bean -> Objects.equals(bean.getPath_name(), pathName))
            .toBlocking().firstOrDefault(null);
  }

  /**
   * Turns each detail segment into one PathBean. Grid positions become PointF values with Y
   * mirrored against mapHeight, and named points become PointMessages carrying colour and widths.
   * A segment without grid positions stops the loop and returns only the PathBeans built before
   * it.
   */
  @Override
  public List<PathBean> getDrawRecordPath(NewPathDataBean newPathData) {
    Debug.d("PathActionPresenterImpl", "6");
    List<PathBean> list = new ArrayList<>();

    final List<RouteMultiBean.PointsBean> tempNamePoints = Observable.from(newPathData.getData())
            .flatMap(new Func1<NewPathDataBean.PathDetailBean, Observable<RouteMultiBean.PointsBean>>() {
              @Override
              public Observable<RouteMultiBean.PointsBean> call(final NewPathDataBean.PathDetailBean pathDetailBean) {

                if (pathDetailBean.getNamedPoints() != null) {
                  return Observable.from(pathDetailBean.getNamedPoints());
                }
                return Observable.just(null);
              }
            }).toList().toBlocking().firstOrDefault(new ArrayList<>());

    Debug.d("PathActionPresenterImpl", "7");


    for (final NewPathDataBean.PathDetailBean tBean : newPathData.getData()) {
      if (tBean.getGridPosition() == null) {
        return list;
      }
      PathBean bean = new PathBean();
      bean.setPointFList(Observable.from(tBean.getGridPosition()).map(new Func1<GridPositionBean, PointF>() {
        @Override
        public PointF call(GridPositionBean gridPositionBean) {
          return new PointF(gridPositionBean.getX(), mapHeight - gridPositionBean.getY());
        }
      }).toList().toBlocking().firstOrDefault(new ArrayList<>()));
      bean.setPathName(newPathData.getPath_name());
      List<PathBean.PointMessage> messageList = new ArrayList<>();
      if (tBean.getNamedPoints() != null) {
        // One BoolBean per segment carries device states from one named point to the next, so a
        // point with no spray_motor action keeps the state set by an earlier point.
        final BoolBean tBoolBean = new BoolBean();
        messageList = Observable.from(tBean.getNamedPoints()).map(new Func1<RouteMultiBean.PointsBean, PathBean.PointMessage>() {

          @Override
          public PathBean.PointMessage call(RouteMultiBean.PointsBean pointsBean) {
            // An index equal to the number of positions is clamped to the last one, so with 50
            // positions index 50 becomes 49. A larger index yields a null entry in the message
            // list. The clamp writes back into the named point itself.
            if (pointsBean.getIndex() == tBean.getGridPosition().size()) {
              pointsBean.setIndex(pointsBean.getIndex() - 1);
            } else if (pointsBean.getIndex() > tBean.getGridPosition().size()) {
              return null;
            }

            return getPointMessageByPointsBean(pointsBean, tBoolBean);
          }
        }).toList().toBlocking().firstOrDefault(new ArrayList<>());

      }
      bean.setPointMessageList(messageList);
      list.add(bean);
    }
    Debug.d("PathActionPresenterImpl", "8");
    return list;
  }

  /**
   * Works out which part of a queue has already run. Tasks up to and including the one whose id
   * equals the current task's id count as walked: takeUntil lets the matching task through, and
   * with no match every task counts. Continue entries are grouped under a joined name key, and the
   * running task's progress index is added as an entry starting at that index. The walked tasks'
   * point data is then fetched as in segmentationExecuteQueueList, and action2 receives the
   * drawable paths and the grouping.
   */
  @Override
  public void resumeWalkedTask(List<ExecuteQueueBean> executeQueueBeen
          , List<ExecuteQueueContinueBean> executeQueueContinueBeen
          , CurrentWorkStatusBean.TaskStatusBean.TaskBean task
          , Action2<List<PathBean>, Map<String, List<ExecuteQueueContinueBean>>> action2) {
    final List<ExecuteQueueBean> walkTasks = new ArrayList<>();
    final Map<String, List<ExecuteQueueContinueBean>> unWalkMap = new HashMap<>();
    ExecuteQueueBean task1 = new ExecuteQueueBean();
    task1.setId(task.getId());
    task1.setJsonObject(task.getStart_param());
    task1.setType(task.getName());
    Observable.from(executeQueueBeen).takeUntil(new Func1<ExecuteQueueBean, Boolean>() {
      @Override
      public Boolean call(ExecuteQueueBean executeQueueBean) {
        return executeQueueBean.getId().equals(task.getId());
      }
    }).subscribe(new Action1<ExecuteQueueBean>() {
      @Override
      public void call(ExecuteQueueBean executeQueueBean) {
        walkTasks.add(executeQueueBean);
      }
    });


    // A null continue list is treated as empty, so onCompleted still adds the running task's
    // entry.
    Observable.from(executeQueueContinueBeen == null ? new ArrayList<ExecuteQueueContinueBean>() : executeQueueContinueBeen)
            .subscribe(new Subscriber<ExecuteQueueContinueBean>() {
              @Override
              public void onCompleted() {
                if (task.getCurrent_task_status() != null && task.getCurrent_task_status().getStatusData() != null) {

                  int type = -1;
                  String groupPathName = null;
                  switch (task.getName()) {
                    case "PlayPathTask":
                    case "PlayAreaPathTask":
                      CurrentWorkStatusBean.TaskStatusBean.TaskBean.CurrentTaskStatusBean.StatusDataBean statusData = task.getCurrent_task_status().getStatusData();
                      type = 0;
                      // For recorded path tasks the key is graphName_pathName from the status
                      // data; for graph tasks it is built from the start parameters.
                      groupPathName = statusData.getGraphName() + "_" + statusData.getPathName();

                      break;
                    case "PlayGraphPathTask":
                    case "PlayGraphPathGroupTask":
                      type = 2;
                      groupPathName = task.getStart_param().get("graph_name").getAsString()
                              + "_" + task.getStart_param().get("graph_path_name").getAsString();
                      break;
                  }

                  if (groupPathName != null && task.getCurrent_task_status() != null &&
                          task.getCurrent_task_status().getStatusData() != null &&
                          task.getCurrent_task_status().getStatusData().getIndex() != null) {

                    // Integer.valueOf needs a numeric index string; anything else throws here.
                    int index = Integer.valueOf(task.getCurrent_task_status().getStatusData().getIndex());
                    ExecuteQueueContinueBean executeQueueContinueBean = new ExecuteQueueContinueBean();
                    executeQueueContinueBean.setId(task.getId());
                    executeQueueContinueBean.setData(new ArrayList<>());
                    executeQueueContinueBean.setType(type);
                    executeQueueContinueBean.setPathName(groupPathName);
                    // With an end index of -1, the inclusive loop in getUnfilledPathData produces
                    // an empty list for this entry.
                    executeQueueContinueBean.setEndIndex(-1);
                    executeQueueContinueBean.setStartIndex(index);
                    if (unWalkMap.get(groupPathName) != null) {
                      unWalkMap.get(groupPathName).add(executeQueueContinueBean);
                    } else {
                      List<ExecuteQueueContinueBean> executeQueueContinueBeen1 = new ArrayList<>();
                      executeQueueContinueBeen1.add(executeQueueContinueBean);
                      unWalkMap.put(groupPathName, executeQueueContinueBeen1);
                    }
                  }

                }
              }

              @Override
              public void onError(Throwable e) {

              }

              @Override
              public void onNext(ExecuteQueueContinueBean executeQueueContinueBean) {
                String groupPathName = null;
                // Type 2 entries are keyed groupPathName_pathName, and all other types
                // pathName_groupPathName.
                if (executeQueueContinueBean.getType() == 2) {
                  groupPathName = executeQueueContinueBean.getGroupPathName() + "_"
                          + executeQueueContinueBean.getPathName();
                } else {
                  groupPathName = executeQueueContinueBean.getPathName() + "_"
                          + executeQueueContinueBean.getGroupPathName();
                }
                if (unWalkMap.get(groupPathName) == null) {
                  List<ExecuteQueueContinueBean> executeQueueContinueBeen1 = new ArrayList<>();
                  executeQueueContinueBeen1.add(executeQueueContinueBean);
                  unWalkMap.put(groupPathName, executeQueueContinueBeen1);
                } else {
                  unWalkMap.get(groupPathName).add(executeQueueContinueBean);
                }
              }
            });

    final List<PositionListBean> runPositionListBeen = new ArrayList<>();
    final List<RouteMultiBean> runGraphPathsBeen = new ArrayList<>();

    final List<RoutePathListBean> usePathListBeen = new ArrayList<>();
    final List<RealTimeAutoCover> useRealTimePathBeen = new ArrayList<>();
    final List<RealTimeAutoCover> inspectionTask = new ArrayList<>();
    final List<OfflineAutoCover> offlineAutoCoverList = new ArrayList<>();
    final List<PathBean> walkPathBeen = new ArrayList<>();
    // addList fills the buckets synchronously for the walked tasks only.
    Observable.from(walkTasks).subscribe(new Action1<ExecuteQueueBean>() {
      @Override
      public void call(ExecuteQueueBean executeQueueBean) {


        addList(executeQueueBean, runPositionListBeen
                , runGraphPathsBeen, usePathListBeen, useRealTimePathBeen,
                inspectionTask, offlineAutoCoverList);
      }
    });


    // Same merged fetch as in segmentationExecuteQueueList, but it is not stored in
    // calculateSubscription, and every bean goes into the single walked list.
    Observable.merge(Observable.from(usePathListBeen)
            .subscribeOn(AndroidSchedulers.mainThread())
            .concatMap(routePathListBean -> {
              Debug.d("exeClick", "4.5");
              return getNewPathDataBean(routePathListBean.getName());
            }), Observable.from(runGraphPathsBeen)
            .subscribeOn(AndroidSchedulers.mainThread())
            .concatMap(routeMultiBean -> getGraphPathNewPathData(routeMultiBean.getName(), routeMultiBean.getPaths().get(0).getName())))
            .subscribe(new Subscriber<NewPathDataBean>() {
              @Override
              public void onCompleted() {

                action2.call(walkPathBeen, unWalkMap);
              }

              // On error action2 is still called, with the paths collected so far.
              @Override
              public void onError(Throwable e) {
                action2.call(walkPathBeen, unWalkMap);
              }

              @Override
              public void onNext(NewPathDataBean newPathDataBean) {
                // Null items from failed fetches are skipped, so completion still reaches action2.
                if (newPathDataBean != null) {
                  walkPathBeen.addAll(getDrawRecordPath(newPathDataBean));
                }
              }
            });


  }


  /**
   * Derives one PointMessage from a named point and the running device states, and updates each
   * state from this point's OperateDevice action or keeps it. A sweeper takes its widths from the
   * scrubber settings, with spreads applied only while the brush is down; other robots use width 1
   * and no spreads. The state mask picks the colour: brush down plus brush motor gives 9 and red,
   * squeegee plus spray gives 6 and white-red, and nothing set gives 0 and yellow. Without spray,
   * the mute drawable is attached.
   */
  private PathBean.PointMessage getPointMessageByPointsBean(RouteMultiBean.PointsBean pointsBean, final BoolBean tBoolBean) {
    final PathBean.PointMessage message = new PathBean.PointMessage();


    tBoolBean.isBrushDown = loopGetBoolAction(tBoolBean.isBrushDown, "brush_down", pointsBean);
    tBoolBean.isSqueeGeeMotor = loopGetBoolAction(tBoolBean.isSqueeGeeMotor, "squeegee_motor", pointsBean);
    tBoolBean.isSprayMotor = loopGetBoolAction(tBoolBean.isSprayMotor, "spray_motor", pointsBean);
    tBoolBean.isBrushMotor = loopGetBoolAction(tBoolBean.isBrushMotor, "brush_motor", pointsBean);


    if (MainApplication.getInstance().isSweeper()) {
      // Casting truncates, so a width of 10.9 grid units draws as 10.
      message.setPathR((int) sweeperWidth);
      message.setBottomR(0);
      message.setTopR(0);
      if (tBoolBean.isBrushDown) {
        // Spread states are read per point into locals and never stored back, so unlike the other
        // states they don't carry over to later points; tBoolBean's spread fields stay false.
        boolean isLeftSpread = loopGetBoolAction(tBoolBean.isLeftSpread, "left_spread", pointsBean);
        boolean isRightSpread = loopGetBoolAction(tBoolBean.isRightSpread, "right_spread", pointsBean);
        if (isLeftSpread) {
          message.setTopR((int) sweeperLeftSpreadWidth);
        }
        if (isRightSpread) {
          message.setBottomR((int) sweeperRightSpreadWidth);
        }
      }
    } else {
      message.setPathR(1);
      message.setBottomR(0);
      message.setTopR(0);

    }

    // Bit mask: 8 brush down, 4 squeegee motor, 2 spray motor, 1 brush motor
    int temp = 0;
    if (tBoolBean.isBrushDown) {
      temp = temp + 8;
    }
    if (tBoolBean.isSqueeGeeMotor) {
      temp = temp + 4;
    }
    if (tBoolBean.isSprayMotor) {
      temp = temp + 2;
    }
    if (tBoolBean.isBrushMotor) {
      temp = temp + 1;
    }
    message.setColor(getColorByType(temp));
    if (!tBoolBean.isSprayMotor) {

      List<Integer> drawableResourceList = new ArrayList<>();
      drawableResourceList.add(R.drawable.gaussian_path_mute);

      message.setDrawableResourceList(drawableResourceList);
    }

    message.setIndex(pointsBean.getIndex());

    return message;
  }


  /**
   * Returns the value of the first OperateDevice action whose first field is named type, parsed
   * with Boolean.valueOf, so only "true" in any letter case counts as true. Without such an action
   * it returns basic, the state carried from earlier points. Every action checked must have at
   * least one field.
   */
  private boolean loopGetBoolAction(boolean basic, final String type, RouteMultiBean.PointsBean pointsBean) {
    RouteActionTypeBean tempBean = Observable.from(pointsBean.getActionList())
            .filter(new Func1<RouteActionTypeBean, Boolean>() {
              @Override
              public Boolean call(RouteActionTypeBean routeActionTypeBean) {

                if ("OperateDevice".equals(routeActionTypeBean.getName())
                        && type.equals(routeActionTypeBean.getFields().get(0).getName())) {
                  return true;
                } else {
                  return false;
                }
              }
            }).toBlocking().firstOrDefault(null);
    if (tempBean == null) {
      return basic;
    } else {
      return Boolean.valueOf(tempBean.getFields().get(0).getValue());
    }
  }

  /**
   * Walks back from index towards 0 to the nearest point with a matching OperateDevice action and
   * returns its raw value string, or "false" when none is found. With index 3 and the action only
   * at point 1, point 1's value is returned. The recursion depth grows with index.
   */
  @Override
  public String loopGetBoolAction(int index, final String typeName, List<RouteMultiBean.PointsBean> pointsBeen) {
    RouteActionTypeBean typeBean = Observable.from(pointsBeen.get(index).getActionList())
            .filter(new Func1<RouteActionTypeBean, Boolean>() {
              @Override
              public Boolean call(RouteActionTypeBean routeActionTypeBean) {

                if ("OperateDevice".equals(routeActionTypeBean.getName())) {

                  if (typeName.equals(routeActionTypeBean.getFields().get(0).getName())) {
                    return true;
                  }

                  return false;
                } else {
                  return false;
                }
              }
            }).toBlocking().firstOrDefault(null);
    if (typeBean == null) {
      if (index == 0) {
        return "false";
      } else {
        return loopGetBoolAction(index - 1, typeName, pointsBeen);
      }
    } else {
      return typeBean.getFields().get(0).getValue();
    }
  }


  /**
   * Colours by mask: spray without squeegee gives blue, squeegee without spray orange, and both
   * white-red. With neither, yellow is used only for 0; masks 1, 8 and 9, and any value outside 0
   * to 15, fall to red.
   */
  private int getColorByType(int type) {
    switch (type) {
      case 0:

        return R.color.record_path_yellow;
      case 2:
      case 3:
      case 10:
      case 11:

        return R.color.record_path_blue;
      case 4:
      case 5:
      case 12:
      case 13:
        return R.color.record_path_orange;
      case 6:
      case 7:
      case 14:
      case 15:
        return R.color.record_path_white_red;
      case 9:
      case 8:
      default:

        return R.color.record_path_red;

    }
  }

  @Override
  public double getSweeperWidth() {
    return sweeperWidth;
  }

  @Override
  public double getSweeperLeftSpreadWidth() {
    return sweeperLeftSpreadWidth;
  }

  @Override
  public double getSweeperRightSpreadWidth() {
    return sweeperRightSpreadWidth;
  }


  /**
   * Device states carried across the named points of one segment; every field starts false.
   */
  private class BoolBean {
    boolean isBrushDown;
    boolean isLeftSpread;
    boolean isRightSpread;
    boolean isSqueeGeeMotor;
    boolean isSprayMotor;
    boolean isBrushMotor;
  }

  /**
   * Ends a stream when onDestroy emits DESTROY; it is generic so it can be composed into any chain
   * in this model.
   */
  @Override
  @CheckResult
  public final <T> LifecycleTransformer<T> bindOnDestroy() {
    return RxLifecycle.bindUntilEvent(lifecycleSubject, ActivityEvent.DESTROY);
  }

  /**
   * Cancels a running segmentation first so its callback can't fire, then ends every stream
   * composed with bindOnDestroy.
   */
  @Override
  public final void onDestroy() {
    cancelCalculate();
    lifecycleSubject.onNext(ActivityEvent.DESTROY);

  }

  /**
   * Adds the queue only if none with the same name is stored; an existing entry is not replaced.
   */
  @Override
  public void checkAndAddTask(ExecuteQueueSaveBean executeQueueSaveBean) {

    ExecuteQueueSaveBean result = Observable.from(executeQueueSaveBeen)
            .filter(new Func1<ExecuteQueueSaveBean, Boolean>() {
              @Override
              public Boolean call(ExecuteQueueSaveBean saveBean) {
                return executeQueueSaveBean.getName().equals(saveBean.getName())
                        ? true : false;
              }
            }).toBlocking().firstOrDefault(null);
    if (result == null) {
      executeQueueSaveBeen.add(executeQueueSaveBean);
    }
  }

  /**
   * Same add-if-new rule for positions, matched by name.
   */
  @Override
  public void checkAndAddPosition(PositionListBean positionListBean) {
    PositionListBean result = Observable.from(positionListBeen)
            .filter(new Func1<PositionListBean, Boolean>() {
              @Override
              public Boolean call(PositionListBean saveBean) {
                return positionListBean.getName().equals(saveBean.getName())
                        ? true : false;
              }
            }).toBlocking().firstOrDefault(null);
    if (result == null) {
      positionListBeen.add(positionListBean);
    }
  }

  /**
   * Same add-if-new rule for recorded path names.
   */
  @Override
  public void checkAndAddRecordPath(RoutePathListBean routePathBean) {
    RoutePathListBean result = Observable.from(routePathListBeen)
            .filter(new Func1<RoutePathListBean, Boolean>() {
              @Override
              public Boolean call(RoutePathListBean saveBean) {
                return routePathBean.getName().equals(saveBean.getName())
                        ? true : false;
              }
            }).toBlocking().firstOrDefault(null);
    if (result == null) {
      routePathListBeen.add(routePathBean);
    }
  }

  /**
   * Adds a graph only if its name is new, storing a clone whose points have Y mirrored against
   * mapHeight, so y 120 becomes 280 with a height of 400.
   */
  @Override
  public void checkAndAddSketchPath(RouteMultiBean routeMultiBean) {
    RouteMultiBean result = Observable.from(routeMultiBeen)
            .filter(new Func1<RouteMultiBean, Boolean>() {
              @Override
              public Boolean call(RouteMultiBean bean) {
                return routeMultiBean.getName().equals(bean.getName())
                        ? true : false;
              }
            }).toBlocking().firstOrDefault(null);
    if (result == null) {

      RouteMultiBean tempRouteMultiBean = routeMultiBean.clone();
      Observable.from(tempRouteMultiBean.getPoints())

              .subscribe(new Action1<RouteMultiBean.PointsBean>() {
                @Override
                public void call(RouteMultiBean.PointsBean pointsBean) {
                  pointsBean.getGridPosition().setY(mapHeight - pointsBean.getGridPosition().getY());

                }
              });
      routeMultiBeen.add(tempRouteMultiBean);
    }
  }

  /**
   * Flattens every point of the named path's segments into one list in segment order. For each
   * continue entry, it then cuts the inclusive range startIndex..endIndex into integer points, so
   * start 2 and end 4 give points 2, 3 and 4. An end index below the start gives an empty list,
   * and indices past the flattened list make get throw. One list per entry is emitted, collected
   * into a list of lists on the main thread.
   */
  public Observable<List<List<Point>>> getUnfilledPathData(String executePathName
          , List<ExecuteQueueContinueBean> executeQueueContinueBeen) {
    return asyncGetPathData(executePathName)
            .flatMapIterable(new Func1<List<PathBean>, Iterable<PathBean>>() {
              @Override
              public Iterable<PathBean> call(List<PathBean> pathBeen) {
                return pathBeen;
              }
            }).flatMapIterable(new Func1<PathBean, Iterable<PointF>>() {
              @Override
              public Iterable<PointF> call(PathBean pathBean) {
                return pathBean.getPointFList();
              }
            }).toList().flatMap(new Func1<List<PointF>, Observable<List<Point>>>() {
              @Override
              public Observable<List<Point>> call(final List<PointF> pointFS) {
                return Observable.from(executeQueueContinueBeen).map(new Func1<ExecuteQueueContinueBean, List<Point>>() {
                  @Override
                  public List<Point> call(ExecuteQueueContinueBean bean) {
                    List<Point> list = new ArrayList<>();
                    for (int j = bean.getStartIndex(); j <= bean.getEndIndex(); j++) {
                      PointF point = pointFS.get(j);
                      list.add(new Point((int) point.x, (int) point.y));
                    }
                    return list;
                  }
                });
              }
            }).toList()
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * True when some loaded layer has the INTENSITY type value and exists; any exception while
   * checking gives false.
   */
  public boolean hasIntensity() {
    try {
      return CollectionsKt.any(pngLayers, layer -> 
        layer.getType() == MapType.INTENSITY.getValue() && layer.getExist()
      );
    } catch (Exception e) {
      return false;
    }
  }
}
