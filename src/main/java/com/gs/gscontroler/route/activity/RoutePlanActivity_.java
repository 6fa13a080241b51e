/*
 * Concrete subclass that the system launches for the route-planning screen. It reads the "mapName"
 * extra into the parent field, binds both cards and their click listeners once the content view is
 * set, then runs initViews. onCreate installs its own OnViewChangedNotifier while init_ and
 * super.onCreate run, restores the previous one, then sets the layout, which fires onViewChanged.
 * IntentBuilder_ lets callers start this screen from a context, a framework fragment or a support
 * fragment, with the map name as an extra.
 */
package com.gs.gscontroler.route.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import com.gs.gscontroler.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RoutePlanActivity_
    extends RoutePlanActivity
    implements HasViews, OnViewChangedListener
{

    public final static String MAP_NAME_EXTRA = "mapName";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must bracket init_ and super.onCreate, because registerOnViewChangedListener
        // adds to whichever notifier is currently installed; without it this activity would not
        // hear its own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the previous notifier is restored; the overridden setContentView then
        // notifies, reaching onViewChanged and so initViews.
        setContentView(R.layout.activity_routeplan);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies only after the base call, so views are looked up
        // once the layout is in place.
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

    public static RoutePlanActivity_.IntentBuilder_ intent(Context context) {
        return new RoutePlanActivity_.IntentBuilder_(context);
    }

    public static RoutePlanActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new RoutePlanActivity_.IntentBuilder_(fragment);
    }

    public static RoutePlanActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new RoutePlanActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts assume the views with these ids are CardViews. A missing view yields null,
        // which skips its listener, but initViews still runs.
        cv_routeplan_auto = ((CardView) hasViews.internalFindViewById(R.id.cv_routeplan_auto));
        cv_routeplan_drive = ((CardView) hasViews.internalFindViewById(R.id.cv_routeplan_drive));
        if (cv_routeplan_drive != null) {
            // Clicks go through a listener object rather than calling doClick directly, so each
            // click passes the aspect's onClickHook first.
            cv_routeplan_drive.setOnClickListener(new RoutePlanOutlineClickListener(this));
        }
        if (cv_routeplan_auto != null) {
            cv_routeplan_auto.setOnClickListener(new RoutePlanAutoCleanClickListener(this));
        }
        // Called last, so both card fields are already set when the guide targets them.
        initViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // The field is overwritten only when the key exists, so an intent without "mapName"
            // keeps the value already held.
            if (extras_.containsKey(MAP_NAME_EXTRA)) {
                mapName = extras_.getString(MAP_NAME_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras so mapName follows a replacement intent.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<RoutePlanActivity_.IntentBuilder_>
    {

        /**
         * At most one fragment is set, by the matching constructor. startForResult prefers the
         * support fragment, then the framework fragment, then the context.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RoutePlanActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), RoutePlanActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), RoutePlanActivity_.class);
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
                        // A plain Context has no startActivityForResult, so the request code is
                        // dropped and the activity is started normally.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public RoutePlanActivity_.IntentBuilder_ mapName(String mapName) {
            // Uses the same key that injectExtras_ reads, so the value lands in mapName on the new
            // screen.
            return super.extra(MAP_NAME_EXTRA, mapName);
        }

    }

}
