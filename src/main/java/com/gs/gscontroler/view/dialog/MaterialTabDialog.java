/*
 * Shows a tabbed dialog in which each tab is a vertical list. The constructor takes parallel lists
 * of tab titles and RecyclerView adapters. onCreate inflates the layout and sets a pager adapter
 * that builds one RecyclerView per page around the adapter at the same index. It then links the
 * tab strip to the pager so the tab labels come from the titles. The number of tabs follows the
 * adapter list, so the title list needs at least as many entries.
 */
package com.gs.gscontroler.view.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseActivity;
import com.gs.gscontroler.view.recyclerview.DividerItemDecoration;

import java.util.List;

public class MaterialTabDialog extends BaseDialog {
    private ViewPager vp_tabdialog_content;
    private TabLayout tl_tabdialog_title;
    private List<String> titleList;
    /**
     * The adapters are kept by reference and attached again each time a page is rebuilt, so the
     * item data lives in the adapters rather than in the page views.
     */
    private List<RecyclerView.Adapter> commonAdapterList;
    private BaseActivity context;

    public MaterialTabDialog(BaseActivity context, List<String> titleList, List<RecyclerView.Adapter> commonAdapterList) {
        super(context, R.style.AlertDialog);
        this.titleList = titleList;
        this.commonAdapterList = commonAdapterList;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tab_layout);
        vp_tabdialog_content = findViewById(R.id.vp_tabdialog_content);
        tl_tabdialog_title = findViewById(R.id.tl_tabdialog_title);
        initTitle();
    }

    private void initTitle() {
        vp_tabdialog_content.setAdapter(new TabAdapter());
        // Runs after setAdapter so the tab strip is filled from the adapter already set on the
        // pager.
        tl_tabdialog_title.setupWithViewPager(vp_tabdialog_content);
        tl_tabdialog_title.setTabGravity(TabLayout.GRAVITY_CENTER);
    }

    /**
     * 设置当前选中
     */
    public void setCurrentItem(int position) {
        // Before onCreate the pager is still null, so a call made then is ignored; passing false
        // jumps to the page without a scroll animation.
        if (vp_tabdialog_content != null) {
            vp_tabdialog_content.setCurrentItem(position, false);
        }
    }

    private class TabAdapter extends PagerAdapter {
        @Override
        public CharSequence getPageTitle(int position) {
            // Looked up by page index; if there are fewer titles than adapters, the extra pages
            // throw IndexOutOfBoundsException.
            return titleList.get(position);
        }

        @Override
        public int getCount() {
            return commonAdapterList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new RecyclerView is created whenever the pager needs the page. The object returned
            // for the page is that view itself, which is why isViewFromObject compares by identity
            // and destroyItem can cast the object back to a View.
            RecyclerView view = new RecyclerView(context);
            view.setLayoutParams(new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.MATCH_PARENT));
            view.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            // 1: vertical dividers
            view.addItemDecoration(new DividerItemDecoration(context, 1));
            view.setAdapter(commonAdapterList.get(position));
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
