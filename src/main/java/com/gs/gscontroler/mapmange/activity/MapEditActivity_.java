/*
 * Sets up the map-edit screen on top of MapEditActivity. It copies the map name from the launching
 * intent into mapName, binds the layout's views to the inherited fields once the content view is
 * set, and gives each button its own listener object that forwards to the activity. Control runs
 * onCreate → init_ (register for view changes, read extras) → super.onCreate → setContentView →
 * onViewChanged → initViews. IntentBuilder_ launches the screen with the mapName extra from a
 * Context, a framework Fragment or a support Fragment.
 */
package com.gs.gscontroler.mapmange.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.app.ActivityCompat;

import com.gs.gscontroler.R;
import com.gs.gscontroler.view.CommonTitleBar;
import com.gs.gscontroler.view.GsImageView;
import com.gs.gscontroler.view.GsTextView;
import com.gs.gscontroler.view.MapEditRecordView;
import com.gs.gscontroler.view.RockerView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MapEditActivity_ extends MapEditActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra key read by injectExtras_. IntentBuilder_.mapName writes the same literal, so the two
     * must stay equal or the name is silently lost.
     */
    public final static String MAP_NAME_EXTRA = "mapName";
    /**
     * Per-instance notifier. It is the current notifier only while init_ runs, so this activity
     * registers with it, and the setContentView overloads fire it later.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so mapName is already filled from the intent when
        // MapEditActivity's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Through the overridden setContentView this fires notifyViewChanged, which calls
        // onViewChanged and binds the view fields.
        setContentView(R.layout.activity_map_edit);
    }

    /**
     * The cast is unchecked. A view of the wrong class throws ClassCastException at the caller's
     * assignment, and an id missing from the layout yields null.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Must run while onViewChangedNotifier_ is the current notifier (see onCreate); otherwise this
     * activity is never called back after setContentView.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Every overload notifies only after the layout is in place, so onViewChanged always sees
     * inflated views. A second call rebinds all fields, re-attaches listeners and runs initViews
     * again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MapEditActivity_.IntentBuilder_ intent(Context context) {
        return new MapEditActivity_.IntentBuilder_(context);
    }

    public static MapEditActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MapEditActivity_.IntentBuilder_(fragment);
    }

    public static MapEditActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new MapEditActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Looks up every view by id and casts it to its field's type, then attaches the click
     * listeners. A view absent from the layout stays null and simply gets no listener.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        rl_mapedit_container = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_mapedit_container));
        gc_rl_map_edit_select_mode = ((RelativeLayout) hasViews.internalFindViewById(R.id.gc_rl_map_edit_select_mode));
        iv_mapedit_map = ((GsImageView) hasViews.internalFindViewById(R.id.iv_mapedit_map));
        rcv_mapedit_control = ((RockerView) hasViews.internalFindViewById(R.id.rcv_mapedit_control));
        iv_mapedit_restore = ((ImageView) hasViews.internalFindViewById(R.id.iv_mapedit_restore));
        iv_obstacle_point_location = ((ImageView) hasViews.internalFindViewById(R.id.iv_obstacle_point_location));
        gc_edit_width = ((ImageView) hasViews.internalFindViewById(R.id.gc_edit_width));
        gc_single_direction_help = ((ImageView) hasViews.internalFindViewById(R.id.gc_single_direction_help));
        iv_mapedit_delete = ((ImageView) hasViews.internalFindViewById(R.id.iv_mapedit_delete));
        fab_mapedit_add_point = ((GsTextView) hasViews.internalFindViewById(R.id.fab_mapedit_add_point));
        fab_mapedit_cancel = ((GsTextView) hasViews.internalFindViewById(R.id.fab_mapedit_cancel));
        fab_mapedit_finish = ((GsTextView) hasViews.internalFindViewById(R.id.fab_mapedit_finish));
        fab_mapedit_save = ((GsTextView) hasViews.internalFindViewById(R.id.fab_mapedit_save));
        tv_mapedit_select_graphical = ((GsTextView) hasViews.internalFindViewById(R.id.tv_mapedit_select_graphical));
        cs_mapedit_select_mode_title = ((GsTextView) hasViews.internalFindViewById(R.id.cs_mapedit_select_mode_title));
        gc_btn_decelerations_add = ((GsTextView) hasViews.internalFindViewById(R.id.gc_btn_decelerations_add));
        fab_mapedit_check_result = ((GsTextView) hasViews.internalFindViewById(R.id.fab_mapedit_check_result));
        cs_mapedit_select_mode = ((AppCompatSpinner) hasViews.internalFindViewById(R.id.cs_mapedit_select_mode));
        cs_mapedit_select_graphical = ((AppCompatSpinner) hasViews.internalFindViewById(R.id.cs_mapedit_select_graphical));
        ts_mrv_map_edit = ((MapEditRecordView) hasViews.internalFindViewById(R.id.ts_mrv_map_edit));
        gc_aiv_map_edit_custom_area_edit = ((AppCompatImageView) hasViews.internalFindViewById(R.id.gc_aiv_map_edit_custom_area_edit));
        ctb_title = ((CommonTitleBar) hasViews.internalFindViewById(R.id.ctb_title));
        // These two views are needed only to attach listeners, so they live in locals rather than
        // fields.
        View view_lamp_mark_edit = hasViews.internalFindViewById(R.id.lamp_mark_edit);
        View view_gc_tv_obstacles_manager = hasViews.internalFindViewById(R.id.gc_tv_obstacles_manager);
        {
            // Each listener is a separate object, but all of them pass the clicked view to the
            // activity's single onClick.
            if (fab_mapedit_add_point!= null) {
                fab_mapedit_add_point.setOnClickListener(new MapEditAddPointListener(this));
            }
        }
        {
            if (fab_mapedit_cancel!= null) {
                fab_mapedit_cancel.setOnClickListener(new MapEditCancelListener(this));
            }
        }
        {
            if (fab_mapedit_finish!= null) {
                fab_mapedit_finish.setOnClickListener(new MapEditFinishListener(this));
            }
        }
        {
            if (fab_mapedit_save!= null) {
                fab_mapedit_save.setOnClickListener(new MapEditSaveListener(this));
            }
        }
        {
            if (iv_mapedit_delete!= null) {
                iv_mapedit_delete.setOnClickListener(new MapEditDeleteListener(this));
            }
        }
        {
            if (iv_mapedit_restore!= null) {
                iv_mapedit_restore.setOnClickListener(new MapEditRestoreFirstListener(this));
                iv_mapedit_restore.setOnClickListener(new MapEditRestoreListener(this));
            }
        }
        {
            if (view_lamp_mark_edit!= null) {
                view_lamp_mark_edit.setOnClickListener(new MapEditLampMarkListener(this));
            }
        }
        {
            if (gc_aiv_map_edit_custom_area_edit!= null) {
                gc_aiv_map_edit_custom_area_edit.setOnClickListener(new MapEditCustomAreaListener(this));
            }
        }
        {
            if (cs_mapedit_select_mode_title!= null) {
                cs_mapedit_select_mode_title.setOnClickListener(new MapEditSelectModeListener(this));
            }
        }
        {
            if (gc_edit_width!= null) {
                gc_edit_width.setOnClickListener(new MapEditWidthListener(this));
            }
        }
        {
            if (gc_single_direction_help!= null) {
                gc_single_direction_help.setOnClickListener(new MapEditSingleDirectionHelpListener(this));
            }
        }
        {
            if (gc_btn_decelerations_add!= null) {
                gc_btn_decelerations_add.setOnClickListener(new MapEditAddDecelerationListener(this));
            }
        }
        {
            if (view_gc_tv_obstacles_manager!= null) {
                view_gc_tv_obstacles_manager.setOnClickListener(new MapEditObstaclesManagerListener(this));
            }
        }
        {
            if (fab_mapedit_check_result!= null) {
                fab_mapedit_check_result.setOnClickListener(new MapEditCheckResultListener(this));
            }
        }
        // Called last, so initViews can rely on every field being bound and every listener
        // attached.
        initViews();
    }

    /**
     * Reads from whatever getIntent currently returns. With no extras or no mapName key, mapName
     * keeps its earlier value instead of being cleared. A key present with a null value sets
     * mapName to null.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(MAP_NAME_EXTRA)) {
                mapName = ((String) extras_.getString(MAP_NAME_EXTRA));
            }
        }
    }

    /**
     * Super runs first so that getIntent inside injectExtras_ already returns the new intent. For
     * example, a new intent carrying "B" replaces an earlier "A", while one without the key leaves
     * "A".
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Builds the launch Intent and remembers which fragment, if any, asked for it. At most one of
     * the two fragment fields is set.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<MapEditActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MapEditActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The Intent is built from the fragment's host activity, so the fragment must be
            // attached when the builder is created.
            super(fragment.getActivity(), MapEditActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), MapEditActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Picks the launcher in priority order: support fragment, then framework fragment, then
         * the context as an Activity. A context that is not an Activity starts the screen plainly,
         * so requestCode is dropped and no result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the name under "mapName". For example, intent(ctx).mapName("floor1") leads
         * injectExtras_ to set mapName to "floor1".
         */
        public MapEditActivity_ .IntentBuilder_ mapName(String mapName) {
            return ((MapEditActivity_ .IntentBuilder_) super.extra("mapName", mapName));
        }

    }

}
