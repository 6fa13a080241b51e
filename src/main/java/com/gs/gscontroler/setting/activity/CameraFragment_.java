/*
 * Binds CameraFragment to its sensor layout. It registers itself for view-change notification in
 * onCreate and supplies the inflated layout in onCreateView. When onViewCreated fires, it looks up
 * the two @ViewById fields and runs initViews. The view fields are cleared in onDestroyView, and
 * FragmentBuilder_ creates instances that carry the builder's argument bundle.
 */
package com.gs.gscontroler.setting.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.gs.gscontroler.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CameraFragment_
    extends CameraFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, so the registration
        // lands on this instance's notifier; the previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no view, so every lookup yields
        // null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // If the superclass supplies no view, fragment_sensor is inflated without attaching it to
        // the container, which is left to the fragment framework.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_sensor, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops references to the destroyed view tree; the next onViewChanged sets them again.
        contentView_ = null;
        rl_sensor_content = null;
        rcv_sensor_status_list = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged with this fragment as the source for view lookups.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CameraFragment_.FragmentBuilder_ builder() {
        return new CameraFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rl_sensor_content = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_sensor_content));
        rcv_sensor_status_list = ((RecyclerView) hasViews.internalFindViewById(R.id.rcv_sensor_status_list));
        // initViews runs only after both fields are bound, because it uses them at once.
        initViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CameraFragment_.FragmentBuilder_, CameraFragment>
    {


        @Override
        public CameraFragment build() {
            CameraFragment_ fragment_ = new CameraFragment_();
            // args holds whatever the builder's setters collected.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
