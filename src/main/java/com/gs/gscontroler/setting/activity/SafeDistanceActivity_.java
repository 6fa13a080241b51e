/*
 * Extends SafeDistanceActivity to bind its views and click handlers once the layout is set.
 * onCreate registers this activity with its own OnViewChangedNotifier and then inflates the
 * layout. Each setContentView override fires that notifier, which calls onViewChanged to look up
 * the views, hook the six buttons to their listener classes and finally call initViews. The nested
 * IntentBuilder_ and the static intent methods build and start an intent for this activity from a
 * context or from either kind of fragment.
 */
package com.gs.gscontroler.setting.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;

import com.gs.gscontroler.R;
import com.gs.gscontroler.view.GsEditText;
import com.gs.gscontroler.view.GsTextView;
import com.gs.gscontroler.view.RobotShapeView;
import com.gs.gscontroler.view.wheelview.WheelView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SafeDistanceActivity_
    extends SafeDistanceActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * This notifier belongs to this instance. Each setContentView variant calls it after the
     * superclass call, so onViewChanged runs only once the views exist.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current so that the static register call in init_ attaches this
        // activity to it. The previous notifier is restored right after super.onCreate, so later
        // registrations go to whichever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This runs after the swap is undone, yet it still reaches onViewChanged because the
        // override calls this instance's notifier directly rather than the current one.
        setContentView(R.layout.activity_safe_distance);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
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

    /**
     * Each overload only creates a builder. The Fragment forms take their context from
     * getActivity(), which is null if the fragment is not attached.
     */
    public static SafeDistanceActivity_.IntentBuilder_ intent(Context context) {
        return new SafeDistanceActivity_.IntentBuilder_(context);
    }

    public static SafeDistanceActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SafeDistanceActivity_.IntentBuilder_(fragment);
    }

    public static SafeDistanceActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new SafeDistanceActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * The notifier calls this after every setContentView, so a second call rebinds all fields and
     * creates fresh listeners. Field lookups are stored even when null, while each button is
     * checked first, so a layout without that button leaves it unhooked.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        rsv_safe_distance_robot = hasViews.internalFindViewById(R.id.rsv_safe_distance_robot);
        tv_safe_distance_inner_length = hasViews.internalFindViewById(R.id.tv_safe_distance_inner_length);
        tv_safe_distance_inner_width = hasViews.internalFindViewById(R.id.tv_safe_distance_inner_width);
        tv_safe_distance_outer_length = hasViews.internalFindViewById(R.id.tv_safe_distance_outer_length);
        tv_safe_distance_outer_width = hasViews.internalFindViewById(R.id.tv_safe_distance_outer_width);
        ll_safe_distance_wheel = hasViews.internalFindViewById(R.id.ll_safe_distance_wheel);
        et_safe_distance_value = hasViews.internalFindViewById(R.id.et_safe_distance_value);
        lv_safe_distance_wheel = hasViews.internalFindViewById(R.id.lv_safe_distance_wheel);
        {
            View view = hasViews.internalFindViewById(R.id.btn_safe_distance_inner_length);
            if (view!= null) {
                view.setOnClickListener(new InnerLengthClickListener(this));
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btn_safe_distance_inner_width);
            if (view!= null) {
                view.setOnClickListener(new InnerWidthClickListener(this));
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btn_safe_distance_outer_length);
            if (view!= null) {
                view.setOnClickListener(new OuterLengthClickListener(this));
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btn_safe_distance_outer_width);
            if (view!= null) {
                view.setOnClickListener(new OuterWidthClickListener(this));
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btn_safe_distance_cancel);
            if (view!= null) {
                view.setOnClickListener(new SafeDistanceCancelClickListener(this));
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btn_safe_distance_sure);
            if (view!= null) {
                view.setOnClickListener(new SafeDistanceSureClickListener(this));
            }
        }
        // Comes last so initViews sees every field and listener already bound.
        initViews();
    }

    /**
     * Remembers which fragment, if any, built it, so startForResult can start the activity from
     * that fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<SafeDistanceActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SafeDistanceActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SafeDistanceActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SafeDistanceActivity_.class);
            fragmentSupport_ = fragment;
        }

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

    }

}
