/*
 * Runs the map-scanning screen. On view setup it builds a ScanMapPresenterImpl, wires the
 * joystick, the map view and the check boxes to it, and then serves as the ScanMapView that the
 * presenter calls back into. Which buttons show is worked out again from the app-wide
 * sweeperStatus string each time the page becomes visible. Clicks go to the presenter, except the
 * add-point pop-up and the straight-ahead toggle, which are handled here. Status notices arrive
 * through updateScanWarning, which fills the live readouts, the warning text and the save-progress
 * dialog. destoryActivity must be called to stop the drive repeat, the RxBus subscription and the
 * presenter.
 */
package com.gs.gscontroler.mapmange.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldenia.commonutillib.base.GsCommSDK;
import com.veldenia.commonutillib.http.NoticeStatus;
import com.veldenia.commonutillib.http.ScanMapWarningMsg;
import com.veldenia.commonutillib.util.AppLog;
import com.veldenia.commonutillib.util.ENUnitAdapterKt;
import com.veldenia.map.MapType;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseTransFragment;
import com.gs.gscontroler.base.MainApplication;
import com.gs.gscontroler.bean.LaserPointBean;
import com.gs.gscontroler.bean.PathBean;
import com.gs.gscontroler.commonInter.OnCommonReq;
import com.gs.gscontroler.home.GsRockerChangeListener;
import com.gs.gscontroler.http.HttpHelper;
import com.gs.gscontroler.mapmange.presenter.ScanMapPresenter;
import com.gs.gscontroler.mapmange.presneterImpl.ScanMapPresenterImpl;
import com.gs.gscontroler.mapmange.view.ScanMapView;
import com.gs.gscontroler.util.GsonUtlis;
import com.gs.gscontroler.util.RxBus;
import com.gs.gscontroler.view.CommonAddPointPop;
import com.gs.gscontroler.view.CoordinateView;
import com.gs.gscontroler.view.CostMapAreaView;
import com.gs.gscontroler.view.CoverLayerView;
import com.gs.gscontroler.view.GsButton;
import com.gs.gscontroler.view.GsImageView;
import com.gs.gscontroler.view.GsTextView;
import com.gs.gscontroler.view.RockerView;
import com.gs.gscontroler.view.ScanMapWarningBlurView;
import com.gs.gscontroler.view.dialog.MaterialProgressDialog;
import com.gs.gscontroler.view.dialog.MaterialSelectDialog;
import com.gs.gsmap.bean.path.PathDataBean;
import com.nineoldandroids.animation.ValueAnimator;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

@EFragment(R.layout.fragment_scanmap)
public class ScanMapFragment extends BaseTransFragment implements ScanMapView {
    @ViewById
    TextView tv_warning_msg;
    @ViewById
    View ll_scan_map_warning_info_container;
    @ViewById
    ScanMapWarningBlurView blurView;
    private GsRockerChangeListener gsRockerChangeListener;
    private Subscription aheadSubscription;
    PopupWindow scanPop;
    /**
     * Fixed name that setImageView uses to reload the live scan into the map view; it is kept
     * apart from any saved mapName.
     */
    public static final String SCAN_MAP_NAME = "scan_map_name____temp";
    ScanMapPresenter mPresenter;
    @ViewById
    View top;
    @ViewById
    View ll_reflectivity_container;
    @ViewById
    CheckBox cb_path;
    @ViewById
    CheckBox cb_reflectivity;
    @ViewById
    GsTextView reflectivity_help;

    /**
     * Read from the fragment argument keyed TO_ACTIVITY_NAME and handed straight to the presenter
     * constructor.
     */
    @FragmentArg("TO_ACTIVITY_NAME")
    String toActivityName;
    @ViewById
    FloatingActionButton fab_scanmap_close_loop;
    @ViewById
    FloatingActionButton fab_scanmap_cancel_close_loop;
    @ViewById
    GsTextView fab_scanmap_start;
    @ViewById
    GsTextView fab_scanmap_stop;
    @ViewById
    GsTextView fab_scanmap_save;
    @ViewById
    GsTextView fab_scanmap_position;
    @ViewById
    GsTextView fab_scanmap_init_position;
    @ViewById
    GsTextView fab_scanmap_pause;

