/*
 * Shows a list of entries beside a map preview, with its behavior supplied by a presenter class
 * passed in as an extra. initViews creates that presenter and adjusts the screen for
 * MapSelectPresenterImpl (floor dialog, sort popup, search bar) or MapChangePresenterImpl (hides
 * delete, search and beautify). It then sets up the map view and the list and hands itself to the
 * presenter as its view. onResume asks the presenter to load mapName unless the screen is
 * returning from a search, and the presenter calls back through the CommonHorListView methods such
 * as setMap, setAdd and clearAll. doClick routes button clicks, most of them straight to presenter
 * actions.
 */
package com.gs.gscontroler.home.activity;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.billy.cc.core.component.CC;
import com.veldenia.commonutillib.base.GsCommSDK;
import com.veldenia.commonutillib.util.DhhKotlinKitKt;
import com.veldenia.commonutillib.util.GsMMKV;
import com.veldenia.gsdatalib.util.StrReplaceUtilsKt;
import com.veldenia.gsservicesdkgenerate.MapDataInfo;
import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseActivity;
import com.gs.gscontroler.bean.MapListBean;
import com.gs.gscontroler.home.presenter.CommonHorListPresenter;
import com.gs.gscontroler.home.presenterimpl.MapChangePresenterImpl;
import com.gs.gscontroler.home.presenterimpl.MapSelectPresenterImpl;
import com.gs.gscontroler.home.view.CommonHorListView;
import com.gs.gscontroler.util.RxBus;
import com.gs.gscontroler.view.CommonPop;
import com.gs.gscontroler.view.CommonTitleBar;
import com.gs.gscontroler.view.GsButton;
import com.gs.gscontroler.view.GsImageView;
import com.gs.gscontroler.view.GsTextView;
import com.gs.gscontroler.view.dialog.FloorSettingDialog;
import com.gs.gscontroler.view.recyclerview.DividerItemDecoration;
import com.gs.gscontroler.view.specialadapter.CommonSpinnerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.functions.Action1;

/**
 * 通用的水平列表
 */

@EActivity(2131689506)
public class CommonHorListActivity extends BaseActivity implements CommonHorListView {

    @ViewById
    CommonTitleBar ctb_common_hor_list_title;
    @ViewById
    GsImageView iv_common_hor_list_map;
    @ViewById
    GsTextView tv_common_hor_list_detail;
    @ViewById
    GsTextView tv_common_hor_list_add;
    @ViewById
    GsButton btn_common_hor_list_delete;
    @ViewById
    GsButton btn_common_hor_list_floor;
    @ViewById
    LinearLayout ll_common_hor_list_info;
    @ViewById
    LinearLayout ll_common_hor_list_edit;
    @ViewById
    LinearLayout ll_common_hor_list_main;
    @ViewById
    RecyclerView rv_common_hor_list;

    @ViewById
    ImageView btn_map_beautify;

    @ViewById
    GsButton btn_update_elevator;

    @ViewById
    AppCompatSpinner spinner_map_scene;

    /**
     * Presenter class created by reflection in initViews through its no-argument constructor; it
     * supplies the adapter, the titles and the ids to show or relabel.
     */
    @Extra
    Class<CommonHorListPresenter> classZ;
    /**
     * Given to the presenter's setData on every resume that is not a return from search.
     */
    @Extra
    String mapName;

    // 额外需要传入的数据
    @Extra
    HashMap<String,String> extra;

    /**
     * Sort popup, built only when the presenter is a MapSelectPresenterImpl; the sort click in
     * doClick uses it and the two sort icons below without null checks.
     */
    private PopupWindow mPop;
    private AppCompatImageView mSortImageName;
    private AppCompatImageView mSortImageTime;

    CommonHorListPresenter commonHorListPresenter;

    /**
     * Maps a view id to a button label, from the presenter; showViews writes each label onto the
     * GsButton with that id.
     */
    private Map<Integer,String> stringIds;

    /**
     * View ids the presenter wants shown; showViews makes each one it finds VISIBLE.
     */
    private List<Integer> visiableIds;
    /**
     * Created only for MapSelectPresenterImpl when the robot features report elevator support; the
     * floor button handler uses it.
     */
    FloorSettingDialog floorSettingDialog;

    private CommonPop pop;
    private CommonSpinnerAdapter spinnerAdapter;

    /**
     * Map last passed to setMap; the scene spinner compares its scene against the entries.
     */
    private MapListBean currentMapListBean = null;

    @ViewById
    LinearLayout gc_ll_sor_search;

