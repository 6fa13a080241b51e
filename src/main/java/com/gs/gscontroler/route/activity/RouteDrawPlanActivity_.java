/*
 * Extends RouteDrawPlanActivity to bind its extras, views and click listeners, and supplies an
 * intent builder for starting it. onCreate installs this activity's notifier, registers itself and
 * injects extras, then restores the previous notifier before setting the layout. Every
 * setContentView overload fires the notifier, which calls onViewChanged to look up views, attach
 * the two click listeners and run initViews. setIntent re-reads mapName, so a replaced intent
 * updates the field.
 */
package com.gs.gscontroler.route.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import com.gs.gscontroler.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RouteDrawPlanActivity_ extends RouteDrawPlanActivity
    implements HasViews, OnViewChangedListener {

  public static final String MAP_NAME_EXTRA = "mapName";

  /**
   * This notifier is owned by this activity. It keeps the listener registered in init_ and fires
   * on each setContentView.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier is swapped in only around init_ and super.onCreate. That way the registration
    // in init_ lands on this activity's notifier, and the previous notifier is restored
    // afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout after the restore still reaches onViewChanged, through the overridden
    // setContentView.
    setContentView(R.layout.activity_routedrawplan);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // The cast is unchecked. If the caller's declared type does not match the view, the
    // ClassCastException surfaces at the caller's assignment.
    return (T) findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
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

  public static RouteDrawPlanActivity_.IntentBuilder_ intent(Context context) {
    return new RouteDrawPlanActivity_.IntentBuilder_(context);
  }

  public static RouteDrawPlanActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new RouteDrawPlanActivity_.IntentBuilder_(fragment);
  }

  public static RouteDrawPlanActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new RouteDrawPlanActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // A lookup yields null if the layout lacks the id. Listeners are attached only to views that
    // were found.
    cv_routeplan_auto = (CardView) hasViews.internalFindViewById(R.id.cv_routeplan_auto);
    draw_auto_cover = (TextView) hasViews.internalFindViewById(R.id.draw_auto_cover);
    {
      View view = hasViews.internalFindViewById(R.id.cv_routeplan_drive);
      if (view != null) {
        view.setOnClickListener(new DrawPlanMultiDrawClickListener(this));
      }
    }
    {
      if (cv_routeplan_auto != null) {
        cv_routeplan_auto.setOnClickListener(new DrawPlanManualCoverClickListener(this));
      }
    }
    // initViews runs last, so cv_routeplan_auto and draw_auto_cover are already assigned when it
    // uses them.
    initViews();
  }

  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    // With no extras, or no mapName key, mapName keeps its current value, which is null on the
    // first start.
    if (extras_!= null) {
      if (extras_.containsKey(MAP_NAME_EXTRA)) {
        this.mapName = extras_.getString(MAP_NAME_EXTRA);
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    injectExtras_();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<RouteDrawPlanActivity_.IntentBuilder_> {

    private Fragment fragment_;

    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, RouteDrawPlanActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // fragment.getActivity() supplies the context, and the fragment is kept so startForResult
      // can start from it.
      super(fragment.getActivity(), RouteDrawPlanActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), RouteDrawPlanActivity_.class);
      fragmentSupport_ = fragment;
    }

    /**
     * The starter is chosen in this order: support fragment, then platform fragment, then an
     * Activity context. Any other context uses plain startActivity, which takes no request code,
     * so no result comes back.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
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

    /**
     * Stores the name under MAP_NAME_EXTRA, the same key injectExtras_ reads when the activity
     * starts.
     */
    public IntentBuilder_ mapName(String mapName) {
      return super.extra(MAP_NAME_EXTRA, mapName);
    }
  }
}
