/*
 * Subclass of CombinePathCreateActivity that fills in its view fields and intent extras, and can
 * be launched through a fluent intent builder. onCreate installs a private OnViewChangedNotifier,
 * registers itself and copies the extras, runs the superclass onCreate, restores the previous
 * notifier and then sets the layout. Every setContentView overload fires that notifier, which
 * calls onViewChanged to look up the views, attach one click listener per control and finally call
 * initViews. IntentBuilder_ writes the same two extra keys that injectExtras_ reads.
 */
package com.gs.gscontroler.taskexecute.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.gs.gscontroler.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CombinePathCreateActivity_
        extends CombinePathCreateActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * Key shared by IntentBuilder_.mapName and injectExtras_; a value the builder writes under it
     * ends up in the mapName field, so both sides must keep the same string.
     */
    public final static String MAP_NAME_EXTRA = "mapName";
    /**
     * Key shared by IntentBuilder_.executeQueueSave and injectExtras_; changing it on only one
     * side would break that hand-off.
     */
    public final static String EXECUTE_QUEUE_SAVE_EXTRA = "executeQueueSave";
    /**
     * Per-instance notifier fired by every setContentView overload; it reaches this activity only
     * because init_ registers while this notifier is the installed one.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap comes first because registerOnViewChangedListener in init_ registers with
        // whichever notifier is currently installed; without it, this activity would register
        // elsewhere and onViewChanged would never run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are copied before super.onCreate, so mapName and executeQueueSave are already set
        // when the superclass onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting the previous notifier back keeps registrations made after this point from
        // landing on this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, which binds the view fields and ends in
        // initViews; the view fields are therefore bound only from this point on.
        setContentView(R.layout.activity_combine_path_create);
    }

    /**
     * onViewChanged uses this for every lookup; an id missing from the current layout yields null,
     * which the null checks there absorb.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Must run while onCreate has this activity's notifier installed, and before
        // setContentView, or the notification goes to nobody.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Each overload notifies after the content is set, so onViewChanged runs again on every
     * content change, rebinding the view fields, creating fresh listeners and calling initViews
     * again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * The Context form launches from any context, while the two fragment forms let startForResult
     * send the result back to that fragment.
     */
    public static CombinePathCreateActivity_.IntentBuilder_ intent(Context context) {
        return new CombinePathCreateActivity_.IntentBuilder_(context);
    }

    public static CombinePathCreateActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new CombinePathCreateActivity_.IntentBuilder_(fragment);
    }

    public static CombinePathCreateActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new CombinePathCreateActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Assigns the superclass view fields from the layout, then attaches listeners. A listener is
     * set only when its view was found, so an id absent from the layout leaves that control
     * without a listener instead of throwing. Five views are read into locals because they are
     * needed only for this wiring.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        ctb_title = hasViews.internalFindViewById(R.id.ctb_title);
        dl_combine_path_create_main = hasViews.internalFindViewById(R.id.dl_combine_path_create_main);
        iv_combine_path_create_map = hasViews.internalFindViewById(R.id.iv_combine_path_create_map);
        ll_combine_path_create_select = hasViews.internalFindViewById(R.id.ll_combine_path_create_select);
        ll_combine_path_create_edit = hasViews.internalFindViewById(R.id.ll_combine_path_create_edit);
        rv_layout_combine_path_create_addlist = hasViews.internalFindViewById(R.id.rv_layout_combine_path_create_addlist);
        rl_no_data = hasViews.internalFindViewById(R.id.rl_no_data);
        iv_combine_path_edit_location = hasViews.internalFindViewById(R.id.iv_combine_path_edit_location);
        tv_combine_path_edit_connect = hasViews.internalFindViewById(R.id.tv_combine_path_edit_connect);
        fab_combine_path_create_save = hasViews.internalFindViewById(R.id.fab_combine_path_create_save);
        tv_combine_path_are = hasViews.internalFindViewById(R.id.tv_combine_path_are);
        fab_combine_path_create_list = hasViews.internalFindViewById(R.id.fab_combine_path_create_list);
        btn_add_sub_task = hasViews.internalFindViewById(R.id.btn_add_sub_task);
        btn_add_sub_task1 = hasViews.internalFindViewById(R.id.btn_add_sub_task1);
        gc_global_clean_model_setting_btn = hasViews.internalFindViewById(R.id.gc_global_clean_model_setting_btn);
        fab_combine_path_create_add_point = hasViews.internalFindViewById(R.id.fab_combine_path_create_add_point);
        fab_combine_path_create_add_path = hasViews.internalFindViewById(R.id.fab_combine_path_create_add_path);
        gc_global_clean_model_btn = hasViews.internalFindViewById(R.id.gc_global_clean_model_btn);
        gc_global_clean_model_sub_btn = hasViews.internalFindViewById(R.id.gc_global_clean_model_sub_btn);
        View view_fab_combine_path_save_all = hasViews.internalFindViewById(R.id.fab_combine_path_save_all);
        View view_fab_combine_path_create_addqueue = hasViews.internalFindViewById(R.id.fab_combine_path_create_addqueue) ;
        View view_fab_combine_path_create_add = hasViews.internalFindViewById(R.id.fab_combine_path_create_add) ;
        View view_fab_combine_path_create_cancel = hasViews.internalFindViewById(R.id.fab_combine_path_create_cancel) ;
        View view_iv_layout_combine_path_create_addqueue = hasViews.internalFindViewById(R.id.iv_layout_combine_path_create_addqueue) ;
        if (view_fab_combine_path_save_all != null) {
            view_fab_combine_path_save_all.setOnClickListener(new SaveAllClickListener(this));
        }
        if (view_fab_combine_path_create_addqueue != null) {
            view_fab_combine_path_create_addqueue.setOnClickListener(new AddQueueClickListener(this));
        }
        if (fab_combine_path_create_add_point != null) {
            fab_combine_path_create_add_point.setOnClickListener(new AddPointClickListener(this));
        }
        if (fab_combine_path_create_add_path != null) {
            fab_combine_path_create_add_path.setOnClickListener(new AddPathClickListener(this));
        }
        if (fab_combine_path_create_list != null) {
            fab_combine_path_create_list.setOnClickListener(new ShowListClickListener(this));
        }
        if (view_fab_combine_path_create_add != null) {
            view_fab_combine_path_create_add.setOnClickListener(new AddClickListener(this));
        }
        if (fab_combine_path_create_save != null) {
            fab_combine_path_create_save.setOnClickListener(new SavePathClickListener(this));
        }
        if (view_fab_combine_path_create_cancel != null) {
            view_fab_combine_path_create_cancel.setOnClickListener(new CancelClickListener(this));
        }
        if (view_iv_layout_combine_path_create_addqueue != null) {
            view_iv_layout_combine_path_create_addqueue.setOnClickListener(new NoDataAddQueueClickListener(this));
        }
        if (tv_combine_path_edit_connect != null) {
            tv_combine_path_edit_connect.setOnClickListener(new ConnectClickListener(this));
        }
        if (gc_global_clean_model_setting_btn != null) {
            gc_global_clean_model_setting_btn.setOnClickListener(new CleanModelSettingClickListener(this));
        }
        if (gc_global_clean_model_btn != null) {
            gc_global_clean_model_btn.setOnClickListener(new CleanModelClickListener(this));
        }
        if (gc_global_clean_model_sub_btn != null) {
            gc_global_clean_model_sub_btn.setOnClickListener(new CleanModelSubClickListener(this));
        }
        // btn_add_sub_task gets the NoData listener and btn_add_sub_task1 the plain AddSubTask
        // one; each listener routes its click through GsAspectX.onClickHook toward doClick.
        if (btn_add_sub_task != null) {
            btn_add_sub_task.setOnClickListener(new NoDataAddSubTaskClickListener(this));
        }
        if (btn_add_sub_task1 != null) {
            btn_add_sub_task1.setOnClickListener(new AddSubTaskClickListener(this));
        }
        // Runs last, after every view field and listener is in place.
        initViews();
    }

    private void injectExtras_() {
        // With no extras bundle, both fields stay as they were. A present key overwrites its
        // field, even with null, and an absent key keeps the old value; for example, an intent
        // carrying only mapName leaves executeQueueSave unchanged.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(MAP_NAME_EXTRA)) {
                mapName = extras_.getString(MAP_NAME_EXTRA);
            }
            if (extras_.containsKey(EXECUTE_QUEUE_SAVE_EXTRA)) {
                executeQueueSave = extras_.getString(EXECUTE_QUEUE_SAVE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras so the fields follow the new intent; keys the new intent lacks keep
        // their earlier values.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Fluent launcher. The extra setters store the keys that injectExtras_ reads, and
     * startForResult chooses how to start the activity based on what the builder was built from.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<CombinePathCreateActivity_.IntentBuilder_>
    {

        /**
         * At most one of these is set, by the matching fragment constructor; both stay null when
         * the builder is built from a Context.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CombinePathCreateActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's activity becomes the builder's context, so a fragment that is not
            // attached yields a null context here.
            super(fragment.getActivity(), CombinePathCreateActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), CombinePathCreateActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Order of preference: support fragment, then platform fragment, then an Activity context.
         * Otherwise a plain startActivity is used, which takes no request code, so no result comes
         * back; for example, a builder made from an application context reaches that last branch.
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
         * Example: intent(context).mapName("A") stores "A" under "mapName", and injectExtras_
         * copies it into mapName when the launched activity is created.
         */
        public CombinePathCreateActivity_.IntentBuilder_ mapName(String mapName) {
            return super.extra(MAP_NAME_EXTRA, mapName);
        }

        public CombinePathCreateActivity_.IntentBuilder_ executeQueueSave(String executeQueueSave) {
            return super.extra(EXECUTE_QUEUE_SAVE_EXTRA, executeQueueSave);
        }

    }

}
