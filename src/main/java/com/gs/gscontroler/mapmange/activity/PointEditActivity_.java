/*
 * Adds view binding, launch-extra reading and a launch builder on top of PointEditActivity. During
 * onCreate the activity reads mapName and type from the intent and then inflates
 * activity_point_edit. Inflating fires onViewChanged, which looks up the view fields, attaches
 * seven click listeners and finally calls initViews. Each listener passes its click through the
 * GsAspectX click hook before it reaches this activity's onClick. IntentBuilder_ writes the same
 * extra keys that injectExtras_ reads back, so callers launch the screen through intent(...) with
 * mapName and type.
 */
package com.gs.gscontroler.mapmange.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import com.gs.gscontroler.R;
import com.gs.gscontroler.view.CommonTitleBar;
import com.gs.gscontroler.view.GsButton;
import com.gs.gscontroler.view.GsImageView;
import com.gs.gscontroler.view.TrimRockerView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PointEditActivity_
  extends PointEditActivity
  implements HasViews, OnViewChangedListener
{

  public final static String MAP_NAME_EXTRA = "mapName";
  public final static String TYPE_EXTRA = "type";
  /**
   * Listeners registered while this notifier is the current one are called each time a
   * setContentView variant finishes.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes this activity's notifier the current one, so init_ registers the listener on it and
    // not on whichever notifier was active. The previous notifier is restored right after
    // super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs before super.onCreate, so mapName and type already hold the launch values when the
    // superclass's onCreate runs.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Inflating the layout fires onViewChanged, which binds the view fields and then calls
    // initViews, so no view field is set before this line.
    setContentView(R.layout.activity_point_edit);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // The lookups in onViewChanged go through here, so they search this activity's content view.
    return findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each variant notifies after the view is set. Calling setContentView again binds the fields
    // again, attaches new click listeners and runs initViews again.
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

  /**
   * Launch entry points: callers chain mapName and type and then start. The Fragment variants take
   * their context from the fragment's activity.
   */
  public static IntentBuilder_ intent(Context context) {
    return new IntentBuilder_(context);
  }

  public static IntentBuilder_ intent(Fragment fragment) {
    return new IntentBuilder_(fragment);
  }

  public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
    return new IntentBuilder_(fragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // A lookup returns null when the id is not in the inflated layout. The field is then null, and
    // the null checks below skip its listener.
    ctb_title = ((CommonTitleBar) hasViews.internalFindViewById(R.id.ctb_title));
    iv_pointedit_map = ((GsImageView) hasViews.internalFindViewById(R.id.iv_pointedit_map));
    v_pointedit_baseline = hasViews.internalFindViewById(R.id.v_pointedit_baseline);
    iv_pointedit_location = ((ImageView) hasViews.internalFindViewById(R.id.iv_pointedit_location));
    rl_pointedit_container = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_pointedit_container));
    trv_pointedit_move = ((TrimRockerView) hasViews.internalFindViewById(R.id.trv_pointedit_move));
    bubble_mapedit_pop = ((LinearLayout) hasViews.internalFindViewById(R.id.bubble_mapedit_pop));
    ll_pointedit_btn = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_pointedit_btn));
    ll_dont_create_point_here = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_dont_create_point_here));
    btn_pointedit_create = ((GsButton) hasViews.internalFindViewById(R.id.btn_pointedit_create));
    // These five buttons only need listeners, so they are kept as locals and not as fields.
    View view_btn_buttle_move = hasViews.internalFindViewById(R.id.btn_buttle_move);
    View view_btn_buttle_delete = hasViews.internalFindViewById(R.id.btn_buttle_delete);
    View view_btn_pointedit_save = hasViews.internalFindViewById(R.id.btn_pointedit_save);
    View view_btn_pointedit_cancel = hasViews.internalFindViewById(R.id.btn_pointedit_cancel);
    View view_btn_buttle_edit = hasViews.internalFindViewById(R.id.btn_buttle_edit);
    {
      // Every listener forwards to this activity's onClick with the clicked view, after the click
      // hook, so the handler tells the controls apart by that view.
      View view = iv_pointedit_location;
      if (view!= null) {
        view.setOnClickListener(new PointEditLocationListener(this));
      }
    }
    {
      View view = view_btn_buttle_move;
      if (view!= null) {
        view.setOnClickListener(new PointEditMovePointListener(this));
      }
    }
    {
      View view = view_btn_buttle_delete;
      if (view!= null) {
        view.setOnClickListener(new PointEditDeletePointListener(this));
      }
    }
    {
      View view = view_btn_pointedit_save;
      if (view!= null) {
        view.setOnClickListener(new PointEditSaveListener(this));
      }
    }
    {
      View view = view_btn_pointedit_cancel;
      if (view!= null) {
        view.setOnClickListener(new PointEditCancelListener(this));
      }
    }
    {
      View view = btn_pointedit_create;
      if (view!= null) {
        view.setOnClickListener(new PointEditCreateListener(this));
      }
    }
    {
      View view = view_btn_buttle_edit;
      if (view!= null) {
        view.setOnClickListener(new PointEditEditPointListener(this));
      }
    }
    // Called last, so initViews sees every bound field and every attached listener.
    initViews();
  }

  private void injectExtras_() {
    // With no extras, or with a key missing, the field keeps its value. A key that is present with
    // a null value sets the field to null.
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(PointEditActivity_.MAP_NAME_EXTRA)) {
        mapName = extras_.getString(PointEditActivity_.MAP_NAME_EXTRA);
      }
      if (extras_.containsKey(PointEditActivity_.TYPE_EXTRA)) {
        type = extras_.getString(PointEditActivity_.TYPE_EXTRA);
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Reads the extras again, so mapName and type follow whichever intent was set last.
    injectExtras_();
  }

  public static class IntentBuilder_
    extends ActivityIntentBuilder<PointEditActivity_.IntentBuilder_> {

    /**
     * The constructor that ran sets at most one of these, and startForResult checks them to choose
     * what launches.
     */
    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, PointEditActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), PointEditActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), PointEditActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // The order is support fragment (without lastOptions), then framework fragment, then an
      // Activity context. A plain Context cannot receive results, so it falls back to
      // startActivity and requestCode is dropped.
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

    public PointEditActivity_.IntentBuilder_ mapName(String mapName) {
      // Stored under the key that injectExtras_ reads into mapName.
      return super.extra(PointEditActivity_.MAP_NAME_EXTRA, mapName);
    }

    @Override
    public PointEditActivity_.IntentBuilder_ type(String type) {
      // Stored under the key that injectExtras_ reads into type.
      return super.extra(PointEditActivity_.TYPE_EXTRA, type);
    }

  }

}