    @ViewById
    GsImageView iv_scanmap_map;
    @ViewById
    RockerView rcv_scanmap_control;
    @ViewById
    View view_scanmap_base_line;
    @ViewById
    GsTextView tv_scanmap_go;
    /**
     * When non-null, an existing map is loaded before scanning. When null, nothing is loaded and
     * the loading dialog is closed at once.
     */
    @FragmentArg
    String mapName;
    @ViewById
    TextView tv_speed;
    @ViewById
    TextView tv_angle_speed;
    @ViewById
    TextView tv_no_loop_dis;
    @ViewById
    View scan_optional;
    private CommonAddPointPop mAddPointPop;
    /**
     * Obtained from the map view only when startSyncCostMapData turns on cost-map area mode. Until
     * then it stays null, which pointNavigate checks for.
     */
    private CostMapAreaView mCostMapAreaView;
    /**
     * Subscription to RxBus event code 13, released in destoryActivity.
     */
    private Subscription drawerViewSubscription;

    @AfterViews
    public void initViews() {
        // The loading dialog is shown first. The null-mapName branch below dismisses it directly,
        // and otherwise it is left to the map-load path.
        showLoadingDialog(false);
        // The presenter must exist before anything below, because the joystick listener,
        // restoreData and all click handling go through it.
        mPresenter = new ScanMapPresenterImpl(this, getActivity(), toActivityName);
        // This is separate from the presenter's joystick listener and is used only by the
        // straight-ahead toggle to report fixed speeds.
        gsRockerChangeListener = new GsRockerChangeListener();
        rcv_scanmap_control.setRockerChangeListener(mPresenter.initRockListener());
        iv_scanmap_map.setShowCameraLayer(true);
        iv_scanmap_map.setPathView(true);
        if (MainApplication.getInstance().isSweeper()) {
            tv_scanmap_go.setVisibility(View.GONE);
        }
        if (mapName != null) {
            mPresenter.setData(mapName, null);
            // initMapData runs only after the map loads successfully. A load error is ignored, and
            // the presenter then never gets its map data.
            iv_scanmap_map.setMap(mapName, new OnCommonReq() {
                @Override
                public void onSuccess() {
                    mPresenter.initMapData();
                }

                @Override
                public void onError() {

                }
            }, null);
        } else {
            dismissDialog();
        }
        // Any Integer posted on RxBus code 13 resets the joystick on the main thread, whatever its
        // value.
        drawerViewSubscription = RxBus.getDefault().toObservable(13, Integer.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                rcv_scanmap_control.recoverRockerView();
            }
        });
        selectFAB();
        iv_scanmap_map.setIsVirtualObstacle(false);
        initValueAnim();
        HttpHelper.clearDiskDataCache();
        // restoreData comes after the listeners, layers and cache clearing above, so the restored
        // state lands on a fully set-up view.
        mPresenter.restoreData();

        // Map taps matter only in cost-map area mode, where pointNavigate passes the tapped point
        // to the area view. Point clicks do nothing and touch events are never intercepted.
        iv_scanmap_map.setGsImageViewListener(new GsImageView.GsImageViewListener() {
            @Override
            public void pointClick(CoordinateView coordinateView) {

            }

            @Override
            public void pointNavigate(PointF point) {
                if (mCostMapAreaView != null) {
                    if (iv_scanmap_map.getIsCostMapArea()) {
                        mCostMapAreaView.clickMap(point);
                    }
                }
            }

            @Override
            public boolean interceptEvent(MotionEvent ev) {
                return false;
            }
        });
        scanEventListener();
    }

    /**
     * Built on first use with the presenter's map name at that moment. The seek bar is hidden, and
     * confirming adds a position through the presenter, passing whether the pop-up allows
     * initialising from it.
     */
    private void initAddPointPop() {
        mAddPointPop = new CommonAddPointPop(getActivity(), false, mPresenter.getMapName());
        mAddPointPop.getSeekbar().setVisibility(View.GONE);
        mAddPointPop.setOnSureBtnClickListener(new CommonAddPointPop.OnSureBtnClickListener() {

            @Override
            public void onSureBtnClick(int positionNum, boolean isHigh, String mapName) {
                mPresenter.addPosition(mapName, positionNum, mAddPointPop.canInit());
            }
        });
    }

    /**
     * Works as a toggle: it creates the pop-up if needed, then either closes it or drops it below
     * the base line.
     */
    public void showAddPointPop() {
        if (mAddPointPop == null) {
            initAddPointPop();
        }
        if (mAddPointPop.isShowing()) {
            mAddPointPop.dismiss();
        } else {
            mAddPointPop.showAsDropDown(view_scanmap_base_line);
        }
    }

    @Override
    public void onUserVisible() {
        selectFAB();
    }

    @Override
    public void onUserDisVisible() {
        rcv_scanmap_control.recoverRockerView();
    }


    @Override
    public void onFirstUserVisible() {
        selectFAB();
    }

    @Override
    public void addPoint(int x, int y, String name, int mapPointBeanId) {
        iv_scanmap_map.addPoint(x, y, name, mapPointBeanId);
    }

    /**
     * 选择合适的按钮显示
     */
    @Override
    public void selectFAB() {
        // Everything is hidden first, so only the controls for the current state remain visible.
        removeAllButton();
        // SCANNING_MAP and SAVING_MAP show the same controls, with the location and laser layers
        // on. They differ only in the presenter call: startScanMap versus startSavingTimer. Any
        // other status, including null (equals is called on the literal), shows only the start
        // button.
        if ("SCANNING_MAP".equals(MainApplication.getInstance().sweeperStatus)) {
            fab_scanmap_position.setVisibility(View.GONE);
            fab_scanmap_save.setVisibility(View.VISIBLE);
            fab_scanmap_stop.setVisibility(View.VISIBLE);
            fab_scanmap_close_loop.setVisibility(View.VISIBLE);
            scan_optional.setVisibility(View.VISIBLE);
            iv_scanmap_map.setLocation(true, true);
            iv_scanmap_map.setLaser(true, true);
            mPresenter.startScanMap();
        } else if ("SAVING_MAP".equals(MainApplication.getInstance().sweeperStatus)) {
            fab_scanmap_position.setVisibility(View.GONE);
            fab_scanmap_save.setVisibility(View.VISIBLE);
            fab_scanmap_stop.setVisibility(View.VISIBLE);
            fab_scanmap_close_loop.setVisibility(View.VISIBLE);
            scan_optional.setVisibility(View.VISIBLE);
            iv_scanmap_map.setLocation(true, true);
            iv_scanmap_map.setLaser(true, true);
            mPresenter.startSavingTimer();
        } else {
            fab_scanmap_start.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 关闭所有按钮
     */
    private void removeAllButton() {
        fab_scanmap_start.setVisibility(View.GONE);
        fab_scanmap_stop.setVisibility(View.GONE);
        fab_scanmap_init_position.setVisibility(View.GONE);
        fab_scanmap_position.setVisibility(View.GONE);
        fab_scanmap_save.setVisibility(View.GONE);
        scan_optional.setVisibility(View.GONE);

    }

    @Override
    public void closeFABmenu() {

    }


    private ValueAnimator progressAnimator;

    private MaterialProgressDialog mProgressDialog;

    /**
     * A 400 ms animator moves the save dialog's bar between integer values. Its listener uses
     * mProgressDialog without a check, which works because the animator is started only in
     * setSaveMapProgress, after the dialog exists.
     */
    private void initValueAnim() {
        progressAnimator = new ValueAnimator();
        progressAnimator.setDuration(400).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (Integer) animation.getAnimatedValue();
                mProgressDialog.setProgress(animatedValue);
            }
        });
    }

    /**
     * 设置保存地图进度
     *
     * @param progress 进度
     */
    @Override
    public void setSaveMapProgress(int progress) {
        // The dialog is created once and cannot be cancelled, so the user cannot close it while
        // saving.
        if (mProgressDialog == null) {
            mProgressDialog = new MaterialProgressDialog(getContext());
            mProgressDialog.setMyTitle(getString(R.string.map_is_saving_starting_the_machine_at_this_time_will_result_in_loss_of_positioning));
            mProgressDialog.setCancelable(false);
        }
        // When the dialog is shown again after being dismissed, its cancel button is hidden and
        // its title is set again.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
            mProgressDialog.setBtnCancelVisibility(false);
            mProgressDialog.setMyTitle(getString(R.string.map_is_saving_starting_the_machine_at_this_time_will_result_in_loss_of_positioning));
        }
        // Any value above 100 closes the dialog, which is how the failure path's 101 ends it.
        // Values up to 100 animate from the current progress, for example 40 to 65 over 400 ms. An
        // unfinished animation is cancelled first so that two runs do not fight over the bar.
        if (progress > 100) {
            mProgressDialog.dismiss();
        } else {
            if (progressAnimator != null && progressAnimator.isRunning()) {
                progressAnimator.cancel();
            }
            progressAnimator.setIntValues(mProgressDialog.getProgress(), progress);
            progressAnimator.start();
        }


    }

    @Override
    public void setCancelCloseLoopVisibility(int visibility) {
        fab_scanmap_cancel_close_loop.setVisibility(visibility);
    }


    /**
     * The position and straight-ahead buttons are handled here and return early. Pause first stops
     * navigation and then, like every other id, reaches the presenter's doClick.
     */
    @Click({R.id.fab_scanmap_start, R.id.fab_scanmap_stop, R.id.fab_scanmap_close_loop, R.id.fab_scanmap_cancel_close_loop, R.id.fab_scanmap_position, R.id.fab_scanmap_save, R.id.fab_scanmap_pause, R.id.tv_scanmap_go, R.id.fab_scanmap_init_position})
    void doClick(View v) {
        if (v.getId() == R.id.fab_scanmap_position) {
            showAddPointPop();
            closeFABmenu();
            return;
        }
        if (v.getId() == R.id.tv_scanmap_go) {
            // Selected means the robot is driving. The repeat is stopped, then (0, 0) is sent
            // three times 200 ms apart to bring the robot to a halt, and the button reverts to its
            // straight-ahead label.
            if (tv_scanmap_go.isSelected()) {
                aheadSubscription.unsubscribe();
                Observable.interval(200, TimeUnit.MILLISECONDS).take(3).subscribe(new Action1<Long>() {

                    @Override
                    public void call(Long aLong) {
                        gsRockerChangeListener.report(0, 0);
                    }
                });
                tv_scanmap_go.setSelected(false);
                tv_scanmap_go.setText(getString(R.string.straight_ahead));
            } else {
                // Starting requires confirming a warning dialog. Only sureClick begins sending
                // report(0, 0.6) every 100 ms and marks the button selected; cancelling leaves
                // everything unchanged.
                MaterialSelectDialog selectDialog = new MaterialSelectDialog(getContext());

                selectDialog.setCancelable(false);
                selectDialog.show();
                selectDialog.setTvTitle(getString(R.string.warn));
                selectDialog.setTvContent(getString(R.string.The_robot_will_travel_at_the_highest_speed_Please_verify_that_it_is_open));
                selectDialog.setSelectClick(new MaterialSelectDialog.SelectDialogClick() {
                    @Override
                    public void sureClick() {
                        aheadSubscription = Observable.interval(100, TimeUnit.MILLISECONDS).subscribe(new Action1<Long>() {

                            @Override
                            public void call(Long aLong) {
                                gsRockerChangeListener.report(0, 0.6);
                            }
                        });
                        tv_scanmap_go.setSelected(true);
                        tv_scanmap_go.setText(getString(R.string.stop_moving));
                    }

                    @Override
                    public void cancelClick() {
                    }
                });

            }

            return;
        }
        if (v.getId() == R.id.fab_scanmap_pause) {
            mPresenter.stopNavigation();
        }
        mPresenter.doClick(v);
    }

    /**
     * Once area mode is on, later calls return at once. The first call shows pause, turns on area
     * mode and starts the area view with a callback that passes the finished costmap data to the
     * presenter's startNavigation. It then syncs the map data immediately.
     */
    @Override
    public void startSyncCostMapData() {
        if (iv_scanmap_map.getIsCostMapArea()) {
            return;
        }
        fab_scanmap_pause.setVisibility(View.VISIBLE);
        iv_scanmap_map.setIsCostMapArea(true);
        mCostMapAreaView = iv_scanmap_map.getCostMapAreaView();
        mCostMapAreaView.start(costmapData -> {
            mPresenter.startNavigation(costmapData);
            return Unit.INSTANCE;
        });
        iv_scanmap_map.syncMapDataImmediately();
    }


    @Override
    public void setLaser(LaserPointBean laserPointBean) {
    }

    @Override
    public void setLocation(float x, float y, double angel) {

    }


    /**
     * Stops the straight-ahead repeat if it is still running, drops the RxBus subscription, then
     * shuts down the presenter.
     */
    @Override
    public void destoryActivity() {
        if (aheadSubscription != null && !aheadSubscription.isUnsubscribed()) {
            aheadSubscription.unsubscribe();
        }
        RxBus.getDefault().unSubscribed(drawerViewSubscription);
        mPresenter.onDestory();
    }

    /**
     * The bitmap and reset arguments are ignored. The map view reloads from SCAN_MAP_NAME, and its
     * Observable is returned to the caller.
     */
    @Override
    public Observable<String> setImageView(Bitmap bitmap, boolean reset) {
        return iv_scanmap_map.setMap(SCAN_MAP_NAME, null);
    }

    @Override
    public void scanAddPoint(String name, int mapPointBeanId) {
        iv_scanmap_map.scanAddPoint(name, mapPointBeanId);
    }

    @Override
    public void removeAllView() {
        iv_scanmap_map.removeAllView();
    }

    public boolean isScanMap() {
        return mPresenter.isScanMap();
    }

    /**
     * Set to true when the scan pop-up opens; ScanMapPopOkListener clears it.
     */
    boolean isShowPop = false;

    /**
     * Each call inflates a new full-width pop-up below top and stores it in scanPop, replacing the
     * earlier reference. Its OK button is the only thing that dismisses it.
     */
    @Override
    public void showPop() {
        View pop = View.inflate(getContext(), R.layout.layout_scan_map_pop, null);
        pop.setBackgroundColor(Color.WHITE);
        scanPop = new PopupWindow(pop);
        scanPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        scanPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        scanPop.showAsDropDown(top);
        isShowPop = true;
        GsButton okBtn = (GsButton) pop.findViewById(R.id.btn_scan_map_ok);

        okBtn.setOnClickListener(new ScanMapPopOkListener(this));

    }

    private void scanEventListener() {
        reflectivity_help.setOnClickListener(new ScanMapHelpListener(this));

        cb_path.setOnCheckedChangeListener(new ScanMapPathCheckedListener(this));


        // The reflectivity toggle is offered only when isRobot75 is true.
        if (GsCommSDK.INSTANCE.isRobot75()) {
            ll_reflectivity_container.setVisibility(View.VISIBLE);
        } else {
            ll_reflectivity_container.setVisibility(View.GONE);
        }

        cb_reflectivity.setOnCheckedChangeListener(new ScanMapReflectivityCheckedListener(this));


    }


    /**
     * Turns the intensity layer on from the given local file, or removes it, according to the
     * check state.
     */
    @Override
    public void showReflectivityMapView(boolean isChecked, File localFile) {
        CoverLayerView view = iv_scanmap_map.getCoverLayer();
        if (isChecked) {
            view.addLocalFileCoverLayer(MapType.INTENSITY, localFile);
        } else {
            view.removeCoverLayer(MapType.INTENSITY);
        }
    }

    @Override
    public void setPathBean(List<PathBean> pathBeanList) {
        iv_scanmap_map.setPathViewData(pathBeanList);
    }

    @Override
    public void setMainPath(List<PathDataBean> pathBeanList) {
        iv_scanmap_map.setMainPathViewData(pathBeanList);
    }

    /**
     * Status code 1 carries a warning object, and code 2 carries save progress. Other codes are
     * only logged, and a code-1 payload that is not a JSON object is dropped.
     */
    @Override
    public void updateScanWarning(NoticeStatus noticeStatus) {
        AppLog.collect("[WebSocket warningInformation] :" + GsonUtlis.toJson(noticeStatus));
        boolean isWarning = noticeStatus.getStatusCode() == 1;
        boolean isProgress = noticeStatus.getStatusCode() == 2;
        if (isWarning) {
            if (!noticeStatus.getStatusData().isJsonObject()) {
                return;
            }
            JsonObject jsonObject = noticeStatus.getStatusData().getAsJsonObject();
            ScanMapWarningMsg msgBean = new Gson().fromJson(jsonObject, ScanMapWarningMsg.class);
            updateRealTimeMsg(msgBean);
            updateWarningMsg(msgBean);
        } else if (isProgress) {
            JsonObject data = noticeStatus.getStatusData().getAsJsonObject();
            // progressPercentage is a fraction that is scaled and truncated below, for example
            // 0.375 becomes 37.
            float progress = data.getAsJsonPrimitive("progressPercentage").getAsFloat();
            String status = data.getAsJsonPrimitive("status").getAsString();
            switch (status) {
                case "done":
                    //保存地图完成
                    mPresenter.stopForceSaveMap();
                    break;
                case "saving":
                    int progressInt = (int) (progress * 100);
                    setSaveMapProgress(progressInt);
                    break;
                // 101 is above setSaveMapProgress's limit of 100, so the dialog closes before the
                // activity finishes.
                case "fail":
                    showToast(getStr(R.string.force_save_map_fail));
                    setSaveMapProgress(101);
                    finishActivity();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Adds one line for each raised flag, plus one line for the higher of the memory and area
     * levels. For example, levels 1 and 3 pick 3, which also starts a forced save. Levels outside
     * 1 to 3 add nothing.
     */
    private void updateWarningMsg(ScanMapWarningMsg msgBean) {
        StringBuilder text=new StringBuilder();
        if (msgBean.getNeedSpeedDown()) {
            text.append(getStr(R.string.scan_map_warning_msg1)).append("\n");
        }
        if (msgBean.getNeedSlowDownTurn()) {
            text.append(getStr(R.string.scan_map_warning_msg2)).append("\n");
        }
        if (msgBean.getNeedLoop()) {
            text.append(getStr(R.string.scan_map_warning_msg3)).append("\n");
        }
        int level = Math.max(msgBean.getMemoryUsedLevel(), msgBean.getMapAreaLevel());
        switch (level){
            case 1:
                text.append(getStr(R.string.scan_map_warning_msg7)).append("\n");
                break;
            case 2:
                text.append(getStr(R.string.scan_map_warning_msg8)).append("\n");
                break;
            case 3:
                text.append(getStr(R.string.scan_map_warning_msg9)).append("\n");
                mPresenter.startForceSaveMap();
                break;

        }
        // Only the trailing newline is removed. If there is any text, the warning shows and the
        // blur runs; otherwise both are hidden.
        if (text.length() != 0) {
            int indexEnd = text.lastIndexOf("\n");
            text.delete(indexEnd, indexEnd + 1);
            tv_warning_msg.setText(text.toString());
            tv_warning_msg.setVisibility(View.VISIBLE);
            blurView.startBlur();
        } else {
            tv_warning_msg.setVisibility(View.GONE);
            blurView.stopBlur();
        }
    }

    @SuppressLint("StringFormatMatches")
    private void updateRealTimeMsg(ScanMapWarningMsg msgBean) {
        ll_scan_map_warning_info_container.setVisibility(View.VISIBLE);
        if (msgBean.getLinearSpeed().equals("")) {
            msgBean.setLinearSpeed("0");
        }
        if (msgBean.getAngleSpeed().equals("")) {
            msgBean.setAngleSpeed("0");
        }
        if (msgBean.getNoLoopDis().equals("")) {
            msgBean.setNoLoopDis("0");
        }
        tv_speed.setText(getString(R.string.scan_map_warning_msg4, ENUnitAdapterKt.msUnit(msgBean.getLinearSpeed()+"m/s")));
        tv_angle_speed.setText(getString(R.string.scan_map_warning_msg5, msgBean.getAngleSpeed()));
        tv_no_loop_dis.setText(getString(R.string.scan_map_warning_msg6, ENUnitAdapterKt.mUnit(msgBean.getNoLoopDis()+"m")));
    }


}
