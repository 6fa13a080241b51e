/*
 * Subclass that supplies the fragment's view and binds rcv_bigcontrol_control through the
 * AndroidAnnotations notifier. onCreate registers the fragment on its own notifier, and
 * onCreateView inflates activity_big_control unless the superclass returns a view. onViewCreated
 * then fires the notifier, so onViewChanged looks up the rocker and calls initViews. onDestroyView
 * drops the stored view and field, and builder() yields a FragmentBuilder_ that creates this class
 * with the collected arguments.
 */
package com.gs.gscontroler.home.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gs.gscontroler.R;
import com.gs.gscontroler.view.RockerView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ControlPanelFragment_
    extends ControlPanelFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, so lookups then leave fields
        // null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap surrounds init_ so this fragment registers on its own notifier; the previous
        // one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflates with attachToRoot false, so the fragment manager adds the view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.activity_big_control, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Releases the view references once the view is gone; onViewCreated binds them again if a
        // new view is made.
        rcv_bigcontrol_control = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying here, after contentView_ exists, is what lets internalFindViewById find the
        // rocker.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ControlPanelFragment_.FragmentBuilder_ builder() {
        return new ControlPanelFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rcv_bigcontrol_control = ((RockerView) hasViews.internalFindViewById(R.id.rcv_bigcontrol_control));
        initViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ControlPanelFragment_.FragmentBuilder_, ControlPanelFragment>
    {


        @Override
        public ControlPanelFragment build() {
            // Creates this subclass rather than ControlPanelFragment so the binding above takes
            // effect.
            ControlPanelFragment_ fragment_ = new ControlPanelFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
