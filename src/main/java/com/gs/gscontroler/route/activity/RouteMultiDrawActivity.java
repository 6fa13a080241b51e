/*
 * Lets the user draw and edit a graph of named route points and curved lines on a map image, using
 * a fixed on-screen marker (iv_routemulti_location) whose bottom-centre tip is where new points
 * land. Touches pass through the map's interceptEvent hook, which either offers a "connect" action
 * for a point under the marker tip or hands the event to a GestureDetector that selects points and
 * lines for editing. The int field mode (draw, edit, move point, edit line) and viewType (draw or
 * edit state) decide what each button does and which panel changeType shows. Validation, saving
 * and the route list belong to the presenter, which calls back through the RouteMultiDrawView
 * methods, while an RxBus subscription can replace the graph or close the screen.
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
import com.gs.gscontroler.route.presenterImpl.RouteMultiDrawPresenterImpl;
import com.gs.gscontroler.route.view.RouteMultiDrawView;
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

/**
 * Two state fields steer the screen: mode holds one of DRAWTYPE, EDITTYPE, POINTEDIT or LINEEDIT
 * and changes on nearly every action, while viewType is 1 when an existing route is edited and 0
 * when drawing. Most finishing actions use both, together with the layout's getIsInit value, to
 * choose the mode to return to.
 */
@EActivity(R.layout.activity_routemulti)
public class RouteMultiDrawActivity extends BaseActivity implements RouteMultiDrawView {
    @ViewById
    CommonTitleBar ctb_title;
    /**
     * Shown as the title, used to load the map image, and copied into every RouteSpecialCheckBean
     * sent to the presenter.
     */
    @Extra
    String mapName;
    @ViewById
    GsImageView iv_routemulti_map;
    @ViewById
    RecyclerView rv_routemulti_list;
    @ViewById
    DrawerLayout dl_routemulti_all;
    @ViewById
    ImageView iv_routemulti_location;
    @ViewById
    GsTextView tv_routemulti_connect;
    @ViewById//特征绘制
            LinearLayout ll_routemulti_draw_feature;
    @ViewById//修改线
            LinearLayout ll_routemulti_line_point;
    @ViewById//移动点
            LinearLayout ll_routemulti_edit_point;
    @ViewById
    GsTextView tv_title_right;
    @ViewById
    GsTextView tv_routemulti_tips;


    @ViewById//路线编辑框
            LinearLayout ll_routemulti_tgraph_edit;

    private RouteMultiDrawPresenter mPresenter;
    private MaterialInputDialog inputDialog;
    private List<PositionListBean> positionListBeen;
    /**
     * When this extra is present the screen starts in the edit state; setRouteMultiBean later
     * replaces it, and getRouteName and setSpecialData read it, so both need it to be non-null.
     */
    @Extra
    RouteMultiBean routeMultiBean;
    /**
     * Taken from the map view in initViews; the touch hook, gesture detector and every button read
     * the current graph through it.
     */
    private GsRouteMultiLayout gsRouteMultiLayout;

    /**
     * Compared with gsRouteMultiLayout.getIsInit() after an edit finishes: in the edit state, INIT
     * goes back to EDITTYPE and any other value to DRAWTYPE; INIT_NEW also makes remove-point
     * reset mode to EDITTYPE.
     */
    public static final int INIT = 0;

    public static final int INIT_NEW = 1;

    /**
     * Values stored in mode, shared with changeType and with viewType checks; EDITTYPE means the
     * next added point starts a new line rather than extending the current one.
     */
    public static final int DRAWTYPE = 0;
    public static final int EDITTYPE = 1;
    public static final int POINTEDIT = 2;
    public static final int LINEEDIT = 3;
    /**
     * Tells the presenter what the connect target is: 1 for an existing graph point, 2 for a saved
     * map position; 0 is passed for a plain added point.
     */
    private int connectType = 1;
    private int mode = DRAWTYPE;//模式。0:连线绘制，1:放置起点，2:移动点，3:修改线
    /**
     * Compared against EDITTYPE (1), so 1 means an existing route is being edited; set from the
     * extra in initViews and from setRouteMultiBean.
     */
    private int viewType = 0;//点状态 0: 绘制状态，1:编辑状态
    /**
     * Receives only the events interceptEvent forwards, so taps on a point under the marker tip
     * never reach it.
     */
    private GestureDetector detector;
    private Subscription closeSubscription;
    /**
     * Target of the connect button, set by interceptEvent; for a map position it is a fresh bean
     * built from that position, not part of the graph.
     */
    private RouteMultiBean.PointsBean connectPointsBean;

