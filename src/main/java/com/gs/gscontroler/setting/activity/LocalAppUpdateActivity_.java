/*
 * Sets the activity_common_list layout, binds the title bar and the list, and runs initViews; it
 * also offers IntentBuilder_ for launching the activity. onCreate registers this activity with its
 * notifier. setContentView then sets the layout and notifies, so onViewChanged looks up the views
 * and calls initViews. Every setContentView overload notifies, so the views are rebound whichever
 * form is used.
 */
package com.gs.gscontroler.setting.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gs.gscontroler.R;
import com.gs.gscontroler.view.CommonTitleBar;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LocalAppUpdateActivity_
    extends LocalAppUpdateActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap covers only init_ and super.onCreate; setContentView runs after the restore but
        // still notifies this instance's own notifier field.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so initViews runs once the base activity has
        // been created.
        setContentView(R.layout.activity_common_list);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches the activity's window, so it finds nothing before a content view is set.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change rebinds the fields and runs initViews again.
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

    /**
     * There are three entry points: a Context, a platform Fragment or a support Fragment. The
     * fragment forms use their activity as the context.
     */
    public static LocalAppUpdateActivity_.IntentBuilder_ intent(Context context) {
        return new LocalAppUpdateActivity_.IntentBuilder_(context);
    }

    public static LocalAppUpdateActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new LocalAppUpdateActivity_.IntentBuilder_(fragment);
    }

    public static LocalAppUpdateActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new LocalAppUpdateActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rv_common_list = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_common_list));
        ctb_common_list_title = ((CommonTitleBar) hasViews.internalFindViewById(R.id.ctb_common_list_title));
        initViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<LocalAppUpdateActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LocalAppUpdateActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), LocalAppUpdateActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), LocalAppUpdateActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launch target is chosen in this order: support fragment, platform fragment, an
            // Activity context through ActivityCompat, and otherwise a plain startActivity without
            // a request code, so no result comes back in that last case.
            if (fragmentSupport_!= null) {
                // This branch passes no launch options, unlike the others.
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
