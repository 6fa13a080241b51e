/*
 * Binds the scan-map screen to ScanMapFragment. Before the base onCreate, it copies the mapName
 * and TO_ACTIVITY_NAME arguments into fields. If the base class supplies no view, it inflates
 * fragment_scanmap, then binds every view field and click listener once the view exists, and nulls
 * them when the view is destroyed. Binding goes through OnViewChangedNotifier: onCreate registers
 * this fragment on its own notifier, and onViewCreated fires it, which calls back onViewChanged
 * with this fragment as the view source.
 */
package com.gs.gscontroler.mapmange.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.gs.gscontroler.R;
import com.gs.gscontroler.view.GsImageView;
import com.gs.gscontroler.view.GsTextView;
import com.gs.gscontroler.view.RockerView;
import com.gs.gscontroler.view.ScanMapWarningBlurView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ScanMapFragment_ extends ScanMapFragment implements HasViews, OnViewChangedListener {

    /**
     * These bundle keys are shared by the FragmentBuilder_ setters and injectFragmentArguments_,
     * so both sides stay in step only through these constants.
     */
    public static final String MAP_NAME_ARG = "mapName";
    public static final String TO_ACTIVITY_NAME_ARG = "TO_ACTIVITY_NAME";
    /**
     * Root for view lookups. It is null before onCreateView and after onDestroyView, and
     * internalFindViewById returns null in those windows.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier installs this fragment's notifier and returns the previous one, so the
        // registration in init_ lands on onViewChangedNotifier_; the previous notifier is put back
        // at the end.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments are injected before super.onCreate, so the base onCreate already sees mapName
        // and toActivityName.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (contentView_ == null)? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class may provide its own view; only a null result triggers inflation, with
        // attachToRoot false because the fragment's container attaches the returned view itself.
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_  = inflater.inflate(R.layout.fragment_scanmap, container, false);
        }
        return contentView_ ;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every view reference so a fragment that outlives its view does not hold the
        // destroyed hierarchy. Any field added to onViewChanged needs a matching null here.
        this.contentView_ = null;
        this.iv_scanmap_map = null;
        this.rcv_scanmap_control = null;
        this.fab_scanmap_start = null;
        this.fab_scanmap_stop = null;
        this.fab_scanmap_save = null;
        this.fab_scanmap_position = null;
        this.fab_scanmap_init_position = null;
        this.fab_scanmap_pause = null;
        this.fab_scanmap_close_loop = null;
        this.fab_scanmap_cancel_close_loop = null;
        this.top = null;
        this.view_scanmap_base_line = null;
        this.scan_optional = null;
        this.reflectivity_help = null;
        this.cb_path = null;
        this.cb_reflectivity = null;
        this.ll_reflectivity_container = null;
        this.tv_scanmap_go = null;
        this.tv_speed = null;
        this.tv_angle_speed = null;
        this.tv_no_loop_dis = null;
        this.tv_warning_msg = null;
        this.ll_scan_map_warning_info_container = null;
        this.blurView = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on whichever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The base onViewCreated runs before binding, so it still sees the view fields as null,
        // both on first creation and after onDestroyView.
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Example: builder().mapName("m1").build() gives a ScanMapFragment_ whose arguments hold only
     * mapName, so after onCreate mapName is "m1" and toActivityName keeps its default.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null if the layout lacks that id; the explicit cast throws
        // ClassCastException if the view's type in the layout differs.
        iv_scanmap_map = ((GsImageView) hasViews.internalFindViewById(R.id.iv_scanmap_map));
        rcv_scanmap_control = ((RockerView) hasViews.internalFindViewById(R.id.rcv_scanmap_control));
        fab_scanmap_start = ((GsTextView) hasViews.internalFindViewById(R.id.fab_scanmap_start));
        fab_scanmap_stop = ((GsTextView) hasViews.internalFindViewById(R.id.fab_scanmap_stop));
        fab_scanmap_save = ((GsTextView) hasViews.internalFindViewById(R.id.fab_scanmap_save));
        fab_scanmap_position = ((GsTextView) hasViews.internalFindViewById(R.id.fab_scanmap_position));
        fab_scanmap_init_position = ((GsTextView) hasViews.internalFindViewById(R.id.fab_scanmap_init_position));
        fab_scanmap_pause = ((GsTextView) hasViews.internalFindViewById(R.id.fab_scanmap_pause));
        fab_scanmap_close_loop = ((FloatingActionButton) hasViews.internalFindViewById(R.id.fab_scanmap_close_loop));
        fab_scanmap_cancel_close_loop = ((FloatingActionButton) hasViews.internalFindViewById(R.id.fab_scanmap_cancel_close_loop));
        top = hasViews.internalFindViewById(R.id.top);
        view_scanmap_base_line = hasViews.internalFindViewById(R.id.view_scanmap_base_line);
        scan_optional = hasViews.internalFindViewById(R.id.scan_optional);
        reflectivity_help = ((GsTextView) hasViews.internalFindViewById(R.id.reflectivity_help));
        cb_path = ((CheckBox) hasViews.internalFindViewById(R.id.cb_path));
        cb_reflectivity = ((CheckBox) hasViews.internalFindViewById(R.id.cb_reflectivity));
        ll_reflectivity_container = hasViews.internalFindViewById(R.id.ll_reflectivity_container);
        tv_scanmap_go = ((GsTextView) hasViews.internalFindViewById(R.id.tv_scanmap_go));
        tv_speed = ((TextView) hasViews.internalFindViewById(R.id.tv_speed));
        tv_angle_speed = ((TextView) hasViews.internalFindViewById(R.id.tv_angle_speed));
        tv_no_loop_dis = ((TextView) hasViews.internalFindViewById(R.id.tv_no_loop_dis));
        tv_warning_msg = ((TextView) hasViews.internalFindViewById(R.id.tv_warning_msg));
        ll_scan_map_warning_info_container = hasViews.internalFindViewById(R.id.ll_scan_map_warning_info_container);
        blurView = ((ScanMapWarningBlurView) hasViews.internalFindViewById(R.id.blurView));
        // Listeners attach only to views that were found. All nine forward to the same doClick,
        // which must tell the buttons apart by the view it receives.
        if (fab_scanmap_save != null) {
            fab_scanmap_save.setOnClickListener(new ScanMapSaveListener(ScanMapFragment_.this));
        }
        if (fab_scanmap_start != null) {
            fab_scanmap_start.setOnClickListener(new ScanMapStartListener(ScanMapFragment_.this));
        }
        if (fab_scanmap_stop != null) {
            fab_scanmap_stop.setOnClickListener(new ScanMapStopListener(ScanMapFragment_.this));
        }
        if (fab_scanmap_position != null) {
            fab_scanmap_position.setOnClickListener(new ScanMapPositionListener(ScanMapFragment_.this));
        }
        if (fab_scanmap_init_position != null) {
            fab_scanmap_init_position.setOnClickListener(new ScanMapInitPositionListener(ScanMapFragment_.this));
        }
        if (tv_scanmap_go != null) {
            tv_scanmap_go.setOnClickListener(new ScanMapGoListener(ScanMapFragment_.this));
        }
        if (fab_scanmap_close_loop != null) {
            fab_scanmap_close_loop.setOnClickListener(new ScanMapCloseLoopListener(ScanMapFragment_.this));
        }
        if (fab_scanmap_cancel_close_loop != null) {
            fab_scanmap_cancel_close_loop.setOnClickListener(new ScanMapCancelCloseLoopListener(ScanMapFragment_.this));
        }
        if (fab_scanmap_pause != null) {
            fab_scanmap_pause.setOnClickListener(new ScanMapPauseListener(ScanMapFragment_.this));
        }
        // Runs last, after every field is bound and every listener attached.
        initViews();
    }

    private void injectFragmentArguments_() {
        // Without arguments both fields keep their defaults; with arguments, each field is
        // overwritten only when its own key is present.
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(TO_ACTIVITY_NAME_ARG)) {
                toActivityName = args.getString(TO_ACTIVITY_NAME_ARG);
            }
            if (args.containsKey(MAP_NAME_ARG)) {
                mapName = args.getString(MAP_NAME_ARG);
            }
        }
    }

    /**
     * Collects values in the inherited args bundle; each setter returns this so calls can be
     * chained before build.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ScanMapFragment>
    {


        @Override
        public ScanMapFragment build() {
            // Creates the subclass, so argument injection and view binding take place even though
            // the declared return type is ScanMapFragment.
            ScanMapFragment_ fragment_ = new ScanMapFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ toActivityName(String toActivityName) {
            args.putString(TO_ACTIVITY_NAME_ARG, toActivityName);
            return this;
        }

        public FragmentBuilder_ mapName(String mapName) {
            args.putString(MAP_NAME_ARG, mapName);
            return this;
        }

    }

}
