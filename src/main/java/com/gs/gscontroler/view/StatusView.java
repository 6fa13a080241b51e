/*
 * A titled container that shows a list fragment of names and swaps in the fragment mapped to a
 * chosen name. setFragmentMap fills the list from the map's keys. Tapping an item, or calling
 * transFg(title), looks up the fragment. If the name equals beginTitle, transFg returns to the
 * list; otherwise it hides the current fragment, shows the chosen one and reveals the back button.
 * showFragment tracks the visible fragment and is shared by these transitions, by the back button
 * and by the adapter observer that drives an empty-list mask.
 */
package com.gs.gscontroler.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.app.hubert.guide.model.RelativeGuide;
import com.veldenia.commonutillib.util.DeployModePostman;
import com.veldenia.commonutillib.util.GuideUtilKt;
import com.veldenia.commonutillib.util.ScreenCompatKt;
import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseFragment;
import com.gs.gscontroler.base.BaseListFragment;
import com.gs.gscontroler.base.BaseListFragment_;
import com.gs.gscontroler.util.DeployModeUtils;
import com.gs.gscontroler.view.recyclerview.CommonAdapter;
import com.gs.gscontroler.view.recyclerview.GsViewHolder;
import com.gs.gscontroler.view.recyclerview.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;

public class StatusView extends LinearLayout {

    private LinearLayout ll_status_view_title;
    private LinearLayout ll_status_view_content;
    private GsTextView tv_status_view_title;
    private ImageView iv_status_view_back;
    /**
     * Mask text shown over the content when the visible list fragment's adapter has no items.
     */
    private GsTextView ll_status_view_content_mask;
    /**
     * initViews casts the supplied context to this type, so the view must be created with an
     * AppCompatActivity or that cast throws.
     */
    private AppCompatActivity context;
    /**
     * The same list instance backs the adapter; setFragmentMap clears and refills it rather than
     * replacing it.
     */
    private List<String> keys;
    private Map<String, BaseFragment> fragmentMap = new HashMap<>();

    /**
     * Package-private so BackClickListener can call backClick after navigating back.
     */
    BackCheckListener backCheckListener;

    public interface BackCheckListener{
        void checkPointSelect();

        void backClick();
    }

    /**
     * Package-private so BackClickListener can pass it to transFg when going back.
     */
    BaseListFragment listFragment;
    private CommonAdapter<String> mAdapter;

    private BaseFragment showFragment;

    public BaseFragment getShowFragment() {
        return showFragment;
    }

    private void initViews(Context context) {
        this.context = (AppCompatActivity) context;
        inflate(context, R.layout.layout_status_view, this);
        keys = new ArrayList<>();
        ll_status_view_title = findViewById(R.id.ll_status_view_title);
        ll_status_view_content = findViewById(R.id.ll_status_view_content);
        tv_status_view_title = findViewById(R.id.tv_status_view_title);
        iv_status_view_back = findViewById(R.id.iv_status_view_back);
        iv_status_view_back.setVisibility(GONE);
        ll_status_view_content_mask = findViewById(R.id.ll_status_view_content_mask);
        // The title bar is hidden entirely unless DeployModeUtils allows the task-type UI.
        ll_status_view_title.setVisibility(DeployModeUtils.showSelectTaskTypeUi() ? VISIBLE:GONE);

        iv_status_view_back.setOnClickListener(new BackClickListener(this));
        listFragment = new BaseListFragment_();

        // The list fragment is the first child of the content container and becomes the initial
        // showFragment.
        FragmentTransaction ft = this.context.getSupportFragmentManager().beginTransaction();
        ft.add(R.id.ll_status_view_content, listFragment);
        ft.commit();
        showFragment = listFragment;
    }

    /**
     * The name that stands for the list itself; transFg compares names with it. For example, after
     * setTitle("Tasks"), transFg(bf, "Tasks") shows the list, while transFg(bf, "Route") opens a
     * path fragment.
     */
    String beginTitle = "";
    /**
     * An unknown title yields null from the map, so the overload below returns without any change.
     */
    public void transFg(String title) {
        transFg(fragmentMap.get(title),title);
    }

    final void transFg(BaseFragment bf,String name) {
        if (bf == null) return;
        if (beginTitle.equals(name)){
            showListFragment(bf);
        }else {
            // Any exception from showPathFragment is caught and ignored here, so the guide check
            // below still runs.
            try {
                showPathFragment(bf,name);
            }catch (Exception e){
                //todo://有空解决这个错误
            }
        }
        // The title text is read after the switch, so it reflects the new name. The guide appears
        // only when that name is the combined-path string and the current sub id is
        // "bind_clean_config".
        if (tv_status_view_title.getText().equals(context.getString(R.string.combined_path))
                && DeployModePostman.INSTANCE.getCurrentSubId().equals("bind_clean_config")){
            RelativeGuide.MarginInfo info = new RelativeGuide.MarginInfo();
            // Margins are given in pt and converted to pixels for the guide.
            info.topMargin = ScreenCompatKt.pt2pxInt(40);
            info.leftMargin = ScreenCompatKt.pt2pxInt(48);
            GuideUtilKt.showGuide(context,
                    new String[]{context.getString(R.string.tips_choose_combine_path)},
                    new String[]{"GUIDE_LABEL_BIND_CLEAN_CONFIG_STEP1"},new Integer[]{5},
                    new RelativeGuide.MarginInfo[]{info},
                    new View[]{ll_status_view_content});
        }
    }

