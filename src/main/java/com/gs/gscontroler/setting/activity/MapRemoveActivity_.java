/*
 * Extends MapRemoveActivity to bind its layout and views and to start it. While the parent's
 * onCreate runs, onCreate installs its own OnViewChangedNotifier, so a listener registered then
 * (this activity, via init_) lands on it. It then restores the previous notifier and sets the
 * layout. Every setContentView overload notifies the listeners, so onViewChanged looks up the tab
 * bar and pager by id and calls initViews. The static intent methods return an IntentBuilder_ that
 * remembers whether it came from a context, a framework fragment or a support fragment, and
 * startForResult launches from that source.
 */
package com.gs.gscontroler.setting.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gs.gscontroler.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MapRemoveActivity_ extends MapRemoveActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier hands back the notifier that was current, so it can be put back once
        // super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the override below, so the view fields and initViews are set up here, after
        // the parent's onCreate has finished.
        setContentView(R.layout.activity_mapremove);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Resolves ids against this activity's content. onViewChanged reaches it through the
        // HasViews interface.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, and at this point that is
        // onViewChangedNotifier_ from onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the parent has inflated the layout, so the id lookups in
        // onViewChanged find the new views.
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

    public static MapRemoveActivity_ .IntentBuilder_ intent(Context context) {
        return new MapRemoveActivity_ .IntentBuilder_(context);
    }

    public static MapRemoveActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new MapRemoveActivity_ .IntentBuilder_(fragment);
    }

    public static MapRemoveActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new MapRemoveActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both fields are assigned before initViews, which uses the tab bar and the pager.
        tl_mapremove_tab = ((TabLayout) hasViews.internalFindViewById(R.id.tl_mapremove_tab));
        vp_mapremove_mapfag = ((ViewPager) hasViews.internalFindViewById(R.id.vp_mapremove_mapfag));
        initViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MapRemoveActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MapRemoveActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The builder's context is the fragment's host activity. The fragment is kept so the
            // result returns to it.
            super(fragment.getActivity(), MapRemoveActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), MapRemoveActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launch source is chosen in a fixed order: support fragment, then framework
            // fragment, then an Activity context. A plain Context cannot take a result, so it only
            // starts the activity and requestCode is dropped. The support-fragment path does not
            // pass lastOptions.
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

    }

}
