/*
 * Subclass of CommonHorListActivity that reads its launch extras into inherited fields, binds
 * views and click listeners once a content view is set, and offers a builder for launching it. In
 * onCreate, a per-instance OnViewChangedNotifier is made current while init_ registers this
 * activity and injects extras, so both happen before super.onCreate. Every setContentView overload
 * then fires that notifier, whose callback onViewChanged looks up views, attaches listeners and
 * finally calls initViews. IntentBuilder_ writes the same extra keys that injectExtras_ reads.
 */
package com.gs.gscontroler.home.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gs.gscontroler.R;
import com.gs.gscontroler.home.presenter.CommonHorListPresenter;
import com.gs.gscontroler.view.CommonTitleBar;
import com.gs.gscontroler.view.GsButton;
import com.gs.gscontroler.view.GsImageView;
import com.gs.gscontroler.view.GsTextView;

import java.util.HashMap;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CommonHorListActivity_
		extends CommonHorListActivity
		implements HasViews, OnViewChangedListener {

	/**
	 * Keys read by injectExtras_. The builder's mapName, classZ and extra methods write the same
	 * strings as literals, so renaming a key here must be matched there.
	 */
	public final static String MAP_NAME_EXTRA = "mapName";
	public final static String CLASS_Z_EXTRA = "classZ";
	public final static String EXTRA = "extra";
	/**
	 * Owned by this instance; the registration made in init_ lands here, and each setContentView
	 * overload notifies it directly.
	 */
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// replaceNotifier makes onViewChangedNotifier_ the current notifier and returns the one it
		// replaced. This makes the registerOnViewChangedListener call inside init_ attach this
		// activity to its own notifier.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		// Runs before super.onCreate, so extras are already injected when the base class's
		// onCreate executes.
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		// Puts the earlier notifier back, so registrations made after this point are not captured
		// by this activity's notifier.
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// The overridden setContentView notifies the field directly, so restoring the global
		// notifier first does not stop view binding. Calling setContentView again later would
		// rebind every view and rerun initViews.
		setContentView(R.layout.activity_common_hor_list);
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T extends View> T internalFindViewById(int id) {
		// Unchecked cast to whatever type the caller assigns to. A type mismatch shows up as a
		// ClassCastException at that assignment, and an id absent from the layout yields null.
		return (T) findViewById(id);
	}

	private void init_(Bundle savedInstanceState) {
		// Adds this activity to whichever notifier is current; during onCreate that is
		// onViewChangedNotifier_.
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		injectExtras_();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// The notification comes after the view tree is installed so that onViewChanged can find
		// the new views. Without it, no view field or listener would be bound.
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
	 * Static entry points for building a launch intent. The Fragment overloads remember the
	 * fragment, so startForResult can deliver the result to it.
	 */
	public static CommonHorListActivity_.IntentBuilder_ intent(Context context) {
		return new CommonHorListActivity_.IntentBuilder_(context);
	}

	public static CommonHorListActivity_.IntentBuilder_ intent(Fragment fragment) {
		return new CommonHorListActivity_.IntentBuilder_(fragment);
	}

	public static CommonHorListActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
		return new CommonHorListActivity_.IntentBuilder_(fragment);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Each lookup returns null when the layout lacks that id. The field then stays null, and
		// only non-null views get a listener below.
		rv_common_hor_list = hasViews.internalFindViewById(R.id.rv_common_hor_list);
		iv_common_hor_list_map = hasViews.internalFindViewById(R.id.iv_common_hor_list_map);
		ll_common_hor_list_info = hasViews.internalFindViewById(R.id.ll_common_hor_list_info);
		ll_common_hor_list_edit = hasViews.internalFindViewById(R.id.ll_common_hor_list_edit);
		tv_common_hor_list_detail = hasViews.internalFindViewById(R.id.tv_common_hor_list_detail);
		tv_common_hor_list_add = hasViews.internalFindViewById(R.id.tv_common_hor_list_add);
		ll_common_hor_list_main = hasViews.internalFindViewById(R.id.ll_common_hor_list_main);
		btn_common_hor_list_floor = hasViews.internalFindViewById(R.id.btn_common_hor_list_floor);
		btn_update_elevator = hasViews.internalFindViewById(R.id.btn_update_elevator);
		ctb_common_hor_list_title = hasViews.internalFindViewById(R.id.ctb_common_hor_list_title);
		btn_common_hor_list_delete = hasViews.internalFindViewById(R.id.btn_common_hor_list_delete);
		gc_ll_sor_search = hasViews.internalFindViewById(R.id.gc_ll_sor_search);
		spinner_map_scene = hasViews.internalFindViewById(R.id.spinner_map_scene);
		btn_map_beautify = hasViews.internalFindViewById(R.id.btn_map_beautify);
		View view_btn_common_hor_list_select = hasViews.internalFindViewById(R.id.btn_common_hor_list_select);
		View view_btn_common_hor_list_action_edit = hasViews.internalFindViewById(R.id.btn_common_hor_list_action_edit);
		View view_btn_common_hor_list_rename = hasViews.internalFindViewById(R.id.btn_common_hor_list_rename);
		View view_gc_aim_task_more_sort = hasViews.internalFindViewById(R.id.gc_aim_task_more_sort);
		View view_gc_aiv_searcher = hasViews.internalFindViewById(R.id.gc_aiv_searcher);
		View view_btn_common_hor_list_edit = hasViews.internalFindViewById(R.id.btn_common_hor_list_edit);
		View view_btn_common_hor_list_copy = hasViews.internalFindViewById(R.id.btn_common_hor_list_copy);
		View view_btn_common_hor_list_map_separate = hasViews.internalFindViewById(R.id.btn_common_hor_list_map_separate);
		View view_btn_common_hor_list_path_freeze = hasViews.internalFindViewById(R.id.btn_common_hor_list_path_freeze);
		// click listeners route through the click aspect before calling doClick
		if (view_btn_common_hor_list_select != null) {
			// Each listener keeps this activity and reaches the same doClick with the clicked
			// view, so doClick receives clicks from all thirteen buttons.
			view_btn_common_hor_list_select.setOnClickListener(new ListSelectClickListener(this));
		}
		if (view_btn_common_hor_list_action_edit != null) {
			view_btn_common_hor_list_action_edit.setOnClickListener(new ListActionEditClickListener(this));
		}
		if (btn_common_hor_list_delete != null) {
			btn_common_hor_list_delete.setOnClickListener(new ListDeleteClickListener(this));
		}
		if (view_btn_common_hor_list_rename != null) {
			view_btn_common_hor_list_rename.setOnClickListener(new ListRenameClickListener(this));
		}
		if (view_gc_aim_task_more_sort != null) {
			view_gc_aim_task_more_sort.setOnClickListener(new SortMenuClickListener(this));
		}
		if (view_gc_aiv_searcher != null) {
			view_gc_aiv_searcher.setOnClickListener(new MapSearchClickListener(this));
		}
		if (btn_common_hor_list_floor != null) {
			btn_common_hor_list_floor.setOnClickListener(new FloorSettingClickListener(this));
		}
		if (btn_update_elevator != null) {
			btn_update_elevator.setOnClickListener(new UpdateElevatorClickListener(this));
		}
		if (btn_map_beautify != null) {
			btn_map_beautify.setOnClickListener(new BeautifyMapClickListener(this));
		}
		if (view_btn_common_hor_list_edit != null) {
			view_btn_common_hor_list_edit.setOnClickListener(new ListEditClickListener(this));
		}
		if (view_btn_common_hor_list_copy != null) {
			view_btn_common_hor_list_copy.setOnClickListener(new ListCopyClickListener(this));
		}
		if (view_btn_common_hor_list_map_separate != null) {
			view_btn_common_hor_list_map_separate.setOnClickListener(new MapSeparateClickListener(this));
		}
		if (view_btn_common_hor_list_path_freeze != null) {
			view_btn_common_hor_list_path_freeze.setOnClickListener(new PathFreezeClickListener(this));
		}
		// Called last, after every field is assigned and every listener attached, so initViews
		// sees the bound views. It runs again on any later setContentView.
		initViews();
	}

	private void injectExtras_() {
		// A null extras bundle leaves mapName, classZ and extra unchanged.
		Bundle extras_ = getIntent().getExtras();
		if (extras_ != null) {
			// Each field is overwritten only when its key is present; a missing key keeps whatever
			// value the field already held.
			if (extras_.containsKey(MAP_NAME_EXTRA)) {
				mapName = extras_.getString(MAP_NAME_EXTRA);
			}
			if (extras_.containsKey(CLASS_Z_EXTRA)) {
				// getSerializable returns a Serializable. These casts throw a ClassCastException
				// if the stored value has another type, but the HashMap's key and value types are
				// not checked.
				classZ = ((Class<CommonHorListPresenter> ) extras_.getSerializable(CLASS_Z_EXTRA));
			}
			if (extras_.containsKey(EXTRA)) {
				extra = ((HashMap<String, String> ) extras_.getSerializable(EXTRA));
			}
		}
	}

	@Override
	public void setIntent(Intent newIntent) {
		// Re-reads extras so the fields follow the new intent; keys absent from it leave the
		// earlier values in place.
		super.setIntent(newIntent);
		injectExtras_();
	}

	/**
	 * Builder returned by the static intent methods; extras set through it go into the intent that
	 * start or startForResult launches.
	 */
	public static class IntentBuilder_
			extends ActivityIntentBuilder<CommonHorListActivity_.IntentBuilder_> {

		/**
		 * At most one of these is set, depending on the constructor used; both stay null for the
		 * Context constructor.
		 */
		private Fragment fragment_;
		private androidx.fragment.app.Fragment fragmentSupport_;

		public IntentBuilder_(Context context) {
			super(context, CommonHorListActivity_.class);
		}

		public IntentBuilder_(Fragment fragment) {
			// Uses the fragment's host activity as the context, and keeps the fragment so
			// startForResult goes through it.
			super(fragment.getActivity(), CommonHorListActivity_.class);
			fragment_ = fragment;
		}

		public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
			super(fragment.getActivity(), CommonHorListActivity_.class);
			fragmentSupport_ = fragment;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// Launch order is support fragment, then platform fragment, then an Activity context,
			// so the result returns to whichever object started it. A plain Context cannot receive
			// results, so it falls back to startActivity and the request code is not used.
			if (fragmentSupport_!=null) {
				fragmentSupport_.startActivityForResult(intent, requestCode);
			} else {
				if (fragment_!=null) {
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

		public CommonHorListActivity_.IntentBuilder_ mapName(String mapName) {
			// The literal must equal MAP_NAME_EXTRA, and likewise "classZ" and "extra" below,
			// because injectExtras_ reads them back by those constants.
			return super.extra("mapName", mapName);
		}

		public CommonHorListActivity_.IntentBuilder_ classZ(Class<CommonHorListPresenter> classZ) {
			return super.extra("classZ", classZ);
		}

		public CommonHorListActivity_.IntentBuilder_ extra(HashMap<String, String> extra) {
			return super.extra("extra", extra);
		}

	}

}
