/*
 * Activity subclass that wires views, click listeners and intent extras around
 * RobotStatusActivity. In onCreate it registers itself with its own view-change notifier and reads
 * the nameStrId extra before the parent's onCreate runs. Setting the layout then fires the
 * notifier, so onViewChanged looks up the title bar and the two calibration rows, attaches their
 * listeners and calls initViews. The nested IntentBuilder_ builds the launch intent from a Context
 * or from either kind of Fragment, and it chooses how to start the activity for a result.
 */
package com.gs.gscontroler.setting.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.gs.gscontroler.R;
import com.gs.gscontroler.view.CommonTitleBar;
import com.gs.gscontroler.view.GsTextLine;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RobotStatusActivity_ extends RobotStatusActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra key read by injectExtras_; the builder's nameStrId method writes the same literal
     * string.
     */
    public final static String NAME_STR_ID_EXTRA = "nameStrId";
    /**
     * Notifier private to this instance; it is swapped in during onCreate so that registration
     * reaches it and not another screen's notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener adds to whichever notifier is current, so init_ must run
        // while onViewChangedNotifier_ is installed, and the previous notifier is put back
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the parent's onCreate, so nameStrId is already injected when the views are
        // bound and initViews runs.
        setContentView(R.layout.activity_robot_status);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a view of the wrong type only fails at the caller's cast.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload ends by notifying, so any way of setting the layout
        // triggers onViewChanged and rebinds the views.
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    public static RobotStatusActivity_.IntentBuilder_ intent(Context context) {
        return new RobotStatusActivity_.IntentBuilder_(context);
    }

    public static RobotStatusActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new RobotStatusActivity_.IntentBuilder_(fragment);
    }

    public static RobotStatusActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new RobotStatusActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ctb_title = ((CommonTitleBar) hasViews.internalFindViewById(R.id.ctb_title));
        gtl_setting_cameracalibrate = ((GsTextLine) hasViews.internalFindViewById(R.id.gtl_setting_cameracalibrate));
        gtl_setting_threed_cameracalibrate = ((GsTextLine) hasViews.internalFindViewById(R.id.gtl_setting_threed_cameracalibrate));
        // A row missing from the layout is left null and gets no listener, so the lookup does not
        // crash.
        if (gtl_setting_cameracalibrate!= null) {
            gtl_setting_cameracalibrate.setOnClickListener(new CameraCalibrateClickListener(this));
        }
        if (gtl_setting_threed_cameracalibrate!= null) {
            gtl_setting_threed_cameracalibrate.setOnClickListener(new ThreeDCameraCalibrateClickListener(this));
        }
        // Runs after the fields are bound, so initViews can use them.
        initViews();
    }

    private void injectExtras_() {
        // With no extras, or without the key, nameStrId keeps its current value rather than being
        // reset.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(NAME_STR_ID_EXTRA)) {
                nameStrId = extras_.getInt(NAME_STR_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A replacement intent re-injects the extra, so nameStrId follows the newest intent when
        // it carries the key.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Builder for the launch intent; the fragment it was created from, if any, decides who
     * receives the result.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<RobotStatusActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RobotStatusActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the builder's context, so the fragment must be
            // attached when the builder is created.
            super(fragment.getActivity(), RobotStatusActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), RobotStatusActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Precedence is support fragment, then platform fragment, then the context. Only one
            // of the two fragment fields is set by any constructor.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ == null) {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so the activity is
                        // started plainly and requestCode is dropped.
                        context.startActivity(intent, lastOptions);
                    }
                } else {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                }
            }
            return new PostActivityStarter(context);
        }

        public RobotStatusActivity_.IntentBuilder_ nameStrId(int nameStrId) {
            // Stored under the same key that injectExtras_ reads.
            return ((RobotStatusActivity_.IntentBuilder_) super.extra("nameStrId", nameStrId));
        }

    }

}
