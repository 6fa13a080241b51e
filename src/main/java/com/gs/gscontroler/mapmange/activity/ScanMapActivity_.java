/*
 * Subclass of ScanMapActivity that fills typeName and mapName from the launching intent, sets the
 * scan-map layout and runs initViews once the views exist. In onCreate, init_ reads the extras and
 * registers this activity with a private notifier before super.onCreate runs. setContentView then
 * fires that notifier, which calls onViewChanged and so initViews, after both fields are set. The
 * nested IntentBuilder_ launches the activity from a Context or either kind of Fragment, under the
 * same extra keys the activity reads.
 */
package com.gs.gscontroler.mapmange.activity;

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

public final class ScanMapActivity_
    extends ScanMapActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Shared keys: IntentBuilder_ writes extras under them and injectExtras_ reads the same keys
     * back into the fields.
     */
    public final static String MAP_NAME_EXTRA = "mapName";
    public final static String TYPE_NAME_EXTRA = "TO_ACTIVITY_NAME";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate so that the notification it triggers reaches initViews with the
        // extras already injected.
        setContentView(R.layout.activity_scanmap);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        injectExtras_();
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

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    /**
     * A field is overwritten only when its key is present, so a missing key keeps the current
     * value; with no extras bundle at all, both fields are left untouched.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(TYPE_NAME_EXTRA)) {
                this.typeName = extras_.getString(TYPE_NAME_EXTRA);
            }
            if (extras_.containsKey(MAP_NAME_EXTRA)) {
                this.mapName = extras_.getString(MAP_NAME_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras so that a replacement intent updates typeName and mapName too.
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        initViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<com.gs.gscontroler.mapmange.activity.ScanMapActivity_.IntentBuilder_>
    {

        /**
         * At most one of these two fragment fields is set, depending on the constructor;
         * startForResult checks them to pick how to launch.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ScanMapActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the builder's context, so the fragment has to
            // be attached when the builder is made.
            super(fragment.getActivity(), ScanMapActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ScanMapActivity_.class);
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

        public ScanMapActivity_.IntentBuilder_ typeName(String typeName) {
            // The activity reads this value back into typeName when it starts.
            return super.extra(TYPE_NAME_EXTRA, typeName);
        }

        public ScanMapActivity_.IntentBuilder_ mapName(String mapName) {
            return super.extra(MAP_NAME_EXTRA, mapName);
        }

    }

}
