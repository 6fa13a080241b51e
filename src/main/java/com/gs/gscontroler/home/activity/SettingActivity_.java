/*
 * Extends SettingActivity to bind its click targets. onCreate registers the activity with its own
 * view-change notifier. Setting the content view then fires onViewChanged, which looks up six
 * views, gives each found view one click listener that ends in doClick, and calls initViews.
 * Static intent methods build an IntentBuilder_ from a context or from either kind of fragment.
 */
package com.gs.gscontroler.home.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.gs.gscontroler.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingActivity_
  extends SettingActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * Holds the listeners registered while it was the current notifier; every setContentView
   * override notifies it, so views are looked up again after any content change.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes this notifier current so that init_ and any registration inside super.onCreate go into
    // it; the previous notifier is put back once super.onCreate returns.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // This comes after the previous notifier is put back, yet it still reaches onViewChanged,
    // because the notification goes through this activity's own field.
    setContentView(R.layout.activity_setting);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // T is inferred at the call site, so a view of another type fails there with
    // ClassCastException.
    return findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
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

  public static SettingActivity_.IntentBuilder_ intent(Context context) {
    return new SettingActivity_.IntentBuilder_(context);
  }

  public static SettingActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new SettingActivity_.IntentBuilder_(fragment);
  }

  public static SettingActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
    return new SettingActivity_.IntentBuilder_(fragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    {
      View view = hasViews.internalFindViewById(R.id.gtl_setting_version);
      // A layout without this id gives null, and that view simply gets no listener; every block
      // below follows the same rule.
      if (view!= null) {
        view.setOnClickListener(new VersionClickListener(this));
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.gtl_setting_advanced_setting);
      if (view!= null) {
        // A new listener is attached on each view change, replacing any listener set by an earlier
        // content view.
        view.setOnClickListener(new AdvancedSettingClickListener(this));
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.gtl_setting_robot_status);
      if (view!= null) {
        view.setOnClickListener(new RobotStatusClickListener(this));
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.gtl_setting_basic_setting);
      if (view!= null) {
        view.setOnClickListener(new BasicSettingClickListener(this));
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.gtl_setting_mapmove);
      if (view!= null) {
        view.setOnClickListener(new MapMoveClickListener(this));
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.gtl_setting_basic_sleep);
      if (view!= null) {
        view.setOnClickListener(new BasicSleepClickListener(this));
      }
    }
    // Called on every view change, after all six lookups.
    this.initViews();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<SettingActivity_.IntentBuilder_>
  {

      /**
       * Set only by the matching constructor; startForResult tries the support fragment first,
       * then this one, then the context.
       */
      private Fragment fragment_;
      private androidx.fragment.app.Fragment fragmentSupport_;

      public IntentBuilder_(Context context) {
          super(context, SettingActivity_.class);
      }

      public IntentBuilder_(Fragment fragment) {
          // Uses the fragment's activity as the context; for a fragment that is not attached to an
          // activity, this is null.
          super(fragment.getActivity(), SettingActivity_.class);
          fragment_ = fragment;
      }

      public IntentBuilder_(androidx.fragment.app.Fragment fragmentSupport) {
          super(fragmentSupport.getActivity(), SettingActivity_.class);
          fragmentSupport_ = fragmentSupport;
      }

      @Override
      public PostActivityStarter startForResult(int requestCode) {
          if (fragmentSupport_!= null) {
              fragmentSupport_.startActivityForResult(intent, requestCode);
          } else {
              if (fragment_!= null) {
                  fragment_.startActivityForResult(intent, requestCode, lastOptions);
              } else {
                  // With no fragment, an Activity context can receive the result; any other
                  // context can only start the activity, so the request code is dropped.
                  if (context instanceof Activity) {
                      Activity activity = ((Activity) context);
                      ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                  } else {
                      context.startActivity(intent, lastOptions);
                  }
              }
          }
          return new PostActivityStarter(context);
      }

  }

}
