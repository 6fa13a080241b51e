/*
 * Extends MotorConfigActivity to bind its layout and three views and to start it. onCreate first
 * swaps in a private notifier, and init_ registers this activity with it during the parent's
 * onCreate. The previous notifier is then restored and the layout is set. Each setContentView
 * overload calls notifyViewChanged, which drives onViewChanged to look up the refresh layout, list
 * and save button before initViews runs. IntentBuilder_ records where it came from, and
 * startForResult launches from a support fragment, a framework fragment or the context, in that
 * order.
 */
package com.gs.gscontroler.setting.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gs.gscontroler.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MotorConfigActivity_ extends MotorConfigActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier current before the swap is kept here and restored once the parent's
        // onCreate is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires the notifier, so the view fields are filled and initViews runs
        // at this point.
        setContentView(R.layout.activity_motor_config);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registration goes to the notifier current now, which is onViewChangedNotifier_ as
        // installed in onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The parent call comes first so the views exist before listeners search for them.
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

    public static MotorConfigActivity_ .IntentBuilder_ intent(Context context) {
        return new MotorConfigActivity_ .IntentBuilder_(context);
    }

    public static MotorConfigActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new MotorConfigActivity_ .IntentBuilder_(fragment);
    }

    public static MotorConfigActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new MotorConfigActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All three fields must be set before initViews, which configures the list and refresh
        // layout and, through onBackPressed and handleMessage, later reads the save button.
        srl_motorconfig_refresh = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.srl_motorconfig_refresh));
        rcv_motorconfig_list = ((RecyclerView) hasViews.internalFindViewById(R.id.rcv_motorconfig_list));
        // No cast is needed because the field is declared as a plain View.
        btn_motorconfig_save_all = hasViews.internalFindViewById(R.id.btn_motorconfig_save_all);
        initViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MotorConfigActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MotorConfigActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context and keeps the fragment so the
            // result is delivered to it.
            super(fragment.getActivity(), MotorConfigActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), MotorConfigActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment takes priority, and on that path lastOptions is not passed. If
            // neither fragment is set, an Activity context starts for a result.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so
                        // requestCode is ignored here.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter only wraps the context.
            return new PostActivityStarter(context);
        }

    }

}
