/*
 * Extends the path management screen in three ways: it reads mapName and type from the launching
 * intent, binds the layout's views and click handlers whenever content is set, and offers a
 * builder that launches it. onCreate makes this activity's notifier current, so init_ registers
 * this class as a view listener and injects extras before the superclass onCreate runs. It then
 * restores the previous notifier and sets the layout. Each setContentView variant fires
 * onViewChanged, which looks up the views, attaches one listener per button and calls initViews.
 * Every listener sends its click through the aspect hook to the single doClick method.
 */
package com.gs.gscontroler.home.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;

import com.gs.gscontroler.R;
import com.gs.gscontroler.view.CommonTitleBar;
import com.gs.gscontroler.view.GsButton;
import com.gs.gscontroler.view.GsImageView;
import com.gs.gscontroler.view.GsTextView;
import com.gs.gscontroler.view.StatusView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PathManagementActivity_
  extends PathManagementActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * These keys are shared by IntentBuilder_, which writes them, and injectExtras_, which reads
   * them. Changing one side alone breaks the round trip.
   */
  public final static String MAP_NAME_EXTRA = "mapName";
  public final static String TYPE_EXTRA = "type";
  /**
   * Collects the listeners registered during init_. It is fired by every setContentView override.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Making this notifier current ensures that registerOnViewChangedListener in init_ lands on
    // this instance. The previous notifier is put back once super.onCreate returns.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Extras are injected before super.onCreate, so mapName and type are already set when the
    // superclass onCreate runs.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout fires onViewChanged, which binds the views and calls initViews. The view
    // fields stay null until some setContentView call has run.
    setContentView(R.layout.activity_path_management);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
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

  /**
   * Pick the overload that matches the caller, so startForResult can return the result to the
   * right component.
   */
  public static PathManagementActivity_.IntentBuilder_ intent(Context context) {
    return new PathManagementActivity_.IntentBuilder_(context);
  }

  public static PathManagementActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new PathManagementActivity_.IntentBuilder_(fragment);
  }

  public static PathManagementActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
    return new PathManagementActivity_.IntentBuilder_(fragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // A lookup yields null when the current layout lacks that id. All fields are reassigned on
    // every notification.
    iv_path_management_list_map = ((GsImageView) hasViews.internalFindViewById(R.id.iv_path_management_list_map));
    sv_path_management_list = ((StatusView) hasViews.internalFindViewById(R.id.sv_path_management_list));
    tv_path_management_list_detail = ((GsTextView) hasViews.internalFindViewById(R.id.tv_path_management_list_detail));
    tv_path_management_list_new_path = ((GsTextView) hasViews.internalFindViewById(R.id.tv_path_management_list_new_path));
    tv_path_management_list_task_queue_area = ((GsTextView) hasViews.internalFindViewById(R.id.tv_path_management_list_task_queue_area));
    btn_path_management_list_edit = ((GsButton) hasViews.internalFindViewById(R.id.btn_path_management_list_edit));
    btn_path_management_list_rename = ((GsButton) hasViews.internalFindViewById(R.id.btn_path_management_list_rename));
    btn_path_management_list_delete = ((GsButton) hasViews.internalFindViewById(R.id.btn_path_management_list_delete));
    btn_path_management_list_select = ((GsButton) hasViews.internalFindViewById(R.id.btn_path_management_list_select));
    btn_material = ((GsButton) hasViews.internalFindViewById(R.id.btn_material));
    btn_path_management_stains_config = ((GsButton) hasViews.internalFindViewById(R.id.btn_path_management_stains_config));
    ll_path_management_list_info = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_path_management_list_info));
    ll_path_management_list_edit = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_path_management_list_edit));
    ll_material = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_material));
    ctb_title = ((CommonTitleBar) hasViews.internalFindViewById(R.id.ctb_title));
    ll_can_init_flag = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_can_init_flag));
    // This button is cast to the GsButton of the shared UI library, not to the app's own GsButton.
    btn_regenerate = ((com.veldenia.commonutillib.ui.view.GsButton) hasViews.internalFindViewById(R.id.btn_regenerate));
    // Only views found in the layout get a listener. Each of the eight gets a new listener holding
    // this activity, and all of them end in doClick with the clicked view.
    if (btn_path_management_list_edit != null) {
      btn_path_management_list_edit.setOnClickListener(new PathEditClickListener(this));
    }
    if (btn_path_management_list_rename != null) {
      btn_path_management_list_rename.setOnClickListener(new PathRenameClickListener(this));
    }
    if (btn_path_management_list_delete != null) {
      btn_path_management_list_delete.setOnClickListener(new PathDeleteClickListener(this));
    }
    if (tv_path_management_list_new_path != null) {
      tv_path_management_list_new_path.setOnClickListener(new NewPathClickListener(this));
    }
    if (btn_path_management_list_select != null) {
      btn_path_management_list_select.setOnClickListener(new PathSelectClickListener(this));
    }
    if (btn_material != null) {
      btn_material.setOnClickListener(new MaterialBindClickListener(this));
    }
    if (btn_regenerate != null) {
      btn_regenerate.setOnClickListener(new PathRegenerateClickListener(this));
    }
    if (btn_path_management_stains_config != null) {
      btn_path_management_stains_config.setOnClickListener(new StainsConfigClickListener(this));
    }
    // Runs after every view field and listener has been assigned, so initViews can use them.
    initViews();
  }

  private void injectExtras_() {
    // With no extras bundle, or with a key missing, the field keeps its current value. For
    // example, an intent carrying only type=2 updates type and leaves mapName as it was.
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(MAP_NAME_EXTRA)) {
        mapName = extras_.getString(MAP_NAME_EXTRA);
      }
      if (extras_.containsKey(TYPE_EXTRA)) {
        type = extras_.getInt(TYPE_EXTRA);
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    // Re-reading the extras keeps mapName and type in step with the newest intent. Views are not
    // rebound here.
    super.setIntent(newIntent);
    injectExtras_();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<PathManagementActivity_.IntentBuilder_> {

    /**
     * At most one of these two fields is set, depending on which constructor was used.
     * startForResult checks them to decide who launches.
     */
    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, PathManagementActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The fragment's host activity becomes the context, so the fragment needs to be attached
      // when the builder is created.
      super(fragment.getActivity(), PathManagementActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), PathManagementActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if (fragmentSupport_!= null) {
        fragmentSupport_ .startActivityForResult(intent, requestCode);
      } else {
        if (fragment_!= null) {
          fragment_ .startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
          } else {
            context .startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

    /**
     * The value is stored under the key that injectExtras_ reads. For example,
     * intent(ctx).mapName("A").type(2) yields extras mapName=A and type=2, and these become the
     * activity's fields when it is created.
     */
    public PathManagementActivity_.IntentBuilder_ mapName(String mapName) {
      return super.extra(MAP_NAME_EXTRA, mapName);
    }

    public PathManagementActivity_.IntentBuilder_ type(int type) {
      return super.extra(TYPE_EXTRA, type);
    }

  }
}
