/*
 * Hosts the map screen for drawing and editing multi-point route graphs over a loaded map, with a
 * presenter doing data loading, validation and saving. A fixed location marker sits over the map;
 * panning the map under it picks where the next point goes, and the marker's bottom-centre is the
 * reference for every placement and snap test. Touches reach the map listener, which first checks
 * whether that tip lies on an existing route point or a navigation point to offer a connect
 * button, then passes the event to a gesture detector whose taps select points or lines for
 * editing. The mode field ties these flows together and decides which button panel is visible; the
 * presenter calls back through the RouteMultiDrawAutoView methods to push data, progress and
 * dialogs into the screen.
 */
package com.gs.gscontroler.route.activity;

import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseActivity;
import com.gs.gscontroler.bean.GridPositionBean;
import com.gs.gscontroler.bean.PositionListBean;
import com.gs.gscontroler.bean.RouteMultiBean;
import com.gs.gscontroler.bean.RouteSpecialCheckBean;
import com.gs.gscontroler.bean.StrStrBean;
import com.gs.gscontroler.commonInter.OnCancelClick;
import com.gs.gscontroler.commonInter.OnCommonReq;
import com.gs.gscontroler.commonInter.OnSureClick;
import com.gs.gscontroler.route.presenter.RouteMultiDrawPresenter;
import com.gs.gscontroler.route.presenterImpl.RouteMultiDrawAutoPresenterImpl;
import com.gs.gscontroler.route.view.RouteMultiDrawAutoView;
import com.gs.gscontroler.util.Debug;
import com.gs.gscontroler.util.DegreeUtil;
import com.gs.gscontroler.util.DensityUtil;
import com.gs.gscontroler.util.RxBus;
import com.gs.gscontroler.view.CommonTitleBar;
import com.gs.gscontroler.view.CoordinateView;
import com.gs.gscontroler.view.GsImageView;
import com.gs.gscontroler.view.GsTextView;
import com.gs.gscontroler.view.dialog.MaterialInputDialog;
import com.gs.gscontroler.view.dialog.MaterialListDialog;
import com.gs.gscontroler.view.dialog.MaterialProgressDialog;
import com.gs.gscontroler.view.recyclerview.CommonAdapter;
import com.gs.gscontroler.view.recyclerview.DividerItemDecoration;
import com.gs.gscontroler.view.recyclerview.GsViewHolder;
import com.gs.gscontroler.view.recyclerview.OnItemClickListener;
import com.gs.gscontroler.view.seekbar.GsRouteMultiLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

@EActivity(2131689522)
public class RouteMultiDrawAutoActivity extends BaseActivity implements RouteMultiDrawAutoView {
    /**
     * Values for viewType: DRAWTYPE starts a new graph, EDITTYPE edits the routeMultiBean passed
     * in. changeType also takes the same numbers as mode values.
     */
    public static final int DRAWTYPE = 0;
    public static final int EDITTYPE = 1;

    /**
     * Values for mode. INIT means further points extend the current graph from its last point.
     * INIT_NEW means the next point or connection starts a fresh line without joining the previous
     * point. They share their numbers with DRAWTYPE and EDITTYPE, so changeType(0) and
     * changeType(1) reach those switch cases.
     */
    public static final int INIT = 0;
    public static final int INIT_NEW = 1;


    @ViewById
    GsImageView iv_routemulti_map;
    @ViewById
    CommonTitleBar ctb_title;
    @ViewById
    RecyclerView rv_routemulti_list;
    @ViewById
    ImageView iv_routemulti_location;
    @ViewById
    LinearLayout ll_routemulti_edit_point;
    @ViewById
    LinearLayout ll_routemulti_line_point;
    @ViewById
    LinearLayout ll_routemulti_tgraph_edit;
    @ViewById
    DrawerLayout dl_routemulti_all;
    @ViewById
    GsTextView tv_routemulti_tips;
    @ViewById
    LinearLayout ll_routemulti_draw_feature;
    @ViewById
    GsTextView tv_routemulti_connect;
    @ViewById
    GsTextView tv_title_right;

    @Extra
    RouteMultiBean routeMultiBean;
    @Extra
    String mapName;

    private RouteMultiDrawPresenter mPresenter;
    private GsRouteMultiLayout gsRouteMultiLayout;
    private MaterialInputDialog inputDialog;
    private MaterialProgressDialog materialProgressDialog;
    /**
     * Edit modes set by changeType. They hide the drawing panel and location marker and show the
     * point or line edit panel.
     */
    public static final int POINTEDIT = 2;
    public static final int LINEEDIT = 3;
    /**
     * Current interaction mode: one of INIT, INIT_NEW, POINTEDIT or LINEEDIT. It decides what add,
     * connect and tap gestures do.
     */
    private int mode = 0;
    private int viewType = DRAWTYPE;
    /**
     * Tells presenter.isCanAdd where connectPointsBean came from: 1 when the marker snapped to a
     * point already in the graph, 2 when it snapped to a map navigation point that would be added
     * as a new graph point.
     */
    private int connectType = 1;

