/*
 * Runs the robot initialization screen. It loads the init points and then the ordinary positions
 * for the current map, draws them as markers and lists them, and starts initialization from a
 * chosen position or from a tapped map point. getInitPositionList chains into getPositionList, and
 * only after that succeeds is the websocket status stream subscribed. A successful initialize
 * request sets isIniting and schedules gsInitTimer, which polls for completion until the robot
 * reports "true" or "failed". locationLaserGsTimer polls laser hits from setData until onDestory.
 * onDestory clears mView, so many async callbacks check it for null before touching the view.
 */
package com.gs.gscontroler.initandnavigate.presenterImpl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.veldenia.commonutillib.http.NoticeStatus;
import com.veldenia.commonutillib.http.RxWebSocket;
import com.veldenia.commonutillib.rx.RxLife;
import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseSubscriber;
import com.gs.gscontroler.base.CommSubscriber;
import com.gs.gscontroler.base.MainApplication;
import com.gs.gscontroler.base.RxBusType;
import com.gs.gscontroler.bean.CommonResponseBean;
import com.gs.gscontroler.bean.GridPositionBean;
import com.gs.gscontroler.bean.InitPositionBean;
import com.gs.gscontroler.bean.LaserPointBean;
import com.gs.gscontroler.bean.PositionListBean;
import com.gs.gscontroler.bean.SuspensionWindowBean;
import com.gs.gscontroler.commonInter.SuspensionWindowListener;
import com.gs.gscontroler.home.FeaturesRouter;
import com.gs.gscontroler.http.HttpHelper;
import com.gs.gscontroler.initandnavigate.presenter.RobotInitPresenter;
import com.gs.gscontroler.initandnavigate.service.RobotCommonService;
import com.gs.gscontroler.initandnavigate.service.RobotInitService;
import com.gs.gscontroler.initandnavigate.view.RobotInitView;
import com.gs.gscontroler.util.Debug;
import com.gs.gscontroler.util.DegreeUtil;
import com.gs.gscontroler.util.GsTimer;
import com.gs.gscontroler.util.RxBus;
import com.gs.gscontroler.util.TimerUtil;
import com.gs.gscontroler.util.ToastUtil;
import com.gs.gscontroler.view.CoordinateView;
import com.gs.gscontroler.view.recyclerview.CommonAdapter;
import com.gs.gscontroler.view.recyclerview.GsViewHolder;
import com.gs.gscontroler.view.recyclerview.OnItemClickListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RobotInitPresenterImpl implements RobotInitPresenter {
    private RobotInitView mView;
    private RobotInitService robotInitService;
    private RobotCommonService robotCommonService;
    /**
     * Backs mAdapter. It is filled with the init points first, and getPositionList then appends
     * the ordinary positions. It is also the list pointViewClick searches and that a successful
     * deletion removes from.
     */
    private List<PositionListBean> positionListBeen;
    /**
     * Backs mAdapter1, the drawer list. It only receives the ordinary positions from
     * getPositionList and is appended to, not cleared.
     */
    private List<PositionListBean> positionList1;
    private CommonAdapter<PositionListBean> mAdapter;
    /**
     * Polls the laser hits for the map overlay. Its task stops the timer and restarts it once a
     * response arrives, so at most one request is in flight.
     */
    private GsTimer locationLaserGsTimer;
    /**
     * Polls whether initialization has finished. It is scheduled by initResult and removed on
     * success, failure, cancel or destroy.
     */
    private GsTimer gsInitTimer;
    /**
     * True from a successful initialize request until the robot reports an outcome, cancelInit
     * succeeds, or an error response arrives. It gates the websocket messages and blocks a second
     * initBtnClick.
     */
    private boolean isIniting = false;

    private Subscription navigateClickSubscription;
    private Subscription closeSubscription;
    private CommonAdapter<PositionListBean> mAdapter1;
    /**
     * Name of the screen to open after a successful initialization. startToActivity treats null or
     * "ROBOT_INIT" as "stay here".
     */
    private String toActivityName;
    private HashMap<String, String> extra;
    private String mapName;
    /**
     * Last websocket status code already shown to the user. Each init start or cancel resets it to
     * 0. It is set to -1 after code 1004, which mutes every later status until the next reset.
     */
    private int statusCode = 0;
    /**
     * When true, clicks routed through navigatePositionClick delete the position instead of
     * initializing at it.
     */
    private boolean isEdit;

    /**
     * The subscription result is not stored because RxLife binds the chain to the view's destroy
     * event. The cast requires the view to implement LifecycleOwner, otherwise it throws
     * ClassCastException.
     */
    @SuppressLint("CheckResult")
    private void initWebSocket() {
        // Keyed on the status code, so consecutive notifications with an equal code reach the
        // consumer only once.
        RxWebSocket.INSTANCE.getRobotStatus()
                .distinctUntilChanged(NoticeStatus::getStatusCode)
                .compose(RxLife.with((LifecycleOwner) mView).bindOnDestroy())
                .subscribe(new Consumer<NoticeStatus>() {
                    @Override
                    public void accept(NoticeStatus status) throws Exception {
                        if (mView == null) {
                            return;
                        }
                        // This local shadows the field. The field is always reached through
                        // RobotInitPresenterImpl.this.
                        int statusCode = status.getStatusCode();
                        if (!isIniting) {
                            return;
                        }
                        // Skips a code equal to the last one shown, and skips everything once 1004
                        // latched -1. For example, after 1004 a following 600 is ignored until
                        // initPosition, initBtnClick or cancelInit sets the field back to 0.
                        if (RobotInitPresenterImpl.this.statusCode == statusCode || RobotInitPresenterImpl.this.statusCode == -1) {
                            return;
                        }
                        // Codes 600, 601 and 602 each show a rotation message. Any other code
                        // shows nothing but is still stored at the end of the method.
                        if (statusCode == 600) {
                            showNormalSuspension(mView.getStr(R.string.rotating));
                        } else if (statusCode == 601) {
                            showNormalSuspension(mView.getStr(R.string.cannot_rotate));
                        } else if (statusCode == 602) {
                            showNormalSuspension(mView.getStr(R.string.roate_finished));
                        } else if (statusCode == 1004) {
                            showNormalSuspension(mView.getStr(R.string.localization_program_error_please_reload_map_and_initialize_robot));
                            // Returns early so the -1 latch is not overwritten by the assignment
                            // below.
                            RobotInitPresenterImpl.this.statusCode = -1;
                            return;
                        }
                        RobotInitPresenterImpl.this.statusCode = statusCode;
                    }
                });
    }

    /**
     * Captures the map name once, at construction. Timers and RxBus listeners are created here, so
     * navigate-click and close events are handled even before setData has loaded the lists.
     */
    public RobotInitPresenterImpl(RobotInitView mView, String toActivityName, HashMap<String, String> extra) {
        this.mView = mView;
        this.toActivityName = toActivityName;
        this.extra = extra;
        robotInitService = HttpHelper.getInstance().createRobotService(RobotInitService.class);
        robotCommonService = HttpHelper.getInstance().createRobotService(RobotCommonService.class);
        mapName = MainApplication.getInstance().getMapName();
        positionListBeen = new ArrayList<>();
        positionList1 = new ArrayList<>();
        initTimer();
        initSubscription();
    }

    /**
     * Both subscriptions are kept in fields so onDestory can hand them back to RxBus. A
     * NAVIGATE_ITEM_CLICK event goes through the same edit/initialize switch as a marker tap.
     */
    private void initSubscription() {
        navigateClickSubscription = RxBus.getDefault().toObservable(RxBusType.home.NAVIGATE_ITEM_CLICK
                , PositionListBean.class).subscribe(new Action1<PositionListBean>() {
            @Override
            public void call(PositionListBean positionListBean) {
                navigatePositionClick(positionListBean);
            }
        });
        closeSubscription = RxBus.getDefault().toObservable(RxBusType.home.CLOSE, String.class)
                .subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                mView.finishActivity();
            }
        });

    }

    /**
     * In normal mode this initializes at the position. In edit mode it deletes the position on the
     * robot instead. Positions of type 0 or 1 go to deleteInitPosition, and every other type goes
     * to deletePosition.
     */
    private void navigatePositionClick(final PositionListBean positionListBean) {
        if (!isEdit) {
            initPosition(positionListBean);
        } else {
            showLoadingSuspensionWindow();
            if (positionListBean.getType() == 1 || positionListBean.getType() == 0) {
                robotCommonService.deleteInitPosition(positionListBean.getMapName(), positionListBean.getName())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<CommonResponseBean<String>>(mView) {
                            @Override
                            public void onNext(CommonResponseBean<String> stringCommonResponseBean) {
                                if (stringCommonResponseBean.isSuccessed()) {
                                    // Only after the server confirms does the code drop the bean
                                    // from positionListBeen, remove its marker by name and refresh
                                    // the list. A refused delete just shows the server message.
                                    positionListBeen.remove(positionListBean);
                                    mView.removePoint(positionListBean.getName());
                                    mView.adapterNotify();
                                } else {
                                    mView.showToast(stringCommonResponseBean.getMsg());
                                }
                            }
                        });
            } else {
                robotCommonService.deletePosition(positionListBean.getMapName(), positionListBean.getName())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<CommonResponseBean<String>>(mView) {
                            @Override
                            public void onNext(CommonResponseBean<String> stringCommonResponseBean) {
                                if (stringCommonResponseBean.isSuccessed()) {
                                    positionListBeen.remove(positionListBean);
                                    mView.removePoint(positionListBean.getName());
                                    mView.adapterNotify();
                                } else {
                                    mView.showToast(stringCommonResponseBean.getMsg());
                                }
                            }
                        });
            }
        }
    }

    /**
     * Each task stops its own timer before sending a request, so polls never overlap while a
     * response is pending.
     */
    private void initTimer() {
        gsInitTimer = new GsTimer(new GsTimer.GsTimerTask() {
            @Override
            public void timerTask() {
                gsInitTimer.stop();
                robotInitService.isInitializeFinish().subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<CommonResponseBean<String>>(mView) {
                            @Override
                            public void onNext(CommonResponseBean<String> stringCommonResponseBean) {
                                if (mView == null) {
                                    return;
                                }
                                if (stringCommonResponseBean.isSuccessed()) {
                                    // The data string decides the outcome. "true" means finished,
                                    // "failed" means localization failed, and any other value
                                    // restarts the timer to poll again. An unsuccessful response
                                    // ends the attempt and shows its message.
                                    if ("true".equals(stringCommonResponseBean.getData())) {
                                        isIniting = false;
                                        TimerUtil.getInstance().removeTask(gsInitTimer);
                                        // Posts the app status and a CLOSE event before leaving.
                                        // This presenter's own closeSubscription also receives
                                        // that CLOSE. startToActivity runs before finishActivity
                                        // because it still needs mView.
                                        RxBus.getDefault().post(RxBusType.home.CHANGE_APP_STATUS, "WAIT");
                                        RxBus.getDefault().post(RxBusType.home.CLOSE, "");
                                        startToActivity();
                                        mView.showToast(mView.getStr(R.string.init_is_success));
                                        mView.finishActivity();
                                    } else if ("failed".equals(stringCommonResponseBean.getData())) {
                                        isIniting = false;
                                        TimerUtil.getInstance().removeTask(gsInitTimer);
                                        mView.showToast(mView.getStr(R.string.location_is_failed));
                                    } else {
                                        gsInitTimer.start();
                                    }
                                } else {
                                    isIniting = false;
                                    TimerUtil.getInstance().removeTask(gsInitTimer);
                                    showNormalSuspension(stringCommonResponseBean.getMsg());
                                }
                            }
                        });

            }
        });
        locationLaserGsTimer = new GsTimer(new GsTimer.GsTimerTask() {
            @Override
            public void timerTask() {
                locationLaserGsTimer.stop();
                robotInitService.laserCenterPhit().subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<CommonResponseBean<LaserPointBean>>() {
                            @Override
                            public void onNext(CommonResponseBean<LaserPointBean> stringCommonResponseBean) {
                                // The restart comes before every check, so polling continues
                                // through null data, failed responses and a cleared view until
                                // onDestory removes the task.
                                locationLaserGsTimer.start();
                                if (stringCommonResponseBean.isSuccessed()) {
                                    if (stringCommonResponseBean.getData() != null &&
                                            stringCommonResponseBean.getData().getGridPhits() != null) {
                                        if (mView == null) {
                                            return;
                                        }
                                        Debug.d("NavigationPresenterImpl", "locationGsTimer");
                                        mView.setInitLaser(stringCommonResponseBean.getData());
                                    }
                                } else if (mView != null) {
                                    showNormalSuspension(stringCommonResponseBean.getMsg());
                                }
                            }
                        });
            }
        });
    }

    /**
     * Builds an explicit intent from the class path that FeaturesRouter maps the screen name to.
     * It passes the screen name and the application's current map name.
     */
    private void startToActivity() {
        if (toActivityName == null || toActivityName.equals("ROBOT_INIT")) {
            return;
        }
        Intent intent = new Intent();
        String path = FeaturesRouter.getInstance().getFeaturesPath(toActivityName);
        intent.setClassName(MainApplication.packageName, path);
        intent.putExtra("TO_ACTIVITY_NAME", toActivityName);
        intent.putExtra("mapName", MainApplication.getInstance().getMapName());
        if (extra != null) {
            // Observable.from with no scheduler emits synchronously, so every extra is in the
            // intent before it is started. An extra whose key is "mapName" or "TO_ACTIVITY_NAME"
            // overwrites the value set above.
            Observable.from(extra.entrySet()).subscribe(new BaseSubscriber<Map.Entry<String, String>>() {
                @Override
                public void onNext(Map.Entry<String, String> stringStringEntry) {
                    intent.putExtra(stringStringEntry.getKey(), stringStringEntry.getValue());
                }
            });
        }
        mView.startOtherActivity(intent);
    }

    @Override
    public RecyclerView.Adapter initAdapter() {
        // Rows are bound from positionListBeen itself, so changes to that list appear after
        // adapterNotify. The delete icon reflects isEdit only when a row is rebound, so toggling
        // edit mode needs a refresh to show or hide it.
        mAdapter = new CommonAdapter<PositionListBean>((Context) mView, R.layout.item_navigation_list, positionListBeen) {
            @Override
            public void convert(GsViewHolder holder, PositionListBean positionListBean) {
                holder.setText(R.id.btn_navigation_item_name, positionListBean.getName());
                holder.setVisible(R.id.iv_navigation_item_delete, isEdit);
            }
        };
        mAdapter.setOnItemClickListener(new OnItemClickListener<PositionListBean>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, PositionListBean item, int position) {
                // Calls initPosition directly rather than navigatePositionClick, so tapping a row
                // here initializes even while isEdit is true.
                initPosition(item);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, PositionListBean item, int position) {
                return false;
            }
        });
        return mAdapter;
    }

    @Override
    public RecyclerView.Adapter initAdapter1() {
        // The drawer list shows only ordinary positions, each with the same point icon and the
        // more-button hidden. It must be created before getPositionList succeeds, since that
        // callback notifies mAdapter1.
        mAdapter1 = new CommonAdapter<PositionListBean>((Context) mView, R.layout.item_routelist_list_normal, positionList1) {
            @Override
            public void convert(GsViewHolder holder, PositionListBean positionListBean) {
                holder.setText(R.id.tv_item_routelist_name, positionListBean.getName());
                holder.setImageResource(R.id.iv_item_routelist_icon, R.drawable.gaussian_point);
                holder.setVisible(R.id.btn_item_routelist_more, false);
            }
        };
        mAdapter1.setOnItemClickListener(new OnItemClickListener<PositionListBean>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, PositionListBean item, int position) {
                initPosition(item);
                // Centers the map on the chosen point, flipping y as the markers do. For example,
                // with map height 400 and gridY 100 the view y is 300.
                mView.moveToPoint(item.getGridX(), mView.getMapHeight() - item.getGridY());
                mView.closeDrawer();
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, PositionListBean item, int position) {
                return false;
            }
        });
        return mAdapter1;
    }

    /**
     * Shows a content window with a single OK button. Pressing OK calls
     * changeMaterialSheetFab(false), reversing the true set before the window appears.
     */
    public void showNormalSuspension(String content) {
        mView.changeMaterialSheetFab(true);
        mView.setSuspensionWindowType(0,
                new SuspensionWindowBean.SuspensionWindowBuilder()
                        .setContent(content)
                        .setSingleBtn(mView.getStr(R.string.ok))
                        .build(), new SuspensionWindowListener.SuspensionWindowDetail() {
                    @Override
                    public void singleBtn() {
                        mView.changeMaterialSheetFab(false);
                    }
                });
    }

    /**
     * The single button carries the retry label. The caller's listener decides what pressing it
     * does, which here is re-running the failed load.
     */
    private void showErrorSuspension(String title, String content, SuspensionWindowListener suspensionWindowListener) {
        mView.changeMaterialSheetFab(true);
        mView.setSuspensionWindowType(2,
                new SuspensionWindowBean.SuspensionWindowBuilder()
                        .setSingleBtn(mView.getStr(R.string.service_repeat))
                        .setTitle(title)
                        .setContent(content)
                        .build(), suspensionWindowListener);
    }

    /**
     * First step of the load chain. It replaces positionListBeen with the init points, draws a
     * marker for each one with y flipped against the map height, and only then requests the
     * ordinary positions. On a network error, the retry button shows the loading window and
     * repeats just this step.
     */
    private void getInitPositionList(final String mapname) {
        robotCommonService.getInitPoistionList(mapname)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResponseBean<List<PositionListBean>>>() {
                    @Override
                    public void onNext(CommonResponseBean<List<PositionListBean>> listCommonResponseBean) {
                        positionListBeen.clear();
                        positionListBeen.addAll(listCommonResponseBean.getData());
                        for (PositionListBean positionListBean : positionListBeen) {
                            mView.addPoint(positionListBean.getGridX(), mView.getMapHeight()
                                    - positionListBean.getGridY(), positionListBean.getName(), R.drawable.init_position);
                        }
                        positionListBeen.size();
                        mView.adapterNotify();
                        getPositionList(mapname);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mView == null) {
                            return;
                        }
                        showErrorSuspension(mView.getStr(R.string.net_error),
                                mView.getStr(R.string.get_init_position_list_error), new SuspensionWindowListener.SuspensionWindowDetail() {
                                    @Override
                                    public void singleBtn() {
                                        showLoadingSuspensionWindow();
                                        getInitPositionList(mapname);
                                    }
                                });
                    }
                });
    }

    /**
     * Second step of the load chain. It appends the ordinary positions to both lists and draws
     * their markers, then prompts the user to pick an init point. Only after all that does it
     * subscribe to robot status. Its error retry repeats only this step, so the init points
     * already loaded are kept.
     */
    private void getPositionList(final String mapname) {
        showLoadingSuspensionWindow();
        robotCommonService.getPositionList(mapname)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResponseBean<List<PositionListBean>>>(mView) {
                    @Override
                    public void onNext(CommonResponseBean<List<PositionListBean>> listCommonResponseBean) {
                        for (PositionListBean positionListBean : listCommonResponseBean.getData()) {
                            mView.addPoint(positionListBean.getGridX(), mView.getMapHeight()
                                    - positionListBean.getGridY(), positionListBean.getName(), R.drawable.init_position);
                        }
                        positionList1.addAll(listCommonResponseBean.getData());
                        mAdapter1.notifyDataSetChanged();
                        positionListBeen.addAll(listCommonResponseBean.getData());
                        mView.adapterNotify();
                        showNormalSuspension(mView.getStr(R.string.select_init_point));
                        mView.refreshView();
                        // Status messages are only wanted once the screen is usable. The consumer
                        // also ignores them unless isIniting is true.
                        initWebSocket();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mView == null) {
                            return;
                        }
                        showErrorSuspension(mView.getStr(R.string.net_error),
                                mView.getStr(R.string.get_position_list_error), new SuspensionWindowListener.SuspensionWindowDetail() {
                                    @Override
                                    public void singleBtn() {
                                        showLoadingSuspensionWindow();
                                        getPositionList(mapname);
                                    }
                                });
                    }
                });
    }

    /**
     * Shows a window with a loading indicator and no listener, and sets the floating button icon.
     * The window is replaced by the next call to setSuspensionWindowType.
     */
    private void showLoadingSuspensionWindow() {
        mView.fabResource(R.drawable.gaussian_init_question_mark);
        mView.changeMaterialSheetFab(true);
        mView.setSuspensionWindowType(3,
                new SuspensionWindowBean.SuspensionWindowBuilder()
                        .setLoading()
                        .build(), null);
    }

    /**
     * Starts the load chain with the map name MainApplication holds at this moment, which can
     * differ from the mapName field captured at construction. It also schedules laser polling with
     * 500 as the TimerUtil interval.
     */
    @Override
    public void setData(String data, Subscriber subscriber) {
        mView.showLoadingDialog(false);
        getInitPositionList(MainApplication.getInstance().getMapName());
        TimerUtil.getInstance().addTask(500, locationLaserGsTimer);
    }

    @Override
    public void onDestory() {
        // A pending initialization is stopped on the robot. The toast goes through ToastUtil
        // because mView is cleared right after this request is sent.
        if (isIniting) {
            robotInitService.stopIntialize().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommSubscriber<String>() {
                        @Override
                        protected void onSuccess(String result) {
                            ToastUtil.showToast(R.string.we_have_cancel_init);
                        }
                    });
        }
        // Clearing the view makes callbacks that check mView return without acting. After that,
        // the RxBus listeners and both polling tasks are released.
        mView = null;
        RxBus.getDefault().unSubscribed(navigateClickSubscription);
        RxBus.getDefault().unSubscribed(closeSubscription);
        TimerUtil.getInstance().removeTask(locationLaserGsTimer);
        TimerUtil.getInstance().removeTask(gsInitTimer);
    }

    @Override
    public void clickEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    @Override
    public void initBtnClick(PointF pointF) {
        if (isIniting) {
            mView.showToast(mView.getStr(R.string.we_are_initing));
            return;
        }
        statusCode = 0;
        final InitPositionBean initPositionBean = new InitPositionBean();
        initPositionBean.setMapName(mapName);
        // Maps the screen point back through the view's image matrix to map coordinates, then
        // truncates and flips y. For example, a relative point (120.7, 80.2) on a map of height
        // 500 gives grid (120, 420).
        PointF relativePoint = DegreeUtil.changeRelativePoint((int) pointF.x, (int) pointF.y, mView.getImageMatrix());
        initPositionBean.setPoint(new InitPositionBean.PointBean(0, new GridPositionBean((int) relativePoint.x, mView.getMapHeight() - (int) relativePoint.y)));
        // In the isOneFrame case the heading is taken from the matrix rotation, truncated to an
        // int, so 45.9 degrees becomes 45. The other branch leaves the angle as constructed. A
        // successful direct reply still goes through initResult and polling.
        if (mView.isOneFrame()) {
            mView.showLoadingDialog(false);
            double matrixRotateAngle = DegreeUtil.getMatrixRotateAngle(mView.getImageMatrix());
            initPositionBean.getPoint().setAngle((int) matrixRotateAngle);
            Debug.d("RobotInitPresenterImpl", "angle:" + matrixRotateAngle);
            robotInitService.initializeCustomizedDirectly(initPositionBean)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new BaseSubscriber<CommonResponseBean<String>>(mView) {
                        @Override
                        public void onNext(CommonResponseBean<String> stringCommonResponseBean) {
                            if (stringCommonResponseBean.isSuccessed()) {
                                initResult(stringCommonResponseBean);
                            } else {
                                mView.showToast(stringCommonResponseBean.getMsg());
                            }
                        }
                    });
        } else {
            showLoadingSuspensionWindow();
            // Here initResult receives every reply, so a refused request shows its message in a
            // window rather than a toast.
            robotInitService.initializeCustomized(initPositionBean)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new BaseSubscriber<CommonResponseBean<String>>() {
                        @Override
                        public void onNext(CommonResponseBean<String> stringCommonResponseBean) {
                            initResult(stringCommonResponseBean);
                        }
                    });
        }
    }

    private void initPosition(final PositionListBean item) {
        // Clearing statusCode lets the websocket messages for this attempt show even if the same
        // code was shown last time.
        statusCode = 0;
        if (mView.isOneFrame()) {
            mView.showLoadingDialog(false);
            // In the isOneFrame case a successful reply is final: the next screen opens and this
            // one closes without polling. The other branch hands off to initResult and
            // gsInitTimer.
            robotInitService.initializeDirectly(mapName, item.getName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<CommonResponseBean<String>>(mView) {
                        @Override
                        public void onNext(CommonResponseBean<String> stringCommonResponseBean) {
                            if (stringCommonResponseBean.isSuccessed()) {
                                startToActivity();
                                mView.showToast(mView.getStr(R.string.init_is_success));
                                mView.finishActivity();
                            } else {
                                mView.showToast(stringCommonResponseBean.getMsg());
                            }
                        }
                    });
        } else {
            showLoadingSuspensionWindow();
            robotInitService.initialize(mapName, item.getName()).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<CommonResponseBean<String>>() {
                        @Override
                        public void onNext(CommonResponseBean<String> stringCommonResponseBean) {
                            initResult(stringCommonResponseBean);
                        }
                    });
        }
    }

    /**
     * Shared by the polled init paths. Success marks the robot as initializing, shows the cancel
     * control and schedules gsInitTimer with 1000 as its interval. Failure only shows the message
     * and leaves isIniting unchanged.
     */
    private void initResult(CommonResponseBean<String> stringCommonResponseBean) {
        if (stringCommonResponseBean.isSuccessed()) {
            isIniting = true;
            mView.showCancelLog();
            TimerUtil.getInstance().addTask(1000, gsInitTimer);
        } else {
            showNormalSuspension(stringCommonResponseBean.getMsg());
        }
    }

    @Override
    public boolean isIniting() {
        return isIniting;
    }

    @Override
    public void cancelInit() {
        statusCode = 0;
        robotInitService.stopIntialize()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonResponseBean<String>>() {
                    @Override
                    public void onNext(CommonResponseBean<String> stringCommonResponseBean) {
                        if (stringCommonResponseBean.isSuccessed()) {
                            isIniting = false;
                            mView.hideCancelLog();
                            TimerUtil.getInstance().removeTask(gsInitTimer);
                            showNormalSuspension(mView.getStr(R.string.we_have_cancel_init));
                        } else {
                            showNormalSuspension(mView.getStr(R.string.cancel_init_failed));
                        }
                    }
                });
    }

    @Override
    public void onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mView.setCenterInitBtn(View.GONE);
                break;
            case MotionEvent.ACTION_UP:
                mView.setCenterInitBtn(View.VISIBLE);
                break;
        }
    }

    @Override
    public void pointViewClick(CoordinateView coordinateView) {
        for (PositionListBean positionListBean : positionListBeen) {
            if (positionListBean.getName().equals(coordinateView.getPositionName())) {
                navigatePositionClick(positionListBean);
                break;
            }
        }
    }
}
