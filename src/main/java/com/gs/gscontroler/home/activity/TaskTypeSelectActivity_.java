/*
 * Subclass of TaskTypeSelectActivity that wires up its views and can be launched through an intent
 * builder. onCreate registers the activity as a listener on its own view-changed notifier and then
 * sets the layout. Each setContentView override fires that notifier, which calls onViewChanged.
 * onViewChanged looks up the title bar and both task cards, attaches the wash and oil click
 * listeners, and then calls initView. IntentBuilder_ starts the activity from a context, a
 * platform fragment or an AndroidX fragment.
 */
package com.gs.gscontroler.home.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.gs.gscontroler.R;
import com.gs.gscontroler.view.CommonTitleBar;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TaskTypeSelectActivity_
        extends TaskTypeSelectActivity
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one, so init_ registers the listener with it.
        // The previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This runs after the swap is undone, but the override still fires onViewChangedNotifier_,
        // so onViewChanged runs here against the inflated layout.
        setContentView(R.layout.activity_task_type_select);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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
        comm_title = (CommonTitleBar) hasViews.internalFindViewById(R.id.comm_title);
        View view_task_wash = hasViews.internalFindViewById(R.id.cv_task_wash);
        View view_task_oil = hasViews.internalFindViewById(R.id.cv_task_oil);
        // A missing card is skipped rather than failing, so a layout without it simply gets no
        // listener.
        if (view_task_wash!= null) {
            view_task_wash.setOnClickListener(new TaskWashClickListener(this));
        }
        if (view_task_oil!= null) {
            view_task_oil.setOnClickListener(new TaskOilClickListener(this));
        }
        // Called last, so initView sees comm_title already assigned and both listeners attached.
        initView();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TaskTypeSelectActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // fragment.getActivity() supplies the context, and the fragment is kept so it can be
            // the one that starts the activity for a result.
            super(fragment.getActivity(), TaskTypeSelectActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), TaskTypeSelectActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order of precedence is AndroidX fragment, then platform fragment, then an
            // Activity context. A plain non-Activity context cannot receive results, so it just
            // starts the activity and requestCode goes unused.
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

    }

}
