/*
 * Android screen for recording a path by driving the robot, or for an automatic coverage path,
 * depending on the `type` extra. `initViews` builds the presenter and loads the map. When the map
 * is ready, it restores the recording state from the application's `sweeperStatus`. Button clicks
 * are forwarded to `RouteDrivePresenter`, which drives the screen back through the
 * `RouteDriveView` callbacks (location, start state, progress, drawer). A tip popup shown at start
 * blocks every click until it is dismissed. The straight-ahead button drives the robot through
 * repeated rocker reports held in `aheadSubscription`, which `destoryActivity` cancels before the
 * presenter is torn down.
 */
package com.gs.gscontroler.route.activity;

import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseActivity;
import com.gs.gscontroler.base.MainApplication;
import com.gs.gscontroler.bean.PathBean;
import com.gs.gscontroler.commonInter.OnCancelClick;
import com.gs.gscontroler.commonInter.OnCommonReq;
import com.gs.gscontroler.commonInter.OnSureClick;
import com.gs.gscontroler.home.GsRockerChangeListener;
import com.gs.gscontroler.home.activity.BigControlActivity_;
import com.gs.gscontroler.home.activity.ControlPanelFragment_;
import com.gs.gscontroler.route.presenter.RouteDrivePresenter;
import com.gs.gscontroler.route.presenterImpl.RouteDrivePresenterImpl;
import com.gs.gscontroler.route.view.RouteDriveView;
import com.gs.gscontroler.util.DensityUtil;
import com.gs.gscontroler.util.ToastUtil;
import com.gs.gscontroler.view.CommonTitleBar;
import com.gs.gscontroler.view.GsButton;
import com.gs.gscontroler.view.GsImageView;
import com.gs.gscontroler.view.GsTextView;
import com.gs.gscontroler.view.RockerView;
import com.gs.gscontroler.view.dialog.MaterialInputDialog;
import com.gs.gscontroler.view.dialog.MaterialProgressDialog;
import com.gs.gscontroler.view.dialog.MaterialRouteDriveDialog;
import com.gs.gscontroler.view.dialog.MaterialSelectDialog;
import com.gs.gscontroler.view.recyclerview.DividerItemDecoration;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

@EActivity(R.layout.activity_routedrive)
public class RouteDriveActivity extends BaseActivity implements RouteDriveView {

    @ViewById CommonTitleBar ctb_title;
    @ViewById GsImageView iv_routedrive_map;
    @ViewById FloatingActionButton fab_routedrive_cancel, fab_routedrive_save, fab_routedrive_start, fab_routedrive_addaction;
    @ViewById
    View fab_routedrive_control;
    @ViewById RecyclerView rv_path_drive_list;
    @ViewById GsTextView tv_path_drive_add,tv_routedrive_go;
    @ViewById RockerView rcv_routedrive_control;
    @ViewById DrawerLayout dl_path_drive_drawer;
    RouteDrivePresenter mPresenter;
    /**
     * `mapName` is passed to both the presenter and the map view; a `type` of "0" selects
     * record-path mode, and any other value selects auto-cover mode.
     */
    @Extra String mapName,type;
    @Extra
    boolean isStains=false;
    private MaterialInputDialog inputDialog;
    /**
     * Position of the last point added to the path view. Both start at 0, so a first report near
     * the origin, such as (3,3), is not drawn.
     */
    private float lastLocationX, lastLocationY;
    private MaterialProgressDialog materialProgressDialog;
    @ViewById
    View rl_bigcontrol_fragment;
    private GsRockerChangeListener gsRockerChangeListener;
    /**
     * Repeating straight-ahead drive. It is null until the user confirms the warning dialog.
     */
    private Subscription aheadSubscription;

