/*
 * Builds and runs the robot initialisation screen on top of RobotInitActivity. It reads two intent
 * extras into the parent's fields, binds the parent's view fields once the activity_robot_init
 * layout is set, and attaches four click listeners that all forward to doClick. An
 * OnViewChangedNotifier drives the view binding: onCreate registers this activity with it, and
 * every setContentView call fires it, which runs onViewChanged. The nested IntentBuilder_ lets
 * callers fill the same two extras and start the screen from a Context or from either kind of
 * Fragment.
 */
package com.gs.gscontroler.initandnavigate.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.gs.gscontroler.R;
import com.gs.gscontroler.view.CommonTitleBar;
import com.gs.gscontroler.view.DrawDownView;
import com.gs.gscontroler.view.Fab;
import com.gs.gscontroler.view.GsImageView;
import com.gs.gscontroler.view.GsTextView;
import com.gs.gscontroler.view.RockerView;
import com.gs.gscontroler.view.SuspensionWindowView;

import java.util.HashMap;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RobotInitActivity_ extends RobotInitActivity implements HasViews, OnViewChangedListener {

	/**
	 * These keys are the same strings that injectExtras_ reads back, so builder extras and
	 * injected fields stay paired; changing only one side silently drops the value.
	 */
	public static final String EXTRA = "extra";
	public static final String TO_ACTIVITY_NAME_EXTRA = "TO_ACTIVITY_NAME";
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The static current notifier is swapped to this instance's own notifier, so init_
		// registers the activity there; the previous notifier is restored after super.onCreate so
		// it is left as it was.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// The layout is set only after super.onCreate, so the bound view fields are still null
		// while the parent's onCreate runs; setting it here is what triggers onViewChanged.
		setContentView(R.layout.activity_robot_init);
	}

	/**
	 * The cast is unchecked: a view whose class doesn't match the field type fails with
	 * ClassCastException at the assignment in onViewChanged, not here.
	 */
	@Override
	public <T extends View> T internalFindViewById(int id) {
		return ((T) (findViewById(id)));
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		injectExtras_();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Each setContentView overload notifies after the content is in place, so calling any of
		// them again rebinds every view field and reattaches the listeners.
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

	public static RobotInitActivity_.IntentBuilder_ intent(Context context) {
		return new RobotInitActivity_.IntentBuilder_(context);
	}

	public static RobotInitActivity_.IntentBuilder_ intent(Fragment fragment) {
		return new RobotInitActivity_.IntentBuilder_(fragment);
	}

	public static RobotInitActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
		return new RobotInitActivity_.IntentBuilder_(supportFragment);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		ddv_robotinit_view = ((DrawDownView) hasViews.internalFindViewById(R.id.ddv_robotinit_view));
		iv_robotinit_location = ((ImageView) hasViews.internalFindViewById(R.id.iv_robotinit_location));
		iv_robotinit_close = ((ImageView) hasViews.internalFindViewById(R.id.iv_robotinit_close));
		rl_robotinit_list = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_robotinit_list));
		rl_robotinit_upview = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_robotinit_upview));
		rl_robotinit_edit = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_robotinit_edit));
		rl_robotinit_tips = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_robotinit_tips));
		tv_robotinit_edit = ((GsTextView) hasViews.internalFindViewById(R.id.tv_robotinit_edit));
		rcv_robotinit_list = ((RecyclerView) hasViews.internalFindViewById(R.id.rcv_robotinit_list));
		rcv_robotinit_list_2 = ((RecyclerView) hasViews.internalFindViewById(R.id.rcv_robotinit_list_2));
		rcv_robotinit_control = ((RockerView) hasViews.internalFindViewById(R.id.rcv_robotinit_control));
		fab_robotinit_cancelinit = ((FloatingActionButton) hasViews.internalFindViewById(R.id.fab_robotinit_cancelinit));
		tv_robotinit_initbtn = ((GsTextView) hasViews.internalFindViewById(R.id.tv_robotinit_initbtn));
		fab_robotinit_jump = ((Fab) hasViews.internalFindViewById(R.id.fab_robotinit_jump));
		cv_robotinit_jump_sheet = ((CardView) hasViews.internalFindViewById(R.id.cv_robotinit_jump_sheet));
		swv_robotinit_tips = ((SuspensionWindowView) hasViews.internalFindViewById(R.id.swv_robotinit_tips));
		iv_robotinit_map = ((GsImageView) hasViews.internalFindViewById(R.id.iv_robotinit_map));
		dl_robotinit_slide = ((DrawerLayout) hasViews.internalFindViewById(R.id.dl_robotinit_slide));
		ctb_title = ((CommonTitleBar) hasViews.internalFindViewById(R.id.ctb_title));
		sw_robotinit_oneframe = ((Switch) hasViews.internalFindViewById(R.id.sw_robotinit_oneframe));
		// A layout without one of these ids leaves that field null, and that view simply gets no
		// listener instead of throwing.
		if (tv_robotinit_edit != null) {
			tv_robotinit_edit.setOnClickListener(new RobotInitActivity_EditClickListener(this));
		}
		if (tv_robotinit_initbtn != null) {
			tv_robotinit_initbtn.setOnClickListener(new RobotInitActivity_InitClickListener(this));
		}
		if (iv_robotinit_close != null) {
			iv_robotinit_close.setOnClickListener(new RobotInitActivity_CloseClickListener(this));
		}
		if (fab_robotinit_cancelinit != null) {
			fab_robotinit_cancelinit.setOnClickListener(new RobotInitActivity_CancelClickListener(this));
		}
		// initViews runs last, after every field above is assigned and the listeners are attached.
		initViews();
	}

	/**
	 * A missing extras bundle or a missing key leaves the field at its current value; a key that
	 * is present with a null value sets the field to null.
	 */
	private void injectExtras_() {
		Bundle extras_ = getIntent().getExtras();
		if (extras_!= null) {
			if (extras_.containsKey("TO_ACTIVITY_NAME")) {
				toActivityName = extras_.getString("TO_ACTIVITY_NAME");
			}
			if (extras_.containsKey("extra")) {
				// A Serializable of any other type stored under this key throws ClassCastException
				// here.
				extra = ((HashMap<String,String> ) extras_.getSerializable("extra"));
			}
		}
	}

	@Override
	public void setIntent(Intent intent) {
		super.setIntent(intent);
		// Re-reading the extras keeps toActivityName and extra in step with the new intent, though
		// a key absent from it keeps the earlier value.
		injectExtras_();
	}

	/**
	 * Fluent builder that targets RobotInitActivity_; the constructor used decides which fragment
	 * field, if either, is set, and that decides how startForResult launches.
	 */
	public static class IntentBuilder_
		extends ActivityIntentBuilder<RobotInitActivity_.IntentBuilder_>
	{

		private Fragment fragment_;
		private androidx.fragment.app.Fragment fragmentSupport_;

		public IntentBuilder_(Context context) {
			super(context, RobotInitActivity_.class);
		}

		public IntentBuilder_(Fragment fragment) {
			super(fragment.getActivity(), RobotInitActivity_.class);
			fragment_ = fragment;
		}

		public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
			super(fragment.getActivity(), RobotInitActivity_.class);
			fragmentSupport_ = fragment;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// Launch order: support fragment first, then framework fragment, then an Activity
			// context; only the framework fragment and Activity paths pass lastOptions.
			if (fragmentSupport_!= null) {
				fragmentSupport_.startActivityForResult(intent, requestCode);
			} else {
				if (fragment_!= null) {
					fragment_.startActivityForResult(intent, requestCode, lastOptions);
				} else {
					if (context instanceof Activity) {
						ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
					} else {
						// A non-Activity context starts the screen without a request code, so no
						// result comes back for requestCode.
						context.startActivity(intent, lastOptions);
					}
				}
			}
			return new PostActivityStarter(context);
		}

		/**
		 * Pass value to Activity field toActivityName
		 * 
		 * @see com.gs.gscontroler.initandnavigate.activity.RobotInitActivity#toActivityName
		 * @param toActivityName The extra to pass
		 */
		public RobotInitActivity_.IntentBuilder_ toActivityName(String toActivityName) {
			return super.extra(TO_ACTIVITY_NAME_EXTRA, toActivityName);
		}

		/**
		 * Pass value to Activity field extra
		 * 
		 * @see com.gs.gscontroler.initandnavigate.activity.RobotInitActivity#extra
		 * @param extra The extra to pass
		 */
		public RobotInitActivity_.IntentBuilder_ extra(HashMap<String,String> extra) {
			return super.extra(EXTRA, extra);
		}

	}

}
