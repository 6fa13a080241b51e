/*
 * Lets the user view a map and create, edit, move or delete named points on it, passing each
 * change to the presenter. Tapping a point highlights it and shows an action bubble above it,
 * whose buttons open the shared add/edit popup, enter a rocker-driven move mode or delete the
 * point. Create mode shows a marker at the middle of the baseline view and converts that screen
 * spot through the image matrix into map coordinates. The fields clickCoordinateView,
 * clickPointX/Y and coordinateView carry the selection and the pending position between the map
 * listener, the popup callbacks and onClick, so the bubble and move buttons act on whatever point
 * was tapped last.
 */
package com.gs.gscontroler.mapmange.activity;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.veldenia.commonutillib.detect.DetectInfo;
import com.veldenia.commonutillib.detect.DetectSimilarPointHelper;
import com.veldenia.commonutillib.ui.dialog.TipsDialog;
import com.veldenia.map.WorkstationWaitView;
import com.gs.gscontroler.R;
import com.gs.gscontroler.base.MainApplication;
import com.gs.gscontroler.base.mvp.BaseRxActivity;
import com.gs.gscontroler.bean.PositionListBean;
import com.gs.gscontroler.commonInter.OnCommonReq;
import com.gs.gscontroler.mapmange.presneterImpl.PointEditPresenterImpl;
import com.gs.gscontroler.mapmange.view.PointEditView;
import com.gs.gscontroler.util.DegreeUtil;
import com.gs.gscontroler.util.KUtilsHelp;
import com.gs.gscontroler.util.ToastUtil;
import com.gs.gscontroler.view.CommonAddPointPop;
import com.gs.gscontroler.view.CommonTitleBar;
import com.gs.gscontroler.view.CoordinateView;
import com.gs.gscontroler.view.GsButton;
import com.gs.gscontroler.view.GsImageView;
import com.gs.gscontroler.view.TrimRockerView;
import com.nineoldandroids.view.ViewHelper;

import kotlin.Unit;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 点编辑
 */
@EActivity(R.layout.activity_point_edit)
public class PointEditActivity extends BaseRxActivity<PointEditPresenterImpl> implements PointEditView {

    @ViewById
    GsButton btn_pointedit_create;
    @ViewById
    CommonTitleBar ctb_title;
    @ViewById
    ImageView iv_pointedit_location;
    @ViewById
    GsImageView iv_pointedit_map;
    @ViewById
    LinearLayout ll_pointedit_btn;
    @ViewById
    TrimRockerView trv_pointedit_move;
    @ViewById
    View v_pointedit_baseline;
    @ViewById
    RelativeLayout rl_pointedit_container;
    @ViewById
    LinearLayout ll_dont_create_point_here;
    @ViewById
    LinearLayout bubble_mapedit_pop;
    /**
     * Must be supplied, because initViews calls equals on it directly.
     */
    @Extra
    String mapName;
    @Extra
    String type;

    /**
     * Map-image position of the selected point; rocker presses change it in steps of 2, and save
     * writes it as grid coordinates with Y flipped.
     */
    float clickPointX;
    float clickPointY;
    /**
     * Marker for a new point, created on the first create or location click and reused after that.
     */
    CoordinateView coordinateView;
    /**
     * Point view picked by the last tap; it is cleared by the next touch on the map outside move
     * mode.
     */
    CoordinateView clickCoordinateView;
    /**
     * Shared popup for creating and editing; its isEdit flag decides whether its seekbar and
     * confirm button act on the tapped point or on the new-point marker.
     */
    CommonAddPointPop mCommonAddPointPop;

    /**
     * Set by comparing mapName with the application's map name; it turns on the live location
     * marker and is passed to the popup.
     */
    private boolean isCurrentMap;        //是否是当前正在使用的地图


    @Override
    protected PointEditPresenterImpl initPresenter() {
        return new PointEditPresenterImpl();
    }

    @Override
    protected void initViews() {
        // A null mapName would throw here.
        isCurrentMap = mapName.equals(MainApplication.getInstance().getMapName());
        // Point data is requested from the presenter only after the map image has loaded, so
        // points are drawn over a ready map; load errors are ignored.
        iv_pointedit_map.setMap(mapName, new OnCommonReq() {
            @Override
            public void onSuccess() {
                mPresenter.setData(mapName, null);
            }

            @Override
            public void onError() {

            }
        },this);
        iv_pointedit_map.setShowReferLayer(true, 0);
        iv_pointedit_map.setPointViewClickable(true);
        iv_pointedit_map.getImageView().setCanFling(false);
        // The live location marker is shown only when this map is the one in use.
        iv_pointedit_map.setLocation(isCurrentMap, true);
        iv_pointedit_map.setPathView(true);
        iv_pointedit_map.setIsHaveRealtimeAutoCover(true);
        // The popup is built after isCurrentMap is known, since its constructor takes that flag.
        initListener();
        initAddPointPop();
    }