    /**
     * The current fragment is removed rather than hidden, so a path fragment left this way is
     * added again the next time showPathFragment shows it.
     */
    private void showListFragment(BaseFragment bf) {
        iv_status_view_back.setVisibility(GONE);
        tv_status_view_title.setText(beginTitle);
        FragmentTransaction ft2 = context.getSupportFragmentManager().beginTransaction();
        ft2.remove(showFragment);
        ft2.show(bf);
        ft2.commit();
        showFragment = bf;
    }

    private void showPathFragment(BaseFragment bf,String name) {
        // Returning early stops the same fragment from being added to the container a second time
        // while it is already shown.
        if (showFragment == bf) {
            return;
        }
        iv_status_view_back.setVisibility(VISIBLE);
        tv_status_view_title.setText(name);
        FragmentTransaction ft2 = context.getSupportFragmentManager().beginTransaction();
        ft2.add(R.id.ll_status_view_content, bf);
        // The outgoing fragment is only hidden, so the list keeps its state beneath the path
        // fragment.
        ft2.hide(this.showFragment);
        ft2.show(bf);
        ft2.commit();
        this.showFragment = bf;
        if (getContext().getString(R.string.way_point).equals(name)){
            if (backCheckListener != null){
                backCheckListener.checkPointSelect();
            }
        }
        // The observer is invoked once right after registration so the mask matches the current
        // item count. Registering the same observer twice on one adapter makes RecyclerView throw,
        // and the catch swallows that.
        if (!DeployModeUtils.getTaskTypeName().isEmpty() && showFragment instanceof BaseListFragment){
            RecyclerView.Adapter adapter = ((BaseListFragment) showFragment).getAdapter();
            if (adapter != null){
                try {
                    adapter.registerAdapterDataObserver(adapterObserver);
                    adapterObserver.onChanged();
                }catch (Exception e){

                }
            }
        }
    }

    /**
     * The label changes only while the visible fragment has no fragmentName, so an open path keeps
     * its own title. After clearFragment, showFragment is null and only beginTitle is stored.
     */
    public void setTitle(String title) {
        this.beginTitle = title;
        if (this.showFragment != null
                && this.showFragment.fragmentName == null){
            tv_status_view_title.setText(title);
        }
    }

    public void setFragmentMap(Map<String, BaseFragment> fragmentMap) {
        // The caller's map object is kept, not copied, so clearFragment later empties that same
        // map.
        this.fragmentMap = fragmentMap;
        keys.clear();
        // Observable.from emits each key on the calling thread before subscribe returns, so keys
        // is complete when the adapter is built.
        Observable.from(fragmentMap.keySet()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                keys.add(s);
            }
        });
        listFragment.setAdapter(initAdapter());
    }

    /**
     * Each row shows one key. A tap looks the key up in fragmentMap and routes through transFg,
     * and a long press returns false so it is not consumed.
     */
    private RecyclerView.Adapter initAdapter() {
        mAdapter = new CommonAdapter<String>(context, R.layout.item_status_view_title, keys) {
            @Override
            public void convert(GsViewHolder holder, String item) {
                holder.setText(R.id.tv_item_status_view_title,item);
            }
        };
        mAdapter.setOnItemClickListener(new OnItemClickListener<String>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, String item, int position) {
                BaseFragment bf = fragmentMap.get(item);
                transFg(bf,item);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, String item, int position) {
                return false;
            }
        });
        return mAdapter;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int type = 0;

    public StatusView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Only this constructor skips initViews in edit mode; the other three always call it.
     */
    public StatusView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {//在ide中点击头戴AttributeSet时会报错
            initViews(context);
        }
    }

    public StatusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @TargetApi(21)
    public StatusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * Only references are dropped; no fragment transaction is committed, so fragments already in
     * the container stay attached.
     */
    public void clearFragment(){
        showFragment = null;
        listFragment = null;
        fragmentMap.clear();
        mAdapter = null;
    }

    public void setBackCheckListener(BackCheckListener backCheckListener) {
        this.backCheckListener = backCheckListener;
    }

    /**
     * Only onChanged is overridden, so finer-grained item notifications leave the mask unchanged.
     * For example, an adapter with 0 items shows the mask and one with 3 items hides it.
     */
    private final RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            if (showFragment != null && showFragment instanceof BaseListFragment){
                RecyclerView.Adapter adapter = ((BaseListFragment) showFragment).getAdapter();
                if (adapter != null){
                    ll_status_view_content_mask.setVisibility(adapter.getItemCount() == 0?VISIBLE:GONE);
                    // The empty-queue text is set only for the combined-path task type; otherwise
                    // the mask keeps whatever text it already had.
                    if (DeployModeUtils.getTaskTypeName().equals(getContext().getString(R.string.combined_path))) {
                        ll_status_view_content_mask.setText(R.string.current_map_no_task_queue);
                    }
                }
            }
        }
    };
}
