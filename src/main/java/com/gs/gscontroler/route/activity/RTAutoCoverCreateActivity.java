/*
 * Screen for drawing a real-time auto-cover area on a map and saving it as a new cover or over an
 * existing one. initView decides the mode: without a realTimeName extra it calls setMap(null)
 * directly, otherwise it asks the presenter for the stored cover. setMap loads the map, obtains an
 * AddShapeViewData layer and starts an RTAutoCoverGenerator. Its subscriber fills
 * addShapeViewData, iGeneratorRTCover and iGeneratorRTReady, and click, onBackPressed and reset
 * all depend on those fields. Edit mode 0 means rectangle and 1 means free drawing, and button
 * visibility follows both the mode and the preview flag.
 */
package com.gs.gscontroler.route.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.View;

import com.veldenia.commonutillib.ui.view.SVGTextView;
import com.veldenia.gsservicesdkgenerate.GridPosition;
import com.veldenia.gsservicesdkgenerate.RealTimeAutoCover;
import com.veldenia.gsview.base.GsMap;
import com.veldenia.gsview.data.shape.AddShapeViewData;
import com.veldenia.gsview.data.shape.DynamicData;
import com.veldenia.gsview.data.shape.generator.IGeneratorRTCover;
import com.veldenia.gsview.data.shape.generator.IGeneratorRTReady;
import com.veldenia.gsview.data.shape.generator.process.RTAutoCoverGenerator;
import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseActivity;
import com.gs.gscontroler.route.presenter.RTAutoCoverCreatePresenter;
import com.gs.gscontroler.route.presenterImpl.RTAutoCoverPresenterImpl;
import com.gs.gscontroler.route.view.RTAutoCoverView;
import com.gs.gscontroler.util.ToastUtil;
import com.gs.gscontroler.view.GsImageView;
import com.gs.gscontroler.view.dialog.MaterialInputDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import rx.functions.Action2;

/**
 * 创建 实时自动覆盖路径Activity
 */
@EActivity(2131689515)
public class RTAutoCoverCreateActivity extends BaseActivity implements RTAutoCoverView {
    /**
     * Overlay layer added to gs_map; addRealTimeData draws the existing covers into it.
     */
    private GsImageView mGsMap;
    /**
     * Every cover passed to addRealTimeData; the whole list is sent to mGsMap again on each call.
     */
    private ArrayList<RealTimeAutoCover> tmpRealTimeData;
    /**
     * The generator and its handles are null until setMap's subscriber runs.
     */
    RTAutoCoverGenerator rtAutoCoverGenerator;
    IGeneratorRTCover iGeneratorRTCover;
    IGeneratorRTReady iGeneratorRTReady;
    AddShapeViewData addShapeViewData;
    @ViewById
    GsMap gs_map;
    @ViewById
    SVGTextView tv_rtac_add_location_point
            , tv_rtac_cut
            , tv_rtac_add_key_point
            , tv_rtac_undo
            , tv_rtac_preview
            , tv_rtac_generate
            , tv_rtac_change_edit_mode;
    RTAutoCoverCreatePresenter mPresenter;
    /**
     * These are read again from the intent in initView; a null realTimeName means a new cover is
     * being created.
     */
    @Extra
    String mapName, realTimeName;

    /**
     * 初始化参数
     */
    @AfterViews
    void initView() {
        showLoadingDialog(false);
        mPresenter = new RTAutoCoverPresenterImpl(this);
        tmpRealTimeData = new ArrayList<>();
        // Reads the extras straight from the intent and overwrites the injected values.
        mapName = getIntent().getStringExtra("mapName");
        realTimeName = getIntent().getStringExtra("realTimeName");
        if (realTimeName == null) {
            setMap(null);
        } else {
            mPresenter.getRealTimeCoverBean(mapName, realTimeName);
        }
        // Attaches the overlay that addRealTimeData draws into.
        mGsMap = GsImageView.addMapLayerView2GsMapAndGetGSView(gs_map, mapName);
    }

    @Override
    public void addRealTimeData(RealTimeAutoCover realTimeData) {
        // The new cover is appended and the full list is redrawn, so after three calls all three
        // covers are shown.
        tmpRealTimeData.add(realTimeData);
        mGsMap.addRealTimeAutoCover(tmpRealTimeData);
    }