    @AfterViews
    void initViews() {
        // An existing route puts the screen in the edit state with mode EDITTYPE, so the first
        // added point starts a new line.
        if (routeMultiBean != null) {
            viewType = 1;
            mode = 1;
            showToast(getString(R.string.please_click_on_the_point_or_line_to_select));
            tv_routemulti_tips.setText(R.string.please_click_on_the_point_or_line_to_select);
        } else {
            tv_routemulti_tips.setText(R.string.please_click_add_point_to_draw_graph);
        }
        // Created after viewType is settled because the presenter receives it at construction.
        mPresenter = new RouteMultiDrawPresenterImpl(this, viewType);
        positionListBeen = new ArrayList<PositionListBean>();
        ctb_title.setCenterTvTitle(mapName);
        initDector();
        iv_routemulti_map.setIsMultiRoute(true);
        iv_routemulti_map.setIsHaveRealtimeAutoCover(true);
        iv_routemulti_map.getImageView().setCanFling(false);
        iv_routemulti_map.setImageView(R.drawable.gaussian_maplist_default);
        rv_routemulti_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_routemulti_list.setAdapter(mPresenter.initAdapter());
        rv_routemulti_list.addItemDecoration(new DividerItemDecoration(this, 1));
        // The route data is requested only once the map image has loaded; a load failure closes
        // the screen.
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
            public void pointClick(CoordinateView point) {

            }

            @Override
            public void pointNavigate(PointF point) {

            }

            @Override
            public boolean interceptEvent(MotionEvent ev) {
                // With no graph or no points yet nothing is hit-tested and the event is not
                // forwarded to the gesture detector.
                if (gsRouteMultiLayout.getSpecialBean() == null || gsRouteMultiLayout.getSpecialBean()
                        .getPoints() == null) {
                    return false;
                }
                // Only a finger lift checks for a connect target; any other action hides the
                // connect button and goes on to the detector.
                if (ev.getAction() == MotionEvent.ACTION_UP) {
                    for (final RouteMultiBean.PointsBean pointsBean : gsRouteMultiLayout.getSpecialBean().getPoints()) {
                        // Converts the point's map grid position into screen pixels through the
                        // current image matrix, so the test follows zoom and pan.
                        PointF pointF = DegreeUtil.changeAbslutePoint(pointsBean.getGridPosition().getX(), //
                                pointsBean.getGridPosition().getY(), iv_routemulti_map.getImageMatrix());
                        // Hit test between the point and the marker tip (x + width/2, y + height)
                        // with a tolerance of 5dp on each side. Example at density 2: tolerance
                        // 10px, point at (300, 400), tip at (305, 395); both 290..310 and 390..410
                        // contain the tip, so it is a hit.
                        if (pointF.x - DensityUtil.dip2px(RouteMultiDrawActivity.this, 5) <= iv_routemulti_location.getX() + //
                                iv_routemulti_location.getWidth() / 2 && iv_routemulti_location.getX() + //
                                iv_routemulti_location.getWidth() / 2 <= pointF.x + DensityUtil.dip2px(RouteMultiDrawActivity.this, 5) //
                                && pointF.y - DensityUtil.dip2px(RouteMultiDrawActivity.this, 5) <= iv_routemulti_location.getY() + //
                                iv_routemulti_location.getHeight() && iv_routemulti_location
                                .getY() + iv_routemulti_location
                                .getHeight() <= pointF.y + DensityUtil.dip2px(RouteMultiDrawActivity.this, 5)) {
                            // A hit returns early, so the first matching point wins and the
                            // detector does not see this lift.
                            connectPointsBean = pointsBean;
                            tv_routemulti_connect.setVisibility(View.VISIBLE);
                            connectType = 1;
                            return false;
                        }
                    }
                    // Saved map positions are tested only when the map shows them, and only after
                    // no graph point matched.
                    if (iv_routemulti_map.isShowPosition()) {
                        for (PositionListBean point : iv_routemulti_map.getPositionListBeen()) {
                            // Positions keep y measured from the bottom of the map, so it is
                            // flipped with mapHeight - gridY before conversion; with mapHeight 800
                            // and gridY 100 the point is drawn at image row 700.
                            PointF pointF = DegreeUtil.changeAbslutePoint(point.getGridX(), //
                                    iv_routemulti_map.getMapHeight() - point.getGridY(), iv_routemulti_map
                                            .getImageMatrix());
                            if (pointF.x - DensityUtil.dip2px(RouteMultiDrawActivity.this, 5) <= iv_routemulti_location //
                                    .getX() + iv_routemulti_location.getWidth() / 2 //
                                    && iv_routemulti_location.getX() + iv_routemulti_location.getWidth() / 2 //
                                    <= pointF.x + DensityUtil.dip2px(RouteMultiDrawActivity.this, 5) //
                                    && pointF.y - DensityUtil.dip2px(RouteMultiDrawActivity.this, 5) //
                                    <= iv_routemulti_location.getY() + iv_routemulti_location.getHeight() //
                                    && iv_routemulti_location.getY() + iv_routemulti_location.getHeight() //
                                    <= pointF.y + DensityUtil.dip2px(RouteMultiDrawActivity.this, 5)) {
                                // Copies name, flipped grid position, angle and world pose into a
                                // new point so connectPositionLine can add it to the graph.
                                connectPointsBean = new RouteMultiBean.PointsBean();
                                connectPointsBean.setName(point.getName());
                                connectPointsBean.setGridPosition(new GridPositionBean(point.getGridX()
                                        , iv_routemulti_map.getMapHeight() - point.getGridY()));
                                connectPointsBean.setAngle((float) point.getAngle());
                                connectPointsBean.setWorldPose(point.getWorldPose());
                                tv_routemulti_connect.setVisibility(View.VISIBLE);
                                connectType = 2;
                                return false;
                            }
                        }
                    }
                    // Lift with no target hides the connect button before the detector handles the
                    // tap.
                    tv_routemulti_connect.setVisibility(View.GONE);
                } else {
                    tv_routemulti_connect.setVisibility(View.GONE);
                }
                detector.onTouchEvent(ev);
                return false;
            }
        });
        gsRouteMultiLayout = iv_routemulti_map.getGsRouteMultiLayout();
        gsRouteMultiLayout.setAngleSeekBarVisibility(View.GONE);
        // The marker has no size until its first layout, so the guide line is placed on the first
        // pre-draw and the listener is removed so it runs only once.
        iv_routemulti_location.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                setShowNowLocationLine();
                iv_routemulti_location.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
        // One dialog serves both the route name and point name prompts; each show call replaces
        // its click handlers.
        inputDialog = new MaterialInputDialog(this);
        inputDialog.setCanceledOnTouchOutside(false);
        inputDialog.setCancelable(false);
        initSubscription();
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; it opens the save prompt supplied by the base class.
        showSaveDialog(getString(R.string.sketched_path));
    }

    private void initDector() {
        // The listener only reaches its point lookup after interceptEvent has confirmed that the
        // graph and its point list exist.
        detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                final float eX = e.getX();
                final float eY = e.getY();
                // In point-move mode taps do nothing but remind the user to drag the map.
                if (mode == POINTEDIT) {
                    showToast(getString(R.string.please_move_the_point_by_dragging_the_map));
                    return false;
                }
                // In line-edit mode the hint is shown but the tap still goes on to select a point.
                if (mode == LINEEDIT) {
                    showToast(getString(R.string.please_adjust_the_curvature_by_sliding_the_right_progress_bar));
                }

                // Picks the first point whose screen position lies within 15dp of the tap in both
                // axes; at density 2 a point at (300, 400) catches taps from (270, 370) to (330,
                // 430). The result is null when none is close.
                final RouteMultiBean.PointsBean pointsBean = Observable.from(gsRouteMultiLayout //
                        .getSpecialBean().getPoints()).filter(new Func1<RouteMultiBean.PointsBean, Boolean>() {
                    @Override
                    public Boolean call(RouteMultiBean.PointsBean pointsBean) {
                        PointF pointF = DegreeUtil.changeAbslutePoint(pointsBean.getGridPosition()
                                        .getX(),//
                                pointsBean.getGridPosition().getY(), iv_routemulti_map.getImageMatrix());
                        if (DegreeUtil.checkNumInTwoNum(eX, pointF.x - DensityUtil
                                        .dip2px(RouteMultiDrawActivity.this, 15) //
                                , pointF.x + DensityUtil.dip2px(RouteMultiDrawActivity.this, 15)) //
                                && DegreeUtil.checkNumInTwoNum(eY, pointF.y - DensityUtil
                                        .dip2px(RouteMultiDrawActivity.this, 15) //
                                , pointF.y + DensityUtil.dip2px(RouteMultiDrawActivity.this, 15))) {

                            return true;
                        } else {
                            return false;
                        }
                    }
                }).toBlocking().firstOrDefault(null);
                if (pointsBean == null) {
                    return false;
                } else {
                    // Collects every line that starts or ends at the chosen point; toList emits
                    // one list even when nothing matches, so an empty list comes back rather than
                    // null.
                    final List<RouteMultiBean.LinesBean> linesBeen = Observable.from(gsRouteMultiLayout //
                            .getSpecialBean().getLines()).filter(new Func1<RouteMultiBean.LinesBean, Boolean>() {
                        @Override
                        public Boolean call(RouteMultiBean.LinesBean linesBean) {
                            if (linesBean.getBegin().equals(pointsBean.getName())) {
                                return true;
                            } else if (linesBean.getEnd().equals(pointsBean.getName())) {
                                return true;
                            }
                            return false;
                        }
                    }).toList().toBlocking().firstOrDefault(null);
                    // Position in the point list, which the layout uses to know which point is
                    // moved.
                    final int index = gsRouteMultiLayout.getSpecialBean().getPoints().indexOf(pointsBean);
                    if (linesBeen != null) {
                        showListSelectDialog(index, pointsBean, linesBeen);
                    } else {
                        changeType(POINTEDIT);
                        gsRouteMultiLayout.setMovePointsType(index);
                        showToast(getString(R.string.please_move_the_point_by_dragging_the_map));
                        tv_routemulti_tips.setText(R.string.please_move_the_point_by_dragging_the_map);
                        Debug.d("RouteMultiDrawActivity", "RouteMultiBean.PointsBean true" + index);
                    }
                    return true;
                }
            }
        });
    }

    /**
     * Builds a list dialog whose first row is the tapped point and each further row one of its
     * lines; choosing a row enters point-move or line-edit mode for it.
     */
    private void showListSelectDialog(final int index, final RouteMultiBean.PointsBean pointsBean, //
                                      final List<RouteMultiBean.LinesBean> linesBeen) {
        final MaterialListDialog materialListDialog = new MaterialListDialog(this);
        final List<StrStrBean> data = new ArrayList<StrStrBean>();
        // Row kinds are told apart by their label text, so the point label string must differ from
        // the line label string.
        data.add(new StrStrBean(getString(R.string.point_), pointsBean.getName()));
        Observable.from(linesBeen).subscribe(new Action1<RouteMultiBean.LinesBean>() {
            @Override
            public void call(RouteMultiBean.LinesBean linesBean) {
                data.add(new StrStrBean(getString(R.string.line_), linesBean.getName()));
            }
        });
        materialListDialog.setTitle(getString(R.string.please_select_point_or_line_to_operate));
        CommonAdapter<StrStrBean> commonAdapter;
        commonAdapter = new CommonAdapter<StrStrBean>(this, R.layout.item_common_title, data) {
            @Override
            public void convert(GsViewHolder holder, StrStrBean strStrBean) {
                holder.setText(R.id.tv_item_common_name, strStrBean.getDataName());
                holder.setText(R.id.tv_item_common_value, strStrBean.getDataValue());
            }
        };
        commonAdapter.setOnItemClickListener(new OnItemClickListener<StrStrBean>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, final StrStrBean strStrBean, int position) {
                // Point row: enter move mode for the point found by index in the tap handler.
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
                    // Looks the line up again by name in the live line list; first() takes the
                    // first line with that name and throws if no line has it.
                    RouteMultiBean.LinesBean linesBean = Observable.from(gsRouteMultiLayout //
                            .getSpecialBean().getLines()).filter(new Func1<RouteMultiBean.LinesBean, Boolean>() {
                        @Override
                        public Boolean call(RouteMultiBean.LinesBean linesBean) {
                            return linesBean.getName().equals(value);
                        }
                    }).toBlocking().first();
                    // The layout needs both the line's index and the line bean itself to edit its
                    // curvature.
                    gsRouteMultiLayout.setMoveLinesType(gsRouteMultiLayout.getSpecialBean().getLines()
                            .indexOf(linesBean));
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
        materialListDialog.setAdatper(commonAdapter);
        materialListDialog.show();
    }

    private void initSubscription() {
        // Listens on RxBus code 100 for a route bean and handles it on the main thread; the
        // subscription is released in destoryActivity.
        closeSubscription = RxBus.getDefault().toObservable(100, RouteMultiBean.class) //
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<RouteMultiBean>() {
                    @Override
                    public void call(RouteMultiBean routeMultiBean) {
                        // An event whose map name is empty acts as a close signal; any other event
                        // replaces the whole drawn graph.
                        if ("".equals(routeMultiBean.getMapName())) {
                            finishActivity();
                            return;
                        }
                        gsRouteMultiLayout.setRouteGraphBean(routeMultiBean);
                    }
                });
    }

    private void setShowNowLocationLine() {
        // Anchor is the marker's bottom-centre in screen pixels, the same tip used for hit tests
        // and new points.
        PointF pointF = new PointF(iv_routemulti_location.getX() + //
                iv_routemulti_location.getWidth() / 2, iv_routemulti_location.getY() + iv_routemulti_location //
                .getHeight());

        gsRouteMultiLayout.setShowNowLocationLine(true, pointF);
    }

    @Click(
            value = {R.id.fab_routemulti_addpoint, R.id.fab_routemulti_finish, R.id.fab_routemulti_removepoint, //
                    R.id.tv_routemulti_tgraph_clear, R.id.tv_routemulti_tgraph_add, R.id.tv_routemulti_connect, //
                    R.id.tv_routemulti_addnewpath, R.id.fab_routemulti_change_path, R.id.fab_routemulti_startnew, //
                    R.id.fab_routemulti_save_changeline, R.id.fab_routemulti_cancel_lineedit, //
                    R.id.fab_routemulti_save_changepoint, R.id.fab_routemulti_delete_line, R.id.fab_routemulti_cancel_pointedit, //
                    R.id.fab_routemulti_delete_point,
            })
    void doClick(View view) {
        final PointF positionPointF;
        int id = view.getId();
        // With no graph or no points, or when a new line is being started, the point needs a name
        // first; otherwise an arc from the current start point to the marker tip is checked by the
        // presenter.
        if (id == R.id.fab_routemulti_addpoint) {
            if (gsRouteMultiLayout.getSpecialBean() == null //
                    || gsRouteMultiLayout.getSpecialBean().getPoints().size() == 0 //
                    || mode == EDITTYPE) {
                showInputPointNameView();
            } else {
                // Converts the marker tip from screen pixels into map coordinates through the
                // inverse of the image matrix.
                positionPointF = DegreeUtil.changeRelativePoint(iv_routemulti_location.getX() + //
                        iv_routemulti_location.getWidth() / 2, iv_routemulti_location.getY() + iv_routemulti_location //
                        .getHeight(), iv_routemulti_map.getImageMatrix());

                GridPositionBean gridPositionBean = new GridPositionBean(positionPointF.x, positionPointF.y);
                RouteSpecialCheckBean map = new RouteSpecialCheckBean();
                map.setEnd(gridPositionBean);
                map.setBegin(gsRouteMultiLayout.getStartPoint());
                map.setMapName(mapName);
                // The layout's last radius is in screen pixels; dividing by the matrix scale turns
                // it into map units, so at scale 2 a 40px radius becomes 20.
                double radius = gsRouteMultiLayout.getLastRadius() //
                        / DegreeUtil.getScale(iv_routemulti_map.getImageMatrix());
                double length = Math.abs(DegreeUtil.distance(gsRouteMultiLayout.getStartPoint().getX(), //
                        gsRouteMultiLayout.getStartPoint().getY(), positionPointF.x, positionPointF.y));
                /**
                 * 半径不能小于两点距离的一半
                 */
                if (Math.abs(radius) < (length / 2) && radius != 0) {
                    // An arc through two points needs a radius of at least half their distance, so
                    // a smaller non-zero radius is raised just above it with its sign kept.
                    // Example: distance 10, radius 3 gives 5.00001 and radius -3 gives -5.00001; a
                    // radius of 0 is left as is.
                    if (radius < 0) {
                        radius = -(length / 2) - 0.00001;
                    } else {
                        radius = (length / 2) + 0.00001;
                    }
                }
                map.setRadius((float) radius);
                // Type 0 marks a new point rather than a connection; the presenter answers through
                // connectLine, connectPositionLine or the layout.
                mPresenter.isCanAdd(map, 0);
            }
        } else if (id == R.id.fab_routemulti_removepoint) {

            // Every branch removes the last point; only in the edit state with a layout at
            // INIT_NEW is mode also set back so the next point starts a new line.
            if (viewType == EDITTYPE) {
                if (gsRouteMultiLayout.getIsInit() == INIT_NEW) {
                    gsRouteMultiLayout.removeLastPoint();
                    mode = EDITTYPE;
                } else {
                    gsRouteMultiLayout.removeLastPoint();
                }
            } else {
                gsRouteMultiLayout.removeLastPoint();
            }
        } else if (id == R.id.fab_routemulti_startnew) {
            // Next added point will start a separate line, and the guide from the marker to the
            // current end is hidden.
            mode = EDITTYPE;
            gsRouteMultiLayout.setShowNowLocationLine(false, null);
        } else if (id == R.id.tv_routemulti_connect) {
            // In start-new-line mode the connect target becomes the start of a new line, and the
            // guide line is restored.
            if (mode == EDITTYPE) {
                setShowNowLocationLine();
                mode = DRAWTYPE;
                gsRouteMultiLayout.startNewLineByPoint(connectPointsBean);
            } else {
                // Otherwise the same arc check as for an added point runs, ending at the target
                // point and carrying connectType so the presenter knows whether it is a graph
                // point or a map position.
                GridPositionBean gridPositionBean = new GridPositionBean(connectPointsBean.getGridPosition() //
                        .getX(), connectPointsBean.getGridPosition().getY());
                RouteSpecialCheckBean map = new RouteSpecialCheckBean();
                map.setEnd(gridPositionBean);
                map.setBegin(gsRouteMultiLayout.getStartPoint());
                map.setMapName(mapName);
                double radius = gsRouteMultiLayout.getLastRadius() / DegreeUtil.getScale(iv_routemulti_map.getImageMatrix());
                double length = Math.abs(DegreeUtil.distance(gsRouteMultiLayout.getStartPoint().getX(), //
                        gsRouteMultiLayout.getStartPoint().getY(), gridPositionBean.getX(), gridPositionBean.getY()));
                /**
                 * 半径不能小于两点距离的一半
                 */
                if (Math.abs(radius) < (length / 2) && radius != 0) {
                    if (radius < 0) {
                        radius = -(length / 2) - 0.00001;
                    } else {
                        radius = (length / 2) + 0.00001;
                    }
                }
                map.setRadius((float) radius);
                mPresenter.isCanAdd(map, connectType);
            }
        } else if (id == R.id.fab_routemulti_cancel_pointedit) {
            // Clearing the layout's edit type before changeType keeps the layout and the panels in
            // the same state.
            gsRouteMultiLayout.setEditType(0);
            if (viewType == EDITTYPE) {
                if (gsRouteMultiLayout.getIsInit() == INIT) {
                    changeType(EDITTYPE);
                } else {
                    changeType(DRAWTYPE);
                }
            } else {
                changeType(DRAWTYPE);
            }

        } else if (id == R.id.fab_routemulti_cancel_lineedit) {
            gsRouteMultiLayout.clearSelectLine();
            gsRouteMultiLayout.setEditType(0);
            if (viewType == EDITTYPE) {
                if (gsRouteMultiLayout.getIsInit() == INIT) {
                    changeType(EDITTYPE);
                } else {
                    changeType(DRAWTYPE);
                }
            } else {
                changeType(DRAWTYPE);
            }

        } else if (id == R.id.fab_routemulti_save_changeline) {
            // Changes are committed only when the presenter reports that the edited graph is
            // valid; on false the screen stays in line-edit mode.
            mPresenter.validate(gsRouteMultiLayout.getChangeSpecialBean(), new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    if (aBoolean) {
                        gsRouteMultiLayout.clearSelectLine();
                        gsRouteMultiLayout.setEditType(0);
                        // The selection is cleared and the edit type reset before the changed line
                        // is saved.
                        gsRouteMultiLayout.saveChangeLine();
                        if (viewType == EDITTYPE) {
                            if (gsRouteMultiLayout.getIsInit() == INIT) {
                                changeType(EDITTYPE);
                            } else {
                                changeType(DRAWTYPE);
                            }
                        } else {
                            changeType(DRAWTYPE);
                        }
                    }
                }
            });

        } else if (id == R.id.fab_routemulti_save_changepoint) {
            // Same validation gate as for a line, applied to a moved point.
            mPresenter.validate(gsRouteMultiLayout.getChangeSpecialBean(), new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    if (aBoolean) {
                        gsRouteMultiLayout.setEditType(0);
                        gsRouteMultiLayout.saveChangePoint();
                        if (viewType == EDITTYPE) {
                            if (gsRouteMultiLayout.getIsInit() == INIT) {
                                changeType(EDITTYPE);
                            } else {
                                changeType(DRAWTYPE);
                            }
                        } else {
                            changeType(DRAWTYPE);
                        }
                    }
                }
            });
        } else if (id == R.id.fab_routemulti_delete_point) {
            gsRouteMultiLayout.setEditType(0);
            // Deletion is not validated by the presenter, unlike saving.
            gsRouteMultiLayout.removeChangePoint();
            if (viewType == EDITTYPE) {
                if (gsRouteMultiLayout.getIsInit() == INIT) {
                    changeType(EDITTYPE);
                } else {
                    changeType(DRAWTYPE);
                }
            } else {
                changeType(DRAWTYPE);
            }
        } else if (id == R.id.fab_routemulti_delete_line) {
            gsRouteMultiLayout.setEditType(0);
            gsRouteMultiLayout.clearSelectLine();
            // Selection and edit type are cleared before the selected line is removed.
            gsRouteMultiLayout.removeChangeLine();
            if (viewType == EDITTYPE) {
                if (gsRouteMultiLayout.getIsInit() == INIT) {
                    changeType(EDITTYPE);
                } else {
                    changeType(DRAWTYPE);
                }
            } else {
                changeType(DRAWTYPE);
            }
        } else if (id == R.id.tv_routemulti_tgraph_clear) {
            // Both graph actions are handled entirely by the presenter.
            mPresenter.tGraphClear();
        } else if (id == R.id.tv_routemulti_tgraph_add) {
            mPresenter.tGraphAdd();
        } else if (id == R.id.fab_routemulti_finish) {
            // Hands the whole current graph to the presenter for finishing.
            mPresenter.finish(gsRouteMultiLayout.getSpecialBean());
        } else if (id == R.id.tv_routemulti_addnewpath) {
            // Starts a fresh route: clears map and graph, asks for a route name, and tells the
            // presenter the screen is drawing again.
            clearView();
            showInputPathNameView();
            mPresenter.setViewType(DRAWTYPE);
            tv_routemulti_tips.setText(R.string.please_click_add_point_to_draw_graph);
        } else if (id == R.id.fab_routemulti_change_path) {
            // Opens the side drawer that holds the route list.
            dl_routemulti_all.openDrawer(Gravity.START);
        }

    }

    @Override
    public void destoryActivity() {
        // Releases the RxBus subscription so no later event reaches this finished screen.
        RxBus.getDefault().unSubscribed(closeSubscription);
        mPresenter.onDestory();
    }

    @Override
    public void showInputPathNameView() {
        // Handlers are replaced on every call because the dialog is shared with the point name
        // prompt.
        inputDialog.show();
        inputDialog.setTvTitle(getString(R.string.please_input_route_name));
        inputDialog.setSureClick(new OnSureClick() {
            @Override
            public void sureClick(String inputContent) {
                // An empty route name, like cancelling, closes the screen instead of asking again.
                if ("".equals(inputContent)) {
                    showToast(getString(R.string.path_name_cannot_ben_null));
                    finishActivity();
                } else {
                    mPresenter.setRouteName(inputContent);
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
        // Name checks are turned off so an empty entry is allowed; the hint shows the next point
        // index, which becomes the name when nothing is typed.
        inputDialog.show();
        inputDialog.setCheckNull(false);
        inputDialog.setTvTitle(getString(R.string.please_input_point_name));
        inputDialog.setInputContent("");
        inputDialog.setInputHint(String.valueOf(gsRouteMultiLayout.getSpecialPointsIndex()));
        inputDialog.setSureClick(new OnSureClick() {
            @Override
            public void sureClick(String inputContent) {
                // The marker tip is read when the user confirms, so panning while the dialog is
                // open changes where the point lands.
                final PointF positionPointF = DegreeUtil.changeRelativePoint(iv_routemulti_location.getX() + //
                        iv_routemulti_location.getWidth() / 2, iv_routemulti_location.getY() + iv_routemulti_location //
                        .getHeight(), iv_routemulti_map.getImageMatrix());
                if (inputContent == null || "".equals(inputContent)) {
                    inputContent = String.valueOf(gsRouteMultiLayout.getSpecialPointsIndex());
                }
                // Point names must be unique within the graph; a duplicate shows a message and
                // adds nothing.
                if (gsRouteMultiLayout.getSpecialBean() != null && gsRouteMultiLayout.getSpecialBean().getPoints() != null) {
                    for (RouteMultiBean.PointsBean pointsBean : gsRouteMultiLayout.getSpecialBean().getPoints()) {
                        if (pointsBean.getName().equals(inputContent)) {
                            showToast(getString(R.string.point_name_has_existed));
                            return;
                        }
                    }
                }

                // In start-new-line mode the point is added with a false flag, the guide line is
                // restored and mode returns to drawing; otherwise the three-argument addPoint is
                // used.
                if (mode == EDITTYPE) {
                    setShowNowLocationLine();
                    gsRouteMultiLayout.addPoint(positionPointF.x, positionPointF.y, inputContent, false);
                    tv_routemulti_tips.setText(R.string.please_click_on_the_point_or_line_to_select);
                    mode = DRAWTYPE;
                } else {
                    gsRouteMultiLayout.addPoint(positionPointF.x, positionPointF.y, inputContent);
                }
            }
        });
        // Clears the cancel handler left by the route name prompt, so cancelling here does not
        // close the screen.
        inputDialog.setCancelClick(null);
    }

    @Override
    public void connectLine() {
        // Called by the presenter once a connection to an existing graph point is accepted.
        gsRouteMultiLayout.connectLine(connectPointsBean.getName());
    }

    @Override
    public void connectPositionLine() {
        // A map position becomes a new graph point under its own name, so it is refused when a
        // point with that name exists.
        if (gsRouteMultiLayout.getSpecialBean() != null && gsRouteMultiLayout.getSpecialBean().getPoints() != null) {
            for (RouteMultiBean.PointsBean pointsBean : gsRouteMultiLayout.getSpecialBean().getPoints()) {
                if (pointsBean.getName().equals(connectPointsBean.getName())) {
                    showToast(getString(R.string.point_name_has_existed));
                    return;
                }
            }
        }

        // Same split as for a named point: a new line in start-new-line mode, otherwise the point
        // extends the current line; the position's angle and world pose are carried over.
        if (mode == EDITTYPE) {
            setShowNowLocationLine();
            gsRouteMultiLayout.addPoint(connectPointsBean.getGridPosition().getX(),//
                    connectPointsBean.getGridPosition().getY(), connectPointsBean.getName(), false, //
                    connectPointsBean.getAngle(), connectPointsBean.getWorldPose());
            mode = DRAWTYPE;
        } else {
            gsRouteMultiLayout.addPoint(connectPointsBean.getGridPosition().getX(),//
                    connectPointsBean.getGridPosition().getY(), connectPointsBean.getName(), true,//
                    connectPointsBean.getAngle(), connectPointsBean.getWorldPose());
        }
    }

    @Override
    public void setPositionListBeen(List<PositionListBean> positionListBeen) {
        // Keeps the list and passes it to the map, which draws it and supplies it to
        // interceptEvent.
        this.positionListBeen = positionListBeen;
        iv_routemulti_map.setPointListBean(positionListBeen);
    }

    @Override
    public void setSpecialData() {
        // Flips each y from bottom-origin map units to image rows in place, e.g. mapHeight 800 and
        // y 100 become 700; calling this twice on the same bean would flip the points back.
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
    public void setRouteMultiBean(RouteMultiBean routeMultiBean, int type) {
        // Loading a route puts the screen in start-new-line mode and takes the view type from the
        // presenter.
        mode = EDITTYPE;
        this.routeMultiBean = routeMultiBean;
        this.viewType = type;
        gsRouteMultiLayout.setRouteGraphBean(routeMultiBean);
        tv_routemulti_tips.setText(R.string.please_click_add_point_to_draw_graph);
    }

    @Override
    public String getRouteName() {
        // Reads the current route bean, which must have been set by the extra or
        // setRouteMultiBean.
        return routeMultiBean.getName();
    }

    private void changeType(int type) {
        // Stores the mode first, then shows the matching panel: drawing and edit modes share the
        // drawing panel and marker, while point-move and line-edit modes hide the marker and guide
        // line and show their own panel.
        mode = type;
        switch (type) {
            case DRAWTYPE:
                ll_routemulti_draw_feature.setVisibility(View.VISIBLE);
                ll_routemulti_edit_point.setVisibility(View.GONE);
                ll_routemulti_line_point.setVisibility(View.GONE);
                iv_routemulti_location.setVisibility(View.VISIBLE);
                setShowNowLocationLine();
                tv_routemulti_tips.setText(R.string.please_click_on_the_point_or_line_to_select);
                break;
            case EDITTYPE:
                ll_routemulti_draw_feature.setVisibility(View.VISIBLE);
                ll_routemulti_edit_point.setVisibility(View.GONE);
                ll_routemulti_line_point.setVisibility(View.GONE);
                iv_routemulti_location.setVisibility(View.VISIBLE);
                setShowNowLocationLine();
                tv_routemulti_tips.setText(R.string.please_click_on_the_point_or_line_to_select);
                break;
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
}
