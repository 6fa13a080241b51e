/*
 * Subclass that wires ExecuteQueueHorListActivity at run time. It reads the mapName, type and
 * classZ extras into the parent's fields, binds views by id, hooks the select button and then
 * calls initViews. onCreate fixes the order: extras are injected before super.onCreate, and views
 * are bound only when setContentView fires the notifier, so initViews always sees the extras. The
 * static intent methods return a builder that writes those same extras and starts this class.
 */
package com.gs.gscontroler.taskexecute.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.gs.gscontroler.R;
import com.gs.gscontroler.taskexecute.presenter.ExecuteQueueHorListPresenter;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExecuteQueueHorListActivity_
        extends ExecuteQueueHorListActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Keys shared by the builder and injectExtras_, so both sides write and read the same extras.
     */
    public static final String CLASS_Z_EXTRA = "classZ";
    public static final String MAP_NAME_EXTRA = "mapName";
    public static final String TYPE_EXTRA = "type";

    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier as the current one, so the listener registered in
        // init_ attaches to it. The previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call triggers notifyViewChanged and so onViewChanged; it must follow init_, which
        // registered the listener.
        setContentView(R.layout.activity_hor_execute_list);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's view type; a wrong type fails only where the result is
        // assigned.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies, so whichever one is used, views are rebound and
        // initViews runs again.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    public static IntentBuilder_ intent(android.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        iv_hor_execute_list_map =
                hasViews.internalFindViewById(R.id.iv_hor_execute_list_map);
        sv_hor_execute_list = hasViews.internalFindViewById(R.id.sv_hor_execute_list);
        tv_hor_execute_list_detail =
                hasViews.internalFindViewById(R.id.tv_hor_execute_list_detail);
        btn_hor_execute_list_select =
                hasViews.internalFindViewById(R.id.btn_hor_execute_list_select);
        ll_hor_execute_list_select =
                hasViews.internalFindViewById(R.id.ll_hor_execute_list_select);
        // The listener is attached only if the layout holds the button; a null button is skipped.
        View btn_hor_execute_list_select = (View) this.btn_hor_execute_list_select;
        if (btn_hor_execute_list_select != null) {
            btn_hor_execute_list_select.setOnClickListener(new SelectClickListener(this));
        }
        // initViews runs only after every field above has been assigned.
        initViews();
    }

    private void injectExtras_() {
        Intent intent = getIntent();
        Bundle extras_ = intent.getExtras();
        // With no extras bundle, or a missing key, the field keeps its current value; for example,
        // classZ stays null and the default presenter is chosen.
        if (extras_ != null) {
            if (extras_.containsKey(MAP_NAME_EXTRA)) {
                mapName = extras_.getString(MAP_NAME_EXTRA);
            }
            if (extras_.containsKey(TYPE_EXTRA)) {
                type = extras_.getString(TYPE_EXTRA);
            }
            if (extras_.containsKey(CLASS_Z_EXTRA)) {
                // Class is Serializable, so the presenter class travels as a serializable extra;
                // the cast is unchecked.
                classZ = (Class<ExecuteQueueHorListPresenter>) extras_
                        .getSerializable(CLASS_Z_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras into the fields; views and the presenter are not rebuilt here.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ExecuteQueueHorListActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ExecuteQueueHorListActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), ExecuteQueueHorListActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starts from a support fragment first, then a platform fragment, then an activity
            // context. Any other context uses startActivity, which takes no request code.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent,
                        requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ mapName(String mapName) {
            return super.extra(MAP_NAME_EXTRA, mapName);
        }

        @Override
        public IntentBuilder_ type(String type) {
            return super.extra(TYPE_EXTRA, type);
        }

        public IntentBuilder_ classZ(Class<ExecuteQueueHorListPresenter> classZ) {
            return super.extra(CLASS_Z_EXTRA, classZ);
        }
    }
}
