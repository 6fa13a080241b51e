/*
 * Tracks which items are ticked in several category lists and turns the ticked ones into a list of
 * execution tasks. initData gives each category its own Boolean map, with every item unchecked. A
 * checkbox change or a row click flips the item's map entry, adds or removes the item in
 * orderListSaveBean, redraws that list and calls refreshSelect. refreshSelect rebuilds a preview
 * task list from the maps, category by category, and hands it to the model and the view. select
 * builds the final task list in the order the items were ticked, posts it on RxBus and closes the
 * activity. The graph-path and route-path lists are bound by GraphPathAdapter and RoutePathAdapter
 * and their checkbox listeners, which read and write the same package-private maps.
 */
package com.gs.gscontroler.taskexecute.presenterimpl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.veldenia.gsservicesdkgenerate.OfflineAutoCover;
import com.veldenia.gsservicesdkgenerate.RealTimeAutoCover;
import com.google.gson.JsonObject;
import com.gs.gscontroler.R;
import com.gs.gscontroler.bean.ExecuteQueueBean;
import com.gs.gscontroler.bean.ExecuteQueueSaveBean;
import com.gs.gscontroler.bean.PositionListBean;
import com.gs.gscontroler.bean.RouteMultiBean;
import com.gs.gscontroler.bean.RoutePathListBean;
import com.gs.gscontroler.taskexecute.view.ExecuteQueueHorListView;
import com.gs.gscontroler.util.RxBus;
import com.gs.gscontroler.view.recyclerview.CommonAdapter;
import com.gs.gscontroler.view.recyclerview.GsViewHolder;
import com.gs.gscontroler.view.recyclerview.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Uses the inherited item lists, adapter fields, model and mView, and overrides the parent's data
 * and adapter setup hooks.
 */
public class CombinePathSelectHorListPresenterImpl extends ExecuteQueueHorListPresenterImpl {
    /**
     * Each map holds one ticked flag per item, keyed by the item bean. graphPathBeenMap and
     * routePathBeenMap below are also read and written by the graph and route adapter and listener
     * classes in this package.
     */
    private Map<RouteMultiBean, Boolean> graphPathGroupBeenMap = new HashMap<>();
    Map<RouteMultiBean, Boolean> graphPathBeenMap = new HashMap<>();
    Map<RoutePathListBean, Boolean> routePathBeenMap = new HashMap<>();
    Map<PositionListBean, Boolean> positionListBeenMap = new HashMap<>();
    Map<RealTimeAutoCover, Boolean> realTimeAutoCoverBooleanMap = new HashMap<>();
    /**
     * Inspection covers share the RealTimeAutoCover type with the map above but keep their own
     * flags, so ticking an item in one list never ticks it in the other.
     */
    Map<RealTimeAutoCover, Boolean> inspectionBooleanMap = new HashMap<>();
    Map<OfflineAutoCover, Boolean> offlineBooleanMap = new HashMap<>();
    /**
     * Holds ticked items in the order they were ticked, under a prefix_name key. select reads it
     * and refreshSelect does not.
     */
    private Map<String, Object> orderListSaveBean = new LinkedHashMap<>();
    /**
     * Holds the preview task list that refreshSelect rebuilds on every tick and passes to the
     * model.
     */
    private ExecuteQueueSaveBean executeQueueSaveBean = new ExecuteQueueSaveBean();

    public CombinePathSelectHorListPresenterImpl(ExecuteQueueHorListView view, String floorName, String selected) {
        super(view, floorName, selected);
        // refreshSelect clears this list in place, so the list must exist before the first tick.
        executeQueueSaveBean.setTasks(new ArrayList<>());
    }

    @Override
    protected void initData() {
        // The maps are seeded after super.initData, with whatever the inherited lists hold at that
        // point. An item with no map entry makes get() return null, and unboxing that in a click
        // handler throws NullPointerException.
        super.initData();
        Observable.from(graphPathGroupBeen).subscribe(routeMultiBean -> {
            graphPathGroupBeenMap.put(routeMultiBean, false);
        });
        Observable.from(graphPathBeen).subscribe(routeMultiBean -> {
            graphPathBeenMap.put(routeMultiBean, false);
        });
        Observable.from(routePathBeen).subscribe(routePathListBean -> {
            routePathBeenMap.put(routePathListBean, false);
        });
        Observable.from(positionListBeen).subscribe(positionListBean -> {
            positionListBeenMap.put(positionListBean, false);
        });
        Observable.from(realTimeAutoCovers).subscribe(cover -> {
            realTimeAutoCoverBooleanMap.put(cover, false);
        });
        Observable.from(inspectionList).subscribe(cover -> {
            inspectionBooleanMap.put(cover, false);
        });
        Observable.from(offlineAutoCovers).subscribe(cover -> {
            offlineBooleanMap.put(cover, false);
        });
    }

