/*
 * Builds tabbed lists of map items: points, recorded and drawn paths, real-time, inspection and
 * offline cover tasks. Nothing is built until the model signals through its subscriber. Then
 * initData pulls every list from the model, and initFragment creates one list fragment and adapter
 * per kind and hands the ordered tab map to the view. A click in any tab stores the item in
 * selectBean and may preview it on the view. select() later posts that item on RxBus under a code
 * chosen by its type and by the type string, then finishes the activity.
 */
package com.gs.gscontroler.taskexecute.presenterimpl;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;

import com.veldenia.commonutillib.base.GsCommSDK;
import com.veldenia.commonutillib.util.DhhKotlinKitKt;
import com.veldenia.gsservicesdkgenerate.OfflineAutoCover;
import com.veldenia.gsservicesdkgenerate.RealTimeAutoCover;
import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseFragment;
import com.gs.gscontroler.base.BaseListFragment;
import com.gs.gscontroler.base.BaseListFragment_;
import com.gs.gscontroler.base.BaseSubscriber;
import com.gs.gscontroler.bean.ExecuteQueueSaveBean;
import com.gs.gscontroler.bean.NewPathDataBean;
import com.gs.gscontroler.bean.PositionListBean;
import com.gs.gscontroler.bean.RouteMultiBean;
import com.gs.gscontroler.bean.RoutePathListBean;
import com.gs.gscontroler.taskexecute.modeImpl.ExecuteQueueModelImpl;
import com.gs.gscontroler.taskexecute.model.ExecuteQueueModel;
import com.gs.gscontroler.taskexecute.presenter.ExecuteQueueHorListPresenter;
import com.gs.gscontroler.taskexecute.view.ExecuteQueueHorListView;
import com.gs.gscontroler.util.RxBus;
import com.gs.gscontroler.view.recyclerview.CommonAdapter;
import com.gs.gscontroler.view.recyclerview.GsViewHolder;
import com.gs.gscontroler.view.recyclerview.OnItemClickListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class ExecuteQueueHorListPresenterImpl implements ExecuteQueueHorListPresenter {
    protected BaseListFragment navigationFragment;
    protected BaseListFragment routePathFragment;
    protected List<RouteMultiBean> graphPathGroupBeen;
    protected BaseListFragment graphPathFragment;
    protected BaseListFragment realTimeAutoCoverFragment;
    protected BaseListFragment inspectionFragment;
    protected BaseListFragment offlineFragment;
    /**
     * Maps tab title to fragment. LinkedHashMap keeps insertion order, so the order of the init
     * calls in initFragment is the tab order the view receives. Two tabs with the same title would
     * collapse into one entry.
     */
    protected Map<String, BaseFragment> baseListFragments = new LinkedHashMap<>();
    protected CommonAdapter<RealTimeAutoCover> inspectionAdapter;
    protected List<RealTimeAutoCover> inspectionList;

    protected CommonAdapter<PositionListBean> navigationAdapter;
    protected List<PositionListBean> positionListBeen;
    protected CommonAdapter<RoutePathListBean> routePathAdapter;
    protected CommonAdapter<RouteMultiBean> graphPathAdapter;
    protected List<RouteMultiBean> graphPathBeen;

    protected CommonAdapter<RealTimeAutoCover> realTimeAutoCoverAdapter;
    protected List<RealTimeAutoCover> realTimeAutoCovers;
    protected CommonAdapter<OfflineAutoCover> offlineAdapter;
    protected List<OfflineAutoCover> offlineAutoCovers;

    protected List<RoutePathListBean> routePathBeen;
    protected ExecuteQueueHorListView mView;
    protected ExecuteQueueModel model;
    protected String mapName;

    /**
     * Compared with "executelist_add" in select(). A null passed to the constructor makes that
     * comparison throw NullPointerException once an item is selected.
     */
    protected String type = "";
    /**
     * Read only while initFragment runs. A value of 1 leaves out the drawn path, real-time cover
     * and offline cover tabs; the default 0 keeps them.
     */
    private int cleanCategory;

    public ExecuteQueueHorListPresenterImpl(ExecuteQueueHorListView view, String mapName, String type) {
        this.mView = view;
        // Shown before the model is created, so it covers the load that ends in onNext below.
        mView.showLoadingDialog(false);
        this.mapName = mapName;
        this.type = type;
        // The model reports through this subscriber. Lists and tabs are built only inside onNext,
        // so the view shows no tabs until the model delivers its value.
        model = new ExecuteQueueModelImpl(mapName, new BaseSubscriber<String>(mView) {
            @Override
            public void onNext(String save) {
                // A null value asks the view to finish the activity; initData and initFragment
                // still run after this call.
                if (save == null) view.finishActivity();
                initData();
                initFragment();
            }
        });
    }


    @Override
    public void setCleanCategory(int category) {
        this.cleanCategory = category;
    }

    protected void initData() {
        // Each list is later passed to its adapter in the matching init method, so these calls
        // must come before initFragment.
        positionListBeen = model.getPositionListBeen();
        routePathBeen = model.getRoutePathListBeen();

        graphPathBeen = model.getPathListAndGroup();
        graphPathGroupBeen = model.getPathGroupListOnly();
        realTimeAutoCovers = model.getRealTimeAutoCover();
        inspectionList = model.getInspectionTask();
        offlineAutoCovers = model.getOfflineAutoCover();
    }

    protected void initFragment() {
        navigationFragment = new BaseListFragment_();
        navigationFragment.setFragmentName(mView.getStr(R.string.record_point));
        routePathFragment = new BaseListFragment_();
        routePathFragment.setFragmentName(mView.getStr(R.string.teaching_path));
        graphPathFragment = new BaseListFragment_();
        graphPathFragment.setFragmentName(mView.getStr(R.string.manual_draw_path_task));
        realTimeAutoCoverFragment = new BaseListFragment_();
        realTimeAutoCoverFragment.setFragmentName(mView.getStr(R.string.real_time_auto_cover));

        // The inspection fragment is created only when the SDK reports inspect work mode.
        // initInspectionFragment checks the same flag before using the fragment.
        if (GsCommSDK.INSTANCE.isSupportWorkModeOfInspectEnable()) {
            inspectionFragment = new BaseListFragment_();
            inspectionFragment.setFragmentName(mView.getStr(R.string.gc_inspection_task));
        }

        offlineFragment = new BaseListFragment_();
        offlineFragment.setFragmentName(DhhKotlinKitKt.getStr(R.string.gc_offline_cover_title));

        SparseBooleanArray supportConfigArray = new SparseBooleanArray();
        supportConfigArray.put(1, true);
        supportConfigArray.put(2, true);
        supportConfigArray.put(3, true);
        supportConfigArray.put(7, true);

        // Call order fixes the tab order: navigation, recorded path, drawn path, real-time cover,
        // inspection, offline cover. Each tab is added only if its own condition holds.
        initNavigationFragment();
        initPlayPathFragment();
        organizeGraphPathFragment();
        organizeAddRealTimeAutoCoverFragment();
        initInspectionFragment();
        initOfflineFragment();
        mView.setFragmentList(baseListFragments);

    }

    /**
     * cleanCategory 为 1 时不显示实时全覆盖
     */
    private void organizeAddRealTimeAutoCoverFragment() {
        if (cleanCategory != 1) initRealTimeAutoCoverFragment();
    }

    /**
     * cleanCategory 为 1 时不显示绘图路径任务
     */
    private void organizeGraphPathFragment() {
        if (cleanCategory != 1) {
            initGraphPathFragment();
        }
    }

    /**
     * The map key is the same string as the fragment name, so the tab title matches the fragment.
     */
    protected void initRealTimeAutoCoverFragment() {
        initRealTimeAutoCoverAdapter();
        realTimeAutoCoverFragment.setAdapter(realTimeAutoCoverAdapter);
        baseListFragments.put(mView.getStr(R.string.real_time_auto_cover), realTimeAutoCoverFragment);
    }

    protected void initRealTimeAutoCoverAdapter() {
        // Casting mView to Context requires the view implementation to be a Context; otherwise a
        // ClassCastException is thrown here.
        realTimeAutoCoverAdapter = new CommonAdapter<RealTimeAutoCover>((Context) mView, R.layout.item_execute_queue_list_hor, realTimeAutoCovers) {
            @Override
            public void convert(GsViewHolder holder, RealTimeAutoCover realTimeAutoCover) {
                holder.setImageResource(R.id.iv_item_execute_list_hor_icon, R.drawable.gaussian_task_queue);
                holder.setText(R.id.tv_item_execute_list_hor_name, realTimeAutoCover.getName());
            }
        };

        realTimeAutoCoverAdapter.setOnItemClickListener(new OnItemClickListener<RealTimeAutoCover>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, RealTimeAutoCover realTimeAutoCover, int position) {
                // The view receives the choice as a new one-element list built from selectBean;
                // for example, clicking task "A" passes [A].
                selectBean = realTimeAutoCover;
                ArrayList<RealTimeAutoCover> list = new ArrayList<>();
                list.add((RealTimeAutoCover) selectBean);
                mView.setRealTimeAutoCover(list);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, RealTimeAutoCover realTimeAutoCover, int position) {
                return false;
            }
        });
    }

    protected void initInspectionFragment() {
        // Returns before building the adapter when inspect mode is off, which matches initFragment
        // leaving inspectionFragment unset in that case.
        if (!GsCommSDK.INSTANCE.isSupportWorkModeOfInspectEnable()) return;
        initInspectionAdapter();

        // Robot75 不显示巡检任务入口
        if (GsCommSDK.INSTANCE.getRobotType() != GsCommSDK.RobotType.Robot75) {
            inspectionFragment.setAdapter(inspectionAdapter);
            baseListFragments.put(mView.getStr(R.string.gc_inspection_task), inspectionFragment);
        }
    }

    protected void initInspectionAdapter() {
        inspectionAdapter = new CommonAdapter<RealTimeAutoCover>((Context) mView, R.layout.item_execute_queue_list_hor, inspectionList) {
            @Override
            public void convert(GsViewHolder holder, RealTimeAutoCover realTimeAutoCover) {
                holder.setImageResource(R.id.iv_item_execute_list_hor_icon, R.drawable.gaussian_task_queue);
                holder.setText(R.id.tv_item_execute_list_hor_name, realTimeAutoCover.getName());
            }
        };

        inspectionAdapter.setOnItemClickListener(new OnItemClickListener<RealTimeAutoCover>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, RealTimeAutoCover realTimeAutoCover, int position) {
                // Previews the single task directly; unlike the real-time tab, no list is built.
                selectBean = realTimeAutoCover;
                mView.setInspectionTask(realTimeAutoCover);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, RealTimeAutoCover realTimeAutoCover, int position) {
                return false;
            }
        });
    }

    protected void initOfflineFragment() {
        // The adapter is built in every case, but the tab is added only when cleanCategory is not
        // 1.
        initOfflineAdapter();
        if (cleanCategory != 1) {
            offlineFragment.setAdapter(offlineAdapter);
            baseListFragments.put(DhhKotlinKitKt.getStr(R.string.gc_offline_cover_title), offlineFragment);
        }

    }

    protected void initOfflineAdapter() {
        offlineAdapter = new CommonAdapter<OfflineAutoCover>((Context) mView, R.layout.item_execute_queue_list_hor, offlineAutoCovers) {
            @Override
            public void convert(GsViewHolder holder, OfflineAutoCover offlineAutoCover) {
                holder.setImageResource(R.id.iv_item_execute_list_hor_icon, R.drawable.gaussian_task_queue);
                holder.setText(R.id.tv_item_execute_list_hor_name, offlineAutoCover.getName());
            }
        };

        offlineAdapter.setOnItemClickListener(new OnItemClickListener<OfflineAutoCover>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, OfflineAutoCover offlineAutoCover, int position) {
                // Only records the choice; the view gets no preview for an offline cover.
                selectBean = offlineAutoCover;
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, OfflineAutoCover offlineAutoCover, int position) {
                return false;
            }
        });

    }

    private void initGraphPathFragment() {
        initGraphPathAdapter();
        graphPathFragment.setAdapter(graphPathAdapter);
        baseListFragments.put(mView.getStr(R.string.sketch_path), graphPathFragment);
    }

    protected void initGraphPathAdapter() {
        graphPathAdapter = new CommonAdapter<RouteMultiBean>((Context) mView, R.layout.item_execute_queue_list_hor, graphPathBeen) {
            @Override
            public void convert(GsViewHolder holder, RouteMultiBean routeMultiBean) {
                holder.setImageResource(R.id.iv_item_execute_list_hor_icon, R.drawable.gaussian_graph_path);
                // Shows the group name and the first path name. For example, name "Zone" with
                // first path "Loop1" reads "Zone:Loop1". A RouteMultiBean with an empty path list
                // throws IndexOutOfBoundsException here.
                holder.setText(R.id.tv_item_execute_list_hor_name, routeMultiBean.getName() + ":" + routeMultiBean.getPaths().get(0).getName());
            }
        };
        graphPathAdapter.setOnItemClickListener(new OnItemClickListener<RouteMultiBean>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, RouteMultiBean routeMultiBean, int position) {
                selectBean = routeMultiBean;
                mView.setGraphPathBean(routeMultiBean);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, RouteMultiBean routeMultiBean, int position) {
                return false;
            }
        });
    }

    private void initPlayPathFragment() {
        initPlayPathAdapter();
        routePathFragment.setAdapter(routePathAdapter);
        baseListFragments.put(mView.getStr(R.string.recorded_path), routePathFragment);
    }

    protected void initPlayPathAdapter() {
        routePathAdapter = new CommonAdapter<RoutePathListBean>((Context) mView, R.layout.item_execute_queue_list_hor, routePathBeen) {
            @Override
            public void convert(GsViewHolder holder, RoutePathListBean routePathListBean) {
                holder.setImageResource(R.id.iv_item_execute_list_hor_icon, R.drawable.gaussian_follow_path);
                holder.setText(R.id.tv_item_execute_list_hor_name, routePathListBean.getName());
            }
        };

        routePathAdapter.setOnItemClickListener(new OnItemClickListener<RoutePathListBean>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, RoutePathListBean routePathListBean, int position) {
                // selectBean is set before the fetch, so select() can post the item even before
                // the path data arrives; the loading dialog covers the request.
                mView.showLoadingDialog(false);
                selectBean = routePathListBean;
                // Fetches path data by the clicked name. A null result sends no preview, while
                // selectBean still holds the clicked item.
                model.getNewPathDataBean(routePathListBean.getName()).subscribe(new BaseSubscriber<NewPathDataBean>(mView) {
                    @Override
                    public void onNext(NewPathDataBean newPathDataBean) {
                        if (newPathDataBean != null) {
                            // model.getDrawRecordPath converts the fetched data into the drawn
                            // path the view previews, and the clicked bean is sent along with it.
                            ExecuteQueueHorListPresenterImpl.this.mView.setPathBean(model.getDrawRecordPath(newPathDataBean), routePathListBean);
                        }
                    }
                });
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, RoutePathListBean bean, int position) {
                return false;
            }
        });

    }

    private void initNavigationFragment() {
        initNavigationAdapter();
        navigationFragment.setAdapter(navigationAdapter);
        baseListFragments.put(mView.getStr(R.string.navigation_to_point), navigationFragment);
    }

    protected void initNavigationAdapter() {
        navigationAdapter = new CommonAdapter<PositionListBean>((Context) mView, R.layout.item_execute_queue_list_hor, positionListBeen) {
            @Override
            public void convert(GsViewHolder holder, PositionListBean positionListBean) {
                holder.setImageResource(R.id.iv_item_execute_list_hor_icon, R.drawable.gaussian_navigation);
                holder.setText(R.id.tv_item_execute_list_hor_name, positionListBean.getName());
            }
        };

        navigationAdapter.setOnItemClickListener(new OnItemClickListener<PositionListBean>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, PositionListBean positionListBean, int position) {
                // The view preview and selectBean are both updated on the same click, so a later
                // select() posts this point.
                mView.setNavigation(positionListBean);
                selectBean = positionListBean;
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, PositionListBean positionListBean, int position) {
                return false;
            }
        });
    }

    /**
     * Holds the last item clicked in any tab and is shared by every adapter listener. It stays
     * null until the first click; in that case select() does nothing and the activity stays open.
     */
    protected Object selectBean;

    @Override
    public void onDestory() {
        // After this call mView is null. select() and every click handler dereference mView, so
        // none of them may run afterward.
        model.onDestroy();
        mView = null;
    }

    @Override
    public void setData(String back, Subscriber subscriber) {

    }

    @Override
    public void select() {
        if (selectBean != null) {
            // Codes depend on item type: a point posts 200 or 205, a recorded path 201 or 206, a
            // drawn path 202 or 207. The first code of each pair is used only when type is
            // "executelist_add", which also shows a success toast.
            if (selectBean instanceof PositionListBean) {
                if (type.equals("executelist_add")) {
                    RxBus.getDefault().post(200, selectBean);
                    mView.showToast(mView.getStr(R.string.add_execute_success));
                } else {
                    RxBus.getDefault().post(205, selectBean);
                }
            } else if (selectBean instanceof RoutePathListBean) {
                if (type.equals("executelist_add")) {
                    RxBus.getDefault().post(201, selectBean);
                    mView.showToast(mView.getStr(R.string.add_execute_success));
                } else {
                    RxBus.getDefault().post(206, selectBean);
                }
            } else if (selectBean instanceof RouteMultiBean) {
                // A RouteMultiBean with any path groups posts 208 whatever the type, with no
                // toast. For example, one with two groups and type "executelist_add" still posts
                // 208.
                if ((((RouteMultiBean) selectBean).getPathGroups().size() > 0)) {
                    RxBus.getDefault().post(208, selectBean);
                } else {
                    if (type.equals("executelist_add")) {
                        RxBus.getDefault().post(202, selectBean);
                        mView.showToast(mView.getStr(R.string.add_execute_success));
                    } else {
                        RxBus.getDefault().post(207, selectBean);
                    }
                }
            } else if (selectBean instanceof ExecuteQueueSaveBean) {
                RxBus.getDefault().post(204, selectBean);
            } else {
                // Any other stored type shows the status error toast, and the activity still
                // finishes below.
                mView.showToast(mView.getStr(R.string.status_error));
            }
            // Runs after every branch, so any non-null selection closes the screen, including the
            // error case.
            mView.finishActivity();
        }
    }
}