    private void initListener() {
        iv_pointedit_map.setGsImageViewListener(new GsImageView.GsImageViewListener() {
            @Override
            public void pointClick(CoordinateView underCoordinateView) {
                if (trv_pointedit_move.isShown()) {             //当点解移动显示时只能滑动，不能点击其他点
                    return;
                }
                String positionName = underCoordinateView.getPositionName();
                // The End, Current and Origin markers cannot be selected.
                if ("End".equals(positionName) || "Current".equals(positionName) || "Origin".equals(positionName)) {
                    return;
                }
                clickCoordinateView = underCoordinateView;
                // The position is copied so the rocker can nudge it while the view's own
                // imageViewX/Y keep the starting point.
                clickPointX = clickCoordinateView.imageViewX;
                clickPointY = clickCoordinateView.imageViewY;

                // The highlight and arrow stay until interceptEvent restores the normal image on
                // the next touch.
                clickCoordinateView.setMainImage(R.drawable.light_position);
                clickCoordinateView.setShowArrow(true);
                clickCoordinateView.setAngle(underCoordinateView.getAngle());
                clickCoordinateView.setMatrixRotateAngle(underCoordinateView.getMatrixRotateAngle());

                // The bubble is centred horizontally on the point, with its bottom at the point's
                // vertical centre; e.g. point x=100, width 40, bubble width 120 gives x = 100 + 20
                // - 60 = 60.
                bubble_mapedit_pop.setX(underCoordinateView.getX() + underCoordinateView.getWidth() / 2 - bubble_mapedit_pop.getMeasuredWidth() / 2);
                bubble_mapedit_pop.setY(underCoordinateView.getY() + underCoordinateView.getHeight() / 2 - bubble_mapedit_pop.getMeasuredHeight());

                // 只有这些类型的点显示编辑按钮
                switch (clickCoordinateView.getType()) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 6:
                    case 7:
                    case 10:
                    case 11:
                    case 13:
                    case 16:
                        bubble_mapedit_pop.findViewById(R.id.btn_buttle_edit).setVisibility(View.VISIBLE);
                        break;
                    default:
                        bubble_mapedit_pop.findViewById(R.id.btn_buttle_edit).setVisibility(View.GONE);
                        break;
                }
                bubble_mapedit_pop.setVisibility(View.VISIBLE);
                // The move button is hidden for every tapped point on this path.
                bubble_mapedit_pop.findViewById(R.id.btn_buttle_move).setVisibility(View.GONE);

                // Y is set again after a layout pass, so the measured height of the now visible
                // bubble is used instead of a stale one.
                bubble_mapedit_pop.post(() -> {
                    bubble_mapedit_pop.setY(underCoordinateView.getY() + underCoordinateView.getHeight() / 2 - bubble_mapedit_pop.getMeasuredHeight());
                    bubble_mapedit_pop.postInvalidate();
                });
            }

            @Override
            public void pointNavigate(PointF naviPointF) {
            }

            // Any touch outside move mode drops the selection and hides the bubble; this method
            // always returns false.
            @Override
            public boolean interceptEvent(MotionEvent event) {
                // In move mode the selection is kept, so rocker presses keep acting on the same
                // point.
                if (trv_pointedit_move.isShown()) {
                    return false;
                }
                if (clickCoordinateView != null) {
                    clickCoordinateView.resumeMainImage();
                    clickCoordinateView.setShowArrow(false);
                    clickCoordinateView = null;
                    bubble_mapedit_pop.setVisibility(View.INVISIBLE);
                }
                return false;
            }
        });

