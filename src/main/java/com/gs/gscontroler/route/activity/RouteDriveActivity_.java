/*
 * Extends RouteDriveActivity to read its launch extras, bind its views and click listeners, and
 * offer a chained builder for launching it. onCreate installs this activity's notifier, registers
 * the activity as its listener and reads the extras before super.onCreate runs, then restores the
 * previous notifier and sets the layout. Every setContentView overload then fires onViewChanged,
 * which looks up the views, attaches listeners that all forward to doClick, and calls initViews
 * last. Extras are read again whenever setIntent replaces the intent, and IntentBuilder_ chooses
 * whether a support fragment, a platform fragment or a context starts the activity.
 */
package com.gs.gscontroler.route.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.gs.gscontroler.R;
import com.gs.gscontroler.view.CommonTitleBar;
import com.gs.gscontroler.view.GsImageView;
import com.gs.gscontroler.view.GsTextView;
import com.gs.gscontroler.view.RockerView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RouteDriveActivity_ extends RouteDriveActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * The builder writes and injectExtras_ reads under these keys, so a key changed in only one
     * place leaves the matching field unset.
     */
    public final static String MAP_NAME_EXTRA = "mapName";
    public final static String TYPE_EXTRA = "type";
    public final static String IS_STAINS_EXTRA = "isStains";
    /**
     * Notifier owned by this instance; any listener registered while it is installed is called
     * each time the content view is replaced.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier hands back the notifier that was current, so the registration in init_
        // lands on this activity's notifier and the outer one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so mapName, type and isStains already hold their extras when
        // the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Comes after the notifier is restored, but the setContentView overrides notify
        // onViewChangedNotifier_ directly, so onViewChanged still fires here and binds the views.
        setContentView(R.layout.activity_routedrive);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: if the view has another type than the caller expects,
        // ClassCastException is thrown where the result is assigned, not here.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // super runs first so the new view tree exists before onViewChanged looks up views; a
        // second setContentView call binds every field and listener again.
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
     * The three factories differ only in which constructor they use, and that decides how
     * startForResult launches the activity.
     */
    public static RouteDriveActivity_.IntentBuilder_ intent(Context context) {
        return new RouteDriveActivity_.IntentBuilder_(context);
    }

    public static RouteDriveActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new RouteDriveActivity_.IntentBuilder_(fragment);
    }

    public static RouteDriveActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new RouteDriveActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        iv_routedrive_map = (GsImageView) hasViews.internalFindViewById(R.id.iv_routedrive_map);
        fab_routedrive_cancel = (FloatingActionButton) hasViews.internalFindViewById(R.id.fab_routedrive_cancel);
        fab_routedrive_save = (FloatingActionButton) hasViews.internalFindViewById(R.id.fab_routedrive_save);
        fab_routedrive_start = (FloatingActionButton) hasViews.internalFindViewById(R.id.fab_routedrive_start);
        fab_routedrive_addaction = (FloatingActionButton) hasViews.internalFindViewById(R.id.fab_routedrive_addaction);
        rcv_routedrive_control = (RockerView) hasViews.internalFindViewById(R.id.rcv_routedrive_control);
        tv_path_drive_add = (GsTextView) hasViews.internalFindViewById(R.id.tv_path_drive_add);
        rv_path_drive_list = (RecyclerView) hasViews.internalFindViewById(R.id.rv_path_drive_list);
        dl_path_drive_drawer = (DrawerLayout) hasViews.internalFindViewById(R.id.dl_path_drive_drawer);
        ctb_title = (CommonTitleBar) hasViews.internalFindViewById(R.id.ctb_title);
        tv_routedrive_go = (GsTextView) hasViews.internalFindViewById(R.id.tv_routedrive_go);
        // No cast on these two, so the result type is inferred from the field declarations in
        // RouteDriveActivity.
        rl_bigcontrol_fragment = hasViews.internalFindViewById(R.id.rl_bigcontrol_fragment);
        fab_routedrive_control = hasViews.internalFindViewById(R.id.fab_routedrive_control);
        {
            // Every listener class forwards to the same doClick(view), so doClick tells the
            // buttons apart only by the view it receives.
            View view = fab_routedrive_cancel;
            if (view!= null) {
                view.setOnClickListener(new RouteDriveCancelClickListener(this));
            }
        }
        {
            View view = fab_routedrive_save;
            if (view!= null) {
                view.setOnClickListener(new RouteDriveSaveClickListener(this));
            }
        }
        {
            View view = fab_routedrive_start;
            if (view!= null) {
                view.setOnClickListener(new RouteDriveStartClickListener(this));
            }
        }
        {
            View view = tv_path_drive_add;
            if (view!= null) {
                view.setOnClickListener(new RouteDriveAddActionPointClickListener(this));
            }
        }
        {
            View view = fab_routedrive_addaction;
            if (view!= null) {
                view.setOnClickListener(new RouteDriveBigControlClickListener(this));
            }
        }
        {
            View view = tv_routedrive_go;
            if (view!= null) {
                view.setOnClickListener(new RouteDriveGoAheadClickListener(this));
            }
        }
        {
            View view = fab_routedrive_control;
            if (view!= null) {
                view.setOnClickListener(new RouteDriveControlPanelClickListener(this));
            }
        }
        // Called only after all fields and listeners are set, so initViews can rely on the lookups
        // above.
        initViews();
    }

    private void injectExtras_() {
        // With no extras bundle, or with a key absent, the field keeps its previous value; a key
        // present with a null string sets mapName or type to null.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(MAP_NAME_EXTRA)) {
                mapName = extras_.getString(MAP_NAME_EXTRA);
            }
            if (extras_.containsKey(TYPE_EXTRA)) {
                type = extras_.getString(TYPE_EXTRA);
            }
            if (extras_.containsKey(IS_STAINS_EXTRA)) {
                isStains = extras_.getBoolean(IS_STAINS_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Extras are read again after super.setIntent, but only keys present in the new intent
        // overwrite fields, so values from the earlier intent survive for absent keys.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Setters return the builder for chaining; the fragment constructors take their context from
     * fragment.getActivity().
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<RouteDriveActivity_.IntentBuilder_>
    {

        /**
         * The constructor used fills at most one of these two fields, and startForResult checks
         * the support fragment first.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RouteDriveActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), RouteDriveActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), RouteDriveActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch path, first match wins: support fragment, then platform fragment, then an
            // Activity context through ActivityCompat, and any other context falls back to
            // startActivity without a request code, so no result comes back.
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

        public RouteDriveActivity_.IntentBuilder_ mapName(String mapName) {
            return super.extra(MAP_NAME_EXTRA, mapName);
        }

        @Override
        public RouteDriveActivity_.IntentBuilder_ type(String type) {
            return super.extra(TYPE_EXTRA, type);
        }

        public RouteDriveActivity_.IntentBuilder_ isStains(boolean isStains) {
            return super.extra(IS_STAINS_EXTRA, isStains);
        }

    }

}
