/*
 * Concrete subclass that the system launches for the stain planning screen. It copies the
 * "mapName" extra into the parent field, sets the layout, and on the resulting view-changed
 * notification runs initViews, which attaches the card handlers itself. onCreate swaps in its own
 * notifier around init_ and super.onCreate so the registration in init_ lands on it.
 * IntentBuilder_ starts the screen from a context, a framework fragment or a support fragment,
 * passing the map name.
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

import com.gs.gscontroler.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RouteStainsPlanActivity_
    extends RouteStainsPlanActivity
    implements HasViews, OnViewChangedListener
{

    public final static String MAP_NAME_EXTRA = "mapName";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap brackets init_ and super.onCreate because registerOnViewChangedListener adds to
        // whichever notifier is currently installed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // After the notifier is restored; the overridden setContentView fires onViewChanged and so
        // initViews.
        setContentView(R.layout.activity_routestainsplan);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Extras are read before registering; either order leaves mapName set before initViews,
        // because the notification only fires from setContentView.
        injectExtras_();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the base call, once the layout is in place.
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

    public static RouteStainsPlanActivity_.IntentBuilder_ intent(Context context) {
        return new RouteStainsPlanActivity_.IntentBuilder_(context);
    }

    public static RouteStainsPlanActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new RouteStainsPlanActivity_.IntentBuilder_(fragment);
    }

    public static RouteStainsPlanActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new RouteStainsPlanActivity_.IntentBuilder_(supportFragment);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // The field is overwritten only when the key exists, so an intent lacking "mapName"
            // keeps the current value.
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds no view fields; initViews looks up its cards by id.
        initViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<RouteStainsPlanActivity_.IntentBuilder_>
    {

        /**
         * At most one fragment is set, by the matching constructor. startForResult tries the
         * support fragment, then the framework fragment, then the context.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RouteStainsPlanActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), RouteStainsPlanActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), RouteStainsPlanActivity_.class);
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
                        // dropped here.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public RouteStainsPlanActivity_.IntentBuilder_ mapName(String mapName) {
            // Uses the same key that injectExtras_ reads on the started screen.
            return super.extra(MAP_NAME_EXTRA, mapName);
        }

    }

}
