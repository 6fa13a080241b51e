/*
 * Subclass of RTAutoCoverCreateActivity that reads the map and real-time names from the launch
 * intent, binds the layout's views to inherited fields and gives each toolbar button its own click
 * listener. onCreate injects extras, runs the base onCreate, then sets the layout; every
 * setContentView call notifies this activity, whose onViewChanged looks up the views, attaches
 * listeners and calls initView. Each listener forwards clicks through the GsAspectX hook to the
 * shared click method. IntentBuilder_ lets callers start the activity with both extras from a
 * context or either fragment type.
 */
package com.gs.gscontroler.route.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.veldenia.commonutillib.ui.view.SVGTextView;
import com.veldenia.gsview.base.GsMap;
import com.gs.gscontroler.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RTAutoCoverCreateActivity_ extends RTAutoCoverCreateActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These key strings must stay equal to the literals used in injectExtras_ and in the builder's
     * mapName and realTimeName, or passed values are silently not read.
     */
    public final static String MAP_NAME_EXTRA = "mapName";
    public final static String REAL_TIME_NAME_EXTRA = "realTimeName";
    /**
     * This activity's own notifier; setContentView fires it so onViewChanged runs once the views
     * exist.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier so the listener registered in init_ attaches to it,
        // and restores the previous one afterwards so other objects are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before the base onCreate, so mapName and realTimeName are already set when the base
        // class runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier swap is undone; it triggers onViewChanged through this class's
        // setContentView override.
        setContentView(R.layout.activity_real_time_auto_cover_create);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Each setContentView overload notifies after the base call, so onViewChanged sees the new
     * hierarchy; calling it again rebinds fields and attaches fresh listeners.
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

    public static RTAutoCoverCreateActivity_.IntentBuilder_ intent(Context context) {
        return new RTAutoCoverCreateActivity_.IntentBuilder_(context);
    }

    public static RTAutoCoverCreateActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new RTAutoCoverCreateActivity_.IntentBuilder_(fragment);
    }

    public static RTAutoCoverCreateActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new RTAutoCoverCreateActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_rtac_add_location_point = ((SVGTextView) hasViews.internalFindViewById(R.id.tv_rtac_add_location_point));
        tv_rtac_cut = ((SVGTextView) hasViews.internalFindViewById(R.id.tv_rtac_cut));
        tv_rtac_add_key_point = ((SVGTextView) hasViews.internalFindViewById(R.id.tv_rtac_add_key_point));
        tv_rtac_undo = ((SVGTextView) hasViews.internalFindViewById(R.id.tv_rtac_undo));
        tv_rtac_preview = ((SVGTextView) hasViews.internalFindViewById(R.id.tv_rtac_preview));
        tv_rtac_generate = ((SVGTextView) hasViews.internalFindViewById(R.id.tv_rtac_generate));
        tv_rtac_change_edit_mode = ((SVGTextView) hasViews.internalFindViewById(R.id.tv_rtac_change_edit_mode));
        gs_map = ((GsMap) hasViews.internalFindViewById(R.id.gs_map));
        View view_tv_rtac_add_location_point = tv_rtac_add_location_point;
        if (view_tv_rtac_add_location_point!= null) {
            view_tv_rtac_add_location_point.setOnClickListener(new AutoCoverAddLocationPointClickListener(this));
        }
        View view_tv_rtac_cut = tv_rtac_cut;
        if (view_tv_rtac_cut!= null) {
            view_tv_rtac_cut.setOnClickListener(new AutoCoverCutClickListener(this));
        }
        View view_tv_rtac_add_key_point = tv_rtac_add_key_point;
        if (view_tv_rtac_add_key_point!= null) {
            view_tv_rtac_add_key_point.setOnClickListener(new AutoCoverAddKeyPointClickListener(this));
        }
        View view_tv_rtac_undo = tv_rtac_undo;
        if (view_tv_rtac_undo!= null) {
            view_tv_rtac_undo.setOnClickListener(new AutoCoverUndoClickListener(this));
        }
        View view_tv_rtac_preview = tv_rtac_preview;
        if (view_tv_rtac_preview!= null) {
            view_tv_rtac_preview.setOnClickListener(new AutoCoverPreviewClickListener(this));
        }
        View view_tv_rtac_generate = tv_rtac_generate;
        if (view_tv_rtac_generate!= null) {
            view_tv_rtac_generate.setOnClickListener(new AutoCoverGenerateClickListener(this));
        }
        View view_tv_rtac_change_edit_mode = tv_rtac_change_edit_mode;
        if (view_tv_rtac_change_edit_mode!= null) {
            view_tv_rtac_change_edit_mode.setOnClickListener(new AutoCoverEditModeClickListener(this));
        }
        initView();
    }

    /**
     * Copies an extra only when its key is present; a missing key keeps the field's earlier value,
     * and a key stored with a null value sets it to null. Without extras nothing changes.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("mapName")) {
                mapName = extras_.getString("mapName");
            }
            if (extras_.containsKey("realTimeName")) {
                realTimeName = extras_.getString("realTimeName");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Builds the launch intent for this activity and remembers which fragment, if any, should
     * start it so the result returns there.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<RTAutoCoverCreateActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RTAutoCoverCreateActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the context; the fragment must be attached, since
            // the context comes from getActivity.
            super(fragment.getActivity(), RTAutoCoverCreateActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), RTAutoCoverCreateActivity_.class);
            fragmentSupport_ = fragment;
        }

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
         * Stores the name under the same key injectExtras_ reads; returns the builder for
         * chaining.
         */
        public RTAutoCoverCreateActivity_ .IntentBuilder_ mapName(String mapName) {
            return super.extra("mapName", mapName);
        }

        public RTAutoCoverCreateActivity_ .IntentBuilder_ realTimeName(String realTimeName) {
            return super.extra("realTimeName", realTimeName);
        }

    }

}
