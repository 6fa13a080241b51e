// Stand-in for EasyFloat 1.3's default float animator, which no registry here serves.
package com.lzf.easyfloat.anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class DefaultAnimator {
    public Animator enterAnim(View view) {
        return ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).setDuration(300);
    }

    public Animator exitAnim(View view) {
        return ObjectAnimator.ofFloat(view, "alpha", 1f, 0f).setDuration(300);
    }
}
