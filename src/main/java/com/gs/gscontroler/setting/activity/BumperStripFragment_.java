/*
 * Subclass of BumperStripFragment that binds its layout views and then runs initViews. onCreate
 * registers this fragment on its own notifier. onCreateView inflates fragment_sensor when the
 * parent returns no view, and onViewCreated fires the notifier so that onViewChanged looks up both
 * fields before calling initViews. onDestroyView drops the view references, and builder() returns
 * instances of this subclass with arguments set.
 */
package com.gs.gscontroler.setting.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.gs.gscontroler.R;
import com.gs.gscontroler.view.GsTextView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BumperStripFragment_
    extends BumperStripFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The shared notifier is swapped in only while init_ registers this fragment, then
        // restored, so the registration lands on this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups before onCreateView or after onDestroyView find nothing and return null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_sensor, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // References are cleared so the destroyed views are not held; BumperStripFragment checks
        // rl_sensor_content for null before using it during teardown.
        contentView_ = null;
        rl_sensor_content = null;
        tv_sensor_title = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields must be bound before initViews, which sets the title text on tv_sensor_title.
        rl_sensor_content = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_sensor_content));
        tv_sensor_title = ((GsTextView) hasViews.internalFindViewById(R.id.tv_sensor_title));
        initViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, BumperStripFragment>
    {


        @Override
        public BumperStripFragment build() {
            // Builds this subclass rather than the base class, because only the subclass binds
            // views and runs initViews.
            BumperStripFragment_ fragment_ = new BumperStripFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
