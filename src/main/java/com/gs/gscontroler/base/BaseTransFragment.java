/*
 * Turns the fragment lifecycle into visible and hidden callbacks for fragments that are switched
 * by show and hide transactions. onResume and onHiddenChanged both lead to onFirstUserVisible or
 * onUserVisible. Only onResume clears isFirst. onPause and hiding both call onUserDisVisible. The
 * hidden flag stops a resume from reporting a hidden fragment as visible.
 */
package com.gs.gscontroler.base;

import com.gs.gscontroler.util.Debug;

/**
 * 通过 Fragment Transaction 切换的 Fragment 的可见性回调处理
 */
public abstract class BaseTransFragment extends BaseFragment {
    /**
     * Cleared only in onResume, after the first-visible callback has run there.
     */
    private boolean isFirst = true;
    private boolean isHidden;

    @Override
    public void onHiddenChanged(boolean hidden) {
        Debug.d("BaseTransFragment", this + "onHiddenChanged:" + hidden);
        isHidden = hidden;
        if (isHidden) {
            onUserDisVisible();
        } else {
            if (isFirst) {
                onFirstUserVisible();
            } else {
                onUserVisible();
            }
        }
    }

    @Override
    public void onResume() {
        Debug.d("BaseTransFragment", this + "onResume");
        super.onResume();
        // A fragment that resumes while hidden gets no visible callback until it is shown.
        if (isHidden) return;
        if (isFirst) {
            onFirstUserVisible();
            isFirst = false;
        } else {
            onUserVisible();
        }
    }

    @Override
    public void onPause() {
        Debug.d("BaseTransFragment", this + "onPause");
        super.onPause();
        // Runs even if the fragment is already hidden, so onUserDisVisible can fire twice in a
        // row.
        onUserDisVisible();
    }

    /**
     * 展示界面
     */
    public abstract void onUserVisible();

    /**
     * 隐藏界面
     */
    public abstract void onUserDisVisible();

    /**
     * 首次展示
     */
    public abstract void onFirstUserVisible();
}
