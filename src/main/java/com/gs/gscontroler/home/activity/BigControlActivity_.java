/*
 * Subclass that connects BigControlActivity to the AndroidAnnotations view-change notifier and
 * offers an intent builder for launching it. During onCreate it makes its own notifier current,
 * registers itself on it, then restores the previous one. Every later setContentView fires that
 * notifier, whose onViewChanged callback looks up the rocker view and runs initViews.
 * IntentBuilder_ chooses who launches for startForResult: a support fragment first, then a
 * platform fragment, then an Activity context, otherwise a plain startActivity.
 */
package com.gs.gscontroler.home.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.gs.gscontroler.R;
import com.gs.gscontroler.view.RockerView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class BigControlActivity_
    extends BigControlActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; only listeners registered while it is current, here only this
     * activity, are told when the content view changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must surround init_ so that registerOnViewChangedListener attaches this
        // activity to its own notifier and not to whichever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the earlier notifier keeps registrations made after this onCreate from landing
        // on this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Because setContentView is overridden below, setting the layout here fires onViewChanged,
        // so initViews runs once the views exist.
        setContentView(R.layout.activity_big_control);
    }

    /**
     * Lets the notifier look up ids in the activity's own view hierarchy.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies, so replacing the content again rebinds the field
        // and calls initViews again.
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

    public static BigControlActivity_.IntentBuilder_ intent(Context context) {
        return new BigControlActivity_.IntentBuilder_(context);
    }

    /**
     * The fragment entry points use the fragment's activity as context and remember the fragment
     * so results return to it.
     */
    public static BigControlActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new BigControlActivity_.IntentBuilder_(fragment);
    }

    public static BigControlActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new BigControlActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If the layout lacks this id the field stays null and initViews throws
        // NullPointerException.
        rcv_bigcontrol_control = (RockerView) hasViews.internalFindViewById(R.id.rcv_bigcontrol_control);
        initViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BigControlActivity_.IntentBuilder_>
    {

        /**
         * At most one of the two fragment fields is set, chosen by the constructor used.
         */
        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BigControlActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // Calls fragment.getActivity(), so the fragment must already be attached when the
            // builder is made.
            super(fragment.getActivity(), BigControlActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), BigControlActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment wins over the platform fragment, which wins over the context;
            // only the support path is called without lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so requestCode is
                        // dropped and the intent is started plainly.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The starter wraps the builder's context whichever launch path was taken.
            return new PostActivityStarter(context);
        }

    }

}
