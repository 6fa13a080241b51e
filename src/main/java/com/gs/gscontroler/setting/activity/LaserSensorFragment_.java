/*
 * Binds LaserSensorFragment to the fragment_sensor layout and triggers its setup. onCreate
 * registers this fragment with its own notifier, and onCreateView provides the view. onViewCreated
 * then fires onViewChanged, which looks up the content area, title and status list and calls
 * initViews. onDestroyView clears those references, and FragmentBuilder_ produces instances that
 * carry the builder's arguments.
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

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LaserSensorFragment_
    extends LaserSensorFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ attaches to whichever notifier is current, so this one is swapped
        // in around it and the earlier one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null when no view exists, so any field bound at that time stays null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating fragment_sensor, unattached, when the superclass returns no
        // view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_sensor, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These are cleared so the old view tree is not held, which is why removeLaserView checks
        // rl_sensor_content for null.
        contentView_ = null;
        rl_sensor_content = null;
        tv_sensor_title = null;
        rcv_sensor_status_list = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LaserSensorFragment_.FragmentBuilder_ builder() {
        return new LaserSensorFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rl_sensor_content = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_sensor_content));
        tv_sensor_title = ((GsTextView) hasViews.internalFindViewById(R.id.tv_sensor_title));
        rcv_sensor_status_list = ((RecyclerView) hasViews.internalFindViewById(R.id.rcv_sensor_status_list));
        // Runs after all three lookups, because initViews sets the title and configures the list
        // straight away.
        initViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<LaserSensorFragment_.FragmentBuilder_, LaserSensorFragment>
    {


        @Override
        public LaserSensorFragment build() {
            // The builder's arguments are attached before the fragment is handed out.
            LaserSensorFragment_ fragment_ = new LaserSensorFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
