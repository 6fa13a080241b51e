/*
 * Derives first-visible, visible and hidden callbacks for ViewPager pages from setUserVisibleHint
 * and onResume. The hint can arrive before the view resumes. The isInit flag makes sure
 * onFirstUserVisible runs only once the fragment has resumed. For example, hint true then resume
 * fires it from onResume; resume then hint true fires it from setUserVisibleHint.
 */
package com.gs.gscontroler.base;

import com.gs.gscontroler.util.Debug;

/**
 * ViewPager 中 Fragment 的可见性回调处理
 */

public abstract class BaseViewPagerFragment extends BaseFragment {
    private boolean isFirst = true;
    private boolean isVisiable = false;
    /**
     * Set on the first onResume; until then, hint changes trigger no callbacks.
     */
    private boolean isInit = false;

    @Override
    public void onResume() {
        super.onResume();
        Debug.d("BaseViewPagerFragment", this + "onResume:");
        Debug.d("BaseViewPagerFragment", this + "isFirst:" + isFirst);
        Debug.d("BaseViewPagerFragment", this + "isVisiable:" + isVisiable);
        // Covers the page being visible before it first resumed.
        if (isFirst && isVisiable) {
            onFirstUserVisible();
            isFirst = false;
        }
        isInit = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Debug.d("BaseViewPagerFragment", this + "isVisibleToUser:" + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isVisiable = true;
            if (!isFirst) {
                onUserVisible();
            } else {
                if (isInit) {
                    onFirstUserVisible();
                    isFirst = false;
                }
            }
        } else {
            // A page hidden before it ever resumed gets no hidden callback.
            if (isInit) {
                onUserDisVisible();
            }
        }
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
