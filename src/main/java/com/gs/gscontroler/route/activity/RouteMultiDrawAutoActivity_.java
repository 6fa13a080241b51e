/*
 * Extends RouteMultiDrawAutoActivity with intent-extra injection, view binding and click wiring,
 * plus a builder that starts it. onCreate installs this instance's OnViewChangedNotifier,
 * registers the activity, copies the extras into inherited fields, runs the base onCreate,
 * restores the prior notifier and then sets the layout. Each setContentView override fires the
 * notifier, which calls onViewChanged: that method looks up the views, gives fifteen buttons their
 * own listener classes that all end in doClick, and finally calls initViews. setIntent re-reads
 * the extras, so a replacement intent updates the same fields.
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

import com.gs.gscontroler.bean.RouteMultiBean;
import com.gs.gscontroler.view.CommonTitleBar;
import com.gs.gscontroler.view.GsImageView;
import com.gs.gscontroler.view.GsTextView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RouteMultiDrawAutoActivity_
    extends RouteMultiDrawAutoActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys; injectExtras_ and the IntentBuilder_ setters repeat these strings literally, so
     * a renamed key must change in all three places.
     */
    public final static String ROUTE_MULTI_BEAN_EXTRA = "routeMultiBean";
    public final static String MAP_NAME_EXTRA = "mapName";
    public final static String IS_STAINS_EXTRA = "isStains";
    /**
     * One notifier per activity instance; it is installed globally only during onCreate, and the
     * setContentView overrides fire it directly afterwards.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier hands back whichever notifier was current so it can be reinstated below;
        // while this one is installed, the static registration in init_ lands on it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected before super.onCreate, so the base class can already read
        // routeMultiBean, mapName and isStains there; views are bound only when setContentView
        // fires the notifier.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the earlier notifier back, so this activity's notifier stops being the global
        // target for registrations.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This works after the restore because the override notifies the instance field directly,
        // which triggers onViewChanged.
        setContentView(com.gs.gscontroler.R.layout.activity_routemulti_auto);
    }

    /**
     * Unchecked cast: the caller's T decides the type, so a mismatch with the real view surfaces
     * as ClassCastException where the result is assigned, and a missing id yields null.
     */
    @Override
    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Every setContentView variant notifies after the content is in place, so a second call
     * rebinds all view fields, attaches new listeners and runs initViews again.
     */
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
     * The three factories differ only in which starter startForResult will later use: a Context, a
     * platform Fragment or an AndroidX Fragment.
     */
    public static RouteMultiDrawAutoActivity_.IntentBuilder_ intent(Context context) {
        return new RouteMultiDrawAutoActivity_.IntentBuilder_(context);
    }

    public static RouteMultiDrawAutoActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new RouteMultiDrawAutoActivity_.IntentBuilder_(fragment);
    }

    public static RouteMultiDrawAutoActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new RouteMultiDrawAutoActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These fields are inherited from RouteMultiDrawAutoActivity; an id missing from the
        // current layout leaves its field null, and a view of another type throws
        // ClassCastException here.
        iv_routemulti_map = ((GsImageView) hasViews.internalFindViewById(com.gs.gscontroler.R.id.iv_routemulti_map));
        iv_routemulti_location = ((ImageView) hasViews.internalFindViewById(com.gs.gscontroler.R.id.iv_routemulti_location));
        tv_routemulti_connect = ((GsTextView) hasViews.internalFindViewById(com.gs.gscontroler.R.id.tv_routemulti_connect));
        ll_routemulti_draw_feature = ((LinearLayout) hasViews.internalFindViewById(com.gs.gscontroler.R.id.ll_routemulti_draw_feature));
        ll_routemulti_edit_point = ((LinearLayout) hasViews.internalFindViewById(com.gs.gscontroler.R.id.ll_routemulti_edit_point));
        ll_routemulti_line_point = ((LinearLayout) hasViews.internalFindViewById(com.gs.gscontroler.R.id.ll_routemulti_line_point));
        ll_routemulti_tgraph_edit = ((LinearLayout) hasViews.internalFindViewById(com.gs.gscontroler.R.id.ll_routemulti_tgraph_edit));
        tv_routemulti_tips = ((GsTextView) hasViews.internalFindViewById(com.gs.gscontroler.R.id.tv_routemulti_tips));
        tv_title_right = ((GsTextView) hasViews.internalFindViewById(com.gs.gscontroler.R.id.tv_title_right));
        rv_routemulti_list = ((RecyclerView) hasViews.internalFindViewById(com.gs.gscontroler.R.id.rv_routemulti_list));
        dl_routemulti_all = ((DrawerLayout) hasViews.internalFindViewById(com.gs.gscontroler.R.id.dl_routemulti_all));
        ctb_title = ((CommonTitleBar) hasViews.internalFindViewById(com.gs.gscontroler.R.id.ctb_title));
        // These buttons are needed only to attach listeners, so they stay local instead of
        // becoming fields.
        View view_fab_addpoint = hasViews.internalFindViewById(com.gs.gscontroler.R.id.fab_routemulti_addpoint);
        View view_fab_removepoint = hasViews.internalFindViewById(com.gs.gscontroler.R.id.fab_routemulti_removepoint);
        View view_fab_startnew = hasViews.internalFindViewById(com.gs.gscontroler.R.id.fab_routemulti_startnew);
        View view_fab_cancel_pointedit = hasViews.internalFindViewById(com.gs.gscontroler.R.id.fab_routemulti_cancel_pointedit);
        View view_fab_cancel_lineedit = hasViews.internalFindViewById(com.gs.gscontroler.R.id.fab_routemulti_cancel_lineedit);
        View view_fab_save_changepoint = hasViews.internalFindViewById(com.gs.gscontroler.R.id.fab_routemulti_save_changepoint);
        View view_fab_save_changeline = hasViews.internalFindViewById(com.gs.gscontroler.R.id.fab_routemulti_save_changeline);
        View view_fab_delete_point = hasViews.internalFindViewById(com.gs.gscontroler.R.id.fab_routemulti_delete_point);
        View view_fab_delete_line = hasViews.internalFindViewById(com.gs.gscontroler.R.id.fab_routemulti_delete_line);
        View view_tv_tgraph_add = hasViews.internalFindViewById(com.gs.gscontroler.R.id.tv_routemulti_tgraph_add);
        View view_tv_tgraph_clear = hasViews.internalFindViewById(com.gs.gscontroler.R.id.tv_routemulti_tgraph_clear);
        View view_fab_finish = hasViews.internalFindViewById(com.gs.gscontroler.R.id.fab_routemulti_finish);
        View view_tv_addnewpath = hasViews.internalFindViewById(com.gs.gscontroler.R.id.tv_routemulti_addnewpath);
        View view_fab_change_path = hasViews.internalFindViewById(com.gs.gscontroler.R.id.fab_routemulti_change_path);
        // A listener is attached only when its view exists, so a layout without a given button
        // skips it; every listener keeps this activity and ends in doClick(view).
        if (view_fab_addpoint!= null) {
            view_fab_addpoint.setOnClickListener(new MultiDrawAutoAddPointClickListener(this));
        }
        if (view_fab_removepoint!= null) {
            view_fab_removepoint.setOnClickListener(new MultiDrawAutoRemovePointClickListener(this));
        }
        if (view_fab_startnew!= null) {
            view_fab_startnew.setOnClickListener(new MultiDrawAutoStartNewClickListener(this));
        }
        // The connect view is the one listener target that is also kept as a field above.
        if (tv_routemulti_connect!= null) {
            tv_routemulti_connect.setOnClickListener(new MultiDrawAutoConnectClickListener(this));
        }
        if (view_fab_cancel_pointedit!= null) {
            view_fab_cancel_pointedit.setOnClickListener(new MultiDrawAutoCancelPointEditClickListener(this));
        }
        if (view_fab_cancel_lineedit!= null) {
            view_fab_cancel_lineedit.setOnClickListener(new MultiDrawAutoCancelLineEditClickListener(this));
        }
        if (view_fab_save_changepoint!= null) {
            view_fab_save_changepoint.setOnClickListener(new MultiDrawAutoSavePointClickListener(this));
        }
        if (view_fab_save_changeline!= null) {
            view_fab_save_changeline.setOnClickListener(new MultiDrawAutoSaveLineClickListener(this));
        }
        if (view_fab_delete_point!= null) {
            view_fab_delete_point.setOnClickListener(new MultiDrawAutoDeletePointClickListener(this));
        }
        if (view_fab_delete_line!= null) {
            view_fab_delete_line.setOnClickListener(new MultiDrawAutoDeleteLineClickListener(this));
        }
        if (view_tv_tgraph_add!= null) {
            view_tv_tgraph_add.setOnClickListener(new MultiDrawAutoTGraphAddClickListener(this));
        }
        if (view_tv_tgraph_clear!= null) {
            view_tv_tgraph_clear.setOnClickListener(new MultiDrawAutoTGraphClearClickListener(this));
        }
        if (view_fab_finish!= null) {
            view_fab_finish.setOnClickListener(new MultiDrawAutoFinishClickListener(this));
        }
        if (view_tv_addnewpath!= null) {
            view_tv_addnewpath.setOnClickListener(new MultiDrawAutoAddNewPathClickListener(this));
        }
        if (view_fab_change_path!= null) {
            view_fab_change_path.setOnClickListener(new MultiDrawAutoChangePathClickListener(this));
        }
        // Runs last, after every field is assigned and every listener attached, so initViews sees
        // the bound views, which are null where the layout lacks them.
        initViews();
    }

    private void injectExtras_() {
        // With no extras bundle nothing changes; otherwise each key is copied only if present, so
        // absent keys keep the fields' earlier values, including values set from a previous
        // intent.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("routeMultiBean")) {
                routeMultiBean = extras_.getParcelable("routeMultiBean");
            }
            if (extras_.containsKey("mapName")) {
                mapName = extras_.getString("mapName");
            }
            if (extras_.containsKey("isStains")) {
                // Read as Serializable and cast; a stored Boolean or null passes, and any other
                // type throws ClassCastException. Example: isStains(true) on the builder yields
                // Boolean.TRUE here.
                isStains = ((Boolean) extras_.getSerializable("isStains"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-injecting after the new intent is stored lets its extras overwrite the fields; keys
        // it lacks leave the old values in place.
        injectExtras_();
    }

    /**
     * Collects the target class and the extras in its inherited intent; the setters return this
     * builder so calls chain, for example
     * intent(context).mapName(name).isStains(false).startForResult(1).
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<RouteMultiDrawAutoActivity_.IntentBuilder_>
    {

        /**
         * At most one of these two is set, each by its matching constructor; startForResult checks
         * them to choose who starts the activity.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RouteMultiDrawAutoActivity_.class);
        }

        /**
         * The context comes from fragment.getActivity(), which is null if the fragment is not
         * attached.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), RouteMultiDrawAutoActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), RouteMultiDrawAutoActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of choice is the AndroidX fragment first, then the platform fragment, then an
            // Activity context; this first branch passes no options bundle, unlike the others.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        // ActivityCompat routes the result to that Activity's onActivityResult
                        // with this requestCode.
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so the request code is
                        // dropped and the activity is simply started.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned from every branch and built from the builder's context, whichever starter
            // was used.
            return new PostActivityStarter(context);
        }

        public RouteMultiDrawAutoActivity_.IntentBuilder_ routeMultiBean(RouteMultiBean routeMultiBean) {
            // Stored under the key that injectExtras_ reads back with getParcelable.
            return super.extra("routeMultiBean", routeMultiBean);
        }

        public RouteMultiDrawAutoActivity_.IntentBuilder_ mapName(String mapName) {
            // Stored under the key that injectExtras_ reads back with getString.
            return super.extra("mapName", mapName);
        }

        public RouteMultiDrawAutoActivity_.IntentBuilder_ isStains(Boolean isStains) {
            // Stored under the key that injectExtras_ reads back with getSerializable and casts to
            // Boolean.
            return super.extra("isStains", isStains);
        }

    }

}