        // The rocker turns with the map, so its four directions match the rotated map image.
        iv_pointedit_map.getImageView().addOuterMatrixChangedListener(imageView -> {
            float angle = DegreeUtil.getMatrixRotateAngle(imageView.getCurrentImageMatrix());
            ViewHelper.setRotation(trv_pointedit_move, angle);
        });
        // Each press moves the selected point by 2 map-image units and redraws it under its own
        // name; e.g. from (50, 80) an up press gives (50, 78). Only the view moves here, and the
        // save button sends the new location.
        trv_pointedit_move.setOnPressedListener(new TrimRockerView.OnPressedListener() {
            @Override
            public void onUpPressed() {
                clickPointY -= 2.0F;
                addPoint(clickPointX, clickPointY, clickCoordinateView.getPositionName(), R.drawable.light_position);
            }

            @Override
            public void onDownPressed() {
                clickPointY += 2.0F;
                addPoint(clickPointX, clickPointY, clickCoordinateView.getPositionName(), R.drawable.light_position);
            }

            @Override
            public void onLeftPressed() {
                clickPointX -= 2.0F;
                addPoint(clickPointX, clickPointY, clickCoordinateView.getPositionName(), R.drawable.light_position);
            }

            @Override
            public void onRightPressed() {
                clickPointX += 2.0F;
                addPoint(clickPointX, clickPointY, clickCoordinateView.getPositionName(), R.drawable.light_position);
            }
        });
    }

    private void initAddPointPop() {
        mCommonAddPointPop = new CommonAddPointPop(this, isCurrentMap, mapName);
        // In edit mode the seekbar turns the tapped point's arrow, otherwise the new-point
        // marker's arrow.
        mCommonAddPointPop.getSeekbar().setGsSeekBarInterface(progress -> {
            if (mCommonAddPointPop.isEdit()) {
                clickCoordinateView.setAngle(progress);
            } else {
                coordinateView.setAngle(progress);
            }
        });
        // 勾选状态变化经由切面处理
        mCommonAddPointPop.getCheckBox().setOnCheckedChangeListener(new PointEditRobotModeCheckedListener(this));
        // Grid Y is the map height minus image Y; e.g. map height 600 and image y 150 give grid y
        // 450.
        mCommonAddPointPop.setOnSureBtnClickListener((selectType, isCurrentPosition, name) -> {
            PositionListBean positionListBean = new PositionListBean();
            // In edit mode the position comes from the tapped view, and its current name is stored
            // as the original name.
            if (mCommonAddPointPop.isEdit()) {
                positionListBean.setAngle(clickCoordinateView.getAngle());
                positionListBean.setGridX((int) clickCoordinateView.imageViewX);
                positionListBean.setGridY(iv_pointedit_map.getMapHeight() - (int) clickCoordinateView.imageViewY);
                positionListBean.setOriginalName(clickCoordinateView.getPositionName());
            } else {
                // Type 17 is refused when the marker is inside the wait area, which also shows the
                // warning, or when the presenter reports creation as disabled.
                if (selectType == 17 && (checkPointIsInWaitArea() || !mPresenter.isEnableCreatePoint())) {       // 不能在怠机区域创建该类型的点
                    return;
                }
                // A new point takes the map spot under the marker.
                PointF naviPoint = getPointLocation();
                positionListBean.setAngle(coordinateView.getAngle());
                positionListBean.setGridX((int) naviPoint.x);
                positionListBean.setGridY(iv_pointedit_map.getMapHeight() - (int) naviPoint.y);
            }
            positionListBean.setBindingTaskName(mCommonAddPointPop.getBindingTaskName());
            positionListBean.setBindingTaskId(mCommonAddPointPop.getBindingTaskId());
            positionListBean.setMapName(mapName);
            positionListBean.setName(name);
            positionListBean.setType(selectType);
            positionListBean.setLoraAddress(mCommonAddPointPop.getLoraAddress());
            positionListBean.setPointFunction(mCommonAddPointPop.getPointFunAttr());
            positionListBean.setCanInit(mCommonAddPointPop.canInit());
            // With canInit set, a similar-point check runs first: a match only shows a tip, a
            // non-match or the third callback saves, and the second callback does nothing.
            if (positionListBean.isCanInit()) {
                DetectSimilarPointHelper.Companion.getHelper()
                        .startDetectPoint(new DetectInfo(positionListBean.getMapName(),positionListBean.getAngle(),positionListBean.getGridX(),positionListBean.getGridY()))
                        .subscribeResult(result -> {
                            if (result.getResult()) {
                                showTips(getStr(R.string.similar_point_tips));
                            } else {
                                updatePoint(positionListBean, isCurrentPosition, mCommonAddPointPop.isEdit());
                            }
                            return Unit.INSTANCE;
                        }, () -> {
                            return Unit.INSTANCE;
                        }, () -> {
                            updatePoint(positionListBean, isCurrentPosition, mCommonAddPointPop.isEdit());
                            return Unit.INSTANCE;
                        });
            } else {
                updatePoint(positionListBean, isCurrentPosition, mCommonAddPointPop.isEdit());
            }
        });
        // In create mode closing resets the marker angle to 0 and hides it; in edit mode it only
        // hides the tapped point's arrow.
        mCommonAddPointPop.setOnDismissListener(() -> {
            if (!mCommonAddPointPop.isEdit()) {
                coordinateView.setAngle(0);
                coordinateView.setVisibility(View.INVISIBLE);
            } else {
                clickCoordinateView.setShowArrow(false);
            }
        });
    }

    /**
     * Acts only when show is true; the popup's canInit checkbox then toggles the recommended safe
     * area on the map.
     */
    @Override
    public void showRecommendUI(boolean show) {
        if (show) {
            mCommonAddPointPop.setHelpIconVisible(View.VISIBLE);
            mCommonAddPointPop.setCanInitCheckListener((buttonView, isChecked) -> iv_pointedit_map.isShowRecommendSafeArea(isChecked));
        }
    }

    /**
     * The bean goes to addCurrentPosition when the current-position option was picked, otherwise
     * to addNaviPoint together with the edit flag.
     */
    public void updatePoint(PositionListBean positionListBean, boolean isCurrentPosition, boolean isEdit) {
        if (isCurrentPosition) {
            mPresenter.addCurrentPosition(positionListBean);
        } else {
            mPresenter.addNaviPoint(positionListBean, isEdit);
        }
    }


    /**
     * 在怠机区域中点击创建点，避免预设点在怠机区
     */
    private boolean checkPointIsInWaitArea() {
        // The centre of the layer layout is tested against the wait-area layer; as a side effect
        // this shows or hides the warning view.
        PointF pf = iv_pointedit_map.getLayerLayout().getCenter();
        if (iv_pointedit_map.getLayerLayout().getLayer(WorkstationWaitView.class).isPointIn((int) pf.x, (int) pf.y)) {
            ll_dont_create_point_here.setVisibility(View.VISIBLE);
            return true;
        } else {
            ll_dont_create_point_here.setVisibility(View.GONE);
            return false;
        }
    }

    /**
     * A call while the popup is open only closes it and does not switch mode; setEdit runs after
     * showing, so the flag passed here applies to this session.
     */
    public void showAddPointPop(boolean isEdit) {
        ll_dont_create_point_here.setVisibility(View.GONE);
        if (mCommonAddPointPop.isShowing()) {
            mCommonAddPointPop.dismiss();
        } else {
            mCommonAddPointPop.showAsDropDown(ctb_title);
            mCommonAddPointPop.setEdit(isEdit);
        }
    }

    @Override
    public int getMapHeight() {
        return iv_pointedit_map.getMapHeight();
    }

    @Override
    public void addPoint(float pointX, float pointY, String name, int icon) {
        iv_pointedit_map.addPoint(pointX, pointY, name, icon);
    }

    /**
     * Besides drawing the point, this refreshes the wait path for type 13 points.
     */
    @Override
    public void addPoint(PositionListBean positionListBean) {
        iv_pointedit_map.addPoint(positionListBean);
        updateWaitData(positionListBean);
    }

    @Override
    public void removeNaviPoint(String pointName) {
        iv_pointedit_map.removePositionView(pointName);
    }

    @Click({R.id.btn_pointedit_create, R.id.iv_pointedit_location,
            R.id.btn_buttle_edit, R.id.btn_buttle_move, R.id.btn_buttle_delete,
            R.id.btn_pointedit_save, R.id.btn_pointedit_cancel})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pointedit_create:
            case R.id.iv_pointedit_location:
                showAddPointPop(false);

                // The marker sits at the baseline's horizontal middle and its Y, the same spot
                // getPointLocation converts, so it marks where the new point will be saved.
                if (coordinateView == null) {
                    coordinateView = new CoordinateView(this, R.drawable.green_position);
                    coordinateView.setLocationX(v_pointedit_baseline.getWidth() / 2);
                    coordinateView.setLocationY(v_pointedit_baseline.getY());
                    coordinateView.setPositionName(" ");
                    coordinateView.setShowArrow(true);
                    rl_pointedit_container.addView(coordinateView);
                    // The location button and bubble are raised so the added marker does not cover
                    // them.
                    iv_pointedit_location.bringToFront();
                    bubble_mapedit_pop.bringToFront();
                }

                coordinateView.setVisibility(View.VISIBLE);
                // The marker's arrow takes on the map's current rotation.
                coordinateView.setMatrixRotateAngle(DegreeUtil.getMatrixRotateAngle(iv_pointedit_map.getImageMatrix()));
                break;
            case R.id.btn_buttle_edit:
                // The binding task and lora address are loaded from the presenter before the popup
                // fills its edit form from the view.
                clickCoordinateView.bindTaskName = mPresenter.getBindTaskName(clickCoordinateView.getPositionName());
                clickCoordinateView.loraAddress = mPresenter.getLoraAddress(clickCoordinateView.getPositionName());
                mCommonAddPointPop.edit(clickCoordinateView);
                clickCoordinateView.setShowArrow(true);
                showAddPointPop(true);
                bubble_mapedit_pop.setVisibility(View.GONE);
                break;
            case R.id.btn_buttle_move:
                bubble_mapedit_pop.setVisibility(View.GONE);
                changeVisibility(true);
                break;
            case R.id.btn_buttle_delete:
                bubble_mapedit_pop.setVisibility(View.GONE);
                mPresenter.deletePoint(clickCoordinateView.getPositionName());
                break;
            case R.id.btn_pointedit_save:
                // Angle, name and type are taken from the stored point when one is found;
                // otherwise only the name is set. Y is flipped after subtracting: map height 600
                // and clickPointY 148.5 give (int) 451.5 = 451.
                PositionListBean pointByName = mPresenter.getPointByName(clickCoordinateView.getPositionName());
                PositionListBean positionListBean = new PositionListBean();
                positionListBean.setName(clickCoordinateView.getPositionName());
                if (pointByName != null) {
                    positionListBean.setAngle(pointByName.getAngle());
                    positionListBean.setName(pointByName.getName());
                    positionListBean.setType(pointByName.getType());
                }
                positionListBean.setGridX((int) clickPointX);
                positionListBean.setGridY((int) (getMapHeight() - clickPointY));
                positionListBean.setMapName(mapName);
                // 该类型的点需要四位 lora 地址
                if (positionListBean.getType() == 13) {
                    // The stored lora address must have exactly four characters; otherwise a toast
                    // is shown and move mode stays on.
                    String loraAddress = mPresenter.getLoraAddress(clickCoordinateView.getPositionName());
                    if (loraAddress == null || loraAddress.length() != 4) {
                        ToastUtil.showToast(getString(R.string.gc_str_point_edit_lora_tips));
                        return;
                    }
                    positionListBean.setLoraAddress(loraAddress);
                }
                // Leaves move mode only after the update has been handed to the presenter.
                mPresenter.updataPointLocation(positionListBean);
                changeVisibility(false);
                break;
            case R.id.btn_pointedit_cancel:
                // Redraws the point from its stored bean, undoing the rocker nudges.
                addPoint(mPresenter.getPointByName(clickCoordinateView.getPositionName()));
                changeVisibility(false);
                break;
        }
    }

    /**
     * true enters move mode by hiding the create button and showing the rocker and button row;
     * false reverses this.
     */
    private void changeVisibility(boolean visibility) {
        btn_pointedit_create.setVisibility(visibility ? View.GONE : View.VISIBLE);
        trv_pointedit_move.setVisibility(!visibility ? View.GONE : View.VISIBLE);
        ll_pointedit_btn.setVisibility(!visibility ? View.GONE : View.VISIBLE);
    }

    /**
     * 获取点所在的相对屏幕的坐标
     */
    private PointF getPointLocation() {
        // Converts the marker's screen spot through the current image matrix into map-image
        // coordinates.
        return DegreeUtil.changeRelativePoint(v_pointedit_baseline.getWidth() / 2,
                v_pointedit_baseline.getY(), iv_pointedit_map.getImageView().getCurrentImageMatrix());
    }

    /**
     * Single-button dialog with the given text.
     */
    public void showTips(String tips) {
        TipsDialog.Companion.create(this)
                .content(tips)
                .setSureBtnStr(getStr(R.string.ok))
                .twoButton(false)
                .show();
    }

    @Override
    public void pointListClear() {
        iv_pointedit_map.clearPointList();
    }

    /**
     * This override only stops the QR-code scan in the presenter.
     */
    @Override
    public void onBackPressed() {
        mPresenter.stopScanQrCode();
    }

    @Override
    public void updateWaitData(PositionListBean positionListBean) {
        // The wait path is redrawn only for type 13 points when KUtilsHelp.isRobot75 is true.
        if (positionListBean.getType() == 13 && KUtilsHelp.INSTANCE.isRobot75()) {
            iv_pointedit_map.getLayerLayout().getLayer(WorkstationWaitView.class).addWaitPointPath(mapName);
        }
    }
}
