/*
 * Extends VersionUpdateActivity so that its version line is looked up and given a click listener,
 * and adds intent builders for launching it. onCreate registers the activity with its own
 * view-changed notifier and then sets the layout. Each setContentView override fires that
 * notifier, which calls onViewChanged to find the line, attach LocalAppUpdateClickListener and run
 * initViews. IntentBuilder_ starts the activity from a context, a platform fragment or a support
 * fragment, depending on which one it was built with.
 */
package com.gs.gscontroler.setting.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.gs.gscontroler.R;
import com.gs.gscontroler.view.GsTextLine;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VersionUpdateActivity_
    extends VersionUpdateActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; onViewChanged is only reached through this object's notifyViewChanged
     * calls.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one for the duration of init_ and
        // super.onCreate, so the registration lands on it. The previous notifier is restored right
        // after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored; its override triggers onViewChanged, so the view is
        // bound and initViews runs inside onCreate.
        setContentView(R.layout.activity_version_update);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The notifier finds views through the activity's own lookup, which gives null for an id
        // absent from the layout.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the parent has installed the content, so onViewChanged sees the new
        // views; a second setContentView rebinds the listener and repeats initViews, posting to
        // the bus again.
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

    public static VersionUpdateActivity_ .IntentBuilder_ intent(Context context) {
        return new VersionUpdateActivity_ .IntentBuilder_(context);
    }

    public static VersionUpdateActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new VersionUpdateActivity_ .IntentBuilder_(fragment);
    }

    public static VersionUpdateActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new VersionUpdateActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The cast assumes the view with this id is a GsTextLine; any other type throws
        // ClassCastException.
        gtl_version_update_local_software = (GsTextLine) hasViews.internalFindViewById(R.id.gtl_version_update_local_software);
        // The null check means a layout without this id attaches no listener instead of failing
        // here.
        if (gtl_version_update_local_software!= null) {
            gtl_version_update_local_software.setOnClickListener(new LocalAppUpdateClickListener(this));
        }
        initViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<VersionUpdateActivity_ .IntentBuilder_>
    {

        /**
         * Each constructor sets at most one of these two fields; the fragment forms use the
         * fragment's host activity as the context.
         */
        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, VersionUpdateActivity_ .class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), VersionUpdateActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), VersionUpdateActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Sources are tried in order: support fragment, then platform fragment, then the
            // context. Only the support fragment call leaves out lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so the
                        // activity is started plainly and requestCode is unused.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
