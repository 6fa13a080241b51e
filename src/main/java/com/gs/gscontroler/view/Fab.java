/*
 * A floating action button that implements AnimatedFab with view animations. show slides to a
 * target translation with the property animator and, if it was not visible, scales up from 0
 * around a pivot shifted by that translation. hide scales down around the current translated pivot
 * and then sets the view to INVISIBLE. Both use the same duration and an interpolator loaded from
 * resources.
 */
package com.gs.gscontroler.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.gs.gscontroler.R;
import com.gs.gscontroler.view.materialsheetfab.AnimatedFab;

public class Fab extends FloatingActionButton implements AnimatedFab {

    /**
     * Duration in milliseconds for both the translation and the scale animations.
     */
    private static final int FAB_ANIM_DURATION = 200;

    public Fab(Context context) {
        super(context);
    }

    public Fab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Fab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void show() {
        show(0, 0);
    }

    @Override
    public void show(float translationX, float translationY) {
        setTranslation(translationX, translationY);
        if (getVisibility() != View.VISIBLE) {
            // The pivot is shifted by the target translation so that the scale centres where the
            // button ends up, not where it starts.
            float fabTranslationX = translationX + getPivotX();
            float fabTranslationY = translationY + getPivotY();

            ScaleAnimation anim;
            // If either sum is 0, scaling falls back to the view's own centre (0.5, 0.5 relative);
            // for example, translation 0 with a pivot of 0 takes this branch.
            if (fabTranslationX != 0 && fabTranslationY != 0) {
                anim = new ScaleAnimation(0f, 1f, 0f, 1f, fabTranslationX, fabTranslationY);
            } else {
                anim = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            }
            anim.setDuration(FAB_ANIM_DURATION);
            anim.setInterpolator(getInterpolator());
            startAnimation(anim);

        }
        // Visibility is set in every case, so calling show on a visible button only moves it.
        setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        if (getVisibility() == View.VISIBLE) {
            float fabTranslationX = getTranslationX() + getPivotX();
            float fabTranslationY = getTranslationY() + getPivotY();
            float fabScaleX = 0f;
            float fabScaleY = 0f;

            ScaleAnimation anim = new ScaleAnimation(1f, fabScaleX, 1f, fabScaleY, fabTranslationX, fabTranslationY);
            anim.setDuration(FAB_ANIM_DURATION);
            anim.setInterpolator(getInterpolator());
            startAnimation(anim);
        }
        setVisibility(View.INVISIBLE);
    }

    private void setTranslation(float translationX, float translationY) {
        // The translation starts by itself on the next frame and runs alongside any scale
        // animation started below.
        ViewPropertyAnimator propertyAnimator = animate();
        propertyAnimator.setInterpolator(getInterpolator())
                .setDuration(FAB_ANIM_DURATION)
                .translationX(translationX)
                .translationY(translationY);
    }

    private Interpolator getInterpolator() {
        // A fresh interpolator is loaded from resources on each call.
        return AnimationUtils.loadInterpolator(getContext(), R.interpolator.msf_interpolator);
    }
}