    /**
     * Rebuilds the preview as seven chained stages over the maps: groups, graph paths, route
     * paths, points, real-time, inspection, then offline. Each stage keeps only ticked entries and
     * appends one task per entry, then toList and flatMap move on to the next map. No scheduler is
     * set, so the whole chain runs synchronously on the caller's thread.
     */
    final void refreshSelect() {
        // The dialog is dismissed by the model's callback and by the completion callback.
        mView.showLoadingDialog(false);
        // Cleared in place so each call starts from an empty list. Without this, every tick would
        // append duplicate tasks.
        executeQueueSaveBean.getTasks().clear();
        //组循环
        Observable.from(graphPathGroupBeenMap.entrySet()).filter(getPredicate())
                .doOnNext(new Action1<Map.Entry<RouteMultiBean, Boolean>>() {
                              @Override
                              public void call(Map.Entry<RouteMultiBean, Boolean> groupPathBeanBooleanEntry) {
                                  // Takes the name of the first path group, so a ticked group
                                  // needs at least one path group.
                                  JsonObject jsonObject = model.getSaveJsonObject("PlayGraphPathGroupTask",
                                          groupPathBeanBooleanEntry.getKey().getName(), groupPathBeanBooleanEntry.getKey().getPathGroups()
                                                  .get(0).getName());
                                  // Group tasks get the type label graph_path_group_name, not
                                  // their JSON task name.
                                  executeQueueSaveBean.getTasks()
                                          .add(createExecuteSaveBean(jsonObject, "graph_path_group_name", groupPathBeanBooleanEntry
                                                  .getKey().getCoverageArea()));
                              }
                          }
                ).toList().flatMap(new Func1<List<Map.Entry<RouteMultiBean, Boolean>>, Observable<Map.Entry<RouteMultiBean, Boolean>>>() {
            // toList waits until the previous stage completes and then throws its list away. Only
            // the next map's entries flow on, which is what fixes the category order of the tasks.
            @Override
            public Observable<Map.Entry<RouteMultiBean, Boolean>> call(List<Map.Entry<RouteMultiBean, Boolean>> entryList) {
                //图路径循环
                return Observable.from(graphPathBeenMap.entrySet());
            }
        }).filter(getPredicate()).doOnNext(new Action1<Map.Entry<RouteMultiBean, Boolean>>() {
            @Override
            public void call(Map.Entry<RouteMultiBean, Boolean> graphPathBeanBooleanEntry) {
                // Same as the group stage, but keyed on the first path, so a ticked graph path
                // needs a non-empty path list.
                JsonObject jsonObject = model.getSaveJsonObject("PlayGraphPathTask",
                        graphPathBeanBooleanEntry.getKey().getName(), graphPathBeanBooleanEntry.getKey().getPaths()
                                .get(0).getName());
                executeQueueSaveBean.getTasks()
                        .add(createExecuteSaveBean(jsonObject, "PlayGraphPathTask", graphPathBeanBooleanEntry
                                .getKey().getCoverageArea()));
            }
        }).toList().flatMap(new Func1<List<Map.Entry<RouteMultiBean, Boolean>>, Observable<Map.Entry<RoutePathListBean, Boolean>>>() {

            @Override
            public Observable<Map.Entry<RoutePathListBean, Boolean>> call(List<Map.Entry<RouteMultiBean, Boolean>> entryList) {
                return Observable.from(routePathBeenMap.entrySet());
            }
        }).filter(getPredicate()).doOnNext(new Action1<Map.Entry<RoutePathListBean, Boolean>>() {
            @Override
            public void call(Map.Entry<RoutePathListBean, Boolean> routePathBeanBooleanEntry) {
                // Route paths of type 1 become PlayAreaPathTask and every other type becomes
                // PlayPathTask.
                if (routePathBeanBooleanEntry.getKey().getType() == 1) {

                    JsonObject jsonObject = model.getSaveJsonObject("PlayAreaPathTask",
                            routePathBeanBooleanEntry.getKey().getName(), "");
                    executeQueueSaveBean.getTasks()
                            .add(createExecuteSaveBean(jsonObject, "PlayAreaPathTask", routePathBeanBooleanEntry
                                    .getKey().getCoverageArea()));
                } else {
                    JsonObject jsonObject = model.getSaveJsonObject("PlayPathTask",
                            routePathBeanBooleanEntry.getKey().getName(), "");
                    executeQueueSaveBean.getTasks()
                            .add(createExecuteSaveBean(jsonObject, "PlayPathTask", routePathBeanBooleanEntry
                                    .getKey().getCoverageArea()));
                }
            }
        }).toList().flatMap(new Func1<List<Map.Entry<RoutePathListBean, Boolean>>, Observable<Map.Entry<PositionListBean,
                Boolean>>>() {
            @Override
            public Observable<Map.Entry<PositionListBean, Boolean>> call(List<Map.Entry<RoutePathListBean, Boolean>> entryList) {
                //点循环
                return Observable.from(positionListBeenMap.entrySet());
            }
        }).filter(getPredicate()).doOnNext(new Action1<Map.Entry<PositionListBean, Boolean>>() {
            @Override
            public void call(Map.Entry<PositionListBean, Boolean> positionListBooleanEntry) {
                JsonObject jsonObject = model.getSaveJsonObject("NavigationTask",
                        positionListBooleanEntry.getKey().getName(), "");
                // Passes 0 as the coverage area, which createExecuteSaveBean ignores for
                // NavigationTask anyway.
                executeQueueSaveBean.getTasks()
                        .add(createExecuteSaveBean(jsonObject, "NavigationTask", 0));
            }
        }).toList().flatMap(new Func1<List<Map.Entry<PositionListBean, Boolean>>, Observable<Map.Entry<RealTimeAutoCover,
                Boolean>>>() {
            @Override
            public Observable<Map.Entry<RealTimeAutoCover, Boolean>> call(List<Map.Entry<PositionListBean, Boolean>> entryList) {
                //　实时循环
                return Observable.from(realTimeAutoCoverBooleanMap.entrySet());
            }
        }).filter(getPredicate()).doOnNext(new Action1<Map.Entry<RealTimeAutoCover, Boolean>>() {
            @Override
            public void call(Map.Entry<RealTimeAutoCover, Boolean> cover) {
                // Passes the cover name as both the second and the third argument of
                // getSaveJsonObject.
                JsonObject jsonObject = model.getSaveJsonObject("PlayDynamicPathTask",
                        cover.getKey().getName(), cover.getKey().getName());
                executeQueueSaveBean.getTasks()
                        .add(createExecuteSaveBean(jsonObject, "PlayDynamicPathTask", cover.getKey().getCoverageArea()));
            }
        }).toList().flatMap(new Func1<List<Map.Entry<RealTimeAutoCover, Boolean>>, Observable<Map.Entry<RealTimeAutoCover,
                Boolean>>>() {
            @Override
            public Observable<Map.Entry<RealTimeAutoCover, Boolean>> call(List<Map.Entry<RealTimeAutoCover, Boolean>> entryList) {
                //巡检循环
                return Observable.from(inspectionBooleanMap.entrySet());
            }
        }).filter(getPredicate()).doOnNext(new Action1<Map.Entry<RealTimeAutoCover, Boolean>>() {
            @Override
            public void call(Map.Entry<RealTimeAutoCover, Boolean> cover) {
                // Every ticked entry of the inspection map becomes a PlayInspectPathTask here,
                // whatever its type field holds.
                JsonObject jsonObject = model.getSaveJsonObject("PlayInspectPathTask",
                        cover.getKey().getName(), cover.getKey().getName());
                executeQueueSaveBean.getTasks()
                        .add(createExecuteSaveBean(jsonObject, "PlayInspectPathTask", cover.getKey().getCoverageArea()));
            }
        }).toList().flatMap(new Func1<List<Map.Entry<RealTimeAutoCover, Boolean>>, Observable<Map.Entry<OfflineAutoCover,
                Boolean>>>() {
            @Override
            public Observable<Map.Entry<OfflineAutoCover, Boolean>> call(List<Map.Entry<RealTimeAutoCover, Boolean>> entryList) {
                //离线循环
                return Observable.from(offlineBooleanMap.entrySet());
            }
        }).filter(getPredicate()).doOnNext(new Action1<Map.Entry<OfflineAutoCover, Boolean>>() {
            @Override
            public void call(Map.Entry<OfflineAutoCover, Boolean> cover) {
                JsonObject jsonObject = model.getSaveJsonObject("PlayOfflinePathTask",
                        cover.getKey().getName(), cover.getKey().getName());
                executeQueueSaveBean.getTasks()
                        .add(createExecuteSaveBean(jsonObject, "PlayOfflinePathTask", cover.getKey().getCoverageArea()));
            }
        }).toList().subscribe(new Action1<List<Map.Entry<OfflineAutoCover, Boolean>>>() {
            @Override
            public void call(List<Map.Entry<OfflineAutoCover, Boolean>> entries) {
                // Runs once, after all stages, with tasks grouped in category order. Within one
                // category the order is HashMap iteration order, not tick order. For example,
                // ticking point P and then graph path G gives G before P.
                model.segmentationExecuteQueueList(executeQueueSaveBean.getTasks(),
                        (stringList, executeQueueBean, signList, graphList, pathList, fourWayList, naviList, dynamicList) -> {
                            mView.setExecuteQueueBean(stringList, signList, executeQueueBean, pathList, fourWayList,
                                    naviList, dynamicList);
                            if (mView == null) return;
                            mView.dismissDialog();
                        });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // An exception thrown in any stage's doOnNext or flatMap is routed here and is
                // only printed.
                throwable.printStackTrace();
            }
        }, new Action0() {
            @Override
            public void call() {
                // Completion follows onNext on the same thread, so it runs after the model call
                // has returned.
                mView.dismissDialog();
            }
        });
    }

