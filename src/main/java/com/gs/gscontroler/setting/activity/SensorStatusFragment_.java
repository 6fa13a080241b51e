/*
 * Binds the tab bar and view pager of SensorStatusFragment to the fragment's view and then calls
 * initViews. onCreateView keeps the root in contentView_. onViewCreated fires the notifier, and
 * onViewChanged then looks up both views through internalFindViewById. onDestroyView clears all
 * three references. The notifier is installed only for the span of super.onCreate, so listeners
 * registered there attach to it.
 */
package com.gs.gscontroler.setting.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gs.gscontroler.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of SensorStatusFragment that inflates fragment_sensor_status and binds the tab bar and
 * the pager before initViews runs.
 */
public final class SensorStatusFragment_ extends SensorStatusFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so the binding works only
        // while the view exists.
        return contentView_ == null ? null : ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass may supply its own view; fragment_sensor_status is inflated only when it
        // returns null, and it is not attached to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_sensor_status, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references lets the old view hierarchy be collected; they are bound again
        // on the next onViewCreated.
        contentView_ = null;
        tl_sensor_status_tab = null;
        vp_sensor_container = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tl_sensor_status_tab = ((TabLayout) hasViews.internalFindViewById(R.id.tl_sensor_status_tab));
        vp_sensor_container = ((ViewPager) hasViews.internalFindViewById(R.id.vp_sensor_container));
        initViews();
    }
}
