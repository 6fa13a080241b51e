/*
 * Binds the views of fragment_sensor for UltrasonicFragment. onCreate registers this fragment with
 * its own view-change notifier, onCreateView keeps the root view, onViewCreated fires the
 * notifier, and onViewChanged then looks up the three views and runs initViews. onDestroyView
 * drops the root and the bound views so they are not held once the view is gone.
 */
package com.gs.gscontroler.setting.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.gs.gscontroler.R;
import com.gs.gscontroler.view.GsTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of UltrasonicFragment that inflates fragment_sensor and binds its container, title
 * and status list before initViews runs.
 */
public final class UltrasonicFragment_ extends UltrasonicFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is current only while super.onCreate runs, so the
        // registration goes to it, and the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when no root is held.
        return contentView_ == null ? null : ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated here only if the base class gave no view; passing false leaves
        // attaching it to the container to the framework.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_sensor, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        rl_sensor_content = null;
        tv_sensor_title = null;
        rcv_sensor_status_list = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the base setup, so onViewChanged looks up views in the root kept by
        // onCreateView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rl_sensor_content = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_sensor_content));
        tv_sensor_title = ((GsTextView) hasViews.internalFindViewById(R.id.tv_sensor_title));
        rcv_sensor_status_list = ((RecyclerView) hasViews.internalFindViewById(R.id.rcv_sensor_status_list));
        // initViews runs only after all three fields are bound, because it uses the title, the
        // list and the container.
        initViews();
    }
}
