/*
 * A side drawer that lists map layers in an expandable list and turns each layer on or off on a
 * bound GsImageView. bindGsMap passes the map name to setMapName, which builds an
 * ExecuteQueueModelImpl whose subscriber calls initData on success or error. initData fills datas
 * with groups tagged by type codes 0 to 9, and the adapter's checkbox listeners switch on those
 * codes to push changes to gsMap. An RxBus subscription appends real-time cover entries as they
 * arrive, show, hide and toggle slide the drawer, and initData reads gsMap, so the map must be
 * bound before data loads.
 */
package com.gs.gscontroler.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldenia.commonutillib.util.ENUnitAdapterKt;
import com.veldenia.commonutillib.util.ScreenCompatKt;
import com.veldenia.gsservicesdkgenerate.GridPosition;
import com.veldenia.gsservicesdkgenerate.RealTimeAutoCover;
import com.veldenia.map.OfflineCoverPathView;
import com.veldenia.map.WorkstationWaitView;
import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseSubscriber;
import com.gs.gscontroler.base.BaseView;
import com.gs.gscontroler.base.MainApplication;
import com.gs.gscontroler.bean.CommBean;
import com.gs.gscontroler.bean.OfflineAutoCoverCable;
import com.gs.gscontroler.bean.PathBean;
import com.gs.gscontroler.bean.PositionListBean;
import com.gs.gscontroler.bean.RealTimeAutoCoverCable;
import com.gs.gscontroler.bean.RouteMultiBean;
import com.gs.gscontroler.bean.RoutePathListBean;
import com.gs.gscontroler.bean.RulerBean;
import com.gs.gscontroler.bean.VirType;
import com.gs.gscontroler.taskexecute.modeImpl.ExecuteQueueModelImpl;
import com.gs.gscontroler.util.ColorUtils;
import com.gs.gscontroler.util.KUtilsHelp;
import com.gs.gscontroler.util.RxBus;
import com.gs.gscontroler.view.expandablelistadapter.ExpandableListViewAdapter;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 描述：地图图层视图,拥有多种图层
 * <p>
 * 1.支持侧滑折叠显示
 * 2.扩展列表，显示多个图层
 */
public class MapLayerView extends LinearLayout {
    /**
     * Built once in initAdapter from the constructor; it renders datas, so every change to datas
     * or a child's checked state needs notifyDataSetChanged.
     */
    ExpandableListViewAdapter mAdapter;
    private ExpandableListView mExpandableListView;
    //是否已加载完地图数据
    private boolean initDataFlag = false;
    /**
     * Layer groups in display order. Each CommBean holds a title, a child list of Checkables and a
     * type code; groups are added conditionally, so a group's index is not its type. Only the
     * ruler group is known to sit at index 0.
     */
    ArrayList<CommBean<List<Checkable>>> datas = new ArrayList<>();
    GsImageView gsMap;
    List<PositionListBean> mPositionListBeanList;
    List<RoutePathListBean> mPathListBeanList;
    List<RouteMultiBean> mRouteMultiBeanList;
    private List<RealTimeAutoCoverCable> mRealTimeListBean;
    private List<OfflineAutoCoverCable> offlineAutoCoverList;
    ExecuteQueueModelImpl mModel;
    private RouteMultiBean allRouteMultiBean;


    /**
     * Last measured width, used for the hidden offset; it stays 0 until the first layout.
     */
    private int mWidth;//视图的宽度，用于show or hide判断
    private boolean isShow;//抽屉状态:hide or show
    /**
     * Written inside point loops, so it ends up holding the state applied to the last point
     * processed.
     */
    boolean isShowPosition = false;