    /**
     * Starts as an empty list so the snap loop in interceptEvent can run before the presenter
     * delivers navigation points through setPositionListBeen.
     */
    private List<PositionListBean> positionListBeen;
    /**
     * Point under the marker tip at the last ACTION_UP. It is set only together with showing
     * tv_routemulti_connect, and the connect button and the connect callbacks read it.
     */
    private RouteMultiBean.PointsBean connectPointsBean;
    /**
     * RxBus subscription made in initSubscription and released in destoryActivity.
     */
    private Subscription closeSubscription;
    /**
     * Boxed Boolean defaulting to false. isStains unboxes it, so a null extra would fail there.
     */
    @Extra
    Boolean isStains = false;

    @AfterViews
    void initViews() {
        // An incoming route bean means editing an existing graph. Mode starts at INIT_NEW, so the
        // first added point is not joined to anything.
        if (routeMultiBean != null) {
            viewType = EDITTYPE;
            mode = INIT_NEW;
            showToast(getString(R.string.please_click_on_the_point_or_line_to_select));
            tv_routemulti_tips.setText(R.string.please_click_on_the_point_or_line_to_select);
        } else {
            tv_routemulti_tips.setText(R.string.please_click_add_point_to_draw_graph);
        }
        // The presenter is built only after viewType is settled, because its constructor receives
        // it.
        mPresenter = new RouteMultiDrawAutoPresenterImpl(this, viewType);
        positionListBeen = new ArrayList<>();
        ctb_title.setCenterTvTitle(mapName);
        initDector();
        iv_routemulti_map.setIsMultiRoute(true);
        iv_routemulti_map.getImageView().setCanFling(false);
        iv_routemulti_map.setIsHaveRealtimeAutoCover(true);
        iv_routemulti_map.setImageView(R.drawable.gaussian_maplist_default);
        rv_routemulti_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_routemulti_list.setAdapter(mPresenter.initAdapter());
        rv_routemulti_list.addItemDecoration(new DividerItemDecoration(this, 1));
        // Route data is requested from the presenter only once the map loads. If the map fails to
        // load the screen closes, since nothing can be drawn.
        iv_routemulti_map.setMap(mapName, new OnCommonReq() {
            @Override
            public void onSuccess() {
                mPresenter.setData(mapName, null);
            }

            @Override
            public void onError() {
                finish();
            }
        }, this);
        iv_routemulti_map.setShowReferLayer(true, 0);
        iv_routemulti_map.setGsImageViewListener(new GsImageView.GsImageViewListener() {
            @Override
            public void pointNavigate(PointF point) {

            }

            @Override
            public void pointClick(final CoordinateView coordinateView) {

            }

            @Override
            public boolean interceptEvent(MotionEvent event) {
                // Snap checks run only while the layout holds a graph with a points list.
                // Otherwise the event is neither inspected nor passed to the gesture detector.
                if (gsRouteMultiLayout.getSpecialBean() != null && gsRouteMultiLayout.getSpecialBean().getPoints() != null) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Route points are tested before navigation points, so when both lie under
                        // the marker the existing route point wins and connectType becomes 1.
                        for (RouteMultiBean.PointsBean p : gsRouteMultiLayout.getSpecialBean().getPoints()) {
                            final PointF changePoint = DegreeUtil.changeAbslutePoint(p.getGridPosition().getX(), p.getGridPosition().getY(), iv_routemulti_map.getImageMatrix());
                            // Each point is converted to screen coordinates with the image matrix.
                            // It matches when the marker tip (x + width/2, y + height) lies within
                            // 5 dp on both axes. Example: point at screen x 200 and 5 dp = 10 px;
                            // a tip x between 190 and 210 passes.
                            if (changePoint.x - DensityUtil.dip2px(RouteMultiDrawAutoActivity.this, 5) <= iv_routemulti_location.getX() + iv_routemulti_location.getWidth() / 2 &&
                                    iv_routemulti_location.getX() + iv_routemulti_location.getWidth() / 2 <= changePoint.x + DensityUtil.dip2px(RouteMultiDrawAutoActivity.this, 5) &&
                                    changePoint.y - DensityUtil.dip2px(RouteMultiDrawAutoActivity.this, 5) <= iv_routemulti_location.getY() + iv_routemulti_location.getHeight() &&
                                    iv_routemulti_location.getY() + iv_routemulti_location.getHeight() <= changePoint.y + DensityUtil.dip2px(RouteMultiDrawAutoActivity.this, 5)) {
                                // The graph's start point is skipped, so the marker resting on it
                                // never offers a connection to itself.
                                if (gsRouteMultiLayout.getStartName() == null || !gsRouteMultiLayout.getStartName().equals(p.getName())) {
                                    connectPointsBean = p;
                                    tv_routemulti_connect.setVisibility(View.VISIBLE);
                                    connectType = 1;
                                    // Returning false on a match still lets the map handle the
                                    // touch, but the detector is not fed, so the lift does not
                                    // also count as a selecting tap.
                                    return false;
                                }
                            }
                        }
                        // Navigation points are snap targets only while the map is showing them.
                        if (iv_routemulti_map.isShowNaviPointView()) {
                            for (PositionListBean p : positionListBeen) {
                                // Navigation point Y is measured from the opposite edge, so it is
                                // flipped against map height before conversion. Example: height
                                // 400 and gridY 100 give 300. The bean built below stores the
                                // flipped value too.
                                final PointF changePoint = DegreeUtil.changeAbslutePoint(p.getGridX(), iv_routemulti_map.getMapHeight() - p.getGridY(), iv_routemulti_map.getImageMatrix());
                                if (changePoint.x - DensityUtil.dip2px(RouteMultiDrawAutoActivity.this, 5) <= iv_routemulti_location.getX() + iv_routemulti_location.getWidth() / 2 &&
                                        iv_routemulti_location.getX() + iv_routemulti_location.getWidth() / 2 <= changePoint.x + DensityUtil.dip2px(RouteMultiDrawAutoActivity.this, 5) &&
                                        changePoint.y - DensityUtil.dip2px(RouteMultiDrawAutoActivity.this, 5) <= iv_routemulti_location.getY() + iv_routemulti_location.getHeight() &&
                                        iv_routemulti_location.getY() + iv_routemulti_location.getHeight() <= changePoint.y + DensityUtil.dip2px(RouteMultiDrawAutoActivity.this, 5)) {
                                    RouteMultiBean.PointsBean pointsBean = new RouteMultiBean.PointsBean();
                                    pointsBean.setName(p.getName());
                                    pointsBean.setGridPosition(new GridPositionBean(p.getGridX(), iv_routemulti_map.getMapHeight() - p.getGridY()));
                                    connectPointsBean = pointsBean;
                                    tv_routemulti_connect.setVisibility(View.VISIBLE);
                                    connectType = 2;
                                    return false;
                                }
                            }
                        }
                        // Nothing lies under the marker, so any connect button left from an
                        // earlier touch is hidden.
                        tv_routemulti_connect.setVisibility(View.GONE);
                    } else {
                        tv_routemulti_connect.setVisibility(View.GONE);
                    }
                    // The detector sees every event of the gesture, not only ACTION_UP, so it can
                    // recognise a single tap.
                    detector.onTouchEvent(event);
                    return false;
                }
                return false;
            }


        });
        // The layout is taken after the listener is installed. interceptEvent reads it only on
        // later touches, and by then it is assigned.
        gsRouteMultiLayout = iv_routemulti_map.getGsRouteMultiLayout();
        gsRouteMultiLayout.setAngleSeekBarVisibility(View.GONE);
        // Marker size and position are known only after layout, so the guide line is started in
        // the first pre-draw. The listener removes itself to run once, and returning true lets the
        // frame draw.
        iv_routemulti_location.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                setShowNowLocationLine();
                iv_routemulti_location.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });

        // Both dialogs are non-cancellable, so only their own buttons close them.
        inputDialog = new MaterialInputDialog(this);
        inputDialog.setCanceledOnTouchOutside(false);
        inputDialog.setCancelable(false);
        materialProgressDialog = new MaterialProgressDialog(this);
        materialProgressDialog.setCancelable(false);
        materialProgressDialog.setCanceledOnTouchOutside(false);
        materialProgressDialog.setMyTitle(getString(R.string.updating_path));
        materialProgressDialog.setBtnCancelVisibility(false);
        initSubscription();
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; it always goes through the save prompt.
        showSaveDialog(getString(R.string.sketched_path));
    }

    /**
     * Created in initDector and fed from interceptEvent. It handles the taps that select a point
     * or line for editing.
     */
    private GestureDetector detector;

    private void initDector() {
        detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                final float x = e.getX();
                final float y = e.getY();
                // While a point is being moved, taps select nothing. In line edit a hint is shown,
                // but the tap still goes on to select another point.
                if (mode == POINTEDIT) {
                    showToast(getString(R.string.please_move_the_point_by_dragging_the_map));
                    return false;
                } else if (mode == LINEEDIT) {
                    showToast(getString(R.string.please_adjust_the_curvature_by_sliding_the_right_progress_bar));
                }
                // Picks the first graph point whose screen position lies within 15 dp of the tap
                // on both axes, or null if none does. The box is wider than the 5 dp marker snap
                // because this tests a finger tap.
                final RouteMultiBean.PointsBean pointsBean = Observable.from(gsRouteMultiLayout.getSpecialBean().getPoints()).filter(new Func1<RouteMultiBean.PointsBean, Boolean>() {
                    @Override
                    public Boolean call(RouteMultiBean.PointsBean pointsBean) {
                        PointF changePoint = DegreeUtil.changeAbslutePoint(pointsBean.getGridPosition().getX(), pointsBean.getGridPosition().getY(), iv_routemulti_map.getImageMatrix());
                        if (DegreeUtil.checkNumInTwoNum(x, changePoint.x - DensityUtil.dip2px(RouteMultiDrawAutoActivity.this, 15), changePoint.x + DensityUtil.dip2px(RouteMultiDrawAutoActivity.this, 15)) &&
                                DegreeUtil.checkNumInTwoNum(y, changePoint.y - DensityUtil.dip2px(RouteMultiDrawAutoActivity.this, 15), changePoint.y + DensityUtil.dip2px(RouteMultiDrawAutoActivity.this, 15))) {
                            return true;
                        }
                        return false;
                    }
                }).toBlocking().firstOrDefault(null);
                if (pointsBean != null) {
                    // Collects every line whose begin or end name equals the tapped point's name,
                    // so the dialog can offer those lines.
                    List<RouteMultiBean.LinesBean> linesBeanList = Observable.from(gsRouteMultiLayout.getSpecialBean().getLines()).filter(new Func1<RouteMultiBean.LinesBean, Boolean>() {
                        @Override
                        public Boolean call(RouteMultiBean.LinesBean linesBean) {
                            if (linesBean.getBegin().equals(pointsBean.getName())) {
                                return true;
                            }
                            if (linesBean.getEnd().equals(pointsBean.getName())) {
                                return true;
                            }
                            return false;
                        }
                    }).toList().toBlocking().firstOrDefault(null);
                    // The list index is what setMovePointsType uses to identify the point to move.
                    int index = gsRouteMultiLayout.getSpecialBean().getPoints().indexOf(pointsBean);
                    if (linesBeanList != null) {
                        showListSelectDialog(index, pointsBean, linesBeanList);
                    } else {
                        changeType(POINTEDIT);
                        gsRouteMultiLayout.setMovePointsType(index);
                        showToast(getString(R.string.please_move_the_point_by_dragging_the_map));
                        tv_routemulti_tips.setText(R.string.please_move_the_point_by_dragging_the_map);
                        Debug.d("RouteMultiDrawActivity", "RouteMultiBean.PointsBean true" + index);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Builds a picker whose first row is the tapped point and whose other rows are the lines
     * touching it. Picking a row enters POINTEDIT or LINEEDIT for that item and dismisses the
     * dialog.
     */
    private void showListSelectDialog(final int index, RouteMultiBean.PointsBean pointsBean, List<RouteMultiBean.LinesBean> linesBeanList) {
        final MaterialListDialog materialListDialog = new MaterialListDialog(RouteMultiDrawAutoActivity.this);
        final List<StrStrBean> data = new ArrayList<>();
        // Rows are told apart only by their label, the point string versus the line string, and
        // line rows carry the line name as their value.
        data.add(new StrStrBean(getString(R.string.point_), pointsBean.getName()));
        Observable.from(linesBeanList).subscribe(new Action1<RouteMultiBean.LinesBean>() {
            @Override
            public void call(RouteMultiBean.LinesBean linesBean) {
                data.add(new StrStrBean(getString(R.string.line_), linesBean.getName()));
            }
        });
        materialListDialog.setTitle(getString(R.string.please_select_point_or_line_to_operate));
        final CommonAdapter<StrStrBean> adapter = new CommonAdapter<StrStrBean>(RouteMultiDrawAutoActivity.this, R.layout.item_common_title, data) {
            @Override
            public void convert(GsViewHolder holder, StrStrBean strStrBean) {
                holder.setText(R.id.tv_item_common_name, strStrBean.getDataName());
                holder.setText(R.id.tv_item_common_value, strStrBean.getDataValue());
            }
        };
        adapter.setOnItemClickListener(new OnItemClickListener<StrStrBean>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, final StrStrBean strStrBean, int position) {
                // Choosing the point row mirrors the direct point-edit path in onSingleTapUp: same
                // mode, same move index, same hints.
                if (strStrBean.getDataName().equals(getString(R.string.point_))) {
                    changeType(POINTEDIT);
                    gsRouteMultiLayout.setMovePointsType(index);
                    showToast(getString(R.string.please_move_the_point_by_dragging_the_map));
                    tv_routemulti_tips.setText(R.string.please_move_the_point_by_dragging_the_map);
                    Debug.d("RouteMultiDrawActivity", "RouteMultiBean.PointsBean true" + index);
                    materialListDialog.dismiss();
                } else {
                    changeType(LINEEDIT);
                    final String value = strStrBean.getDataValue();
                    // The chosen line is found again by name in the graph's line list, so two
                    // lines sharing a name resolve to the first one.
                    RouteMultiBean.LinesBean linesBean = Observable.from(gsRouteMultiLayout.getSpecialBean().getLines())
                            .filter(new Func1<RouteMultiBean.LinesBean, Boolean>() {
                                @Override
                                public Boolean call(RouteMultiBean.LinesBean linesBean) {
                                    return linesBean.getName().equals(value);
                                }
                            }).toBlocking().first();
                    // The layout gets both the line's index, for the move target, and the line
                    // itself, to show it selected.
                    gsRouteMultiLayout.setMoveLinesType(gsRouteMultiLayout.getSpecialBean().getLines().indexOf(linesBean));
                    gsRouteMultiLayout.setSelectLine(linesBean);
                    mode = LINEEDIT;
                    showToast(getString(R.string.please_adjust_the_curvature_by_sliding_the_right_progress_bar));
                    tv_routemulti_tips.setText(R.string.please_adjust_the_curvature_by_sliding_the_right_progress_bar);
                    materialListDialog.dismiss();
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, StrStrBean strStrBean, int position) {
                return false;
            }
        });
        materialListDialog.setAdatper(adapter);
        materialListDialog.show();
    }

    private void initSubscription() {
        // Listens on RxBus tag 100 for route beans and delivers them on the main thread, because
        // the handler touches views.
        closeSubscription = RxBus.getDefault().toObservable(100, RouteMultiBean.class).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<RouteMultiBean>() {
                    @Override
                    public void call(RouteMultiBean routeMultiBean) {
                        // A bean with an empty map name is the signal to close this screen. Any
                        // other bean replaces the graph shown in the layout.
                        if ("".equals(routeMultiBean.getMapName())) {
                            finishActivity();
                        } else {
                            gsRouteMultiLayout.setRouteGraphBean(routeMultiBean);
                        }
                    }
                });
    }

    /**
     * The guide line starts at the marker tip, the same bottom-centre point used for snapping and
     * for placing new points.
     */
    private void setShowNowLocationLine() {
        PointF start = new PointF(iv_routemulti_location.getX() + iv_routemulti_location.getWidth() / 2,
                iv_routemulti_location.getY() + iv_routemulti_location.getHeight());
        gsRouteMultiLayout.setShowNowLocationLine(true, start);
    }

    @Click({R.id.fab_routemulti_addpoint, R.id.fab_routemulti_removepoint, R.id.fab_routemulti_startnew, R.id.tv_routemulti_connect, R.id.fab_routemulti_cancel_pointedit, R.id.fab_routemulti_cancel_lineedit,
            R.id.fab_routemulti_delete_point, R.id.fab_routemulti_delete_line, R.id.fab_routemulti_change_path, R.id.fab_routemulti_save_changepoint, R.id.fab_routemulti_save_changeline, R.id.fab_routemulti_finish,
            R.id.tv_routemulti_tgraph_clear, R.id.tv_routemulti_tgraph_add, R.id.tv_routemulti_addnewpath})
    void doClick(View view) {
        int id = view.getId();
        if (id == R.id.fab_routemulti_addpoint) {
            // The name dialog is needed when there is no graph yet, when it has no points, or when
            // mode is INIT_NEW. Otherwise the point is added at once and chained from the current
            // start point.
            if (gsRouteMultiLayout.getSpecialBean() == null || gsRouteMultiLayout.getSpecialBean().getPoints().size() == 0 || mode == INIT_NEW) {
                showInputPointNameView();
            } else {
                // Converts the marker tip from screen to map coordinates with the image matrix,
                // giving the new segment's end.
                final PointF positionPointF = DegreeUtil.changeRelativePoint(iv_routemulti_location.getX() + iv_routemulti_location.getWidth() / 2,
                        iv_routemulti_location.getY() + iv_routemulti_location.getHeight(), iv_routemulti_map.getImageMatrix());
                final GridPositionBean endBean = new GridPositionBean(positionPointF.x, positionPointF.y);
                RouteSpecialCheckBean routeSpecialCheckBean = new RouteSpecialCheckBean();
                routeSpecialCheckBean.setEnd(endBean);
                routeSpecialCheckBean.setBegin(gsRouteMultiLayout.getStartPoint());
                routeSpecialCheckBean.setMapName(mapName);
                // The layout's last radius is divided by the scale read from the image matrix.
                // Example: 60 at scale 2 gives 30.
                double radius = gsRouteMultiLayout.getLastRadius() / DegreeUtil.getScale(iv_routemulti_map.getImageMatrix());
                double clampedRadius = radius;
                double length = Math.abs(DegreeUtil.distance(gsRouteMultiLayout.getStartPoint().getX(), gsRouteMultiLayout.getStartPoint().getY(),
                        positionPointF.x, positionPointF.y));
                // A non-zero radius must be at least half the chord, otherwise no arc fits
                if (Math.abs(radius) < length / 2 && radius != 0) {
                    // Example: chord length 10 and radius 3 give 3 < 5, so the radius becomes
                    // 5.00001. Radius -3 becomes -5.00001, keeping the sign. A radius of 0 is left
                    // as is.
                    if (radius < 0) {
                        clampedRadius = (-length / 2 - 0.00001);
                    } else {
                        clampedRadius = (length / 2 + 0.00001);
                    }
                }
                routeSpecialCheckBean.setRadius((float) clampedRadius);
                // The presenter checks whether the segment can be added; on success it is expected
                // to call back into this view.
                mPresenter.isCanAdd(routeSpecialCheckBean, DRAWTYPE);
            }
        } else if (id == R.id.fab_routemulti_removepoint) {
            // Each branch removes the last point. In the edit view, when the layout reports
            // INIT_NEW, mode is reset so the next point again starts a new line.
            if (viewType == EDITTYPE) {
                if (gsRouteMultiLayout.getIsInit() == INIT_NEW) {
                    gsRouteMultiLayout.removeLastPoint();
                    mode = INIT_NEW;
                } else {
                    gsRouteMultiLayout.removeLastPoint();
                }
            } else {
                gsRouteMultiLayout.removeLastPoint();
            }
        } else if (id == R.id.fab_routemulti_startnew) {
            // Starting fresh hides the guide line; the next point added or connected will not join
            // the previous one.
            mode = INIT_NEW;
            gsRouteMultiLayout.setShowNowLocationLine(false, null);
        } else if (id == R.id.tv_routemulti_connect) {
            // In INIT_NEW, connecting makes the snapped point the start of a new line, with no
            // segment drawn. Mode becomes INIT so later points chain from it.
            if (mode == INIT_NEW) {
                setShowNowLocationLine();
                mode = INIT;
                gsRouteMultiLayout.startNewLineByPoint(connectPointsBean);
            } else {
                // Same segment check as adding a point, but the end is the snapped point and the
                // clamping follows the same example. connectType tells the presenter whether it is
                // a graph point or a navigation point.
                final GridPositionBean endBean = new GridPositionBean(connectPointsBean.getGridPosition().getX(), connectPointsBean.getGridPosition().getY());
                RouteSpecialCheckBean routeSpecialCheckBean = new RouteSpecialCheckBean();
                routeSpecialCheckBean.setEnd(endBean);
                routeSpecialCheckBean.setBegin(gsRouteMultiLayout.getStartPoint());
                routeSpecialCheckBean.setMapName(mapName);
                double radius = gsRouteMultiLayout.getLastRadius() / DegreeUtil.getScale(iv_routemulti_map.getImageMatrix());
                double clampedRadius = radius;
                double length = Math.abs(DegreeUtil.distance(gsRouteMultiLayout.getStartPoint().getX(), gsRouteMultiLayout.getStartPoint().getY(),
                        endBean.getX(), endBean.getY()));
                if (Math.abs(radius) < length / 2 && radius != 0) {
                    if (radius < 0) {
                        clampedRadius = (-length / 2 - 0.00001);
                    } else {
                        clampedRadius = (length / 2 + 0.00001);
                    }
                }
                routeSpecialCheckBean.setRadius((float) clampedRadius);
                mPresenter.isCanAdd(routeSpecialCheckBean, connectType);
            }
        } else if (id == R.id.fab_routemulti_cancel_pointedit) {
            // Cancelling leaves point editing without saving. In the edit view, a layout state of
            // INIT returns to mode 1 (INIT_NEW); in every other case it returns to mode 0 (INIT).
            gsRouteMultiLayout.setEditType(0);
            if (viewType == EDITTYPE) {
                if (gsRouteMultiLayout.getIsInit() == INIT) {
                    changeType(1);
                } else {
                    changeType(0);
                }
            } else {
                changeType(0);
            }
        } else if (id == R.id.fab_routemulti_cancel_lineedit) {
            // The line selection is cleared before leaving edit mode, so the selected line is no
            // longer shown as selected.
            gsRouteMultiLayout.clearSelectLine();
            gsRouteMultiLayout.setEditType(0);
            if (viewType == EDITTYPE) {
                if (gsRouteMultiLayout.getIsInit() == INIT) {
                    changeType(1);
                } else {
                    changeType(0);
                }
            } else {
                changeType(0);
            }
        } else if (id == R.id.fab_routemulti_save_changeline) {
            // The edited graph is validated first. Selection is cleared, the line change committed
            // and the mode restored only when validation returns true; on false the screen stays
            // in line edit.
            mPresenter.validate(gsRouteMultiLayout.getChangeSpecialBean(), new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    if (aBoolean) {
                        gsRouteMultiLayout.clearSelectLine();
                        gsRouteMultiLayout.setEditType(0);
                        gsRouteMultiLayout.saveChangeLine();
                        if (viewType == EDITTYPE) {
                            if (gsRouteMultiLayout.getIsInit() == INIT) {
                                changeType(1);
                            } else {
                                changeType(0);
                            }
                        } else {
                            changeType(0);
                        }
                    }
                }
            });
        } else if (id == R.id.fab_routemulti_save_changepoint) {
            // Same as saving a line: the moved point is committed only after the presenter
            // validates the changed graph.
            mPresenter.validate(gsRouteMultiLayout.getChangeSpecialBean(), new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    if (aBoolean) {
                        gsRouteMultiLayout.setEditType(0);
                        gsRouteMultiLayout.saveChangePoint();
                        if (viewType == EDITTYPE) {
                            if (gsRouteMultiLayout.getIsInit() == INIT) {
                                changeType(1);
                            } else {
                                changeType(0);
                            }
                        } else {
                            changeType(0);
                        }
                    }
                }
            });
        } else if (id == R.id.fab_routemulti_delete_point) {
            // Deleting needs no validation; the point being edited is removed at once and the mode
            // restored by the same rule as cancelling.
            gsRouteMultiLayout.setEditType(0);
            gsRouteMultiLayout.removeChangePoint();
            if (viewType == EDITTYPE) {
                if (gsRouteMultiLayout.getIsInit() == INIT) {
                    changeType(1);
                } else {
                    changeType(0);
                }
            } else {
                changeType(0);
            }
        } else if (id == R.id.fab_routemulti_delete_line) {
            // Selection is cleared before removal so nothing stays shown as selected after the
            // line is deleted.
            gsRouteMultiLayout.setEditType(0);
            gsRouteMultiLayout.clearSelectLine();
            gsRouteMultiLayout.removeChangeLine();
            if (viewType == EDITTYPE) {
                if (gsRouteMultiLayout.getIsInit() == INIT) {
                    changeType(1);
                } else {
                    changeType(0);
                }
            } else {
                changeType(0);
            }
        } else if (id == R.id.tv_routemulti_tgraph_clear) {
            // Both tgraph actions are handled by the presenter.
            mPresenter.tGraphClear();
        } else if (id == R.id.tv_routemulti_tgraph_add) {
            mPresenter.tGraphAdd();
        } else if (id == R.id.fab_routemulti_finish) {
            // Passes the whole current graph to the presenter to finish and save.
            mPresenter.finish(gsRouteMultiLayout.getSpecialBean());
        } else if (id == R.id.tv_routemulti_addnewpath) {
            // A new path clears the map and layout, asks for a route name and puts the presenter
            // back into drawing mode.
            clearView();
            showInputPathNameView();
            mPresenter.setViewType(INIT);
            tv_routemulti_tips.setText(R.string.please_click_add_point_to_draw_graph);
        } else if (id == R.id.fab_routemulti_change_path) {
            // Opens the side drawer holding the route list.
            dl_routemulti_all.openDrawer(Gravity.START);
        }
        // Every button press hides the connect button, so a connection must be offered again by a
        // fresh touch.
        tv_routemulti_connect.setVisibility(View.GONE);
    }

    @Override
    public void destoryActivity() {
        // Releases the RxBus subscription before the presenter is torn down, so no bus event
        // reaches a closed screen.
        RxBus.getDefault().unSubscribed(closeSubscription);
        mPresenter.onDestory();
    }

    @Override
    public void showInputPathNameView() {
        // Empty input or cancel closes the screen, so a new path cannot be drawn without a name.
        inputDialog.show();
        inputDialog.setTvTitle(getString(R.string.please_input_route_name));
        inputDialog.setSureClick(new OnSureClick() {
            @Override
            public void sureClick(String name) {
                if ("".equals(name)) {
                    showToast(getString(R.string.path_name_cannot_ben_null));
                    finishActivity();
                } else {
                    mPresenter.setRouteName(name);
                }
            }
        });
        inputDialog.setCancelClick(new OnCancelClick() {
            @Override
            public void cancelClick() {
                finishActivity();
            }
        });
    }

    @Override
    public void showInputPointNameView() {
        inputDialog.show();
        // The hint shows the layout's next point index, and that same index is used as the name
        // when the input is left empty.
        inputDialog.setCheckNull(false);
        inputDialog.setTvTitle(getString(R.string.please_input_point_name));
        inputDialog.setInputContent("");
        inputDialog.setInputHint(String.valueOf(gsRouteMultiLayout.getSpecialPointsIndex()));
        inputDialog.setSureClick(new OnSureClick() {
            @Override
            public void sureClick(String name) {
                // The point goes at the marker tip as it is when the user confirms, not where it
                // was when the dialog opened.
                final PointF positionPointF = DegreeUtil.changeRelativePoint(iv_routemulti_location.getX() + iv_routemulti_location.getWidth() / 2,
                        iv_routemulti_location.getY() + iv_routemulti_location.getHeight(), iv_routemulti_map.getImageMatrix());
                if (name == null || "".equals(name)) {
                    name = String.valueOf(gsRouteMultiLayout.getSpecialPointsIndex());
                }
                // Point names must be unique within the graph; a duplicate shows a toast and keeps
                // the dialog's result unused.
                if (gsRouteMultiLayout.getSpecialBean() != null && gsRouteMultiLayout.getSpecialBean().getPoints() != null) {
                    for (RouteMultiBean.PointsBean p : gsRouteMultiLayout.getSpecialBean().getPoints()) {
                        if (p.getName().equals(name)) {
                            showToast(getString(R.string.point_name_has_existed));
                            return;
                        }
                    }
                }
                // In INIT_NEW the point is added with the extra false argument, unlike the other
                // branch, and mode drops to INIT so later points chain from it.
                if (mode == INIT_NEW) {
                    setShowNowLocationLine();
                    gsRouteMultiLayout.addPoint(positionPointF.x, positionPointF.y, name, false);
                    tv_routemulti_tips.setText(R.string.please_click_on_the_point_or_line_to_select);
                    mode = INIT;
                } else {
                    gsRouteMultiLayout.addPoint(positionPointF.x, positionPointF.y, name);
                }
            }
        });
        // Clears the cancel handler left by the path-name dialog, which would otherwise close the
        // screen.
        inputDialog.setCancelClick(null);
    }

    @Override
    public void connectLine() {
        // Joins the current start point to the snapped graph point, found by name.
        gsRouteMultiLayout.connectLine(connectPointsBean.getName());
    }

    @Override
    public void connectPositionLine() {
        // A navigation point becomes a graph point under its own name. If that name already exists
        // it is refused, as with typed names.
        if (gsRouteMultiLayout.getSpecialBean() != null && gsRouteMultiLayout.getSpecialBean().getPoints() != null) {
            for (RouteMultiBean.PointsBean p : gsRouteMultiLayout.getSpecialBean().getPoints()) {
                if (p.getName().equals(connectPointsBean.getName())) {
                    showToast(getString(R.string.point_name_has_existed));
                    return;
                }
            }
        }
        // Follows the same INIT_NEW rule as showInputPointNameView, using the navigation point's
        // stored, already flipped coordinates.
        if (mode == INIT_NEW) {
            setShowNowLocationLine();
            gsRouteMultiLayout.addPoint(connectPointsBean.getGridPosition().getX(), connectPointsBean.getGridPosition().getY(),
                    connectPointsBean.getName(), false);
            mode = INIT;
        } else {
            gsRouteMultiLayout.addPoint(connectPointsBean.getGridPosition().getX(), connectPointsBean.getGridPosition().getY(),
                    connectPointsBean.getName());
        }
    }

    @Override
    public void setPositionListBeen(List<PositionListBean> positionListBeen) {
        // The list is kept for the snap loop and also handed to the map to draw.
        this.positionListBeen = positionListBeen;
        iv_routemulti_map.setPointListBean(positionListBeen);
    }

    @Override
    public void setSpecialData() {
        // Flips each point's Y against map height in place, in the same way as navigation points.
        // Calling this twice on one bean would flip the values back.
        for (RouteMultiBean.PointsBean pointsBean : routeMultiBean.getPoints()) {
            pointsBean.getGridPosition().setY(iv_routemulti_map.getMapHeight() - pointsBean.getGridPosition().getY());
        }
        gsRouteMultiLayout.setRouteGraphBean(routeMultiBean);
    }

    @Override
    public int getMapHeight() {
        return iv_routemulti_map.getMapHeight();
    }

    @Override
    public void clearView() {
        iv_routemulti_map.clear();
        gsRouteMultiLayout.clearAll();
    }

    @Override
    public void setRouteMultiBean(RouteMultiBean routeMultiBean, int viewType) {
        // A bean from the presenter resets mode to INIT_NEW, so the first point drawn is not
        // joined to anything.
        mode = INIT_NEW;
        this.routeMultiBean = routeMultiBean;
        this.viewType = viewType;
        gsRouteMultiLayout.setRouteGraphBean(routeMultiBean);
        tv_routemulti_tips.setText(R.string.please_click_add_point_to_draw_graph);
    }

    @Override
    public String getRouteName() {
        return routeMultiBean.getName();
    }

    @Override
    public List<RouteMultiBean.PointsBean> getSequencePointsBean() {
        // Reads the points in the order the layout returns them from getSequencePoints.
        return iv_routemulti_map.getGsRouteMultiLayout().getSequencePoints();
    }

    @Override
    public void showProgress() {
        materialProgressDialog.show();
    }

    @Override
    public void updateProgress(final int progress, boolean isFinish) {
        // Intermediate updates are posted to the UI thread, so they may come from any thread. The
        // final update closes the dialog on the calling thread.
        if (!isFinish) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    materialProgressDialog.setProgress(progress);
                }
            });
        } else {
            materialProgressDialog.setProgress(100);
            materialProgressDialog.dismiss();
        }
    }

    /**
     * Sets the mode and shows the matching panel. Modes 0 and 1 give the same drawing layout and
     * differ only in how the next point is joined.
     */
    private void changeType(int mode) {
        this.mode = mode;
        switch (mode) {
            case DRAWTYPE:
                ll_routemulti_draw_feature.setVisibility(View.VISIBLE);
                ll_routemulti_edit_point.setVisibility(View.GONE);
                ll_routemulti_line_point.setVisibility(View.GONE);
                iv_routemulti_location.setVisibility(View.VISIBLE);
                setShowNowLocationLine();
                tv_routemulti_tips.setText(R.string.please_click_on_the_point_or_line_to_select);
                break;
            case INIT_NEW:
                ll_routemulti_draw_feature.setVisibility(View.VISIBLE);
                ll_routemulti_edit_point.setVisibility(View.GONE);
                ll_routemulti_line_point.setVisibility(View.GONE);
                iv_routemulti_location.setVisibility(View.VISIBLE);
                setShowNowLocationLine();
                tv_routemulti_tips.setText(R.string.please_click_on_the_point_or_line_to_select);
                break;
            // Edit modes hide the marker and its guide line, since placement by marker does not
            // apply while dragging a point or bending a line.
            case POINTEDIT:
                gsRouteMultiLayout.setShowNowLocationLine(false, null);
                ll_routemulti_draw_feature.setVisibility(View.GONE);
                ll_routemulti_edit_point.setVisibility(View.VISIBLE);
                ll_routemulti_line_point.setVisibility(View.GONE);
                iv_routemulti_location.setVisibility(View.GONE);
                tv_routemulti_tips.setText(R.string.please_move_the_point_by_dragging_the_map);
                break;
            case LINEEDIT:
                gsRouteMultiLayout.setShowNowLocationLine(false, null);
                ll_routemulti_draw_feature.setVisibility(View.GONE);
                ll_routemulti_edit_point.setVisibility(View.GONE);
                ll_routemulti_line_point.setVisibility(View.VISIBLE);
                iv_routemulti_location.setVisibility(View.GONE);
                tv_routemulti_tips.setText(R.string.please_adjust_the_curvature_by_sliding_the_right_progress_bar);
                break;
        }
    }

    @Override
    public boolean isStains() {
        // Unboxes the extra, which defaults to false when the caller sends none.
        return isStains;
    }
}