    @AfterViews
    void initViews() {
        // Sweepers get the slide-out control panel toggle instead of the on-screen joystick.
        if (MainApplication.getInstance().isSweeper()){
            rcv_routedrive_control.setVisibility(View.GONE);
            fab_routedrive_control.setVisibility(View.VISIBLE);
        }else {
            rcv_routedrive_control.setVisibility(View.VISIBLE);
            fab_routedrive_control.setVisibility(View.GONE);
        }
        // Must be created before `initAdapter` and `setMap` below, since both paths use
        // `mPresenter`.
        mPresenter =  new RouteDrivePresenterImpl(this,mapName,type);
        if (MainApplication.getInstance().isSweeper()) tv_routedrive_go.setVisibility(View.GONE);
        // This instance feeds only the straight-ahead button; the joystick gets its own listener
        // once the map has loaded.
        gsRockerChangeListener = new GsRockerChangeListener();
        // In auto-cover mode the drawer is locked closed, so the action point list cannot be
        // opened.
        if ("0".equals(type)) {
            ctb_title.setCenterTvTitle(getString(R.string.drive_record_path));
        }else {
            dl_path_drive_drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            ctb_title.setCenterTvTitle(getString(R.string.auto_cover_path));
        }
        iv_routedrive_map.setPointViewClickable(false);
        iv_routedrive_map.setPathView(true);
        iv_routedrive_map.setIsHaveRealtimeAutoCover(true);
        iv_routedrive_map.getImageView().setCanAutoResume(false);

        iv_routedrive_map.getImageView().setCanFling(false);
        inputDialog = new MaterialInputDialog(this);
        inputDialog.setCancelable(false);
        // Confirming the inherited warning dialog cancels the current recording through the
        // presenter.
        setWarnDialogSure(new OnSureClick() {
            @Override
            public void sureClick(String content) {
                mPresenter.cancelClick();
            }
        });
        rv_path_drive_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_path_drive_list.setAdapter(mPresenter.initAdapter());
        rv_path_drive_list.addItemDecoration(new DividerItemDecoration(this,
                LinearLayoutManager.VERTICAL));
        // Map loading completes through a callback. On success, a `RECORDING_PATH` status means a
        // recording is already running, so the recording buttons are shown and the current path
        // name is reloaded. Otherwise the screen starts idle with an empty name.
        iv_routedrive_map.setMap(mapName, new OnCommonReq() {
            @Override
            public void onSuccess() {
                rcv_routedrive_control.setRockerChangeListener(new GsRockerChangeListener());
                if ("RECORDING_PATH".equals(MainApplication.getInstance().sweeperStatus)){
                    setIsStart(true);
                    mPresenter.setData(MainApplication.getInstance().getPathName(),null);
                }else {
                    setIsStart(false);
                    mPresenter.setData("",null);
                }

            }

            @Override
            public void onError() {
                showToast(getString(R.string.get_data_error_please_try_again));
            }
        },this);
        iv_routedrive_map.setShowReferLayer(true,0);
        iv_routedrive_map.setLaser(true,true);
        // Deferred until the title bar has been laid out, because the popup is anchored just below
        // it.
        ctb_title.post(new Runnable() {
            @Override
            public void run() {
                showPop();
            }
        });
        getSupportFragmentManager().beginTransaction().replace(R.id.rl_bigcontrol_fragment,ControlPanelFragment_.builder().build()).commit();

        // Hide the control panel off-screen to the left once its width is known
        rl_bigcontrol_fragment.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the translation is applied only once. The width is only known
                // after layout, which is why this waits for a layout pass.
                rl_bigcontrol_fragment.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ViewHelper.setTranslationX(rl_bigcontrol_fragment,-rl_bigcontrol_fragment.getWidth());
            }
        });

        // The dialog cannot be dismissed by the user; only `updateProgress` with `isFinish` set
        // closes it.
        materialProgressDialog = new MaterialProgressDialog(this);
        materialProgressDialog.setCancelable(false);
        materialProgressDialog.setCanceledOnTouchOutside(false);
        materialProgressDialog.setMyTitle(getString(R.string.updating_path));
        materialProgressDialog.setBtnCancelVisibility(false);
    }
    /**
     * While true, `doClick` rejects every button with a toast.
     */
    boolean isShowPop;
    /**
     * The close button clears `isShowPop`. The init button opens the initial-point page for
     * `mapName` and finishes this screen, so the popup never needs closing on that branch.
     */
    public void showPop(){
        View view = View.inflate(this,R.layout.layout_execute_queue_run_pop,null);
        final PopupWindow window = new PopupWindow(view);
        window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.showAsDropDown(ctb_title);
        isShowPop = true;
        GsButton btnPop,btnInit;
        btnPop = (GsButton) view.findViewById(R.id.btn_execute_queue_run_pop);
        btnInit = (GsButton) view.findViewById(R.id.btn_execute_queue_run_init);
        btnPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                isShowPop =false;
            }
        });
        btnInit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("mapName",mapName);
                MainApplication.getInstance().goInitialPointPage(RouteDriveActivity.this,bundle);
                finish();
            }
        });
    }

    @Click({R.id.fab_routedrive_cancel,R.id.fab_routedrive_save,R.id.fab_routedrive_start, R.id.tv_routedrive_go,
            R.id.tv_path_drive_add,R.id.fab_routedrive_control, R.id.fab_routedrive_addaction})
    void doClick(View view) {
        // No action runs while the top tip popup is still open.
        if (isShowPop) {
            showToast(getString(R.string.please_close_the_top_tips));
            return;
        }
        switch (view.getId()) {
            case R.id.fab_routedrive_cancel:
                mPresenter.cancelClick();
                break;
            case R.id.fab_routedrive_save:
                mPresenter.saveClick();
                break;
            case R.id.fab_routedrive_start:
                showInputView();
                break;
            case R.id.tv_path_drive_add:
                mPresenter.addActionPoint();
                break;
            case R.id.fab_routedrive_addaction:
                startActivity(new Intent(this, BigControlActivity_.class));
                break;
            case R.id.tv_routedrive_go:
                // Selected means the robot is currently driving straight ahead.
                if (tv_routedrive_go.isSelected()) {
                    // Non-null here, because the button only becomes selected after
                    // `aheadSubscription` is assigned in `sureClick`.
                    aheadSubscription.unsubscribe();
                    // Send a few zero-speed reports so the robot stops
                    Observable.interval(200, TimeUnit.MILLISECONDS).take(3).subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            gsRockerChangeListener.report(0,0);
                        }
                    });

                    tv_routedrive_go.setSelected(false);
                    tv_routedrive_go.setText(getString(R.string.straight_ahead));
                } else {
                    final MaterialSelectDialog dialog = new MaterialSelectDialog(this);
                    dialog.setCancelable(false);
                    dialog.show();
                    dialog.setTvTitle(getString(R.string.warn));
                    dialog.setTvContent(getString(R.string.The_robot_will_travel_at_the_highest_speed_Please_verify_that_it_is_open));
                    dialog.setSelectClick(new MaterialSelectDialog.SelectDialogClick() {
                        @Override
                        public void sureClick() {
                            // Reports (0, 0.6) every 100 ms until the button is tapped again or
                            // the screen is destroyed.
                            aheadSubscription = Observable.interval(100, TimeUnit.MILLISECONDS).subscribe(new Action1<Long>() {
                                @Override
                                public void call(Long aLong) {
                                    gsRockerChangeListener.report(0,0.6);
                                }
                            });

                            tv_routedrive_go.setSelected(true);
                            tv_routedrive_go.setText(getString(R.string.stop_moving));
                        }

                        @Override
                        public void cancelClick() {

                        }
                    });
                }
                break;
            case R.id.fab_routedrive_control:
                // Toggles the state; the selected state slides the panel in and the unselected
                // state slides it out.
                fab_routedrive_control.setSelected(!fab_routedrive_control.isSelected());
                if (fab_routedrive_control.isSelected()){
                    ViewPropertyAnimator.animate(rl_bigcontrol_fragment).translationX(0f).scaleX(1).scaleY(1).setDuration(500).start();
                    // The toggle button moves a quarter of the drawer width plus the x140
                    // dimension and spins one full turn. The drawer shifts by the same quarter
                    // width to make room for the panel.
                    ViewPropertyAnimator.animate(fab_routedrive_control).translationX((dl_path_drive_drawer.getWidth()/4)+ DensityUtil.getDimen(R.dimen.x140)).rotation(360).setDuration(500).start();
                    ViewPropertyAnimator.animate(dl_path_drive_drawer).translationX(dl_path_drive_drawer.getWidth()/4).setDuration(500).start();
                } else {
                    // Collapsing slides the panel back off-screen by its own width at half scale,
                    // and returns both the button and the drawer to their original positions.
                    ViewPropertyAnimator.animate(rl_bigcontrol_fragment).translationX(-rl_bigcontrol_fragment.getWidth()).scaleX(0.5f).scaleY(0.5f).setDuration(500).start();
                    ViewPropertyAnimator.animate(fab_routedrive_control).translationX(0).rotation(0).setDuration(500).start();
                    ViewPropertyAnimator.animate(dl_path_drive_drawer).translationX(0).setDuration(500).start();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        String sweeperStatus = MainApplication.getInstance().sweeperStatus;
        // Leaving while a path or area is being recorded shows the save dialog instead of closing
        // the screen.
        if ("RECORDING_PATH".equals(sweeperStatus) || "RECORDING_AREA".equals(sweeperStatus)) {
            showSaveDialog(getString(R.string.record_path));
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void showInputView() {
        inputDialog.show();
        inputDialog.setTvTitle(getString(R.string.please_input_route_name));
        inputDialog.setSureClick(new OnSureClick() {
            @Override
            public void sureClick(String content) {
                // An empty name is rejected with a toast, and nothing is sent to the presenter.
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToast(R.string.name_is_empty);
                    return;
                }
                mPresenter.setRouteName(content.trim());
                // In record mode, the name is followed by an optimization flag and work type 2. In
                // auto-cover mode, recording starts directly with `startClick(false)`.
                if ("0".equals(type)) {
                    mPresenter.setIsOptimization(true);
                    mPresenter.setWorkType(2);
                } else {
                    mPresenter.startClick(false);
                }
            }
        });
        inputDialog.setCancelClick(new OnCancelClick() {
            @Override
            public void cancelClick() {
            }
        });
    }

    /**
     * Sweepers get two choices, custom (1) and default (2), with 1 preselected and the
     * optimization checkbox hidden. Other robots get an empty list, a default type of 2 and a
     * visible checkbox. Confirming passes the checkbox state and the chosen type to the presenter.
     */
    public void showSelectDialog() {
        final MaterialRouteDriveDialog dialog;
        List<MaterialRouteDriveDialog.SingleSelectBean> arrayList = new ArrayList<>();
        int defaultType = 2;
        if (MainApplication.getInstance().isSweeper()) {
            arrayList.add(new MaterialRouteDriveDialog.SingleSelectBean(1,
                    getString(R.string.custom_mode) + " " + getString(R.string._custom_mode_description_)));
            arrayList.add(new MaterialRouteDriveDialog.SingleSelectBean(2,
                    getString(R.string.default_mode) + " " + getString(R.string._default_mode_description_)));
            defaultType = 1;
        }
        dialog = new MaterialRouteDriveDialog(this, arrayList, 0);
        dialog.setDefaultType(defaultType);
        dialog.setCheckBoxText(getString(R.string.open_path_optimization));
        dialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.setIsOptimization(dialog.isChecked());
                mPresenter.setWorkType(dialog.getSingleValue().getType());
                dialog.dismiss();
            }
        });
        dialog.show();
        if (MainApplication.getInstance().isSweeper()){
            dialog.setCbVisible(View.GONE);
        }else {
            dialog.setCbVisible(View.VISIBLE);
        }
    }

    @Override
    public void setLocation(float locationX, float locationY, double angle) {
        // Only add a path point once the robot has moved more than 5 units
        if (lastLocationX >= locationX - 5
                && lastLocationX <= locationX + 5
                && lastLocationY >= locationY - 5
                && lastLocationY <= locationY + 5) {
            return;
        } else {
            lastLocationX = locationX;
            lastLocationY = locationY;
        }
        iv_routedrive_map.addPathViewPoint(new PointF(locationX, locationY));
    }

    @Override
    public void clearPathView() {
        // Empties the drawn path but keeps `lastLocationX`/`lastLocationY`, so the next point must
        // still be more than 5 away from the old last point.
        iv_routedrive_map.setPathViewData(new ArrayList<PathBean>());
    }

    @Override
    public void showProgress() {
        materialProgressDialog.show();

    }

    @Override
    public void updateProgress(final int progress,boolean isFinish) {
        // Intermediate values are posted to the UI thread; the finishing call sets 100% and
        // dismisses directly.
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

    @Override
    public void setIsStart(boolean isStart) {
        // Started shows cancel and save and hides start. The action button is shown only in record
        // mode, and the action-point entry is hidden for sweepers. The idle branch leaves that
        // entry's visibility unchanged.
        if (isStart) {
            fab_routedrive_cancel.setVisibility(View.VISIBLE);
            fab_routedrive_save.setVisibility(View.VISIBLE);
            fab_routedrive_start.setVisibility(View.GONE);
            if ("0".equals(type)) fab_routedrive_addaction.setVisibility(View.VISIBLE);
            else fab_routedrive_addaction.setVisibility(View.GONE);
            if (MainApplication.getInstance().isSweeper()) tv_path_drive_add.setVisibility(View.GONE);
            else tv_path_drive_add.setVisibility(View.VISIBLE);
        } else {
            fab_routedrive_cancel.setVisibility(View.GONE);
            fab_routedrive_save.setVisibility(View.GONE);
            fab_routedrive_start.setVisibility(View.VISIBLE);
            fab_routedrive_addaction.setVisibility(View.GONE);
        }
    }

    @Override
    public void closeDrawer() {
        dl_path_drive_drawer.closeDrawer(Gravity.END);
    }

    @Override
    public void destoryActivity() {
        // The straight-ahead stream is stopped before the presenter is torn down, so no reports
        // continue after the screen is closed.
        if (aheadSubscription != null && !aheadSubscription.isUnsubscribed()) aheadSubscription.unsubscribe();
        mPresenter.onDestory();
    }

    @Override
    public float getMapHeight() {
        return iv_routedrive_map.getMapHeight();
    }

    @Override
    public boolean isStains() {
        // Holds the value of the launching intent's extra, or false when it was absent.
        return isStains;
    }
}