    /**
     * Returns a callback that records the active obstacle type and checks the matching child in
     * the type-3 group. The recorded type is then kept checked when the parent is toggled and its
     * row is made unclickable. Before initData, or without a type-3 group, only mCurrentVirType is
     * stored.
     */
    public Action1<Integer> syncVirType() {
        return integer -> {
            mCurrentVirType = integer;
            if (datas.size() < 1)
                return;
            CommBean bean = null;
            for (CommBean<List<Checkable>> d : datas) {
                if (d.getType() == 3) {
                    bean = d;
                    break;
                }
            }
            if (bean == null)
                return;
            List<Checkable> virType = (List<Checkable>) bean.getData();
            for (Checkable v : virType) {
                VirType type = (VirType) v;
                if (type.typeCode == integer) {
                    type.setChecked(true);
                    // The loop breaks after the first matching type code, so the list is refreshed
                    // at most once.
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }

        };
    }

    public void refreshList() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Checking shows only points whose own child checkbox is set, while unchecking removes every
     * point by name. The list is the one built by initData.
     */
    public void setShowPoints(boolean isChecked) {


        for (PositionListBean data : mPositionListBeanList) {
            if (isChecked && data.isChecked()) {
                isShowPosition = true;
                gsMap.addPoint(data);
            } else {
                isShowPosition = false;
                gsMap.removePositionView(data.getName());
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    public MapLayerView(Context context) {
        super(context);
        initView();
    }

    public MapLayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MapLayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Skipped in the layout editor because inflation and the bus calls need the running app.
     */
    private void initView() {
        if (isInEditMode()) {
            return;
        }
        inflate(getContext(), R.layout.layout_maplayer_view, this);
        mExpandableListView = (ExpandableListView) findViewById(R.id.elv_maplayer_list);
        findViewById(R.id.ivClose).setOnClickListener(v -> toggle());

        //增加实时自动覆盖更新操作
        RxBus.getDefault().toObservable(111, RealTimeAutoCover.class)
                .compose(RxLifecycleAndroid.bindView(this))
                .subscribe(o -> {
                    // Events that arrive before initData are dropped because mRealTimeListBean is
                    // still null then.
                    if (o instanceof RealTimeAutoCover && mRealTimeListBean != null) {
                        RealTimeAutoCover rxRealTimeAutoCover = o;

                        // Wraps the bus event as a list child and marks it checked, so the redraw
                        // below includes it together with every other checked entry.
                        RealTimeAutoCoverCable realTimeAutoCover = new RealTimeAutoCoverCable(rxRealTimeAutoCover.getAreaPoints(), rxRealTimeAutoCover.getDrawType(),
                                rxRealTimeAutoCover.getKeyPoint(), rxRealTimeAutoCover.getMapName(), rxRealTimeAutoCover.getName(),
                                rxRealTimeAutoCover.getRectangleAngle());

                        realTimeAutoCover.setChecked(true);

                        mRealTimeListBean.add(realTimeAutoCover);

                        showRealTimeView();

                        if (mAdapter != null)
                            mAdapter.notifyDataSetChanged();
                    }
                });
        // Must follow the inflate above because the adapter is attached to mExpandableListView.
        initAdapter();
    }


    /**
     * While the drawer is open, the parent is asked not to intercept touches, so scrolls and taps
     * reach the list. When it is closed, the parent may take them again.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        getParent().requestDisallowInterceptTouchEvent(isShow);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Wait-point paths are loaded by the map name stored in setMapName; unchecking clears the
     * whole wait layer.
     */
    final void showWaitPoints(boolean isChecked) {
        if (isChecked) {
            gsMap.getLayerLayout().getLayer(WorkstationWaitView.class).addWaitPointPath(mapName);
        } else {
            gsMap.getLayerLayout().getLayer(WorkstationWaitView.class).clear();
        }
    }

    /**
     * -1 means no obstacle type has been synced yet, so no VirType child is locked.
     */
    int mCurrentVirType = -1;

    private void initAdapter() {


        /**
         * 设置扩展列表的设配器
         */
        mAdapter = new ExpandableListViewAdapter<Checkable>(R.layout.item_expandable_group, R.layout.item_expandable_group, datas) {
            @Override
            protected void convertGroupView(ViewHolder helper, CommBean<List<Checkable>> item, int groupPosition, boolean isExpanded) {
                // Read from datas by position, which is the same bean as item.
                int type = MapLayerView.this.datas.get(groupPosition).getType();
                ((TextView) helper.getView(R.id.tv_expanable_group_name)).setText(item.getName());
                CheckBox checkBox = (CheckBox) helper.getView(R.id.cb_expanable_group_box);
                //路径列表和自动覆盖不显示父节点选择框
                checkBox.setVisibility(type != 5 && type != 7 && type != 9 ? View.VISIBLE : View.GONE);
                // The old listener is removed before setChecked, so binding a recycled row does
                // not fire a previous row's handler or redraw layers.
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(item.isChecked());
                checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {

                    item.setChecked(isChecked);

                    //同步该层所有子项的选中状态
                    if (type != 0) {

                        for (Checkable checkable : item.getData()) {
                            // In the obstacle group the active type stays checked whatever the
                            // parent state. For example, with mCurrentVirType 6, unchecking the
                            // parent leaves type 6 checked and clears the rest.
                            if (type == 3) {
                                VirType temp = (VirType) checkable;
                                if (temp.typeCode == mCurrentVirType) {
                                    temp.setChecked(true);
                                } else {
                                    temp.setChecked(isChecked);
                                }
                            } else {
                                checkable.setChecked(isChecked);
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }


                    // Each case maps a group type code, as set in initData, to the matching map
                    // layer call.
                    switch (type) {

                        case 0://栅格标尺
                            gsMap.getRulerView().setShowRuler(isChecked);
                            break;
                        case 1:
                            //潜在障碍
                            gsMap.setShowLatentVirtual(isChecked);
                            break;
                        case 2://反射率地图
                            gsMap.setShowReflectivityMap(isChecked);
                            break;
                        case 3://虚拟障碍
                            // Turning the group on enables obstacle and mark drawing and resets
                            // shown types. Turning it off clears only the active type from the
                            // view and keeps mark drawing only when that type is 6.
                            if (isChecked) {
                                gsMap.setIsVirtualObstacle(true);
                                gsMap.setIsMarkView(true);
                                gsMap.getVirtualObstacleView().resetVirType();
                            } else {
                                //移除视图
                                gsMap.getVirtualObstacleView().clearShowType(mCurrentVirType);
                                //移除画三角形
                                gsMap.setIsMarkView(mCurrentVirType == 6);
                            }
                            break;
                        case 4://点位列表
                            // The group switch adds or removes every point, whatever the
                            // individual child state; the loop above has already set the children
                            // to match.
                            for (PositionListBean data : mPositionListBeanList) {
                                if (isChecked) {
                                    isShowPosition = true;
                                    gsMap.addPoint(data);
                                } else {
                                    isShowPosition = false;
                                    gsMap.removePositionView(data.getName());
                                }
                            }

                            //显示等待点
                            showWaitPoints(isChecked);
                            break;
                        case 5://路径列表
                            // Every path takes the group state, and then the checked set is
                            // reloaded and redrawn in one pass.
                            for (RoutePathListBean bean : mPathListBeanList) {
                                bean.setChecked(isChecked);
                            }
                            addCheckedPath();
                            break;
                        case 6://多路线图
                            if (isChecked) {
                                // The merged route is built from all beans and its Y values are
                                // flipped on the clone, as mapHeight minus y. With height 500, y
                                // 120 becomes 380.
                                RouteMultiBean newBean = mModel.createRouteMultiBean(mRouteMultiBeanList).clone();
                                for (RouteMultiBean.PointsBean pointsBean : newBean.getPoints()) {
                                    pointsBean.getGridPosition().setY(gsMap.getMapHeight() - pointsBean.getGridPosition().getY());
                                }
                                gsMap.setReferLayerGsRouteGraphData(newBean);
                            } else {
                                // An empty RouteMultiBean removes the drawn route graph.
                                gsMap.setReferLayerGsRouteGraphData(new RouteMultiBean());
                            }
                            break;
                        case 7://实时自动覆盖
                            if (isChecked) {
                                showRealTimeView();
                            } else {
                                // An empty list removes every real-time cover from the map.
                                gsMap.addRealTimeAutoCover(new ArrayList<>());
                            }

                            break;
                        case 8://地图类型
                            gsMap.setShowSemanticMap(isChecked);
                            break;
                        case 9:
                            showOfflineCover(isChecked);
                            break;
                    }
                });
            }

            @Override
            protected void convertChildView(ViewHolder helper, Checkable item, int groupPosition, int childPosition, boolean isLastChild) {
                TextView tvName = (TextView) helper.getView(R.id.tv_expanable_group_name);
                CheckBox ctb = (CheckBox) helper.getView(R.id.cb_expanable_group_box);

                // A default row click toggles the checkbox; the ruler branch below replaces it,
                // since its checkbox is hidden.
                helper.getRootView().setOnClickListener(v -> ctb.toggle());


                ctb.setOnCheckedChangeListener(null);
                //栅格标尺不显示选择框
                ctb.setVisibility(groupPosition == 0 ? View.GONE : View.VISIBLE);
                if (item instanceof RulerBean) {
                    String name = ((RulerBean) item).getName();
                    // The meter suffix is added before the unit adapter formats the label, so
                    // "0.5" is passed as "0.5m".
                    String unname = ENUnitAdapterKt.mUnit(name + "m");
                    tvName.setText(unname);
                    //设置显示分辨率
                    helper.getRootView().setOnClickListener(v -> {
                        Float value = Float.valueOf(name);
                        gsMap.getRulerView().setRESOLUTION((int) (value * gsMap.getRulerView().getMapResolution()));
                    });
                } else if (item instanceof VirType) {
                    VirType virType = (VirType) item;
                    tvName.setText(virType.name);

                    // Unlike the other branches, the listener is attached before setChecked. A
                    // recycled checkbox whose state differs therefore pushes the stored state to
                    // the obstacle view while binding.
                    ctb.setOnCheckedChangeListener((buttonView, isChecked) -> {
                        virType.setChecked(isChecked);
                        if (isChecked) {
                            gsMap.getVirtualObstacleView().addShowType(virType.typeCode);
                        } else {
                            gsMap.getVirtualObstacleView().removeShowType(virType.typeCode);
                        }
                        //移除画三角形
                        if (virType.typeCode == 6)
                            gsMap.setIsMarkView(isChecked);

                    });
                    ctb.setChecked(virType.isChecked());
                    // The synced obstacle type cannot be toggled from either the row or its
                    // checkbox.
                    helper.getRootView().setClickable(virType.typeCode != mCurrentVirType);
                    ctb.setClickable(virType.typeCode != mCurrentVirType);

                } else if (item instanceof PositionListBean) {
                    PositionListBean bean = (PositionListBean) item;
                    tvName.setText(bean.getName());
                    ctb.setChecked(bean.isSelected());
                    ctb.setOnCheckedChangeListener((buttonView, isChecked) -> {
                        bean.setChecked(isChecked);
                        if (isChecked) {
                            // The point is drawn with Y flipped against the map height, the same
                            // conversion used for routes.
                            gsMap.addPoint(bean.getGridX(), gsMap.getMapHeight() - bean.getGridY(), bean.getName(), ColorUtils.getPointColor(bean.getType()));
                        } else {
                            gsMap.removePositionView(bean.getName());
                        }
                    });
                } else if (item instanceof RoutePathListBean) {
                    RoutePathListBean bean = (RoutePathListBean) item;
                    tvName.setText(bean.getName());
                    ctb.setChecked(bean.isChecked());
                    ctb.setOnCheckedChangeListener((buttonView, isChecked) -> {
                        bean.setChecked(isChecked);
                        addCheckedPath();
                    });
                } else if (item instanceof RouteMultiBean) {
                    RouteMultiBean bean = (RouteMultiBean) item;
                    tvName.setText(bean.getName());
                    ctb.setChecked(bean.isChecked());
                    ctb.setOnCheckedChangeListener((buttonView, isChecked) -> {
                        bean.setChecked(isChecked);
                        gsMap.setGsRouteGraphShowView(true);
                        // Collects the currently checked route beans synchronously, so the merged
                        // graph reflects every selection, not just this row.
                        List<RouteMultiBean> routeMultiBeans = Observable.from(mRouteMultiBeanList)
                                .filter(RouteMultiBean::isChecked)
                                .toList()
                                .toBlocking()
                                .first();

                        // The merged graph gets the same Y flip on its clone before it replaces
                        // the drawn routes.
                        RouteMultiBean newBean = mModel.createRouteMultiBean(routeMultiBeans).clone();
                        for (RouteMultiBean.PointsBean pointsBean : newBean.getPoints()) {
                            pointsBean.getGridPosition().setY(gsMap.getMapHeight() - pointsBean.getGridPosition().getY());
                        }
                        gsMap.setReferLayerGsRouteGraphData(newBean);

                    });
                } else if (item instanceof RealTimeAutoCoverCable) {
                    RealTimeAutoCoverCable realTimeAutoCoverCable = (RealTimeAutoCoverCable) item;
                    tvName.setText(realTimeAutoCoverCable.getName());
                    ctb.setChecked(realTimeAutoCoverCable.isChecked());
                    ctb.setOnCheckedChangeListener((buttonView, isChecked) -> {
                        realTimeAutoCoverCable.setChecked(isChecked);
                        // All checked real-time covers are redrawn, so unchecking drops this entry
                        // from the next list.
                        showRealTimeView();

                    });
                } else if (item instanceof OfflineAutoCoverCable) {
                    OfflineAutoCoverCable offlineAutoCoverCable = (OfflineAutoCoverCable) item;
                    tvName.setText(offlineAutoCoverCable.getName());
                    ctb.setChecked(offlineAutoCoverCable.isChecked());
                    ctb.setOnCheckedChangeListener((buttonView, isChecked) -> {
                        offlineAutoCoverCable.setChecked(isChecked);
                        // Always redraws with show set to true; the filter there leaves out
                        // unchecked entries, so unchecking removes this cover.
                        showOfflineCover(true);
                    });
                }
            }
        };
        mExpandableListView.setAdapter(mAdapter);
    }

    /**
     * Reloads the polyline data of every checked route and sends the flattened result to the map
     * once. A loading dialog is shown only when the context is a BaseView; otherwise the
     * subscriber receives null.
     */
    final void addCheckedPath() {
        BaseView baseView = null;
        if (getContext() instanceof BaseView) {
            baseView = (BaseView) getContext();
            baseView.showLoadingDialog();
        }
        // concatMap keeps the paths in list order, and toList gathers all PathBeans into one
        // emission. With no route checked, an empty list is emitted, which clears the drawn paths.
        Observable.from(mPathListBeanList)
                .filter(new Func1<RoutePathListBean, Boolean>() {
                    @Override
                    public Boolean call(RoutePathListBean routePathListBean) {
                        return routePathListBean.isChecked();
                    }
                })
                .concatMap(new Func1<RoutePathListBean, Observable<PathBean>>() {
                    @Override
                    public Observable<PathBean> call(RoutePathListBean routePathListBean) {
                        return mModel.asyncGetPathData(routePathListBean.getName())
                                .observeOn(Schedulers.io())
                                .concatMap(new Func1<List<PathBean>, Observable<PathBean>>() {
                                    @Override
                                    public Observable<PathBean> call(List<PathBean> list) {
                                        return Observable.from(list);
                                    }
                                });
                    }
                })
                .toList()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<PathBean>>(baseView) {
                    @Override
                    public void onNext(List<PathBean> list) {
                        gsMap.setReferLayerPathViewData(list);
                    }
                });


    }

    /**
     * No scheduler is set, so this RxJava 2 chain runs at once on the calling thread. Each checked
     * child is converted back to a RealTimeAutoCover and the whole list replaces the map layer, so
     * an empty selection clears it.
     */
    final void showRealTimeView() {
        io.reactivex.Observable.fromIterable(mRealTimeListBean)
                .filter(realTimeAutoCoverCable -> realTimeAutoCoverCable.isChecked())
                .map(realTimeAutoCoverCable -> new RealTimeAutoCover(realTimeAutoCoverCable.getName(),
                        realTimeAutoCoverCable.getMapName(), realTimeAutoCoverCable.getKeyPoint(), realTimeAutoCoverCable.getDrawType(),
                        realTimeAutoCoverCable.getRectangleAngle(), realTimeAutoCoverCable.getAreaPoints()))
                .toList()
                .subscribe((realTimeList, throwable) -> {
                    gsMap.addRealTimeAutoCover(realTimeList);
                });
    }

    /**
     * Hiding passes an empty list to clear the offline cover layer. Showing sends only checked
     * entries that carry a cover, and skips null ones.
     */
    final void showOfflineCover(boolean isShow) {
        if (!isShow) {
            gsMap.getLayerLayout().getLayer(OfflineCoverPathView.class).appendOfflineCoverList(new ArrayList<>());
            return;
        }
        io.reactivex.Observable.fromIterable(offlineAutoCoverList)
                .filter(offlineAutoCoverCable -> offlineAutoCoverCable.isChecked() && offlineAutoCoverCable.getOfflineAutoCover() != null)
                .map(offlineAutoCoverCable -> offlineAutoCoverCable.getOfflineAutoCover())
                .toList()
                .subscribe((realTimeList, throwable) -> {
                    gsMap.getLayerLayout().getLayer(OfflineCoverPathView.class).appendOfflineCoverList(realTimeList);
                });
    }

    /**
     * Puts the drawer at the hidden offset, its own width plus a 16 pt gap to the left. With a
     * width of 300 px and a gap of 24 px this is -324.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (isInEditMode()) {
            return;
        }
        mWidth = w;
        ViewHelper.setTranslationX(this, -mWidth - ScreenCompatKt.pt2pxInt(16));
    }

    /**
     * Slides back to x 0 over 200 ms; isShow changes at once, before the animation ends.
     */
    public void show() {
        isShow = true;
        ViewPropertyAnimator.animate(this).translationX(0).setDuration(200).start();


    }

    /**
     * Uses the same offset as onSizeChanged, so it depends on mWidth having been measured.
     */
    public void hide() {
        isShow = false;
        ViewPropertyAnimator.animate(this).translationX(-mWidth - ScreenCompatKt.pt2pxInt(16)).setDuration(200).start();

    }

    /**
     * 描述：切换当前图层的显示或隐藏状态
     */

    public void toggle() {
        // Does nothing until initData has filled groups, so an empty drawer never opens. The new
        // state is posted after the flip.
        if (datas.size() == 0) {
            return;
        }


        if (isShow) {
            hide();
        } else {
            show();
        }
        //通知图层显示状态
        com.veldenia.commonutillib.rx.RxBus.post("MapLayerViewIsShow", isShow);
    }

    /**
     * The entry point for loading data: setMapName creates the model whose callback runs initData,
     * which reads this map's height.
     */
    public void bindGsMap(GsImageView gsMapView) {
        this.gsMap = gsMapView;
        setMapName(gsMap.getMapName());
    }

    private String mapName;


    /**
     * Only the first non-empty name is kept. An empty name leaves mapName empty, so a later call
     * can still set it, and the application's map name is used for the model meanwhile.
     */
    public void setMapName(String mapName) {
        if (!TextUtils.isEmpty(this.mapName)) {
            return;
        }
        this.mapName = mapName;
        final String map = TextUtils.isEmpty(mapName) ? MainApplication.getInstance().getMapName() : mapName;
        // initData runs on both success and error, so the drawer is built from whatever the model
        // holds even when loading fails.
        mModel = new ExecuteQueueModelImpl(map, new BaseSubscriber<String>() {
            @Override
            public void onNext(String s) {
                initData();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                initData();
            }
        });
    }


    public boolean isShowPosition() {
        return isShowPosition;
    }

    public List<PositionListBean> getPositionListBeen() {
        return mPositionListBeanList;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mModel.onDestroy();
    }

    /**
     * Rebuilds all groups from the model. datas is cleared first, so repeated loads replace the
     * groups instead of adding to them.
     */
    private void initData() {


        datas.clear();
        // Every filtered point starts checked, so turning the point group on shows them all.
        mPositionListBeanList = KUtilsHelp.filterPointsForMapLayerView(mModel.getPositionListBeen());
        for (int i = 0; i < mPositionListBeanList.size(); i++) {
            mPositionListBeanList.get(i).setChecked(true);
        }
        mPathListBeanList = mModel.getRoutePathListBeen();
        mRouteMultiBeanList = mModel.getRouteMultiBeen();

        // Converted synchronously through blockingGet. The key point is replaced by a zero
        // GridPosition, whereas live bus events keep their own key point.
        mRealTimeListBean = io.reactivex.Observable.fromIterable(mModel.getRealTimeAutoCover())
                .map(realTimeAutoCover -> new RealTimeAutoCoverCable(realTimeAutoCover.getAreaPoints(), realTimeAutoCover.getDrawType(),
                        new GridPosition(0, 0), realTimeAutoCover.getMapName(), realTimeAutoCover.getName(), realTimeAutoCover.getRectangleAngle()))
                .toList()
                .blockingGet();

        offlineAutoCoverList = io.reactivex.Observable.fromIterable(mModel.getOfflineAutoCover())
                .map(offlineAutoCover -> new OfflineAutoCoverCable(offlineAutoCover))
                .toList()
                .blockingGet();

        // The merged graph of all routes is built here with the same Y flip as the route handlers.
        allRouteMultiBean = mModel.createRouteMultiBean(mRouteMultiBeanList).clone();
        for (RouteMultiBean.PointsBean pointsBean : allRouteMultiBean.getPoints()) {
            pointsBean.getGridPosition().setY(gsMap.getMapHeight() - pointsBean.getGridPosition().getY());
        }

        //栅格标尺
        List<Checkable> rulerBeans = new ArrayList<>();
        // The ruler children are spacings in meters, and the ruler row handler turns these strings
        // into floats.
        rulerBeans.add(new RulerBean("0.2"));
        rulerBeans.add(new RulerBean("0.5"));
        rulerBeans.add(new RulerBean("1.0"));
        rulerBeans.add(new RulerBean("2.0"));
        rulerBeans.add(new RulerBean("3.0"));
        datas.add(new CommBean<>(getContext().getString(R.string.grid_layer), rulerBeans, 0));
        //潜在障碍
        datas.add(new CommBean<>(getContext().getString(R.string.latent_obstacle), new ArrayList<>(), false, 1));
        //反射率地图
        if (KUtilsHelp.INSTANCE.isRobot75() || mModel.hasIntensity()) {
            datas.add(new CommBean<>(getContext().getString(R.string.gc_str_reflectivity_map), new ArrayList<>(), false, 2));
        }

        //虚拟障碍
        List<Checkable> virTypes = new ArrayList<>();
        virTypes.add(new VirType(getContext().getString(R.string.gc_str_map_edit_ordinary_vir), 0));
        if (KUtilsHelp.INSTANCE.isRobotM()) {//虚拟N字特殊斜坡
            virTypes.add(new VirType(getContext().getString(R.string.mark_slope), 1));
        }

        if (KUtilsHelp.INSTANCE.isRobotM()) {//地毯
            virTypes.add(new VirType(getContext().getString(R.string.carpets_zone), 4));
        }
        if (KUtilsHelp.INSTANCE.isRobotM()) {//减速区
            virTypes.add(new VirType(getContext().getString(R.string.decelerations_zone), 6));
        }

        virTypes.add(new VirType(getContext().getString(R.string.high_light_area), 7));
        if (!KUtilsHelp.INSTANCE.isRobot75())//电梯区
            virTypes.add(new VirType(getContext().getString(R.string.elevator_area), 8));

        //鸣笛区
        if (KUtilsHelp.INSTANCE.isRobot75()) {
            virTypes.add(new VirType(getContext().getString(R.string.whistle_area), 11));

        }

        if (KUtilsHelp.INSTANCE.isRobot75()) {
            virTypes.add(new VirType(getContext().getString(R.string.gc_str_map_edit_special_vir), 401));
        }
        //无障碍
        if (KUtilsHelp.INSTANCE.isRobot75()) {
            virTypes.add(new VirType(getContext().getString(R.string.accessible_area), 9));
        }

        //门槛
        if (KUtilsHelp.INSTANCE.isRobotS() || KUtilsHelp.INSTANCE.isRobotSW()) {
            virTypes.add(new VirType(getContext().getString(R.string.gc_str_map_edit_sill), 13));
        }

        //地图边缘
        if (KUtilsHelp.INSTANCE.showEdges()) {
            virTypes.add(new VirType(getContext().getString(R.string.gc_str_map_edges_area), 16));
        }

        // For any model other than 75 the child list is emptied, which drops the entries added
        // above for M, S or SW models. The group is still added, with no children.
        if (!KUtilsHelp.INSTANCE.isRobot75()) {
            // 非75机型不显示虚拟障碍子项
            virTypes.clear();
        }

        // The obstacle group is created checked; the other checkable groups start unchecked.
        datas.add(new CommBean<>(getContext().getString(R.string.gc_str_map_layer_title_vir), virTypes, true, 3));
        //点位列表
        datas.add(new CommBean(getContext().getString(R.string.point_list), mPositionListBeanList, 4));
        //路径列表
        if (KUtilsHelp.INSTANCE.showTaskQueue())
            datas.add(new CommBean(getContext().getString(R.string.route_list), mPathListBeanList, 5));
        //实时自动覆盖
        if (KUtilsHelp.INSTANCE.showRealTimeAutoCover())
            datas.add(new CommBean(getContext().getString(R.string.real_time_auto_cover), mRealTimeListBean, 7));
        //地图类型
        if (KUtilsHelp.INSTANCE.isRobot75())
            datas.add(new CommBean<>(getContext().getString(R.string.cae_map), new ArrayList<>(), false, 8));
        //离线自动覆盖
        if (KUtilsHelp.INSTANCE.showOfflineAutoCover())
        {
            datas.add(new CommBean(getContext().getString(R.string.gc_offline_cover_title), offlineAutoCoverList, 9));
        }

        // Refreshes the list after every reload, since the adapter holds datas itself.
        mAdapter.notifyDataSetChanged();

        // Posted only after the first successful build, so listeners hear about the initial load
        // once and not about reloads.
        if (!initDataFlag) {
            com.veldenia.commonutillib.rx.RxBus.post("MapLayerViewInitData".hashCode(), "");
            initDataFlag = true;
        }
    }

}
