/*
 * Subclass of CameraCalibrateActivity that sets the activity_calibrate_camera layout, binds its
 * views to the base fields, wires the two buttons and then runs initViews. Every setContentView
 * overload fires the notifier, so binding runs again whenever the content view is replaced. Clicks
 * go through RestoreCalibrateClickListener and StartCalibrateClickListener, and both end in
 * doClick. intent(...) returns a builder that starts this activity from a context, a platform
 * fragment or an AndroidX fragment.
 */
package com.gs.gscontroler.setting.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gs.gscontroler.R;
import com.gs.gscontroler.view.GsButton;
import com.gs.gscontroler.view.GsTextView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CameraCalibrateActivity_
    extends CameraCalibrateActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only while init_ registers this activity, then the previous
        // one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate; setContentView triggers onViewChanged and
        // therefore initViews, so the base onCreate runs before any view is bound.
        setContentView(R.layout.activity_calibrate_camera);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a view of the wrong type fails with ClassCastException at the
        // field assignment in onViewChanged.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rv_camera_calibrate = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_camera_calibrate));
        fl_camera_calibrate = ((FrameLayout) hasViews.internalFindViewById(R.id.fl_camera_calibrate));
        tv_calibrate_camera_tip_content_up = ((GsTextView) hasViews.internalFindViewById(R.id.tv_calibrate_camera_tip_content_up));
        tv_calibrate_camera_tip_content_down = ((GsTextView) hasViews.internalFindViewById(R.id.tv_calibrate_camera_tip_content_down));
        btn_knect_calibrate_camera_recover = ((GsButton) hasViews.internalFindViewById(R.id.btn_knect_calibrate_camera_recover));
        // The calibrate button has no field; it is looked up only to attach its click listener.
        View view_knect_calibrate_camera_calibrate = hasViews.internalFindViewById(R.id.btn_knect_calibrate_camera_calibrate);
        // Null checks let a layout without either button skip wiring instead of throwing.
        if (btn_knect_calibrate_camera_recover!= null) {
            btn_knect_calibrate_camera_recover.setOnClickListener(new RestoreCalibrateClickListener(this));
        }
        if (view_knect_calibrate_camera_calibrate != null) {
            view_knect_calibrate_camera_calibrate.setOnClickListener(new StartCalibrateClickListener(this));
        }
        // Called last because initViews uses the bound tip view and RecyclerView.
        initViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CameraCalibrateActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CameraCalibrateActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), CameraCalibrateActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Precedence: AndroidX fragment, then platform fragment, then an Activity context; any
            // other context starts the activity with startActivity, which delivers no result.
            if (fragmentSupport_!= null) {
                // This path does not pass lastOptions, unlike the other branches.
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

    }
}
