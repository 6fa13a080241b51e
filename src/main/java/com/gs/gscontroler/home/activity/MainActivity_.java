/*
 * Subclass of MainActivity that binds its views and provides intent builders for starting it.
 * onCreate makes the instance's own notifier current, registers the activity as its listener, then
 * restores the previous notifier. Setting the content layout afterwards fires that notifier. This
 * calls onViewChanged, which looks up each view by id and then runs initViews. IntentBuilder_
 * starts the screen from a Context, a platform Fragment or an AndroidX Fragment, choosing the
 * matching startActivityForResult route.
 */
package com.gs.gscontroler.home.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gs.gscontroler.R;
import com.gs.gscontroler.view.CommonTitleBar;
import com.gs.gscontroler.view.GsTextView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainActivity_ extends MainActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * One notifier per instance; listeners registered while it is the current static notifier are
     * attached to it alone.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState) {
        // The swap must come before init_, because registerOnViewChangedListener registers with
        // whichever notifier is current. Restoring the previous one afterwards keeps other
        // instances' registrations apart.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here triggers notifyViewChanged and then onViewChanged. Field binding and
        // initViews therefore happen inside onCreate, after super.onCreate has finished.
        setContentView(R.layout.activity_main);
    }

    /**
     * HasViews lookup used by onViewChanged to resolve each id against this activity's content.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Every setContentView overload notifies, so replacing the content rebinds all fields and runs
     * initViews again, which also creates a new presenter.
     */
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MainActivity_.IntentBuilder_ intent(Context context) {
        return new MainActivity_.IntentBuilder_(context);
    }

    public static MainActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MainActivity_.IntentBuilder_(fragment);
    }

    public static MainActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new MainActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Each cast assumes the id has that view type in the layout. An id absent from the layout
     * leaves its field null. initViews is called only once all seven fields are assigned.
     */
    public void onViewChanged(HasViews hasViews) {
        ll_main_version_info = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_main_version_info));
        rv_main_features = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_main_features));
        tv_title = ((GsTextView) hasViews.internalFindViewById(R.id.tv_title));
        tv_title_right = ((GsTextView) hasViews.internalFindViewById(R.id.tv_title_right));
        tv_main_version_content = ((GsTextView) hasViews.internalFindViewById(R.id.tv_main_version_content));
        tv_main_wifi_ssid = ((GsTextView) hasViews.internalFindViewById(R.id.tv_main_wifi_ssid));
        ctb_title = ((CommonTitleBar) hasViews.internalFindViewById(R.id.ctb_title));
        initViews();
    }


    public static class IntentBuilder_
        extends ActivityIntentBuilder<MainActivity_.IntentBuilder_>
    {

        /**
         * At most one of these two is set, depending on which constructor was used; both stay null
         * for the Context constructor.
         */
        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, MainActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MainActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), MainActivity_.class);
            fragmentSupport = fragment;
        }

        /**
         * Checks run in this order: AndroidX fragment, then platform fragment, then an Activity
         * context. Only a non-Activity context falls back to a plain startActivity, which delivers
         * no result for requestCode.
         */
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter wraps the builder's context.
            return new PostActivityStarter(context);
        }

    }

}
