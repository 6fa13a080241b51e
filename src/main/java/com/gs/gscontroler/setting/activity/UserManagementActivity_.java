/*
 * Extends UserManagementActivity so that its two text-line buttons are looked up and given click
 * listeners, and adds intent builders for launching it. onCreate registers the activity with its
 * own view-changed notifier and then sets the layout. Every setContentView override fires that
 * notifier, which calls onViewChanged to find the views, attach AddUserClickListener and
 * ResetPasswordClickListener, and run initViews. IntentBuilder_ launches the activity from a
 * context, a platform fragment or a support fragment, and picks the starter according to which one
 * it was built with.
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

public final class UserManagementActivity_
    extends UserManagementActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; onViewChanged is only reached through this object's notifyViewChanged
     * calls.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one, so the registration in init_ and any
        // made during super.onCreate go to it. The previous notifier is put back afterwards so
        // later registrations elsewhere are not captured.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored; the setContentView override fires onViewChanged, so
        // views are bound and initViews runs before onCreate returns.
        setContentView(R.layout.activity_user_management);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets the notifier look up views through the normal activity lookup, which gives null
        // when the id is absent from the current layout.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the parent has set the content, so lookups in onViewChanged see the
        // new hierarchy; setting content again rebinds listeners and calls initViews again.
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

    public static UserManagementActivity_ .IntentBuilder_ intent(Context context) {
        return new UserManagementActivity_ .IntentBuilder_(context);
    }

    public static UserManagementActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new UserManagementActivity_ .IntentBuilder_(fragment);
    }

    public static UserManagementActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new UserManagementActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both casts assume the views with these ids are GsTextLine; any other view type throws
        // ClassCastException here.
        btn__user_management = (GsTextLine) hasViews.internalFindViewById(R.id.btn_user_management);
        btn_reset_pwd = (GsTextLine) hasViews.internalFindViewById(R.id.btn_reset_pwd);
        // A view missing from the layout leaves its field null and gets no listener, but initViews
        // still runs.
        if (btn__user_management!= null) {
            btn__user_management.setOnClickListener(new AddUserClickListener(this));
        }
        if (btn_reset_pwd!= null) {
            btn_reset_pwd.setOnClickListener(new ResetPasswordClickListener(this));
        }
        initViews();
    }

    /**
     * Each constructor sets at most one fragment; the fragment forms take the host activity from
     * getActivity as the context.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<UserManagementActivity_ .IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, UserManagementActivity_ .class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), UserManagementActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), UserManagementActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Sources are tried in order: support fragment, then platform fragment, then the
            // context. The support fragment path passes no options bundle, while the other paths
            // pass lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot take a result, so the activity
                        // is started plainly and requestCode is unused.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