    /**
     * Wraps a task JSON with a type label. Both refreshSelect and select build every queue entry
     * through this method.
     */
    private ExecuteQueueBean createExecuteSaveBean(JsonObject obj, String type, double coverArea) {
        ExecuteQueueBean executeQueueBean = new ExecuteQueueBean();
        executeQueueBean.setType(type);
        executeQueueBean.setJsonObject(obj);
        // Navigation tasks carry no coverage area
        if (!type.equals("NavigationTask")) {
            executeQueueBean.setCoverageArea(coverArea);
        }
        return executeQueueBean;
    }

    /**
     * Uses each entry's Boolean value as the filter result, so only ticked items pass. The
     * wildcard cast lets one predicate serve every map's entry type.
     */
    @NonNull
    private Func1<? super Map.Entry<?, Boolean>, Boolean> getPredicate() {
        return (Func1<Map.Entry<?, Boolean>, Boolean>) Map.Entry :: getValue;
    }

    @Override
    protected void initRealTimeAutoCoverAdapter() {
        realTimeAutoCoverAdapter = new CommonAdapter<RealTimeAutoCover>((Context) mView, R.layout
                .item_execute_queue_list_hor_multi_selector, realTimeAutoCovers) {

            @Override
            public void convert(GsViewHolder holder, RealTimeAutoCover cover) {
                // Clearing the listener before setChecked means rebinding a recycled row cannot
                // fire the previous item's listener, which would write stale state and rerun
                // refreshSelect.
                holder.setOnCheckedChangeListener(R.id.cb_item_execute_list_hor_select, null);
                holder.setText(R.id.tv_item_execute_list_hor_name, cover.getName());
                holder.setChecked(R.id.cb_item_execute_list_hor_select, realTimeAutoCoverBooleanMap.get(cover));
                // notifyDataSetChanged inside this callback rebinds the rows, and the null
                // listener at the top of convert stops that rebinding from triggering this
                // callback again.
                holder.setOnCheckedChangeListener(R.id.cb_item_execute_list_hor_select, (buttonView, isChecked) -> {
                    realTimeAutoCoverBooleanMap.put(cover, isChecked);
                    add2OrderListSaveBean(cover, cover.getName(), isChecked, "realtime");
                    realTimeAutoCoverAdapter.notifyDataSetChanged();
                    refreshSelect();
                });
            }
        };
        realTimeAutoCoverAdapter.setOnItemClickListener(new OnItemClickListener<RealTimeAutoCover>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, RealTimeAutoCover realTimeAutoCover, int position) {
                // A row click flips the stored flag, while the checkbox listener sets it directly.
                // After that, both take the same steps.
                boolean isSelect = !realTimeAutoCoverBooleanMap.get(realTimeAutoCover);
                realTimeAutoCoverBooleanMap.put(realTimeAutoCover, isSelect);
                add2OrderListSaveBean(realTimeAutoCover, realTimeAutoCover.getName(), isSelect, "realtime");
                realTimeAutoCoverAdapter.notifyDataSetChanged();
                refreshSelect();
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, RealTimeAutoCover realTimeAutoCover, int position) {
                return false;
            }
        });
    }

    @Override
    protected void initInspectionAdapter() {
        inspectionAdapter = new CommonAdapter<RealTimeAutoCover>((Context) mView, R.layout
                .item_execute_queue_list_hor_multi_selector, inspectionList) {

            @Override
            public void convert(GsViewHolder holder, RealTimeAutoCover cover) {
                // Uses the same rebinding guard as the real-time adapter.
                holder.setOnCheckedChangeListener(R.id.cb_item_execute_list_hor_select, null);
                holder.setText(R.id.tv_item_execute_list_hor_name, cover.getName());
                holder.setChecked(R.id.cb_item_execute_list_hor_select, inspectionBooleanMap.get(cover));
                holder.setOnCheckedChangeListener(R.id.cb_item_execute_list_hor_select, (buttonView, isChecked) -> {
                    inspectionBooleanMap.put(cover, isChecked);
                    // The inspection prefix keeps these order keys apart from real-time keys with
                    // the same name.
                    add2OrderListSaveBean(cover, cover.getName(), isChecked, "inspection");
                    inspectionAdapter.notifyDataSetChanged();
                    refreshSelect();
                });
            }
        };
        inspectionAdapter.setOnItemClickListener(new OnItemClickListener<RealTimeAutoCover>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, RealTimeAutoCover realTimeAutoCover, int position) {
                boolean isSelect = !inspectionBooleanMap.get(realTimeAutoCover);
                inspectionBooleanMap.put(realTimeAutoCover, isSelect);
                add2OrderListSaveBean(realTimeAutoCover, realTimeAutoCover.getName(), isSelect, "inspection");
                inspectionAdapter.notifyDataSetChanged();
                refreshSelect();
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, RealTimeAutoCover realTimeAutoCover, int position) {
                return false;
            }
        });
    }

    @Override
    protected void initOfflineAdapter() {
        offlineAdapter = new CommonAdapter<OfflineAutoCover>((Context) mView, R.layout
                .item_execute_queue_list_hor_multi_selector, offlineAutoCovers) {

            @Override
            public void convert(GsViewHolder holder, OfflineAutoCover cover) {
                // Uses the same rebinding guard as the real-time adapter.
                holder.setOnCheckedChangeListener(R.id.cb_item_execute_list_hor_select, null);
                holder.setText(R.id.tv_item_execute_list_hor_name, cover.getName());
                holder.setChecked(R.id.cb_item_execute_list_hor_select, offlineBooleanMap.get(cover));
                holder.setOnCheckedChangeListener(R.id.cb_item_execute_list_hor_select, (buttonView, isChecked) -> {
                    offlineBooleanMap.put(cover, isChecked);
                    add2OrderListSaveBean(cover, cover.getName(), isChecked, "offline");
                    offlineAdapter.notifyDataSetChanged();
                    refreshSelect();
                });
            }
        };
        offlineAdapter.setOnItemClickListener(new OnItemClickListener<OfflineAutoCover>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, OfflineAutoCover offlineAutoCover, int position) {
                boolean isSelect = !offlineBooleanMap.get(offlineAutoCover);
                offlineBooleanMap.put(offlineAutoCover, isSelect);
                add2OrderListSaveBean(offlineAutoCover, offlineAutoCover.getName(), isSelect, "offline");
                offlineAdapter.notifyDataSetChanged();
                refreshSelect();
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, OfflineAutoCover offlineAutoCover, int position) {
                return false;
            }
        });
    }

    @Override
    protected void initGraphPathAdapter() {
        // GraphPathAdapter binds the rows and wires the checkbox. Only row clicks are handled
        // here.
        graphPathAdapter = new GraphPathAdapter(this, (Context) mView, R.layout
                .item_execute_queue_list_hor_multi_selector, graphPathBeen);

        graphPathAdapter.setOnItemClickListener(new OnItemClickListener<RouteMultiBean>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, RouteMultiBean routeMultiBean, int position) {

                // Flips the flag stored in the map shared with GraphPathCheckedChangeListener, so
                // a row click and a checkbox change act on the same state.
                boolean isSelect = !graphPathBeenMap.get(routeMultiBean);
                graphPathBeenMap.put(routeMultiBean, isSelect);
                add2OrderListSaveBean(routeMultiBean, routeMultiBean.getName(), isSelect, "graph");
                graphPathAdapter.notifyDataSetChanged();
                refreshSelect();
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, RouteMultiBean graphPathBean, int position) {
                return false;
            }
        });
    }

    @Override
    protected void initPlayPathAdapter() {
        // RoutePathAdapter binds the rows and wires the checkbox. Only row clicks are handled
        // here.
        routePathAdapter = new RoutePathAdapter(this, (Context) mView, R.layout
                .item_execute_queue_list_hor_multi_selector, routePathBeen);
        routePathAdapter.setOnItemClickListener(new OnItemClickListener<RoutePathListBean>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, RoutePathListBean routePathListbean, int position) {
                // Flips the flag in the same routePathBeenMap that RoutePathCheckedChangeListener
                // writes.
                boolean isSelect = !routePathBeenMap.get(routePathListbean);
                routePathBeenMap.put(routePathListbean, isSelect);
                add2OrderListSaveBean(routePathListbean, routePathListbean.getName(), isSelect, "path");
                routePathAdapter.notifyDataSetChanged();
                refreshSelect();
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, RoutePathListBean poliPathListBean, int position) {
                return false;
            }
        });
    }

    @Override
    protected void initNavigationAdapter() {
        navigationAdapter = new CommonAdapter<PositionListBean>((Context) mView, R.layout
                .item_execute_queue_list_hor_multi_selector, positionListBeen) {

            @Override
            public void convert(GsViewHolder holder, PositionListBean positionListBean) {
                // Uses the same rebinding guard as the real-time adapter.
                holder.setOnCheckedChangeListener(R.id.cb_item_execute_list_hor_select, null);
                holder.setText(R.id.tv_item_execute_list_hor_name, positionListBean.getName());
                holder.setChecked(R.id.cb_item_execute_list_hor_select, positionListBeenMap.get(positionListBean));
                holder.setOnCheckedChangeListener(R.id.cb_item_execute_list_hor_select, (buttonView, isChecked) -> {
                    positionListBeenMap.put(positionListBean, isChecked);
                    add2OrderListSaveBean(positionListBean, positionListBean.getName(), isChecked, "point");
                    navigationAdapter.notifyDataSetChanged();
                    refreshSelect();
                });
            }
        };
        navigationAdapter.setOnItemClickListener(new OnItemClickListener<PositionListBean>() {

            @Override
            public void onItemClick(ViewGroup parent, View view, PositionListBean positionListBean, int position) {
                // Here the order entry is updated before the map, unlike the other handlers. Both
                // updates finish before refreshSelect, which reads only the map.
                boolean isSelect = !positionListBeenMap.get(positionListBean);
                add2OrderListSaveBean(positionListBean, positionListBean.getName(), isSelect, "point");
                positionListBeenMap.put(positionListBean, isSelect);
                navigationAdapter.notifyDataSetChanged();
                refreshSelect();
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, PositionListBean positionListBean, int position) {
                return false;
            }
        });
    }

    /**
     * The key is startStr, an underscore, then name. For example, ticking route path A stores
     * path_A. The LinkedHashMap keeps the order in which keys were first inserted. Two items with
     * the same prefix and name share one key, so the later one replaces the earlier one, and
     * unticking either removes the key.
     */
    final void add2OrderListSaveBean(Object object, String name, boolean isChecked, String startStr) {
        if (isChecked) {
            // Putting an existing key replaces its value but keeps its original position. A key
            // that was removed and then re-added moves to the end.
            orderListSaveBean.put(startStr + "_" + name, object);
        } else {
            orderListSaveBean.remove(startStr + "_" + name);
        }
    }

    @Override
    public void select() {
        // This local variable shadows the field, so the preview list built by refreshSelect is
        // left untouched.
        ExecuteQueueSaveBean executeQueueSaveBean = Observable.from(orderListSaveBean.entrySet())
                .map(entry -> {
                    Object object = entry.getValue();
                    // A graph bean with no path groups becomes PlayGraphPathTask on its first
                    // path. Otherwise it becomes the group task on its first group.
                    if (object instanceof RouteMultiBean) {
                        RouteMultiBean graphPathBean = (RouteMultiBean) object;
                        if (graphPathBean.getPathGroups().size() == 0) {
                            return createExecuteSaveBean(model.getSaveJsonObject("PlayGraphPathTask", graphPathBean.getName(), graphPathBean.getPaths().get(0).getName()), "PlayGraphPathTask", graphPathBean.getCoverageArea());
                        } else {
                            return createExecuteSaveBean(model.getSaveJsonObject("PlayGraphPathGroupTask", graphPathBean.getName(), graphPathBean.getPathGroups().get(0).getName()), "graph_path_group_name", graphPathBean.getCoverageArea());
                        }
                    } else if (object instanceof RoutePathListBean) {
                        RoutePathListBean routePathListbean = (RoutePathListBean) object;
                        // Uses the same type 1 split as refreshSelect.
                        if (routePathListbean.getType() == 1) {
                            return createExecuteSaveBean(model.getSaveJsonObject("PlayAreaPathTask", routePathListbean.getName(), ""), "PlayAreaPathTask", routePathListbean.getCoverageArea());
                        } else {
                            return createExecuteSaveBean(model.getSaveJsonObject("PlayPathTask", routePathListbean.getName(), ""), "PlayPathTask", routePathListbean.getCoverageArea());
                        }
                    } else if (object instanceof PositionListBean) {
                        return createExecuteSaveBean(model.getSaveJsonObject("NavigationTask", ((PositionListBean) object).getName(), ""), "NavigationTask", 0);
                    } else if (object instanceof RealTimeAutoCover) {
                        RealTimeAutoCover cover = (RealTimeAutoCover) object;
                        // A cover of type 6 becomes PlayInspectPathTask and any other type becomes
                        // PlayDynamicPathTask, whichever list it was ticked in.
                        if (cover.getType() == 6) {
                            return createExecuteSaveBean(model.getSaveJsonObject("PlayInspectPathTask",
                                    cover.getName(), ""), "PlayInspectPathTask", cover.getCoverageArea());
                        } else {
                            return createExecuteSaveBean(model.getSaveJsonObject("PlayDynamicPathTask",
                                    cover.getName(), ""), "PlayDynamicPathTask", cover.getCoverageArea());
                        }
                    } else if (object instanceof OfflineAutoCover) {
                        return createExecuteSaveBean(model.getSaveJsonObject("PlayOfflinePathTask",
                                ((OfflineAutoCover) object).getName(), ""), "PlayOfflinePathTask",
                                ((OfflineAutoCover) object).getCoverageArea());
                    }
                    // Objects of any other type map to null and are dropped by the filter that
                    // follows.
                    return null;
                }).filter(executeQueueBean -> executeQueueBean != null)
                .toList().map(new Func1<List<ExecuteQueueBean>, ExecuteQueueSaveBean>() {
                    // toList emits one list even when nothing is ticked, so an empty selection
                    // reaches the size check below as an empty task list.
                    @Override
                    public ExecuteQueueSaveBean call(List<ExecuteQueueBean> executeQueueBeen) {
                        ExecuteQueueSaveBean executeQueueSaveBean1 = new ExecuteQueueSaveBean();
                        executeQueueSaveBean1.setTasks(executeQueueBeen);
                        return executeQueueSaveBean1;
                    }
                }).toBlocking().firstOrDefault(new ExecuteQueueSaveBean());
        // With no ticked items, a toast is shown and the screen stays open.
        if (executeQueueSaveBean.getTasks() == null || executeQueueSaveBean.getTasks().size() == 0) {
            mView.showToast(mView.getStr(R.string.select_is_null));
        } else {
            // Posts the tasks in tick order under key 214, then closes the screen.
            RxBus.getDefault().post(214, executeQueueSaveBean);
            mView.finishActivity();
        }
    }
}
