/*
 * Activity that wires up the AndroidAnnotations declarations of AdvancedSettingActivity at
 * runtime. During onCreate it installs its own OnViewChangedNotifier so init_ can register the
 * activity as a listener, then restores the previous notifier and sets the layout. Each
 * setContentView overload notifies listeners, which makes onViewChanged look up the rows, attach
 * one click listener per row and call initViews. The static intent methods return an
 * IntentBuilder_ that starts this activity from a context, a platform fragment or an AndroidX
 * fragment.
 */
package com.gs.gscontroler.setting.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.gs.gscontroler.R;
import com.gs.gscontroler.view.GsTextLine;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AdvancedSettingActivity_ extends AdvancedSettingActivity implements HasViews, OnViewChangedListener
{
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier first makes the registration in init_ land here
        // rather than on whatever notifier was active; super.onCreate also runs while it is
        // installed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restored before setContentView; notification still reaches this activity because the
        // overloads notify through the field, not the static current notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_advanced_setting);
    }
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: if the caller expects a type other than the view found, the
        // ClassCastException surfaces at the caller's assignment.
        return ((T) findViewById(id));
    }
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after super means onViewChanged, and with it initViews, runs again each time
        // the content is replaced.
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
    public static AdvancedSettingActivity_.IntentBuilder_ intent(Context context) {
        return new AdvancedSettingActivity_.IntentBuilder_(context);
    }
    public static AdvancedSettingActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new AdvancedSettingActivity_.IntentBuilder_(supportFragment);
    }
    public static AdvancedSettingActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new AdvancedSettingActivity_.IntentBuilder_(fragment);
    }
    @Override
    public void onViewChanged(HasViews hasViews) {
        gtl_user_management = ((GsTextLine) hasViews.internalFindViewById(R.id.gtl_user_management));
        gtl_setting_motor_config = ((GsTextLine) hasViews.internalFindViewById(R.id.gtl_setting_motor_config));
        // These three rows only need a listener, so they stay local instead of becoming fields.
        View view_gtl_setting_config = hasViews.internalFindViewById(R.id.gtl_setting_config);
        View view_gtl_setting_robot_wifi_manage = hasViews.internalFindViewById(R.id.gtl_setting_robot_wifi_manage);
        View view_gtl_setting_safe_distance = hasViews.internalFindViewById(R.id.gtl_setting_safe_distance);
        // Null checks let a layout that lacks a row skip its listener instead of crashing.
        if (view_gtl_setting_config!= null) {
            view_gtl_setting_config.setOnClickListener(new SettingConfigClickListener(this));
        }
        if (view_gtl_setting_robot_wifi_manage!= null) {
            view_gtl_setting_robot_wifi_manage.setOnClickListener(new RobotWifiManageClickListener(this));
        }
        if (gtl_user_management!= null) {
            gtl_user_management.setOnClickListener(new UserManagementClickListener(this));
        }
        if (view_gtl_setting_safe_distance!= null) {
            view_gtl_setting_safe_distance.setOnClickListener(new SafeDistanceClickListener(this));
        }
        if (gtl_setting_motor_config!= null) {
            gtl_setting_motor_config.setOnClickListener(new MotorConfigClickListener(this));
        }
        // Called last so it sees the bound fields and attached listeners.
        initViews();
    }
    /**
     * Keeps the optional fragment so startForResult can send the result back to it.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<AdvancedSettingActivity_.IntentBuilder_>
    {
        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;
        public IntentBuilder_(Context context) {
            super(context, AdvancedSettingActivity_.class);
        }
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AdvancedSettingActivity_.class);
            this.fragment = fragment;
        }
        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AdvancedSettingActivity_.class);
            fragmentSupport = fragment;
        }
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch priority is AndroidX fragment, then platform fragment, then an Activity
            // context; a plain context cannot return a result, so it just starts the activity and
            // requestCode is dropped.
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
            return new PostActivityStarter(context);
        }
    }
}
