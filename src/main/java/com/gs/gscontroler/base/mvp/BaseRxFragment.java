/*
 * Fragment counterpart of the presenter-driven base activity: onCreate obtains the presenter and
 * binds this fragment, whose context becomes the presenter's context. Each later lifecycle
 * callback reaches the presenter before super, and onDestroy ends with the destoryActivity hook,
 * which is empty by default.
 */
package com.gs.gscontroler.base.mvp;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import com.gs.gscontroler.base.BaseFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

/**
 * @className BaseRxFragment
 * @describle 封装Rxjava，依赖Presenter，子Fragment初始化Presenter
 */
@EFragment
public abstract class BaseRxFragment<P extends BaseRxPresenterImpl> extends BaseFragment {

    public P mPresenter;

    /**
     * 初始化Presenter
     */
    protected abstract P initPresenter();

    /**
     * @describle 初始化视图
     */
    @AfterViews
    protected abstract void initViews();

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding only when unset avoids a second presenter onCreate for presenters constructed
        // with their view; the fragment's getContext then supplies mContext.
        mPresenter = initPresenter();
        if (mPresenter.mView == null)
            mPresenter.bindView(this);
    }

    @CallSuper
    @Override
    public void onStart() {
        mPresenter.onStart();
        super.onStart();
    }

    @CallSuper
    @Override
    public void onResume() {
        mPresenter.onResume();
        super.onResume();
    }

    @CallSuper
    @Override
    public void onPause() {
        mPresenter.onPause();
        super.onPause();
    }

    @CallSuper
    @Override
    public void onStop() {
        mPresenter.onStop();
        super.onStop();
    }

    @CallSuper
    @Override
    public void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
        // Runs after the presenter has emitted DESTROY and cleared its view and context.
        destoryActivity();
    }
    @Override
    public void destoryActivity() {

    }
}