    @Override
    public void onBackPressed() {
        // While previewing, Back leaves preview by simulating the preview button instead of
        // closing the screen.
        if (addShapeViewData.isPreview()) {
            tv_rtac_preview.performClick();
        } else {
            super.onBackPressed();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void setMap(RealTimeAutoCover realTimeData) {
        RTAutoCoverCreateActivity activity = this;
        // Loads the map, then adds a shape layer under the "TAG_DATA_PERSISTENCE" tag. The
        // subscriber stores the layer and builds the generators, and the error branch shows the
        // message and finishes.
        gs_map.setMap(mapName)
                .flatMap(iOtherView -> iOtherView.addShapeViewData("TAG_DATA_PERSISTENCE", true))
                .subscribe(addShapeViewData -> {
                    activity.addShapeViewData = addShapeViewData;
                    if (realTimeData != null) {
                        // When editing, the stored cover is put into the layer before the
                        // generator is created from it.
                        activity.addShapeViewData.setEditData(realTimeData);
                    }
                    // The generator draws in blue, and start() returns the cover handle that every
                    // edit button uses.
                    rtAutoCoverGenerator = addShapeViewData.createGenerator(RTAutoCoverGenerator.class, Color.BLUE);
                    iGeneratorRTCover = rtAutoCoverGenerator.start();
                    //获得已建立的需要在地图上显示的数据
                    activity.mPresenter.getRTACList(activity.mapName);
                    //默认添加第一个关键点
                    iGeneratorRTReady = iGeneratorRTCover.addKeyPoint();

                    // 编辑模式 1: 自由绘制, 恢复已有区域点
                    if (realTimeData != null && addShapeViewData.getEditMode() == 1) {
                        // Replays the saved area points one by one into the generator to rebuild
                        // the free-drawn outline. Errors from this replay are ignored.
                        Observable.fromIterable(addShapeViewData.getRealData().getAreaPoints())
                                .subscribe(new Observer<GridPosition>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                    }

                                    @Override
                                    public void onNext(GridPosition position) {
                                        iGeneratorRTCover.addLocationPoint(new PointF(position.getX(), position.getY()));
                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    }
                    // Shows the editing buttons for the current edit mode, outside preview.
                    initAutoView(false);
                }, e -> {
                    activity.showToast(e.getMessage());
                    activity.finishActivity();
                });
    }

    @Click({R.id.tv_rtac_add_location_point
            , R.id.tv_rtac_change_edit_mode
            , R.id.tv_rtac_cut
            , R.id.tv_rtac_add_key_point
            , R.id.tv_rtac_undo
            , R.id.tv_rtac_preview
            , R.id.tv_rtac_generate})
    void click(View v) {
        int id = v.getId();
        if (id == R.id.tv_rtac_add_location_point) {
            // Passes null rather than a coordinate, unlike the replay in setMap, which passes
            // saved positions.
            iGeneratorRTCover.addLocationPoint(null);
        } else if (id == R.id.tv_rtac_change_edit_mode) {
            // 编辑模式 0: 矩形, 1: 自由绘制
            if (addShapeViewData.getEditMode() == 0) {
                // The layer's mode and the button visibility switch first, then the generator is
                // told, so the two stay in the same mode.
                addShapeViewData.setEditMode(1);
                isRectangleShow(false);
            } else {
                addShapeViewData.setEditMode(0);
                isRectangleShow(true);
            }
            iGeneratorRTCover.changeEditMode();

        } else if (id == R.id.tv_rtac_cut) {
            iGeneratorRTCover.cut();
        } else if (id == R.id.tv_rtac_add_key_point) {
            // Replaces the ready handle, so preview and reset act on the most recent key point.
            iGeneratorRTReady = iGeneratorRTCover.addKeyPoint();
        } else if (id == R.id.tv_rtac_undo) {
            iGeneratorRTCover.undo();
        } else if (id == R.id.tv_rtac_preview) {
            // Turning preview off removes the preview shape and brings back the edit buttons for
            // the current mode.
            if (addShapeViewData.isPreview()) {
                addShapeViewData.setPreview(!addShapeViewData.isPreview());
                iGeneratorRTReady.removePreview();
                tv_rtac_preview.setText(getStr(R.string.preview));
                initAutoView(false);
            } else {
                // An area needs at least three points. With two points, only the toast is shown
                // and the preview state does not change.
                if (iGeneratorRTCover.getNetData().getAreaPoints().size() < 3) {
                    ToastUtil.showToast(getString(R.string.rt_auto_size_tips));
                } else {
                    showLoadingDialog(false);
                    // The flag is set before the asynchronous result arrives. onError flips it
                    // back, so a failed preview leaves it false.
                    addShapeViewData.setPreview(!addShapeViewData.isPreview());

                    // preview returns a new ready handle, which replaces the field.
                    iGeneratorRTReady = iGeneratorRTReady.preview(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(String s) {
                            dismissDialog();
                            tv_rtac_preview.setText(getStr(R.string.gc_un_preview));
                            // On success only the preview button stays visible, so it can be used
                            // to leave preview.
                            initAutoView(true);
                        }

                        @Override
                        public void onError(Throwable e) {
                            dismissDialog();
                            // Rolls back the preview flag, the shape and the buttons, then reports
                            // the area as invalid.
                            addShapeViewData.setPreview(!addShapeViewData.isPreview());
                            iGeneratorRTReady.removePreview();
                            tv_rtac_preview.setText(getStr(R.string.preview));
                            initAutoView(false);
                            showToast(getString(R.string.invalid_generation_area));
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

                }

            }
        } else if (id == R.id.tv_rtac_generate) {
            DynamicData netData = iGeneratorRTCover.getNetData();
            // The same three-point minimum as preview.
            if(netData.getAreaPoints().size() < 3){
                ToastUtil.showToast(getString(R.string.rt_auto_size_tips));
            }else{
                // A new cover needs a name from the dialog; an existing cover is updated under its
                // current name.
                if (realTimeName == null){
                    showInputDialog();
                }else{
                    // Built from the current drawing: draw type, rectangle angle and area points.
                    // The GridPosition is always (0, 0), here and in showInputDialog.
                    RealTimeAutoCover realTimeData = new RealTimeAutoCover(realTimeName,mapName,
                            new GridPosition(0, 0), netData.getDrawType(), netData.getRectangleAngle(), netData.getAreaPoints());
                    mPresenter.update(realTimeData);
                }
            }
        }
    }

    @Override
    public void reset() {
        // Clears the layer and the generator and drops preview. initAutoView runs while the old
        // mode is still set, so leaving mode 1 first shows add-location and undo.
        // isRectangleShow(true) then hides them, and the mode is set to 0 last.
        addShapeViewData.setPreview(false);
        addShapeViewData.clear();
        iGeneratorRTCover.reset();
        iGeneratorRTReady.removePreview();
        tv_rtac_preview.setText(getStr(R.string.preview));
        initAutoView(false);
        isRectangleShow(true);
        addShapeViewData.setEditMode(0);
    }

    private void showInputDialog() {
        // The boolean from the dialog's check option is passed on to generate.
        MaterialInputDialog dialog = new MaterialInputDialog(this);
        dialog.setIsShowCheck(true);
        dialog.show();
        dialog.setTvTitle(getString(R.string.please_input_new_path_name));
        dialog.setSureClick(new Action2<String, Boolean>() {
            @Override
            public void call(String name, Boolean b) {
                // A false result from isUsed is treated as the name already existing, so only the
                // toast is shown.
                if (!mPresenter.isUsed(name)) {
                    showToast(getString(R.string.path_name_already_exist));
                } else {
                    DynamicData netData = iGeneratorRTCover.getNetData();
                    RealTimeAutoCover realTimeData = new RealTimeAutoCover(name,mapName,
                            new GridPosition(0, 0), netData.getDrawType(), netData.getRectangleAngle(), netData.getAreaPoints());
                    mPresenter.generate(realTimeData, b);
                }
            }
        });
    }

    /**
     * Always shows the operation bar. In preview only the preview button stays visible. Otherwise
     * preview, generate and mode switch are visible, and mode 1 also shows add-location and undo.
     * Cut and add-key-point are always hidden here.
     */
    void initAutoView(Boolean isPreview) {
        findViewById(R.id.ll_rtac_operate).setVisibility(View.VISIBLE);
        if (isPreview) {
            tv_rtac_add_location_point.setVisibility(View.GONE);
            tv_rtac_cut.setVisibility(View.GONE);
            tv_rtac_add_key_point.setVisibility(View.GONE);
            tv_rtac_undo.setVisibility(View.GONE);
            tv_rtac_generate.setVisibility(View.GONE);
            tv_rtac_change_edit_mode.setVisibility(View.GONE);
            tv_rtac_preview.setVisibility(View.VISIBLE);
        } else {
            if (addShapeViewData.getEditMode() == 0) {
                tv_rtac_add_location_point.setVisibility(View.GONE);
                tv_rtac_cut.setVisibility(View.GONE);
                tv_rtac_add_key_point.setVisibility(View.GONE);
                tv_rtac_undo.setVisibility(View.GONE);
            } else {
                tv_rtac_add_location_point.setVisibility(View.VISIBLE);
                tv_rtac_cut.setVisibility(View.GONE);
                tv_rtac_add_key_point.setVisibility(View.GONE);
                tv_rtac_undo.setVisibility(View.VISIBLE);
            }
            tv_rtac_preview.setVisibility(View.VISIBLE);
            tv_rtac_generate.setVisibility(View.VISIBLE);
            tv_rtac_change_edit_mode.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Toggles only add-location and undo, the same pair that initAutoView sets by mode, so this
     * can be used after a mode change without redoing the whole bar.
     */
    void isRectangleShow(boolean isRectangle) {
        if (isRectangle) {
            // 添加导航点
            tv_rtac_add_location_point.setVisibility(View.GONE);
            // 撤销
            tv_rtac_undo.setVisibility(View.GONE);
        } else {
            // 添加导航点
            tv_rtac_add_location_point.setVisibility(View.VISIBLE);
            // 撤销
            tv_rtac_undo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void destoryActivity() {
        // Hands teardown to the presenter.
        mPresenter.onDestory();
    }
}