    /**
     * Set when the search button opens the search screen so the following onResume skips
     * reloading; onResume clears it right after checking.
     */
    private boolean mIsSearchEvent =false; // 是否是点击搜索事件

    @AfterViews
    void initViews(){
        try {
            // Needs a public no-argument constructor; if creation fails, the stack trace is
            // printed and finishActivity is called.
            commonHorListPresenter = classZ.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
            finishActivity();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            finishActivity();
        }
        if (commonHorListPresenter instanceof MapSelectPresenterImpl){
            if (GsCommSDK.INSTANCE.getRobotFeatures().isElevatorEnabled()) {
                floorSettingDialog = new FloorSettingDialog(this);
                // The floor button's visibility is set only from the isEnabled value this callback
                // reports.
                floorSettingDialog.initData(isEnabled -> {
                    btn_common_hor_list_floor.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
                });
            }
            gc_ll_sor_search.setVisibility(View.VISIBLE);
            if (mPop == null) {
                // Inflates into a new LinearLayout with attachToRoot true, so the content view is
                // that wrapper and the findViewById calls below search it.
                mPop = new PopupWindow(LayoutInflater.from(this).inflate(R.layout.gc_pop_task_more_sort,
                        new LinearLayout(this), true), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                mPop.setFocusable(true);
                mPop.setOutsideTouchable(true);
                // Fully transparent background, so the popup itself draws no background.
                mPop.setBackgroundDrawable(new ColorDrawable(0x00000000));
                mSortImageName = (AppCompatImageView) mPop.getContentView().findViewById(R.id.gc_aiv_sort_name);
                mSortImageTime = (AppCompatImageView) mPop.getContentView().findViewById(R.id.gc_aiv_sort_time);
                // Any dismissal clears the selected state of both sort icons and of the sort
                // button that doClick marked when opening.
                mPop.setOnDismissListener(() -> {
                    if (mSortImageName != null) {
                        mSortImageName.setSelected(false);
                    }
                    if (mSortImageTime != null) {
                        mSortImageTime.setSelected(false);
                    }
                    findViewById(R.id.gc_aim_task_more_sort).setSelected(false);
                });
                mPop.getContentView().findViewById(R.id.gc_rl_task_more_sort_name).setOnClickListener(v -> {
                    // Posts sort choice 0 (name) under RxBus code 5170, and the time row posts 1;
                    // doClick reads the current choice from MMKV key mapSelect1.9 with the same 0
                    // and 1 meaning.
                    RxBus.getDefault().post(5170,0);
                    mPop.dismiss();
                });
                mPop.getContentView().findViewById(R.id.gc_rl_task_more_sort_time).setOnClickListener(v -> {
                    RxBus.getDefault().post(5170,1);
                    mPop.dismiss();
                });
            }

        }else if (commonHorListPresenter instanceof MapChangePresenterImpl){
            // With MapChangePresenterImpl the delete button, the search and sort bar and the
            // beautify toggle are hidden.
            btn_common_hor_list_delete.setVisibility(View.GONE);
            gc_ll_sor_search.setVisibility(View.GONE);
            btn_map_beautify.setVisibility(View.GONE);
        }
        // These map view settings apply to every presenter type.
        iv_common_hor_list_map.setDottedLineView(true);
        iv_common_hor_list_map.setIsMultiRoute(false);
        iv_common_hor_list_map.setGsRouteGraphShowView(true);
        iv_common_hor_list_map.setPointView(true);
        // The presenter receives this view before its id lists and adapter are requested.
        commonHorListPresenter.setView(this);

        // Both lists are read once here; showViews applies them again on every setMap.
        visiableIds = commonHorListPresenter.getSelectType();
        stringIds = commonHorListPresenter.getSelectString();

        rv_common_hor_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        rv_common_hor_list.setAdapter(commonHorListPresenter.initAdapter());
        rv_common_hor_list.addItemDecoration(new DividerItemDecoration(this, 1));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the data on each resume, for example when returning from an edit screen, but not
        // right after the search screen was opened.
        if (!mIsSearchEvent){
            commonHorListPresenter.setData(mapName,null);
        }
        mIsSearchEvent = false;
    }



    @Override
    public void setMap(MapListBean mapListBean) {
        // Presenter ids are shown and the spinner is synced before the map view is cleared and
        // loaded with the new map; the beautify toggle is reset to off for each map.
        showViews();
        currentMapListBean = mapListBean;
        handleMapSceneSpinner();
        iv_common_hor_list_map.clear();
        btn_map_beautify.setSelected(false);

        // Converts the bean by writing it to JSON and parsing it as MapDataInfo, so fields carry
        // over by name; toInfoStr builds the detail text from the result.
        MapDataInfo mapDataInfo = DhhKotlinKitKt.toBean(DhhKotlinKitKt.toJson(mapListBean),MapDataInfo.class);
        tv_common_hor_list_detail.setText(StrReplaceUtilsKt.toInfoStr(mapDataInfo));

        iv_common_hor_list_map.setMap(mapListBean.getName(),null,this);
    }

    private void handleMapSceneSpinner() {
        // Applies only to MapSelectPresenterImpl while the spinner is visible; an empty scene list
        // hides it, and later calls then return at the visibility check.
        if (!(commonHorListPresenter instanceof MapSelectPresenterImpl)) return;
        if (spinner_map_scene.getVisibility() != View.VISIBLE) return;
        if (((MapSelectPresenterImpl) commonHorListPresenter).getSceneParamsData().isEmpty()) {
            spinner_map_scene.setVisibility(View.GONE);
            return;
        }
        // Adapter and listener are created once from the scene list available then, and later
        // setMap calls reuse them.
        if (spinnerAdapter == null) {
            spinnerAdapter = new CommonSpinnerAdapter(this,
                    ((MapSelectPresenterImpl) commonHorListPresenter).getSceneParamsData());
            spinner_map_scene.setAdapter(spinnerAdapter);
            spinner_map_scene.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Selecting the map's current scene does nothing, which also absorbs the
                    // callback the setSelection below can trigger; any other scene is bound
                    // through the presenter.
                    if (currentMapListBean.getMapScene().equals(spinnerAdapter.getItem(position).getValue())) {
                        return;
                    }
                    commonHorListPresenter.bindScene(currentMapListBean, spinnerAdapter.getItem(position).getValue());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
        // Finds the entry whose value equals the map's scene; for scenes A, B, C and map scene B
        // the index is 1. With no match the spinner keeps its previous selection.
        int index = -1;
        for (int i = 0; i < spinnerAdapter.getCount(); i++) {
            if (spinnerAdapter.getItem(i).getValue().equals(currentMapListBean.getMapScene())) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            spinner_map_scene.setSelection(index);
        }
    }

    @Override
    public int getMapHeight() {
        return  iv_common_hor_list_map.getMapHeight();
    }

    @Override
    public void clearAll() {
        // Hides the info and edit panels and empties the map; the next setMap shows the
        // presenter's ids again through showViews.
        ll_common_hor_list_info.setVisibility(View.GONE);
        ll_common_hor_list_edit.setVisibility(View.GONE);
        iv_common_hor_list_map.clear();
    }

    @Override
    public void setTitle(String title) {
        this.ctb_common_hor_list_title.setCenterTvTitle(title);
    }

    @Override
    public void setTitleLeftBtnOnClick() {
        this.ctb_common_hor_list_title.setLeftBtnVisible(View.VISIBLE);
        // The back click goes through TitleBackClickListener and ends in this activity's
        // onBackPressed.
        this.ctb_common_hor_list_title.setLeftBtnOnClickListener(new TitleBackClickListener(this));
    }

    @Override
    public void setAdd(View.OnClickListener onClickListener,String btn_text) {
        // Shows the add text with the click handler and label the presenter provides.
        tv_common_hor_list_add.setVisibility(View.VISIBLE);
        tv_common_hor_list_add.setOnClickListener(onClickListener);
        tv_common_hor_list_add.setText(btn_text);
    }

    @Override
    public HashMap<String, String> getExtra() {
        return extra;
    }

    /**
     * Uses the id lists read in initViews, so it must not run before that; ids missing from this
     * layout are skipped.
     */
    private void showViews() throws NullPointerException{
        Observable.from(visiableIds)
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        View view = findViewById(integer);
                        if (view != null)
                        view.setVisibility(View.VISIBLE);
                    }
                });
        Observable.from(stringIds.entrySet())
                .subscribe(new Action1<Map.Entry<Integer, String>>() {
                    @Override
                    public void call(Map.Entry<Integer, String> integerStringEntry) {
                        // Each id in stringIds is cast to GsButton, so the presenter may only list
                        // button ids here.
                        GsButton gsButton = (GsButton) findViewById(integerStringEntry.getKey());
                        if (gsButton != null)
                        gsButton.setText(integerStringEntry.getValue());
                    }
                });
    }

    /**
     * One handler for all listed ids, picked by comparing the clicked view's id.
     */
    @Click({R.id.btn_common_hor_list_select,R.id.btn_common_hor_list_action_edit,R.id.btn_common_hor_list_delete,R.id.btn_common_hor_list_edit,R.id.btn_common_hor_list_rename,R.id.btn_common_hor_list_copy,R.id.btn_update_elevator,R.id.btn_common_hor_list_floor, R.id.gc_aim_task_more_sort, R.id.gc_aiv_searcher,R.id.btn_map_beautify,R.id.btn_common_hor_list_map_separate,R.id.btn_common_hor_list_path_freeze})
    void doClick(View view){
        int i = view.getId();
        if (i == R.id.btn_common_hor_list_select) {
            commonHorListPresenter.select();

        } else if (i == R.id.btn_common_hor_list_action_edit) {
            commonHorListPresenter.actionEdit();

        } else if (i == R.id.btn_common_hor_list_delete) {
            commonHorListPresenter.delete();

        } else if (i == R.id.btn_common_hor_list_edit) {
            commonHorListPresenter.edit();

        } else if (i == R.id.btn_common_hor_list_rename) {
            commonHorListPresenter.rename();

        } else if (i == R.id.btn_common_hor_list_copy) {
            commonHorListPresenter.copy();

        } else if (i == R.id.btn_update_elevator) {
            commonHorListPresenter.updateElevator();

        } else if (i == R.id.btn_common_hor_list_floor) {
            // Gives the dialog the name of the map currently shown before showing it.
            floorSettingDialog.setMapName(iv_common_hor_list_map.getMapName());
            floorSettingDialog.show();

        } else if (i == R.id.gc_aim_task_more_sort) {
            // Marks the sort button selected; the popup's dismiss listener clears it again.
            view.setSelected(true);
            if (mPop.isShowing()) {
                mPop.dismiss();
            }
            // 0 marks the name icon and 1 the time icon; a missing key counts as 0.
            int sort = GsMMKV.INSTANCE.getMmkv().getInt("mapSelect1.9", 0);
            mSortImageName.setSelected(sort == 0);
            mSortImageTime.setSelected(sort == 1);
            // Drops the popup below the search bar, shifted 12 pixels down.
            mPop.showAsDropDown(gc_ll_sor_search, 0, 12, Gravity.BOTTOM);

        } else if (i == R.id.gc_aiv_searcher) {
            // Flags the next onResume to skip reloading, then opens MapSearcherActivity through
            // the CC component TaskSelectionComponentCC.
            mIsSearchEvent = true;
            CC.obtainBuilder("TaskSelectionComponentCC")
                    .setContext(this)
                    .setActionName("MapSearcherActivity")
                    .build()
                    .call();

        }else if (i == R.id.btn_map_beautify) {
            // Flips the toggle and passes its new state to the map view.
            boolean isSelected = btn_map_beautify.isSelected();
            btn_map_beautify.setSelected(!isSelected);
            iv_common_hor_list_map.isShowBeautifyMap( btn_map_beautify.isSelected());
        } else if (i == R.id.btn_common_hor_list_map_separate) {  //地图岛屿分离
            // Opens MapSeparateActivity through the CC component PathAndPointManager, passing the
            // shown map's name as mapName.
            CC.obtainBuilder("PathAndPointManager")
                    .setContext(this)
                    .addParam("mapName",iv_common_hor_list_map.getMapName())
                    .setActionName("MapSeparateActivity")
                    .build()
                    .call();
        } else if (i == R.id.btn_common_hor_list_path_freeze) {
            commonHorListPresenter.pathFreeze();
        }
    }

    @Override
    public void destoryActivity() {
        // Passes teardown on to the presenter's onDestory.
        commonHorListPresenter.onDestory();
    }

    @Override
    public void scrollToVisible(int position) {
        // Only for MapSelectPresenterImpl: scrolls the item to the top with zero offset, using the
        // LinearLayoutManager set in initViews.
        if (commonHorListPresenter instanceof MapSelectPresenterImpl) {
            ((LinearLayoutManager) rv_common_hor_list.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        }
    }

    @Override
    public void showUpdateElevator(boolean visible) {
        // The null check covers a layout that has no btn_update_elevator, leaving the field
        // unbound.
        if (btn_update_elevator != null) {
            if (visible) {
                btn_update_elevator.setVisibility(View.VISIBLE);
            }else {
                btn_update_elevator.setVisibility(View.GONE);
            }
        }
    }
}
