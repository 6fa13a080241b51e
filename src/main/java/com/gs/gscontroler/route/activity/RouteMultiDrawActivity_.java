/*
 * Extends RouteMultiDrawActivity with view binding, click wiring and intent-extra injection.
 * onCreate registers this activity as a view-change listener and copies the routeMultiBean and
 * mapName extras before the parent's onCreate runs. Each setContentView overload then notifies,
 * and onViewChanged looks up the views, attaches one click listener per action view and finally
 * calls initViews. The nested IntentBuilder_ fills the launch intent under the same extra keys and
 * starts the activity from a context, a framework fragment or a support fragment.
 */
package com.gs.gscontroler.route.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.gs.gscontroler.R;
import com.gs.gscontroler.bean.RouteMultiBean;
import com.gs.gscontroler.view.CommonTitleBar;
import com.gs.gscontroler.view.GsImageView;
import com.gs.gscontroler.view.GsTextView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RouteMultiDrawActivity_
        extends RouteMultiDrawActivity
        implements HasViews, OnViewChangedListener {

    /**
     * injectExtras_ and the IntentBuilder_ setters spell these keys as literal strings, so
     * renaming a key means changing the constant, the reader and the setter together.
     */
    public static final String MAP_NAME_EXTRA = "mapName";
    public static final String ROUTE_MULTI_BEAN_EXTRA = "routeMultiBean";
    /**
     * Owned by this instance; it holds the registration made in init_ and is fired by every
     * setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one, so registrations made during init_ and
        // the parent's onCreate land on it; the previous notifier is put back right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Extras are injected before this call, so the parent's onCreate can already read
        // routeMultiBean and mapName.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the old notifier is restored, but setContentView fires the field notifier
        // directly, so onViewChanged still runs for this layout.
        setContentView(R.layout.activity_routemulti);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // findViewById returns null for an id missing from the current content view, which is why
        // onViewChanged null-checks the clickable views.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Goes to whichever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notify only after the parent has set the content, so the lookups in onViewChanged find
        // the new view hierarchy.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        // Same order as the layout-id overload: set content, then notify.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Same order as the layout-id overload: set content, then notify.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for launching this activity: chain routeMultiBean and mapName on the returned
     * builder, then start it.
     */
    public static RouteMultiDrawActivity_.IntentBuilder_ intent(Context context) {
        return new RouteMultiDrawActivity_.IntentBuilder_(context);
    }

    /**
     * Keeps the framework fragment so that startForResult sends the result back to that fragment.
     */
    public static RouteMultiDrawActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new RouteMultiDrawActivity_.IntentBuilder_(fragment);
    }

    /**
     * Keeps the support fragment, which startForResult tries before any other start path.
     */
    public static RouteMultiDrawActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new RouteMultiDrawActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These fields belong to the parent class; each stays null when the current layout lacks
        // its id.
        iv_routemulti_map = (GsImageView)hasViews.internalFindViewById(R.id.iv_routemulti_map);
        iv_routemulti_location = (ImageView)hasViews.internalFindViewById(R.id.iv_routemulti_location);
        tv_routemulti_connect = (GsTextView)hasViews.internalFindViewById(R.id.tv_routemulti_connect);
        ll_routemulti_draw_feature = (LinearLayout)hasViews.internalFindViewById(R.id.ll_routemulti_draw_feature);
        ll_routemulti_edit_point = (LinearLayout)hasViews.internalFindViewById(R.id.ll_routemulti_edit_point);
        ll_routemulti_line_point = (LinearLayout)hasViews.internalFindViewById(R.id.ll_routemulti_line_point);
        ll_routemulti_tgraph_edit = (LinearLayout)hasViews.internalFindViewById(R.id.ll_routemulti_tgraph_edit);
        tv_routemulti_tips = (GsTextView)hasViews.internalFindViewById(R.id.tv_routemulti_tips);
        tv_title_right = (GsTextView)hasViews.internalFindViewById(R.id.tv_title_right);
        rv_routemulti_list = (RecyclerView)hasViews.internalFindViewById(R.id.rv_routemulti_list);
        dl_routemulti_all = (DrawerLayout)hasViews.internalFindViewById(R.id.dl_routemulti_all);
        ctb_title = (CommonTitleBar)hasViews.internalFindViewById(R.id.ctb_title);
        // Views that only need a click listener are kept in locals, not fields.
        View view_fab_routemulti_addpoint = hasViews.internalFindViewById(R.id.fab_routemulti_addpoint);
        View view_fab_routemulti_removepoint = hasViews.internalFindViewById(R.id.fab_routemulti_removepoint);
        View view_fab_routemulti_startnew = hasViews.internalFindViewById(R.id.fab_routemulti_startnew);
        View view_fab_routemulti_cancel_pointedit = hasViews.internalFindViewById(R.id.fab_routemulti_cancel_pointedit);
        View view_fab_routemulti_cancel_lineedit = hasViews.internalFindViewById(R.id.fab_routemulti_cancel_lineedit);
        View view_fab_routemulti_save_changepoint = hasViews.internalFindViewById(R.id.fab_routemulti_save_changepoint);
        View view_fab_routemulti_save_changeline = hasViews.internalFindViewById(R.id.fab_routemulti_save_changeline);
        View view_fab_routemulti_delete_point = hasViews.internalFindViewById(R.id.fab_routemulti_delete_point);
        View view_fab_routemulti_delete_line = hasViews.internalFindViewById(R.id.fab_routemulti_delete_line);
        View view_tv_routemulti_tgraph_add = hasViews.internalFindViewById(R.id.tv_routemulti_tgraph_add);
        View view_tv_routemulti_tgraph_clear = hasViews.internalFindViewById(R.id.tv_routemulti_tgraph_clear);
        View view_fab_routemulti_finish = hasViews.internalFindViewById(R.id.fab_routemulti_finish);
        View view_tv_routemulti_addnewpath = hasViews.internalFindViewById(R.id.tv_routemulti_addnewpath);
        View view_fab_routemulti_change_path = hasViews.internalFindViewById(R.id.fab_routemulti_change_path);
        // A listener is attached only when its view exists, so a layout without one of these ids
        // skips that action instead of throwing.
        if (view_fab_routemulti_addpoint != null) {
            view_fab_routemulti_addpoint.setOnClickListener(new MultiDrawAddPointClickListener(this));
        }
        if (view_fab_routemulti_removepoint != null) {
            view_fab_routemulti_removepoint.setOnClickListener(new MultiDrawRemovePointClickListener(this));
        }
        if (view_fab_routemulti_startnew != null) {
            view_fab_routemulti_startnew.setOnClickListener(new MultiDrawStartNewClickListener(this));
        }
        // tv_routemulti_connect is a field, so this check uses the value assigned just above.
        if (tv_routemulti_connect != null) {
            tv_routemulti_connect.setOnClickListener(new MultiDrawConnectClickListener(this));
        }
        if (view_fab_routemulti_cancel_pointedit != null) {
            view_fab_routemulti_cancel_pointedit.setOnClickListener(new MultiDrawCancelPointEditClickListener(this));
        }
        if (view_fab_routemulti_cancel_lineedit != null) {
            view_fab_routemulti_cancel_lineedit.setOnClickListener(new MultiDrawCancelLineEditClickListener(this));
        }
        if (view_fab_routemulti_save_changepoint != null) {
            view_fab_routemulti_save_changepoint.setOnClickListener(new MultiDrawSavePointClickListener(this));
        }
        if (view_fab_routemulti_save_changeline != null) {
            view_fab_routemulti_save_changeline.setOnClickListener(new MultiDrawSaveLineClickListener(this));
        }
        if (view_fab_routemulti_delete_point != null) {
            view_fab_routemulti_delete_point.setOnClickListener(new MultiDrawDeletePointClickListener(this));
        }
        if (view_fab_routemulti_delete_line != null) {
            view_fab_routemulti_delete_line.setOnClickListener(new MultiDrawDeleteLineClickListener(this));
        }
        if (view_tv_routemulti_tgraph_add != null) {
            view_tv_routemulti_tgraph_add.setOnClickListener(new MultiDrawTGraphAddClickListener(this));
        }
        if (view_tv_routemulti_tgraph_clear != null) {
            view_tv_routemulti_tgraph_clear.setOnClickListener(new MultiDrawTGraphClearClickListener(this));
        }
        if (view_fab_routemulti_finish != null) {
            view_fab_routemulti_finish.setOnClickListener(new MultiDrawFinishClickListener(this));
        }
        if (view_tv_routemulti_addnewpath != null) {
            view_tv_routemulti_addnewpath.setOnClickListener(new MultiDrawAddNewPathClickListener(this));
        }
        if (view_fab_routemulti_change_path != null) {
            view_fab_routemulti_change_path.setOnClickListener(new MultiDrawChangePathClickListener(this));
        }
        // Runs last, after every field is bound and every listener is attached, so initViews can
        // use them.
        initViews();
    }

    private void injectExtras_() {
        // Reads the current intent; called from init_ during onCreate and again from setIntent.
        Bundle extras_ = getIntent().getExtras();
        // With no extras bundle both fields keep their current values.
        if (extras_!= null) {
            // Each key is checked first, so a missing key leaves the field as it was rather than
            // setting it to null.
            if (extras_.containsKey("routeMultiBean")) {
                routeMultiBean = extras_.getParcelable("routeMultiBean");
            }
            if (extras_.containsKey("mapName")) {
                mapName = extras_.getString("mapName");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-injects after the intent is replaced, so routeMultiBean and mapName follow the new
        // intent's extras when present; absent keys keep the old values.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Fills the launch intent through typed extra setters; the constructor chosen decides which
     * start path startForResult takes.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<RouteMultiDrawActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RouteMultiDrawActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context, and keeps the fragment so
            // startForResult can route the result to it.
            super(fragment.getActivity(), RouteMultiDrawActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), RouteMultiDrawActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Checked in order: support fragment, framework fragment, Activity context, then any
            // other context.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // Example: a builder made from an application Context falls through to the
                    // last branch and starts with no result, so requestCode is dropped.
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Wraps the same context for calls made after the start.
            return new PostActivityStarter(context);
        }

        public RouteMultiDrawActivity_.IntentBuilder_ routeMultiBean(RouteMultiBean routeMultiBean) {
            // Same key that injectExtras_ reads back with getParcelable.
            return super.extra("routeMultiBean", routeMultiBean);
        }

        public RouteMultiDrawActivity_.IntentBuilder_ mapName(String mapName) {
            // Same key that injectExtras_ reads back with getString.
            return super.extra("mapName", mapName);
        }

    }

}
