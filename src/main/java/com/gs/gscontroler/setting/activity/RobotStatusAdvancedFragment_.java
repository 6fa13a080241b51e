/*
 * Fragment subclass that binds the advanced-status layout's views into the parent's fields.
 * onCreate registers this instance with its own notifier. onCreateView keeps the content view,
 * inflating the layout if the parent returns none. onViewCreated fires the notifier, so
 * onViewChanged fills every view field and then runs initViews. onDestroyView nulls the content
 * view and the bound fields, and the next view creation binds them again. FragmentBuilder_ creates
 * instances with the builder's arguments already attached.
 */
package com.gs.gscontroler.setting.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gs.gscontroler.R;
import com.gs.gscontroler.view.GsButton;
import com.veldenia.commonutillib.ui.view.SwitchButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * 机器状态界面
 *
 */
public final class RobotStatusAdvancedFragment_
    extends RobotStatusAdvancedFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root used by internalFindViewById; it is null before onCreateView and after onDestroyView.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and the parent's onCreate, so registration
        // goes to this fragment's own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups made without a live view return null instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The parent may supply no view, so the layout is inflated here; attachToRoot is false
        // because the fragment manager attaches the root itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_robot_status_advanced, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and every bound field drops the view tree, so a lookup made now gets
        // null and cannot reach a destroyed view.
        contentView_ = null;
        tl_robot_status_advanced_tab = null;
        vp_robot_status_advanced_container = null;
        rcv_robot_status_advanced_robot = null;
        rcv_robot_status_advanced_system = null;
        sb_show_way_robot_status = null;
        btn_show_way_robot_status = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Only listener registration is needed; this fragment has no extras to inject.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notify happens after the view exists, so onViewChanged can find the children in
        // contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static RobotStatusAdvancedFragment_.FragmentBuilder_ builder() {
        return new RobotStatusAdvancedFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If an id is missing from the layout, its field stays null and initViews fails when it
        // uses that view.
        tl_robot_status_advanced_tab = ((TabLayout) hasViews.internalFindViewById(R.id.tl_robot_status_advanced_tab));
        vp_robot_status_advanced_container = ((ViewPager) hasViews.internalFindViewById(R.id.vp_robot_status_advanced_container));
        rcv_robot_status_advanced_robot = ((RecyclerView) hasViews.internalFindViewById(R.id.rcv_robot_status_advanced_robot));
        rcv_robot_status_advanced_system = ((RecyclerView) hasViews.internalFindViewById(R.id.rcv_robot_status_advanced_system));
        sb_show_way_robot_status = ((SwitchButton) hasViews.internalFindViewById(R.id.sb_show_way_robot_status));
        btn_show_way_robot_status = ((GsButton) hasViews.internalFindViewById(R.id.btn_show_way_robot_status));
        // initViews runs on every view creation, so after a destroy and recreate the pager and
        // presenters are built again.
        initViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<RobotStatusAdvancedFragment_.FragmentBuilder_, RobotStatusAdvancedFragment>
    {


        @Override
        public RobotStatusAdvancedFragment build() {
            RobotStatusAdvancedFragment_ fragment_ = new RobotStatusAdvancedFragment_();
            // The arguments must be set before the fragment is attached, and build does that on a
            // fresh instance.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
